/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, using the bytes of a
 * caller's key string and a fixed IV. encrypt goes from UTF-8 text to cipher bytes, then to Base64
 * text, then to a URL-encoded string. decrypt goes from Base64 text back to UTF-8 text. Both
 * methods build the key and the cipher the same way, so a value decrypts only with the same key
 * string.
 */
package com.DraleVik.d.crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDes {
    /**
     * Eight bytes, one DES block, as CBC needs. Both methods share it, so changing it stops
     * earlier ciphertext from decrypting.
     */
    private static final String IV = "01234567";
    private static final String CHARSET = "UTF-8";

    // 加密
    public static String encrypt(String plainText, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        String algorithm = "desede/CBC/PKCS5Padding";
        DESedeKeySpec keySpec = null;
        // DESedeKeySpec uses the first 24 key bytes and throws InvalidKeyException if there are
        // fewer. getBytes() here uses the platform default charset, not CHARSET.
        keySpec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = factory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance(algorithm);
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // PKCS5 pads to a multiple of 8 bytes, so 5 plaintext bytes give 8 cipher bytes, and 8
        // bytes give 16 because a full pad block is added.
        byte[] encryptData = cipher.doFinal(plainText.getBytes(CHARSET));
        String base64Str = Base64.encode(encryptData);
        return URLEncoder.encode(base64Str, CHARSET);
    }

    // 解密
    public static String decrypt(String data, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        String algorithm = "desede/CBC/PKCS5Padding";
        DESedeKeySpec keySpec = null;
        keySpec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory factory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = factory.generateSecret(keySpec);
        Cipher cipher = Cipher.getInstance(algorithm);
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // data goes straight to Base64.decode with no URL decoding, so it must be the Base64 text
        // rather than the URL-encoded form that encrypt returns. A wrong key usually ends in
        // BadPaddingException.
        byte[] buff = cipher.doFinal(Base64.decode(data));
        return new String(buff, CHARSET);
    }
}
