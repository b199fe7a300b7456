package app.location;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption/decryption using pure Java.
 */
public final class AesCipher {
	/** cipher to use for encryption */
	private Cipher encryptor;
	/** cipher to use for decryption */
	private Cipher decryptor;

	/**
	 * Creates a new instance.
	 * @param key must be 16, 24 or 32 bytes
	 */
	public AesCipher(byte[] key) {
		// Both ciphers share one key and are built once; a key of the wrong length or a missing
		// algorithm fails here, not on first use.
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			this.encryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
			encryptor.init(Cipher.ENCRYPT_MODE, keySpec);
			this.decryptor = Cipher.getInstance("AES/ECB/PKCS5Padding");
			decryptor.init(Cipher.DECRYPT_MODE, keySpec);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Encrypts the given cleartext.
	 * @param data cleartext bytes
	 * @return cipher text
	 */
	public final byte[] encrypt(byte[] data) {
		try {
			// doFinal leaves the cipher ready for the next call; output is padded to a multiple of
			// 16 bytes.
			return encryptor.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
