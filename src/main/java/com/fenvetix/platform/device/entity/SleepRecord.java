package com.fenvetix.platform.device.entity;

/**
 * One day's sleep, by hour.
 */
public class SleepRecord {

    /**
     * The sleep status of each quarter of one hour (0 deep, 1 light, 2 falling asleep, 3 awake).
     */
    public static class SleepRecordHourItem {
        private byte one;
        private byte two;
        private byte three;
        private byte four;

        public byte getOne() {
            return one;
        }

        public void setOne(byte one) {
            this.one = one;
        }

        public byte getTwo() {
            return two;
        }

        public void setTwo(byte two) {
            this.two = two;
        }

        public byte getThree() {
            return three;
        }

        public void setThree(byte three) {
            this.three = three;
        }

        public byte getFour() {
            return four;
        }

        public void setFour(byte four) {
            this.four = four;
        }
    }
}
