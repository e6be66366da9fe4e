/*
 * Reverses XXTEA on Base64 text. The bytes become little-endian ints, the rounds are undone from
 * the last one back to the first, and the bytes are cut to the length stored in the final word. A
 * bad Base64 string, a bad size or a bad length field ends as "", never as an exception.
 */
package com.zalnovio.sdk.util.xxeta;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA) decryption of the server's encrypted keys. Words are little-endian;
 * the key is the UTF-8 bytes of the key text, zero-padded (or cut) to 16 bytes; the plaintext
 * length is stored in the last word of the encrypted block.
 */
public class XXTeaUtil {

    /**
     * The step added to sum in every round; decryption starts at rounds * DELTA and subtracts it
     * once per round.
     */
    private static final int DELTA = 0x9E3779B9;

    /**
     * Base64 text decrypted with key, as UTF-8 text; "" when it does not decrypt.
     */
    public static String decryptBase64StringToString(String base64Data, String key) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is a RuntimeException, so
            // the catch below returns "".
            byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
            byte[] plain = decrypt(data, key.getBytes(StandardCharsets.UTF_8));
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static byte[] decrypt(byte[] data, byte[] key) {
        // The data must be whole 32-bit words: 10 bytes, or none at all, give null and so "".
        if (data.length == 0 || data.length % 4 != 0) return null;
        int[] v = toIntArray(data);
        byte[] fixedKey = new byte[16];
        // Key bytes past 16 are ignored; a shorter key leaves the remaining bytes zero.
        System.arraycopy(key, 0, fixedKey, 0, Math.min(key.length, 16));
        int[] k = toIntArray(fixedKey);
        int n = v.length - 1;
        // With one word there is nothing to undo, and toByteArray reads that word only as a
        // length.
        if (n >= 1) {
            // Fewer rounds for longer blocks: 2 words give 6 + 52/2 = 32 rounds, and 14 words give
            // 6 + 3 = 9.
            int rounds = 6 + 52 / (n + 1);
            // int overflow wraps the same way as when the data was encrypted, so sum reaches
            // exactly 0 after the last round.
            int sum = rounds * DELTA;
            int y = v[0];
            int z;
            while (sum != 0) {
                // e, bits 2–3 of sum, changes from round to round which key word each position
                // uses.
                int e = (sum >>> 2) & 3;
                int p;
                for (p = n; p > 0; p--) {
                    z = v[p - 1];
                    // Undoes words from last to first. Each step uses its right neighbour y,
                    // already restored in this round, and its left neighbour z, not yet restored.
                    y = v[p] -= mx(sum, y, z, p, e, k);
                }
                z = v[n];
                // Word 0 comes last, with z taken from the last word, mirroring the wrap-around
                // from the last word to the first.
                y = v[0] -= mx(sum, y, z, 0, e, k);
                sum -= DELTA;
            }
        }
        return toByteArray(v);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] toIntArray(byte[] data) {
        int[] result = new int[data.length >>> 2];
        for (int i = 0; i < data.length; i++) {
            // Byte i goes into bits 8*(i%4) of word i/4, so bytes 01 02 03 04 make 0x04030201.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * The bytes of all words but the last, cut to the length the last word holds.
     */
    private static byte[] toByteArray(int[] v) {
        // With 3 words, max is 8, so only stored lengths 5..8 are accepted; anything else,
        // including a negative value, gives null.
        int max = (v.length - 1) << 2;
        int length = v[v.length - 1];
        if (length < max - 3 || length > max) return null;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // Reads the bytes back in little-endian order, the reverse of toIntArray.
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
