/*
 * Routes typed messages between Java code and a native layer through one lazily created,
 * process-wide instance. Building that instance calls initJni once and keeps the returned handle,
 * which msgToJni forwards to native code with each outgoing message. Incoming messages go through
 * msgFromJni, which looks up a callback registered by message type and returns that callback's
 * reply. A shared map, guarded by its own lock, holds the callbacks.
 */
package com.landalia.sdk;

import android.util.Log;

import java.util.HashMap;

public class JniMsgManager {
    private static JniMsgManager jniMsgManager = null;
    private final HashMap<Integer, JniMsgCallback> msgMap = new HashMap<>();
    /**
     * Native handle from initJni; it stays zero until the constructor assigns it.
     */
    private long mJNI = 0;

    private JniMsgManager() {
        mJNI = initJni();
    }

    /**
     * Lazy creation is synchronized, so only one instance is built and initJni is called once.
     */
    public static synchronized JniMsgManager instence() {
        if (jniMsgManager == null) {
            jniMsgManager = new JniMsgManager();
        }
        return jniMsgManager;
    }

    /**
     * Immutable message: type says what the message means, objType says how to read obj. Downward
     * and Upward numbers overlap (both start at 0), so a type's meaning depends on direction.
     */
    public static class JniMsg {
        //消息编号
        public static final int Downward_Msg_Err = -1;
        public static final int Downward_Msg_NetworkTypeUpdate = 0;
        public static final int Downward_Msg_HeadsetPlugUpdate = 1;
        public static final int Downward_Msg_Audio_VolumeUpdate = 2;
        public static final int Downward_Msg_Audio_CaptureDeviceUpdate = 3;
        public static final int Downward_Msg_Audio_CaptureStreamTypeUpdate = 4;
        public static final int Downward_Msg_Audio_RenderDeviceUpdate = 5;
        public static final int Downward_Msg_Audio_RenderStreamTypeUpdate = 6;
        public static final int Downward_Msg_Audio_DevicePrivacyUpdate = 7;
        public static final int Downward_Msg_Video_DevicePrivacyUpdate = 8;

        public static final int Upward_Msg_Err = -1;
        public static final int Upward_Msg_Get_Platform_Name = 0;
        public static final int Upward_Msg_Get_Platform_Version = 1;
        public static final int Upward_Msg_Get_Platform_MachineModel = 2;
        public static final int Upward_Msg_Get_Platform_Manufacturer = 3;
        public static final int Upward_Msg_Get_System_SpeakerVolume = 4;
        public static final int Upward_Msg_Set_System_SpeakerVolume = 5;
        public static final int Upward_Msg_Set_System_NetworkStatus = 6;


        //JniMsg对象的类型
        public static final int JniMsgObjType_Err = -1;
        public static final int JniMsgObjType_I32 = 0;
        public static final int JniMsgObjType_I64 = 1;
        public static final int JniMsgObjType_F32 = 2;
        public static final int JniMsgObjType_F64 = 3;
        public static final int JniMsgObjType_Json = 8;


        //消息类型,obj类型
        public final int type;
        public final int objType;
        //obj的值
        public final Object obj;

        public JniMsg(int type, int objType, Object obj) {
            this.type = type;
            this.objType = objType;
            this.obj = obj;
        }

        /**
         * Each typed constructor picks objType from the Java overload chosen at the call site: new
         * JniMsg(5, 3) is tagged I32, while new JniMsg(5, 3L) is tagged I64.
         */
        public JniMsg(int type, int obj) {
            this.type = type;
            objType = JniMsgObjType_I32;
            this.obj = obj;
        }

        public JniMsg(int type, long obj) {
            this.type = type;
            objType = JniMsgObjType_I64;
            this.obj = obj;
        }

        public JniMsg(int type, float obj) {
            this.type = type;
            objType = JniMsgObjType_F32;
            this.obj = obj;
        }

        public JniMsg(int type, double obj) {
            this.type = type;
            objType = JniMsgObjType_F64;
            this.obj = obj;
        }

        /**
         * Any String is tagged Json, whatever its content.
         */
        public JniMsg(int type, String obj) {
            this.type = type;
            objType = JniMsgObjType_Json;
            this.obj = obj;
        }
    }

    public interface JniMsgCallback {
        JniMsg onJniMsg(JniMsg msg);
    }

    /**
     * The callback is read under the map lock but invoked after the lock is released, so a slow
     * callback does not block registerCallback on other threads.
     */
    public JniMsg msgFromJni(JniMsg msg) {
        Log.d("JniMsg", "type=" + msg.type + " objType=" + msg.objType + " obj=" + msg.obj);
        JniMsgCallback callback;
        synchronized (msgMap) {
            callback = msgMap.get(msg.type);
        }
        if (callback != null) {
            return callback.onJniMsg(msg);
        }
        // Reached when no callback is registered for the type, or a null one was stored. The reply
        // has type -1, objType -1 and a boxed Integer -1 as obj.
        return new JniMsg(JniMsg.Downward_Msg_Err, JniMsg.JniMsgObjType_Err, JniMsg.Downward_Msg_Err);
    }


    public JniMsg msgToJni(JniMsg msg) {
        return msgToJni(mJNI, msg.type, msg.objType, msg.obj);
    }

    private native JniMsg msgToJni(long mJNI, int type, int objType, Object obj);

    /**
     * put replaces any earlier callback for the same type, so each type has at most one handler.
     */
    public void registerCallback(int msgType, JniMsgCallback callback) {
        synchronized (msgMap) {
            msgMap.put(msgType, callback);
        }
    }

    public native long initJni();

    public native void releaseJni(long mJNI);
}
