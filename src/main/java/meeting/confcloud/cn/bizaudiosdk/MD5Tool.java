/*
 * Hashes text with MD5 and returns the digest as lower-case hex.
 */
package meeting.confcloud.cn.bizaudiosdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of request signatures, as 32 lower-case hex digits of the UTF-8 bytes.
 */
public class MD5Tool {

    public static String getMD5(String text) {
        return getMD5Digest(text);
    }

    public static String getMD5Digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each byte into 0..255, so byte -1 prints as ff and the
                // 16 bytes give 32 digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is only wrapped as
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
