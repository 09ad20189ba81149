/*
 * Sets the launcher badge number on vivo devices and returns a readable description of the
 * outcome. applyBadge finds the app's launcher activity and tries the launcher's content provider
 * through sendBadgeToProvider. It falls back to a broadcast when no provider client is available.
 * describeBadgeResult maps the numeric result to text, with -1 marking the broadcast path.
 * cachedBadgeCount keeps the last result so repeated identical results are not logged again.
 * lazyValue creates its ExecutorService from ServiceFactory(9) on first access.
 */
package app.notify;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import app.qq.ServiceFactory;
import app.util3.OrientationUtils;

public abstract class VivoLauncherBadge {
    /** 上一次的设置结果，做变化去重日志用 */
    public static volatile Integer cachedBadgeCount = null;

    @SuppressWarnings("unchecked")
    public static final Lazy<ExecutorService> lazyValue = (Lazy<ExecutorService>) (Lazy<?>) LazyKt.lazy(new ServiceFactory(9));

    /**
     * 写 vivo 桌面图标右上角红点数字。返回人类可读结果串。
     */
    public static String applyBadge(Context context, int count) {
        // The launcher activity's class name identifies the icon. A missing launch intent, a
        // missing component or an empty class name skips the badge and returns a message instead
        // of throwing.
        Intent launchIntent = InstalledAppListMonitor.getLaunchIntentForPackage(context.getPackageManager(),
                context.getPackageName());
        ComponentName component;
        String className = (launchIntent == null || (component = launchIntent.getComponent()) == null) ? null
                : component.getClassName();
        if (className == null || className.length() == 0) {
            Handler handler = ButtonDataBuilder.mainHandler;
            OrientationUtils.log("W", "VivoLauncherBadge", "launcher activity not found, badge skipped");
            return "launcher activity not found";
        }

        int nativeResult;
        try {
            // The provider is tried first, and null means no provider client was obtained. The
            // broadcast sends packageName, className and notificationNum but returns no receipt,
            // so -1 stands in as its result.
            Integer providerResult = sendBadgeToProvider(context, className, count);
            if (providerResult != null) {
                nativeResult = providerResult;
            } else {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", className);
                intent.putExtra("notificationNum", count);
                intent.addFlags(16777216);
                context.sendBroadcast(intent);
                nativeResult = -1;
            }
        } catch (Throwable t) {
            // 降级为非致命 warn；不抛出
            String what = "threw " + t.getClass().getSimpleName() + ": " + t.getMessage();
            Handler handler = ButtonDataBuilder.mainHandler;
            OrientationUtils.log("W", "VivoLauncherBadge", "set count=" + count + " " + what);
            return what;
        }

        // 仅在结果变化（或首次）时记 info，稳定态不刷屏
        Integer previous = cachedBadgeCount;
        if (previous == null || nativeResult != previous.intValue()) {
            cachedBadgeCount = nativeResult;
            Handler handler = ButtonDataBuilder.mainHandler;
            OrientationUtils.log("I", "VivoLauncherBadge",
                    new StringBuilder("set count=").append(count).append(" -> ").append(describeBadgeResult(nativeResult))
                            .toString());
        }
        return describeBadgeResult(nativeResult);
    }

    /** Provider Binder 通道；返回 null 表示 Provider 未拿到。 */
    public static Integer sendBadgeToProvider(Context context, String className, int count) throws RemoteException {
        // acquireUnstableContentProviderClient returns null when nothing serves the URI. An
        // unstable client also keeps a crash of the provider process from taking this process
        // down.
        ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(Uri.parse("content://com.vivo.abe.provider.launcher.notification.num"));
        if (client == null) {
            return null;
        }
        try {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", className);
            extras.putInt("badgenumber", count);
            Bundle reply = client.call("change_badge", null, extras);
            // A null reply counts as 0. A reply without "result" also gives 0, because
            // Bundle.getInt defaults to 0.
            return reply != null ? reply.getInt("result") : 0;
        } finally {
            // The client is closed on every path, including when call throws.
            client.close();
        }
    }

    public static String describeBadgeResult(int result) {
        // -1 is checked first because it is this class's own marker for the broadcast path. Known
        // launcher codes get a text, and any other value, e.g. 0, gives "result=0".
        if (result == -1) {
            return "legacy broadcast sent (no receipt)";
        }
        switch (result) {
            case 1021:
                return "legacy broadcast not allowed";
            case 1022:
                return "badge permission config not found";
            case 1023:
                return "permission check failed";
            case 1030:
                return "launcher does not support badge";
            case 2004:
                return "global badge switch off";
            case 2005:
                return "app badge switch off (user must enable 桌面图标角标)";
            default:
                return "result=" + result;
        }
    }
}
