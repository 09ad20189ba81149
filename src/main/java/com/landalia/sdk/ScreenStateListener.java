/*
 * Tracks the device screen state through a broadcast receiver for the screen-on, screen-off and
 * user-present actions. startListen and stopListen register and unregister the receiver through
 * KeepAliveScheduler. Each handled broadcast updates mScreenState and calls the optional
 * EventHandler, while isScreenOn reads PowerManager directly instead of the stored state.
 */
package com.landalia.sdk;

import util.KeepAliveScheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

public class ScreenStateListener {

	private static final String TAG = "ScreenStateListener";
	
	private Context mContext;
	private ScreenBroadcastReceiver mScreenReceiver = null;
	private EventHandler mEventHandler = null;
	/**
	 * 0 after screen-on, 1 after screen-off and 2 after user-present; it starts at 0 before any
	 * broadcast arrives.
	 */
	private int mScreenState = 0;

	public ScreenStateListener(Context context) {
		mContext = context;
		mScreenReceiver = new ScreenBroadcastReceiver();
	}
	
	public int getScreenState() { 
		return mScreenState; 
	}
	
    /**
     * Returns false for a null context, a missing PowerManager or any exception, so failure reads
     * as screen off.
     */
    public boolean isScreenOn() {
		try {
			if (mContext == null) {
				LandaLiaLog.debug("ScreenStateListener:isScreenOn context is null");
				return false;
			}
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			if (pm == null) {
				LandaLiaLog.debug("ScreenStateListener:PowerManager is null");
				return false;
			}
			return pm.isInteractive();
		} catch(Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	public void setEventHandler(EventHandler eventHandler) {
		mEventHandler = eventHandler;
	}
	
	public void startListen() {
		if (mContext == null) {
			LandaLiaLog.debug("ScreenStateListener:startListen context is null");
			return;
		}
		// The filter holds exactly the three actions that onReceive handles; any other action only
		// reaches the logging branch.
		IntentFilter screenStateFilter = new IntentFilter();
		screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
		KeepAliveScheduler.registerReceiver(mContext, mScreenReceiver, screenStateFilter);
	}
	
	public void stopListen() {
		if (mContext == null) {
			LandaLiaLog.debug("ScreenStateListener:stopListen context is null");
			return;
		}
		KeepAliveScheduler.unregisterReceiver(mContext, mScreenReceiver);
	}
	
	/**
	 * An inner class so onReceive can write the enclosing listener's state and handler; the
	 * private constructor leaves only the outer class able to create it.
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		private ScreenBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
	        if (Intent.ACTION_SCREEN_ON.equals(action)) { 
	            // 开屏
	            LandaLiaLog.debug("ScreenStateListener:SCREEN_ON");
	            mScreenState = 0;
	            
				// The handler is read on each broadcast, so one set after startListen still
				// receives later events.
				if (mEventHandler != null) {
					mEventHandler.onScreenOn();
				}

	        } else if(Intent.ACTION_SCREEN_OFF.equals(action)) { 
	            // 锁屏
	            LandaLiaLog.debug("ScreenStateListener:SCREEN_OFF");
	            mScreenState = 1;
	            
				if (mEventHandler != null) {
					mEventHandler.onScreenOff();
				}

	        } else if (Intent.ACTION_USER_PRESENT.equals(action)) { 
	            // 解锁
	            LandaLiaLog.debug("ScreenStateListener:USER_PRESENT");
	            mScreenState = 2;
	            
				if (mEventHandler != null) {
					mEventHandler.onUserPresent();
				}

	        } else {
	        	LandaLiaLog.debug("ScreenStateListener:Action=" + action);
		    }
		}
	}

	/** 屏幕状态改变时调用 */
	public interface EventHandler {
		public void onScreenOn();
		public void onScreenOff();
		public void onUserPresent();
	}
}
