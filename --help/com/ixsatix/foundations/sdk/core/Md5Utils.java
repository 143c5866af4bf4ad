package com.ixsatix.foundations.sdk.core;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * description: md5及HmacSHA1工具
 */
public abstract class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 字符串转换 md5(十六进制)
     */
    public static final String md5Hex(String text) {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            // This uses the platform default charset, while md5HexPadded uses UTF-8 explicitly.
            md5.update(text.getBytes());
            final byte[] bytes = md5.digest();
            final StringBuilder sb = new StringBuilder();
            for (final byte b : bytes) {
                int val = b;
                // Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example, -1
                // becomes 255 and then "ff".
                if (val < 0) {
                    val += 256;
                }
                // Pads single-digit values (for example, 10 becomes "0a") so every byte gives two
                // characters and the result is always 32 characters long.
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            return sb.toString(); // md5
        } catch (final Exception ignore) {
            ignore.printStackTrace();
            // Failures, including a null text, return an empty string rather than null.
            return "";
        }
    }

    /**
     * 以encryptText作为密钥，使用HmacSHA1签名方法对encryptKey进行签名
     *
     * @param encryptText 用作密钥的文本
     * @param encryptKey 被签名的文本
     * @return 返回Base64编码的签名，失败时返回空字符串
     */
    public static String hmacSha1Base64(String encryptText, String encryptKey) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(encryptText.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(encryptKey.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line with no trailing newline.
            return Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * md5加密字符串 （十进制）
     *
     * @param str 传入要加密的字符串
     * @return MD5加密后的字符串结果
     */
    public static String md5Decimal(String str) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            return bytesToDecimalString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // ignore exception
        }
        // If MD5 is unavailable, the input is returned unchanged; a null str is not caught and
        // throws.
        return str;
    }

    private static String bytesToDecimalString(byte[] bytes) {
        final StringBuffer buf = new StringBuffer();
        for (int idx = 0; idx < bytes.length; idx++) {
            // Signed decimal values are appended with no separator, e.g. {-1, 10} gives "-110".
            // Length varies, and the result cannot be split back into bytes.
            buf.append(bytes[idx]);
        }
        return buf.toString();
    }

    /**
     * md5加密字符串，返回补齐两位的十六进制结果
     * @param content String 要加密的数据
     * @return 加密后的数据，失败时返回null
     */
    public static String md5HexPadded(String content) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            //这里写别的，比如 UTF-16BE,结果就不一样了。
            messageDigest.update(content.getBytes("UTF-8"));

            StringBuffer hexString = new StringBuffer();
            byte[] digestArray = messageDigest.digest();
            for (int aDigestArray : digestArray) {
                // The int loop variable sign-extends each byte; masking with 0xFF restores 0..255,
                // so -1 gives "ff" instead of "ffffffff".
                hexString.append(String.format("%02x", aDigestArray & 0xFF));
            }
            return hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike md5Hex, this returns null on failure.
        return null;

    }
}
