/*
 * Runs one health measurement for a function code taken from the intent extra "type", using the
 * first device bound to that code in a local SQLite table. Bluetooth devices are read through
 * MiaoApplication's health manager, and QR or SN devices through its API query. Library callbacks
 * only post numbered messages to a main-looper Handler, which shows dialogs, opens result pages
 * and uploads readings through ApiClient. Server replies come back as EventBus events, received
 * only between onResume and onPause, and most of them open MyWebActivity. Fields such as
 * myBindDeviceBean, id, bloodPressure, slimmingBean, customerInfo, showType, msgType and time
 * carry state between these steps.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.TemperatureBean;

import com.alibaba.fastjson.JSON;
import com.zalsarel.android.api.utils.ToastUtil;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.appconfig.MiaoApiConfig;
import com.zenmelia.ankangtong.bean.BloodSugarResult;
import com.zenmelia.ankangtong.bean.CustomerInfo;
import com.zenmelia.ankangtong.bean.HistoryTemperature;
import com.zenmelia.ankangtong.bean.LastCompostionBean;
import com.zenmelia.ankangtong.bean.LastPressureBean;
import com.zenmelia.ankangtong.bean.LastSugerBean;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.MyRespons;
import com.zenmelia.ankangtong.bean.MyRespons2;
import com.zenmelia.ankangtong.device.deviceManage.TemperatureManage;
import com.zenmelia.ankangtong.mine.FamilyListActivity;
import com.zenmelia.ankangtong.util.ActivityTaskManager;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.DaoMaster;
import com.zenmelia.ankangtong.utils.DaoSession;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.DeviceBindCategoryDao;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeasureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Family member id passed to every ApiClient call. It starts empty and is replaced only when
	 * FamilyListActivity returns result code 1001.
	 */
	private String id = "";
	/**
	 * Function code from the intent, default 0. The code's own comments label 2 sleep, 3 blood
	 * pressure, 4 blood glucose, 5 temperature and 7 slimming. getDataTypeEnum also maps 1 and 8.
	 * The same code, as a string, is matched against the FunctionInfo column.
	 */
	private int type;
	/**
	 * First bound device for type, or null when none is bound. Measurement, upload and the device
	 * label all read it, so onClick starts a measurement only when it is non-null.
	 */
	private MyBindDeviceBean myBindDeviceBean;
	/**
	 * Latest blood pressure reading. It is set by the BLE or API callback before message 6 is
	 * posted, and read again by the handler's upload and by onEvent(MyRespons) for the result
	 * page.
	 */
	private BloodPressureBean bloodPressure;
	private ImageView imageView;
	private TextView rightNameTV;
	private RelativeLayout topRl;
	private TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTaskManager.getInstance().closeAllActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the unregister in onPause, so the subscribers below only receive events
		// posted while the activity is in the foreground.
		EventBus.getDefault().register(MeasureActivity.this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent has to come before init, because init reads "type" from getIntent(). Without
		// it, the extra from the first launch would be reused.
		setIntent(intent);
		init();
	}

	@Override
	protected void init() {

		// init runs again from onNewIntent, so the database, session and DAO are opened anew each
		// time; the one opened before is closed first.
		if (db != null) {
			db.close();
		}
		db = new DaoMaster.DevOpenHelper(MeasureActivity.this, "devicetype-db",
				null).getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		deviceBindCateDao = daoSession.getDeviceBindCategoryDao();
		tv_title.setText("开始测量");
		ll_left.setVisibility(View.VISIBLE);

		// Code 0, or any code not listed in the switches, changes no button visibility and picks
		// no header image.
		type = getIntent().getIntExtra("type", 0);
		// Must run after the DAO is assigned above and before setData and setImage, both of which
		// read myBindDeviceBean.
		getMyData();
		imageView = (ImageView) findViewById(R.id.measure_sugarimg);
		textView = (TextView) findViewById(R.id.mesure_tv_device);

		// textView is found just above. setImage needs topRl as well, so it is called only after
		// topRl is looked up below.
		setData();

		topRl = (RelativeLayout) findViewById(R.id.measure_rl_top);

		textView.setOnClickListener(this);
		rightNameTV = (TextView) findViewById(R.id.mesure_tv_history);
		findViewById(R.id.mesure_tv_device).setOnClickListener(this);
		rightNameTV.setOnClickListener(this);
		findViewById(R.id.measure_get_data).setOnClickListener(this);
		findViewById(R.id.get_data_write).setOnClickListener(this);
		findViewById(R.id.measure_ll_measure).setOnClickListener(this);

		setImage();
		// Codes 1, 2, 7 and 8 only offer fetching the latest data, 3 and 4 offer both buttons, and
		// 5 turns the second button into a history view and creates the TemperatureManage used by
		// sendTem and handler case 9.
		switch (type) {
		case 1:
		case 2:/* 睡眠 */
		case 7:/* 塑身 */
		case 8:
			findViewById(R.id.get_data_write).setVisibility(View.GONE);
			findViewById(R.id.measure_get_data).setVisibility(View.VISIBLE);
			break;
		case 3:/* 血压 */
		case 4:/* 血糖 */
			findViewById(R.id.get_data_write).setVisibility(View.VISIBLE);
			findViewById(R.id.measure_get_data).setVisibility(View.VISIBLE);
			break;
		case 5:/* 体温 */
			findViewById(R.id.get_data_write).setVisibility(View.VISIBLE);
			findViewById(R.id.measure_get_data).setVisibility(View.GONE);
			((TextView) findViewById(R.id.get_data_write)).setText("查看历史记录");
			// Created only for code 5. sendTem checks for null, and handler case 9 is reached only
			// by temperature data from a device bound under code 5.
			temperatureManage = new TemperatureManage(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Device names longer than 4 characters are cut to the first 3 plus "...", so "ABCDE" shows as
	 * "ABC..." while "ABCD" is shown whole, inside the mesure_top format string.
	 */
	private void setData() {
		if (null != myBindDeviceBean) {
			textView.setText(String.format(getString(R.string.mesure_top),
					myBindDeviceBean.getDevice_name().length() > 4 ? myBindDeviceBean
							.getDevice_name().substring(0, 3)
							+ "..."
							: myBindDeviceBean.getDevice_name()));
		} else {
			textView.setText("未连接");
		}

	}

	/**
	 * Picks rows whose FunctionInfo equals type and whose BindingStatus is "1". If several match,
	 * only the first in query order is used, and none gives null.
	 */
	private void getMyData() {
		List<MyBindDeviceBean> beans = new ArrayList<>();
		beans.addAll(deviceBindCateDao
				.queryBuilder()
				.where(DeviceBindCategoryDao.Properties.FunctionInfo
						.eq(type + ""),
						DeviceBindCategoryDao.Properties.BindingStatus.eq("1"))
				.list());
		if (beans.size() > 0) {
			myBindDeviceBean = beans.get(0);
		} else {
			myBindDeviceBean = null;
		}
	}

	/**
	 * Uses the bound device's FunctionInfo when there is one, falling back to type. A non-numeric
	 * FunctionInfo makes parseInt throw. The local id hides the field of the same name.
	 */
	private void setImage() {
		int id = 0;
		if (myBindDeviceBean == null) {
			id = type;
		} else {
			id = Integer.parseInt(myBindDeviceBean.getFunctionInfo());
		}
		switch (id) {
		case 2/* 睡眠 */:
			topRl.setBackgroundResource(R.mipmap.sleep_bg);
			imageView.setImageResource(R.mipmap.temperature_celiang);
			break;
		case 3/* 血压 */:
			topRl.setBackgroundResource(R.mipmap.blood_pressure_bg);
			imageView.setImageResource(R.mipmap.celiang_blood_pressure);
			break;
		case 4/* 血糖 */:
			topRl.setBackgroundResource(R.drawable.blood_sugar_top);
			imageView.setImageResource(R.mipmap.celiang);
			break;
		case 5/* 体温 */:
			topRl.setBackgroundResource(R.mipmap.temperature_top);
			imageView.setImageResource(R.mipmap.temperature_celiang);
			break;
		case 7/* 塑身 */:
			topRl.setBackgroundResource(R.mipmap.tizhong_bg);
			imageView.setImageResource(R.mipmap.celiang_tizhong);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_measure;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mesure_tv_device:
			Intent intent = new Intent(MeasureActivity.this,
					ReplaceActivity.class);
			if (null != myBindDeviceBean) {
				intent.putExtra("myDeviceBean", myBindDeviceBean);
			}
			intent.putExtra("type", type);
			// onActivityResult re-reads the binding for this request code whatever result the
			// replace screen returns.
			startActivityForResult(intent, ReplaceActivity.REPLACE_REQUEST_CODE);
			break;
		case R.id.mesure_tv_history:
			// Request code 1001 is matched in onActivityResult, where a result code of 1001
			// switches the selected member.
			startActivityForResult(FamilyListActivity.class, "1", 1001);
			break;
		case R.id.measure_ll_measure:
			// For temperature, msgType 11 (session started) or 9 (live reading) means a session is
			// open, so the same button ends it. Message 10 disconnects, then sendTem uploads the
			// summary. Otherwise a new measurement starts. With no bound device the click does
			// nothing.
			if (myBindDeviceBean != null) {
				if (type == 5
						&& (msgType == 11 || msgType == 9)) {
					sendMessage(10);
					sendTem();
				} else {
					measure();
				}
			}
			break;
		case R.id.measure_get_data:
			getLastData();
			break;
		case R.id.get_data_write:
			// Temperature opens its one-month history. Other codes open MyWebActivity with type
			// "3" for the current device, code and member.
			if (type == 5) {
				// 查看体温的历史记录---查询一个月的
				searchTemHistory();
			} else {
				closeDialog();
				Intent intent1 = new Intent(MeasureActivity.this,
						MyWebActivity.class);
				if (null != myBindDeviceBean) {
					intent1.putExtra("myBindDeviceBean", myBindDeviceBean);
				}
				intent1.putExtra("functionInfo", type);
				intent1.putExtra("type", "3");
				intent1.putExtra("id", id);
				startActivity(intent1);
			}
			break;
		}
	}

	/**
	 * Uploads only when TemperatureManage has all four values. If any is null, nothing is sent and
	 * no message is shown. A successful reply is handled in onEvent(MyRespons) under
	 * addTemperature.
	 */
	private void sendTem() {
		if (temperatureManage != null && temperatureManage.getHighTem() != null
				&& temperatureManage.getLowTem() != null
				&& temperatureManage.getStartTime() != null
				&& temperatureManage.getLastTime() != null) {
			ApiClient.addTemperature("110", id, "shanghai",
					myBindDeviceBean.getDevice_no(),
					myBindDeviceBean.getDevice_sn(),
					temperatureManage.getHighTem(),
					temperatureManage.getLowTem(),
					temperatureManage.getStartTime(),
					temperatureManage.getLastTime());
		}
	}

	private void searchTemHistory() {
		// 30 days is 30*24*3600*1000 = 2,592,000,000 ms, more than int can hold (2,147,483,647).
		// The 30L literal keeps the product in long arithmetic so it does not wrap.
		Long b = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
		ApiClient.searchTem("", id,
				DataUtils.getTargetTime("yyyy-MM-dd", b),
				DataUtils.getTargetTime("yyyy-MM-dd",
						System.currentTimeMillis()), "1", "20");

	}

	private void getLastData() {
		// Only codes 3, 4 and 7 request a latest reading. The subscribers for LastPressureBean,
		// LastSugerBean and LastCompostionBean open the result pages, and other codes do nothing.
		switch (type) {
		case 3/* 血压 */:
			ApiClient.lastDataPressure("110", id, "");
			break;
		case 4/* 血糖 */:
			ApiClient.lastDataSuger("110", id, "");
			break;
		case 7/* 塑身 */:
			ApiClient.lastDataComposition("110", id, "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the replace screen, only the binding and the device label are refreshed. setImage
		// is not called again here.
		switch (requestCode) {
		case ReplaceActivity.REPLACE_REQUEST_CODE:
			getMyData();
			setData();
			break;
		case 1001:
			// The name and id extras replace the right-hand label and the member id used by every
			// later API call.
			if (resultCode == 1001) {
				rightNameTV.setText(data.getStringExtra("name"));
				id = data.getStringExtra("id");
			}
			break;
		}
	}

	private CustomerInfo customerInfo;
	private SlimmingBean slimmingBean;
	private TemperatureBean temperatureBean;
	/**
	 * Seconds left in the connect timeout. startTimeout sets it to 90, and onBleDataErr sets it to
	 * 0 to end the countdown at its next check.
	 */
	private int time;
	/**
	 * Kind of dialog last shown, 1 for waiting and 2 for error. The timeout thread polls it to
	 * know whether the waiting dialog was replaced.
	 */
	private int showType;

	/**
	 * Link type 1 is Bluetooth, and 2 and 3 are QR code and barcode SN. Other link types show no
	 * dialog and do nothing.
	 */
	private void measure() {
		switch (myBindDeviceBean.getLink_type()) {
		case 1:// 蓝牙

			showMyDialog(1);

			// A slimming device needs the member's body data for the connection, so the profile is
			// fetched first. onEvent(CustomerInfo) then calls getBlData with it, and other devices
			// connect at once with no extra data.
			if (myBindDeviceBean.getFunctionInfo().equals("7")) {
				// Clearing here lets the DATA_SLIMMING callback accept the first reading of this
				// new session.
				slimmingBean = null;
				ApiClient.customerInfo("110", id);
			} else {
				temperatureBean = null;
				getBlData(null);
			}
			break;
		case 2:// 二维码
		case 3:// 条码SN

			showMyDialog(1);

			getQRCodeData();
			break;
		}
	}

	private void weightText() {
		customerInfo = new CustomerInfo();
		customerInfo.setCustomerAge("26");
		customerInfo.setCustomerHeight("176");
		customerInfo.setCustomerSex("0");
		customerInfo.setCustomerWeight("60");
		slimmingBean = new SlimmingBean() {
			@Override
			public int getOpen_profile_id() {
				return 0;
			}

			@Override
			public void setOpen_profile_id(int i) {

			}

			@Override
			public String getDevice_sn() {
				return null;
			}

			@Override
			public void setDevice_sn(String s) {

			}

			@Override
			public String getDevice_no() {
				return null;
			}

			@Override
			public void setDevice_no(String s) {

			}

			@Override
			public long getMeasure_time() {
				return System.currentTimeMillis();
			}

			@Override
			public void setMeasure_time(long l) {

			}

			@Override
			public String getData_source() {
				return null;
			}

			@Override
			public void setData_source(String s) {

			}

			@Override
			public float getBmi() {
				return 19.9f;
			}

			@Override
			public void setBmi(float f) {

			}

			@Override
			public double getWeight() {
				return 61.4;
			}

			@Override
			public void setWeight(double v) {

			}

			@Override
			public float getFat_ratio() {
				return 13.8f;
			}

			@Override
			public void setFat_ratio(float f) {

			}

			@Override
			public float getMuscle() {
				return 27.5f;
			}

			@Override
			public void setMuscle(float f) {

			}

			@Override
			public float getBone_mass() {
				return 2.9f;
			}

			@Override
			public void setBone_mass(float f) {

			}

			@Override
			public float getMetabolism() {
				return 1640.0f;
			}

			@Override
			public void setMetabolism(float f) {

			}

			@Override
			public float getMoisture() {
				return 59.2f;
			}

			@Override
			public void setMoisture(float f) {

			}

			@Override
			public int getFat_scale() {
				return 2;
			}

			@Override
			public void setFat_scale(int i) {

			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {

			}

			@Override
			public void setOperationType(int i) {

			}

			@Override
			public int getOperationType() {
				return 0;
			}
		};
		sendMessage(7, slimmingBean);
	}

	@Override
	protected void showMyDialog(int type) {
		// A null message makes the waiting dialog show its default text.
		showMyDialog(type, null);
	}

	@Override
	protected void showMyDialog(int type, Object msg) {
		// The base class builds the dialog. The container is emptied on every call, so a new call
		// replaces the shown content instead of stacking views.
		super.showMyDialog(type);
		LinearLayout linearLayout = (LinearLayout) dialog
				.findViewById(R.id.dialog_binding_ll);
		linearLayout.removeAllViews();
		// Recorded for the timeout thread, which stops counting once the waiting dialog (1) has
		// been replaced.
		showType = type;
		switch (type) {
		case 1:
			View view = LinearLayout.inflate(MeasureActivity.this,
					R.layout.dialog_binding_device_waitting, null);
			linearLayout.addView(view);

			TextView titleTV = (TextView) view
					.findViewById(R.id.dialog_capure_tv);
			// msg is treated as a String here. A null or empty value falls back to the default
			// "measuring, do not turn off the device" text.
			if (TextUtils.isEmpty((String) msg)) {
				titleTV.setText("正在测量中，请不要关闭设备！");
			} else {
				titleTV.setText((String) msg);
			}

			ImageView loadingImg = (ImageView) view
					.findViewById(R.id.dialog_binding_loading);
			Animation operatingAnim = AnimationUtils.loadAnimation(
					MeasureActivity.this, R.anim.load_dialog);
			LinearInterpolator lin = new LinearInterpolator();
			// A linear interpolator keeps the loading image turning at a constant rate.
			operatingAnim.setInterpolator(lin);
			loadingImg.setAnimation(operatingAnim);

			TextView cancel = (TextView) view
					.findViewById(R.id.dialog_binding_cancel);
			cancel.setText("取消测量");

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
					quitMeasure();
				}
			});
			break;
		case 2:
			View seView = LinearLayout.inflate(MeasureActivity.this,
					R.layout.dialog_binding_scan_bl, null);
			linearLayout.addView(seView);
			ImageView imageView = (ImageView) seView
					.findViewById(R.id.dialog_capure_img);
			TextView title = (TextView) seView
					.findViewById(R.id.dialog_binding_name);
			TextView content = (TextView) seView
					.findViewById(R.id.dialog_binding_content);
			TextView sure = (TextView) seView
					.findViewById(R.id.dialog_binding_sure);
			TextView cnacel = (TextView) seView
					.findViewById(R.id.dialog_binding_cancel);

			imageView.setImageResource(R.mipmap.cuowu);
			// For type 2, msg must be a map built by getMap, whose keys are read below. getMap
			// always builds a HashMap, so this cast holds for its results.
			HashMap<String, String> map = (HashMap<String, String>) msg;
			title.setText(map.get("title"));
			content.setText(map.get("content"));
			sure.setText(map.get("sure"));
			cnacel.setText(map.get("cnacel"));
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry runs the whole measurement again, and measure() shows the waiting
					// dialog, which replaces this one.
					measure();
				}
			});
			cnacel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
					quitMeasure();
				}
			});
			break;
		}

		// Shows the dialog only when it is hidden and the activity is not finishing, since showing
		// a window for a finishing activity can fail.
		if (dialog != null && !dialog.isShowing() && !isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Only Bluetooth devices hold a connection to end. closeWithHand is set before disconnecting
	 * so the resulting status code 3 is not reported as a failed connection.
	 */
	private void quitMeasure() {
		if (myBindDeviceBean == null)
			return;
		switch (myBindDeviceBean.getLink_type()) {
		case 1:
			closeWithHand = true;
			((TextView) findViewById(R.id.measure_tv)).setText("开始测量");
			MiaoApplication.getMiaoHealthManager().disConnectAll();
			break;
		}
	}

	/**
	 * hashMap is null except for slimming, where it carries sex, age, height and weight.
	 * Temperature gets no timeout because its session stays open until the user ends it.
	 */
	private void getBlData(HashMap hashMap) {
		if (type != 5) {
			startTimeout();
		}
		// Cleared so that a disconnect the user did not ask for during this session shows the
		// connection-failed dialog.
		closeWithHand = false;
		MiaoApplication.getMiaoHealthManager().fetchBLEConnect(
				myBindDeviceBean.getDevcieId(),
				myBindDeviceBean.getDevice_sn(),
				myBindDeviceBean.getDevice_no(), hashMap,
				new MiaoConnectBleListener() {
					@Override
					public void onBleStatusChange(int code, String msg) {
						// Callbacks only post messages, so dialogs, uploads and page launches run
						// on the main looper whatever thread the library calls from.
						if (!isFinishing()) {
							// Message 1 is only logged and does not change msgType.
							sendMessage(1, "蓝牙状态改变 code：" + code + " msg:"
									+ msg);
							// Code 1 is connected and code 2 is measuring. For temperature, code 2
							// posts 11, which closes the dialog and turns the button into "end
							// measurement". Code 3 is a disconnect.
							switch (code) {
							case 1:
								sendMessage(5, "连接设备成功");
								break;
							case 2:
								if (type == 5) {
									sendMessage(11);
								} else {
									sendMessage(5, "开始测量");
								}
								break;
							case 3:
								if (!closeWithHand) {
									sendMessage(2, getMap(1));
								}
								break;
							}
						}
					}

					@Override
					public void onBleDeviceMsg(int i, String s) {
						if (!isFinishing()) {
						}
					}

					@Override
					public <T extends DataBean> void onBleDataResponse(
							DataTypeEnum dataTypeEnum, T bleDataBean) {
						if (!isFinishing()) {
							if (bleDataBean == null) {
								sendMessage(2, getMap(2));
							} else {
								switch (dataTypeEnum) {
								case DATA_BLOOD_GLUCOSE: // 血糖
									BloodGlucoseBean b = (BloodGlucoseBean) bleDataBean;
									// A zero glucose value returns early, which also skips
									// closeDialog below, so the waiting dialog stays up for a
									// later reading.
									if (b.getGlucose_value() != 0) {
										ArrayList<BloodGlucoseBean> boodgluciseBeans = new ArrayList<BloodGlucoseBean>();
										boodgluciseBeans
												.add((BloodGlucoseBean) bleDataBean);
										// The single bean goes in a list because handler case 4
										// reads element 0. Message 10 then ends the Bluetooth
										// session.
										sendMessage(4, boodgluciseBeans);
										sendMessage(10);
									} else {
										return;
									}

									break;
								case DATA_BLOOD_PRESSURE:// 血压
									bloodPressure = (BloodPressureBean) bleDataBean;
									// A positive systolic value posts 6, which uploads the
									// reading, then 10 to disconnect. Otherwise the "no data"
									// dialog (map 4) is shown.
									if (bloodPressure.getHigh_press() > 0) {
										sendMessage(6, "血压");
										sendMessage(10);
									} else {
										sendMessage(2, getMap(4));
									}

									break;
								case DATA_SLIMMING:// 塑身体重
									if (bleDataBean != null) {
										// Only the first slimming reading with a nonzero BMI is
										// kept. Later readings are ignored until measure() or a
										// customerInfo error clears slimmingBean.
										if (slimmingBean == null) {
											slimmingBean = (SlimmingBean) bleDataBean;
											// A zero BMI is taken as a reading still in progress.
											// The dialog text is updated and the early return
											// keeps the waiting dialog open.
											if (slimmingBean.getBmi() == 0.0) {
												sendMessage(5, "正在测量体脂");
												slimmingBean = null;
												return;
											}
											sendMessage(7, slimmingBean);
											sendMessage(10);
										} else {
											return;
										}
									} else {
										sendMessage(2, getMap(4));
									}

									break;
								case DATA_TEMPERATURE:
									TemperatureBean bean = (TemperatureBean) bleDataBean;
									// Readings outside 20 to 45 are dropped, so 19.9 and 45.1 are
									// ignored while 20 and 45 pass. Accepted readings go to
									// TemperatureManage through message 9.
									if (bean.getTemperature() < 20
											|| bean.getTemperature() > 45) {
										return;
									}
									sendMessage(1, bean.getTemperature() + "");
									sendMessage(9, bean);
									break;
								default:
									break;
								}
								// Reached only for accepted readings and unlisted types. Each
								// early return above leaves the waiting dialog shown.
								closeDialog();
							}
						}
					}

					@Override
					public void onBleDataErr() {
						// Shows the data-failed dialog. Zeroing time stops the timeout loop after
						// its current sleep.
						sendMessage(2, getMap(2));
						time = 0;
					}
				});
	}

	/**
	 * A background thread counts time down once per second while the waiting dialog (showType 1)
	 * is current. Starting at 90, the 90th decrement brings it to 0, so this takes about 90
	 * seconds. A successful reading closes the dialog without changing showType, so the thread
	 * runs to the end but then finds the dialog hidden and posts nothing.
	 */
	private void startTimeout() {
		time = BLOODPRESSURE_TOMEOUT;
		new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					time--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				} while (time > 0 && showType == 1);
				if (!isFinishing()) {
					// The failure is posted only when the waiting dialog is still the current one
					// and visible, that is, when no reading or error arrived in time.
					if (showType == 1) {
						if (dialog != null && dialog.isShowing()) {
							sendMessage(2, getMap(1));
							ii("startTimeout");
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Timeout length in seconds used by startTimeout.
	 */
	private final int BLOODPRESSURE_TOMEOUT = 90;

	private DaoMaster daoMaster;
	private SQLiteDatabase db;
	private DaoSession daoSession;
	private DeviceBindCategoryDao deviceBindCateDao;
	private TemperatureManage temperatureManage;
	/**
	 * True while the session is being ended on purpose, so the disconnect callback (code 3) shows
	 * no error. getBlData clears it for each new session.
	 */
	private boolean closeWithHand = false;

	@Subscribe
	public void onEvent(MyRespons2 myRespons) {
		// Any status other than "1" shows the sync-failed dialog (map 3) with a retry button.
		if (!myRespons.getStatus().equals("1")) {
			showMyDialog(2, getMap(3));
		} else {
			closeDialog();
			List<BloodSugarResult> list = JSON.parseArray(myRespons.getResult(),
					BloodSugarResult.class);
			// When the parsed list has 3 or fewer entries, a fixed extra BloodSugarResult is
			// appended before the extras are filled.
			if (list.size() <= 3) {
				BloodSugarResult bloodSugarResult = new BloodSugarResult("2",
						"0.0", "4");
				list.add(bloodSugarResult);
			}
			Intent intent = new Intent(MeasureActivity.this,
					MyWebActivity.class);
			intent.putExtra("myBindDeviceBean", myBindDeviceBean);
			intent.putExtra("id", id);
			switch (myRespons.getMyRequestCode()) {
			case MiaoApiConfig.addBodyComposition:
				// slimmingBean is the reading uploaded by handler case 7, so it is set whenever
				// this addBodyComposition reply arrives.
				intent.putExtra("Device_sn", slimmingBean.getDevice_sn());
				intent.putExtra("Device_no", slimmingBean.getDevice_no());
				intent.putExtra(
						"date",
						DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",
								slimmingBean.getMeasure_time()));
				intent.putExtra("weight",
						"" + getLiangwei(slimmingBean.getWeight()));
				intent.putExtra("bodyFat",
						"" + getLiangwei(slimmingBean.getFat_ratio()));
				// Muscle is sent as a percentage of weight: 27.5 / 61.4 * 100 = 44.79, formatted
				// as "44.8".
				intent.putExtra(
						"muscle",
						getLiangwei((slimmingBean.getMuscle() / slimmingBean
								.getWeight()) * 100));
				intent.putExtra("bone", "" + slimmingBean.getBone_mass());
				intent.putExtra("bmr", "" + slimmingBean.getMetabolism());
				intent.putExtra("bodyWater", "" + slimmingBean.getMoisture());
				intent.putExtra("bmi",
						"" + getLiangwei(slimmingBean.getBmi()));
				// Each analysis entry becomes a pair of extras keyed by its category, so category
				// "1" fills "code1" and "message1".
				for (int i = 0; i < list.size(); i++) {
					intent.putExtra("code" + list.get(i).getCategory(), list
							.get(i).getCode());
					intent.putExtra("message" + list.get(i).getCategory(), list
							.get(i).getMessage());
				}
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	@Subscribe
	public void onEvent(MyRespons myRespons) {
		if (!myRespons.getStatus().equals("1")) {
			showMyDialog(2, getMap(3));
		} else {
			closeDialog();
			Intent intent = new Intent(MeasureActivity.this,
					MyWebActivity.class);
			intent.putExtra("myBindDeviceBean", myBindDeviceBean);
			intent.putExtra("id", id);
			// addBloodPressure opens the blood pressure result, and addTemperature only confirms a
			// sync. Any other successful code is shown as a sync failure.
			switch (myRespons.getMyRequestCode()) {
			case MiaoApiConfig.addBloodPressure:
				// bloodPressure still holds the reading that handler case 6 uploaded, so the
				// result page shows the same values that were sent.
				intent.putExtra("Device_sn", bloodPressure.getDevice_sn());
				intent.putExtra("Device_no", bloodPressure.getDevice_no());
				intent.putExtra("Data_source", bloodPressure.getData_source());
				intent.putExtra("Measure_time", bloodPressure.getMeasure_time());
				intent.putExtra("Heart_rate", bloodPressure.getHeart_rate());
				intent.putExtra("High_press", bloodPressure.getHigh_press());
				intent.putExtra("Low_press", bloodPressure.getLow_press());
				// code and message come from the server's analysis in the reply.
				intent.putExtra("code", myRespons.getResult().getCode());
				intent.putExtra("message", myRespons.getResult().getMessage());

				startActivity(intent);
				break;
			case MiaoApiConfig.addTemperature:
				ToastUtils.show("同步数据成功");
				break;

			default:
				showMyDialog(2, getMap(3));
				break;
			}
		}
	}

	/**
	 * Formats with one decimal and at least one integer digit using DecimalFormat's default
	 * HALF_EVEN rounding, so 44.788 gives "44.8" and 5 gives "5.0". The decimal separator follows
	 * the default locale.
	 */
	private String getLiangwei(double f) {
		DecimalFormat fnum = new DecimalFormat("##0.0");
		String dd = fnum.format(f);
		return dd;
	}

	@Subscribe
	public void onEvent(LastPressureBean myRespons) {
		closeDialog();
		Intent intent = new Intent(MeasureActivity.this, MyWebActivity.class);
		if (null != myBindDeviceBean) {
			intent.putExtra("myBindDeviceBean", myBindDeviceBean);
		}
		intent.putExtra("type", "1");
		intent.putExtra("id", id);
		intent.putExtra("functionInfo", type);
		intent.putExtra("High_press",
				Integer.parseInt(myRespons.getBloodpressureHight()));
		intent.putExtra("Low_press",
				Integer.parseInt(myRespons.getBloodpressureLow()));
		intent.putExtra("Heart_rate", Integer.parseInt(myRespons.getPulse()));
		intent.putExtra("Measure_times", myRespons.getMeasureTime());
		intent.putExtra("code", myRespons.getAnType());
		intent.putExtra("message", myRespons.getAnalysis());
		startActivity(intent);
	}

	@Subscribe
	public void onEvent(LastCompostionBean myRespons) {
		Intent intent = new Intent(MeasureActivity.this, MyWebActivity.class);
		intent.putExtra("functionInfo", 7);
		intent.putExtra("id", id);
		intent.putExtra("date", myRespons.getMeasureTime());
		intent.putExtra("weight",
				getLiangwei(Double.parseDouble(myRespons.getWeight())));
		intent.putExtra("bodyFat",
				getLiangwei(Double.parseDouble(myRespons.getBodyFat())));
		intent.putExtra("muscle", getLiangwei(myRespons.getMuscle()));
		intent.putExtra("bone", myRespons.getBone());
		intent.putExtra("bmr", myRespons.getBmr());
		intent.putExtra("bodyWater", myRespons.getBodyWater());
		intent.putExtra("bmi",
				getLiangwei(Double.parseDouble(myRespons.getBmi())));
		if (myRespons.getAnalysis().size() <= 3) {
			BloodSugarResult bloodSugarResult = new BloodSugarResult("2",
					"0.0", "4");
			myRespons.getAnalysis().add(bloodSugarResult);
		}
		for (int i = 0; i < myRespons.getAnalysis().size(); i++) {
			intent.putExtra(
					"code" + myRespons.getAnalysis().get(i).getCategory(),
					myRespons.getAnalysis().get(i).getCode());
			intent.putExtra(
					"message" + myRespons.getAnalysis().get(i).getCategory(),
					myRespons.getAnalysis().get(i).getMessage());
		}
		startActivity(intent);
	}

	@Subscribe
	public void onEvent(LastSugerBean myRespons) {
		closeDialog();
		Intent intent = new Intent(MeasureActivity.this, MyWebActivity.class);
		if (null != myBindDeviceBean) {
			intent.putExtra("myBindDeviceBean", myBindDeviceBean);
		}
		intent.putExtra("type", "2");
		intent.putExtra("id", id);
		intent.putExtra("functionInfo", type);
		intent.putExtra("bloodsugarType", myRespons.getBloodsugarType());
		intent.putExtra("medicine_type", myRespons.getMedicineType());
		intent.putExtra("diagnosisType", myRespons.getAnType());
		// The sugar value is parsed from text, and a non-numeric value makes parseFloat throw.
		intent.putExtra("Glucose_value",
				Float.parseFloat(myRespons.getBloodsugar()));
		intent.putExtra("Measure_times", myRespons.getMeasureTime());
		intent.putExtra("message", myRespons.getAnalysis());
		startActivity(intent);
	}

	@Subscribe
	public void onEvent(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
		HashMap<String, Integer> hashMap = new HashMap<>();
		// The stored sex code is shifted by one for the library, so "0" is sent as 1 and "1" as 2.
		hashMap.put("sex", Integer.parseInt(customerInfo.getCustomerSex()) + 1);
		hashMap.put("age", Integer.parseInt(customerInfo.getCustomerAge()));
		hashMap.put("height",
				Integer.parseInt(customerInfo.getCustomerHeight()));
		// Weight is cut at the decimal point, not rounded, so "60.7" is sent as 60.
		if (customerInfo.getCustomerWeight().contains(".")) {
			String s = customerInfo.getCustomerWeight();
			hashMap.put("weight",
					Integer.parseInt(s.substring(0, s.indexOf("."))));
		} else {
			hashMap.put("weight",
					Integer.parseInt(customerInfo.getCustomerWeight()));
		}
		getBlData(hashMap);
	}

	@Subscribe
	public void onEvent(MyError myError) {
		if (myError.getRequestCode() == MiaoApiConfig.addBloodPressure) {
			showMyDialog(2, getMap(3));
		} else if (myError.getRequestCode() == MiaoApiConfig.customerInfo) {
			showMyDialog(2, getMap(5));
			slimmingBean = null;
		} else {
			ToastUtil.showToast(MeasureActivity.this, myError.getMessage());
		}
	}

	@Subscribe
	public void onEvent(List<HistoryTemperature> temperatures) {
		Intent intent = new Intent(MeasureActivity.this, MyWebActivity.class);
		intent.putExtra("myBindDeviceBean", myBindDeviceBean);
		intent.putExtra("id", id);
		// The history list is turned into one JSON string by MiaoTools and passed as the "datatem"
		// extra.
		intent.putExtra("datatem", MiaoTools.getTempeartureJson(temperatures));
		startActivity(intent);
	}

	/**
	 * Builds the texts for the error dialog: 1 connection failed, 2 data failed, 3 sync failed, 4
	 * no data, 5 profile fetch failed. Any other code gives an empty map, so the dialog fields get
	 * null text.
	 */
	private Map<String, String> getMap(int type) {
		Map<String, String> map = new HashMap<>();
		switch (type) {
		case 1:
			map = getMap("设备连接失败", "请确认设备工作正常或进入到连接状态", "尝试重连", "取消连接");
			break;
		case 2:
			map = getMap("获取数据失败", "请确认正确测量", "尝试重测", "取消测量");
			break;
		case 3:
			map = getMap("数据同步失败", "数据同步失败请重试", "重新测试", "取消测量");
			break;
		case 4:
			map = getMap("获取数据失败", "未获取到数据", "重新获取", "取消");
			break;
		case 5:
			map = getMap("获取数据失败", "获取用户个人体征信息失败", "重新获取", "取消");
			break;
		}
		return map;
	}

	/**
	 * The keys must match those read by showMyDialog case 2, including the spelling "cnacel".
	 */
	private Map<String, String> getMap(String title, String content,
			String sure, String cnacel) {
		Map<String, String> map = new HashMap<>();
		map.put("title", title);
		map.put("content", content);
		map.put("sure", sure);
		map.put("cnacel", cnacel);
		return map;
	}

	private void getQRCodeData() {
		// Both time bounds are 0L and the data type comes from the bound device's FunctionInfo, so
		// a code with no mapping passes null.
		MiaoApplication.getMiaoHealthManager().fetchApiDeviceData(
				myBindDeviceBean.getDevice_sn(),
				myBindDeviceBean.getDevice_no(), 0L, 0L, getDataTypeEnum(),
				new MiaoQueryApiDataListener() {
					@Override
					public <T extends DataBean> void onApiDataResponse(
							DataTypeEnum dataTypeEnum, ArrayList<T> arrayList) {
						if (!isFinishing()) {
							sendMessage(1, "获取数据:" + (arrayList == null ? 0 : arrayList.size()));
							// A null or empty result shows the data-failed dialog (map 2) and
							// leaves the waiting dialog replaced by it.
							if (arrayList == null || arrayList.size() == 0) {
								sendMessage(2, getMap(2));
							} else {
								switch (dataTypeEnum) {
								case DATA_SLEEP:
									ArrayList<SleepBean> sleepBeen = (ArrayList<SleepBean>) (ArrayList) arrayList;
									SleepBean bean = sleepBeen.get(0);
									break;
								case DATA_BLOOD_PRESSURE:
									if (arrayList.size() <= 0) {
										sendMessage(2, getMap(4));
										return;
									}
									// Only the first blood pressure record in the result is used.
									bloodPressure = (BloodPressureBean) arrayList
											.get(0);
									if (bloodPressure.getHigh_press() > 0) {
										// Only the upload (message 6) is posted here. No message
										// 10 follows, since quitMeasure only acts on Bluetooth
										// links.
										sendMessage(6, "血压");
									} else {
										sendMessage(2, getMap(4));
									}

									break;
								case DATA_BLOOD_GLUCOSE:
									ArrayList<BloodGlucoseBean> boodgluciseBeans = (ArrayList<BloodGlucoseBean>) (ArrayList) arrayList;
									// The whole list is posted, but handler case 4 reads only its
									// first element.
									sendMessage(4, boodgluciseBeans);
									break;
								default:
									break;
								}
								closeDialog();
							}
						}
					}

					@Override
					public void onError(int i, String s) {
						if (!isFinishing()) {
							sendMessage(2, getMap(2));
						}
					}
				});
	}

	/**
	 * Maps the device's FunctionInfo code to the library's data type. Unknown codes give null, and
	 * a non-numeric code makes parseInt throw.
	 */
	private DataTypeEnum getDataTypeEnum() {
		DataTypeEnum dataTypeEnum = null;
		switch (Integer.parseInt(myBindDeviceBean.getFunctionInfo())) {
		case 1:
			dataTypeEnum = DataTypeEnum.DATA_SPORT;
			break;
		case 2/* 睡眠 */:
			dataTypeEnum = DataTypeEnum.DATA_SLEEP;
			break;
		case 3/* 血压 */:
			dataTypeEnum = DataTypeEnum.DATA_BLOOD_PRESSURE;
			break;
		case 4/* 血糖 */:
			dataTypeEnum = DataTypeEnum.DATA_BLOOD_GLUCOSE;
			break;
		case 5/* 体温 */:
			dataTypeEnum = DataTypeEnum.DATA_TEMPERATURE;
			break;
		case 7/* 塑身 */:
			dataTypeEnum = DataTypeEnum.DATA_SLIMMING;
			break;
		case 8:
			dataTypeEnum = DataTypeEnum.DATA_HEART;
			break;
		default:
			break;
		}
		return dataTypeEnum;
	}

	/**
	 * Last message code handled other than 1. onClick reads it to tell whether a temperature
	 * session is open (11 or 9).
	 */
	private int msgType;

	/**
	 * Bound to the main looper, so the cases below run on the UI thread in the order they were
	 * posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg1) {
			super.handleMessage(msg1);
			// Log-only messages (1) keep the previous value, so a log arriving during a
			// temperature session leaves 11 or 9 in place. For example, 11 followed by 1 leaves
			// msgType at 11.
			msgType = msg1.what == 1 ? msgType : msg1.what;
			ii(msgType + "");
			switch (msg1.what) {
			case 1:
				ii((String) msg1.obj);
				break;
			case 2:// 失败
				showMyDialog(2, msg1.obj);
				break;
			case 4:// 测量血糖
				closeDialog();
				// Posters always send a list, and only its first reading opens the glucose page.
				BloodGlucoseBean b = ((ArrayList<BloodGlucoseBean>) msg1.obj)
						.get(0);
				Intent intent = new Intent(MeasureActivity.this,
						MyWebActivity.class);
				intent.putExtra("myBindDeviceBean", myBindDeviceBean);
				intent.putExtra("Device_sn", b.getDevice_sn());
				intent.putExtra("Level", b.getLevel());
				intent.putExtra("Glucose_value", b.getGlucose_value());
				intent.putExtra("Device_no", b.getDevice_no());
				intent.putExtra("Data_source", b.getData_source());
				intent.putExtra("Measure_time", b.getMeasure_time());
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			case 5:// 正在测量弹框提示语改变
				showMyDialog(1, (String) msg1.obj);
				break;
			case 6: // 测量结果 血压
				// Uploads the stored reading with its measure time formatted as yyyy-MM-dd
				// HH:mm:ss. Success opens the result in onEvent(MyRespons), and failure shows a
				// retry in onEvent(MyError).
				ApiClient.addBloodPressure("110", id, bloodPressure
						.getHeart_rate() + "", bloodPressure.getHigh_press()
						+ "", bloodPressure.getLow_press() + "", DataUtils
						.getTargetTime("yyyy-MM-dd HH:mm:ss", bloodPressure
								.getMeasure_time()), "shanghai",
						myBindDeviceBean.getDevice_no(),
						myBindDeviceBean.getDevice_sn(), "1");

				break;
			case 7: // 测量结果 体脂称

				ii("体重");
				// This local reading is taken from the message and hides the field. customerInfo
				// must already be set by onEvent(CustomerInfo).
				SlimmingBean slimmingBean = (SlimmingBean) msg1.obj;
				ApiClient.addBodyComposition("110", id,
						DataUtils.getTargetTime("yyyy-MM-dd HH:mm:ss",
								slimmingBean.getMeasure_time()), "shanghai",
						myBindDeviceBean.getDevice_no(),
						myBindDeviceBean.getDevice_sn(), slimmingBean,
						customerInfo);
				break;
			case 8:
				// 关闭对话框
				closeDialog();
				break;
			case 9:
				// Each live reading is kept and handed to TemperatureManage, which this case needs
				// to be non-null (created in init for code 5).
				temperatureBean = (TemperatureBean) msg1.obj;
				// 实时
				temperatureManage.getJSString(temperatureBean);
				break;
			case 10:
				// 测量结束
				quitMeasure();
				((TextView) findViewById(R.id.measure_tv)).setText("开始测量");
				break;
			case 11:
				// 测量开始
				closeDialog();
				((TextView) findViewById(R.id.measure_tv)).setText("结束测量");
				break;
			}
		}
	};

	/**
	 * Both overloads post to the main-looper handler, so they are called from library callbacks
	 * and the timeout thread alike.
	 */
	private void sendMessage(int what) {
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	private void sendMessage(int what, Object msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		// Unregistered before super.onPause, matching the register in onResume.
		EventBus.getDefault().unregister(MeasureActivity.this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends any Bluetooth session without an error dialog, then closes the database opened by
		// init.
		quitMeasure();
		if (db != null) {
			db.close();
		}
	}

}
