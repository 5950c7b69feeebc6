/*
 * Decrypts string secrets in two layers: a master key assembled in code decrypts a hex-encoded
 * init key, and the decoded init key then decrypts the hex secret. loadGeneratedCipher builds
 * init-key ciphertext in the form decrypt expects: the assembled init text is Base64-encoded,
 * encrypted under the master key by AesHelper, and hex-encoded. It hands that text to a class
 * generated and loaded at runtime, and returns whatever the class's static get method yields.
 * Every key goes through KeyDerivation, so the master key text must match across both paths. Any
 * failure in loadGeneratedCipher surfaces only as INIT_KEY_MISSING.
 */
package cn.meldelio.common.crypto.cipher;

import cn.meldelio.common.crypto.asm.CipherManglerClassGenerator;
import cn.meldelio.common.crypto.asm.DynamicClassLoader;
import cn.meldelio.error.CodedException;
import cn.meldelio.error.ErrorCode;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串密钥的加解密守护类：
 * - 在类中以拼接 char 数组生成不易被直接 grep 的初始化密钥（不使用原始字符串字面量）。
 * - 初始化密钥经主密钥加密后，由运行时 ASM 生成类返回该密文。
 * - 主密钥在内部拼装；外部提供加密后的初始化密钥，机密再由解出的初始化密钥解密。
 */
public final class SecureStringCodec {
    private SecureStringCodec() {}

    /**
     * 拼装内部初始化密钥，Base64 后用主密钥加密，交给运行时 ASM 生成的类并返回其给出的密文。
     */
    public static String loadGeneratedCipher() {
        try {
            // The init text is built from byte, char and int arrays into one char array, so no
            // single string literal holds it; the head bytes are masked with 0xFF so that widening
            // them never sign-extends.
            byte[] head = new byte[]{'S', 'E', 'C', 'R', 'E', 'T'};
            char[] middle = new char[]{'_', 'K', 'E', 'Y'};
            int[] tail = new int[]{'_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
            char[] p = new char[head.length + middle.length + tail.length];
            int idx = 0;
            for (byte b : head) p[idx++] = (char) (b & 0xFF);
            System.arraycopy(middle, 0, p, idx, middle.length);
            idx += middle.length;
            for (int v : tail) p[idx++] = (char) v;
            String generatedPlain = new String(p); // 不出现字面量
            // Base64 is applied before encryption because decrypt Base64-decodes what the
            // master-key layer returns.
            String enc = Base64.getEncoder().encodeToString(generatedPlain.getBytes(StandardCharsets.UTF_8));
            String masterPlain = getMasterKey();
            String maybeEnc = AesHelper.encrypt(masterPlain, enc);
            String cipherHexText = (maybeEnc != null) ? maybeEnc : enc;
            // The generator and define get the same binary name, and each call defines the class
            // in a new DynamicClassLoader.
            byte[] bytes = new CipherManglerClassGenerator().generate("cn.meldelio.asm.MangledCipher", cipherHexText);
            DynamicClassLoader loader = new DynamicClassLoader();
            Class<?> cls = loader.define("cn.meldelio.asm.MangledCipher", bytes);
            // get is invoked with a null receiver, so it has to be static, and its result is cast
            // to String.
            return (String) cls.getMethod("get").invoke(null);
        } catch (Exception e) {
            // Checked, reflective and cast failures all become this one code, and the cause is not
            // attached.
            throw new CodedException(ErrorCode.INIT_KEY_MISSING);
        }
    }

	/**
	 * 用内部主密钥解出初始化密钥，再用初始化密钥解密十六进制密文；密文为 null 时返回 null。
	 */
	public static String decrypt(String initKeyHex, String cipherHex)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		// Only cipherHex is checked for null; a null initKeyHex fails in hexToBytes when
		// hex.length() is called.
		if (cipherHex == null) {
			return null;
		}
        // 1) 运行时拼装主密钥（不使用字面量），用于解密初始化密钥
        final String masterPlain = getMasterKey();
        byte[] encInitKeyBytes = hexToBytes(initKeyHex);
        Cipher masterCipher = Cipher.getInstance("AES");
        SecretKeySpec masterSpec = KeyDerivation.deriveKey(masterPlain, "UTF-8");
        masterCipher.init(Cipher.DECRYPT_MODE, masterSpec);
        // The master-key layer yields UTF-8 Base64 text, which is decoded once more to get the
        // init key; doFinal failures propagate as the declared checked exceptions.
        byte[] base64InitKeyBytes = masterCipher.doFinal(encInitKeyBytes);
        String base64InitKey = new String(base64InitKeyBytes, StandardCharsets.UTF_8);
        String internalKey = new String(Base64.getDecoder().decode(base64InitKey), StandardCharsets.UTF_8);

        // 2) 用解出的初始化密钥解密 cipherHex
        byte[] cipherBytes = hexToBytes(cipherHex);
		Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec keySpec = KeyDerivation.deriveKey(internalKey, "UTF-8");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] innerBytes = cipher.doFinal(cipherBytes);
        String inner = new String(innerBytes, StandardCharsets.UTF_8);
        // 若内部是 Base64 文本，则再解一次
        if (isBase64(inner)) {
            try {
                byte[] decoded = Base64.getDecoder().decode(inner);
                return new String(decoded, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignore) {
                return inner;
            }
        }
        return inner;
	}

    /**
     * 拼装主密钥（不使用原始字面量）。
     */
    private static String getMasterKey() {
        // The master key is assembled the same way as the init text, and both loadGeneratedCipher
        // (through AesHelper) and decrypt use it.
        byte[] head = new byte[]{'M', 'A', 'S', 'T', 'E', 'R'};
        char[] middle = new char[]{'_', 'K', 'E', 'Y'};
        int[] tail = new int[]{'_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};
        char[] out = new char[head.length + middle.length + tail.length];
        int p = 0;
        for (byte v : head) out[p++] = (char) (v & 0xFF);
        System.arraycopy(middle, 0, out, p, middle.length);
        p += middle.length;
        for (int v : tail) out[p++] = (char) v;
        return new String(out);
    }

	private static byte[] hexToBytes(String hex) {
		int len = hex.length();
		// Odd lengths are rejected before parsing, e.g. "abc"; non-hex characters below raise the
		// same code.
		if ((len & 1) != 0) {
			throw new CodedException(ErrorCode.ODD_HEX_LENGTH);
		}
		byte[] data = new byte[len >> 1];
		int i = 0;
		int idx = 0;
		while (i < len) {
			int hi = Character.digit(hex.charAt(i++), 16);
			int lo = Character.digit(hex.charAt(i++), 16);
			if (hi == -1 || lo == -1) {
				throw new CodedException(ErrorCode.ODD_HEX_LENGTH);
			}
			// Two digits pack into one byte, e.g. "7f" gives hi 7 and lo 15, so 0x7F; "ff" gives
			// 255, which the cast stores as -1.
			data[idx++] = (byte) ((hi << 4) | lo);
		}
		return data;
	}

    private static boolean isBase64(String s) {
        if (s == null) return false;
        int len = s.length();
        // The length is checked before CR and LF are stripped, so line breaks count toward the
        // multiple of 4.
        if (len == 0 || (len % 4) != 0) return false;
        // 去掉换行符后逐字符检查
        String stripped = s.replace("\n", "").replace("\r", "");
        for (int i = 0; i < stripped.length(); i++) {
            char c = stripped.charAt(i);
            // '=' passes at any position, and its placement is left to the decoder, whose
            // IllegalArgumentException decrypt catches.
            if (!(('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || ('0' <= c && c <= '9') || c == '+' || c == '/' || c == '=')) {
                return false;
            }
        }
        return true;
    }
}
