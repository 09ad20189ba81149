package app.remote;

/**
 * Sends a privacyStateResult event only while the session is active and the epoch matches, so
 * replies from an earlier player are dropped.
 */
public final class PrivacyStateCallback implements core.Function5 {
    public final RemoteControlSession session;

    public PrivacyStateCallback(RemoteControlSession session) {
        this.session = session;
    }

    public final void sendPrivacyState(Object playerEpoch, Integer localQueryId, Boolean enabled, Boolean privacyStateEligible, String privacyStateReason) {
        String epoch = (String) playerEpoch;
        RemoteControlSession remoteControlSession = this.session;
        // A null epoch never matches and is dropped.
        if (remoteControlSession.active && epoch != null && epoch.equals(remoteControlSession.playerEpoch)) {
            remoteControlSession.eventSink.invoke(collections.MapUtils.toMap(
                new core.Pair2("type", "phase3"),
                new core.Pair2("kind", "privacyStateResult"),
                new core.Pair2("playerEpoch", epoch),
                new core.Pair2("localQueryId", localQueryId),
                new core.Pair2("privacyScreenEnabled", enabled),
                new core.Pair2("privacyStateEligible", privacyStateEligible),
                new core.Pair2("privacyStateReason", privacyStateReason)));
        }
    }
}
