package com.github.elratix.mypepper.encryption;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.jetbrains.annotations.NotNull;

/**
 * Encrypts and decrypts data with AES in GCM mode.
 * Each encryption uses a fresh random IV, which is kept in front of the returned ciphertext.
 */
final class AESHelper {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    private AESHelper() {
    }

    /**
     * Encrypts the given data with the given key.
     *
     * @param data The data to encrypt.
     * @param key  The AES key.
     * @return The IV followed by the ciphertext and its authentication tag.
     * @throws GeneralSecurityException if the encryption fails.
     */
    static byte[] encrypt(@NotNull final byte[] data, @NotNull final SecretKey key) throws GeneralSecurityException {
        final byte[] iv = new byte[IV_LENGTH];
        SECURE_RANDOM.nextBytes(iv);

        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));

        final byte[] encrypted = cipher.doFinal(data);

        return ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array();
    }

    /**
     * Decrypts data made by {@link #encrypt(byte[], SecretKey)} with the given key.
     *
     * @param data The IV followed by the ciphertext and its authentication tag.
     * @param key  The AES key.
     * @return The decrypted data.
     * @throws GeneralSecurityException if the key is wrong or the data was changed.
     */
    static byte[] decrypt(@NotNull final byte[] data, @NotNull final SecretKey key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));

        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
