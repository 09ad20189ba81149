package tls

import okhttp3.CipherSuite
import okhttp3.TlsVersion
import java.security.cert.Certificate

/**
 * A TLS handshake record (KeepAlivePrefs.getHandshake builds it from an SSLSession): the version, the
 * cipher suite, the local certificates, and the peer certificates, read once when first asked for.
 */
class Handshake(
    @JvmField val tlsVersion: TlsVersion,
    @JvmField val cipherSuite: CipherSuite,
    @JvmField val localCertificates: List<Certificate>,
    peerCertificatesFn: () -> List<Certificate>,
) {
    val peerCertificates: List<Certificate> by lazy { peerCertificatesFn() }
}
