/*
 * Sends one fixed reply to a Flutter MethodChannel result, chosen by the index given at
 * construction. Index 0 and 1 report errors whose details map carries a "detail" key. Every other
 * index reports success with null, a Boolean or a fresh empty HashMap, and any index outside 0 to
 * 14 takes the default empty map. Cases 4 to 7 first read a static field only to force that class
 * to initialize. As a Runnable it can be posted to run later, on whatever thread executes it.
 */
package app.wecom;

import app.notify.CalleniaPushPlugin;

import android.net.Uri;
import android.os.Handler;

import kotlin.collections.MapsKt;
import endpoints.EndpointRegistry;

import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.Pair;

public final class CallbackRunnable implements Runnable
{
    /**
     * Selects the reply in run and never changes after construction.
     */
    public final int index;
    public final Result callback;

    public CallbackRunnable(final Result callback, final int index)
    {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        switch (this.index)
        {
            case 0:
            {
                this.callback.error("UNSUPPORTED","wecom file share unsupported",MapsKt.mapOf(new Pair("detail","staging_rejected")));
                break;
            }
            case 1:
            {
                this.callback.error("FAILED","wecom file share staging failed",MapsKt.mapOf(new Pair("detail","staging_failed")));
                break;
            }
            case 2:
            {
                this.callback.success(null);
                break;
            }
            case 3:
            {
                this.callback.success(null);
                break;
            }
            case 4:
            {
                // Reading the static field initializes its class.
                Handler handler = CalleniaPushPlugin.mainHandler;
                this.callback.success(null);
                break;
            }
            case 5:
            {
                // Reading the static field initializes its class.
                Uri uri = EndpointRegistry.baseUri;
                this.callback.success(null);
                break;
            }
            case 6:
            {
                // Same class-initializing read as case 5; the local itself is unused.
                Uri uri = EndpointRegistry.baseUri;
                this.callback.success(null);
                break;
            }
            case 7:
            {
                Uri uri = EndpointRegistry.baseUri;
                this.callback.success(null);
                break;
            }
            // Cases 8, 9, 11 and 12 answer with Boolean true or false rather than null.
            case 8:
            {
                this.callback.success(Boolean.valueOf(true));
                break;
            }
            case 9:
            {
                this.callback.success(Boolean.valueOf(false));
                break;
            }
            case 10:
            {
                this.callback.success(null);
                break;
            }
            case 11:
            {
                this.callback.success(Boolean.valueOf(false));
                break;
            }
            case 12:
            {
                this.callback.success(Boolean.valueOf(true));
                break;
            }
            case 13:
            {
                this.callback.success(new HashMap<String,Object>());
                break;
            }
            case 14:
            {
                this.callback.success(new HashMap<String,Object>());
                break;
            }
            // Indices 13, 14 and any other value, including negatives, all reply with a new empty
            // map.
            default:
            {
                this.callback.success(new HashMap<String,Object>());
                break;
            }
        }
    }
}
