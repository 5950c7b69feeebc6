package cn.meldelio.common.crypto.cipher;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class KeyDerivationTest {

    @Test
    void longKeyIsFoldedByXorAndShortKeyPaddedWithZeros() throws Exception {
        byte[] folded = "0123456789abcdef".getBytes("UTF-8");
        folded[0] ^= 'X';
        folded[1] ^= 'Y';
        assertArrayEquals(folded, KeyDerivation.deriveKey("0123456789abcdefXY", "UTF-8").getEncoded());

        byte[] padded = new byte[16];
        padded[0] = 'a';
        padded[1] = 'b';
        padded[2] = 'c';
        assertArrayEquals(padded, KeyDerivation.deriveKey("abc", "UTF-8").getEncoded());
    }
}
