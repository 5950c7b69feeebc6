package cn.meldelio.common.crypto.asm;

/**
 * 从字节码直接定义类的类加载器。
 */
public class DynamicClassLoader extends ClassLoader {

    public Class<?> define(String name, byte[] bytes) {
        return defineClass(name, bytes, 0, bytes.length);
    }
}
