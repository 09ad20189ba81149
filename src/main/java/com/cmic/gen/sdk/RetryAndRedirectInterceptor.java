/*
 * Sits in a chain of interceptors and reruns a request until it neither redirects nor asks for a
 * retry. Each proceed call wraps the caller's callback. A redirect response, or a non-empty retry
 * target in the shared retryState, builds a new request and calls proceed again. A failure repeats
 * the same request for as long as it canRetry. Only when none of these apply does the original
 * callback get the response or the error.
 */
package com.cmic.gen.sdk;

import android.text.TextUtils;

public class RetryAndRedirectInterceptor implements Interceptor
{
    private Interceptor next;

    private Callback wrappedCallback;

    /**
     * Kept for the life of the interceptor and shared by every request and retry that passes
     * through it.
     */
    private final RetryState retryState;

    public RetryAndRedirectInterceptor()
    {
        retryState = new RetryState();
    }

    public void proceed(final TouchDispatcher touchDispatcher, final Callback callback, final ActionReceiver actionReceiver)
    {
        // With no next interceptor set, nothing is sent and the callback is never called, so
        // setNext must be called first.
        if (next != null)
        {
            wrappedCallback = new Callback() {
                @Override
                public void onResponse(BindChannel channel)
                {
                    if (channel.isRedirect())
                    {
                        TouchDispatcher request = retryState.redirectRequest(touchDispatcher, channel, actionReceiver);

                        proceed(request, callback, actionReceiver);
                    }
                    else
                    {
                        if (!TextUtils.isEmpty(retryState.getRetryTarget()))
                        {
                            TouchDispatcher request = retryState.retryRequest(touchDispatcher, channel, actionReceiver);

                            proceed(request, callback, actionReceiver);
                        }
                        else
                        {
                            callback.onResponse(channel);
                        }
                    }
                }

                @Override
                public void onFailure(SdkError error)
                {
                    if (touchDispatcher.canRetry())
                    {
                        SdkLogger.logError("RetryAndRedirectInterceptor", "retry: " + touchDispatcher.getRetryCount());
                        proceed(touchDispatcher, callback, actionReceiver);
                    }
                    else
                    {
                        callback.onFailure(error);
                    }
                }
            };

            // An invalid request fails at once with error code 200025 instead of being passed on.
            if (touchDispatcher.isValid())
            {
                next.intercept(touchDispatcher, wrappedCallback, actionReceiver);

            } else {

                callback.onFailure(SdkError.fromCode(200025));
            }
        }
    }

    @Override
    public void intercept(TouchDispatcher touchDispatcher, Callback callback, final ActionReceiver actionReceiver)
    {
        proceed(touchDispatcher, callback, actionReceiver);
    }

    public void setNext(Interceptor interceptor)
    {
        this.next = interceptor;
    }
}
