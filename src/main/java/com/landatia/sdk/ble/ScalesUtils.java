/*
 * Converts between a scale's Bluetooth bytes and body-composition results. packageDownData builds
 * the 5-byte packet sent to the scale from a User. decodeUpdata masks received bytes to 0–255 and
 * hands them to paraseData, which reads big-endian 16-bit fields scaled by ten into the static
 * fields and then calls getEvaLuationResult to fill an EvaluationResultBean through OperationImp.
 * parseWeight decodes a standalone weight frame, and the hex helpers convert byte arrays to and
 * from hex text. The static fields are shared by every call, so each paraseData call overwrites
 * the previous values.
 */
package com.landatia.sdk.ble;

public class ScalesUtils {

    /**
     * Last decoded weight and readings, written only by paraseData; the string fields hold empty
     * strings when the packet marks the body readings as absent.
     */
    private static float weight;
    private static String Fat;
    private static String Water;
    private static String Bone;
    private static String Muscle;
    private static String VisceralFat;
    private static String Calorie;

    /**
     * 包装终端数据，返回发送的数据包
     */
    public static byte[] packageDownData(User user) {
        // Packet layout: byte 0 is a constant header, byte 1 is User.defaultId, byte 2 is the sex
        // flag, byte 3 is age and byte 4 is height.
        byte[] order = new byte[5];
        order[0] = (byte) (0x10);//头
        order[1] = (byte) (User.defaultId);

        // Sex is inverted on the wire: a user sex of 1 sends 0, and any other value sends 1.
        if (user.getSex() == 1) {
            order[2] = (byte) 0;
        } else {
            order[2] = (byte) 1;
        }


        // byteValue keeps only the low 8 bits, so a height of 175 goes out as 0xAF, and values
        // above 255 wrap.
        order[3] = Integer.valueOf(user.getAge()).byteValue();
        order[4] = Integer.valueOf(user.getHeight()).byteValue();

        return order;
    }

    /**
     * Returns null for null input; otherwise every element is widened to its unsigned value, so
     * byte -1 becomes 255.
     */
    private static int[] byteArrayToIntArray(byte[] b) {
        if (b != null) {
            int[] arr = new int[b.length];
            for (int i = 0; i < b.length; i++) {
                arr[i] = b[i] & 0xff;//byte 为有符号数，& 0xff 后得到 0~255
            }
            return arr;
        } else {
            return null;
        }
    }


    /**
     * 上级主机或终端 返回确认数据
     */

    public static EvaluationResultBean decodeUpdata(byte[] mbuffer, User user) {
        // mbuffer must not be null, and it must reach index 16 when body readings are present,
        // because paraseData reads bytes 4 through 16 in that case.
        int[] geshu = new int[mbuffer.length];
        for (int p = 0; p < mbuffer.length; p++) {
            geshu[p] = mbuffer[p] & 0xff;
        }
        return paraseData(geshu, user);
    }


    /**
     * byte[] 转换成十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");

        // Null or empty input gives null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;//toHexString需要一个清晰的32位整数，所以byte和0xff位与后去掉了前面24个1
            String hv = Integer.toHexString(v);
            // Pads single-digit values so every byte becomes two characters: 10 gives 0a, and the
            // array {1,-1} gives 01ff.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets charToByte match lowercase digits against its uppercase table. Each
        // pair of characters becomes one byte, so 1a gives 0x1A (26), and a trailing odd character
        // is dropped because the length is halved with integer division.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // Returns the digit's position in the table, or -1 when the character is not a hex digit.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * DataBufHandler
     *
     * @param data int[]
     * @param user User
     * @return EvaluationResultBean
     */

    public static EvaluationResultBean paraseData(int[] data, User user) {

        // A null user returns null before any decoding.
        if (user == null) {
            return null;
        }
        //体重有效
        weight = (float) ((data[4] * 256 + data[5]) / 10.0);


        // Weight comes from bytes 4 and 5 as tenths, so 0x02,0x9A gives (2*256+154)/10 = 66.6. A
        // value of 255 in byte 6 or 7 blanks every body reading; getEvaLuationResult then fails to
        // parse the empty water string, and the call returns null.
        if (data[6] == 255 || data[7] == 255) {
            Fat = "";
            Water = "";
            Bone = "";
            Muscle = "";
            VisceralFat = "";
            Calorie = "";
        } else {
            Fat = String.valueOf((data[6] * 256 + data[7]) / 10.0);
            Water = String.valueOf((data[8] * 256 + data[9]) / 10.0);
            Bone = String.valueOf((data[10] * 256 + data[11]) / 10.0);
            Muscle = String.valueOf((data[12] * 256 + data[13]) / 10.0);
            // Visceral fat is one raw byte and calorie is a 16-bit integer; neither is divided by
            // ten.
            VisceralFat = String.valueOf(data[14]);
            Calorie = String.valueOf(data[15] * 256 + data[16]);
        }


        // Only water and visceral fat go on to the evaluation; fat, bone, muscle and calorie stay
        // in the static fields.
        int high = Integer.valueOf(user.getHeight());

        return getEvaLuationResult(Water
                , VisceralFat
                , weight, high
                , user.getAge(), user.getSex());
    }

    /**
     * 体重解析方法，先将byte[]转化为int[]，在转化为正常体重数值，小数点位数也用括号里数字十进制显示
     */

    public static float parseWeight(byte[] b) {

        float WEIGHT = 0;
        // Frames shorter than five bytes give 0.
        if (b == null || b.length < 5) return 0;
        int[] arr = byteArrayToIntArray(b);

        // The low nibble of byte 0 is the count of decimal places, and bytes 1–4 form a big-endian
        // integer, so {0x21,0,0,0x02,0x9A} gives 666 / 10^1 = 66.6.
        double reciprocal = Math.pow(10.0, arr[0] & 0x0F);//小数点位数
        int upper = arr[1] * 16777216 + arr[2] * 65536 + arr[3] * 256;
        WEIGHT = (float) ((float) (arr[4] + upper) / reciprocal);
        return WEIGHT;
    }


    /**
     * @param bodyWater   水分比例
     * @param visceralFat 内脏脂肪等级
     * @param weight      体重
     * @param height      身高
     * @param age         年龄
     * @param sex         性别
     * @return
     */

    public static EvaluationResultBean getEvaLuationResult(String bodyWater, String visceralFat, float weight, double height, int age, int sex) {
        EvaluationResultBean bean = new EvaluationResultBean();
        float water;
        float VFAL;
        float WT;
        try {
            // Water arrives as a percentage and is turned into a fraction, so 55.0 becomes 0.55. A
            // string that fails to parse prints the stack trace and returns null.
            water = Float.valueOf(bodyWater) / 100.0f;
            VFAL = Float.valueOf(visceralFat);
            WT = Float.valueOf(weight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Every derived value below comes from OperationImp, which is built from height, weight,
        // age, water fraction and sex.
        OperationImp op = new OperationImp(height, WT, age, water, sex);

        bean.setFatWeight((float) op.getFatWeight());
        bean.setFatControl((float) op.getFatControl());
        bean.setFatWeightMax((float) op.getMaxFatWeight());
        bean.setFatWeightMin((float) op.getMinFatWeight());
        bean.setFatPercentage((float) op.getPbf());//体脂率
        bean.setFatPercentageMax((float) op.getMaxFatPercentage());//脂肪比例最大
        bean.setFatPercentageMin((float) op.getMinFatPercentage());

        bean.setWeight(WT);
        bean.setWeightControl((float) op.getWeightControl());//实际体重差，体重控制

        bean.setSw((float) op.getStandardWeight());
        bean.setSwMax((float) op.getMaxWeight());
        bean.setSwMin((float) op.getMinWeight());

        bean.setWaterPercentage(water);//水分比例
        bean.setWaterWeightMax((float) op.getMaxWaterPercentage());
        bean.setWaterWeightMin((float) op.getMinWaterPercentage());
        // These calls replace the min and max just set from the percentage getters, so the bean
        // keeps the values from minWater and maxWater.
        bean.setWaterWeightMin((float) op.minWater());
        bean.setWaterWeightMax((float) op.maxWater());
//推荐水分最小最大
        bean.setWaterWeight((float) op.getWaterWeight());//水分

        bean.setBoneWeight((float) op.getBoneWeight());
        bean.setBoneWeightMax((float) op.getMaxBoneWeight());
        bean.setBoneWeightMin((float) op.getMinBoneWeight());

        bean.setMuscleWeight((float) op.getMuscleWeight());
        bean.setMuscleControl((float) op.getMuscleControl());

        bean.setM_smm((float) op.getStandardMuscle());//标准肌肉

        bean.setMuscleWeightMax((float) op.getMaxMuscleWeight());//肌肉最大理论值
        bean.setMuscleWeightMin((float) op.getMinMuscleWeight());
        bean.setProteinWeight((float) op.getProteinWeight());//蛋白质含量
        bean.setProteinWeightMax((float) op.getMaxProteinWeight());
        bean.setProteinWeightMin((float) op.getMinProteinWeight());
        bean.setBoneMuscleWeight((float) op.getSkeletalMuscleWeight());//骨骼肌重量
        bean.setBoneMuscleWeightMax((float) op.getMaxSkeletalMuscleWeight());//骨骼肌最大值
        bean.setBoneMuscleWeightMin((float) op.getMinSkeletalMuscleWeight());//最小值

        // Visceral fat is passed through as parsed, not computed.
        bean.setVisceralFatPercentage(VFAL);//内脏脂肪水平
        bean.setScore((float) op.calcGrades());
        bean.setBodyAge(op.calcBodyAge());
        bean.setBmi((float) op.getBMI());
        // The BMI bounds are fixed at 18.5 and 24 rather than derived from the user.
        bean.setBmiMax(24f);
        bean.setBmiMin(18.5f);

        bean.setBmr((float) op.getBMR());
        bean.setJudgeBody(op.judgeBody());

        bean.setLbm((float) op.getLBM());
        bean.setFatLevel(op.judgeWeight());

        return bean;
    }

}
