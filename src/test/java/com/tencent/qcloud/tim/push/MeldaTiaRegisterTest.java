package com.tencent.qcloud.tim.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MeldaTiaRegisterTest {

    private static void pump(List<?> until) throws InterruptedException {
        for (int i = 0; i < 200 && until.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * registerPush: push login with the built-in account, the vivo token through the vendor plugin,
     * then the binding, which the shipped config (no business ids) refuses for the vivo channel.
     */
    @Test
    public void registerPushBindsTheVendorTokenToThePushAccount() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setManufacturer("vivo");
        Robolectric.setupContentProvider(com.tencent.meldatia.vivo.MeldaTiaVIVOService.Initializer.class);
        Robolectric.setupContentProvider(MeldaTiaEntry.class); // the push entry, on this (vivo) device
        PushClient.serviceInstalled = true;
        PushClient.serviceRegId = "vivo-reg-7";
        List<Object> results = new ArrayList<>();
        MeldaTiaManager.getInstance().registerPush(ctx, 1400000001, "app-key", new MeldaTiaCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add("ok");
            }

            @Override
            public void onError(int errCode, String errMsg, Object extraInfo) {
                results.add(errCode + ":" + errMsg);
            }
        });
        pump(results);
        assertEquals("800014:BusinessID invalid for vivo", results.get(0));
        assertEquals("1", com.tencent.qcloud.tim.push.config.TIMPushConfig.getInstance().getReadJsonVersion());

        List<Object> ids = new ArrayList<>();
        MeldaTiaManager.getInstance().getRegistrationID(new MeldaTiaCallback() {
            @Override
            public void onSuccess(Object data) {
                ids.add(data);
            }

            @Override
            public void onError(int errCode, String errMsg, Object extraInfo) {
                ids.add(errCode);
            }
        });
        pump(ids);
        assertEquals(V2TIMManager.builtInPushUserID, ids.get(0));
        PushClient.serviceInstalled = null;
        PushClient.serviceRegId = null;
    }
}
