package com.tencent.cylaza.protocol;

import json.JsonField;

/**
 * Short-lived credential for the upload; expiredTime comes from the server as given.
 */
public final class TmpCosSecretInfo {
    @JsonField(value = "tmp_secret_id")
    public String secretId;

    @JsonField(value = "tmp_secret_key")
    public String secretKey;

    @JsonField(value = "xcos_security_token")
    public String securityToken;

    @JsonField(value = "expired_time")
    public long expiredTime;
}
