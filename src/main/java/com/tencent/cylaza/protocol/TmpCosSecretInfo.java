/*
 * Temporary credentials from the server: a secret id, a secret key, a security token and the time
 * they expire.
 */
package com.tencent.cylaza.protocol;

import com.google.gson.annotations.SerializedName;

public final class TmpCosSecretInfo {
    @SerializedName(value = "tmp_secret_id")
    public String secretId;

    @SerializedName(value = "tmp_secret_key")
    public String secretKey;

    @SerializedName(value = "xcos_security_token")
    public String securityToken;

    @SerializedName(value = "expired_time")
    public long expiredTime;
}
