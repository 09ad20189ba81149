/*
 * Extracts timestamp, version and custom data from either a JSON string or a certificate array.
 * With a chain present, the first PEM entry is parsed through CertificateUtils.parseAttestation,
 * which receives this object; without a chain, the string constructor reads the three values
 * directly from JSON. Fields start at -1, -1, "" and null. Failures are swallowed, so bad input
 * leaves those starting values or partial ones.
 */
package com.obdarel.sdk.pri_mini;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignatureInfo {
    public static final String keyCertChain;
    public static final String keyCustom;
    public static final String keyExtra;
    public static final String keyTimestamp;
    public static final String keyVersion;
    public ArrayList certChain;
    public String extraData;
    public long timestamp;
    public int version;

    static {
        // The JSON key names are decoded once at class load; both constructors read and write with
        // these same keys.
        keyExtra = CodecUtil.decode(CodecUtil.ENCODED_KEY_EXTRA);
        keyTimestamp = CodecUtil.decode(CodecUtil.ENCODED_KEY_TIMESTAMP);
        keyCustom = CodecUtil.decode(CodecUtil.ENCODED_KEY_CUSTOM);
        keyVersion = CodecUtil.decode(CodecUtil.ENCODED_KEY_VERSION);
        keyCertChain = CodecUtil.decode(CodecUtil.ENCODED_KEY_CERT_CHAIN);
    }

    public SignatureInfo(String str) {
        this.timestamp = -1;
        this.version = -1;
        this.extraData = "";
        this.certChain = null;
        try {
            JSONObject json = new JSONObject(str);
            // Whether the chain key is present chooses the path: with it, the first certificate is
            // parsed, and without it, the flat values are read.
            if (json.has(keyCertChain)) {
                JSONArray chainArray = json.optJSONArray(keyCertChain);
                chainArray.length();
                this.certChain = new ArrayList();
                for (int i = 0; i < chainArray.length(); i++) {
                    this.certChain.add(chainArray.getString(i));
                }
                // Only entry 0 is parsed, from its string bytes. An empty array makes get(0)
                // throw, leaving certChain as an empty list with the other fields at their
                // starting values.
                X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(((String) this.certChain.get(0)).getBytes()));
                try {
                    // Attestation parse failures are ignored, so the chain is still kept and the
                    // fields stay as they are.
                    CertificateUtils.parseAttestation(certificate, this);
                } catch (Exception unused) {
                }
                json.put(keyCustom, this.extraData);
                json.put(keyVersion, this.version);
                json.put(keyTimestamp, this.timestamp);
                json.toString();
                return;
            }
            // The opt readers return 0 or "" for missing keys, so an absent timestamp becomes 0
            // rather than -1.
            this.timestamp = json.optLong(keyTimestamp);
            this.version = json.optInt(keyVersion);
            this.extraData = json.optString(keyCustom);
            json.optString(keyExtra);
        } catch (Exception ignored) {
        }
    }

    public SignatureInfo(Certificate[] certificates) {
        this.timestamp = -1;
        this.version = -1;
        this.extraData = "";
        this.certChain = null;
        // A null array leaves every field at its starting value, with certChain null.
        if (certificates == null) {
            return;
        }
        try {
            ArrayList pemList = new ArrayList();
            JSONArray pemArray = new JSONArray();
            for (int i = 0; i < certificates.length; i++) {
                Certificate certificate = certificates[i];
                Base64.encodeToString(certificate.getEncoded(), 2);
                String pem = CertificateUtils.toPem(certificate);
                // Only index 0 is cast to X509Certificate and parsed; a failed cast ends in the
                // outer catch with certChain still null.
                if (i == 0) {
                    X509Certificate x509Certificate = (X509Certificate) certificate;
                    try {
                        CertificateUtils.parseAttestation(x509Certificate, this);
                    } catch (Exception unused) {
                    }
                }
                pemArray.put(pem);
                pemList.add(pem);
            }
            // certChain is assigned only after every certificate converts, so a failure midway
            // leaves it null.
            this.certChain = pemList;
            JSONObject json = new JSONObject();
            json.put(keyCertChain, pemArray);
            json.put(keyCustom, this.extraData);
            json.put(keyVersion, this.version);
            json.put(keyTimestamp, this.timestamp);
            json.toString();
        } catch (Exception ignored) {
        }
    }
}
