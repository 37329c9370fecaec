package com.zalsarel.android.api.net.dto;

import com.google.gson.annotations.Expose;

/**
 * 数据点
 */
public class DataPoint extends BaseObject {
	public static enum DataPointType {
		/**
		 * 体重 (身高单位(m), 体重单位(kg))
		 */
		WEIGHT,
		/**
		 * 身高(cm)
		 */
		HEIGHT,
		/**
		 * 健康指数(BMI)
		 */
		BMI,

		// 孕妇秤
		/**
		 * 孕妇心率(次/分钟)
		 */
		HEART_RATE,

		/**
		 * 阻抗 5k (Ohm)
		 */
		IMPEDANCE5K,

		/**
		 * 阻抗 50k (Ohm)
		 */
		IMPEDANCE50K,

		/**
		 * 体脂率(bfp)
		 */
		BFP,

		/**
		 * 血糖
		 */
		B_GLUCOSE,
		/**
		 * 血压 - 高压
		 */
		B_PRESSURE_HIGH,
		/**
		 * 血压 - 低压
		 */
		B_PRESSURE_LOW,
		/**
		 * 1小时胎动
		 */
		FETAL_MV_1H,
		/**
		 * 30分钟胎动
		 */
		FETAL_MV_30M,
		/**
		 * 20分钟胎动
		 */
		FETAL_MV_20M,
		/**
		 * 血红蛋白浓度
		 */
		HGB,
		/**
		 * 孕产次
		 */
		PARITY,

		/**
		 * 腹围 (cm)
		 */
		F_AC,
		/**
		 * 股骨长 (cm)
		 */
		F_FL,
		/**
		 * 双顶径 (cm)
		 */
		F_BPD,
		/**
		 * 头围 (cm)
		 */
		F_HC,
		/**
		 * 肱骨长 (cm)
		 */
		F_HL,
		/**
		 * 枕骨额骨长 (cm)
		 */
		F_OFD,
		/**
		 * 胎心率 (BPM)
		 */
		F_FH,
		/**
		 * 胎儿性别 (unknown, male, female)
		 */
		F_SEX,
		/**
		 * 腋窝 (mm)
		 */
		S_AXILLA,
		/**
		 * 肱二頭肌 (mm)
		 */
		S_BICEPS,
		/**
		 * 小腿肚 (mm)
		 */
		S_CALF,
		/**
		 * 胸部 (mm)
		 */
		S_CHEST,
		/**
		 * 髂骨嵴 (mm)
		 */
		S_ILIAC_CREST,
		/**
		 * 肱三頭肌 (mm)
		 */
		S_TRICEPS,
		/**
		 * 背部下角 (mm)
		 */
		S_SUBSCAPULAR,
		/**
		 * 棘間頸部 (mm)
		 */
		S_SUPRASPINALE,
		/**
		 * 腹部 (mm)
		 */
		S_ABDOMINAL,
		/**
		 * 棘上髂 (mm)
		 */
		S_SUPRAILIAC,
		/**
		 * 大腿 (mm)
		 */
		S_THIGH,
		/**
		 * 前腕 (cm)
		 */
		C_FOREARM,
		/**
		 * 臀部 (cm)
		 */
		C_GLUTEAL,
		/**
		 * 腰部 (cm)
		 */
		C_WAIST,

		BODY_MUSCLE,
		BODY_WATER,
		BODY_BONE,
		BASAL_METABOLISM,

		/**
		 * 胎儿体重增量，单位(g)
		 */
		FETAL_DELTA,

		/**
		 * 胎儿体重，单位(g)
		 */
		FETAL_WEIGHT
	}

	public static final String COLUMN_CLIENT_TARGET_ENTITY_ID = "targetEntityId";
	public static final String COLUMN_CLIENT_TARGET_ENTITY_TYPE = "targetEntityType";

	/**
	 * 一天中的时间
	 */
	public static final String COLUMN_CLIENT_TIME_OF_DAY = "client_time_of_day";

	public static final String COLUMN_TIME = "time";

	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_VALUE = "value";

	/**
	 * Shallow copy: the copy shares the same Entity target instance.
	 */
	@Deprecated
	public DataPoint copy() {
		DataPoint copy = new DataPoint();
		copy.setId(id);
		copy.setTarget(target);
		copy.setTargetEntityId(targetEntityId);
		copy.setTargetEntityType(targetEntityType);
		copy.setTime(time);
		copy.setTimeOfDays(timeOfDays);
		copy.setType(type);
		copy.setValue(value);
		return copy;
	}

	private static final long serialVersionUID = 1L;
	String id;

	Entity target;
	@Expose(serialize = false)
	String targetEntityId;
	@Expose(serialize = false)
	String targetEntityType;

	// 自定义属性，一天中的时间
	@Expose(serialize = false)
	long timeOfDays;
	long time;
	DataPointType type;
	double value;

	public DataPoint() {
	}

	/**
	 * time is unboxed on assignment, so a null Long throws NullPointerException.
	 */
	public DataPoint(Entity target, DataPointType type, Long time, double value) {
		this.target = target;
		this.type = type;
		this.time = time;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public Entity getTarget() {
		return target;
	}

	/**
	 * Read from target, not from the targetEntityId field that setTargetEntityId writes. target
	 * must be non-null.
	 */
	public String getTargetEntityId() {
		return target.getId();
	}

	/**
	 * Read from the name of target's type, not from the targetEntityType field. target and its
	 * type must be non-null.
	 */
	public String getTargetEntityType() {
		return target.getType().name();
	}

	public long getTime() {
		return time;
	}

	public DataPointType getType() {
		return type;
	}

	public double getValue() {
		return value;
	}

	/**
	 * 设置用户显示重量
	 * 
	 * @param value
	 *            体重(kg)、身高(cm)
	 */
	public void setDisplayedValue(double value) {
		// Converts the value the user entered into the stored unit. WEIGHT is stored in kg as
		// given, so 60.5 kg is stored as 60.5. HEIGHT is divided by 100, so 170 cm is stored as
		// 1.7 m. Every other type is stored as given. getType() and type read the same field, so
		// set the type before calling this.
		if (getType() == DataPointType.WEIGHT) {
			this.value = value;
		} else if (type == DataPointType.HEIGHT) {
			this.value = value / 100;
		} else {
			this.value = value;
		}
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTarget(Entity target) {
		this.target = target;
	}

	public void setTargetEntityId(String targetEntityId) {
		this.targetEntityId = targetEntityId;
	}

	public void setTargetEntityType(String targetEntityType) {
		this.targetEntityType = targetEntityType;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTimeOfDays(long timeOfDays) {
		this.timeOfDays = timeOfDays;
	}

	public void setType(DataPointType type) {
		this.type = type;
	}

	public void setValue(double value) {
		this.value = value;
	}
}
