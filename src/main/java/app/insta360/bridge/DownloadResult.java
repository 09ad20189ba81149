/*
 * Loads and saves a keyed index of entries, each an integer id, a string key and metadata, to the
 * two files held in an N_2, and checks each load against a format version, an optional encryption
 * flag and a summed hash. Callers fill a HashMap and a SparseArray through e, mark edits through h
 * or f, and persist through c, which rewrites through a only while the changed flag is set. a
 * always writes version 2 unencrypted, so the cipher and key are used only when loading. abort
 * reads the same Object fields as other types, and buildMetadata separately builds the result map
 * for a finished download.
 */
package app.insta360.bridge;

import android.util.SparseArray;

import androidx.recyclerview.widget.N_2;

import b1.F_2;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.bytes.J_2;

public final class DownloadResult implements f1.k_2 {
    /**
     * Set by h and f, cleared only after a finishes a write, and expected false when e starts; in
     * abort it instead stops a second run.
     */
    public boolean changed;
    public Object cipher;
    public Object secretKeySpec;
    public Object files;
    /**
     * Kept between writes so the f1.o_2 wrapper is created once and then pointed at each new
     * stream.
     */
    public Object bufferedOutput;

    @Override
    public void g() {
        N_2 paths = (N_2) this.files;
        ((File) paths.c).delete();
        ((File) paths.d).delete();
    }

    @Override
    public boolean b() {
        N_2 paths = (N_2) this.files;
        // Either file counts, since e can load from d alone by renaming it over c.
        return ((File) paths.c).exists() || ((File) paths.d).exists();
    }

    @Override
    public void h(f1.i_2 entry) {
        changed = true;
    }

    @Override
    public void f(f1.i_2 entry, boolean added) {
        changed = true;
    }

    @Override
    public void e(HashMap cachedContent, SparseArray cachedContentIds) {
        g4.d_2.u(!changed);
        Cipher cipher = (Cipher) this.cipher;
        N_2 paths = (N_2) files;
        File file = (File) paths.c;
        // backup and file are the same path c; when d is present it takes precedence.
        File backup = (File) paths.c;
        File tempFile = (File) paths.d;
        if (!file.exists() && !tempFile.exists()) {
            return;
        }
        DataInputStream input = null;
        read:
        try {
            // A leftover d replaces c before reading, so the read always uses c.
            if (tempFile.exists()) {
                backup.delete();
                tempFile.renameTo(backup);
            }
            BufferedInputStream fileInput = new BufferedInputStream(new FileInputStream(backup));
            input = new DataInputStream(fileInput);
            int version = input.readInt();
            // Only versions 0, 1 and 2 are readable; any other value discards the index below.
            if (version < 0 || version > 2) {
                break read;
            }
            // Bit 0 of the flags word marks an encrypted body that starts with a 16-byte IV.
            if ((input.readInt() & 1) != 0) {
                if (cipher == null) {
                    break read;
                }
                byte[] iv = new byte[16];
                input.readFully(iv);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                try {
                    // Mode 2 is Cipher.DECRYPT_MODE; key or IV errors leave as
                    // IllegalStateException, so the clearing and deleting after the try does not
                    // run for them.
                    cipher.init(2, (SecretKeySpec) secretKeySpec, ivParameterSpec);
                } catch (InvalidKeyException e) {
                    throw new IllegalStateException(e);
                } catch (InvalidAlgorithmParameterException e) {
                    throw new IllegalStateException(e);
                }
                // Wrapping fileInput after the IV has been read decrypts everything that follows
                // the flags and IV.
                CipherInputStream cipherInputStream =
                        new CipherInputStream(fileInput, cipher);
                input = new DataInputStream(cipherInputStream);
            }
            int entryCount = input.readInt();
            int hashCode = 0;
            for (int i = 0; i < entryCount; i++) {
                f1.i_2 e = readEntry(version, input);
                String key = e.b;
                // Entries go into both maps as they are read, so a later failure must clear them
                // below.
                cachedContent.put(key, e);
                cachedContentIds.put(e.a, key);
                // The sum wraps on int overflow, and a writes the same wrapped sum.
                hashCode += hashEntry(e, version);
            }
            int storedHashCode = input.readInt();
            // Success also needs the stream to end right after the hash, so trailing bytes count
            // as corruption.
            if (storedHashCode == hashCode && input.read() == -1) {
                return;
            }
        } catch (IOException ignored) {
        } finally {
            F_2.h(input);
        }
        // Reached on an unknown version, a missing cipher, an IOException or a hash or length
        // mismatch: both maps are emptied and both files deleted.
        cachedContent.clear();
        cachedContentIds.clear();
        backup.delete();
        tempFile.delete();
    }

    @Override
    public void c(HashMap cachedContent) throws IOException {
        if (changed) {
            a(cachedContent);
        }
    }

    @Override
    public void d(long dumpTo) {
    }

    @Override
    public void a(HashMap cachedContent) throws IOException {
        N_2 paths = (N_2) files;
        DataOutputStream output = null;
        try {
            b1.a_2 fileOutput = paths.P();
            // The first write creates the wrapper around the new stream; later writes rebind the
            // existing one.
            f1.o_2 buffered = (f1.o_2) bufferedOutput;
            if (buffered == null) {
                bufferedOutput = new f1.o_2(fileOutput);
            } else {
                buffered.a(fileOutput);
            }
            f1.o_2 out = (f1.o_2) bufferedOutput;
            output = new DataOutputStream(out);
            // Version 2 with flags 0, so the file is never encrypted and e reads it back through
            // its version-2 branches.
            output.writeInt(2);
            output.writeInt(0);
            output.writeInt(cachedContent.size());
            Iterator iterator = cachedContent.values().iterator();
            int entryHashCode = 0;
            while (iterator.hasNext()) {
                f1.i_2 e = (f1.i_2) iterator.next();
                output.writeInt(e.a);
                output.writeUTF(e.b);
                D.a_2.f(e.e, output);
                entryHashCode += hashEntry(e, 2);
            }
            output.writeInt(entryHashCode);
            // d is deleted only after close succeeds, so a later e reads c instead of replacing it
            // with d.
            output.close();
            ((File) paths.d).delete();
        } catch (Throwable e) {
            F_2.h(output);
            throw e;
        }
        changed = false;
    }

    public static HashMap buildMetadata(String fileName, String destinationPath,
            HashMap sourceMetadata) {
        // The source map is copied and left unchanged; the keys put below override any of its own.
        HashMap metadata =
                sourceMetadata == null ? new HashMap() : new HashMap(sourceMetadata);
        metadata.put("fileName", fileName);
        metadata.put("destinationPath", destinationPath);
        // File.length gives 0 when the file is missing.
        metadata.put("downloadedBytes", new File(destinationPath).length());
        metadata.put("fraction", 1.0);
        Long durationMs = null;
        try (RandomAccessFile randomAccessFile =
                new RandomAccessFile(destinationPath, "r")) {
            durationMs = K.h_2.A(randomAccessFile);
        } catch (Exception e) {
            // The duration is optional; files that cannot be read are reported without it.
            durationMs = null;
        }
        if (durationMs != null) {
            metadata.put("durationMilliseconds", durationMs);
        }

        return metadata;
    }

    /**
     * Reads the id, then the key, then the metadata, in the order a writes them; versions below 2
     * store only a length, which is wrapped as "exo_len" metadata.
     */
    public static f1.i_2 readEntry(int version, DataInputStream input) throws IOException {
        int id = input.readInt();
        String key = input.readUTF();
        f1.m_2 metadata;
        if (version < 2) {
            long length = input.readLong();
            f1.f_2 builder = new f1.f_2();
            builder.a(length, "exo_len");
            metadata = f1.m_2.c.b(builder);
        } else {
            metadata = D.a_2.e(input);
        }
        return new f1.i_2(id, key, metadata);
    }

    /**
     * Combines the id, the key hash and the metadata hash with factor 31; below version 2 only the
     * length counts. Example: id 1, key "a" (hashCode 97), length 5 gives 1*31+97=128, then
     * 128*31+5=3973.
     */
    public static int hashEntry(f1.i_2 entry, int version) {
        int result = entry.a;
        result = result * 31 + entry.b.hashCode();
        if (version < 2) {
            long length = f1.l_2.a(entry.e);
            result = 31 * result + (int) (length ^ (length >>> 32));
        } else {
            result = 31 * result + entry.e.hashCode();
        }
        return result;
    }

    // Marks the pending write as finished, closes its sink and aborts the edit.
    public void abort() {
        // Here bufferedOutput is the lock, cipher is a J_2 and files is an A8.c_2, so these casts
        // need an instance that holds those types.
        synchronized ((bc.g_2) bufferedOutput) {
            // Only the first call continues; once changed is set, later calls return.
            if (changed) {
                return;
            }
            changed = true;
        }
        cc.c_2.c((J_2) cipher);
        try {
            ((A8.c_2) files).a();
        } catch (IOException ignored) {
        }
    }
}
