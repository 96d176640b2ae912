/*
 * Hashes the UTF-8 bytes of a string with the named digest and hex-encodes them; MD5 and SHA1 only
 * pick the algorithm.
 */
package com.garrofen.tfbclient.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类：MD5、SHA1，结果为小写十六进制字符串
 */
public class EncryptionUtil {

    public static String MD5(String str) {
        return digest("MD5", str);
    }

    public static String SHA1(String str) {
        return digest("SHA-1", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff avoids sign extension: byte -1 becomes 255 and prints ff. Two
                // digits per byte give 32 characters for MD5 and 40 for SHA-1.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
