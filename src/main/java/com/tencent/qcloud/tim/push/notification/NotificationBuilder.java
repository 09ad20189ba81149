/*
 * Turns push data maps into Android notifications or wake-up broadcasts through one shared
 * instance. handlePushMessage copies the map into a NotificationBean, works out its action from
 * the ext JSON, gives it the next id and caches it in notificationBeans; buildNotification then
 * either shows a notification or sends the wake-up event and local broadcast. When a big picture
 * is set, the build waits: downloadBigPicture fetches it on a worker thread, postImageUpdate moves
 * back to the main looper, and onImageDownloaded finds the cached bean by id, stores the local
 * path and builds. init must run before the first message, since it sets the context, the default
 * icon and the id seed. Channels for Android 8.0 and up are also created here, with at most three
 * custom ids tracked at a time.
 */
package com.tencent.qcloud.tim.push.notification;

import app.platform.NotificationChannelFactory;

import network.NetworkHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.qcloud.tim.push.PushResources;
import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.MeldaTiaOpenActivity;
import com.tencent.qcloud.tim.push.bean.NotificationBean;
import com.tencent.qcloud.tim.push.model.MeldaTiaProvider;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.push.OfflinePushExtInfo;

import json.JsonConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import android.compat.NotificationChannelConfigurer;

public class NotificationBuilder {
    private static final String TAG = "NotificationBuilder";

    /**
     * Notification can be handled as notification, broadcast action, and others.
     */
    public static final int ACTION_NOTIFICATION = 1;
    /**
     * Values returned by parseExtAction and stored as the bean's action; buildNotification sends 2
     * to the wake-up path and every other value, including -1 from failed parsing, to a shown
     * notification.
     */
    public static final int ACTION_BROADCAST = 2;
    public static final int ACTION_OTHER = 3;
    /**
     * Channel id used when a message brings neither a channel id nor a sound name; it is never
     * added to channelIds, so the recycling in showNotification never deletes it.
     */
    public static final String DEFAULT_CHANNEL_ID = "default push channel";

    /**
     * Context.
     */
    private Context context;

    /**
     * Next notification id.
     */
    private int nextNotificationId = 0;

    /**
     * Notification channel ids.
     */
    private List<String> channelIds;

    /**
     * Default small icon.
     */
    private int defaultIconId;

    private com.tencent.qcloud.tim.push.model.MeldaTiaProvider pushProvider;

    /**
     * Holds the single instance; the JVM creates INSTANCE once, when this class is first used
     * through getInstance, so no locking is needed.
     */
    public static class NotificationBuilderHolder {
        private static final com.tencent.qcloud.tim.push.notification.NotificationBuilder INSTANCE = new com.tencent.qcloud.tim.push.notification.NotificationBuilder();

        private NotificationBuilderHolder() {
        }

        public static com.tencent.qcloud.tim.push.notification.NotificationBuilder getInstance() {
            return INSTANCE;
        }
    }

    // Singleton
    public static com.tencent.qcloud.tim.push.notification.NotificationBuilder getInstance() {
        return com.tencent.qcloud.tim.push.notification.NotificationBuilder.NotificationBuilderHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Public, so instances besides the singleton can be made; both lists start empty and ids start
     * at 0 until init seeds them.
     */
    public NotificationBuilder(){
        this.notificationBeans = new ArrayList<>();
        this.channelIds = new ArrayList<>();
        this.nextNotificationId = 0;
    }

    /**
     * Must run before any message is handled, and context has to be assigned first because
     * getAppIconResId reads it. Seeding the counter with seconds since the epoch keeps ids
     * positive and unlikely to repeat across restarts, e.g. init at 1,700,000,000 gives the first
     * message id 1,700,000,001.
     */
    public void init(Context context, com.tencent.qcloud.tim.push.model.MeldaTiaProvider provider) {
        this.context = context;
        this.defaultIconId = getAppIconResId();
        this.notificationBeans.clear();
        this.pushProvider = provider;
        this.nextNotificationId = (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * Reads the action from the older ext layout: an "entity" field holding a JSON string whose
     * "action" wins when above 0, otherwise the top-level "action". For example
     * {"entity":"{\"action\":2}"} gives 2 and {"action":1} gives 1. A missing field reads as 0
     * from optInt and is logged and returned as is; input that is not JSON, outer or inner,
     * returns ACTION_NOTIFICATION instead.
     */
    private int parseLegacyAction(String ext) {
        int action = -1;
        try {
            JSONObject legacyObject = new JSONObject(ext);
            String extString = legacyObject.optString("entity");
            if (!TextUtils.isEmpty(extString)) {
                JSONObject rootObject = new JSONObject(extString);
                int entityAction = rootObject.optInt("action");
                TIMPushLog.d(TAG, "parseLegacyExt entity action = " + entityAction);
                if (entityAction > 0) {
                    action = entityAction;
                } else {
                    int extAction = legacyObject.optInt("action");
                    TIMPushLog.d(TAG, "parseLegacyExt ext action = " + extAction);
                    action = extAction;
                }
            } else {
                int extAction = legacyObject.optInt("action");
                TIMPushLog.d(TAG, "parseLegacyExt ext action = " + extAction);
                action = extAction;
            }
            if (action <= 0) {
                TIMPushLog.d(TAG, "parseLegacyExt failed");
            }
            return action;
        } catch (Exception e) {
            TIMPushLog.e(TAG, "parseLegacyExt e= " + e);
            return ACTION_NOTIFICATION;
        }
    }

    /**
     * Maps the newer config type to an action: 0 becomes ACTION_NOTIFICATION, 1 becomes
     * ACTION_BROADCAST, and anything else, including -1 when ext cannot be converted, falls back
     * to parseLegacyAction on the same string. Any exception along the way yields
     * ACTION_NOTIFICATION.
     */
    private int parseExtAction(String ext) {
        try {
            int action = -1;

            OfflinePushExtInfo offlinePushExtInfo = parseOfflinePushExt(ext);
            if (offlinePushExtInfo != null) {
                action = offlinePushExtInfo.getConfigInfo().getFCMNotificationType();
            }
            TIMPushLog.d(TAG, "parseExt action = " + action);
            switch (action) {
                case 0:
                    return ACTION_NOTIFICATION;
                case 1:
                    return ACTION_BROADCAST;
                default:
                    return parseLegacyAction(ext);
            }
        } catch (Exception e) {
            TIMPushLog.e(TAG, "parseExt e= " + e);
            return ACTION_NOTIFICATION;
        }
    }

    /**
     * @param fcmData Map data payload received from IM.
     */
    public void handlePushMessage(Map<String, String> fcmData) {
        // Each key is read with get, so an absent key stores null in the bean; ext is the only
        // value parsed further here.
        com.tencent.qcloud.tim.push.bean.NotificationBean notificationBean = new com.tencent.qcloud.tim.push.bean.NotificationBean();
        notificationBean.setData(fcmData);
        notificationBean.setTitle(fcmData.get("IMTitle"));
        notificationBean.setContent(fcmData.get("IMDesc"));
        notificationBean.setChannelId(fcmData.get("IMChannelID"));
        notificationBean.setSmallIcon(fcmData.get("IMSmallIcon"));
        notificationBean.setSound(fcmData.get("IMSound")); // Name of a sound file in the raw folder.
        notificationBean.setBigPicture(fcmData.get("IMBigPicture"));
        notificationBean.setExt(fcmData.get("ext"));

        String ext = notificationBean.getExt();
        // With no ext, the action is left at whatever the bean holds by default, and
        // buildNotification decides from that.
        if (!TextUtils.isEmpty(ext)) {
            int action = parseExtAction(ext);
            notificationBean.setAction(action);
        }

        // The message counts as online only when the "online_message" key holds that same string;
        // the wake-up path later skips online messages.
        boolean isOnlineMessage = TextUtils.equals("online_message", fcmData.get("online_message"));
        notificationBean.setOnlineMessage(isOnlineMessage);
        notificationBean.setClickExt(fcmData.get("clickExt"));

        // Incrementing before use makes the first id after init the seed plus one; the same id
        // keys the cached bean, the shown notification, the PendingIntent request code and the
        // downloaded file name.
        nextNotificationId = nextNotificationId + 1;
        notificationBean.setNotificationId(nextNotificationId);

        // Cached before building so the image callback can find the bean by id; entries leave the
        // list only through cancelNotification or init.
        this.notificationBeans.add(notificationBean);

        // A picture defers the build until onImageDownloaded runs on the main thread; otherwise
        // the notification is built at once on the calling thread.
        if (notificationBean.hasBigPicture()) {
            downloadBigPicture(notificationBean);
        } else {
            buildNotification(notificationBean);
        }
    }

    /**
     * Download big picture from URL or use local file.
     * Call postImageUpdate method to notify notification builder once download success.
     */

    private void downloadBigPicture(NotificationBean notificationInfo) {
        String imageUriInput = notificationInfo.getBigPicture();
        final int notificationId = notificationInfo.getNotificationId();
        // Every branch ends in postImageUpdate, directly or from the worker thread, so the
        // notification is still built when the picture is missing or fails; a null path just
        // leaves out the picture style.
        if (!TextUtils.isEmpty(imageUriInput)) {
            // A file URI is passed on as its plain path, without a thread. The image is later read
            // with BitmapFactory.decodeFile, which expects a plain path.
            if (imageUriInput.startsWith("file://")) {
                postImageUpdate(notificationId, Uri.parse(imageUriInput).getPath());
            } else if (imageUriInput.startsWith("http://") || imageUriInput.startsWith("https://")){
                // The network fetch runs on its own thread; notificationId is final so the
                // Runnable can capture it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String imagePath;
                        HttpURLConnection connection = null;
                        InputStream inputStream = null;
                        FileOutputStream outputStream = null;

                        try {
                            connection = (HttpURLConnection) NetworkHelper.openConnection(new URL(imageUriInput));
                            // Connect and read each time out after 8 seconds; a timeout throws
                            // into the catch, which still posts a null path.
                            connection.setConnectTimeout(8000);
                            connection.setReadTimeout(8000);
                            connection.setDoInput(true);
                            connection.connect();

                            int responseCode = connection.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                inputStream = connection.getInputStream();
                                // The file goes to the app's external files dir as
                                // downloaded_image<id>.jpg, e.g. id 1700000001 gives
                                // downloaded_image1700000001.jpg, so each message writes its own
                                // file.
                                File externalFilesDir = getContext(com.tencent.qcloud.tim.push.notification.NotificationBuilder.this).getExternalFilesDir(null);
                                File outputFile = new File(externalFilesDir, "downloaded_image" + notificationId + ".jpg"); // 构建文件路径
                                outputStream = new FileOutputStream(outputFile);

                                byte[] buffer = new byte[4096];
                                int bytesRead;

                                // Copies in 4 KB chunks until read returns -1 at the end of the
                                // stream.
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }

                                outputStream.flush();
                                imagePath = outputFile.getAbsolutePath();
                                com.tencent.qcloud.tim.push.utils.TIMPushLog.d(getTag(), "imagePath =" + imagePath);
                                dispatchImageUpdate(com.tencent.qcloud.tim.push.notification.NotificationBuilder.this, notificationId, imagePath);
                            } else {
                                // Any status other than 200 posts a null path, so the notification
                                // shows without a picture.
                                com.tencent.qcloud.tim.push.utils.TIMPushLog.e(getTag(), "HttpURLConnection failed");
                                dispatchImageUpdate(com.tencent.qcloud.tim.push.notification.NotificationBuilder.this, notificationId, null);
                            }
                        } catch (Exception e) {
                            com.tencent.qcloud.tim.push.utils.TIMPushLog.d(getTag(), "downloadResource failed e =" + e);
                            dispatchImageUpdate(com.tencent.qcloud.tim.push.notification.NotificationBuilder.this, notificationId, null);
                        } finally {
                            // Streams are closed before disconnecting; a failure while closing is
                            // swallowed, and disconnect sits outside that inner try so it still
                            // runs.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (Exception e) {
                                // Closing failures are ignored.
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }).start();
            } else {
                // Neither a file nor an http(s) URI: the string is passed on unchanged and later
                // handed to decodeFile as a path.
                TIMPushLog.d(TAG, "invalid url = " + imageUriInput);
                postImageUpdate(notificationId, imageUriInput);
            }
        } else {
            TIMPushLog.e(TAG, "imageUriInput is null");
            postImageUpdate(notificationId, null);
        }
    }

    /**
     * Cached notification information used to build or update notifications.
     */
    private List<NotificationBean> notificationBeans;

    /**
     * Post a message to main thread, in order to invoke buildNotification method to continue notification build process.
     * @param id Notification id.
     * @param image Image file path.
     * */
    private void postImageUpdate(int id, String image) {
        // A Handler on the main looper runs every posted build on the main thread, one at a time,
        // whichever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        onImageDownloaded(id, image);
                    }
                });
    }

    /**
     * Callback of image downloaded, will be invoked by main thread.
     * */
    public void onImageDownloaded(int id, String uri) {
        // Ids are positive once init has run, so 0 or less marks a bad call and nothing is built.
        if (id <= 0) {
            TIMPushLog.e(TAG, "Notification id invalid");
            return;
        }
        NotificationBean notificationInfo = null;

        // Linear search of the cache; the first bean with the id is used, and if
        // cancelNotification or init removed it meanwhile, nothing is built.
        for (com.tencent.qcloud.tim.push.bean.NotificationBean notificationBean : notificationBeans) {
            if (notificationBean.getNotificationId() == id) {
                notificationInfo = notificationBean;
                break;
            }
        }

        if (notificationInfo == null) {
            TIMPushLog.e(TAG, "notificationInfo not exits");
            return;
        }
        // Replaces the original URL with the local path, or with null on failure, because
        // showNotification decodes bigPicture as a file path.
        notificationInfo.setBigPicture(uri);
        buildNotification(notificationInfo);
    }

    public void buildNotification(com.tencent.qcloud.tim.push.bean.NotificationBean notificationInfo) {
        // Only ACTION_BROADCAST takes the wake-up path; ACTION_NOTIFICATION, ACTION_OTHER and any
        // unknown value fall to the default and show a notification.
        int action = notificationInfo.getAction();
        TIMPushLog.e(TAG, "buildNotification action = " + action);
        switch (action) {
            case ACTION_BROADCAST:
            {
                notifyLoginAfterWakeup(notificationInfo);
                break;
            }
            case ACTION_NOTIFICATION:
            default: {
                showNotification(notificationInfo);
                break;
            }
        }
    }

    /**
     * Announces that the app was woken up by a push message, as an event and as a local broadcast.
     * @param notificationInfo Cached notification information.
     * */
    private void notifyLoginAfterWakeup(NotificationBean notificationInfo) {
        if (notificationInfo.isOnlineMessage()) { // Online messages need no wake-up handling.
            return;
        }
        // The same map goes out two ways: as the value under one key of a TUICore event, and
        // flattened into string extras of a local broadcast, which reaches only receivers
        // registered with LocalBroadcastManager in this app.
        Map<String, String> fcmData = notificationInfo.getData();

        HashMap<String, Object> wakeParam = new HashMap<>();
        wakeParam.put("eventIMloginAfterAppWakeUpPushMessageKey", fcmData);
        TUICore.notifyEvent("eventIMloginAfterAppWakeUpKey", "eventIMloginAfterAppWakeUpSubKey", wakeParam);

        Bundle b = new Bundle();
        for (Map.Entry<String, String> entry : fcmData.entrySet()) {
            b.putString(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent("com.tencent.MeldaTia.BROADCAST_IM_LOGIN_AFTER_APP_WAKEUP");
        intent.putExtras(b);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    private int getAppIconResId() {
        // Reads the app's manifest icon; called from init after this.context is set. If the lookup
        // throws, a bundled drawable is used instead.
        String packageName = this.context.getPackageName();
        int iconResId;
        try {
            ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, 0);
            iconResId = applicationInfo.icon;
        } catch (Exception e) {
            TIMPushLog.e(TAG, "getApplicationIcon e =" + e);
            iconResId = PushResources.drawable.fcm_private_icon;
        }
        return iconResId;
    }

    private OfflinePushExtInfo parseOfflinePushExt(String ext) {
        // Returns null for an empty ext or any conversion error, which parseExtAction treats as
        // type -1.
        if (TextUtils.isEmpty(ext)) {
            return null;
        }

        OfflinePushExtInfo extInfo = null;
        try {
            extInfo = new JsonConverter().fromJson(OfflinePushExtInfo.class, ext);
        } catch (Exception e) {
            TIMPushLog.w(TAG, "getOfflinePushExtInfo: " + e.getMessage());
        }

        if (extInfo == null) {
            return null;
        }
        return extInfo;
    }

    /**
     * Build Android notification items.
     */
    private void showNotification(com.tencent.qcloud.tim.push.bean.NotificationBean notificationBean) {
        String title = notificationBean.getTitle();
        String content = notificationBean.getContent();
        String channelID = notificationBean.getChannelId();
        String channelName = notificationBean.getChannelName();
        String imSound = notificationBean.getSound();
        String smallIcon = notificationBean.getSmallIcon();
        String imBigPicture = notificationBean.getBigPicture();
        String ext = notificationBean.getExt();
        String clickExt = notificationBean.getClickExt();
        final int notificationUIId = notificationBean.getNotificationId();

        // A message with neither title nor content shows nothing, but its bean stays in the cache.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            TIMPushLog.d(TAG, "notification title&content is null");
            return;
        }

        // Get resource file path like "android.resource://package_name/raw/sound_file_name"
        // Domain of resource file is "android.resource", "raw" is the folder name for resource file, "sound_file_name" is the name of notification sound resource file used.
        String notificationSoundPath = "";
        String notificationSoundName = "";
        if (!TextUtils.isEmpty(imSound)) {
            // The raw resource path uses the sound name without its file extension.
            notificationSoundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.context.getPackageName() + "/raw/" + removeFileExtension(imSound);

            notificationSoundName = removeFileExtension(imSound);

        } else {
            TIMPushLog.d(TAG, "sound is not set");
        }

        int sdkInt = Build.VERSION.SDK_INT;

        // Channels exist only from Android 8.0; below that the sound is set on the builder further
        // down.
        if (sdkInt >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channelID)) {
                // Fall back to the sound name, then to the default channel.
                channelID = (TextUtils.isEmpty(notificationSoundName) ? DEFAULT_CHANNEL_ID : notificationSoundName);
            }
            // Only custom ids are tracked, each once, in first-use order.
            if (!TextUtils.equals(DEFAULT_CHANNEL_ID, channelID) && !this.channelIds.contains(channelID)) {
                this.channelIds.add(channelID);
            }

            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (this.channelIds.size() > 3) { // Only keep 3 customized notification channel.
                // Deletes the oldest tracked id: with [a, b, c] and a new d the list reaches 4, so
                // a is deleted from the system and dropped, leaving [b, c, d]. One removal per
                // call is enough because at most one id is added per call; the list starts empty,
                // so ids created before init are not in it.
                String recycleChannelID = this.channelIds.get(0);
                TIMPushLog.d(TAG, "recycleChannelID = " + recycleChannelID);
                notificationManager.deleteNotificationChannel(recycleChannelID);
                this.channelIds.remove(recycleChannelID);
            }
            // Without a name, the channel id is shown as its name, e.g. ring.
            if (TextUtils.isEmpty(channelName)) {
                channelName = channelID;
            }
            NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(channelID, channelName);

            NotificationChannelConfigurer.setDescription(channelName, channel);
            NotificationChannelConfigurer.applyDefaults(channel);
            NotificationChannelConfigurer.applyAlertOptions(channel);
            NotificationChannelConfigurer.applyDisplayOptions(channel);
            NotificationChannelConfigurer.applyBadgeOptions(channel);
            NotificationChannelConfigurer.applyExtraOptions(channel);
            if (!TextUtils.isEmpty(notificationSoundPath)) {
                NotificationChannelConfigurer.setSound(channel, Uri.parse(notificationSoundPath));
            }

            // Runs for every notification; for an id that already exists the platform updates only
            // name and description, so the sound given when that channel was first created stays.
            notificationManager.createNotificationChannel(channel);
        }

        // Tapping opens MeldaTiaOpenActivity with the ext, click ext, online flag and
        // notificationUIId, the extra that cancelNotification reads. The id is also the
        // PendingIntent request code, and since extras do not make intents distinct, that code
        // keeps each notification's PendingIntent and its extras apart.
        Intent intent = new Intent(this.context, MeldaTiaOpenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ext", ext);
        intent.putExtra("notificationCreatedByIMKey", true);
        intent.putExtra("online_message", notificationBean.isOnlineMessage());
        intent.putExtra("notificationUIId", notificationUIId);
        intent.putExtra("clickExt", clickExt);

        // The PendingIntent is immutable, so its extras cannot be changed afterwards.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, notificationUIId, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this.context, channelID);
        notificationCompatBuilder.setContentTitle(title);
        notificationCompatBuilder.setContentText(content);
        // Priority only matters below Android 8.0; from 8.0 the channel decides how the
        // notification alerts.
        notificationCompatBuilder.setPriority(Notification.PRIORITY_HIGH);
        notificationCompatBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        notificationCompatBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        // DEFAULT_LIGHTS also sets FLAG_SHOW_LIGHTS.
        notificationCompatBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        int iconID = getSmallIconId(smallIcon);

        notificationCompatBuilder.setSmallIcon(iconID);
        notificationCompatBuilder.setChannelId(channelID);

        notificationCompatBuilder.setContentIntent(pendingIntent);

        // Auto cancel removes the notification from the shade once it is tapped.
        notificationCompatBuilder.setAutoCancel(true);

        // By now this holds a local path, or the unchanged string from the invalid-URL branch, and
        // decodeFile reads it as a plain file path.
        if (!TextUtils.isEmpty(imBigPicture)) {
            TIMPushLog.d(TAG, "bigPicture =" + imBigPicture);
            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
            Bitmap bp = BitmapFactory.decodeFile(imBigPicture);
            notificationStyle.bigPicture(bp);
            notificationCompatBuilder.setStyle(notificationStyle);
        }

        // Below 8.0 there is no channel, so the sound goes on the notification itself.
        if (sdkInt < Build.VERSION_CODES.O && !TextUtils.isEmpty(notificationSoundPath)) {
            Uri soundUri = Uri.parse(notificationSoundPath);
            // Sets the sound with the default stream type (-1) and sonification / notification audio
            // attributes, which are ignored in Android 8.0 or higher.
            notificationCompatBuilder.setSound(soundUri);
        }

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this.context);

        // Posting with an id already in use would replace that notification; each message gets a
        // new id, so each one shows separately.
        notificationManagerCompat.notify(notificationUIId, notificationCompatBuilder.build());
    }


    /**
     * Creates one channel on demand and reports through the callback: below Android 8.0 it fails
     * with code -1, otherwise it succeeds after createNotificationChannel. An empty id or name
     * falls back to "customChannelId" or "customChannel". It does not touch channelIds, so the
     * recycling in showNotification never deletes this channel.
     */
    public void createNotificationChannel(Context context, String channelName, String channelId, String description, String sound, MeldaTiaCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TIMPushLog.e(TAG, "os version < 8");
            TIMPushUtils.callbackOnError(callback, -1, "os version < 8",null);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = NotificationChannelFactory.createNotificationChannel(TextUtils.isEmpty(channelId) ? "customChannelId" : channelId, TextUtils.isEmpty(channelName) ? "customChannel" : channelName);
        NotificationChannelConfigurer.applyDefaults(channel);
        NotificationChannelConfigurer.applyAlertOptions(channel);
        NotificationChannelConfigurer.applyDisplayOptions(channel);
        NotificationChannelConfigurer.applyBadgeOptions(channel);
        if (!TextUtils.isEmpty(description)) {
            NotificationChannelConfigurer.setDescription(description, channel);
        }
        if (!TextUtils.isEmpty(sound)) {
            String soundUriStr = sound;
            if (!sound.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://")) {
                soundUriStr = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/" + sound;
            }
            NotificationChannelConfigurer.setSound(channel, Uri.parse(soundUriStr));
        } else {
            TIMPushLog.d(TAG, "soundName is null");
        }
        notificationManager.createNotificationChannel(channel);
        TIMPushUtils.callbackOnSuccess(callback,null);
    }

    /**
     * Drops the cached bean whose id matches the intent's "notificationUIId" extra; a missing
     * extra reads as 0 and is ignored. Only the cache changes here, and at most one bean is
     * removed.
     */
    public void cancelNotification(Intent intent) {
        if (null != intent) {
            int notificationUIId = intent.getIntExtra("notificationUIId", 0);
            if (notificationUIId > 0) {
                if (!this.notificationBeans.isEmpty()) {
                    for (Iterator<com.tencent.qcloud.tim.push.bean.NotificationBean> iterator = this.notificationBeans.iterator(); iterator.hasNext(); ) {
                        com.tencent.qcloud.tim.push.bean.NotificationBean notificationBean = iterator.next();
                        if (notificationBean.getNotificationId() == notificationUIId) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves a drawable by name in the app package; getIdentifier returns 0 when there is none,
     * so an unknown name keeps the app icon found by init.
     */
    private int getSmallIconId(String smallIcon) {
        int iconID = defaultIconId;
        if (!TextUtils.isEmpty(smallIcon)) {
            int appIcon = this.context.getResources().getIdentifier(smallIcon, "drawable", this.context.getPackageName());
            if (appIcon > 0) {
                iconID = appIcon;
                TIMPushLog.d(TAG, "smallIcon id is " + iconID);
            }
        } else {
            TIMPushLog.d(TAG, "smallIcon not set");
        }
        return iconID;
    }

    /**
     * Strips only the last extension: "ring.mp3" gives ring and "a.b.mp3" gives a.b, while "ring"
     * and ".hidden" come back unchanged because a dot at index 0 is not treated as an extension.
     */
    private String removeFileExtension(String filePath) {
        int lastDotIndex = filePath.lastIndexOf('.');
        if (lastDotIndex != -1 && lastDotIndex != 0) {
            return filePath.substring(0, lastDotIndex);
        }
        return filePath;
    }

    /**
     * Static accessors that let the download thread reach the builder's private context and
     * postImageUpdate.
     */
    public static Context getContext(NotificationBuilder notificationBuilder) {
        return notificationBuilder.context;
    }

    public static void dispatchImageUpdate(NotificationBuilder notificationBuilder, int id, String image) {
        notificationBuilder.postImageUpdate(id, image);
    }
}
