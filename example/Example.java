import cn.meldelio.common.crypto.cipher.AesHelper;
import cn.meldelio.common.crypto.cipher.SecureStringCodec;
import cn.meldelio.core.MyUtils;

/**
 * 调用示例：参数为在初始化密钥下加密得到的十六进制密文。
 */
public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("encrypt: " + AesHelper.encrypt("example-key", "hello"));
        String initKeyHex = SecureStringCodec.loadGeneratedCipher();
        System.out.println("init key cipher: " + initKeyHex);
        System.out.println("decrypt: " + SecureStringCodec.decrypt(initKeyHex, args[0]));
        System.out.println(MyUtils.getString());
    }
}
