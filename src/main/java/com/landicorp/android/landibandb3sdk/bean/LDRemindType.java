package com.landicorp.android.landibandb3sdk.bean;

/**
 * The band's reminders: each has its index in the app's remind array (LKL tag) and its bit in the
 * band's remind bitmap (LD tag; negative for a reminder the bitmap doesn't hold).
 */
public enum LDRemindType {
    LD_REMIND_CALL(0, 0),
    LD_REMIND_SMS(1, 1),
    LD_REMIND_LONG_SIT(2, 2),
    LD_REMIND_HAND_UP(3, 3),
    LD_REMIND_LOST(4, 4),
    LD_REMIND_SOCIAL(5, 5),
    LD_REMIND_BALANCE(6, -1);

    private final int lklTag;
    private final int ldTag;

    LDRemindType(int lklTag, int ldTag) {
        this.lklTag = lklTag;
        this.ldTag = ldTag;
    }

    public int getLklTag() {
        return lklTag;
    }

    public int getLDTag() {
        return ldTag;
    }
}
