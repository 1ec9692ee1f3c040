/*
 * Checks Pepper's output. Seed length follows the seed-iteration count, with at least 1. Results
 * are deterministic for a given input, pepper and seed. The output length is that of the longer of
 * input and pepper, and shorter operands repeat cyclically, character by character.
 */
package com.github.elratix.mypepper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PepperTest {
    private static final String PEPPER = "c2VjcmV0LXBlcHBlcg==";

    @Test
    void applyWithRandomSeed() {
        final Pepper pepper = new Pepper(PEPPER);
        final PepperedInput first = pepper.apply("password-longer-than-the-pepper");
        // With no seed iterations set, each call draws 128 seed bytes.
        assertEquals(128, first.getSeed().length);
        assertEquals("password-longer-than-the-pepper".length(), first.getResult().length());
        assertEquals(PEPPER.length(), pepper.apply("pw").getResult().length());
        assertFalse(Arrays.equals(first.getSeed(), pepper.apply("password-longer-than-the-pepper").getSeed()));

        pepper.setSeedIterations(5);
        assertEquals(5, pepper.apply("pw").getSeed().length);
        // Zero is raised to 1, so a seed always has at least one byte.
        pepper.setSeedIterations(0);
        assertEquals(1, pepper.getSeedIterations());
        assertEquals(1, pepper.apply("pw").getSeed().length);
    }

    @Test
    void applyWithGivenSeed() {
        final byte[] seed = {1, -1, 7};
        final PepperedInput peppered = new Pepper(PEPPER).apply("password", seed);
        assertEquals(peppered.getResult(), new Pepper(PEPPER).apply("password", seed).getResult());
        assertNotEquals(peppered.getResult(), new Pepper(PEPPER).apply("passwore", seed).getResult());
        assertNotEquals(peppered.getResult(), new Pepper("c2LgytR2TLSwzANgwc==").apply("password", seed).getResult());

        // 'c' + 'a' + 1 and 'c' + 'b' + (-1)
        assertEquals("\u00C5\u00C4", new Pepper("ab").apply("c", new byte[] {1, -1}).getResult());

        // an empty input, pepper or seed adds nothing to the mix
        assertEquals("bc", new Pepper("ab").apply("", new byte[] {1}).getResult());
        // The single seed byte repeats for each position: 'a'+1 gives 'b' and 'b'+1 gives 'c'.
        assertEquals("bc", new Pepper("").apply("ab", new byte[] {1}).getResult());
        // The one-character input repeats across both pepper positions: 99+97=196 gives Ä and
        // 99+98=197 gives Å.
        assertEquals("\u00C4\u00C5", new Pepper("ab").apply("c", new byte[0]).getResult());
    }

    @Test
    void nullInputOrPepperIsRefused() {
        assertThrows(NullPointerException.class, () -> new Pepper(PEPPER).apply(null));
        assertThrows(NullPointerException.class, () -> new Pepper(null));
    }
}
