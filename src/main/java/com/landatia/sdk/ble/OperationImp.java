/*
 * Estimates body composition and health ratings from one person's height, weight, age, body-water
 * fraction and sex, which the constructor stores and later code only reads. Most figures chain
 * from the water fraction: water weight becomes muscle weight, protein is muscle minus water, fat
 * comes from the body-fat-rate formula, and bone is the weight left after fat and muscle. Each
 * generic method picks its male or female variant with mSex == MALE, so any sex value other than
 * MALE takes the female path. Ratings return the small int codes declared below, and several
 * return 0 when no band matches.
 */
package com.landatia.sdk.ble;

public class OperationImp implements Operation {
	public static final int MALE = 1;
	public static final int FEMALE = 2;

	/**
	 * Scoring constants for calcMaleGrades. Each RATE is the ratio or percentage at which that
	 * component scores its GRADE points, scaled linearly. FM_GRADE0 is the fat score at exactly
	 * the band centre, GRADE1 the score at the band edges, GRADE2 the amount added per five points
	 * inside the band, and GRADE3 the base above the band.
	 */
	private final double M_SLM_RATE = 1.19;
	private final double M_SLM_GRADE = 90;
	private final double M_FM_GRADE0 = 90;
	private final double M_FM_GRADE1 = 73;
	private final double M_FM_GRADE2 = 30;
	private final double M_FM_GRADE3 = 40;
	private final double M_PM_RATE = 18.1;
	private final double M_PM_GRADE = 90;
	private final double M_BMM_RATE = 5.9;
	private final double M_BMM_GRADE = 90;

	/**
	 * Female counterparts used by calcFemaleGrades, with the same meanings but a fat band of 18 to
	 * 28 percent centred on 23.
	 */
	private final double F_SLM_RATE = 1.15;
	private final double F_SLM_GRADE = 90;
	private final double F_FM_GRADE0 = 90;
	private final double F_FM_GRADE1 = 69;
	private final double F_FM_GRADE2 = 20;
	private final double F_FM_GRADE3 = 35;
	private final double F_PM_RATE = 15.9;
	private final double F_PM_GRADE = 90;
	private final double F_BMM_RATE = 5.5;
	private final double F_BMM_GRADE = 90;

	/**
	 * Three-level rating codes; only judgeBMI produces OVERPROOF.
	 */
	private final int LOW = 1;
	private final int NORMAL = 2;
	private final int HEIGH = 3;
	private final int OVERPROOF = 4;
	private final int WEIGHT_LIGHT = 1; // 偏瘦
	private final int WEIGHT_NORMAL = 2; // 标准
	private final int WEIGHT_LIGHT_FAT = 3; // 轻度肥胖
	private final int WEIGHT_MODERATE_FAT = 4; // 中度肥胖
	private final int WEIGHT_SEVERE_FAT = 5; // 重度肥胖
	private final int WEIGHT_EXTREME_FAT = 6; // 极端肥胖
	/**
	 * Body-type codes produced by the three-by-three grid in judgeMaleBody and judgeFemaleBody.
	 */
	private final int TYPE_RECESSIVE_OBESITY = 1; // 隐性肥胖
	private final int TYPE_TOO_MUCH_FAT = 2; // 过量脂肪
	private final int TYPE_OBESITY = 3; // 明显肥胖
	private final int TYPE_MUSCLE_DEFICIENCY = 4; // 肌肉匮乏
	private final int TYPE_HEALTHY = 5; // 健康
	private final int TYPE_OVERWEIGHT_MUSCLE = 6; // 超重肌肉
	private final int TYPE_EMACIATION = 7; // 消瘦
	private final int TYPE_LOW_FAT = 8; // 低脂
	private final int TYPE_SPORTSMAN = 9; // 运动之星

	/**
	 * getBMI divides the height by 100, so it is in centimetres. getWaterWeight multiplies weight
	 * by mWater, so water is a fraction of body weight such as 0.55.
	 */
	private double mHeight; // 身高
	private double mWeight; // 体重
	private int mAge; // 年龄
	private double mWater; // 水分
	private int mSex; // 性别

	/**
	 * Nothing is validated, so a zero weight or height later gives infinite or NaN results in the
	 * divisions that use them.
	 */
	public OperationImp(double height, double weight, int age, double water, int sex) {
		mHeight = height;
		mWeight = weight;
		mAge = age;
		mWater = water;
		mSex = sex;
	}

	/**
	 * 体重差
	 * 
	 * @return
	 */
	@Override
	public double getWeightControl() {
		// A positive result means the person is below standard. A 170 cm male weighing 65 kg has a
		// standard weight of 62.53, giving -2.47.
		return getStandardWeight() - mWeight;
	}

	/**
	 * 男性标准体重
	 * 
	 * @return
	 */
	@Override
	public double getMaleStandardWeight() {
		// Quadratic in height; for 170: 130.63 - 94.46 + 26.37 = 62.53.
		return 0.00452 * mHeight * mHeight - 0.55564 * mHeight + 26.36570;
	}

	/**
	 * 女性标准体重
	 * 
	 * @return
	 */
	@Override
	public double getFemaleStandardWeight() {
		return 0.00465 * mHeight * mHeight - 0.59980 * mHeight + 29.99886;
	}

	/**
	 * 标准体重
	 * 
	 * @return
	 */
	public double getStandardWeight() {
		return mSex == MALE ? getMaleStandardWeight() : getFemaleStandardWeight();
	}

	/**
	 * 出现肥胖的体重
	 * 
	 * @return
	 */
	public double getMaxWeight() {
		// Ten percent above standard, 68.79 kg for the 170 cm male; getMinWeight is the matching
		// 90 percent, 56.28.
		return 1.1 * getStandardWeight();
	}

	/**
	 * 女性出现肥胖的体重
	 * 
	 * @return
	 */
	@Override
	public double maxFemaleWeight() {
		return 1.1 * getFemaleStandardWeight();
	}

	/**
	 * 男性出现肥胖的体重
	 * 
	 * @return
	 */
	@Override
	public double maxMaleWeight() {
		return 1.1 * getMaleStandardWeight();
	}

	/**
	 * 营养不良的体重
	 * 
	 * @return
	 */
	public double getMinWeight() {
		return 0.9 * getStandardWeight();
	}

	/**
	 * 女性营养不良的体重
	 * 
	 * @return
	 */
	@Override
	public double minFemaleWeight() {
		return 0.9 * getFemaleStandardWeight();
	}

	/**
	 * 男性营养不良的体重
	 * 
	 * @return
	 */
	@Override
	public double minMaleWeight() {
		return 0.9 * getMaleStandardWeight();
	}

	/**
	 * 体重评级
	 * 
	 * @return
	 */
	public int judgeWeight() {
		// Both sex tables use the same BMI bands.
		return mSex == MALE ? judgeMaleWeight(getBMI()) : judgeFemaleWeight(getBMI());
	}

	/**
	 * 按性别的体重评级(使用当前BMI)
	 * 
	 * @param sex
	 * @param value
	 * @return
	 */
	public int judgeWeight(int sex, double value) {
		return sex == MALE ? judgeMaleWeight(getBMI()) : judgeFemaleWeight(getBMI());
	}

	/**
	 * 男性体重评级
	 * 
	 * @param bmi
	 * @return
	 */
	@Override
	public int judgeMaleWeight(double bmi) {
		// Example: BMI 22.49 gives WEIGHT_NORMAL. NaN fails every comparison and returns 0.
		int result = 0;
		if (bmi < 18.5) {
			result = WEIGHT_LIGHT;
		} else if (bmi >= 18.5 && bmi < 25) {
			result = WEIGHT_NORMAL;
		} else if (bmi >= 25 && bmi < 30) {
			result = WEIGHT_LIGHT_FAT;
		} else if (bmi >= 30 && bmi < 35) {
			result = WEIGHT_MODERATE_FAT;
		} else if (bmi >= 35 && bmi < 40) {
			result = WEIGHT_SEVERE_FAT;
		} else if (bmi >= 40) {
			result = WEIGHT_EXTREME_FAT;
		}
		return result;
	}

	/**
	 * 女性体重评级
	 * 
	 * @param bmi
	 * @return
	 */
	@Override
	public int judgeFemaleWeight(double bmi) {
		int result = 0;
		if (bmi < 18.5) {
			result = WEIGHT_LIGHT;
		} else if (bmi >= 18.5 && bmi < 25) {
			result = WEIGHT_NORMAL;
		} else if (bmi >= 25 && bmi < 30) {
			result = WEIGHT_LIGHT_FAT;
		} else if (bmi >= 30 && bmi < 35) {
			result = WEIGHT_MODERATE_FAT;
		} else if (bmi >= 35 && bmi < 40) {
			result = WEIGHT_SEVERE_FAT;
		} else if (bmi >= 40) {
			result = WEIGHT_EXTREME_FAT;
		}
		return result;
	}

	/**
	 * 男性体脂率
	 * 
	 * @return
	 */
	@Override
	public double getMalePbf() {
		// Fat rate as a fraction of weight. For water 0.55 and weight 65: 1 - 0.7452 + 0.0092 -
		// 0.01 = 0.2541. The female formula adds 0.01 instead, so it is 0.02 higher for the same
		// inputs.
		return 1 - mWater / 0.7381 + 0.6 / mWeight - 0.01;
	}

	/**
	 * 女性体脂率
	 * 
	 * @return
	 */
	@Override
	public double getFemalePbf() {
		return 1 - mWater / 0.7381 + 0.6 / mWeight + 0.01;
	}

	/**
	 * 体脂率
	 * 
	 * @return
	 */
	public double getPbf() {
		return mSex == MALE ? getMalePbf() : getFemalePbf();
	}

	/**
	 * 女性脂肪重量
	 * 
	 * @return
	 */
	@Override
	public double getFemaleFatWeight() {
		return mWeight * getFemalePbf();
	}

	/**
	 * 男性脂肪重量
	 * 
	 * @return
	 */
	@Override
	public double getMaleFatWeight() {
		return mWeight * getMalePbf();
	}

	/**
	 * 脂肪重量
	 * 
	 * @return
	 */
	public double getFatWeight() {
		return mSex == MALE ? getMaleFatWeight() : getFemaleFatWeight();
	}

	/**
	 * 女性脂肪控制
	 * 
	 * @return
	 */
	@Override
	public double getFemaleFatControl() {
		// 完美身材的女性脂肪比例是是18%到28%
		if (getFemaleFatWeight() > mWeight * 0.28) {
			// Above the range the target is 23 percent, its middle, so the result is negative fat
			// to lose. Below it, the result is the shortfall up to 18 percent.
			return (mWeight * 0.23) - getFemaleFatWeight();
		} else if (getFemaleFatWeight() < mWeight * 0.18) {
			return (mWeight * 0.18) - getFemaleFatWeight();
		} else {
			return 0;
		}
	}

	/**
	 * 男性脂肪控制
	 * 
	 * @return
	 */
	@Override
	public double getMaleFatControl() {
		// The male range is 10 to 20 percent: above it the target is 15, below it 10. With 16.51
		// kg fat in 65 kg, over 13 kg: 9.75 - 16.51 = -6.76.
		if (getMaleFatWeight() > mWeight * 0.2) {
			return (mWeight * 0.15) - getMaleFatWeight();
		} else if (getMaleFatWeight() < mWeight * 0.1) {
			return (mWeight * 0.1) - getMaleFatWeight();
		} else {
			return 0;
		}
	}

	/**
	 * 脂肪控制
	 * 
	 * @return
	 */
	public double getFatControl() {
		return mSex == MALE ? getMaleFatControl() : getFemaleFatControl();
	}

	/**
	 * 女性标准肌肉
	 * 
	 * @return
	 */
	@Override
	public double getFemaleStandardMuscle() {
		return 0.00351 * mHeight * mHeight - 0.46610 * mHeight + 23.04821;
	}

	/**
	 * 男性标准肌肉
	 * 
	 * @return
	 */
	@Override
	public double getMaleStandardMuscle() {
		// For 170 cm: 99.42 - 64.05 + 14.40 = 49.76 kg.
		return 0.00344 * mHeight * mHeight - 0.37678 * mHeight + 14.40021;
	}

	/**
	 * 标准肌肉
	 * 
	 * @return
	 */
	public double getStandardMuscle() {
		return mSex == MALE ? getMaleStandardMuscle() : getFemaleStandardMuscle();
	}

	/**
	 * 女性出现肥胖的骨骼肌
	 * 
	 * @return
	 */
	@Override
	public double maxFemaleSkeletalMuscle() {
		// The upper bound is 0.825 of standard muscle times a sex factor, 0.77 here and 0.82 for
		// males. The lower bounds use 0.675 the same way.
		return 0.8250000000000001 * getFemaleStandardMuscle() * 0.77;
	}

	/**
	 * 男性出现肥胖的骨骼肌
	 * 
	 * @return
	 */
	@Override
	public double maxMaleSkeletalMuscle() {
		return 0.8250000000000001 * getMaleStandardMuscle() * 0.82;
	}

	/**
	 * 出现肥胖的骨骼肌
	 * 
	 * @return
	 */
	public double getMaxSkeletalMuscleWeight() {
		// Applies only the 0.825 factor, whatever the sex; 0.825 * 49.76 = 41.05 for the 170 cm
		// male.
		return mSex == MALE ? (getStandardMuscle() * 0.8250000000000001) : (getStandardMuscle() * 0.8250000000000001);
	}

	/**
	 * 女性营养不良的骨骼肌
	 * 
	 * @return
	 */
	@Override
	public double minFemaleSkeletalMuscle() {
		return 0.675 * getFemaleStandardMuscle() * 0.77;
	}

	/**
	 * 男性营养不良的骨骼肌
	 * 
	 * @return
	 */
	@Override
	public double minMaleSkeletalMuscle() {
		return 0.675 * getMaleStandardMuscle() * 0.82;
	}

	/**
	 * 营养不良的骨骼肌
	 * 
	 * @return
	 */
	public double getMinSkeletalMuscleWeight() {
		return mSex == MALE ? getStandardMuscle() * 0.675 : getStandardMuscle() * 0.675;
	}

	/**
	 * 女性肌肉控制
	 * 
	 * @return
	 */
	@Override
	public double getFemaleMuscleControl() {
		// Zero once muscle meets the standard. The example male has 45.43 against 49.76, giving
		// 4.33.
		return getMuscleWeight() < getFemaleStandardMuscle() ? getFemaleStandardMuscle() - getMuscleWeight() : 0;
	}

	/**
	 * 男性肌肉控制
	 * 
	 * @return
	 */
	@Override
	public double getMaleMuscleControl() {
		return getMuscleWeight() < getMaleStandardMuscle() ? getMaleStandardMuscle() - getMuscleWeight() : 0;
	}

	/**
	 * 肌肉控制
	 * 
	 * @return
	 */
	public double getMuscleControl() {
		return mSex == MALE ? getMaleMuscleControl() : getFemaleMuscleControl();
	}

	/**
	 * 女性最大肌肉
	 * 
	 * @return
	 */
	@Override
	public double maxemaleMuscle() {
		return 1.1 * getFemaleStandardMuscle();
	}

	/**
	 * 男性最大肌肉
	 * 
	 * @return
	 */
	@Override
	public double maxMaleMuscle() {
		return 1.1 * getMaleStandardMuscle();
	}

	/**
	 * 最大肌肉
	 * 
	 * @return
	 */
	public double getMaxMuscleWeight() {
		return getStandardMuscle() * 1.1;
	}

	/**
	 * 女性最小肌肉
	 * 
	 * @return
	 */
	@Override
	public double minFemaleMuscle() {
		return 0.9 * getFemaleStandardMuscle();
	}

	/**
	 * 男性最小肌肉
	 * 
	 * @return
	 */
	@Override
	public double minMaleMuscle() {
		return 0.9 * getMaleStandardMuscle();
	}

	/**
	 * 最小肌肉
	 * 
	 * @return
	 */
	public double getMinMuscleWeight() {
		return getStandardMuscle() * 0.9;
	}

	/**
	 * 出现肥胖的水分
	 * 
	 * @return
	 */
	public double getMaxWaterPercentage() {
		return 0.66;
	}

	/**
	 * 营养不良的水分
	 * 
	 * @return
	 */
	public double getMinWaterPercentage() {
		return 0.54;
	}

	/**
	 * 最大水分
	 * 
	 * @return
	 */
	@Override
	public double maxWater() {
		return 0.66 * mWeight;
	}

	/**
	 * 最小水分
	 * 
	 * @return
	 */
	@Override
	public double minWater() {
		return 0.54 * mWeight;
	}

	/**
	 * 水分评级
	 * 
	 * @return
	 */
	public int judgeWater() {
		// Compares the raw fraction with 0.54 and 0.66, both inclusive for NORMAL; 0.55 rates
		// NORMAL.
		return mWater < getMinWaterPercentage() ? LOW
				: (mWater >= getMinWaterPercentage() && mWater <= getMaxWaterPercentage()) ? NORMAL : HEIGH;
	}

	@Override
	public double getSkeletalMuscleWeight() {
		// Example: 45.43 kg of muscle gives 32.42 kg.
		return 0.7135 * getMuscleWeight();
	}

	@Override
	public double maxFemaleFat() {
		return 0.28 * mWeight;
	}

	@Override
	public double minFemaleFat() {
		return 0.18 * mWeight;
	}

	/**
	 * These are the same fat bounds that the fat-control and body-fat rating methods use; the
	 * weight versions multiply them by mWeight.
	 */
	public double getMaxFatPercentage() {
		return mSex == MALE ? 0.2 : 0.28;
	}

	public double getMinFatPercentage() {
		return mSex == MALE ? 0.10 : 0.18;
	}

	public double getMaxFatWeight() {
		return getMaxFatPercentage() * mWeight;
	}

	public double getMinFatWeight() {
		return getMinFatPercentage() * mWeight;
	}

	/**
	 * NaN matches no branch and returns 0; the male version uses the bounds 0.10 and 0.20.
	 */
	@Override
	public int judgeFemaleBodyFat() {
		int result = 0;
		double pbf = getFemalePbf();
		if (pbf >= 0.18 && pbf <= 0.28) {
			result = NORMAL;
		} else if (pbf < 0.18) {
			result = LOW;
		} else if (pbf > 0.28) {
			result = HEIGH;
		}
		return result;
	}

	@Override
	public int judgeMaleBodyFat() {
		int result = 0;
		double pbf = getMalePbf();
		if (pbf >= 0.10 && pbf <= 0.20) {
			result = NORMAL;
		} else if (pbf < 0.10) {
			result = LOW;
		} else if (pbf > 0.20) {
			result = HEIGH;
		}
		return result;
	}

	/**
	 * 体脂率评级
	 * 
	 * @return
	 */
	public int judgeBodyFat() {
		return mSex == MALE ? judgeMaleBodyFat() : judgeFemaleBodyFat();
	}

	/**
	 * Same bands as judgeMaleBodyFat(), applied to a rate the caller supplies.
	 */
	public int judgeMaleBodyFat(double pbf) {
		int result = 0;
		if (pbf >= 0.10 && pbf <= 0.20) {
			result = NORMAL;
		} else if (pbf < 0.10) {
			result = LOW;
		} else if (pbf > 0.20) {
			result = HEIGH;
		}
		return result;
	}

	public int judgeFemaleBodyFat(double pbf) {
		int result = 0;
		if (pbf >= 0.18 && pbf <= 0.28) {
			result = NORMAL;
		} else if (pbf < 0.18) {
			result = LOW;
		} else if (pbf > 0.28) {
			result = HEIGH;
		}
		return result;
	}

	public int judgeBodyFat(float bodyFat, int sex) {
		return sex == MALE ? judgeMaleBodyFat(bodyFat) : judgeFemaleBodyFat(bodyFat);
	}

	/**
	 * 女性基础代谢
	 * 
	 * @return
	 */
	@Override
	public double getFemaleBMR() {
		return 10 * mWeight + 6.25 * mHeight - 5.0 * mAge - 161;
	}

	/**
	 * 男性基础代谢
	 * 
	 * @return
	 */
	@Override
	public double getMaleBMR() {
		// For 65 kg, 170 cm and 30 years: 650 + 1062.5 - 150 + 5 = 1567.5. The female version
		// subtracts 161 instead.
		return 10 * mWeight + 6.25 * mHeight - 5.0 * mAge + 5;
	}

	/**
	 * 基础代谢
	 * 
	 * @return
	 */
	public double getBMR() {
		return mSex == MALE ? getMaleBMR() : getFemaleBMR();
	}

	/**
	 * 身体年龄
	 * 
	 * @return
	 */
	@Override
	public int calcBodyAge() {
		// 年龄修正值: 男性上限 3, 女性上限 2, 下限都是 -5
		int bodyAge = -5;
		// The offset falls 0.3 years per score point and is zero for scores between about 71.7 and
		// 78.3.
		double alpha = calcGrades();
		// The cast truncates toward zero. A score of 65.73 gives 2.78, which truncates to 2, so a
		// 30-year-old gets 32. A score of 100 gives -7.5, which becomes -7 and is then clamped to
		// -5.
		int ageAddValue = (int) (alpha * (-0.3) + 22.5);
		// A score of 40 gives 10, which is capped to 3 for males or 2 for females.
		if (mSex == MALE){
			bodyAge = ageAddValue < -5 ? -5 : ageAddValue > 3 ? 3 : ageAddValue;
		}else{
			bodyAge = ageAddValue < -5 ? -5 : ageAddValue > 2 ? 2 : ageAddValue;
		}
		return bodyAge + mAge;
	}

	/**
	 * 身体评分
	 * 
	 * @return
	 */
	public double calcGrades() {
		return mSex == MALE ? calcMaleGrades() : calcFemaleGrades();
	}

	/**
	 * 男性身体评分
	 * 
	 * @return
	 */
	@Override
	public double calcMaleGrades() {
		// 骨骼肌评分
		double slmScale = getMuscleWeight() / getMaleStandardMuscle();
		// 脂肪率评分
		double fatWeight = getMaleFatWeight();
		// For the example the muscle ratio is about 0.913, fat 25.41 percent, protein 14.90 and
		// bone 4.70.
		double fatScale = (fatWeight / mWeight) * 100;
		// 蛋白质评分
		double proteinWeight = getProteinWeight();
		double proteinScale = (proteinWeight / mWeight) * 100;
		// 骨骼质量评分
		double bmmWeight = getMaleBoneWeight();
		double bmmScale = (bmmWeight / mWeight) * 100;

		// 脂肪评分
		double fatGrade = 0;
		// Piecewise in fat percent: 0 to 73 below 10, at least 73 inside 10 to 20, 80 falling to
		// 40 over 20 to 35, then falling to 0 at 70.
		if (fatScale < 10.0) {
			fatGrade = (fatScale / 10.0) * M_FM_GRADE1;
		} else if (fatScale >= 10.0 && fatScale <= 20.0) {
			// Other values inside the band score by their distance from the nearer edge, e.g. 12
			// gives 2/5*30 + 73 = 85.
			if (fatScale == 15) {
				fatGrade = M_FM_GRADE0;
			} else {
				fatGrade = ((fatScale < 15) ? (fatScale - 10) : (20 - fatScale)) / 5.0 * M_FM_GRADE2 + M_FM_GRADE1;
			}
		} else if (fatScale > 20.0 && fatScale <= 35.0) {
			// Example: 25.41 gives 40 * 9.59/15 + 40 = 65.57.
			fatGrade = M_FM_GRADE3 * ((35.0 - fatScale) / (35.0 - 20.0)) + M_FM_GRADE3;
		} else {
			// Example: 52.5 gives a scale of 20 and a score of 20.
			double scale = (fatScale -35.0) / 35.0 * M_FM_GRADE3;
			fatGrade = scale >= M_FM_GRADE3 ? 0 : (M_FM_GRADE3 - scale);
		}
		// 骨骼肌评分
		double slmGrade = slmScale / M_SLM_RATE * M_SLM_GRADE;
		// 蛋白质评分
		double pmGrade = proteinScale / M_PM_RATE * M_PM_GRADE;
		// 骨骼质量评分
		double bmmGrade = bmmScale / M_BMM_RATE * M_BMM_GRADE;
		// 处理: 大于 100, 置位100
		if (slmGrade > 100) {
			slmGrade = 100;
		}
		if (pmGrade > 100) {
			pmGrade = 100;
		}
		if (bmmGrade > 100) {
			bmmGrade = 100;
		}
		// 当前骨骼肌,脂肪率,蛋白质,骨骼质量的评分
		double crtGrade = 0.1 * bmmGrade + (0.2 * pmGrade + (0.1 * slmGrade + 0.6 * fatGrade));

		// The weights are 10 percent bone, 20 protein, 10 muscle and 60 fat, and age 40 is
		// neutral. For the example, 7.17 + 14.81 + 6.91 + 39.34 = 68.23, plus -2.5 at age 30,
		// gives 65.73.
		double currentGrade = crtGrade + (0.25 * mAge - 10);
		// Only the top is capped; low or negative scores pass through unchanged.
		return currentGrade > 100 ? 100 : currentGrade;
	}

	/**
	 * 女性身体评分
	 * 
	 * @return
	 */
	@Override
	public double calcFemaleGrades() {
		// 骨骼肌评分
		double slmScale = getMuscleWeight() / getFemaleStandardMuscle();
		// 脂肪率评分
		double fatWeight = getFemaleFatWeight();
		double fatScale = (fatWeight / mWeight) * 100;
		// 蛋白质评分
		double proteinWeight = getProteinWeight();
		double proteinScale = (proteinWeight / mWeight) * 100;
		// 骨骼质量评分
		double bmmWeight = getFemaleBoneWeight();
		double bmmScale = (bmmWeight / mWeight) * 100;

		double fatGrade = 0;
		// Same shape over 18 to 28: 0 to 69 below, 90 at exactly 23, e.g. 20 gives 77, then 70
		// falling to 35 up to 43, reaching 0 at 86.
		if (fatScale < 18.0) {
			fatGrade = F_FM_GRADE1 * (fatScale / 18);
		} else if (fatScale >= 18 && fatScale <= 28) {
			if (fatScale == 23) {
				fatGrade = F_FM_GRADE0;
			} else {
				fatGrade = ((fatScale < 23) ? (fatScale - 18) : (28 - fatScale)) / 5.0 * F_FM_GRADE2 + F_FM_GRADE1;
			}
		} else if (fatScale > 28.0 && fatScale <= 43.0) {
			fatGrade = F_FM_GRADE3 * ((43 - fatScale) / (43 - 28)) + F_FM_GRADE3;
		} else {
			double scale = (fatScale -43.0) / 43.0 * F_FM_GRADE3;
			fatGrade = scale >= F_FM_GRADE3 ? 0 : (F_FM_GRADE3 - scale);
		}
		double slmGrade = slmScale / F_SLM_RATE * F_SLM_GRADE;
		double pmGrade = proteinScale / F_PM_RATE * F_PM_GRADE;
		double bmmGrade = bmmScale / F_BMM_RATE * F_BMM_GRADE;

		// 处理: 大于 100, 置位100
		if (slmGrade > 100) {
			slmGrade = 100;
		}
		if (pmGrade > 100) {
			pmGrade = 100;
		}
		if (bmmGrade > 100) {
			bmmGrade = 100;
		}
		// 当前骨骼肌,脂肪率,蛋白质,骨骼质量的评分
		double crtGrade = 0.1 * bmmGrade + (0.2 * pmGrade + (0.1 * slmGrade + 0.6 * fatGrade));
		// 获得综合评分
		double currentGrade = crtGrade + (0.25 * mAge - 10);
		return currentGrade > 100 ? 100 : currentGrade;
	}

	/**
	 * 女性体型评级
	 * 
	 * @param pbf
	 * @param bmi
	 * @param leftPbf
	 * @param rightPbf
	 * @return
	 */
	@Override
	public int judgeFemaleBody(double pbf, double bmi, double leftPbf, double rightPbf) {
		// Grid of fat rate (below leftPbf, [leftPbf, rightPbf), or at least rightPbf) against BMI
		// (below 18.5, [18.5, 24), or 24 and up). Any non-NaN input finds a cell.
		int result = 0;
		if (pbf < leftPbf && bmi < 18.5) {
			result = TYPE_EMACIATION;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi < 18.5) {
			result = TYPE_MUSCLE_DEFICIENCY;
		} else if (pbf >= rightPbf && bmi < 18.5) {
			result = TYPE_RECESSIVE_OBESITY;
		} else if (pbf < leftPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_LOW_FAT;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_HEALTHY;
		} else if (pbf >= rightPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_TOO_MUCH_FAT;
		} else if (pbf < leftPbf && bmi >= 24) {
			result = TYPE_SPORTSMAN;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi >= 24) {
			result = TYPE_OVERWEIGHT_MUSCLE;
		} else if (pbf >= rightPbf && bmi >= 24) {
			result = TYPE_OBESITY;
		}
		return result;
	}

	/**
	 * 男性体型评级
	 * 
	 * @param pbf
	 * @param bmi
	 * @param leftPbf
	 * @param rightPbf
	 * @return
	 */
	@Override
	public int judgeMaleBody(double pbf, double bmi, double leftPbf, double rightPbf) {
		// Same grid as the female version; the sexes differ only in the thresholds judgeBody()
		// passes in.
		int result = 0;
		if (pbf < leftPbf && bmi < 18.5) {
			result = TYPE_EMACIATION;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi < 18.5) {
			result = TYPE_MUSCLE_DEFICIENCY;
		} else if (pbf >= rightPbf && bmi < 18.5) {
			result = TYPE_RECESSIVE_OBESITY;
		} else if (pbf < leftPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_LOW_FAT;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_HEALTHY;
		} else if (pbf >= rightPbf && bmi >= 18.5 && bmi < 24) {
			result = TYPE_TOO_MUCH_FAT;
		} else if (pbf < leftPbf && bmi >= 24) {
			result = TYPE_SPORTSMAN;
		} else if (pbf >= leftPbf && pbf < rightPbf && bmi >= 24) {
			result = TYPE_OVERWEIGHT_MUSCLE;
		} else if (pbf >= rightPbf && bmi >= 24) {
			result = TYPE_OBESITY;
		}
		return result;
	}

	/**
	 * 体性评级
	 * 
	 * @param pbf
	 * @param bmi
	 * @param leftPbf
	 * @param rightPbf
	 * @return
	 */
	public int judgeBody(double pbf, double bmi, double leftPbf, double rightPbf) {
		return mSex == MALE ? judgeMaleBody(pbf, bmi, leftPbf, rightPbf)
				: judgeFemaleBody(pbf, bmi, leftPbf, rightPbf);
	}

	public int judgeBody() {
		// Example: a male rate of 0.254 with BMI 22.49 sits at or above 0.2 in the middle band,
		// giving TYPE_TOO_MUCH_FAT.
		return mSex == MALE ? judgeMaleBody(getMalePbf(), getBMI(), 0.1, 0.2)
				: judgeFemaleBody(getFemalePbf(), getBMI(), 0.2, 0.3);
	}

	/**
	 * BMI
	 * 
	 * @return
	 */
	@Override
	public double getBMI() {
		// Evaluated as ((h/100)*h)/100, which is the height in metres squared: 170 gives 2.89, so
		// 65 kg gives 22.49.
		return mWeight / (mHeight / 100 * mHeight / 100);
	}

	/**
	 * BMI评级
	 * 
	 * @return
	 */
	public int judgeBMI() {
		// BMI 25 to 28 inclusive gives OVERPROOF (4), and above 28 gives HEIGH (3).
		return getBMI() < 18.5 ? LOW
				: (getBMI() >= 18.5 && getBMI() < 25.0) ? NORMAL
						: (getBMI() >= 25.0 && getBMI() <= 28.0) ? OVERPROOF : HEIGH;
	}

	/**
	 * 男性去脂体重
	 * 
	 * @return
	 */
	@Override
	public double getMaleLBM() {
		// Both LBM variants subtract getFatWeight, which follows mSex; 65 - 16.51 = 48.49 kg.
		return mWeight - getFatWeight();
	}

	/**
	 * 女性去脂体重
	 * 
	 * @return
	 */
	@Override
	public double getFemaleLBM() {
		return mWeight - getFatWeight();
	}

	/**
	 * 去脂体重
	 * 
	 * @return
	 */
	public double getLBM() {
		return mSex == MALE ? getMaleLBM() : getFemaleLBM();
	}

	/**
	 * 肌肉重量
	 * 
	 * @return
	 */
	@Override
	public double getMuscleWeight() {
		// Example: 35.75 / 0.78 = 45.83, less 0.4 for a male, gives 45.43.
		double waterWeight = getWaterWeight() / 0.78;
		return mSex == MALE ?  waterWeight - 0.4 : waterWeight - 1.5;
	}

	/**
	 * 最大蛋白质
	 * 
	 * @return
	 */
	@Override
	public double maxProtein() {
		return 0.1705 * mWeight;
	}

	/**
	 * 最小蛋白质
	 * 
	 * @return
	 */
	@Override
	public double minProtein() {
		return 0.1395 * mWeight;
	}

	/**
	 * 最大蛋白质重量
	 * 
	 * @return
	 */
	public double getMaxProteinWeight() {
		return 0.1705 * mWeight;
	}

	/**
	 * 最小蛋白质重量
	 * 
	 * @return
	 */
	public double getMinProteinWeight() {
		return 0.1395 * mWeight;
	}

	/**
	 * 蛋白质重量
	 * 
	 * @return
	 */
	@Override
	public double getProteinWeight() {
		// The same for both sexes: 45.43 - 35.75 = 9.68 kg.
		return mSex == MALE ? getMuscleWeight() - getWaterWeight() : getMuscleWeight() - getWaterWeight();
	}

	/**
	 * 蛋白质评级
	 * 
	 * @return
	 */
	public int judgeProtein() {
		double protein = getProteinScale();
		// Compared against the same factors as minProtein and maxProtein; the example's 0.149
		// rates NORMAL.
		return protein < 0.1395 ? LOW : (protein >= 0.1395 && protein <= 0.1705) ? NORMAL : HEIGH;
	}

	/**
	 * 蛋白质(百分比)
	 * 
	 * @return
	 */
	public double getProteinScale() {
		return getProteinWeight() / mWeight;
	}

	/**
	 * 最大骨骼重量
	 * 
	 * @return
	 */
	@Override
	public double maxBone() {
		return 0.055 * mWeight;
	}

	/**
	 * 最小骨骼重量
	 * 
	 * @return
	 */
	@Override
	public double minBone() {
		return 0.045 * mWeight;
	}

	/**
	 * 最大骨骼重量
	 * 
	 * @return
	 */
	public double getMaxBoneWeight() {
		return 0.055 * mWeight;
	}

	/**
	 * 最小骨骼重量
	 * 
	 * @return
	 */
	public double getMinBoneWeight() {
		return 0.045 * mWeight;
	}

	/**
	 * 判断骨骼等级
	 * 
	 * @return
	 */
	public int judgeBone() {
		double calcBMM = getBoneWeight();
		double boneScale = calcBMM / mWeight;
		// The example's 3.05 kg out of 65 is 0.047, which rates NORMAL.
		return boneScale < 0.045 ? LOW : boneScale >= 0.045 && boneScale <= 0.055 ? NORMAL : HEIGH;
	}

	/**
	 * 男性骨骼重量
	 * 
	 * @return
	 */
	@Override
	public double getMaleBoneWeight() {
		// Bone is what remains, so it shifts with any change to the fat or muscle estimates: 65 -
		// 16.51 - 45.43 = 3.05.
		return mWeight - getMaleFatWeight() - getMuscleWeight();
	}

	/**
	 * 女性骨骼重量
	 * 
	 * @return
	 */
	@Override
	public double getFemaleBoneWeight() {
		return mWeight - getFemaleFatWeight() - getMuscleWeight();
	}

	/**
	 * 骨骼重量
	 * 
	 * @return
	 */
	public double getBoneWeight() {
		return mSex == MALE ? getMaleBoneWeight() : getFemaleBoneWeight();
	}

	/**
	 * 计算热量
	 * 
	 * @param weight
	 * @param sex
	 * @return
	 */
	public static int getCalorie(float weight, int sex) {
		// Males step by 340 per 10 kg, from 2030 below 70 to 3050 from 90 kg. Females use 5 kg
		// bands from 1520 below 55 to 1980 from 65. A NaN weight lands in the top band.
		int calorie = 0;
		if (sex == MALE) {
			calorie = weight < 70 ? 2030 : (weight >= 70 && weight < 80) ? 2370
					: (weight >= 80 && weight < 90) ? 2710 : 3050;
		} else {
			calorie = weight < 55 ? 1520 : (weight >= 55 && weight < 60) ? 1680 : (weight >= 60 && weight < 65) ? 1830
					: 1980;
		}
		return calorie;
	}

	/**
	 * 肝脂肪浸润程度
	 * 
	 * @return
	 */
	public String getHAIStr(double alt) {
		int hai = getHepaticAdiposeInfiltration(alt);
		// Degree 3 becomes the text 30.0.
		return new StringBuilder(String.valueOf(hai * 10.0f)).toString();
	}

	public int getHepaticAdiposeInfiltration(double alt) {
		return mSex == MALE ? maleHepaticAdiposeInfiltration(alt) : femaleHepaticAdiposeInfiltration(alt);
	}

	@Override
	public int maleHepaticAdiposeInfiltration(double alt) {
		// Lower bounds are inclusive. The result runs from 0 below 10 to 9 from 22, and -1 remains
		// only for NaN; 15.0 falls in [14.9, 16.55) and gives 4.
		int degree = -1;
		if (alt < 10) {
			degree = 0;
		} else if (10 <= alt && alt < 11.9) {
			degree = 1;
		} else if (11.9 <= alt && alt < 13.6) {
			degree = 2;
		} else if (13.6 <= alt && alt < 14.9) {
			degree = 3;
		} else if (14.9 <= alt && alt < 16.55) {
			degree = 4;
		} else if (16.55 <= alt && alt < 16.8) {
			degree = 5;
		} else if (16.8 <= alt && alt < 17.7) {
			degree = 6;
		} else if (17.7 <= alt && alt < 19.3) {
			degree = 7;
		} else if (19.3 <= alt && alt < 22) {
			degree = 8;
		} else if (alt >= 22) {
			degree = 9;
		}
		return degree;
	}

	@Override
	public int femaleHepaticAdiposeInfiltration(double alt) {
		// Female bounds are higher; 15.0 falls in [14.7, 16.1) and gives 3.
		int degree = -1;
		if (alt < 10.6) {
			degree = 0;
		} else if (10.6 <= alt && alt < 13) {
			degree = 1;
		} else if (13 <= alt && alt < 14.7) {
			degree = 2;
		} else if (14.7 <= alt && alt < 16.1) {
			degree = 3;
		} else if (16.1 <= alt && alt < 17.45) {
			degree = 4;
		} else if (17.45 <= alt && alt < 18.4) {
			degree = 5;
		} else if (18.4 <= alt && alt < 20.1) {
			degree = 6;
		} else if (20.1 <= alt && alt < 22) {
			degree = 7;
		} else if (22 <= alt && alt < 24.9) {
			degree = 8;
		} else if (alt >= 24.9) {
			degree = 9;
		}
		return degree;
	}

	@Override
	public double getWaterWeight() {
		// Example: 65 * 0.55 = 35.75 kg.
		return mWeight * mWater;
	}

	@Override
	public double minMaleFat() {
		return 0.1 * mWeight;
	}

	@Override
	public double maxMaleFat() {
		return 0.20 * mWeight;
	}

	@Override
	public int judgeVisceralFat(double visceralFat) {
		// Zero, negative values and NaN match no branch and return 0.
		int result = 0;
		if (visceralFat >= 10 && visceralFat <= 14) {
			result = NORMAL;
		} else if (visceralFat > 0 && visceralFat < 10) {
			result = LOW;
		} else if (visceralFat > 14) {
			result = HEIGH;
		}
		return result;
	}

}
