package com.oblatix.adsdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request id for the ad server: AES/ECB/PKCS5 under the key the server shares (the setting
 * "oblatix.ad.sign.key", 16 characters), as upper-case hex. Without a key there is no signature ("").
 */
public class AesEcbPkcd5Util {

    public static String encryptHex(String text) {
        String key = System.getProperty("oblatix.ad.sign.key", "");
        if (text == null || key.length() != 16) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            StringBuilder sb = new StringBuilder();
            for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
