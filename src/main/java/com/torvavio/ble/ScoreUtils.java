package com.torvavio.ble;

/**
 * Score arithmetic of BodyScore.
 */
public class ScoreUtils {
    /**
     * The score of value on the line from 100 at ideal to 50 at bound, either side of ideal.
     */
    public static float interpolate(float ideal, float value, float bound) {
        return 100 - 50 * (value - ideal) / (bound - ideal);
    }
}
