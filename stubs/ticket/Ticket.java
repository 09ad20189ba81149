// Stand-in for the ITLogin SDK's native ticket library (ticket.Ticket, a Go-mobile binding no
// registry serves): makes the one-time login codes a system (sysID) accepts from a ticket or from
// a code the login server issued, with the domain's up key and the server-corrected time.
// A code is "v1.<seconds>.<base64url HMAC-SHA256>"; a failure gives "".
package ticket;

import crypto.Crypto;
import java.util.Base64;

public final class Ticket {
  private Ticket() {}

  /**
   * A code made on the device from the ticket (no server round trip): the ticket's signature,
   * sealed with the down key, is opened, and the signed ticket is signed again for the system.
   */
  public static String derive(String ticket, String downKey, String upKey, String sysID, String url, String domain, long ts) {
    int dot = ticket.lastIndexOf('.');
    if (dot < 0) return "";
    String signature = Crypto.aesGCMDecryptData(ticket.substring(dot + 1), downKey);
    if (signature.isEmpty()) return "";
    String signed = ticket.substring(0, dot + 1) + signature;
    return sign(upKey, "derive\n" + domain + "\n" + sysID + "\n" + url + "\n" + ts + "\n" + signed, ts);
  }

  /** A code from the server's code: it opens under the down key, and is signed again with the up key. */
  public static String process(String code, String downKey, String upKey, String sysID, String url, long ts) {
    String opened = Crypto.aesGCMDecryptData(code, downKey);
    if (opened.isEmpty()) return "";
    return sign(upKey, "process\n" + sysID + "\n" + url + "\n" + ts + "\n" + opened, ts);
  }

  private static String sign(String key, String message, long ts) {
    try {
      byte[] mac = Crypto.hmac(Base64.getDecoder().decode(key), message);
      return "v1." + ts + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(mac);
    } catch (Exception e) {
      return "";
    }
  }
}
