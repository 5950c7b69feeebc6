/*
 * Builds a greeting string by appending a newly created, named TestDTO's toString output to a
 * fixed prefix.
 */
package cn.meldelio.core;

import cn.meldelio.common.TestDTO;

public class MyUtils {

    public static String getString() {
        TestDTO testDTO = new TestDTO();
        testDTO.setName("Jordan Example");
        return "hello world | " + testDTO.toString();
    }
    
}
