/*
 * Turns text into Base64 AES ciphertext under a key derived from a passphrase string. One shared
 * instance serves all callers, and the multi-key form passes each result into the next call.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES under the key it is given (the key's SHA-256, first 16 bytes), as Base64.
 */
public final class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();

    private Encryptor() {
    }

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text, String key) {
        try {
            // The key is the SHA-256 digest of the passphrase's UTF-8 bytes cut to its first 16
            // bytes, which gives an AES-128 key.
            byte[] secret = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
            // NO_WRAP keeps the Base64 on a single line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Any cipher or digest failure returns an empty string instead of throwing.
            return "";
        }
    }

    /** Encrypts with each key in turn. */
    public String encryptMulti(String text, String key1, String key2, String key3) {
        // key1 is applied first and key3 last, so reversing the result takes key3 first.
        return encrypt(encrypt(encrypt(text, key1), key2), key3);
    }
}
