/*
 * Books a service for one customer. init reads the customer and tenant keys from the intent and
 * calls ApiClient.startOrderForm, and the form is filled once a Customer event arrives over
 * EventBus. Choosing an item in ServiceActivity returns a StartServerBean that sets the price, the
 * pricing unit and whether the hourly fee button is shown. The pickers call back into
 * timePickerBackListener to keep the start and end times in line with the chosen date. Submitting
 * checks the form, builds a ServiceSend and calls ApiClient.startOrder; a String event means
 * success and a MyError event failure, and both clear the resubmit guard.
 */
package com.zenmelia.ankangtong.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.Customer;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.ServiceSend;
import com.zenmelia.ankangtong.bean.StartServerBean;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.DateTimePickDialogUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartWorkActivity extends BaseActivity implements
		View.OnClickListener,DateTimePickDialogUtil.obTimePickerBackListener {
	/**
	 * unitType "1" turns on the hourly fee calculation and "2" hides its button; it stays null
	 * until an item is chosen.
	 */
	private String customerUkey,parentUnkey,unitType;
	private EditText teleTV,areaTV,contentET, addressET;
	private TextView customerTV,itemTV,timeTV,timeStartTV,timeEndTV,moneyET;
	private TextView btn_search;
	private Button commitBTN;
	private Customer customer;
	/**
	 * The amount sent on submit; "0" marks a free item and is sent as an empty string.
	 */
	private String serviceMoney;
	private String pricePerHour;
	private boolean isSend = false;  //防止重复点击

	@Override
	protected int getContentViewId() {
		return R.layout.activity_start_work;
	}

	@Override
	protected void init() {
		customerUkey = getIntent().getStringExtra("customerUkey");
		parentUnkey = getIntent().getStringExtra("parentUnkey");
		tv_title.setText("服务预约");
		ll_left.setVisibility(View.VISIBLE);
		customerTV = getViewById(R.id.service_tv_customer);
		teleTV = getViewById(R.id.service_tv_tele);
		areaTV = getViewById(R.id.service_tv_area);
		itemTV = getViewById(R.id.service_tv_item);
		timeTV = getViewById(R.id.service_tv_time);
		timeStartTV = getViewById(R.id.service_tv_time_start);
		timeEndTV = getViewById(R.id.service_tv_time_end);
		itemTV.setOnClickListener(this);
		findViewById(R.id.service_ll_item).setOnClickListener(this);
		findViewById(R.id.service_ll_time).setOnClickListener(this);
		findViewById(R.id.service_ll_time_start).setOnClickListener(this);
		findViewById(R.id.service_ll_time_end).setOnClickListener(this);
		addressET = (EditText) findViewById(R.id.service_et_address);
		moneyET = getViewById(R.id.service_et_money);
		btn_search = getViewById(R.id.btn_search);
		contentET = (EditText) findViewById(R.id.service_et_content);
		itemTV.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		commitBTN = (Button) findViewById(R.id.service_btn_commit);
		commitBTN.setOnClickListener(this);
		// The request's answer comes back later as a Customer event, so setData returns at once
		// here because customer is still null.
		getData();
		setData();


	}

	private void getData() {
		ApiClient.startOrderForm(parentUnkey,customerUkey);

	}
	private void setData() {
		if(customer == null){
			return;
		}
		Long timel = System.currentTimeMillis();
		DataUtils.getTargetTime("yyyy年MM月dd日",timel);
		// Server dates arrive as yyyy-MM-dd and are shown as yyyy年MM月dd日; save() converts the
		// shown text back, so the two patterns must stay matched.
		timeTV.setText(DataUtils.changeFormat(customer.getServiceDate(), new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("yyyy年MM月dd日")));
		DataUtils.getTargetTime("yyyy年MM月dd日 HH:mm",timel);
		timeStartTV.setText(DataUtils.changeFormat(customer.getServiceBegin(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
		DataUtils.getTargetTime("yyyy年MM月dd日 HH:mm",(timel + 1800000));
		timeEndTV.setText(DataUtils.changeFormat(customer.getServiceEnd(),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
		setMyText(customerTV, customer.getCustomerName());
		setMyText(teleTV, customer.getCustomerPhone());
		setMyText(areaTV, customer.getServiceAreaName());
		setMyText(addressET, customer.getServiceAddress());
	}

	/**
	 * Empty values are skipped so that whatever the view already shows is kept.
	 */
	private void setMyText(TextView v, String text) {
		if (v != null && !TextUtils.isEmpty(text)) {
			v.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.service_ll_item:
		case R.id.service_tv_item:
			intent = new Intent(this, ServiceActivity.class);
			intent.putExtra("customerUkey", customerUkey);
			startActivityForResult(intent, 1000);
			break;

		case R.id.service_ll_time:
			String time2 = timeTV.getText().toString();
			// Passing this as the callback makes a new date reset the start and end times in
			// timePickerBackListener.
			DateTimePickDialogUtil dateTimePicKDialog2 = new DateTimePickDialogUtil(this, time2,1,this);
			dateTimePicKDialog2.dateTimePicKDialog(timeTV);
			break;

		case R.id.service_ll_time_start:
			String time = timeStartTV.getText().toString();
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, time,2,this);
			dateTimePicKDialog.dateTimePicKDialog(timeStartTV);
			break;

		case R.id.service_ll_time_end:
			String times = timeEndTV.getText().toString();
			// No callback is passed here, so choosing an end time changes no other field.
			DateTimePickDialogUtil dateTimePicKDialog1 = new DateTimePickDialogUtil(this, times,2);
			dateTimePicKDialog1.dateTimePicKDialog(timeEndTV);
			break;
		case R.id.btn_search:
			// 按时间计费，根据开始时间和结束时间计算服务费用，按整小时计算
			if(unitType != null&& unitType.equals("1")) {
				// Both times are parsed with the same pattern the pickers and setData write.
				Long tim2 = DataUtils.getDataToLong(timeEndTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
				Long tim1 = DataUtils.getDataToLong(timeStartTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
				if(tim2 > tim1){
							// Integer division drops the remainder: 09:00 to 12:36 is 12,960,000
							// ms / 3,600,000 = 3 hours, and a price of "50" gives "150".
							Long hour = (tim2-tim1)/(1000*60*60);  //只取整，比如3.6小时，只能算3小时
							// The total is worked out from the item's price per hour, so a second
							// calculation after changing the times starts again from it; save()
							// sends the total.
							serviceMoney = TextUtils.isEmpty(pricePerHour) ? "0" : new BigDecimal(pricePerHour).multiply(BigDecimal.valueOf(hour)).toPlainString();
							moneyET.setText(serviceMoney+"￥");
				}else {
					ToastUtils.show("请确认服务结束时间，不在符合服务时间段内");
				}
			}

			break;
		case R.id.service_btn_commit:
			// isSend blocks a second submit until it is reset, either by a failed check in save()
			// or by the success or error event. Any new early return in save() must clear it too.
			if(!isSend){
				isSend = true;
				save();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (resultCode == 1000) {
				// ServiceActivity signals a chosen item by returning result code 1000; other codes
				// leave the form as it was.
				StartServerBean serviceItem = (StartServerBean) data.getSerializableExtra("serviceitem");
				itemTV.setText(serviceItem.getName());
				itemTV.setTag(serviceItem.getId());
				serviceMoney = serviceItem.getServiceMoney();
				// The raw price is kept apart from serviceMoney, which the hourly calculation
				// overwrites.
				pricePerHour = serviceMoney;
                unitType = serviceItem.getUnitType();
                // A unitType other than "1" or "2" leaves the button as it was.
                if(unitType != null && unitType.equals("1")){
                    btn_search.setVisibility(View.VISIBLE);
                }else if(unitType != null && unitType.equals("2")){
                    btn_search.setVisibility(View.GONE);
                }

				// An empty price means the item is free: it is stored as "0", shown as 免费 and sent
				// as an empty amount.
				if (serviceMoney.equals("")) {
					serviceMoney = "0";
					moneyET.setText("免费");
				}else{
					moneyET.setText(serviceMoney+"￥");
				}
			}
			break;
		default:
			break;
		}
	}



	private void save() {
		Long tim2 = DataUtils.getDataToLong(timeEndTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
		Long tim1 = DataUtils.getDataToLong(timeStartTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
		// Equal start and end times pass this check.
		if(tim2 < tim1) {
			isSend = false;
			ToastUtils.show("请确认服务结束时间，不在符合服务时间段内");
		}else {
			String address = addressET.getText().toString();
			String item = itemTV.getText().toString();
			if (TextUtils.isEmpty(address)) {
				isSend = false;
				ToastUtils.show("请填写服务地址");
				return;
			}
			if (TextUtils.isEmpty(item)) {
				isSend = false;
				ToastUtils.show("请选择服务项目");
				return;
			}
			if (TextUtils.isEmpty(serviceMoney)) {
				isSend = false;
				ToastUtils.show("请确认服务金额");
				return;
			}
			String money = serviceMoney;
			// A free item, or an hourly total of 0 hours, is sent with an empty amount.
			if (serviceMoney.equals("0")) {
				money = "";
			}

			ServiceSend serviceSend = new ServiceSend();
			serviceSend.setCustomerUkey(customerUkey);
			serviceSend.setWaiterId("1");
			serviceSend.setTenantsId(parentUnkey);
			serviceSend.setServiceItemId((String) itemTV.getTag());
			serviceSend.setServiceItemName(itemTV.getText().toString());
			serviceSend.setServiceAddress(address);
			String data = timeTV.getText().toString();
			serviceSend.setServiceDate(DataUtils.changeFormat(data,new SimpleDateFormat("yyyy年MM月dd日"),new SimpleDateFormat("yyyy-MM-dd"))); //服务日期
			data = timeStartTV.getText().toString();
			serviceSend.setServiceBegin(DataUtils.changeFormat(data,new SimpleDateFormat("yyyy年MM月dd日 HH:mm"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));   //服务开始时间
			data = timeEndTV.getText().toString();
			serviceSend.setServiceEnd(DataUtils.changeFormat(data,new SimpleDateFormat("yyyy年MM月dd日 HH:mm"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));  //服务结束时间
			serviceSend.setServiceContent(contentET.getText().toString());   //服务内容
			serviceSend.setServiceMoney(money);  //缴纳金额

			// isSend stays true until a success or error event arrives.
			ApiClient.startOrder(serviceSend);
		}
	}

	@Subscribe
	public void onEvent(MyError resultFailed) {
		isSend = false;
		ToastUtils.show(resultFailed.getMessage());
	}
	@Subscribe
	public void onEvent(Customer result) {
		if(result != null){
			customer = result;
			setData();
		}
	}
	/**
	 * Any String event counts as success, whatever its text.
	 */
	@Subscribe
	public void onEvent(String resultFailed) {
		isSend = false;
		showMyDialog("服务预约成功，请注意在关心列表中查看");
	}

	private AlertDialog alertDialog;
	/**
	 * The dialog is built once and reused. OK dismisses it and closes the screen; Cancel only
	 * dismisses it.
	 */
	private void showMyDialog(String msg) {
		if (alertDialog == null) {
			alertDialog = DialogUtil.getAlertDialog(this, "提示", msg, "确定", "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else {
			alertDialog.setMessage(msg);
		}
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Events are received only between onResume and onPause, so replies posted while
		// ServiceActivity is on top are not delivered.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void timePickerBackListener(View v) {
		switch (v.getId()){
			case R.id.service_tv_time:   //选择服务时间以后，开始时间和结束时间为当前时间所在数据
				Long timel = DataUtils.getDataToLong(timeTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日"));
				// Adding 8 hours and taking the remainder of a day gives the current UTC+8 time of
				// day. At 02:30 UTC this is 10:30, so 37,800,000 ms is added to the chosen date.
				Long curTime = System.currentTimeMillis()+8*3600*1000;
				Long h = curTime % (3600 * 24*1000);
				String time=DataUtils.getTargetTime("yyyy年MM月dd日 HH:mm",(timel + h));
				timeStartTV.setText(time);
				time=DataUtils.getTargetTime("yyyy年MM月dd日 HH:mm",(timel + h+1000*60*5));
				// The end time is set 5 minutes after the start.
				timeEndTV.setText(time);
				break;
			case R.id.service_tv_time_start:
				// A new start moves the end to 5 minutes later, for example 14:00 to 14:05.
				String time1 = DataUtils.getTargetTime("yyyy年MM月dd日 HH:mm",DataUtils.getDataToLong(timeStartTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm")) + (1000*60*5));
				timeEndTV.setText(time1);
				break;
			default:break;
		}
	}
}
