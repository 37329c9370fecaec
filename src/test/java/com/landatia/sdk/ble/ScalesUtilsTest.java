package com.landatia.sdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The landatia scale's frames: the user sent down, the measurement read back and evaluated.
 */
public class ScalesUtilsTest {

    @Test
    public void userFrameCodesSexAgeAndHeight() {
        assertArrayEquals(new byte[] {0x10, 1, 0, 30, (byte) 175},
                ScalesUtils.packageDownData(new User(175, 30, OperationImp.MALE)));
        assertArrayEquals(new byte[] {0x10, 1, 1, 28, (byte) 160},
                ScalesUtils.packageDownData(new User(160, 28, OperationImp.FEMALE)));
    }

    @Test
    public void measurementIsEvaluatedForTheUser() {
        // 65.0 kg, fat 25.4 %, water 55.0 %, bone 2.6 kg, muscle 45.1 kg, visceral fat 8, 1567 kcal
        byte[] frame = {(byte) 0xCF, 0x00, 0x00, 0x00, 0x02, (byte) 0x8A, 0x00, (byte) 0xFE, 0x02, 0x26,
                0x00, 0x1A, 0x01, (byte) 0xC3, 0x08, 0x06, 0x1F};
        User man = new User(170, 30, OperationImp.MALE);
        EvaluationResultBean result = ScalesUtils.decodeUpdata(frame, man);

        assertEquals(65.0f, result.getWeight(), 0.001f);
        assertEquals(0.55f, result.getWaterPercentage(), 0.0001f);
        assertEquals(8f, result.getVisceralFatPercentage(), 0f);
        // From water and weight: 1 - 0.55 / 0.7381 + 0.6 / 65 - 0.01
        assertEquals(0.2541f, result.getFatPercentage(), 0.0001f);
        assertEquals(65 * 0.2541f, result.getFatWeight(), 0.01f);
        assertEquals(22.49f, result.getBmi(), 0.01f);
        // Mifflin-St Jeor: 10 * 65 + 6.25 * 170 - 5 * 30 + 5
        assertEquals(1567.5f, result.getBmr(), 0.01f);
        assertEquals(2, result.getFatLevel());   // BMI 18.5 to 25: normal
        assertEquals(2, result.getJudgeBody());  // fat above 20 % at a normal BMI: too much fat
        // Muscle, protein and bone follow from water and fat; the grade weighs them with the fat
        // rate and the age, and moves the body age by up to 3 years.
        assertEquals(65.73f, result.getScore(), 0.01f);
        assertEquals(32, result.getBodyAge());

        // The same water at the same weight is 2 points more fat for a woman.
        EvaluationResultBean woman = ScalesUtils.decodeUpdata(frame, new User(170, 30, OperationImp.FEMALE));
        assertEquals(0.2741f, woman.getFatPercentage(), 0.0001f);
        assertEquals(1401.5f, woman.getBmr(), 0.01f);

        // 0xFF in the fat bytes: the scale had no body composition.
        frame[6] = (byte) 0xFF;
        assertNull(ScalesUtils.decodeUpdata(frame, man));
        assertNull(ScalesUtils.decodeUpdata(frame, null));
    }

    @Test
    public void weightFrameCarriesItsDecimalPlaces() {
        assertEquals(72.11f, ScalesUtils.parseWeight(new byte[] {0x02, 0x00, 0x00, 0x1C, 0x2B}), 0.0001f);
        assertEquals(0f, ScalesUtils.parseWeight(new byte[] {0x01, 0x00, 0x03}), 0f);
    }
}
