/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each byte as two lower-case hex digits, giving
 * 32 characters.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signatures for requests: the MD5 of a text as lower-case hex.
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %x on a byte adds 256 to negative values, so -1 prints as "ff" rather than with
                // a sign.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
