package com.tencent.bugly.network;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.proguard.ListenerConfig;
import com.tencent.bugly.proguard.NetworkInterceptor;
import com.tencent.bugly.proguard.ToggleableListenerFactory;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Bugly's client setup: its monitor interceptor goes in once, its call listener counts calls once enabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClientBuilderTest {
    @Test
    public void monitoredClient() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse.Builder().code(200).body("a").build());
        server.enqueue(new MockResponse.Builder().code(500).body("b").build());
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            ClientBuilder.addInterceptorIfAbsent(builder);
            ClientBuilder.addInterceptorIfAbsent(builder);
            assertEquals(1, builder.interceptors().size());

            ToggleableListenerFactory factory = BuglyListenerFactory.getInstance();
            factory.enable();
            OkHttpClient client = ClientBuilder.createClient(new OkHttpClient());
            int before = NetworkInterceptor.instance.errors.get();
            for (int i = 0; i < 2; i++) {
                try (Response r = client.newCall(new Request.Builder().url(server.url("/x")).build()).execute()) {
                    r.body().string();
                }
            }
            assertEquals(before + 1, NetworkInterceptor.instance.errors.get());
            assertEquals(2, factory.listener.ended.get());
        } finally {
            server.close();
        }
    }

    /** A call made while the listener factory is still disabled goes through untracked. */
    @Test
    public void disabledFactoryLetsCallsThrough() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse.Builder().code(200).body("a").build());
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(new ToggleableListenerFactory(new ListenerConfig())).build();
            try (Response r = client.newCall(new Request.Builder().url(server.url("/x")).build()).execute()) {
                assertEquals("a", r.body().string());
            }
        } finally {
            server.close();
        }
    }
}
