// Stands in for the meeting SDK's encryption helper (us.zoom.androidlib.util.EncryptUtils), which no registry serves.
package us.zoom.androidlib.util;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts short secrets (a saved password) with a key derived from a given string. */
public class EncryptUtils {

    private static final EncryptUtils instance = new EncryptUtils();

    public static EncryptUtils c() {
        return instance;
    }

    /** AES-GCM with the SHA-256 of {@code key}: Base64 of the IV and the cipher text, or "" on failure. */
    public String b(Context context, String data, String key) {
        try {
            byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, 0, 16, "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
