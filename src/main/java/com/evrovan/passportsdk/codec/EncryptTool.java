/*
 * Encodes and decodes strings by XOR-ing their UTF-8 bytes with a fixed key and Base64-encoding
 * the result. Applying the same XOR twice restores the bytes, so decrypt(encrypt(s)) returns s.
 */
package com.evrovan.passportsdk.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of the user info handed to other apps and kept in shared preferences.
 */
public class EncryptTool {

    private static final byte[] KEY = "evrovan.passport".getBytes(Charset.forName("UTF-8"));

    /**
     * Byte i is paired with key byte i modulo the key length, so the key repeats over longer
     * input; the output has the input's length.
     */
    private static byte[] mask(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    public static String encrypt(String plain) {
        // Null passes through as null in both directions.
        if (plain == null) {
            return null;
        }
        // NO_WRAP gives one line with no line breaks, the same flag decrypt uses.
        return Base64.encodeToString(mask(plain.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(mask(Base64.decode(encoded, Base64.NO_WRAP)), Charset.forName("UTF-8"));
    }
}
