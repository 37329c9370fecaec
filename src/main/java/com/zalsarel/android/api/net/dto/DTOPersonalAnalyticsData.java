/*
 * Holds one person's body analysis result: current measurements, a fetal weight estimate or the
 * reason it is missing, recent trend series, and a nested HealthStatusSummary with per-metric
 * status, thresholds and ranges. Callers fill it through the setters and read it back through the
 * getters. getHealthStatusByType turns a DataPoint.DataPointType into the matching summary entry.
 * getStatusSummary creates an empty summary on demand, so readers never get a null summary, and
 * the trend getters turn null arrays into empty lists. The nested Range and RangeReference types
 * each hold a lower and an upper bound.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.android.api.utils.TextUtil;
import com.zalsarel.lib.core.BleScannerJB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 身体统计分析数据
 */
public class DTOPersonalAnalyticsData extends BaseObject {
	/**
	 * Fixed at 1, so Java serialization keeps reading older data as long as this value is not
	 * changed, even when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * getSimpleName yields the bare class name, so renaming the class also changes this key, and
	 * anything stored under the old name is no longer found by it.
	 */
	public static final String CACHE_KEY = DTOPersonalAnalyticsData.class.getSimpleName();

	/**
	 * Holds the reason no fetal weight is given; the field of this type stays null until
	 * setFetalWeightError is called.
	 */
	public static enum FetalWeightError {
		/**
		 * 未添加检查数据
		 */
		NO_ANTENATAL_CHECK_DATA,

		/**
		 * 检查数据不正确（如没有孕周和胎儿体重数据，胎儿体重为0等）
		 */
		INVALID_DATA,

		/**
		 * 未知错误
		 */
		UNKNOWN
	}

	/**
	 * 异常值
	 */
	private boolean abnormal;

	/**
	 * 基础代谢，单位 (Kcal)
	 */
	private double basalMetabolism;

	/**
	 * 体脂肪率，单位 (%)
	 */
	private double bfp;

	/**
	 * BMI，单位 (Kg/m^2)
	 */
	private double bmi;

	/**
	 * Unlike the fields around them, these three have no unit stated. Their status is held apart
	 * in statusSummary as bone, muscle and water, and is reached through getHealthStatusByType
	 * with BODY_BONE, BODY_MUSCLE or BODY_WATER.
	 */
	private double bodyBone;
	private double bodyMuscle;
	private double bodyWater;

	/**
	 * EDC (预产期)
	 */
	private long edc;

	/**
	 * 用户id
	 */
	private String entityId;

	/**
	 * 胎儿id
	 */
	private String fetalId;

	/**
	 * 胎儿体重，单位 (克)
	 */
	private double fetalWeight;

	/**
	 * 胎儿估重错误
	 */
	private FetalWeightError fetalWeightError;

	/**
	 * 体脂趋势 (%)
	 */
	private Double[] latestBfpList;

	/**
	 * 胎儿估重趋势，单位 (g)
	 */
	private Double[] latestFetalWeightList;

	/**
	 * 体重生长百分位趋势
	 */
	private Double[] latestGrowthPercentageList;

	/**
	 * 体重趋势， 单位 (kg)
	 */
	private Double[] latestWeightList;

	/**
	 * 上次测量时间
	 */
	private long measureTime;

	/**
	 * 是否提醒输入产检数据
	 */
	private boolean notifyInputAntenatalCheckData;

	/**
	 * 标识使用原厂APP测量
	 */
	private boolean scaleImpFlag;

	/**
	 * 体脂测量模式
	 */
	private BleScannerJB.ScaleMode scaleMode;

	/**
	 * 体重，单位 (Kg)
	 */
	private double weight;

	/**
	 * 健康状况概括
	 */
	private HealthStatusSummary statusSummary = new HealthStatusSummary();

	public double getBasalMetabolism() {
		return basalMetabolism;
	}

	public double getBfp() {
		return bfp;
	}

	public double getBmi() {
		return bmi;
	}

	public double getBodyBone() {
		return bodyBone;
	}

	public double getBodyMuscle() {
		return bodyMuscle;
	}

	public double getBodyWater() {
		return bodyWater;
	}

	/**
	 * The text comes from TextUtil.getDoubleFormat applied to bfp; use getBfp when the raw number
	 * is needed.
	 */
	public String getDisplayedBfp() {
		return TextUtil.getDoubleFormat(bfp);
	}

	public long getEdc() {
		return edc;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getFetalId() {
		return fetalId;
	}

	/**
	 * 获取胎儿的预估总重量(g)
	 */
	public double getFetalWeight() {
		return fetalWeight;
	}

	public FetalWeightError getFetalWeightError() {
		return fetalWeightError;
	}

	/**
	 * Returns null in three cases: type is null, type is not one of the seven handled below (for
	 * example WEIGHT, HEIGHT or HEART_RATE), or the matching summary entry was never set. For BFP
	 * it returns getStatusSummary().getBfp(), which is the summary's HealthStatus, not the numeric
	 * bfp field of this object.
	 */
	public HealthStatus getHealthStatusByType(DataPoint.DataPointType type) {
		HealthStatus healthStatus = null;

		if (type != null) {
			// getStatusSummary creates the summary when it is null, so this check always passes.
			// As a side effect, the call may assign a new empty summary to this object.
			if (getStatusSummary() != null) {

				switch (type) {
				case BMI:
					healthStatus = getStatusSummary().getBmi();
					break;
				case BFP:
					healthStatus = getStatusSummary().getBfp();
					break;
				case BODY_MUSCLE:
					healthStatus = getStatusSummary().getMuscle();
					break;
				case BODY_WATER:
					healthStatus = getStatusSummary().getWater();
					break;
				case BODY_BONE:
					healthStatus = getStatusSummary().getBone();
					break;
				case BASAL_METABOLISM:
					healthStatus = getStatusSummary().getMetabolism();
					break;
				case FETAL_WEIGHT:
					healthStatus = getStatusSummary().getFetalWeight();
					break;

				default:
					break;
				}
			}
		}

		return healthStatus;
	}

	/**
	 * 获取最近的体脂比统计数据列表
	 */
	public List<Double> getLatestBfpList() {
		// Arrays.asList wraps the stored array without copying it: set() writes through into the
		// array, while add or remove throw UnsupportedOperationException. When the array is null,
		// a new empty ArrayList is returned instead, and anything added to it is not kept.
		return latestBfpList != null ? Arrays.asList(latestBfpList) : new ArrayList<Double>();
	}

	/**
	 * 获取最近的孕期胎儿体重统计数据列表
	 */
	public List<Double> getLatestFetalWeightList() {
		// Same null handling and write-through behavior as getLatestBfpList; the two getters below
		// follow the same rule.
		return latestFetalWeightList != null ? Arrays.asList(latestFetalWeightList) : new ArrayList<Double>();
	}

	/**
	 * 获取最近的体重生长百分位数据列表
	 */
	public List<Double> getLatestGrowthPercentageList() {
		return latestGrowthPercentageList != null ? Arrays.asList(latestGrowthPercentageList) : new ArrayList<Double>();
	}

	/**
	 * 获取最近的体重统计数据列表
	 */
	public List<Double> getLatestWeightList() {
		return latestWeightList != null ? Arrays.asList(latestWeightList) : new ArrayList<Double>();
	}

	public long getMeasureTime() {
		return measureTime;
	}

	public BleScannerJB.ScaleMode getScaleMode() {
		return scaleMode;
	}

	/**
	 * Lazy creation covers a summary left null, for example after setStatusSummary(null). The new
	 * instance is bound to this object as its enclosing instance, and every entry in it is null.
	 */
	public HealthStatusSummary getStatusSummary() {
		if (statusSummary == null) {
			statusSummary = new HealthStatusSummary();
		}
		return statusSummary;
	}

	/**
	 * 获取体重，单位(kg)
	 */
	public double getWeight() {
		return weight;
	}

	public boolean isAbnormal() {
		return abnormal;
	}

	public boolean isNotifyInputAntenatalCheckData() {
		return notifyInputAntenatalCheckData;
	}

	public boolean isScaleImpFlag() {
		return scaleImpFlag;
	}

	public void setAbnormal(boolean abnormal) {
		this.abnormal = abnormal;
	}

	public void setBasalMetabolism(double basalMetabolism) {
		this.basalMetabolism = basalMetabolism;
	}

	public void setBfp(double bfp) {
		this.bfp = bfp;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public void setBodyBone(double bodyBone) {
		this.bodyBone = bodyBone;
	}

	public void setBodyMuscle(double bodyMuscle) {
		this.bodyMuscle = bodyMuscle;
	}

	public void setBodyWater(double bodyWater) {
		this.bodyWater = bodyWater;
	}

	public void setEdc(long edc) {
		this.edc = edc;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setFetalId(String fetalId) {
		this.fetalId = fetalId;
	}

	public void setFetalWeight(double fetalWeight) {
		this.fetalWeight = fetalWeight;
	}

	public void setFetalWeightError(FetalWeightError fetalWeightError) {
		this.fetalWeightError = fetalWeightError;
	}

	/**
	 * The array reference is stored as is, so later changes to the caller's array show up in
	 * getLatestBfpList. Writes through that list also reach the caller's array.
	 */
	public void setLatestBfpList(Double[] latestBfpList) {
		this.latestBfpList = latestBfpList;
	}

	public void setLatestFetalWeightList(Double[] latestFetalWeightList) {
		this.latestFetalWeightList = latestFetalWeightList;
	}

	public void setLatestWeightList(Double[] latestWeightList) {
		this.latestWeightList = latestWeightList;
	}

	public void setMeasureTime(long measureTime) {
		this.measureTime = measureTime;
	}

	public void setNotifyInputAntenatalCheckData(boolean notifyInputAntenatalCheckData) {
		this.notifyInputAntenatalCheckData = notifyInputAntenatalCheckData;
	}

	public void setScaleImpFlag(boolean scaleImpFlag) {
		this.scaleImpFlag = scaleImpFlag;
	}

	public void setScaleMode(BleScannerJB.ScaleMode scaleMode) {
		this.scaleMode = scaleMode;
	}

	/**
	 * Null is accepted here; the next getStatusSummary call replaces it with a new empty summary.
	 */
	public void setStatusSummary(HealthStatusSummary statusSummary) {
		this.statusSummary = statusSummary;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	/**
	 * An inner, non-static class: each instance keeps a reference to its enclosing
	 * DTOPersonalAnalyticsData, so code outside must create one as outer.new
	 * HealthStatusSummary(). For each metric it keeps a HealthStatus, a thresholds list, a Range
	 * and a RangeReference, all null until set. growthStatus has a status only.
	 */
	public class HealthStatusSummary implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * BMI
		 */
		private HealthStatus bmi;

		/**
		 * 体脂肪率
		 */
		private HealthStatus bfp;

		/**
		 * 骨含量
		 */
		private HealthStatus bone;

		/**
		 * 用于评估孕周和胎儿体重分布的依据
		 */
		private HealthStatus fetalWeight;

		/**
		 * 生长曲线状态
		 */
		private HealthStatus growthStatus;

		/**
		 * 基础代谢
		 */
		private HealthStatus metabolism;

		/**
		 * 肌肉
		 */
		private HealthStatus muscle;

		/**
		 * 水含量
		 */
		private HealthStatus water;

		/**
		 * 体重分布
		 */
		private HealthStatus weight;

		/**
		 * bmi阈值
		 */
		private ArrayList<Double> bmiThresholds;

		/**
		 * Range and RangeReference have the same lower and upper shape but are separate types. A
		 * value of one cannot be assigned to a field of the other.
		 */
		private HealthStatusSummary.Range bmiRange;

		/**
		 * bmi参考范围
		 */
		private HealthStatusSummary.RangeReference bmiReference;

		/**
		 * bfp阈值
		 */
		private ArrayList<Double> bfpThresholds;

		private HealthStatusSummary.Range bfpRange;

		/**
		 * bfp参考范围
		 */
		private HealthStatusSummary.RangeReference bfpReference;

		/**
		 * bone阈值
		 */
		private ArrayList<Double> boneThresholds;

		private HealthStatusSummary.Range boneRange;

		private HealthStatusSummary.RangeReference boneReference;

		/**
		 * muscle阈值
		 */
		private ArrayList<Double> muscleThresholds;

		private HealthStatusSummary.Range muscleRange;

		/**
		 * muscle参考范围
		 */
		private HealthStatusSummary.RangeReference muscleReference;

		/**
		 * water阈值
		 */
		private ArrayList<Double> waterThresholds;

		private HealthStatusSummary.Range waterRange;

		private HealthStatusSummary.RangeReference waterReference;

		/**
		 * fetalWeight阈值
		 */
		private ArrayList<Double> fetalWeightThresholds;

		private HealthStatusSummary.Range fetalWeightRange;

		private HealthStatusSummary.RangeReference fetalWeightReference;

		/**
		 * metabolism阈值
		 */
		private ArrayList<Double> metabolismThresholds;

		private HealthStatusSummary.Range metabolismRange;

		private HealthStatusSummary.RangeReference metabolismReference;

		/**
		 * weight阈值
		 */
		private ArrayList<Double> weightThresholds;

		private HealthStatusSummary.Range weightRange;

		private HealthStatusSummary.RangeReference weightReference;

		/**
		 * These getters return the stored objects themselves, so changing a returned thresholds
		 * list, Range or RangeReference changes this summary.
		 */
		public HealthStatus getBfp() {
			return bfp;
		}

		public HealthStatusSummary.Range getBfpRange() {
			return bfpRange;
		}

		public HealthStatusSummary.RangeReference getBfpReference() {
			return bfpReference;
		}

		public ArrayList<Double> getBfpThresholds() {
			return bfpThresholds;
		}

		public HealthStatus getBmi() {
			return bmi;
		}

		public HealthStatusSummary.Range getBmiRange() {
			return bmiRange;
		}

		public HealthStatusSummary.RangeReference getBmiReference() {
			return bmiReference;
		}

		public ArrayList<Double> getBmiThresholds() {
			return bmiThresholds;
		}

		public HealthStatus getBone() {
			return bone;
		}

		public HealthStatusSummary.Range getBoneRange() {
			return boneRange;
		}

		public HealthStatusSummary.RangeReference getBoneReference() {
			return boneReference;
		}

		public ArrayList<Double> getBoneThresholds() {
			return boneThresholds;
		}

		public HealthStatus getFetalWeight() {
			return fetalWeight;
		}

		public HealthStatusSummary.Range getFetalWeightRange() {
			return fetalWeightRange;
		}

		public HealthStatusSummary.RangeReference getFetalWeightReference() {
			return fetalWeightReference;
		}

		public ArrayList<Double> getFetalWeightThresholds() {
			return fetalWeightThresholds;
		}

		public HealthStatus getGrowthStatus() {
			return growthStatus;
		}

		public HealthStatus getMetabolism() {
			return metabolism;
		}

		public HealthStatusSummary.Range getMetabolismRange() {
			return metabolismRange;
		}

		public HealthStatusSummary.RangeReference getMetabolismReference() {
			return metabolismReference;
		}

		public ArrayList<Double> getMetabolismThresholds() {
			return metabolismThresholds;
		}

		public HealthStatus getMuscle() {
			return muscle;
		}

		public HealthStatusSummary.Range getMuscleRange() {
			return muscleRange;
		}

		public HealthStatusSummary.RangeReference getMuscleReference() {
			return muscleReference;
		}

		public ArrayList<Double> getMuscleThresholds() {
			return muscleThresholds;
		}

		public HealthStatus getWater() {
			return water;
		}

		public HealthStatusSummary.Range getWaterRange() {
			return waterRange;
		}

		public HealthStatusSummary.RangeReference getWaterReference() {
			return waterReference;
		}

		public ArrayList<Double> getWaterThresholds() {
			return waterThresholds;
		}

		public HealthStatus getWeight() {
			return weight;
		}

		public HealthStatusSummary.Range getWeightRange() {
			return weightRange;
		}

		public HealthStatusSummary.RangeReference getWeightReference() {
			return weightReference;
		}

		public ArrayList<Double> getWeightThresholds() {
			return weightThresholds;
		}

		public void setBfp(HealthStatus bfp) {
			this.bfp = bfp;
		}

		public void setBfpReference(HealthStatusSummary.RangeReference bfpReference) {
			this.bfpReference = bfpReference;
		}

		public void setBfpThresholds(ArrayList<Double> bfpThresholds) {
			this.bfpThresholds = bfpThresholds;
		}

		public void setBmi(HealthStatus bmi) {
			this.bmi = bmi;
		}

		public void setBmiReference(HealthStatusSummary.RangeReference bmiReference) {
			this.bmiReference = bmiReference;
		}

		public void setBmiThresholds(ArrayList<Double> bmiThresholds) {
			this.bmiThresholds = bmiThresholds;
		}

		public void setBone(HealthStatus bone) {
			this.bone = bone;
		}

		public void setBoneReference(HealthStatusSummary.RangeReference boneReference) {
			this.boneReference = boneReference;
		}

		public void setBoneThresholds(ArrayList<Double> boneThresholds) {
			this.boneThresholds = boneThresholds;
		}

		public void setFetalWeight(HealthStatus fetalWeight) {
			this.fetalWeight = fetalWeight;
		}

		public void setFetalWeightReference(HealthStatusSummary.RangeReference fetalWeightReference) {
			this.fetalWeightReference = fetalWeightReference;
		}

		public void setFetalWeightThresholds(ArrayList<Double> fetalWeightThresholds) {
			this.fetalWeightThresholds = fetalWeightThresholds;
		}

		public void setMetabolism(HealthStatus metabolism) {
			this.metabolism = metabolism;
		}

		public void setMetabolismReference(HealthStatusSummary.RangeReference metabolismReference) {
			this.metabolismReference = metabolismReference;
		}

		public void setMetabolismThresholds(ArrayList<Double> metabolismThresholds) {
			this.metabolismThresholds = metabolismThresholds;
		}

		public void setMuscle(HealthStatus muscle) {
			this.muscle = muscle;
		}

		public void setMuscleReference(HealthStatusSummary.RangeReference muscleReference) {
			this.muscleReference = muscleReference;
		}

		public void setMuscleThresholds(ArrayList<Double> muscleThresholds) {
			this.muscleThresholds = muscleThresholds;
		}

		public void setWater(HealthStatus water) {
			this.water = water;
		}

		public void setWaterReference(HealthStatusSummary.RangeReference waterReference) {
			this.waterReference = waterReference;
		}

		public void setWaterThresholds(ArrayList<Double> waterThresholds) {
			this.waterThresholds = waterThresholds;
		}

		public void setWeight(HealthStatus weight) {
			this.weight = weight;
		}

		public void setWeightReference(HealthStatusSummary.RangeReference weightReference) {
			this.weightReference = weightReference;
		}

		public void setWeightThresholds(ArrayList<Double> weightThresholds) {
			this.weightThresholds = weightThresholds;
		}

		/**
		 * Both bounds default to 0.0, and nothing checks that lower is not above upper. Being an
		 * inner class of HealthStatusSummary, each Range needs an enclosing summary to be created.
		 */
		public class Range implements Serializable {
			private static final long serialVersionUID = 1L;

			private double lower;

			private double upper;

			public double getLower() {
				return lower;
			}

			public double getUpper() {
				return upper;
			}

			public void setLower(double lower) {
				this.lower = lower;
			}

			public void setUpper(double upper) {
				this.upper = upper;
			}
		}

		/**
		 * Has the same two bounds, defaults and lack of ordering check as Range; it is the type of
		 * the Reference fields.
		 */
		public class RangeReference implements Serializable {
			private static final long serialVersionUID = 1L;

			private double lower;

			private double upper;

			public double getLower() {
				return lower;
			}

			public double getUpper() {
				return upper;
			}

			public void setLower(double lower) {
				this.lower = lower;
			}

			public void setUpper(double upper) {
				this.upper = upper;
			}
		}
	}
}
