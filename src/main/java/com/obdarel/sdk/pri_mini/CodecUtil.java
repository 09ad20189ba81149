package com.obdarel.sdk.pri_mini;

import com.tencent.obdarel.sdk.base.ErrorHolder;
import com.tencent.obdarel.sdk.base.StoreHolder;

/**
 * Helpers of the overseas report path: message codec (null when a message cannot be written or
 * bytes do not decode), gzip and the body cipher (the domestic SDK's: AES keyed by the SHA-256 of
 * the secret), system properties, the cached CPU facts and the SDK version. The encoded-string
 * keys other files read from this holder, and their decoder, are not written.
 */
public final class CodecUtil {
    public static final String versionName = "1.0.0";
    public static long cpuMaxFreq;
    public static Integer cpuCoreCount;

    private CodecUtil() {
    }

    public static byte[] encodeMessage(ProtoMessage message) {
        if (message == null) {
            return null;
        }
        try {
            ProtoWriter writer = new ProtoWriter();
            message.writeTo(writer);
            return writer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] serialize(ProtoMessage message) {
        return encodeMessage(message);
    }

    public static Payload parseMessage(byte[] bytes, ProtoMessage template) {
        if (bytes == null || template == null) {
            return null;
        }
        try {
            ProtoMessage message = template.getClass().getDeclaredConstructor().newInstance();
            ProtoReader reader = new ProtoReader(bytes);
            reader.in.encoding = "UTF-8";
            message.readFrom(reader);
            return message;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] compress(byte[] data) throws java.io.IOException {
        return StoreHolder.compress(data);
    }

    public static byte[] decompress(byte[] data) {
        return StoreHolder.decompress(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return StoreHolder.encrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return StoreHolder.decrypt(data, key);
    }

    public static String getSystemProperty(String key) {
        return ErrorHolder.getSystemProperty(key);
    }

    /** value with bit index set when on, cleared otherwise. */
    public static int setBit(int value, int index, boolean on) {
        return on ? value | (1 << index) : value & ~(1 << index);
    }

    /** The locales of the context's configuration; the default locale when there is no context. */
    public static LocaleList2 getLocaleList(android.content.Context context) {
        LocaleList2 list = new LocaleList2();
        if (context == null) {
            list.locales.add(java.util.Locale.getDefault());
            return list;
        }
        android.os.LocaleList locales = context.getResources().getConfiguration().getLocales();
        for (int i = 0; i < locales.size(); i++) {
            list.locales.add(locales.get(i));
        }
        return list;
    }
}
