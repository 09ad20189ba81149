package Ba

import android.net.http.SslCertificate
import io.flutter.plugin.common.MessageCodec

/**
 * Host side of webview_flutter's SslCertificate.DName API (ConfigParams.setUpSslCertificateDNameApi):
 * the common, distinguished, organization and organizational-unit names of a certificate's name.
 */
open class SslCertificateDNameHandler(@JvmField val registrar: Registrar?) {
    /** Gives the codec that carries the proxy instances between Dart and the host. */
    interface Registrar {
        fun getCodec(): MessageCodec<Any?>
    }

    open fun getCName(dName: SslCertificate.DName): String = dName.cName

    open fun getDName(dName: SslCertificate.DName): String = dName.dName

    open fun getOName(dName: SslCertificate.DName): String = dName.oName

    open fun getUName(dName: SslCertificate.DName): String = dName.uName
}
