/*
 * Shows a list of FoundBean items for one chosen day under a paged month calendar, with
 * pull-to-refresh. getData reads the user id saved under "newtid" and asks ApiClient.phoneList for
 * that day's list. It then has initDateText request the month's service marks and the day's status
 * through BaseAsyncTask. Month results return to onSuccess, which marks dates on the visible card,
 * while list results arrive as EventBus events handled from construction until onDestroy
 * unregisters. The selected day lives in mDate: clickDate sets it, and the confirm button and
 * header refresh read it.
 */
package com.zenmelia.ankangtong.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.ApplicationConstant;
import com.zenmelia.ankangtong.BaseFragment;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.adapter.CalendarViewAdapter;
import com.zenmelia.ankangtong.adapter.FoundAdapter;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.bean.AgedDayStatus;
import com.zenmelia.ankangtong.bean.AgedMonthStatus;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.ComeMessage;
import com.zenmelia.ankangtong.bean.FoundBean;
import com.zenmelia.ankangtong.bean.FoundEvent;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.login.LoginOrRegisterActivity;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.utils.DataUtils;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.view.CalendarUtil;
import com.zenmelia.ankangtong.view.CalendarViewPager;
import com.zenmelia.ankangtong.view.CustomDate;
import com.zenmelia.ankangtong.view.MyNewCalendarCard;
import com.zenmelia.ankangtong.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 关注
 */
@SuppressLint("ValidFragment")
public class ConcernFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener,MyNewCalendarCard.OnCellClickListener ,
		PullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Pager position the calendar starts on, so there are pages on both sides; with three recycled
	 * cards the card for a position is position % 3, and 498 % 3 = 0 selects card 0.
	 */
	private static final int INIT_INDEX = 498;
	public static final String TAG = "ConcernFragment";
	private ListView concernList;
	private FoundAdapter concernAdapter;
	private PullToRefreshView pullrefresh;
	/**
	 * Dial URI the left title-bar button passes to ACTION_CALL.
	 */
	private static final String TEL = new String("tel:4000000000");
	private CalendarViewPager mViewPager;
	private CalendarViewAdapter<MyNewCalendarCard> adapter;
	private static final int TOTAL_LENGTH = 3;
	/**
	 * Last selected pager position; measureDirection compares each new position with it to decide
	 * the slide direction.
	 */
	private int mCurrentIndex = INIT_INDEX;// 498开始日期
	private TextView monthText;
	/**
	 * Filled from adapter.getAllItems() in onSuccess and on page changes; null before either has
	 * run.
	 */
	private MyNewCalendarCard[] mShowViews;
	private SildeDirection mDirection = SildeDirection.NO_SILDE;
	private ImageView btnPreMonth, btnNextMonth;// 左右按钮
	private TextView cancel, success;// 取消确定
	private LinearLayout my_linear;
	private ImageView noData;
	/**
	 * Backing list of the list adapter; onEvent(FoundEvent) swaps in a new list object, so the
	 * adapter is handed the new reference each time.
	 */
	private ArrayList<FoundBean> dayStatusesAll = new ArrayList<>();
	String userId;
	private TextView caretxt,concerngolog;
	/**
	 * Selected day as year-month-day; getData sets it to today and clickDate replaces it.
	 */
	private String mDate = "";
	/**
	 * Page distance from INIT_INDEX when the today button jumps; while nonzero, updateCalendarView
	 * calls todaySlide once and resets it to 0.
	 */
	int scrollMonth = 0;

	public ConcernFragment() {
		super(R.layout.concern_fragment);
		// Because registration happens here, events can arrive before findView assigns the views;
		// the handlers below null-check the views they touch.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void getData() {
		// An empty id skips the list request here and both calendar requests in initDateText.
		userId = SPUtil.getString("newtid");
		Log.e(TAG, userId + "----userId...........");
		mDate = DataUtils.getSystemTime();
		if(!TextUtils.isEmpty(SPUtil.getString("newtid"))) {
			ApiClient.phoneList(SPUtil.getString("newtid"),"",DataUtils.getSystemTime());
		}
		// initDateText writes to monthText, which findView assigns.
		initDateText();
	}

    /**
     * 根据月份查询老人状态
     *
     * @param date
     * @param currentId
     *            // 当前登录者ID
     */
    public void requestInfoByMonth(String date, String currentId) {
        Type t = new TypeToken<BaseModel<ArrayList<AgedMonthStatus>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<AgedMonthStatus>> task;
        // The code onSuccess switches on to handle the month result; the day request has its own.
        task = new BaseAsyncTask<ArrayList<AgedMonthStatus>>(this, t,
                InterfaceFinals.CONCERN_QUERY_BY_MONTH, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("date", date);// 时间
        datas.put("currentId", currentId);// 用户ID
        // The date key holds year-month only for this query, as built by initDateText and
        // changeDate.
        task.execute(datas);
    }

    public void requestStatusByDay(String date, String currentId) {
        Type t = new TypeToken<BaseModel<ArrayList<AgedDayStatus>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<AgedDayStatus>> task;
        // The CONCERN_QUERY_BY_DAY tag lets onSuccess tell this reply from the month query; here
        // date is a full year-month-day.
        task = new BaseAsyncTask<ArrayList<AgedDayStatus>>(this, t,
                InterfaceFinals.CONCERN_QUERY_BY_DAY, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("date", date);// 时间
        datas.put("currentId", currentId);// 用户ID
        task.execute(datas);
    }

	@Override
	protected void findView() {

		jumpNet = false;

		// The left title button dials TEL, the right one opens the date picker panel, and the
		// today button is hidden but still wired to its listener.
		ll_left.setVisibility(View.VISIBLE);
		iv_left.setImageResource(R.mipmap.ic_kefu);
		ll_left.setOnClickListener(this);

		tv_title.setText(R.string.title_concern);

		ll_add.setVisibility(View.VISIBLE);
		iv_add.setImageResource(R.mipmap.ic_riqi);
		iv_add.setOnClickListener(this);

		ll_today.setVisibility(View.GONE);
		iv_today.setOnClickListener(this);

		pullrefresh = (PullToRefreshView) findViewById(R.id.concern_pullrefresh);
		pullrefresh.setOnFooterRefreshListener(this);
		pullrefresh.setOnHeaderRefreshListener(this);
		concernList = (ListView) findViewById(R.id.concern_list);
        concerngolog = (TextView) findViewById(R.id.concerngolog);
		caretxt = (TextView) findViewById(R.id.caretxt);
        concerngolog.setOnClickListener(this);
		// The login prompt shows only while the "islog" flag is false; onResume repeats this
		// check.
		if(!SPUtil.getBoolean("islog")) {
			concerngolog.setVisibility(View.VISIBLE);
		}else{
			concerngolog.setVisibility(View.GONE);
		}
		Log.e(TAG,"findview--------------" + dayStatusesAll.size());
		// The adapter receives the list reference directly; onEvent(FoundEvent) later hands it a
		// replacement.
		concernAdapter = new FoundAdapter(getContext(),dayStatusesAll,0);
		concernList.setAdapter(concernAdapter);

		// 自定义表格
		mViewPager = (CalendarViewPager) findViewById(R.id.vp_calendar);
		noData = (ImageView) findViewById(R.id.no_data);

		// Three cards are recycled across all pager positions, each given this fragment for its
		// date click and month change callbacks.
		MyNewCalendarCard[] views = new MyNewCalendarCard[TOTAL_LENGTH];
		for (int i = 0; i < TOTAL_LENGTH; i++) {
			views[i] = new MyNewCalendarCard(ApplicationConstant.getAppContext(),this);
		}
		adapter = new CalendarViewAdapter<>(views);
		my_linear = (LinearLayout) findViewById(R.id.my_linear);
		monthText = (TextView) findViewById(R.id.tvCurrentMonth);
		btnPreMonth = (ImageView) findViewById(R.id.btnPreMonth);
		btnNextMonth = (ImageView) findViewById(R.id.btnNextMonth);
		cancel = (TextView) findViewById(R.id.cancel);
		success = (TextView) findViewById(R.id.success);
		btnPreMonth = (ImageView) findViewById(R.id.btnPreMonth);
		btnNextMonth = (ImageView) findViewById(R.id.btnNextMonth);
		cancel = (TextView) findViewById(R.id.cancel);
		success = (TextView) findViewById(R.id.success);
		btnPreMonth.setOnClickListener(this);
		btnNextMonth.setOnClickListener(this);
		cancel.setOnClickListener(this);
		success.setOnClickListener(this);

		// The caption starts with today's date in the form getDateString produces.
		String date = DataUtils.getSystemTime();
		String result = getDateString(date);
		Log.e(TAG,result + "result-----------");
		caretxt.setText(result);
		setViewPager();

	}

	/**
	 * Splits at the first and last hyphen and appends 年, 月 and 日 to the three parts; leading zeros
	 * stay, so a month part 03 gives 03月. Input without a hyphen makes indexOf return -1 and
	 * substring throw.
	 */
	private String getDateString(String date) {
		String result = date.substring(0,date.indexOf("-")) + "年";
		String moneth = date.substring(date.indexOf("-") + 1,date.lastIndexOf("-"));
		result += moneth + "月";
		result += date.substring(date.lastIndexOf("-") + 1) + "日";
		return result;
	}

	@Override
	protected void refreshView() {

	}
	
	/**
	 * When a view exists, this rebuilds every view, including new calendar cards, and reloads the
	 * data; an event that arrives with no view is dropped.
	 */
	@Subscribe
    public void onEvent(ComeMessage comeMessage) {
        if (getView() == null) {
            return;
        }
        findView();
        getData();
        refreshView();
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.CONCERN_QUERY_BY_DAY:
                // 根据天查询 显示具体的指南老人服务
                ArrayList<AgedDayStatus> object = (ArrayList<AgedDayStatus>) res.getObject();
                break;
            case InterfaceFinals.CONCERN_QUERY_BY_MONTH:
                // 根据月份查询 将日历上有服务的日期显示标记出来
                ArrayList<AgedMonthStatus> monthStatuses = (ArrayList<AgedMonthStatus>) res
                        .getObject();
                ArrayList<CustomDate> dates = new ArrayList<>();
                for (AgedMonthStatus monthStatus : monthStatuses) {
                    // serviceDate must be year-month-day with numeric parts, or the parseInt call
                    // or the array index throws.
                    String strs[] = monthStatus.getServiceDate().split("-");
                    CustomDate date = new CustomDate();
                    date.setYear(Integer.parseInt(strs[0]));
                    date.setMonth(Integer.parseInt(strs[1]));
                    date.setDay(Integer.parseInt(strs[2]));
                    dates.add(date);
                }
                mShowViews = adapter.getAllItems();
                // Only the card on screen gets the marks; position % 3 picks it, so position 499
                // gives card 1.
                MyNewCalendarCard card = mShowViews[mViewPager.getCurrentItem()
                        % mShowViews.length];
                if (card != null) {
                    card.setStatusDates(dates);
                    card.update(MyNewCalendarCard.isOnlyDrawCurrentWeek(), false, false);
                } else {
                    Toast.makeText(getContext(), "card is null",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


	private void setViewPager() {

		mViewPager.setAdapter(adapter);
		// Starting at INIT_INDEX leaves room to page back as well as forward.
		mViewPager.setCurrentItem(mCurrentIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 页面改变时候触发，位置并且判断滑动方向
				measureDirection(position);
				// 更新日历视图
				updateCalendarView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnPreMonth:// 上一月
			// Moving one page fires onPageSelected, which slides the card by a month.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
			break;
		case R.id.btnNextMonth:// 下一月
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			break;
		case R.id.cancel:// 取消
			// isVisibility runs after the caption is shown, so an empty list hides it again.
			my_linear.setVisibility(View.GONE);
			caretxt.setVisibility(View.VISIBLE);
			isVisibility();
			break;
		case R.id.success:// 确定
			// With a selected day, the list is reloaded for that day and the caption updated; the
			// panel closes either way.
			if (!TextUtils.isEmpty(mDate)) {
				ApiClient.phoneList(SPUtil.getString("newtid"),"",mDate);
				caretxt.setText(getDateString(mDate));
				Log.e(TAG,"mDate=----------" + mDate);
			}
			my_linear.setVisibility(View.GONE);
			caretxt.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_left:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse(TEL));
			startActivity(intent);
			break;
		case R.id.iv_today:
			try {
			MyNewCalendarCard card = mShowViews[INIT_INDEX % mShowViews.length];
			MyNewCalendarCard.resetClickDay();
			
				// 通过反射重置 ViewPager 的首次布局标记，以便直接跳回当天页
				Field mFirstLayout = ViewPager.class.getDeclaredField("mFirstLayout");
				mFirstLayout.setAccessible(true);
				mFirstLayout.set(mViewPager, true);
				// Records the offset from today so that updateCalendarView uses todaySlide instead
				// of a one-month slide.
				scrollMonth = mViewPager.getCurrentItem() - INIT_INDEX;
				mViewPager.setCurrentItem(INIT_INDEX);
				if(mViewPager.getCurrentItem() == INIT_INDEX) {
					// Redraws the today card directly, passing true as the third update argument.
					mShowViews[INIT_INDEX % mShowViews.length].update(MyNewCalendarCard.isOnlyDrawCurrentWeek(),false,true);
				}
			
			} catch (Exception e) {
				// Any failure, including a missing mFirstLayout field, is only printed, and the
				// jump stops where it failed.
				e.printStackTrace();
			}
			break;
		case R.id.iv_add://日历
			// Opens the date picker panel and hides the caption until cancel or confirm.
			my_linear.setVisibility(View.VISIBLE);
			caretxt.setVisibility(View.GONE);
			break;
            case R.id.concerngolog:
                Map<String, String> map = new HashMap<String, String>();
                map.put("com", "main");
                startActivity(LoginOrRegisterActivity.class, map);
                break;

		default:
			break;

		}
	}

	@Override
	public void clickDate(CustomDate date) {
		// Builds a zero-padded year-MM-dd key; month 3 and day 9 append -03 and -09.
		StringBuffer day = new StringBuffer();
		day.append(date.year);

		if(date.month < 10) {
			day.append("-0" + date.month);
		}else{
			day.append("-" + date.month);
		}

		if(date.day < 10) {
			day.append("-0" + date.day);
		}else{
			day.append("-" + date.day);
		}

		if(!TextUtils.isEmpty(userId)) {
			requestStatusByDay(day.toString(), userId + "");
		}
		mDate = "";
		// Kept for the confirm button and header refresh; the day status is requested at once, but
		// the list is reloaded only on confirm.
		mDate = day.toString();
		Log.e(TAG,day.toString() + "day---------");
	}



	/**
	 * Puts the current month in the header and requests month marks with a year-MM string. It then
	 * extends the same buffer with the day to request that day's status. Both requests need the
	 * non-empty userId that getData sets.
	 */
	public void initDateText() {

		int year = CalendarUtil.getYear();
		int month = CalendarUtil.getMonth();
		int day = CalendarUtil.getCurrentMonthDay(); // 获取当天是几号

		// 初始化顶部的日期显示
		Spanned text = Html.fromHtml(getResources().getString(
				R.string.year_month, year, String.format("%02d", month)));
		monthText.setText(text);

		StringBuffer dateBuffer = new StringBuffer("" + year);
		if (month < 10) {
			dateBuffer.append("-0" + month);
		} else {
			dateBuffer.append("-" + month);
		}

		Log.d("TAG", "-----------date------" + dateBuffer.toString());
		if(!TextUtils.isEmpty(userId)) {
			requestInfoByMonth(dateBuffer.toString(), userId + "");
		}

		// 拼接时间
		if (day < 10) {
			dateBuffer.append("-0" + day);
		} else {
			dateBuffer.append("-" + day);
		}
		Log.d("TAG", "-----------date---day---" + dateBuffer.toString());
		// 根据天 查询服务内容
		if(!TextUtils.isEmpty(userId)) {
			requestStatusByDay(dateBuffer.toString(), userId + "");
		}
	}


	@Override
	public void changeDate(CustomDate date) {
			// getResources needs the fragment attached, so card callbacks that come while it is
			// detached are ignored.
			if(isAdded()) {
				Spanned text = Html.fromHtml(getResources().getString(
						R.string.year_month, date.year,
						String.format("%02d", date.month)));
				monthText.setText(text);
				// The month query key is year-MM with no day part.
				StringBuffer month = new StringBuffer();
				month.append(date.year);
				if (date.month < 10) {
					month.append("-0" + date.month);
				} else {
					month.append("-" + date.month);
				}
				if(!TextUtils.isEmpty(userId)) {
					requestInfoByMonth(month.toString(), userId + "");
				}
			}
	}




	/**
	 * 计算方向
	 *
	 * @param arg0
	 */
	private void measureDirection(int arg0) {

		// Equal positions leave mDirection unchanged, which after updateCalendarView is NO_SILDE.
		if (arg0 > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (arg0 < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = arg0;
	}

	/**
	 * 更新日历视图
	 *
	 * @param position
	 */
	private void updateCalendarView(int position) {
		// Nothing slides when no direction was measured; the direction is cleared afterwards so
		// each page change acts once.
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			if(scrollMonth == 0) {
				mShowViews[position % mShowViews.length].rightSlide();
			}else{
				mShowViews[position % mShowViews.length].todaySlide();
				scrollMonth = 0;
			}
		} else if (mDirection == SildeDirection.LEFT) {
			if(scrollMonth == 0) {
				mShowViews[position % mShowViews.length].leftSlide();
			}else{
				mShowViews[position % mShowViews.length].todaySlide();
				scrollMonth = 0;
			}
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// There is no paging, so the footer indicator closes at once.
		pullrefresh.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Log.e(TAG,SPUtil.getString("newtid") + "newtid.............");
		// With no saved id nothing is requested, so the indicator is closed here; otherwise the
		// FoundEvent or String handler closes it.
		if(!TextUtils.isEmpty(SPUtil.getString("newtid"))) {
			ApiClient.phoneList(SPUtil.getString("newtid"),"",mDate);
		}else{
			pullrefresh.onHeaderRefreshComplete();
		}
	}

	/**
	 * 滑动的三种情况
	 *
	 */
	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	@Override
	public void onResume() {
		super.onResume();
		// concerngolog stays null until findView has run.
		if(concerngolog!=null) {
			if (!SPUtil.getBoolean("islog")) {
				concerngolog.setVisibility(View.VISIBLE);
			} else {
				concerngolog.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in the constructor.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(FoundEvent my){
		// Ends both refresh indicators, which header refresh leaves open.
		if(pullrefresh != null) {
			pullrefresh.onHeaderRefreshComplete();
			pullrefresh.onFooterRefreshComplete();
		}
		// Empties the old list, which the adapter still holds, before taking the event's list.
		dayStatusesAll.clear();
		dayStatusesAll = (ArrayList<FoundBean>) my.getFeedbackObjectList();
		Log.e(TAG,"----------------size:"+dayStatusesAll.size());
		if(concernAdapter != null) {
			concernAdapter.setContentList(dayStatusesAll);
			concernAdapter.notifyDataSetChanged();
			isVisibility();
		}
	}

	/**
	 * A list with any items shows the list and caption; an empty one shows the noData image and
	 * hides both.
	 */
	private void isVisibility() {
		if (!dayStatusesAll.isEmpty() && dayStatusesAll.size() > 0) {
			noData.setVisibility(View.GONE);
			concernList.setVisibility(View.VISIBLE);
			caretxt.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.VISIBLE);
			concernList.setVisibility(View.GONE);
			caretxt.setVisibility(View.GONE);
		}
	}

	@Subscribe
	public void onEvent(MyError myError) {
		Log.i(TAG, "1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	@Subscribe
	public void onEvent(String msg) {
		// A String event only ends refreshing and reapplies visibility to the list already held.
		if(pullrefresh != null) {
			pullrefresh.onHeaderRefreshComplete();
			pullrefresh.onFooterRefreshComplete();
		}
		if(concernAdapter != null) {
			isVisibility();
		}
	}

}
