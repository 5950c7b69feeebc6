/*
 * Encrypts a UTF-8 string with AES under a 16-byte key that KeyDerivation folds from the caller's
 * key, and returns the ciphertext as lowercase hex, the form that SecureStringCodec's hexToBytes
 * reads back.
 */
package cn.meldelio.common.crypto.cipher;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AesHelper
 * - 以异或折叠派生的 16 字节密钥做 AES 加密，输出小写十六进制串。
 */
public final class AesHelper {
    private AesHelper() {}

    /**
     * 使用 KeyDerivation 派生的密钥加密明文；明文为 null 时返回 null。
     */
    public static String encrypt(String key, String text)
            throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException {
        // A null text returns before any key or cipher work is done.
        if (text == null) return null;
        // SecureStringCodec.decrypt asks for the same bare "AES" transformation, so both sides use
        // the provider's same default mode and padding.
        final Cipher cipher = Cipher.getInstance("AES");
        final SecretKeySpec keySpec = KeyDerivation.deriveKey(key, "UTF-8");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        final byte[] encrypted = cipher.doFinal(bytes);
        return toHex(encrypted);
	}

	/**
	 * 字节转十六进制小写字符串
	 */
	private static String toHex(byte[] bytes) {
		final char[] digits = "0123456789abcdef".toCharArray();
		char[] out = new char[bytes.length * 2];
		int pos = 0;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte such as -85 (0xAB) into 171, so v>>>4 is 10
			// and v&0x0F is 11, giving "ab".
			int v = bytes[i] & 0xFF;
			out[pos++] = digits[v >>> 4];
			out[pos++] = digits[v & 0x0F];
		}
		return new String(out);
	}
}
