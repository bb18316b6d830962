package com.belsarel.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Server stand-in: decrypts hhx_sid with the server's private key (server_private_key.pem, pair of
 * the app's string server_public_key): Base64 of RSA/ECB/PKCS1Padding blocks.
 */
class SidCipher {

    private final RSAPrivateKey key;

    SidCipher() {
        try (InputStream in = SidCipher.class.getResourceAsStream("/server_private_key.pem")) {
            String pem = new String(AppServer.readAll(in), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("server_private_key.pem", e);
        }
    }

    String decrypt(String sid) {
        try {
            byte[] data = Base64.getDecoder().decode(sid.trim());
            int blockSize = (key.getModulus().bitLength() + 7) / 8;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += blockSize) {
                out.write(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | IOException e) {
            throw new AppServer.ApiException("hhx_sid 无法解密");
        }
    }
}
