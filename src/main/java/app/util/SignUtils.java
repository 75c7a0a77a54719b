/*
 * Base64-encodes and decodes UTF-8 text and produces a SHA1withRSA signature of given content,
 * returned as Base64. On API level 26 and above it uses java.util.Base64, and below that it uses
 * the p.a classes. signWithRsa builds its private key at call time: it decrypts an embedded string
 * with DesUtils, decodes the result from Base64 as PKCS#8, and turns it into an RSA key with
 * KeyFactory before signing. Failures give null.
 */
package app.util;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * 签名工具类
 * 提供RSA签名、Base64编码解码等功能
 */
public class SignUtils {

    /** 签名算法 */
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";
    /** 字符集 */
    private static final String CHARSET_NAME = "utf-8";

    /**
     * Base64解码
     * @param content Base64编码的内容
     * @return 解码后的字符串
     */
    public static String base64Decode(String content) {
        if (content == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The decoded bytes become a String through the platform default charset, not
                // CHARSET_NAME.
                return new String(Base64.getDecoder().decode(content.getBytes(CHARSET_NAME)));
            }
            return new String(new p.a.c_2().f(content));
        } catch (Exception e) {
            // Any exception, including malformed Base64 input, gives null.
            return null;
        }
    }

    /**
     * Base64编码
     * @param content 原始内容
     * @return Base64编码结果
     */
    public static String base64Encode(String content) {
        if (content == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return new String(Base64.getEncoder().encode(content.getBytes(CHARSET_NAME)));
            }
            p.a.d_2 encoder = new p.a.d_2();
            // This branch is for API levels below 26.
            return encoder.d(content.getBytes(CHARSET_NAME));
        } catch (UnsupportedEncodingException e) {
            // Only the encoding exception is caught here, unlike in base64Decode.
            return null;
        }
    }

    /**
     * RSA签名
     * @param content 待签名内容
     * @return 签名结果（Base64编码）
     */
    public static String signWithRsa(String content) {
        String priKey = "YOUR_3DES_KEY";
        String iv = "fhhbyO33";
        try {
            PKCS8EncodedKeySpec priPKCS8;
            String dataStr = "Ke/FX95ij4HIcSaoZtYC7lHxwhgqBJpx842YDPMwdVfcrZES4bgYkzNLDlj1RUwAWHRXzs0T3Iu8EZTpw5U3MdbF7485c76yGwv2UuQ8SqzdVQuX3687Ca22hsPst9r8uRFvxqW4OTkpDV0CLI7RV5/I4Xt6O4RHMFPuDUlA/TbDntkf+ooB+203AofvX2wDxlthBwixw/+oG/QquzFb6uLQ8avYN0Twm+3lCFHqSR6ZuvGl1E8IOT08YCi3dhKPG9tEtPFav16G74nDmdEd40HOaAaSsHlhfCmbFXV205oWjGU1aHq+mhQxVV95IGhb8++BxASUO5I2rrn3dFipAGDcCEVMAVvZXoXbp7ysyyqDCnictb77aeJcjZEzKt+96XKlBYNy6vFXgxYcbDyYvCCz552Us7dUzWwnZF4UZbvhpA11uEjtmqu+/Do42+UqTMYpi7zZ65c+svYETqqaaFtzYd2IjmE58pIrYUAieb3MpaU7Xl8tmz4X0ym9ruvlTA9n6KAVmRlObSgVh6cb8hZpnY6K+jcY0PAbSnnfLI0kDk8qkBNK7j4YMv8OL9JLEaTo1iP6QZT3W6uU+G7L6CDmszKJeOHsp/ah/wtomokJZhdETGD6QI80mp9voLk1jOaafNOEy6aC6NwW5tFx9hNyigLqb7RWrVWRTsYvm/NlgVi0V8q1LQMc+1/mAM1qYaS/3JtwutWvcYIxJb4QMqxf3lHwDw4gwOUYnRT7J3QZwaeFCC4eJ7ebegyow9mZpC6hk66Eug+U7G2Cpeg0EuPzZERTzh/WZTauOBP48fME4hFIgXEeZTFYU4UhyZLNcQVcU61cl7uxdUFYFnmEl3iCn8oe/7sWXwkbURFGyPixBj1mS2oVqoemwUwC21Ads6y7bGp9kWbkv+vhcwMnaAABvJgiKR+4mWAJTjovZ8+YZDP8lPPIDLYNON5sLyz/TBRtxnBLv3hO0gZCaak0hXnVMiPyQxfYC/O0Xp+wuG5p2+EPrr3Fa4V1V7lc4ou0WgqlxU7a9d+ahax9bTKEw+FJia7n3W3AwUNxosh7rgpEYRk4T29AbV49brmS115H";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // decryptTripleDes returns its input unchanged when decryption fails. In that case
                // the failure surfaces here as a Base64 or key-spec exception, which the catch
                // below turns into null.
                priPKCS8 = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(DesUtils.decryptTripleDes(priKey, iv, dataStr)));
            } else {
                p.a.c_2 base64Decoder = new p.a.c_2();
                priPKCS8 = new PKCS8EncodedKeySpec(base64Decoder.f(DesUtils.decryptTripleDes(priKey, iv, dataStr)));
            }
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            // The PKCS#8 bytes must hold an RSA private key, otherwise generatePrivate throws and
            // the method returns null.
            PrivateKey priKey2 = keyf.generatePrivate(priPKCS8);

            //      ------ 以下为签名过程 ------
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey2);
            // 传入待签名数据
            signature.update(content.getBytes());
            byte[] signed = signature.sign();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The raw signature bytes are Base64-encoded without line breaks.
                return Base64.getEncoder().encodeToString(signed);
            }
            p.a.d_2 encoder = new p.a.d_2();
            return encoder.d(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed and turned into null.
        return null;
    }

}
