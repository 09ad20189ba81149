/*
 * Records what a peer reported: two privacy-screen flags, whether it declared an xdesk version,
 * and, for each parsed number (envelope version, capability word, privacy-screen word), a presence
 * flag beside the value. Each value defaults to 0 when absent, and xdeskParseValid defaults to
 * true. The companion makes copies with privacyScreenEnabled set to null and every other field
 * kept.
 */
package app.remote.input

data class PeerInfo(
    val privacyScreen: Boolean,
    val privacyScreenEnabled: Boolean?,
    val declaredXdeskVersion: Boolean,
    val envelopeVersionPresent: Boolean = false,
    val envelopeVersion: Long = 0,
    val capabilityWordPresent: Boolean =
        false,
    val capabilityWord: Long = 0,
    val privacyScreenWordPresent: Boolean =
        false,
    val privacyScreenWord: Long = 0,
    val capabilityWord0Present: Boolean =
        false,
    val privacyScreenWord0Present: Boolean =
        false,
    val xdeskParseValid: Boolean =
        true
) {
    /**
     * Labels the output Peer(...) instead of the class name and lists every field.
     */
    override fun toString(): String =
        "Peer(privacyScreen=$privacyScreen, privacyScreenEnabled=$privacyScreenEnabled" +
                ", declaredXdeskVersion=$declaredXdeskVersion" +
                ", envelopeVersionPresent=$envelopeVersionPresent, envelopeVersion=$envelopeVersion" +
                ", capabilityWordPresent=$capabilityWordPresent, capabilityWord=$capabilityWord" +
                ", privacyScreenWordPresent=$privacyScreenWordPresent, privacyScreenWord=$privacyScreenWord" +
                ", capabilityWord0Present=$capabilityWord0Present" +
                ", privacyScreenWord0Present=$privacyScreenWord0Present" +
                ", xdeskParseValid=$xdeskParseValid)"

    /** The reply's names in RemoteControlAction: its privacy value, and whether it declared the xdesk state. */
    val privacyEnabled: Boolean? get() = privacyScreenEnabled
    val stateChanged: Boolean get() = declaredXdeskVersion

    companion object {
        /** The peer state told to the session (privacy goes its own way). */
        @JvmStatic
        fun copyOf(peer: PeerInfo): PeerInfo = withoutPrivacyScreenEnabled(peer)


        /**
         * Uses the data-class copy, so only privacyScreenEnabled changes; copyOf is this same
         * call.
         */
        fun withoutPrivacyScreenEnabled(
            peer: PeerInfo
        ): PeerInfo =
            peer.copy(
                privacyScreenEnabled =
                    null
            )
    }
}
