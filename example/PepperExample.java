/*
 * Generates a 256-bit AES key, lets EncryptionStorage create a random pepper in a new temporary
 * file encrypted under that key, then peppers each command-line argument twice. The second call
 * reuses the first call's seed, so the printed comparison shows that storing the seed is enough to
 * recompute the same result.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.github.elratix.mypepper.Pepper;
import com.github.elratix.mypepper.PepperedInput;
import com.github.elratix.mypepper.encryption.EncryptionStorage;

/**
 * Creates an encrypted pepper file, then peppers each word given on the command line.
 */
public final class PepperExample {
    public static void main(final String[] args) throws Exception {
        // The key lives only in memory, so the written pepper file cannot be decrypted after this
        // run.
        final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        final SecretKey key = keyGenerator.generateKey();

        final Path pepperFile = Files.createTempDirectory("mypepper").resolve("pepper.bin");
        // The file does not exist yet, so loading creates a random pepper; null requests no key
        // change.
        final String pepper = new EncryptionStorage(pepperFile, key).loadPepper(null);
        System.out.println("Pepper created and stored encrypted in " + pepperFile);

        final Pepper peppering = new Pepper(pepper);
        for (final String word : args) {
            final PepperedInput peppered = peppering.apply(word);
            final PepperedInput again = peppering.apply(word, peppered.getSeed());
            // Characters are printed as numbers because peppered values can fall outside printable
            // ASCII.
            System.out.println(word + ": seed " + Base64.getEncoder().encodeToString(peppered.getSeed())
                    + "\n  result " + Arrays.toString(peppered.getResult().chars().toArray())
                    + "\n  same result with the same seed: " + peppered.getResult().equals(again.getResult()));
        }
    }
}
