package frame.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，字符串按 UTF-8 取字节，结果为小写十六进制
 */
public class HashUtil {

	public static String hash(String text) {
		return toHex(hash(text, true));
	}

	public static byte[] hash(String text, boolean utf8) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] digest(String text, boolean utf8) {
		return hash(text, utf8);
	}

	public static String encode(String text) {
		return hash(text);
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	public static String toHexString(byte[] bytes) {
		return toHex(bytes);
	}
}
