/*
 * Performs decimal arithmetic on numeric strings with BigDecimal and returns strings at a chosen
 * scale with half-up rounding. Also provides lenient string-to-number parsing that yields 0
 * instead of throwing, percent formatting and a SHA-256 hex digest of a file. The arithmetic
 * methods clamp a negative precision to 0 and let BigDecimal throw NumberFormatException on empty
 * or non-numeric text. The wrappers at the end replace empty strings with "0" first.
 */
package app.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;

/**
 * 数字计算工具类
 * 提供 BigDecimal 精确计算、安全数值解析、百分比格式化和文件 SHA-256 计算
 */
public class NumberUtils {

    private static final int DECIMAL_PLACES = 2;
    /**
     * This is the legacy int constant for half-up rounding; roundToTwoDecimals uses the
     * RoundingMode enum, which rounds the same way.
     */
    private static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;

    /** 加法 */
    public static String addDecimal(String left, String right, int precision) {
        if (precision < 0) {
            // A negative precision becomes 0, so addDecimal("1.5", "1", -3) gives "3" (2.5 rounded
            // half-up).
            precision = 0;
        }
        // Strings are parsed exactly, so addDecimal("1.004", "0.001", 2) gives "1.01" with no
        // binary floating-point error.
        return new BigDecimal(left).add(new BigDecimal(right)).setScale(precision, ROUNDING_MODE).toString();
    }

    /** 减法 */
    public static String subtractDecimal(String left, String right, int precision) {
        if (precision < 0) {
            precision = 0;
        }
        return new BigDecimal(left).subtract(new BigDecimal(right)).setScale(precision, ROUNDING_MODE).toString();
    }

    /** 乘法 */
    public static String multiplyDecimal(String left, String right, int precision) {
        if (precision < 0) {
            precision = 0;
        }
        // multiplyDecimal("2.345", "1", 2) gives "2.35", and multiplyDecimal("5", "3", 2) gives
        // "15.00".
        return new BigDecimal(left).multiply(new BigDecimal(right)).setScale(precision, ROUNDING_MODE).toString();
    }

    /** 除法（除数≤0 时返回 "0"，防止除零异常） */
    public static String divideDecimal(String dividend, String divisor, int precision) {
        if (precision < 0) {
            precision = 0;
        }
        BigDecimal dividendBig = new BigDecimal(dividend);
        BigDecimal divisorBig = new BigDecimal(divisor);
        // The test is on the float value, so negative divisors also return "0":
        // divideDecimal("10", "-2", 2) gives "0", not "-5.00".
        if (divisorBig.floatValue() <= 0f) {
            return "0";
        }
        // Rounds to the requested scale: divideDecimal("10", "3", 2) gives "3.33" and
        // divideDecimal("2", "3", 2) gives "0.67".
        return dividendBig.divide(divisorBig, precision, ROUNDING_MODE).toString();
    }

    /** 保留两位小数 */
    public static String roundToTwoDecimals(String value) {
        // Parsing from a string keeps the exact digits, so "2.675" becomes "2.68", whereas a
        // double would hold a value just below 2.675.
        return new BigDecimal(value).setScale(DECIMAL_PLACES, RoundingMode.HALF_UP).toString();
    }

    /** 百分比格式化（小数位数固定 2） */
    public static String formatPercent(int numerator, int denominator) {
        if (denominator == 0) {
            // A zero denominator throws rather than formatting an infinite ratio.
            throw new RuntimeException("Divisor cannot be zero");
        }
        NumberFormat percentFormatter = NumberFormat.getPercentInstance();
        // Percent formats default to zero fraction digits, and raising the minimum to 2 lifts the
        // maximum to 2 as well. So 1/3 becomes 0.3333 and formats as "33.33%", with symbols from
        // the default locale.
        percentFormatter.setMinimumFractionDigits(2);
        double ratio = (double) numerator / (double) denominator;
        return percentFormatter.format(ratio);
    }

    /**
     * 计算文件的 SHA-256 哈希值
     *
     * @param filePath 文件路径
     * @return 64 字符小写十六进制字符串，出错返回 null
     */
    public static String sha256File(String filePath) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Every Java platform must provide SHA-256, so this branch does not run in practice.
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // The file is hashed in 8 KiB chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[8192];
        try {
            // 对输入流中每次读取出的数据进行 hash 计算
            for (int len = 0; (len = inputStream.read(buffer)) > 0; ) {
                // 通过 digest 工具进行更新
                digest.update(buffer, 0, len);
            }
            // 更新完数据后，通过 digest 获取最终计算得出的数据。
            byte[] digestBytes = digest.digest();
            // Signum 1 reads the digest as a positive magnitude so that a leading high bit does
            // not make it negative. toString(16) drops leading zeros, which the padding below puts
            // back.
            BigInteger hashValue = new BigInteger(1, digestBytes);
            // 转换为 64 个十六进制的字符表示，不足位补 0
            String hexHash = String.format("%64s", hashValue.toString(16)).replace(' ', '0');
            return hexHash;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // inputStream is not null here, because a failed open already returned null above.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 安全字符串→int（解析失败返回 0） */
    public static int parseIntSafe(String value) {
        if (AppUtils.isEmptyString(value)) {
            return 0;
        }
        try {
            // "12a", and "2147483648" which overflows int, both give 0 instead of throwing.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 安全字符串→long（解析失败返回 0） */
    public static long parseLongSafe(String value) {
        if (AppUtils.isEmptyString(value)) {
            return 0;
        }
        try {
            // Same lenient rule with the long range; for example "9223372036854775808" gives 0.
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 安全字符串→double（解析失败返回 0） */
    public static double parseDoubleSafe(String value) {
        if (AppUtils.isEmptyString(value)) {
            return 0;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3", which gives 1000.0, and "NaN".
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- 以下为调用方用到的其他写法 ----

    /** 乘法，空串按 0 处理，例如 multiply("5", "3", 2) 为 "15.00"。 */
    public static String multiply(String left, String right, int precision) {
        // Only empty strings become "0", so multiply("", "3", 2) gives "0.00", while non-numeric
        // text still throws.
        return multiplyDecimal(AppUtils.isEmptyString(left) ? "0" : left,
                AppUtils.isEmptyString(right) ? "0" : right, precision);
    }

    /** 同 parseDoubleSafe。 */
    public static double toDouble(String value) {
        return parseDoubleSafe(value);
    }

    /** 价格保留两位小数，空串为 "0.00"。 */
    public static String formatPrice(String value) {
        // formatPrice("") gives "0.00" and formatPrice("3.1") gives "3.10".
        return roundToTwoDecimals(AppUtils.isEmptyString(value) ? "0" : value);
    }
}
