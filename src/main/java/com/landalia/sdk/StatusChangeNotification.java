/*
 * Holds one shared instance that forwards app pause/resume, network type and headset plug changes
 * to native code as pairs of event type and state. init registers a JniMessage with native so
 * native can call OnNativeEvent. That call posts the message type and content to a static Handler,
 * whose handleMessage passes audio mode changes on to LandaLiaAudioManager. release removes the
 * native listener, but the instance itself is kept.
 */
package com.landalia.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

// 向 LandaLia native 层通知应用/网络/耳机状态变化，并处理 native 回调的音频事件
public class StatusChangeNotification {
	// ====================================================
	// Begin Define Constants 
	// ====================================================

	private static final int StatusChangedEventType_ApplicationStatusChanged = 0;
	/**
	 * Event types sent as the first argument of notifyStatusChangedParam; the state constants
	 * below go in the second.
	 */
	private static final int StatusChangedEventType_NetworkStatusChanged =     1;
	private static final int StatusChangedEventType_HeadsetPlugStatusChanged = 2;
	
	private static final int ApplicationStatusChanged_OnPause =         0;
	private static final int ApplicationStatusChanged_OnResume =        1;
	
	private static final int HeadsetPlugStatusChanged_On =    0;
	private static final int HeadsetPlugStatusChanged_Off =   1;
	
	// ====================================================
	// End Define Constants 
	// ====================================================
	
	private static final String TAG = "StatusChangeNotification";
	private static final String TAGLONG = TAG;
	
	private static StatusChangeNotification thisObj = null;

	private StatusChangeNotification() {
	}
	
	/**
	 * The instance is created lazily on the first call and reused afterwards.
	 */
	static public StatusChangeNotification getInstance() {
		if (thisObj == null) {
			thisObj = new StatusChangeNotification();
		}
		return thisObj;
	}

	/**
	 * Must run before native can call OnNativeEvent, since it registers the listener message with
	 * native.
	 */
	public void init() {
		JniMessage msg = new JniMessage(0, 0);
		registerNativeEventListener(msg);
	}
	
	/**
	 * Each case expects msg.obj to be an Integer; the last two cases only log it before calling an
	 * update with no arguments.
	 */
	public static class NativeEventHandler extends Handler {
	    @Override
	    public void handleMessage(Message msg) {
			switch (msg.what) {

			case AudioAecAudioManagerMode:
				Log.d(TAG, "AudioAecAudioManagerMode ==== " + ((Integer)msg.obj).intValue());
				LandaLiaAudioManager.setAudioManagerMode((Integer)msg.obj);
				break;
			case AudioStreamVolumeControlMode:
				Log.d(TAG, "AudioStreamVolumeControlMode ==== " + ((Integer)msg.obj).intValue());
				LandaLiaAudioManager.setAudioStreamType((Integer)msg.obj);
				break;
			case AudioUpdateSpeakerPhoneOn:
				Log.d(TAG, "AudioUpdateSpeakerPhoneOn ==== " + ((Integer)msg.obj).intValue());
				LandaLiaAudioManager.updateSpeakerPhoneOn();
				break;
			case AudioUpdateStreamType:
				Log.d(TAG, "AudioUpdateStreamType ==== " + ((Integer)msg.obj).intValue());
				LandaLiaAudioManager.updateAudioStreamType();
				break;
			}
		}
	}
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that first loads this class.
	 */
	static private final NativeEventHandler eventHandler = new NativeEventHandler();
	
	/**
	 * Message codes native passes as JniMessage.type, which become Message.what in handleMessage.
	 */
	public static final int AudioAecAudioManagerMode =             0;
	public static final int AudioStreamVolumeControlMode =         1;
	public static final int AudioUpdateSpeakerPhoneOn =            2;
	public static final int AudioUpdateStreamType =                3;

	/* Called from native code. */
	// 专门用于 JNI 调用此函数来报告一个单一的通知
	@SuppressWarnings("unused")
	public void OnNativeEvent(JniMessage msg) {
		Log.d(TAGLONG, "onNativeEvent ===== java enter");
		// The native caller returns right after queueing, and the audio change then runs later on
		// the handler's looper thread.
		Message m = eventHandler.obtainMessage(msg.type, msg.content);
		eventHandler.sendMessage(m);
		Log.d(TAGLONG, "onNativeEvent ===== java exit");
	}
	
	@SuppressWarnings("unused")
	private native void notifyStatusChangedParam(int _changedType, int _changedState);
	
	@SuppressWarnings("unused")
	private native void registerNativeEventListener(JniMessage msg);

	@SuppressWarnings("unused")
	private native void removeNativeEventListener();
	
	public void notifyApplicationPause() {
		notifyStatusChangedParam(StatusChangedEventType_ApplicationStatusChanged, ApplicationStatusChanged_OnPause);
	}
	
	public void notifyApplicationResume() {
		notifyStatusChangedParam(StatusChangedEventType_ApplicationStatusChanged, ApplicationStatusChanged_OnResume);
	}
	
	/**
	 * The network type is passed through unchanged as the state value.
	 */
	public void notifyNetworkStatusChanged(int networkType) {
		notifyStatusChangedParam(StatusChangedEventType_NetworkStatusChanged, networkType);
	}
	
	public void notifyHeadsetPlugOff() {
		notifyStatusChangedParam(StatusChangedEventType_HeadsetPlugStatusChanged, HeadsetPlugStatusChanged_Off);
	}
	
	public void notifyHeadsetPlugOn() {
		notifyStatusChangedParam(StatusChangedEventType_HeadsetPlugStatusChanged, HeadsetPlugStatusChanged_On);
	}
	
	/**
	 * Only the native listener is removed, so getInstance still returns the same object and init
	 * can register again.
	 */
	public void release() {
		removeNativeEventListener();
	}
}
