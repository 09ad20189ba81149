// Stand-in for the Android keystore ("AndroidKeyStore" and "AndroidKeyStoreBCWorkaround" JCA
// providers), a device service the JVM host lacks. Keys live in this process's memory: RSA key
// pairs are made by the JDK from a KeyGenParameterSpec and kept under its alias with a certificate
// carrying the public key; the RSA cipher is the JDK's.
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class AndroidKeyStoreStandIn {
  /**
   * Unlike the device keystore, whose keys outlive the process, every entry here lives in this
   * static map and is lost when the JVM exits.
   */
  private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

  private AndroidKeyStoreStandIn() {}

  private static final class Entry {
    final PrivateKey privateKey;
    final Certificate certificate;

    Entry(PrivateKey privateKey, Certificate certificate) {
      this.privateKey = privateKey;
      this.certificate = certificate;
    }
  }

  /** Registers the two providers unless the host has them. */
  public static synchronized void installIfMissing() {
    if (Security.getProvider("AndroidKeyStore") == null) {
      Provider store = new Provider("AndroidKeyStore", "1.0", "Android keystore stand-in") {};
      store.put("KeyStore.AndroidKeyStore", Store.class.getName());
      store.put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
      Security.addProvider(store);
    }
    if (Security.getProvider("AndroidKeyStoreBCWorkaround") == null) {
      Provider ciphers = new Provider("AndroidKeyStoreBCWorkaround", "1.0", "Android keystore cipher stand-in") {};
      ciphers.put("Cipher.RSA/ECB/PKCS1Padding", RsaCipher.class.getName());
      Security.addProvider(ciphers);
    }
  }

  /** A certificate that carries the key pair's public key. */
  static final class KeyCertificate extends Certificate {
    private final PublicKey publicKey;
    private final String subject;

    KeyCertificate(PublicKey publicKey, String subject) {
      super("X.509");
      this.publicKey = publicKey;
      this.subject = subject;
    }

    @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
    /**
     * Both verify overloads accept any key without checking a signature, and getEncoded gives the
     * public key's encoding rather than a DER certificate as the device keystore's X.509
     * certificate does.
     */
    @Override public void verify(PublicKey key) {}
    @Override public void verify(PublicKey key, String sigProvider) {}
    @Override public PublicKey getPublicKey() { return publicKey; }
    @Override public String toString() { return "KeyCertificate[" + subject + "]"; }
  }

  public static final class Store extends KeyStoreSpi {
    /**
     * The private key returned is the JDK's own key, so its getEncoded yields the key bytes; the
     * device keystore hands out a key whose material cannot be exported.
     */
    @Override public Key engineGetKey(String alias, char[] password) {
      Entry entry = ENTRIES.get(alias);
      return entry == null ? null : entry.privateKey;
    }
    @Override public Certificate[] engineGetCertificateChain(String alias) {
      Entry entry = ENTRIES.get(alias);
      return entry == null ? null : new Certificate[] {entry.certificate};
    }
    @Override public Certificate engineGetCertificate(String alias) {
      Entry entry = ENTRIES.get(alias);
      return entry == null ? null : entry.certificate;
    }
    /**
     * Gives the time of this call rather than the time the key was made, unlike the device
     * keystore, which records a creation date.
     */
    @Override public Date engineGetCreationDate(String alias) { return ENTRIES.containsKey(alias) ? new Date() : null; }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
      ENTRIES.put(alias, new Entry((PrivateKey) key, chain[0]));
    }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
      throw new UnsupportedOperationException("encoded keys are not imported");
    }
    /**
     * Rejects trusted-certificate entries, which the device keystore does store; accordingly
     * engineIsCertificateEntry is false for every alias.
     */
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
      throw new UnsupportedOperationException("certificate entries are not kept");
    }
    @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
    @Override public int engineSize() { return ENTRIES.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) {
      for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
        if (e.getValue().certificate.equals(cert)) return e.getKey();
      }
      return null;
    }
    @Override public void engineStore(OutputStream stream, char[] password) {}
    @Override public void engineLoad(InputStream stream, char[] password) {}
  }

  public static final class RsaGenerator extends KeyPairGeneratorSpi {
    private KeyGenParameterSpec spec;

    @Override public void initialize(int keysize, SecureRandom random) {
      throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
    }

    @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
      if (!(params instanceof KeyGenParameterSpec)) {
        throw new InvalidAlgorithmParameterException("Unsupported params class: " + params);
      }
      spec = (KeyGenParameterSpec) params;
    }

    /**
     * Only the key size (2048 when the spec's size is not positive), the alias and the certificate
     * subject are read from the spec. Its purposes, paddings and user-authentication settings are
     * never enforced, unlike on the device. A second pair made under the same alias replaces the
     * first.
     */
    @Override public KeyPair generateKeyPair() {
      try {
        KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        jdk.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
        KeyPair pair = jdk.generateKeyPair();
        ENTRIES.put(spec.getKeystoreAlias(),
            new Entry(pair.getPrivate(), new KeyCertificate(pair.getPublic(), String.valueOf(spec.getCertificateSubject()))));
        return pair;
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static final class RsaCipher extends CipherSpi {
    private final Cipher delegate;

    public RsaCipher() throws Exception {
      delegate = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
    }

    @Override protected void engineSetMode(String mode) {}
    @Override protected void engineSetPadding(String padding) throws NoSuchPaddingException {}
    @Override protected int engineGetBlockSize() { return delegate.getBlockSize(); }
    @Override protected int engineGetOutputSize(int inputLen) { return delegate.getOutputSize(inputLen); }
    @Override protected byte[] engineGetIV() { return delegate.getIV(); }
    @Override protected AlgorithmParameters engineGetParameters() { return delegate.getParameters(); }
    @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
      delegate.init(opmode, key, random);
    }
    @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
      delegate.init(opmode, key, params, random);
    }
    @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws java.security.InvalidKeyException, InvalidAlgorithmParameterException {
      delegate.init(opmode, key, params, random);
    }
    @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return delegate.update(input, offset, len); }
    @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) throws ShortBufferException {
      return delegate.update(input, offset, len, output, outputOffset);
    }
    @Override protected byte[] engineDoFinal(byte[] input, int offset, int len) throws IllegalBlockSizeException, BadPaddingException {
      return delegate.doFinal(input, offset, len);
    }
    @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
      return delegate.doFinal(input, offset, len, output, outputOffset);
    }
    @Override protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, java.security.InvalidKeyException {
      return delegate.wrap(key);
    }
    @Override protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type)
        throws java.security.InvalidKeyException, java.security.NoSuchAlgorithmException {
      return delegate.unwrap(wrappedKey, algorithm, type);
    }
  }
}
