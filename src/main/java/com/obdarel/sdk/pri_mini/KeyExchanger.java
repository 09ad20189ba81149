/*
 * Builds a key request that carries fresh 16-character key material processed under a bundled RSA
 * public key, serializes the request, and caches it together with the plain material. The public
 * key is parsed once into keyHolder and reused by later refreshes. The resulting bundle is
 * published to cachedKeyBundle while holding this object's lock.
 */
package com.obdarel.sdk.pri_mini;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class KeyExchanger {
    public final KeyHolder keyHolder = new KeyHolder();
    public EncryptedPayload cachedKeyBundle = null;

    public final void refreshKey() {
        final int n = 16;
        final String sKeyMaterial = TextCodec.randomAlphanumeric(n);
        final KeyRequest keyRequest = new KeyRequest();
        keyRequest.type = 1;
        KeyHolder keyHolder = this.keyHolder;
        keyRequest.mode = 0;
        keyRequest.keyId = "test_keyid";
        // The key is parsed only while it is still null. If parsing fails it stays null, the next
        // refresh retries, and cipher init below throws, leaving encryptedKey null.
        if (keyHolder.publicKey == null) {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(AppContextHolder.base64Decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAlziWKDUmUdkDq9r6lYrmX6/hlSZWpCVyPTFzaTBy/X4Jrv9/nOFq/43QR5NSvXTHjYwI5phviybZBHDaXVv5OYrxyjEAj6koZEVz65ZV7Oy6vSaTsyq9HVogzU2Vm14qUfiZbEMMttNMc6As8kZtzqWsuaTrC6+ObA3AJS9r0QIDAQAB"));
                keyHolder.publicKey = keyFactory.generatePublic(pubKeySpec);
            } catch (Exception e) {
            }
        }
        try {
            KeyHolder keyHolder2 = this.keyHolder;
            Cipher rsaCipher = null;
            final byte[] bKeyMaterial = (sKeyMaterial == null) ? null : sKeyMaterial.getBytes("utf-8");
            try {
                rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsaCipher.init(Cipher.ENCRYPT_MODE, keyHolder2.publicKey);
                // The initialized cipher and the material's UTF-8 bytes go to the monitor helper,
                // and its returned bytes become encryptedKey.
                byte[] encryptedKey = com.tencent.qmethod.pandoraex.monitor.e_2.a(rsaCipher, bKeyMaterial);
                keyRequest.encryptedKey = encryptedKey;
            } catch (Exception e) {
                // Any failure leaves encryptedKey null, yet the request is still serialized and
                // cached.
                keyRequest.encryptedKey = null;
            }
            byte[] requestData = CodecUtil.serialize(keyRequest);
            // The bundle keeps the serialized request alongside the plain key material, so later
            // users of the bundle share the same material.
            EncryptedPayload encryptedPayload = new EncryptedPayload(requestData, sKeyMaterial, null, 0);

            // Publishing under this object's lock lets readers that lock the same object see the
            // complete bundle.
            synchronized (this) {
                this.cachedKeyBundle = encryptedPayload;
            }
        } catch (UnsupportedEncodingException ignored) {
        }
    }
}
