/*
 * Static helpers for the login flow: a signature over sorted parameters, MD5 hashing, row-array
 * JSON encoding of event and login records, compression of text and AES-CBC encryption of bytes.
 * The methods share no state and can be called in any order. Their types fit together: a
 * JSONArray's text can be compressed and the resulting bytes encrypted. Most failures are printed
 * and reported as null or an empty result rather than thrown.
 */
package com.zalvetia.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public abstract class LoginUtils {


    /**
     * Builds the signing string by writing each key directly followed by its value, with keys in
     * ascending String order and the "i7" key left out. It then signs the string with HMAC-SHA1
     * under secret. For {b=2, a=1, i7=x} the string is "a1b2". A null value appends "null", and
     * the method returns null if signing fails.
     */
    public static String getSign(Map<String, ?> params, String secret) {
        Set<String> keys = new TreeSet<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        // Sorted key/value pairs, without the "i7" entry
        for (String key : keys) {
            if (!"i7".equals(key)) {
                sb.append(key).append(params.get(key));
            }
        }
        OneKeyLoginLogger.logVerbose("ProcessLoginTask", "getSign stringSet", sb.toString());
        return hmacSha1(sb.toString(), secret);
    }

    /**
     * Returns the lowercase hex MD5 of src's bytes in the platform default charset, which is 32
     * characters long. It returns an empty string for empty input or when MD5 is unavailable.
     */
    public static String md5(String src) {
        if (StringUtils.isEmpty(src)) {
            return "";
        }
        String result = "";
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(src.getBytes());
            for (int b : hash) {
                // Masking with 255 maps a signed byte to 0..255, so -1 gives "ff". Single-digit
                // results are zero-padded, so 10 gives "0a", which keeps two characters per byte.
                String md5 = Integer.toHexString(b & 255);
                if (md5.length() == 1) {
                    md5 = "0" + md5;
                }
                result = result + md5;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the UTF-8 bytes of key as the HMAC-SHA1 key and signs the UTF-8 bytes of baseString.
     * Any failure, including a null or empty key, prints the exception and returns null.
     */
    private static String hmacSha1(String baseString, String key) {
        try {
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);
            byte[] digest = mac.doFinal(baseString.getBytes("UTF-8"));
            return HexUtils.encode(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Encodes each record as an inner array of eventType, eventTime, pageName, duration and
     * extraInfo in that fixed order, so meaning comes only from position. A row whose put throws
     * is left out rather than ending the list.
     */
    public static JSONArray recordsToJson(List<EventRecord> records) {
        JSONArray jsonRecords = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            EventRecord record = records.get(i);
            JSONArray rowArray = new JSONArray();
            try {
                rowArray.put(record.eventType);
                rowArray.put(record.eventTime);
                rowArray.put(record.pageName);
                rowArray.put(record.duration);
                rowArray.put(record.extraInfo);
                jsonRecords.put(rowArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return jsonRecords;
    }

    /**
     * Writes the UTF-8 bytes of input through GzipOutputStreamMonitor into an in-memory buffer and
     * returns the buffer's bytes, or null for empty input.
     */
    public static byte[] gzipCompress(String input) {
        if (StringUtils.isEmpty(input)) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        com.tencent.qmethod.pandoraex.monitor.GzipOutputStreamMonitor gzipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new com.tencent.qmethod.pandoraex.monitor.GzipOutputStreamMonitor(byteArrayOutputStream);
            gzipOutputStream.write(input.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed before the buffer is read, so anything it emits on close is in
            // the returned bytes. If the write failed, whatever reached the buffer is still
            // returned rather than null.
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        try {
            return byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Flushing and closing a ByteArrayOutputStream does not affect the array already
            // returned.
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        }
        return null;
    }


    // Rows after the first write "@" where a value equals the first row's
    public static JSONArray diffToJson(List<LoginRecord> records) {
        // Row 0 carries all 24 fields in full, and every later row keeps the same 24 positions so
        // columns line up. An empty list throws from get(0), outside the try, straight to the
        // caller.
        JSONArray jsonRecords = new JSONArray();
        LoginRecord baseRecord = records.get(0);
        for (int i = 0; i < records.size(); i++) {
            LoginRecord record = records.get(i);
            JSONArray rowArray = new JSONArray();
            try {
                if (i == 0) {
                    rowArray.put(record.sdkVersion);
                    rowArray.put(record.appId);
                    rowArray.put(record.simType);
                    rowArray.put(record.deviceModel);
                    rowArray.put(record.osVersion);
                    rowArray.put(record.carrier);
                    rowArray.put(record.locale);
                    rowArray.put(record.networkType);
                    rowArray.put(record.ipAddress);
                    rowArray.put(record.imsi);
                    rowArray.put(record.iccid);
                    rowArray.put(record.macAddress);
                    rowArray.put(record.batteryLevel);
                    rowArray.put(record.screenDensity);
                    rowArray.put(record.startTime);
                    rowArray.put(record.endTime);
                    rowArray.put(record.durationMs);
                    rowArray.put(record.retryCount);
                    rowArray.put(record.resultCode);
                    rowArray.put(record.errorMessage);
                    rowArray.put(record.stepIndex);
                    rowArray.put(record.token);
                    rowArray.put(record.pageCount);
                    rowArray.put(record.extra);
                } else {
                    // Object fields are compared with Objects.equals, so two nulls count as equal,
                    // while fields such as simType use ==. If the base appId is "A", a row with
                    // "A" writes "@" and a row with "B" writes "B".
                    if (Objects.equals(baseRecord.sdkVersion, record.sdkVersion)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.sdkVersion);
                    }
                    if (Objects.equals(baseRecord.appId, record.appId)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.appId);
                    }
                    if (baseRecord.simType == record.simType) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.simType);
                    }

                    // The deviceModel, osVersion, carrier and locale positions are always "@" in
                    // later rows, whatever the row holds, so their values come only from row 0.
                    rowArray.put("@");
                    rowArray.put("@");
                    rowArray.put("@");

                    rowArray.put("@");


                    if (Objects.equals(baseRecord.networkType, record.networkType)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.networkType);
                    }

                    if (Objects.equals(baseRecord.ipAddress, record.ipAddress)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.ipAddress);
                    }

                    if (Objects.equals(baseRecord.imsi, record.imsi)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.imsi);
                    }
                    if (Objects.equals(baseRecord.iccid, record.iccid)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.iccid);
                    }


                    if (Objects.equals(baseRecord.macAddress, record.macAddress)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.macAddress);
                    }

                    if (baseRecord.batteryLevel == record.batteryLevel) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.batteryLevel);
                    }
                    if (baseRecord.screenDensity == record.screenDensity) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.screenDensity);
                    }

                    // The start time, end time and duration are always written in full, never
                    // replaced by "@".
                    rowArray.put(record.startTime);
                    rowArray.put(record.endTime);
                    rowArray.put(record.durationMs);

                    if (baseRecord.retryCount == record.retryCount) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.retryCount);
                    }

                    if (baseRecord.resultCode == record.resultCode) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.resultCode);
                    }

                    if (Objects.equals(baseRecord.errorMessage, record.errorMessage)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.errorMessage);
                    }


                    if (baseRecord.stepIndex == record.stepIndex) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.stepIndex);
                    }
                    if (Objects.equals(baseRecord.token, record.token)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.token);
                    }


                    if (baseRecord.pageCount == record.pageCount) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.pageCount);
                    }

                    if (Objects.equals(baseRecord.extra, record.extra)) {
                        rowArray.put("@");
                    } else {
                        rowArray.put(record.extra);
                    }


                }
                // A row that throws while being built is dropped, so the rows after it move up one
                // index.
                jsonRecords.put(rowArray);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return jsonRecords;
    }

    /**
     * Sets up AES in CBC mode with PKCS5 padding, using the default-charset bytes of AES_KEY and
     * IV. The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws and null is
     * returned. For example, a 16-character ASCII key selects AES-128 and a 32-character one
     * AES-256.
     */
    public static byte[] aesCbcEncrypt(byte[] inputBytes, String AES_KEY, String IV) {
        try {
            SecretKeySpec keyS = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyS, iv);

            // The cipher must already be initialised in encrypt mode when it is passed here, and
            // this call's result is returned as it is.
            byte[] ciphertext = com.tencent.qmethod.pandoraex.monitor.e_2.a(cipher, inputBytes);
            return ciphertext;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
