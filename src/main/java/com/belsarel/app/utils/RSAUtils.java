/*
 * Turns a string into Base64 RSA ciphertext, building a fresh key and Cipher on every call. The
 * key text comes from a string resource through the xUtils application, so x must be set up before
 * the first call. The input is encoded as UTF-8, so a non-ASCII character uses more than one byte
 * of a block.
 */
package com.belsarel.app.utils;

import android.util.Base64;

import com.belsarel.app.R;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.xutils.x;

/**
 * Encrypts with the server's RSA public key (string server_public_key), RSA/ECB/PKCS1Padding in
 * blocks of (key bytes - 11), the cipher blocks joined and Base64-encoded.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String rsaEncrypt(String source) throws Exception {
        byte[] keyBytes = Base64.decode(x.app().getString(R.string.server_public_key), Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] data = source.getBytes("UTF-8");
        // Each block gives up 11 bytes to padding, so a 2048-bit key holds 256 - 11 = 245
        // plaintext bytes per block. For example, a 600-byte input is split into blocks of 245,
        // 245 and 110, each encrypting to 256 bytes, 768 bytes in all.
        int blockSize = key.getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += blockSize) {
            out.write(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
