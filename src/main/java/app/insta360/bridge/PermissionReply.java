/*
 * A Runnable that answers a Flutter result with MicPlugin.permissionStatus. It reads the plugin
 * from the binding's target field, which must hold a MicPlugin or the cast throws
 * ClassCastException. Every index takes the same path, so the reply is the permissionStatus map
 * whatever index was given.
 */
package app.insta360.bridge;

import app.common.ResConfigManager;

import java.util.HashMap;

public final class PermissionReply implements Runnable {


    public final int index;  
    
    public final ResConfigManager binding;
    public final io.flutter.plugin.common.MethodChannel.Result result;

    public PermissionReply(ResConfigManager binding, io.flutter.plugin.common.MethodChannel.Result result, int index) {
        this.index = index;
        this.binding = binding;
        this.result = result;
    }

    public final void run() {
        switch (this.index) {
            case 0: {
                final HashMap permissionStatus = ((MicPlugin) binding.target).permissionStatus();
                this.result.success(permissionStatus);
                break;
            }
            default: {
                final HashMap permissionStatus = ((MicPlugin)binding.target).permissionStatus();
                this.result.success(permissionStatus);
                break;
            }
        }
    }
}
