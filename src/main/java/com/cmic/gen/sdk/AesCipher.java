/*
 * Static AES helpers over byte keys: encryptGcm and encryptCbc turn UTF-8 text into Base64
 * ciphertext, decryptCbc reverses encryptCbc when it is given the same key and IV, and
 * generateRandomBytes supplies 16 random bytes. Each cipher method catches every exception, prints
 * the stack trace and returns null, so callers must check for null.
 */
package com.cmic.gen.sdk;

import android.util.Base64;

import com.tencent.qmethod.pandoraex.monitor.e_2;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    //AES加密
    public static String encryptGcm(byte[] key, String data) {
        try {
            // The key must be 16, 24 or 32 bytes long; any other length makes cipher init throw,
            // which ends in a null return.
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            byte[] iv = Arrays.copyOf(key, 12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, gcmSpec);
            // NO_WRAP keeps the Base64 text on one line, unlike the DEFAULT flag used by the CBC
            // methods.
            return Base64.encodeToString(e_2.a(cipher, data.getBytes("utf-8")),Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //AES CBC加密，结果用BASE64编码
    public static String encryptCbc(byte[] key, String data, byte[] iv) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            // DEFAULT inserts line breaks into long output; decryptCbc decodes with the same flag,
            // so the two stay compatible.
            return Base64.encodeToString(e_2.a(cipher, data.getBytes("utf-8")), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //AES解密
    public static String decryptCbc(byte[] key, String data, byte[] iv) {
        try {
            byte[] encryptedData = Base64.decode(data, Base64.DEFAULT);
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
            byte[] result = e_2.a(cipher, encryptedData);
            return new String(result, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] generateRandomBytes() {
        // 16 bytes matches the AES block size, so the result fits as a CBC IV or as a 128-bit key.
        byte[] bytes = new byte[16];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);
        return bytes;
    }
}
