package com.github.elratix.mypepper;

import java.security.SecureRandom;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class to apply a pepper string to input strings.
 */
public final class Pepper {
    private final SecureRandom secureRandom = new SecureRandom();
    private final String pepperString;

    private int seedIterations = 128;

    public Pepper(final @NotNull String pepperString) {
        this.pepperString = pepperString;

        if (this.pepperString == null) {
            throw new NullPointerException("Pepper string cannot be null");
        }
    }

    /**
     * Sets the number of iterations to generate random seed.
     * Higher value gives a bigger random seed, so may be time consuming.
     *
     * @param seedIterations the number of iterations.
     */
    public void setSeedIterations(final int seedIterations) {
        this.seedIterations = Math.max(1, seedIterations);
    }

    /**
     * @return the number of iterations to generate random seed.
     * @see #setSeedIterations(int)
     */
    public int getSeedIterations() {
        return seedIterations;
    }

    /**
     * Apply a random Peppered hash to the given input.
     *
     * @param input the string to apply Peppered hash to
     * @return a {@link PepperedInput} which consists the applied hash and the random seed used.
     */
    public PepperedInput apply(final @NotNull String input) {
        return apply(input, null);
    }

    /**
     * Apply Peppered hash to the given input using the given seed.
     * If the seed is {@code null}, a random seed is generated.
     *
     * @param input the string to apply Peppered hash to
     * @param seed the seed to use in the process. If {@code null}, a random seed is used.
     * @return a {@link PepperedInput} which consists the applied hash and the random seed used.
     */
    public PepperedInput apply(final @NotNull String input, byte[] seed) {
        if (input == null) {
            throw new NullPointerException("Cannot apply pepper to null string");
        }

        if (seed == null) {
            seed = generateRandomSeed();
        }

        final StringBuilder pepperedInput = new StringBuilder();
        final int pepperLength = pepperString.length();
        final int inputLength = input.length();
        final int maxLength = Math.max(pepperLength, inputLength);

        for (int i = 0; i < maxLength; i++) {
            final char inputChar = inputLength == 0 ? 0 : input.charAt(i % inputLength);  // Cycle through input characters
            final char pepperChar = pepperLength == 0 ? 0 : pepperString.charAt(i % pepperLength);  // Cycle through pepper characters
            final int seedValue = seed.length == 0 ? 0 : seed[i % seed.length];  // Cycle through seed values and use them as input to mix characters

            final char mixedChar = (char) ((inputChar + pepperChar + seedValue) % 65535);

            pepperedInput.append(mixedChar);
        }

        return new PepperedInput(seed, pepperedInput.toString());
    }

    /**
     * Generates a random seed using {@link SecureRandom} based on the previously set number of iterations to generate.
     *
     * @return the random seed as a byte array.
     */
    private byte[] generateRandomSeed() {
        final byte[] seed = new byte[seedIterations];

        for (int i = 0; i < seedIterations; i++) {
            secureRandom.nextBytes(seed);
        }

        return seed;
    }
}
