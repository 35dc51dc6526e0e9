/*
 * Encrypts and decrypts data with AES in CBC mode without cipher padding, and converts between
 * bytes and upper-case hex text. encryptString turns text into UTF-8 bytes and has encryptAes
 * zero-fill them to whole blocks and encrypt them, then hex-encodes the result. decryptAes parses
 * that hex with hexToBytes and decrypts it. Failures inside the cipher methods print a stack trace
 * and return null instead of throwing.
 */
package com.normelor.bingo.utils;

import com.normelor.bingo.utils.log.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /**
     * The key and IV strings become bytes in the platform default charset. The key bytes must be
     * 16, 24 or 32 long and the IV bytes 16, or init throws and null is returned.
     */
    public static byte[] encryptAes(byte[] data, String key, String ivString) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            int plaintextLength = data.length;
            // Rounds the length up to a multiple of the block size, since NoPadding rejects
            // partial blocks: 20 bytes with a 16-byte block become 20 + (16 - 4) = 32, and the
            // extra bytes of the new array stay zero.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(data, 0, plaintext, 0, data.length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(ivString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptString(String data, String key, String ivString) {
        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.getInstance().log("giftWallUrl data : " + dataBytes);
        byte[] desEncrypt = encryptAes(dataBytes, key, ivString);
        Logger.getInstance().log("giftWallUrl data : " + desEncrypt);
        String desEncryptString = bytesToHex(desEncrypt);
        Logger.getInstance().log("giftWallUrl 加密字符串 : " + desEncryptString);
        return desEncryptString;
    }

    public static String bytesToHex(byte[] bData) {
        StringBuffer sb = new StringBuffer(bData.length * 2);
        for (int i = 0; i < bData.length; i++) {
            int intTmp = bData[i];
            // Maps the signed byte into 0..255, so -1 becomes 255 and prints as ff. Values under
            // 16 get a leading zero, so every byte yields exactly two digits.
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(intTmp));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String sHex) {
        if (sHex == null || sHex.length() < 2) {
            return new byte[0];
        }
        sHex = sHex.toLowerCase();
        // Reads two characters per byte, so an odd trailing character is ignored: "abc" gives the
        // single byte 0xab. A non-hex pair throws NumberFormatException.
        final int nLen = sHex.length() / 2;
        byte[] bRet = new byte[nLen];
        for (int i = 0; i < nLen; i++) {
            int nCh = Integer.parseInt(sHex.substring(2 * i, (2 * i) + 2), 16);
            bRet[i] = ((byte) (nCh & 0xFF));
        }
        return bRet;
    }

    public static String decryptAes(String decryptString, String key, String ivString) throws Exception {
        try {
            byte[] encrypted1 = hexToBytes(decryptString);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Only the first 32 key bytes and the first 16 IV bytes are used, so shorter strings
            // fail here and the method returns null.
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), 0, 32, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(ivString.getBytes(), 0, 16);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original);
            return originalString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
