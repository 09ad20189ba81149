// Stand-in for the qmethod privacy SDK's network-capture interceptor (R8 name r_2; the maker's SDK,
// not served): Logger2.withCaptureInterceptor adds it to an OkHttp client when the capture switch
// is on. The SDK's capture and report are not rebuilt: the request goes on unchanged.
package com.tencent.qmethod.pandoraex.monitor;

import okhttp3.Interceptor;

public final class r_2 {
    public static final Interceptor a = chain -> chain.proceed(chain.request());

    private r_2() {
    }
}
