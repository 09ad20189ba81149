// Stand-in for the ITLogin SDK's native crypto library (crypto.Crypto, a Go-mobile binding no
// registry serves): X25519 key pairs and shared keys, key derivation (HMAC-SHA256) and AES-GCM,
// done with the JDK. Keys and data travel as base64 strings, results as JSON where the SDK parses
// JSON; a failure gives "".
package crypto;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
  private Crypto() {}

  private static final Base64.Encoder B64 = Base64.getEncoder();
  private static final Base64.Decoder B64D = Base64.getDecoder();
  private static final Base64.Encoder B64URL = Base64.getUrlEncoder().withoutPadding();
  private static final Base64.Decoder B64URLD = Base64.getUrlDecoder();

  /** {"private_key": base64 32-byte scalar, "public_key": base64 32-byte u-coordinate}. */
  public static String newX25519KeyPair() throws Exception {
    KeyPair kp = KeyPairGenerator.getInstance("X25519").generateKeyPair();
    byte[] priv = ((java.security.interfaces.XECPrivateKey) kp.getPrivate()).getScalar().get();
    byte[] pub = toLittleEndian(((java.security.interfaces.XECPublicKey) kp.getPublic()).getU(), 32);
    JsonObject o = new JsonObject();
    o.addProperty("private_key", B64.encodeToString(priv));
    o.addProperty("public_key", B64.encodeToString(pub));
    return o.toString();
  }

  /** Base64 of the X25519 shared secret of a private and a peer public key. */
  public static String x25519SharedKey(String privateKey, String publicKey) throws Exception {
    KeyFactory kf = KeyFactory.getInstance("X25519");
    PrivateKey priv = kf.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, B64D.decode(privateKey)));
    PublicKey pub = kf.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, fromLittleEndian(B64D.decode(publicKey))));
    KeyAgreement ka = KeyAgreement.getInstance("X25519");
    ka.init(priv);
    ka.doPhase(pub, true);
    return B64.encodeToString(ka.generateSecret());
  }

  /**
   * Request {"main_label","master_key_label","shared_key","tags":[...]}: the master key is
   * HMAC(shared key, master_key_label | main_label), each tag's key HMAC(master key, tag).
   * Answer {"master_key": base64, "sub_keys": {tag: base64}}.
   */
  public static String deriveKeys(String requestJson) throws Exception {
    JsonObject req = new Gson().fromJson(requestJson, JsonObject.class);
    byte[] shared = B64D.decode(req.get("shared_key").getAsString());
    byte[] master = hmac(shared, req.get("master_key_label").getAsString() + "|" + req.get("main_label").getAsString());
    JsonObject subKeys = new JsonObject();
    JsonArray tags = req.getAsJsonArray("tags");
    for (JsonElement tag : tags) {
      subKeys.addProperty(tag.getAsString(), B64.encodeToString(hmac(master, tag.getAsString())));
    }
    JsonObject ret = new JsonObject();
    ret.addProperty("master_key", B64.encodeToString(master));
    ret.add("sub_keys", subKeys);
    return ret.toString();
  }

  /** AES-256-GCM of the UTF-8 text; base64url of nonce and cipher text, "" on failure. */
  public static String aesGCMEncryptData(String data, String key) {
    try {
      byte[] nonce = new byte[12];
      new SecureRandom().nextBytes(nonce);
      Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
      c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(B64D.decode(key), "AES"), new GCMParameterSpec(128, nonce));
      byte[] ct = c.doFinal(data.getBytes(StandardCharsets.UTF_8));
      byte[] out = new byte[12 + ct.length];
      System.arraycopy(nonce, 0, out, 0, 12);
      System.arraycopy(ct, 0, out, 12, ct.length);
      return B64URL.encodeToString(out);
    } catch (Exception e) {
      return "";
    }
  }

  /** Reverses aesGCMEncryptData; "" when the data does not open under the key. */
  public static String aesGCMDecryptData(String data, String key) {
    try {
      byte[] in = B64URLD.decode(data);
      Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
      c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(B64D.decode(key), "AES"), new GCMParameterSpec(128, in, 0, 12));
      return new String(c.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }

  /** HMAC-SHA256 of the UTF-8 message under the key. */
  public static byte[] hmac(byte[] key, String message) throws Exception {
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec(key, "HmacSHA256"));
    return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
  }

  private static byte[] toLittleEndian(BigInteger u, int size) {
    byte[] be = u.toByteArray();
    byte[] le = new byte[size];
    for (int i = 0; i < size && i < be.length; i++) le[i] = be[be.length - 1 - i];
    return le;
  }

  private static BigInteger fromLittleEndian(byte[] le) {
    byte[] be = new byte[le.length + 1];
    for (int i = 0; i < le.length; i++) be[le.length - i] = le[i];
    return new BigInteger(be);
  }
}
