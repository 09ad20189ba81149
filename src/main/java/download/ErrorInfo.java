/*
 * Holds an error code and message; fromMap rebuilds one from a decoded map, leaving missing keys
 * null.
 */
package download;

import java.util.Map;

public final class ErrorInfo {
    public Long code;
    public String msg;

    public static final ErrorInfo fromMap(Map<String, ? extends Object> map) {
        Long code;
        ErrorInfo errorInfo = new ErrorInfo();
        Object obj = map.get("code");
        if (obj == null) {
            code = null;
        } else {
            // The standard codec decodes values that fit 32 bits as Integer and larger ones as
            // Long, so both are widened: Integer 5 becomes 5L; other types throw
            // ClassCastException.
            long value = obj instanceof Integer ? ((Number) obj).intValue() : ((Long) obj).longValue();
            code = Long.valueOf(value);
        }
        errorInfo.code = code;
        errorInfo.msg = (String) map.get("msg");
        return errorInfo;
    }
}
