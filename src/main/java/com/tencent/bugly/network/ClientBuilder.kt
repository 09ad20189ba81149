/*
 * Prepares OkHttp client builders so that clients built through them carry an event listener
 * factory and a NetworkInterceptor at the head of their interceptor list. createClient takes a
 * builder from an existing client, or falls back to one lazily created shared builder. It
 * configures that builder through configBuilder and passes it to Logger2.buildClient.
 */
package com.tencent.bugly.network

import app.netclient.Logger2
import okhttp3.OkHttpClient as HttpClient
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import com.tencent.bugly.proguard.NetworkInterceptor

class ClientBuilder {
    companion object {
        @JvmField
        @Volatile
        var sharedBuilder: HttpClientBuilder? = null

        // 双重检查加锁，懒加载共享构建器
        @JvmStatic
        fun getSharedBuilder(): HttpClientBuilder? {
            // Double-checked locking on a @Volatile field, so other threads see the instance
            // once it is published.
            if (sharedBuilder == null) {
                synchronized(ClientBuilder::class.java) {
                    if (sharedBuilder == null) {
                        sharedBuilder = HttpClientBuilder()
                    }
                }
            }
            return sharedBuilder
        }

        @JvmStatic
        fun configBuilder(builder: HttpClientBuilder?): HttpClientBuilder? {
            // A null argument selects the shared builder, so repeated calls change the same
            // instance; addInterceptorIfAbsent keeps those calls from stacking duplicate
            // interceptors.
            val targetBuilder = builder ?: getSharedBuilder()
            targetBuilder?.run {
                // Any Throwable raised during configuration is swallowed, so the builder is still
                // returned even if only partly configured.
                try {
                    // 1. 配置网络事件监听器
                    eventListenerFactory(BuglyListenerFactory.getInstance())

                    // 2. 添加业务拦截器
                    addInterceptorIfAbsent(this)
                } catch (e: Throwable) {
                    // 忽略配置异常
                }
            }
            return targetBuilder
        }

        @JvmStatic
        fun addInterceptorIfAbsent(builder: HttpClientBuilder) {
            // Works on the builder's own interceptor list in place; inserting at index 0 puts the
            // interceptor ahead of any added earlier.
            builder.interceptors().let { interceptors ->
                // 检查是否已存在NetworkInterceptor
                if (interceptors.any { it is NetworkInterceptor }) return

                // 添加Bugly拦截器到链头
                interceptors.add(0, NetworkInterceptor.instance)
            }
        }


        @JvmStatic
        fun createClient(client: HttpClient?): HttpClient? {
            // A null client yields a null builder here, which selects the shared one; the !! holds
            // because getSharedBuilder never returns null.
            return Logger2.buildClient(
                configBuilder(client?.newBuilder())!!
            )
        }
    }
}
