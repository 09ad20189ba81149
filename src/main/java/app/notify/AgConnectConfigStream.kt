package app.notify

import android.content.Context
import com.huawei.agconnect.config.LazyInputStream
import java.io.InputStream

/** Supplies agconnect-services.json from the app's assets to AGConnect. */
internal class AgConnectConfigStream(context: Context) : LazyInputStream(context) {
    /**
     * Opened only when AGConnect asks for it; a missing asset throws from this call.
     */
    override fun get(ctx: Context): InputStream = ctx.assets.open("agconnect-services.json")
}
