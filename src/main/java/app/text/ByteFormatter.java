package app.text;

/** Outlined string helpers: prefix + value + suffix; the MD5 hex of a text. */
public final class ByteFormatter {
    private ByteFormatter() {}

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** MD5 of the UTF-8 bytes of [text], as 32 lowercase hex characters. */
    public static String md5(String text) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 255));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
