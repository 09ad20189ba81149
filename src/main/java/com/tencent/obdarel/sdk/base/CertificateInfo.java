/*
 * Extracts token, version and timestamp for a certificate chain, taken either from an X.509 chain
 * or from a JSON string. JSON that holds the certificates key is treated like a chain: its first
 * entry is parsed as X.509, and CertificateHelperEx.fillFromCertificate fills the fields. JSON
 * without that key supplies the three fields directly. Exceptions are swallowed, so callers must
 * check for the defaults.
 */
package com.tencent.obdarel.sdk.base;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CertificateInfo {
    public ArrayList certificates = null;
    public String token = "";
    /**
     * -1 marks a value that was never filled; the plain JSON branch instead defaults missing keys
     * to 0, so there an absent timestamp reads as 0.
     */
    public long timestamp = -1;
    public int version = -1;

    public static final String tokenKey = ConstantStringsEx.get(ConstantStringsEx.TOKEN_KEY);
    public static final String versionKey = ConstantStringsEx.get(ConstantStringsEx.VERSION_KEY);
    public static final String timestampKey = ConstantStringsEx.get(ConstantStringsEx.TIMESTAMP_KEY);
    public static final String extraKey = ConstantStringsEx.get(ConstantStringsEx.EXTRA_KEY);
    public static final String certificatesKey = ConstantStringsEx.get(ConstantStringsEx.CERTIFICATES_KEY);

    public CertificateInfo(String info) {
        String key;
        try {
            JSONObject json = new JSONObject(info);
            key = certificatesKey;
            if (!json.has(key)) {
                timestamp = json.optLong(timestampKey, 0);
                version = json.optInt(versionKey, 0);
                token = json.optString(tokenKey, "");
                json.optString(extraKey, "");
            } else {
                // If the value is not an array, optJSONArray gives null and arr.length() throws
                // into the outer catch, which leaves certificates as an empty list rather than
                // null.
                JSONArray arr = json.optJSONArray(key);
                certificates = new ArrayList();
                for (int i = 0; i < arr.length(); i++) {
                    certificates.add(arr.getString(i));
                }
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                X509Certificate certificate = null;
                // Only the first entry is parsed; an empty array makes get(0) throw, and the catch
                // below leaves the three fields at their defaults.
                certificate = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(((String) certificates.get(0)).getBytes()));
                try {
                    CertificateHelperEx.fillFromCertificate(certificate, this);
                } catch (Exception ignored) {
                    // the fields keep their defaults
                }
                json.put(tokenKey, token);
                json.put(versionKey, version);
                json.put(timestampKey, timestamp);
                json.toString();
            }
        } catch (Exception e) {
            // malformed input leaves the defaults
        }
    }

    public CertificateInfo(Certificate[] chain) {
        if (chain != null) {
            try {
                ArrayList list = new ArrayList();
                JSONArray arr = new JSONArray();
                for (int i = 0; i < chain.length; i++) {
                    Certificate certificate = chain[i];
                    Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
                    String encoded = CertificateHelperEx.encodeCertificate(certificate);
                    // Only the leaf certificate at index 0 fills the fields; if it is not an
                    // X509Certificate, the cast throws outside the inner try and the outer catch
                    // leaves certificates null.
                    if (i == 0) {
                        X509Certificate x509Certificate = (X509Certificate) certificate;
                        try {
                            CertificateHelperEx.fillFromCertificate(x509Certificate, this);
                        } catch (Exception ignored) {
                            // the fields keep their defaults
                        }
                    }
                    arr.put(encoded);
                    list.add(encoded);
                }
                // Set only after every certificate has encoded, so a failure partway through
                // leaves certificates null.
                certificates = list;
                JSONObject json = new JSONObject();
                json.put(certificatesKey, arr);
                json.put(tokenKey, token);
                json.put(versionKey, version);
                json.put(timestampKey, timestamp);
                json.toString();
            } catch (Exception e) {
                // unreadable certificates leave the defaults
            }
        }
    }
}
