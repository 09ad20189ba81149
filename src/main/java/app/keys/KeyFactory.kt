package app.keys

import app.host.Host

/** Keys the dispatcher files a host's events under. */
class KeyFactory {
    companion object {
        @JvmStatic
        fun keyFor(host: Host): String = "host:" + host.name
    }
}
