/*
 * Encrypts a string with AES under a string key and returns the cipher bytes as single-line
 * Base64. encrypt checks its inputs, calls encryptBytes for the cipher work and strips line breaks
 * from the result. printDemo runs encrypt on a sample and prints the output.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class AesUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS7Padding";
    private static final String ALGORITHM = "AES";

    /**
     * AES 加密并转换为 Base64 编码
     *
     * @param data 需要加密的数据字符串
     * @param key  密钥字符串
     * @return	Base64 编码的加密结果字符串
     */
    public static String encrypt(String data, String key) {
        // Empty data, or a null or empty key, returns the data unchanged, so callers get the plain
        // text back rather than an error.
        if(TextUtils.isEmpty(data)) return data;

        if(key == null || key.isEmpty()) return data;

        try {
            byte[] encryptedBytes = encryptBytes(key,data);
            // Base64.DEFAULT inserts line breaks, so they are removed to give one line. For
            // example, 10 bytes of data pad to one 16-byte block, which encodes to 24 characters.
            String encrypt = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            if(encrypt.contains("\n")){
                return encrypt.replace("\n","");
            }
            return encrypt;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives an empty string, including a key whose byte length AES does not
            // accept.
            return "";
        }
    }

    /**
     * AES 加密数据
     *
     * @param key  密钥字符串
     * @param data 需要加密的数据字符串
     * @return 加密后的数据字节数组
     * @throws Exception 加密过程中可能出现的异常
     */
    private static byte[] encryptBytes(String key, String data) throws Exception {
        // Key bytes come from the platform default charset. AES accepts 16, 24 or 32 bytes; any
        // other length makes init throw.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // The data is encoded as UTF-8 before encryption.
        return cipher.doFinal(data.getBytes("UTF-8"));
    }

    /**
     * 演示加密并打印结果
     */
    public static void printDemo(String args[]) throws Exception {
        // The sample goes through encrypt; args are not read.
        String data = "1234567890";
        String key = "YOUR_16_BYTE_KEY";

        System.out.println("原始字符串：" + data);

        String encrypt = encrypt(data, key);
        System.out.println("加密字符串：" + encrypt);

    }

}
