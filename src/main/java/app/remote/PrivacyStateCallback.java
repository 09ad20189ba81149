/*
 * Relays a privacy state reply to the session's event sink as a phase3 privacyStateResult event.
 * The reply can arrive through either the function interface or the named getter method, and both
 * share one check.
 */
package app.remote;

public final class PrivacyStateCallback implements kotlin.jvm.functions.Function5<Object, Integer, Boolean, Boolean, String, kotlin.Unit> {
    public final RemoteControlSession session;

    public PrivacyStateCallback(RemoteControlSession session) {
        this.session = session;
    }

    public final void sendPrivacyState(Object playerEpoch, Integer localQueryId, Boolean enabled, Boolean privacyStateEligible, String privacyStateReason) {
        // A playerEpoch that is not a String makes this cast throw.
        String epoch = (String) playerEpoch;
        RemoteControlSession remoteControlSession = this.session;
        // A reply is dropped when the session is inactive, the epoch is null, or the epoch differs
        // from the session's current one, so answers meant for an earlier player never reach the
        // sink.
        if (remoteControlSession.active && epoch != null && epoch.equals(remoteControlSession.playerEpoch)) {
            // Null result fields are passed through unchanged as map values.
            remoteControlSession.eventSink.invoke(kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("type", "phase3"),
                new kotlin.Pair("kind", "privacyStateResult"),
                new kotlin.Pair("playerEpoch", epoch),
                new kotlin.Pair("localQueryId", localQueryId),
                new kotlin.Pair("privacyScreenEnabled", enabled),
                new kotlin.Pair("privacyStateEligible", privacyStateEligible),
                new kotlin.Pair("privacyStateReason", privacyStateReason)));
        }
    }

    /** The channel's privacy getter reply (RemoteControlAction mode 2). */
    public final void onPrivacyGetter(Object playerEpoch, Integer localQueryId, Boolean enabled, Boolean privacyStateEligible, String privacyStateReason) {
        sendPrivacyState(playerEpoch, localQueryId, enabled, privacyStateEligible, privacyStateReason);
    }

    @Override
    public kotlin.Unit invoke(Object playerEpoch, Integer localQueryId, Boolean enabled, Boolean privacyStateEligible, String privacyStateReason) {
        sendPrivacyState(playerEpoch, localQueryId, enabled, privacyStateEligible, privacyStateReason);
        return kotlin.Unit.INSTANCE;
    }
}
