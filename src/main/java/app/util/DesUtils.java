/*
 * Decrypts Base64 text with Triple DES in CBC mode with PKCS5 padding, using a key and IV taken
 * from strings in a given charset (UTF-8 by default). The string entry point decodes the Base64,
 * calls the byte-level decrypt, which goes through cipherBytes, and returns its input unchanged on
 * any failure. cipherBytes wraps every exception in a RuntimeException.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES/3DES 加解密工具类
 * 使用 CBC 模式 + PKCS5Padding，输入为 Base64 编码
 */
public class DesUtils {

    private static final String UTF8_CHARSET = "UTF-8";
    private static final String DESEDE_ALGORITHM = "DESede";
    private static final String DES_ALGORITHM = "DES";

    /** DES/3DES 加解密，mode 为 Cipher.ENCRYPT_MODE 或 Cipher.DECRYPT_MODE */
    public static byte[] cipherBytes(int mode, String algorithmName, byte[] key, byte[] iv, byte[] data) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithmName);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // The transformation is built from the algorithm name, so "DESede" gives
            // "DESede/CBC/PKCS5Padding". The IV must be one 8-byte block for both DES and DESede.
            Cipher cipher = Cipher.getInstance(algorithmName + "/CBC/PKCS5Padding");
            cipher.init(mode, secretKeySpec, ivParameterSpec);
            byte[] out = cipher.doFinal(data);
            return out;
        } catch (Exception e) {
            // Callers see an unchecked exception instead of the many checked ones from key, IV,
            // padding or algorithm problems.
            throw new RuntimeException(e);
        }
    }

    /** 3DES/CBC 解密（UTF-8 字符集） */
    public static String decryptTripleDes(String key, String iv, String data) {
        return decryptTripleDesWithCharset(key, iv, data, UTF8_CHARSET);
    }

    /** 3DES/CBC 解密，解密失败返回原字符串 */
    public static synchronized String decryptTripleDesWithCharset(String key, String iv, String data, String charset) {
        String decryptedStr;
        try {
            // The key and IV bytes depend on the charset argument, so the same strings can yield
            // different key bytes under different charsets.
            byte[] bytes = decryptTripleDesBytes(key.getBytes(charset), iv.getBytes(charset), base64ToBytes(data));
            decryptedStr = new String(bytes, charset);
        } catch (Exception e) {
            // Any failure here leads to the input being returned as-is, including bad Base64, a
            // wrong key length, a padding error or an unknown charset. The return value alone does
            // not show whether decryption happened.
            decryptedStr = data;
        }
        return decryptedStr;
    }

    /** Base64 字符串 → 原始字节数组 */
    public static byte[] base64ToBytes(String base64Str) {
        // Base64.DEFAULT tolerates line breaks in the input.
        return Base64.decode(base64Str, Base64.DEFAULT);
    }

    /** 3DES/CBC 解密 */
    public static byte[] decryptTripleDesBytes(byte[] key, byte[] iv, byte[] data) {
        return cipherBytes(Cipher.DECRYPT_MODE, DESEDE_ALGORITHM, key, iv, data);
    }

}
