/*
 * Hex-encodes bytes and computes HMAC-SHA1 digests. The first argument is the MAC key and the
 * second is the data to sign. The String overload converts its key with the platform default
 * charset and delegates to the byte-array overload.
 */
package cn.pelderix.meetoftuhao.module.agoracall.dynamickeyutil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DynamicKeyUtil {

    static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x writes two lowercase hex digits per byte, so byte -1 becomes ff and 5 becomes
            // 05.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    static byte[] encodeHMAC(String initKey, byte [] keyBytes) throws NoSuchAlgorithmException, InvalidKeyException {
        return encodeHMAC(initKey.getBytes(), keyBytes);
    }

    static byte[] encodeHMAC(byte[] initKey, byte[] keyBytes) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(initKey, "RAW");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);

        return mac.doFinal(keyBytes);
    }
}
