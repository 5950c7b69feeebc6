package cn.meldelio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.meldelio.common.TestDTO;

import org.junit.jupiter.api.Test;

class MyUtilsTest {

    @Test
    void getStringJoinsGreetingAndDto() {
        TestDTO dto = new TestDTO();
        dto.setName("Jordan Example");
        String s = MyUtils.getString();
        assertEquals("hello world | " + dto, s);
        assertTrue(s.contains("Jordan Example"));
    }
}
