// Stand-in for the Bugly SDK's network interceptor (Tencent's, not served): passes each request
// on and counts requests and error answers (code >= 400).
package com.tencent.bugly.proguard;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    public static final NetworkInterceptor instance = new NetworkInterceptor();

    public final AtomicInteger requests = new AtomicInteger();
    public final AtomicInteger errors = new AtomicInteger();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        requests.incrementAndGet();
        Response response = chain.proceed(chain.request());
        if (response.code() >= 400) errors.incrementAndGet();
        return response;
    }
}
