/*
 * Checks that EncryptionStorage round-trips a pepper through an encrypted file. Repeated writes of
 * one pepper must differ on disk. Blank or short peppers are refused without a file being written.
 * A missing file is filled with a new 16-byte random pepper. Passing a new key to loadPepper
 * re-encrypts the file so that only the new key opens it afterwards.
 */
package com.github.elratix.mypepper.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncryptionStorageTest {
    private static final String PEPPER = EncryptionStorage.generateRandomPepper(32);

    /**
     * JUnit supplies a fresh directory per test, so "pepper" never exists beforehand.
     */
    @TempDir
    Path dir;

    private static SecretKey newKey() throws GeneralSecurityException {
        return KeyGenerator.getInstance("AES").generateKey();
    }

    @Test
    void storeThenLoad() throws Exception {
        final Path file = dir.resolve("pepper");
        final EncryptionStorage storage = new EncryptionStorage(file, newKey());
        storage.storePepper(PEPPER);
        final byte[] first = Files.readAllBytes(file);
        // The Base64 pepper must not appear in plain form in the file.
        assertFalse(new String(first).contains(PEPPER));
        assertEquals(PEPPER, storage.loadPepper(null));

        storage.storePepper(PEPPER);
        // Storing the same pepper again must change the file bytes, so encryption is not
        // deterministic.
        assertFalse(Arrays.equals(first, Files.readAllBytes(file)));
    }

    @Test
    void emptyOrWeakPepperIsRefused() throws Exception {
        final EncryptionStorage storage = new EncryptionStorage(dir.resolve("pepper"), newKey());
        assertThrows(IOException.class, () -> storage.storePepper(" "));
        assertThrows(IOException.class, () -> storage.storePepper(EncryptionStorage.generateRandomPepper(15)));
        // A refused pepper leaves no file behind.
        assertFalse(Files.exists(dir.resolve("pepper")));
    }

    @Test
    void missingFileGetsRandomPepper() throws Exception {
        final Path file = dir.resolve("pepper");
        final SecretKey key = newKey();
        final String pepper = new EncryptionStorage(file, key).loadPepper(null);
        // A generated pepper decodes to 16 bytes.
        assertEquals(16, Base64.getDecoder().decode(pepper).length);
        assertTrue(Files.exists(file));
        // A second instance with the same key reads the pepper written by the first.
        assertEquals(pepper, new EncryptionStorage(file, key).loadPepper(null));
    }

    @Test
    void rotatedKeyReEncrypts() throws Exception {
        final Path file = dir.resolve("pepper");
        final SecretKey oldKey = newKey();
        final SecretKey newKey = newKey();
        new EncryptionStorage(file, oldKey).storePepper(PEPPER);
        // Decryption uses the old key, and the file is rewritten under the argument key.
        assertEquals(PEPPER, new EncryptionStorage(file, oldKey).loadPepper(newKey));

        assertEquals(PEPPER, new EncryptionStorage(file, newKey).loadPepper(null));
        // After rotation the old key no longer decrypts the file, and the failure surfaces as
        // IOException.
        assertThrows(IOException.class, () -> new EncryptionStorage(file, oldKey).loadPepper(null));
    }

    @Test
    void randomPepper() {
        final String pepper = EncryptionStorage.generateRandomPepper(20);
        assertEquals(20, Base64.getDecoder().decode(pepper).length);
        assertNotEquals(pepper, EncryptionStorage.generateRandomPepper(20));
    }
}
