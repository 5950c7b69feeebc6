package cn.meldelio.common.crypto.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.meldelio.error.CodedException;

import org.junit.jupiter.api.Test;

class SecureStringCodecTest {

    // 以下密文均在项目外用 AesHelper.encrypt 在初始化密钥下生成一次
    private static final String PLAIN_HEX = "6d6bf02fa346fd63c3f01766639286bb337bed7a4bcdf07a689e49acc3d2fff3";
    private static final String BASE64_HEX = "8e245d53c9820cd67dd95338111b0609b26382927ae41a13313d21730ea89642";

    @Test
    void decryptWithGeneratedInitKey() throws Exception {
        String initKeyHex = SecureStringCodec.loadGeneratedCipher();
        assertEquals("plain secret text", SecureStringCodec.decrypt(initKeyHex, PLAIN_HEX));
        // 内层为 Base64 文本时再解一次
        assertEquals("Base64 wrapped text", SecureStringCodec.decrypt(initKeyHex, BASE64_HEX));
    }

    @Test
    void decryptRejectsNullAndBadHex() throws Exception {
        String initKeyHex = SecureStringCodec.loadGeneratedCipher();
        assertNull(SecureStringCodec.decrypt(initKeyHex, null));
        for (String bad : new String[]{"abc", "zz"}) {
            CodedException e = assertThrows(CodedException.class, () -> SecureStringCodec.decrypt(initKeyHex, bad));
            assertEquals("[E010] Odd number of hex characters", e.getMessage());
        }
    }
}
