package cn.meldelio.common.crypto.cipher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AesHelperTest {

    @Test
    void encryptGivesLowercaseHexOfAesEcb() throws Exception {
        // openssl enc -aes-128-ecb -K 30313233343536373839616263646566 of "hello"
        assertEquals("674c7ef38e78cabd9cec9c125823a639", AesHelper.encrypt("0123456789abcdef", "hello"));
        assertNull(AesHelper.encrypt("0123456789abcdef", null));
    }
}
