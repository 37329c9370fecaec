/*
 * Scores a body weight from 0 to 100 by how far it lies from an ideal weight derived from sex and
 * height.
 */
package com.torvavio.ble;

public class BodyScore {

	/**
	 * Sex 0 uses (1.37h − 110) × 0.45 and any other value uses (h − 80) × 0.7; for h = 170 these
	 * give about 55.3 and 63.
	 */
	public static float idealWeight(int sex, float height) {
		float w;
		if (sex == 0) {
			w = (1.37f * height - 110) * 0.45f;
		} else {
			w = (height - 80) * 0.7f;
		}

		return w;
	}

	public static float calculateScore(float weight, int sex, int height) {
		float score = 50;
		float idealWeight = idealWeight(sex, height);
		float lowerBound = 0.7f * idealWeight;

		float upperBound = 1.3f * idealWeight;

		// Between 70% and 130% of ideal the score is interpolated, above 130% it is 50, and below
		// 70% it drops in tenths: with ideal 63, a weight of 35 lies between 31.5 and 37.8, so it
		// scores 40.
		if (weight == idealWeight) {
			score = 100;
		} else if (weight > idealWeight) {
			if (weight > upperBound) {
				score = 50;
			} else {
				score = ScoreUtils.interpolate(idealWeight, weight, upperBound);
			}
		} else if (weight < idealWeight) {
			if (weight > lowerBound) {
				score = ScoreUtils.interpolate(idealWeight, weight, lowerBound);
			} else {
				if (weight >= 0.6 * idealWeight) {
					score = 50;
				} else if (weight >= 0.5 * idealWeight) {
					score = 40;
				} else if (weight >= 0.4 * idealWeight) {
					score = 30;
				} else if (weight >= 0.3 * idealWeight) {
					score = 20;
				} else if (weight >= 0 * idealWeight) {
					score = 10;
				} else {
					score = 0;
				}
			}
		} else {
			// Reached only when weight or the ideal is NaN, since every comparison above is then
			// false.
			score = 0;
		}

		return score;
	}
}
