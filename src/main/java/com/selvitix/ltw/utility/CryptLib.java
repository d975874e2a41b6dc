/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding. The key and IV are taken
 * as strings whose UTF-8 bytes are cut or zero-padded to 16 bytes, so AES-128 is always used.
 * Encryption returns Base64 without line breaks, and decryption expects Base64 input. One Cipher
 * and the key and IV buffers live in the instance and are rewritten on every call, so one instance
 * should not be used from several threads at once. A static helper gives a SHA-1 hex digest
 * shortened to a requested length.
 */
package com.selvitix.ltw.utility;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptLib {
    private Cipher _cx;
    private byte[] _key, _iv;
    private enum EncryptMode {ENCRYPT, DECRYPT}

    ;
    /**
     * Package-private; the 16-byte buffers set the key and IV size for every later call.
     */
    CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
        _cx = Cipher.getInstance("AES/CBC/PKCS5Padding");
        _key = new byte[16];
        _iv = new byte[16];
    }


    /***
     * Hashes the text with SHA-1 and returns the hex digest cut to the given length
     * @param iText  text to hash
     * @param iLength  maximum length of the returned hex string
     * @return hex digest, at most iLength characters
     */
    public static String SHA128(String iText, int iLength) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // SHA-1 gives 20 bytes, so 40 hex characters. An iLength of 16 returns the first 16, and
        // any iLength of 40 or more returns all 40.
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] result = digest.digest(iText.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // Two lower-case hex digits per byte, with a leading zero for values below 16.
            sb.append(String.format("%02x", b));
        }
        String passwordWithEncryption=iLength>sb.toString().length()?
                sb.toString():sb.toString().substring(0 , iLength);
        return passwordWithEncryption;
    }

    private String encryptDecrypt(String iTextToEncrypt, String iKey, EncryptMode iCryptMode, String iIv) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        String encrypted="";

        // here we pad the key and iv to 16 bytes
        int byteCountsOfKeys = iKey.getBytes("UTF-8").length;
        // For the key secret, 6 bytes, bytes 0 to 5 are copied and bytes 6 to 15 stay zero; a
        // 20-byte key keeps only its first 16.
        int sizeOfKeys = iKey.getBytes("UTF-8").length>_key.length?_key.length:byteCountsOfKeys;
        int byteCountsOfIV = iIv.getBytes("UTF-8").length;
        int sizeOfIV = iIv.getBytes("UTF-8").length>_iv.length?_iv.length:byteCountsOfIV;
        // Clearing first matters because the buffers are reused: without it, a shorter key or IV
        // would keep tail bytes from the previous call.
        Arrays.fill(_key, (byte) 0);
        Arrays.fill(_iv, (byte) 0);
        System.arraycopy(iKey.getBytes("UTF-8"), 0, _key, 0, sizeOfKeys);
        System.arraycopy(iIv.getBytes("UTF-8"), 0, _iv, 0, sizeOfIV);

        SecretKeySpec skeySpec = new SecretKeySpec(_key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(_iv);

        if (iCryptMode.equals(EncryptMode.ENCRYPT))

        {
            _cx.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] bytesEncrypted = _cx.doFinal(iTextToEncrypt.getBytes("UTF-8"));
            encrypted = Base64.encodeToString(bytesEncrypted, android.util.Base64.NO_WRAP);

        }
        if (iCryptMode.equals(EncryptMode.DECRYPT)) {
            _cx.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

            // Input is decoded from Base64 before decryption; a wrong key or IV usually fails in
            // doFinal with BadPaddingException, and the decrypted bytes become a String in the
            // platform default charset.
            byte[] bytesDecodedByBase64 = Base64.decode(iTextToEncrypt.getBytes(), android.util.Base64.NO_WRAP);
            byte[] bytesDecrypted = _cx.doFinal(bytesDecodedByBase64);
            encrypted = new String(bytesDecrypted);
        }

        return encrypted;

    }
    public String encrypt(String plainText, String key1, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
            return encryptDecrypt(plainText,key1,EncryptMode.ENCRYPT, iv);
    }
    public String decrypt(String encryptedText, String key1, String iv) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return encryptDecrypt(encryptedText,key1,EncryptMode.DECRYPT, iv);
    }
}
