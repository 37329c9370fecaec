package com.torvavio.ble;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The score of a weight against the ideal weight for sex and height.
 */
public class BodyScoreTest {

    @Test
    public void scoreFallsFromTheIdealWeightEitherSide() {
        assertEquals(55.305f, BodyScore.idealWeight(0, 170), 0.001f);
        assertEquals(63f, BodyScore.idealWeight(1, 170), 0.001f);

        assertEquals(100f, BodyScore.calculateScore(63f, 1, 170), 0.001f);
        // Halfway to 1.3 or to 0.7 of the ideal weight scores 75; beyond 1.3 it is 50.
        assertEquals(75f, BodyScore.calculateScore(63f * 1.15f, 1, 170), 0.01f);
        assertEquals(75f, BodyScore.calculateScore(63f * 0.85f, 1, 170), 0.01f);
        assertEquals(50f, BodyScore.calculateScore(90f, 1, 170), 0.001f);
        // Below 0.7 it falls by 10 a tenth.
        assertEquals(40f, BodyScore.calculateScore(63f * 0.55f, 1, 170), 0.001f);
    }
}
