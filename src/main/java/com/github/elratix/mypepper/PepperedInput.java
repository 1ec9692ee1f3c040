package com.github.elratix.mypepper;

/**
 * Represents Peppered input along with the generated seed
 */
public final class PepperedInput {
    private final byte[] seed;
    private final String result;

    public PepperedInput(final byte[] seed, final String result) {
        this.seed = seed.clone();
        this.result = result;
    }

    /**
     * Returns the generated seed
     *
     * @return the generated seed
     */
    public byte[] getSeed() {
        return seed.clone();
    }

    /**
     * Returns the Peppered input HASH
     *
     * @return the Peppered input HASH
     */
    public String getResult() {
        return result;
    }
}
