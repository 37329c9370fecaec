/*
 * Maps integer codes 1 to 11 to data categories; each constant fixes its code at construction, and
 * lookup is a linear scan over values().
 */
package cn.jalvovio.lib.enums;

/**
 * Description：DataTypeEnum
 */
public enum DataTypeEnum {
    DATA_SPORT(1), DATA_SLEEP(2), DATA_BLOOD_PRESSURE(3), DATA_BLOOD_GLUCOSE(4), DATA_TEMPERATURE(5), DATA_ELDER(6), DATA_SLIMMING(7)
    ,DATA_HEART(8), DATA_SPO2(9),DATA_ALL(10),SEND_DATA_SPO2(11);

    private int code;

    /**
     * 私有构造方法
     *
     * @param code
     */
    private DataTypeEnum(Integer code) {
        this.code = code;
    }

    /**
     * 根据值得到相应的Enum 类型
     *
     * @param code
     * @return
     */
    public static DataTypeEnum getDataTypeEnumType(Integer code) {
        // Null and zero both return null before any scan, and no constant uses 0. The comparison
        // below unboxes code to int, so 9 returns DATA_SPO2 and an unmatched value such as 12
        // falls through to null.
        if (code == null || code == 0) {
            return null;
        } else {
            for (DataTypeEnum e : DataTypeEnum.values()) {
                if (e.getCode() == code) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * 获取code值
     *
     * @return
     */
    public int getCode() {
        return code;
    }

}
