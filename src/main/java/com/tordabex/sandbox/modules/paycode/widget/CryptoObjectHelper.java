/*
 * Builds a fingerprint CryptoObject around an AES/CBC/PKCS7 cipher in encrypt mode whose key is
 * kept in the Android key store. The constructor opens the store, and buildCryptoObject then asks
 * getKey for the key. getKey creates the key under a fixed alias the first time and reuses it
 * afterwards, so every call shares one key. Failures from the store, the generator or cipher setup
 * are thrown to the caller.
 */
package com.tordabex.sandbox.modules.paycode.widget;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Makes the crypto object a fingerprint check is bound to: an AES cipher whose key lives in the Android key
 * store and may only be used after the user has authenticated.
 */
public class CryptoObjectHelper {

    private static final String KEYSTORE = "AndroidKeyStore";
    private static final String KEY_NAME = "sandbox_pay_code_fingerprint";

    private final KeyStore keyStore;

    public CryptoObjectHelper() throws Exception {
        keyStore = KeyStore.getInstance(KEYSTORE);
        // The Android key store has no file or password, so it is loaded with null.
        keyStore.load(null);
    }

    public FingerprintManager.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        return new FingerprintManager.CryptoObject(cipher);
    }

    private SecretKey getKey() throws Exception {
        // Generates only when the alias is missing. The key requires user authentication, so the
        // cipher may be used only as authorized by the fingerprint check it is handed to.
        if (!keyStore.isKeyEntry(KEY_NAME)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        }
        return (SecretKey) keyStore.getKey(KEY_NAME, null);
    }
}
