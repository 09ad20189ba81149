/*
 * One Runnable that carries up to four objects and, depending on kind, runs one of five unrelated
 * jobs. Kind 0 handles a push data message, kind 1 removes a media browser subscription, and kind
 * 2 starts a window-insets animation. Kind 3 performs a menu item's action after closing a menu
 * panel, and any other value deletes a database file and answers a Flutter method call. Each
 * branch casts owner, first, second and third to the types it needs, so the constructor arguments
 * must match the kind.
 */
package app.push;

import logging.AppLog;

import app.pool.SubscriptionCallback;

import app.ui.view.BrowserCallbackRecord;
import app.meldatia.bridge.CallbackHandler;

import app.ui.view.ViewAdapter;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.C_2;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.f0_2;
import androidx.media.MediaBrowserServiceCompat;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

import android.view.MenuItem;

import menu.MenuPanel;

import ui.menu.MenuBuilder;

import database.DatabaseHandle;
import database.DatabaseOpenGuard;
import database.DatabaseRegistry;

public final class PushMessageTask implements Runnable {
    /**
     * 0 to 3 select a branch; every other value falls into the database branch.
     */
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public PushMessageTask(Object owner, Object first, Object second, Object third, int i) {
        this.kind = i;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        if (i == 0) {
            RevokeState m = (RevokeState) this.owner;
            DataMessage dataMessage = (DataMessage) this.first;
            Context context = (Context) this.second;
            IDataMessageCallBackService iDataMessageCallBackService = (IDataMessageCallBackService) this.third;
            // getClass throws NullPointerException if owner is null; the RevokeState itself is not
            // read.
            m.getClass();
            // Command 1 is treated as a revoke: cancel the shown notification and report it; any
            // other command goes to the callback service.
            if (dataMessage.getMsgCommand() == 1) {
                // context is only checked on the revoke path; the service branch receives it as
                // is.
                if (context == null) {
                    AppLog.log("context is null");
                    return;
                }
                AppLog.log("Receive revokeMessage  extra : " + dataMessage.getStatisticsExtra() + "notifyId :" + dataMessage.getNotifyID() + "messageId : " + dataMessage.getTaskID());
                ((NotificationManager) context.getSystemService("notification")).cancel(dataMessage.getNotifyID());
                HashMap hashMap = new HashMap();
                ArrayList arrayList = new ArrayList();
                arrayList.add(dataMessage);
                // The statistics map is keyed by event id and holds a one-element list with this
                // message.
                hashMap.put(dataMessage.getEventId(), arrayList);
                StatisticUtils.statisticEvent(context, hashMap);
                return;
            }
            iDataMessageCallBackService.processMessage(context, dataMessage);
        } else if (i == 1) {
            Object obj = this.owner;
            Object obj2 = this.first;
            String str = (String) this.second;
            // The callback record is looked up by the binder of the client's Messenger in the
            // service's f map.
            BrowserCallbackRecord browserCallbackRecord = (BrowserCallbackRecord) ((MediaBrowserServiceCompat) ((CallbackHandler) obj).service).f.get(((Messenger) ((ViewAdapter) obj2).target).getBinder());
            IBinder iBinder = (IBinder) this.third;
            if (browserCallbackRecord == null) {
                Log.w("MBServiceCompat", "removeSubscription for callback that isn't registered id=" + str);
                return;
            }
            HashMap hashMap2 = browserCallbackRecord.subscriptions;
            MediaBrowserServiceCompat mediaBrowserServiceCompat = (MediaBrowserServiceCompat) ((CallbackHandler) obj).service;
            mediaBrowserServiceCompat.getClass();
            boolean z = false;
            // A null token removes every subscription for the id; otherwise only callbacks whose
            // token is that exact binder, compared by identity, are removed.
            if (iBinder == null) {
                if (hashMap2.remove(str) != null) {
                    z = true;
                }
            } else {
                List list = (List) hashMap2.get(str);
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        if (iBinder == ((SubscriptionCallback) it.next()).token) {
                            it.remove();
                            z = true;
                        }
                    }
                    // Empty lists are dropped so the id no longer counts as subscribed. For
                    // example, tokens [A, B] with token A leave [B], and a later token B removes
                    // the id.
                    if (list.size() == 0) {
                        hashMap2.remove(str);
                    }
                }
            }
            // z stays false when nothing matched, which only logs a warning.
            if (!z) {
                Log.w("MBServiceCompat", "removeSubscription called for " + str + " which is not subscribed");
            }
        } else if (i == 2) {
            // Insets state is applied before the animator starts.
            f0_2.h((View) this.first, (WindowInsetsAnimationCompat) this.second, (WindowInsetsAnimationCompat.BoundsCompat) this.third);
            ((ValueAnimator) this.owner).start();
        } else if (i == 3) {
            MenuBuilder menuBuilder = (MenuBuilder) ((C_2) this.owner).c;
            MenuBuilder audioPlaybackState = (MenuBuilder) this.third;
            MenuItem runnableComparator = (MenuItem) this.second;
            MenuPanel menuPanel = (MenuPanel) this.first;
            // shouldCloseImmediately is true only while the panel's menu closes, then it is reset
            // to false.
            if (menuPanel != null) {
                menuBuilder.shouldCloseImmediately = true;
                menuPanel.menu.c(false);
                menuBuilder.shouldCloseImmediately = false;
            }
            // The action runs only for an enabled item that has a submenu.
            if (runnableComparator.isEnabled() && runnableComparator.hasSubMenu()) {
                audioPlaybackState.performItemAction(runnableComparator, null, 4);
            }
        } else {
            DatabaseRegistry databaseRegistry = (DatabaseRegistry) this.owner;
            DatabaseHandle databaseHandle = (DatabaseHandle) this.first;
            String str2 = (String) this.second;
            MethodChannel.Result method = (MethodChannel.Result) this.third;
            // Close and delete happen together while holding DatabaseRegistry.lock.
            synchronized (DatabaseRegistry.lock) {
                // With no open handle, only the file is deleted.
                if (databaseHandle != null) {
                    DatabaseRegistry.closeDatabase(databaseRegistry, databaseHandle);
                }
                try {
                    if (DatabaseOpenGuard.isVerbose(DatabaseRegistry.logLevel)) {
                        StringBuilder sb2 = new StringBuilder("delete database ");
                        sb2.append(str2);
                        Log.d("Sqflite", sb2.toString());
                    }
                    SQLiteDatabase.deleteDatabase(new File(str2));
                } catch (Exception e) {
                    StringBuilder sb3 = new StringBuilder("error ");
                    sb3.append(e);
                    sb3.append(" while closing database ");
                    sb3.append(DatabaseRegistry.databaseId);
                    Log.e("Sqflite", sb3.toString());
                }
            }
            // Reported outside the lock, after the delete attempt, whether or not it worked.
            method.success(null);
        }
    }

    /**
     * Dedicated constructor for kind 2; the animator goes in owner.
     */
    public PushMessageTask(View view, WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds, ValueAnimator animator) {
        this.kind = 2;
        this.first = view;
        this.second = animation;
        this.third = bounds;
        this.owner = animator;
    }
}
