// Stand-in for the vivo push SDK (com.vivo.push, vendor SDK, not served): the client configuration.
package com.vivo.push;

public class PushConfig {
    public final boolean agreePrivacyStatement;

    private PushConfig(boolean agree) {
        agreePrivacyStatement = agree;
    }

    public static class Builder {
        private boolean agree;

        public Builder agreePrivacyStatement(boolean agree) {
            this.agree = agree;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(agree);
        }
    }
}
