/*
 * Probes whether the app may use a runtime permission, the microphone or the camera.
 * checkPermission only asks the platform for the grant status through the context from APP. The
 * audio and camera checks actually open the device and count any failed step or exception as
 * denial. Each check frees what it opened in a finally block, after its return value is set.
 */
package com.landalia.sdk.permissioneverywhere;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.landalia.sdk.APP;
import com.tencent.qmethod.pandoraex.monitor.AudioMonitor;
import com.tencent.qmethod.pandoraex.monitor.CameraMonitor;

import java.lang.reflect.Field;

public class PermissionCheckUtils {
    static String TAG = "PermissionCheck";

    public static boolean checkPermission(String permission) {
        Context context = APP.getContext();
        int status;
        // Only PERMISSION_GRANTED yields true; any other status, such as denied, yields false.
        status = context.checkSelfPermission(permission);
        return (status == PackageManager.PERMISSION_GRANTED);
    }

    // 音频权限检测
    public static boolean checkAudioPermission() {
        int sampleRate = 44100;
        int channelConfiguration = AudioFormat.CHANNEL_IN_STEREO;
        int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
        // If these parameters are unsupported, this returns a negative error code and the
        // constructor below throws, which the catch turns into false.
        int inputBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfiguration, audioEncoding);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,channelConfiguration, audioEncoding, inputBufferSize);
            // A record that fails to initialize, such as when the microphone is unavailable, is
            // treated as no permission.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            AudioMonitor.startRecording(audioRecord);
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }

            byte[] buffer = new byte[inputBufferSize];
            int read = audioRecord.read(buffer, 0, buffer.length);

            // Only a read that fills the whole buffer counts as granted; an error code or a short
            // read gives false.
            if (read == AudioRecord.ERROR_INVALID_OPERATION || read != buffer.length) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "checkAudioPermission:" + e.toString());
        } finally {
            if (audioRecord != null) {
                // stop is skipped on an uninitialized record, where it would throw inside finally.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
            }
        }
        // Reached only when an exception was caught above.
        return false;
    }

    // 相机权限检测
    public static boolean checkCameraPermission() {
        Camera camera = null;
        try {
            camera = CameraMonitor.open();
            if(camera != null){
                Camera.Parameters parameters = camera.getParameters();
                // Reading and writing back the parameters makes the camera do work beyond opening,
                // so a restricted camera can throw here.
                camera.setParameters(parameters);
            }else{
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "checkCameraPermission:" + e.toString());
            return false;
        }finally {
            if(camera!=null){
                camera.release();
            }
        }
    }

    // vivo的相机权限检测
    public static boolean checkVivoCameraPermission() {
        Camera camera = null;
        try {
            camera = CameraMonitor.open();
            if(camera != null){
                // If the class has no such field, the NoSuchFieldException is caught and false is
                // returned.
                Field field = camera.getClass().getDeclaredField("mHasPermission");//反射查看
                field.setAccessible(true);
                return (boolean) field.get(camera);
            }
            return false;
        }catch (Exception e){
            Log.e(TAG, "checkVivoCameraPermission:" + e.toString());
            return false;
        }finally {
            if(camera!=null){
                camera.release();
            }
        }
    }
}
