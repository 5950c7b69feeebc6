/*
 * Folds a key string of any length into a 16-byte AES key, and AesHelper and SecureStringCodec
 * both derive their keys here.
 */
package cn.meldelio.common.crypto.cipher;

import java.io.UnsupportedEncodingException;

import javax.crypto.spec.SecretKeySpec;

/**
 * 共用的密钥派生工具：把密钥字节循环异或折叠到 16 字节
 */
public final class KeyDerivation {
    private KeyDerivation() {}

    public static SecretKeySpec deriveKey(String key, String charset) throws UnsupportedEncodingException {
        final byte[] compressed = new byte[16];
        final byte[] keyBytes = key.getBytes(charset);
        for (int i = 0; i < keyBytes.length; i++) {
            // Byte i is XORed into slot i%16, so bytes 0 and 16 share slot 0.
            compressed[i % 16] ^= keyBytes[i];
        }
        return new SecretKeySpec(compressed, "AES");
    }
}
