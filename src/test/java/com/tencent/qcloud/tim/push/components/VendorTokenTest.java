/*
 * Checks TokenRequester.requestToken for four push channels, 2005, 2006, 2004 and 2001, each
 * answered by a vendor plugin. startPlugin sets up each plugin's initializer provider before every
 * test. Each plugin's fake client is driven by static fields, which reset() clears afterwards
 * together with the register config bean. request() collects the callback results after one idle
 * of the main looper. Channels that answer from another thread are then polled again by their
 * tests. A null config bean is expected to fail with 800014, and channel 2004 also needs an app
 * key and secret in the bean.
 */
package com.tencent.qcloud.tim.push.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.bean.ConfigBean;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VendorTokenTest {
    /**
     * Holds the three arguments of one onServiceCallback call, so tests can check both the count
     * of calls and their contents.
     */
    static final class Result {
        int code;
        String message;
        Bundle bundle;
    }

    /**
     * A new TokenRequester is made on each call, so no state carries over between requests in one
     * test.
     */
    private static List<Result> request(int channel) {
        Context ctx = RuntimeEnvironment.getApplication();
        List<Result> results = new ArrayList<>();
        new TokenRequester(channel).requestToken(ctx, channel, 300, new TUIServiceCallback() {
            @Override
            public void onServiceCallback(int code, String message, Bundle bundle) {
                Result r = new Result();
                r.code = code;
                r.message = message;
                r.bundle = bundle;
                results.add(r);
            }
        });
        // Only results already posted to the main looper are in the list at this point; results
        // produced on another thread arrive later.
        ShadowLooper.idleMainLooper();
        return results;
    }

    @org.junit.Before
    public void startPlugin() {
        // The vivo plugin's initializer is a manifest provider; Robolectric starts no providers.
        org.robolectric.Robolectric.setupContentProvider(com.tencent.meldatia.vivo.MeldaTiaVIVOService.Initializer.class);
        org.robolectric.Robolectric.setupContentProvider(com.tencent.meldatia.honor.MeldaTiaHonorService.Initializer.class);
        org.robolectric.Robolectric.setupContentProvider(com.tencent.meldatia.oppo.MeldaTiaOPPOService.Initializer.class);
        org.robolectric.Robolectric.setupContentProvider(com.tencent.meldatia.huawei.MeldaTiaHuaWeiService.Initializer.class);
    }

    @After
    public void reset() {
        // These statics control the fake vendor clients and persist across tests, so they are
        // reset to null after each one.
        PushClient.serviceInstalled = null;
        PushClient.serviceRegId = null;
        com.hihonor.push.sdk.HonorPushClient.serviceInstalled = null;
        com.hihonor.push.sdk.HonorPushClient.serviceToken = null;
        com.heytap.msp.push.HeytapPushManager.serviceInstalled = null;
        com.heytap.msp.push.HeytapPushManager.serviceRegisterId = null;
        com.huawei.hms.aaid.HmsInstanceId.serviceToken = null;
        TIMPushConfig.getInstance().setRegisterConfigBean(null);
    }

    /** vivo: the token request goes through TUICore to the vivo plugin and the token comes back. */
    @Test
    public void vivoTokenComesBackThroughThePlugin() {
        TIMPushConfig.getInstance().setRegisterConfigBean(new ConfigBean());
        PushClient.serviceInstalled = true;
        PushClient.serviceRegId = "vivo-reg-42";
        List<Result> results = request(2005);
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).code);
        assertEquals("vivo-reg-42", results.get(0).message);
        assertNotNull(results.get(0).bundle);
        // The bundle echoes the requested channel under MeldaTiaBrandIdKey.
        assertEquals(2005, results.get(0).bundle.getInt("MeldaTiaBrandIdKey"));
    }

    /** Without the vivo push service the plugin reports the failure; without a config nothing is asked. */
    @Test
    public void unsupportedDeviceAndMissingConfigFail() {
        TIMPushConfig.getInstance().setRegisterConfigBean(new ConfigBean());
        // A client that reports no installed service gives code -1 with that message.
        PushClient.serviceInstalled = false;
        List<Result> results = request(2005);
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).code);
        assertEquals("VIVO push not supported", results.get(0).message);

        // With no config bean, only the code is checked.
        TIMPushConfig.getInstance().setRegisterConfigBean(null);
        results = request(2005);
        assertEquals(800014, results.get(0).code);
    }

    /** Honor: the token comes from the Honor client on its own thread and reaches the caller. */
    @Test
    public void honorTokenComesBackThroughThePlugin() throws Exception {
        TIMPushConfig.getInstance().setRegisterConfigBean(new ConfigBean());
        com.hihonor.push.sdk.HonorPushClient.serviceInstalled = true;
        com.hihonor.push.sdk.HonorPushClient.serviceToken = "honor-tok";
        List<Result> results = request(2006);
        // The Honor token is delivered from another thread, so the test waits up to 50 rounds of
        // 20 ms, about 1 s, idling the looper each round.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        assertEquals("honor-tok", results.get(0).message);
        assertEquals(2006, results.get(0).bundle.getInt("MeldaTiaBrandIdKey"));
    }

    /** OPPO: the app key from the push config is required; the register id comes back through onRegister. */
    @Test
    public void oppoNeedsItsKeysAndReturnsTheRegisterId() {
        ConfigBean bean = new ConfigBean();
        TIMPushConfig.getInstance().setRegisterConfigBean(bean);
        com.heytap.msp.push.HeytapPushManager.serviceInstalled = true;
        com.heytap.msp.push.HeytapPushManager.serviceRegisterId = "oppo-reg";
        // An empty bean lacks the app key and secret, so channel 2004 fails with 800014 before any
        // register id is asked for.
        assertEquals(800014, request(2004).get(0).code);

        // The same bean object is changed after it was set, so the test relies on the config
        // keeping a reference to this object.
        bean.setOppoPushAppKey("key");
        bean.setOppoPushAppSecret("secret");
        List<Result> results = request(2004);
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).code);
        assertEquals("oppo-reg", results.get(0).message);
    }

    /** Huawei: the app id comes from the AGConnect config the app overlays; the HMS token comes back. */
    @Test
    public void huaweiTokenNeedsTheAgConnectAppId() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // the shipped agconnect-services.json, through the app's own overlay stream
        com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(ctx).overlayWith(new app.notify.AgConnectConfigStream(ctx));
        assertEquals("com.tencent.callenia.app",
                com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(ctx).getString("client/package_name"));
        TIMPushConfig.getInstance().setRegisterConfigBean(new ConfigBean());
        com.huawei.hms.aaid.HmsInstanceId.serviceToken = "hms-token";
        // A second overlay supplies only client/app_id, and the channel 2001 request depends on
        // that value being present.
        com.huawei.agconnect.config.AGConnectServicesConfig.fromContext(ctx).overlayWith(
                new com.huawei.agconnect.config.LazyInputStream(ctx) {
                    @Override
                    public java.io.InputStream get(Context c) {
                        return new java.io.ByteArrayInputStream("{\"client\":{\"app_id\":\"10086\"}}".getBytes());
                    }
                });
        List<Result> results = request(2001);
        // The HMS token also arrives off the test thread, so the test uses the same wait of about
        // 1 s as the Honor test.
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).code);
        assertEquals("hms-token", results.get(0).message);
        assertEquals(2001, results.get(0).bundle.getInt("MeldaTiaBrandIdKey"));
    }
}
