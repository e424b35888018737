/*
 * Holds one process-wide set of four AES/CBC/PKCS5 ciphers, two for encrypting and two for
 * decrypting, each built once from a key and IV assembled from lookup tables in other classes. The
 * parity of the ms argument picks which cipher of a pair is used, and a further test on ms decides
 * whether the Base64 text is reversed. Both sides must therefore pass matching ms values.
 * encodeChars is a separate scheme that turns each character into a random offset plus a position
 * in one of five tables. encrypt and decrypt are synchronized because the shared Cipher objects
 * are not meant for concurrent use.
 */
package com.renrimex.mjadsdk.util;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureCipher {
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each key and IV is built one character at a time: take an entry from a lookup table and
     * subtract a fixed amount. All eight strings are assembled at class initialization, so those
     * tables must already hold their values by then.
     */
    private static final String IV1 = String.valueOf((char) (KeyTableA.keyTable[15] - 0))
            + String.valueOf((char) (RewardConfig.keyTable[18] - 6))
            + String.valueOf((char) (AppGlobals.codeTable[8] - 7))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 15))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 48))
            + String.valueOf((char) (RewardConfig.keyTable[15] - 45))
            + String.valueOf((char) (AppGlobals.codeTable[11] - 18))
            + String.valueOf((char) (AppGlobals.codeTable[2] - 26))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 2))
            + String.valueOf((char) (AppGlobals.codeTable[5] - 16))
            + String.valueOf((char) (KeyTableA.keyTable[10] - 21))
            + String.valueOf((char) (DeviceInfo2.keyTable[2] - 35))
            + String.valueOf((char) (DeviceInfo2.keyTable[3] - 9))
            + String.valueOf((char) (ClassChecker.keyTable[15] - 26))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 15))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 22));

    private static final String KEY1 = String.valueOf((char) (RewardConfig.keyTable[6] - 16))
            + String.valueOf((char) (DeviceInfo2.keyTable[12] - 19))
            + String.valueOf((char) (RewardConfig.keyTable[16] - 41))
            + String.valueOf((char) (ClassChecker.keyTable[10] - 14))
            + String.valueOf((char) (DeviceInfo2.keyTable[0] - 11))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 53))
            + String.valueOf((char) (ClassChecker.keyTable[10] - 1))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 41))
            + String.valueOf((char) (ClassChecker.keyTable[16] - 5))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 2))
            + String.valueOf((char) (RewardConfig.keyTable[3] - 15))
            + String.valueOf((char) (RewardConfig.keyTable[10] - 21))
            + String.valueOf((char) (DeviceInfo2.keyTable[14] - 31))
            + String.valueOf((char) (AppGlobals.codeTable[8] - 5))
            + String.valueOf((char) (KeyTableA.keyTable[7] - 1))
            + String.valueOf((char) (KeyTableA.keyTable[16] - 53));

    private static final String KEY2 = String.valueOf((char) (RewardConfig.keyTable[6] - 5))
            + String.valueOf((char) (DeviceInfo2.keyTable[4] - 1))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 49))
            + String.valueOf((char) (DeviceInfo2.keyTable[10] - 26))
            + String.valueOf((char) (RewardConfig.keyTable[16] - 15))
            + String.valueOf((char) (DeviceInfo2.keyTable[12] - 17))
            + String.valueOf((char) (DeviceInfo2.keyTable[4] - 51))
            + String.valueOf((char) (AppGlobals.codeTable[2] - 8))
            + String.valueOf((char) (KeyTableA.keyTable[8] - 3))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 6))
            + String.valueOf((char) (RewardConfig.keyTable[4] - 9))
            + String.valueOf((char) (AppGlobals.codeTable[16] - 30))
            + String.valueOf((char) (DeviceInfo2.keyTable[12] - 2))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 3))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 12))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 75));

    private static final String IV2 = String.valueOf((char) (KeyTableA.keyTable[7] - 10))
            + String.valueOf((char) (DeviceInfo2.keyTable[12] - 2))
            + String.valueOf((char) (ClassChecker.keyTable[10] - 68))
            + String.valueOf((char) (RewardConfig.keyTable[10] - 38))
            + String.valueOf((char) (KeyTableA.keyTable[15] - 5))
            + String.valueOf((char) (RewardConfig.keyTable[16] - 0))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 0))
            + String.valueOf((char) (KeyTableA.keyTable[7] - 9))
            + String.valueOf((char) (ClassChecker.keyTable[3] - 1))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 13))
            + String.valueOf((char) (AppGlobals.codeTable[2] - 0))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 6))
            + String.valueOf((char) (RewardConfig.keyTable[9] - 10))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 0))
            + String.valueOf((char) (RewardConfig.keyTable[18] - 24))
            + String.valueOf((char) (RewardConfig.keyTable[0] - 72));

    private static final String IV3 = String.valueOf((char) (AppGlobals.codeTable[3] - 24))
            + String.valueOf((char) (AppGlobals.codeTable[8] - 55))
            + String.valueOf((char) (RewardConfig.keyTable[16] - 9))
            + String.valueOf((char) (ClassChecker.keyTable[8] - 49))
            + String.valueOf((char) (RewardConfig.keyTable[2] - 24))
            + String.valueOf((char) (KeyTableA.keyTable[16] - 26))
            + String.valueOf((char) (KeyTableA.keyTable[2] - 34))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 10))
            + String.valueOf((char) (DeviceInfo2.keyTable[12] - 16))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 12))
            + String.valueOf((char) (AppGlobals.codeTable[0] - 7))
            + String.valueOf((char) (KeyTableA.keyTable[9] - 6))
            + String.valueOf((char) (KeyTableA.keyTable[1] - 5))
            + String.valueOf((char) (DeviceInfo2.keyTable[10] - 19))
            + String.valueOf((char) (RewardConfig.keyTable[0] - 2))
            + String.valueOf((char) (DeviceInfo2.keyTable[0] - 25));

    private static final String KEY3 = String.valueOf((char) (RewardConfig.keyTable[8] - 4))
            + String.valueOf((char) (ClassChecker.keyTable[7] - 1))
            + String.valueOf((char) (AppGlobals.codeTable[2] - 45))
            + String.valueOf((char) (KeyTableA.keyTable[14] - 6))
            + String.valueOf((char) (DeviceInfo2.keyTable[11] - 0))
            + String.valueOf((char) (DeviceInfo2.keyTable[4] - 3))
            + String.valueOf((char) (ClassChecker.keyTable[10] - 5))
            + String.valueOf((char) (ClassChecker.keyTable[9] - 11))
            + String.valueOf((char) (DeviceInfo2.keyTable[13] - 29))
            + String.valueOf((char) (RewardConfig.keyTable[4] - 56))
            + String.valueOf((char) (KeyTableA.keyTable[1] - 28))
            + String.valueOf((char) (DeviceInfo2.keyTable[13] - 11))
            + String.valueOf((char) (RewardConfig.keyTable[0] - 44))
            + String.valueOf((char) (DeviceInfo2.keyTable[3] - 20))
            + String.valueOf((char) (DeviceInfo2.keyTable[13] - 21))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 4));

    private static final String IV4 = String.valueOf((char) (AppGlobals.codeTable[8] - 22))
            + String.valueOf((char) (AppGlobals.codeTable[8] - 2))
            + String.valueOf((char) (RewardConfig.keyTable[15] - 6))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 20))
            + String.valueOf((char) (KeyTableA.keyTable[9] - 3))
            + String.valueOf((char) (ClassChecker.keyTable[3] - 32))
            + String.valueOf((char) (DeviceInfo2.keyTable[1] - 4))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 55))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 40))
            + String.valueOf((char) (AppGlobals.codeTable[2] - 13))
            + String.valueOf((char) (DeviceInfo2.keyTable[11] - 31))
            + String.valueOf((char) (KeyTableA.keyTable[2] - 34))
            + String.valueOf((char) (ClassChecker.keyTable[9] - 24))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 11))
            + String.valueOf((char) (RewardConfig.keyTable[10] - 36))
            + String.valueOf((char) (KeyTableA.keyTable[12] - 18));

    private static final String KEY4 = String.valueOf((char) (ClassChecker.keyTable[8] - 1))
            + String.valueOf((char) (RewardConfig.keyTable[4] - 0))
            + String.valueOf((char) (ClassChecker.keyTable[11] - 2))
            + String.valueOf((char) (RewardConfig.keyTable[16] - 39))
            + String.valueOf((char) (RewardConfig.keyTable[2] - 8))
            + String.valueOf((char) (KeyTableA.keyTable[15] - 1))
            + String.valueOf((char) (RewardConfig.keyTable[1] - 37))
            + String.valueOf((char) (KeyTableA.keyTable[7] - 67))
            + String.valueOf((char) (KeyTableA.keyTable[7] - 61))
            + String.valueOf((char) (KeyTableA.keyTable[1] - 20))
            + String.valueOf((char) (DeviceInfo2.keyTable[11] - 7))
            + String.valueOf((char) (RewardConfig.keyTable[3] - 26))
            + String.valueOf((char) (AppGlobals.codeTable[12] - 22))
            + String.valueOf((char) (RewardConfig.keyTable[6] - 5))
            + String.valueOf((char) (RewardConfig.keyTable[18] - 8))
            + String.valueOf((char) (AppGlobals.codeTable[12] - 50));

    /**
     * Upper bound for encodeChars: a character with code c gets a random offset in [0, 127 - c),
     * so c plus offset stays below 127. A character with code 127 or above makes nextInt throw.
     */
    static int RANDOM_BOUND = 127;

    /**
     * Holder idiom: the JVM builds the instance on the first call to getInstance, exactly once,
     * without explicit locking.
     */
    private static class InstanceHolder {
        private final static SecureCipher instance = new SecureCipher();
    }

    /**
     * These ciphers are reused across calls; doFinal returns each one to its initialized key and
     * IV, so the same cipher and input always give the same output.
     */
    Cipher decryptCipher;

    Cipher altDecryptCipher;

    Cipher encryptCipher;

    Cipher altEncryptCipher;

    Random random = new Random();

    /**
     * If setup throws, any cipher not yet built stays null, and encrypt or decrypt on it returns
     * an empty string through its Throwable handler.
     */
    private SecureCipher() {
        try {
            encryptCipher = Cipher.
                    getInstance("AES/CBC/PKCS5PADDING");
            // Keys and IVs become bytes as UTF-8. AES needs a 16, 24 or 32 byte key and CBC a 16
            // byte IV, which 16 single-byte characters provide.
            encryptCipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY1.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV1.getBytes("UTF-8")));

            altEncryptCipher = Cipher.
                    getInstance("AES/CBC/PKCS5PADDING");
            altEncryptCipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY2.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV2.getBytes("UTF-8")));

            decryptCipher = Cipher.
                    getInstance("AES/CBC/PKCS5PADDING");
            decryptCipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY3.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV3.getBytes("UTF-8")));

            altDecryptCipher = Cipher.
                    getInstance("AES/CBC/PKCS5PADDING");
            altDecryptCipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(KEY4.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV4.getBytes("UTF-8")));

        } catch (Exception e) {
        }
    }

    public static SecureCipher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Linear scan returning the first index of ascii in keyTable, or -1 when it is absent;
     * duplicate values resolve to the lowest index.
     */
    int indexOf(int ascii, int[] keyTable) {
        for (int i = 0; i < keyTable.length; i++) {
            if (keyTable[i] == ascii) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each character becomes a token made of a three-digit offset, a one-digit table number from 0
     * to 4, and a two-digit index. For example, 'A' (65) with offset 7 gives 72; if 72 is at index
     * 5 of AppGlobals.codeTable, the token is 007005. Tables are tried in order 0 to 4 and the
     * first match wins.
     */
    public String encodeChars(String s) {
        StringBuilder encodeResult = new StringBuilder();

        for (int i = 0; i < s.length(); i++) {
            int ascii = (int) s.charAt(i);
            int offset = random.nextInt((RANDOM_BOUND - ascii));
            int mixAscii = ascii + offset;

            if (appendToken(mixAscii, AppGlobals.codeTable, "0", encodeResult, offset)) {
                continue;
            } else if (appendToken(mixAscii, DeviceInfo2.keyTable, "1", encodeResult, offset)) {
                continue;
            } else if (appendToken(mixAscii, RewardConfig.keyTable, "2", encodeResult, offset)) {
                continue;
            } else if (appendToken(mixAscii, ClassChecker.keyTable, "3", encodeResult, offset)) {
                continue;
            } else {
                appendToken(mixAscii, KeyTableA.keyTable, "4", encodeResult, offset);
                continue;
            }
        }
        return encodeResult.toString();
    }

    /**
     * Reverses the steps of encrypt's output: optionally flips the text, Base64-decodes it with
     * NO_WRAP, then decrypts with the cipher chosen by ms parity. For example, ms 4001 gives
     * 4001/1000 = 4, which is even, so the text is reversed; 4001 is odd, so altDecryptCipher is
     * used.
     */
    public synchronized String decrypt(String s, long ms) {
        // Returns an empty string when i.a(s) holds; any decoding or padding failure below also
        // gives an empty string.
        if (com.mjdy.utilcode.util.i.a(s)){
            return "";
        }
        try {
            if ((ms / 1000) % 2 == 0) { // 加密顺序取反
                s = new StringBuilder(s).reverse().toString();
            }

            if (ms % 2 == 0) {
                return new String(
                        decryptCipher.doFinal(
                                Base64.decode(s.getBytes("UTF-8"), Base64.NO_WRAP)
                        )
                );
            } else {
                return new String(
                        altDecryptCipher.doFinal(
                                Base64.decode(s.getBytes("UTF-8"), Base64.NO_WRAP)
                        )
                );
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    /**
     * Appends the token for mixAscii if it is in keyTable and reports whether it did, so
     * encodeChars can fall through to the next table. Offset is padded to three digits and index
     * to two: offset 42 at index 3 of table 2 gives 042203.
     */
    boolean appendToken(int mixAscii, int[] keyTable, String tablePrefix, StringBuilder encodeResult, int offset) {
        int index = indexOf(mixAscii, keyTable);
        if (index != -1) {
            String offsetStr = offset + "";
            if (offsetStr.length() == 2) {
                offsetStr = "0" + offsetStr;
            } else if (offsetStr.length() == 1) {
                offsetStr = "00" + offsetStr;
            }
            encodeResult.append(offsetStr)
                    .append(tablePrefix);
            if (index < 10) {
                encodeResult.append("0");
            }
            encodeResult.append(index);
            return true;
        }
        return false;
    }

    /**
     * Encrypts the UTF-8 bytes of s and Base64-encodes them with no line breaks. Even ms picks
     * encryptCipher and odd ms picks altEncryptCipher. The text is reversed when ms/10 is even:
     * for ms 1230, 1230/10 = 123 is odd, so it is not reversed.
     */
    public synchronized String encrypt(String s, long ms) {
        if (com.mjdy.utilcode.util.i.a(s)){
            return "";
        }
        String plainText = "";
        try {
            if (ms % 2 == 0) {
                // plainText holds the Base64 ciphertext, not plain text.
                plainText = new String(Base64.encode(encryptCipher.doFinal(s.getBytes("UTF-8")), Base64.NO_WRAP));
            } else {
                plainText = new String(Base64.encode(altEncryptCipher.doFinal(s.getBytes("UTF-8")), Base64.NO_WRAP));
            }
            if ((ms / 10) % 2 == 0) { // 加密顺序取反
                plainText = new StringBuilder(plainText).reverse().toString();
            }
            return plainText;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

}
