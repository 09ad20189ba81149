/*
 * Holds one shared AppLaunchProxy created at class initialization.
 */
package app.launch;

import com.tencent.bugly.launch.AppLaunchProxy;

/**
 * @Description: 启动器代理类持有类
 */
public abstract class LaunchProxyHolder {
    public static final AppLaunchProxy launchProxy = new AppLaunchProxy();
}
