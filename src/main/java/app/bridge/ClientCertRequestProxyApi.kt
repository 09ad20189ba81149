package app.bridge

import Ba.SslCertificateDNameHandler
import android.webkit.ClientCertRequest
import java.security.PrivateKey
import java.security.cert.X509Certificate

/**
 * Host side of webview_flutter's ClientCertRequest API (OrientationUtils.setUpMessageHandlers): a
 * WebView's request for a client certificate is cancelled, ignored or answered with a key and chain.
 */
open class ClientCertRequestProxyApi(@JvmField val registrar: SslCertificateDNameHandler.Registrar?) {
    open fun cancel(request: ClientCertRequest) = request.cancel()

    open fun ignore(request: ClientCertRequest) = request.ignore()

    open fun proceed(request: ClientCertRequest, privateKey: PrivateKey, chain: List<X509Certificate>) =
        request.proceed(privateKey, chain.toTypedArray())
}
