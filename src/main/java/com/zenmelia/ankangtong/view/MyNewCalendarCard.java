/*
 * Lays out a calendar as six rows of seven square cells, or as the single week holding a chosen
 * day, and turns taps and vertical drags into selection and mode changes. fillDate rebuilds Row
 * and Cell objects from the shown date, and onDraw paints them, each cell styled by a bit-flag
 * state. onTouchEvent routes a tap to measureClickCell or measureSingleClickCell; these record the
 * clicked date and call update, which refills the grid and invalidates. The shown date, the
 * week/month mode and the clicked date are static fields, so every instance of this view reads and
 * writes the same values.
 */
package com.zenmelia.ankangtong.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenmelia.ankangtong.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MyNewCalendarCard extends View {
	private static final int TOTAL_ROW = 6;//行数
	private static final int TOTAL_COL = 7;//列数
	/**
	 * Size of currentWeekRows; in single-week mode only this one row is built and drawn.
	 */
	private static final int TOTAL_ROW_CURRENT_WEEK = 1;
	//true单排日历  false多排日历
	private static boolean onlyDrawCurrentWeek=false;
	private Paint mClickCirclePaint;
	private Paint mTodayCirclePaint;
	/**
	 * Filled by the multi-row branch of fillDate; the constructor's initDate fills it once.
	 */
	private Row[] rows = new Row[TOTAL_ROW];
	private Row[] currentWeekRows = new Row[TOTAL_ROW_CURRENT_WEEK];
	/**
	 * Static, so each new instance's initDate replaces it for all instances; its month runs 1-12,
	 * as the slide methods show, and its day picks the week in single-week mode.
	 */
	private static CustomDate mShowDate;// 自定义的日期，包括year,month,day
	private OnCellClickListener mCellClickListener;// 单元格点击回调事件
	private Cell mClickCell;
	private float mDownX;
	private float mDownY;
	private int touchSlop;
	private boolean isCurrentMonth = false;//当前月
	private Paint mTextPaint;
	private int mCellSpace;//每个格子的宽度(正方形)
	/**
	 * -1 means no row found yet; single-week fillDate then starts numbering at day 0.
	 */
	private int currentDayInRow=-1;//当前日期所在row
	private int currentDayInCol;//当前日期所在col
	/**
	 * All three clicked-date fields are 0 when nothing is clicked, which isDefaultClickDay tests;
	 * fillDate uses them to re-apply the selected flag after every rebuild.
	 */
	private static int clickYear;// 点击的日子的年
	private static int clickMonth;// 点击的日子的月  日历中月份是从0-11，得到的month是从1-12
	private static int clickDay;// 点击的日子
	private boolean callBackCellSpace;
	/**
	 * Dates with new messages; fillDate checks only the first entry's year and month against the
	 * shown month, then matches every entry by day number alone.
	 */
	private ArrayList<CustomDate> customDates;
	private Bitmap starBitmap;
	private int mViewHeight;
	private int mViewWidth;
	/**
	 * 单元格点击的回调接口
	 */
	public interface OnCellClickListener {
		void clickDate(CustomDate date);// 回调点击的日期
		void changeDate(CustomDate date);// 回调滑动viewpager改变的日期
	}
	
	public MyNewCalendarCard(Context context) {
		super(context);
		init(context);
	}
	
	public MyNewCalendarCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyNewCalendarCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The other constructors leave the listener null; fillDate calls changeDate without a null
	 * check on slide and month-change paths, so those paths need a listener set here.
	 */
	public MyNewCalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mCellClickListener = listener;
		init(context);
	}


	@SuppressWarnings("deprecation")
	private void init(Context context) {
		//默认多排
		onlyDrawCurrentWeek = false;
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClickCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mClickCirclePaint.setStrokeWidth(5f);
		mClickCirclePaint.setStyle(Paint.Style.FILL);
		mClickCirclePaint.setColor(getResources().getColor(R.color.theme_color));
		mTodayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTodayCirclePaint.setStrokeWidth(5f);
		mTodayCirclePaint.setStyle(Paint.Style.FILL);
		mTodayCirclePaint.setColor(getResources().getColor(R.color.week_unreached));
		// A finger movement below this distance on both axes between down and up counts as a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Sample size 2 decodes the star at half its width and height.
		options.inSampleSize=2;
		starBitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.icon_star, options);
		// Also resets the shared shown date, so creating another instance changes what existing
		// instances display on their next fill.
		initDate();
	}
	
	/**
	 * 初始化日期
	 */
	private void initDate() {
		mShowDate=new CustomDate();
		fillDate(onlyDrawCurrentWeek,false,false);
	}
	
	/**
	 * 填充日期，立即刷新调用
	 */
	private void fillDate(boolean onlyDrawCurrentWeek,boolean isVertivalSlide,boolean isChangeMonth) {
		// Only the day number is compared later, so in any shown month, days after today's day
		// number get the future state.
		int monthDay = CalendarUtil.getCurrentMonthDay();// 今天
		int lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month - 1);// 上个月的天数
		int currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month);// 当前月的天数
		// Used as the count of leading cells filled from the previous month. With an offset of 3
		// and a 30-day previous month, positions 0 to 2 show 28, 29 and 30 through lastMonthDays -
		// (firstDayWeek - position - 1).
		int firstDayWeek = CalendarUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month);
		isCurrentMonth = false;
		if (CalendarUtil.isCurrentMonth(mShowDate)) {// 判断是否是当前月
			isCurrentMonth = true;
		}
		// The listener hears the new shown date before the cells are rebuilt.
		if(isChangeMonth||isVertivalSlide){
			mCellClickListener.changeDate(mShowDate);
		}
		int day = 0;
		//当前周
		if(onlyDrawCurrentWeek){
			//获取当前日期所在周
			flag:for (int j = 0; j < TOTAL_ROW; j++) {
				for (int i = 0; i < TOTAL_COL; i++) {
					// Linear index across the grid; the in-month range is firstDayWeek to
					// firstDayWeek + currentMonthDays - 1.
					int position = i + j * TOTAL_COL;
					if (position >= firstDayWeek
							&& position < firstDayWeek + currentMonthDays) {
						day++;
						// After a vertical slide with a clicked day, the row holding that day wins
						// and the scan stops; otherwise the row holding mShowDate.day is kept.
						if(clickDay>0&&isVertivalSlide&&day==clickDay){
							currentDayInRow = j;
							currentDayInCol = i;
							//当前日历页包含点击日期-break
							break flag;
						}
						if(day==mShowDate.day){
							currentDayInRow = j;
							currentDayInCol = i;
						}
					}
				}
			}
			//获取当前日期所在周起始和结束	
			if(currentDayInRow!=-1){
				//计算点击后日期（垂直滑动，如果点击日期和现实日期不在同一周，day-col无效，day<0报错） 
				if(clickDay>0&&isVertivalSlide){
					// Backs off to the day before the row's first column so the next loop's day++
					// reaches the found day at its column: clickDay 10 in column 3 gives 6, so
					// columns 0 to 3 show 7 to 10.
					day=clickDay-currentDayInCol-1;
				}else{
					day=mShowDate.day-currentDayInCol-1;
				}
				// In the month's first week the result can go negative, e.g. day 2 in column 4
				// gives -3; clamping to 0 works because leading previous-month cells don't
				// increment day, so the first in-month cell gets 1.
				if(day<0)day=0;
			}else{
				day=0;
			}
			for (int j = 0; j < TOTAL_ROW_CURRENT_WEEK; j++) {
				currentWeekRows[j] = new Row(j);
				for (int i = 0; i < TOTAL_COL; i++) {
					// Uses the located row rather than j, so the single drawn row mirrors that
					// week of the month grid.
					int position = i + currentDayInRow * TOTAL_COL;
					if (position >= firstDayWeek	&& position < firstDayWeek + currentMonthDays) {
						day++;
						// One States object is overwritten step by step, and each step recreates
						// the cell, so the last match wins: today beats weekend, weekend beats
						// future, future beats plain day. A future weekend day ends as 32, not 48.
						States states = new States();	
						// 设置当月日期状态
						states.STATE=2;
						currentWeekRows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(
								mShowDate, day), states, i, j);
						
						if(day>monthDay){
							// 大于天的设置状态为“未来”
							states.STATE=16;
							currentWeekRows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(
									mShowDate, day), states, i, j);
						}
						
						if (i == 0 || i == TOTAL_COL - 1) {
							// 设置周末状态
							states.STATE=32;
							CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
							currentWeekRows[j].cells[i] = new Cell(date, states, i,j);
						}
						if (isCurrentMonth && day == monthDay) {
							// 设置今日状态
							states.STATE=1;
							CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
							currentWeekRows[j].cells[i] = new Cell(date, states, i,j);
						}
						
						//点击的日期和月份 (day==clickDay必须放在isCurrentMonth  && day == monthDay后面)
						if(day==clickDay){
							CustomDate clickDate = new CustomDate(clickYear,clickMonth, clickDay);
							// The selected bit 0x40, equal to States.IS_SELECTED, is OR'ed onto
							// the final state only when CalendarUtil.isShowMonth accepts the
							// clicked date against the shown date.
							boolean isShow = CalendarUtil.isShowMonth(clickDate,mShowDate);
							if(isShow){
								currentWeekRows[j].cells[i].state.STATE=currentWeekRows[j].cells[i].state.STATE| 0x0040;
							}
						}
						
						//该日期包含新的消息
						if(customDates!=null&&!customDates.isEmpty()){
							if(customDates.get(0).year==(mShowDate.getYear())&&customDates.get(0).month==(mShowDate.getMonth())){
								for(CustomDate data:customDates){
									if(data.day==day)
									currentWeekRows[j].cells[i].newStatus=true;
								}
							}
						}
						
					} else if (position < firstDayWeek) {
						// 前一个月
						States states = new States();
						// 36 is IS_WEEKEND|PAST_MONTH_DAY, so weekend columns of the previous
						// month get their own case in drawSelf.
						if(i==0||i==TOTAL_COL-1){
							states.STATE=36;
						}else{
							states.STATE=4;
						}
						currentWeekRows[j].cells[i] = new Cell(new CustomDate(mShowDate.year,
								mShowDate.month - 1, lastMonthDays
								- (firstDayWeek - position - 1)), states, i,
								j);
					} else if (position >= firstDayWeek + currentMonthDays) {
						// 下一个月
						States states = new States();
						if(i==0||i==TOTAL_COL-1){
							states.STATE=36;
						}else{
							states.STATE=8;
						}
						// Trailing day numbers restart at 1: with offset 3 and 30 days, position
						// 33 gives 33 - 3 - 30 + 1 = 1.
						currentWeekRows[j].cells[i] = new Cell(new CustomDate(mShowDate.year,
								mShowDate.month + 1, position - firstDayWeek- currentMonthDays + 1),	states, i, j);
					}
				}
			}
			// Week mode leaves rows unchanged, so rows still holds the last month layout.
			return;
		}		
		// Six rows give 42 cells, enough for an offset of up to 6 plus 31 days, which is 37.
		for (int j = 0; j < TOTAL_ROW; j++) {
			rows[j] = new Row(j);
			for (int i = 0; i < TOTAL_COL; i++) {
				int position = i + j * TOTAL_COL;
				if (position >= firstDayWeek
						&& position < firstDayWeek + currentMonthDays) {
					day++;
					States states = new States();	
					// 设置当月日期状态
					states.STATE=2;
					rows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(
							mShowDate, day), states, i, j);
					
					if(day>monthDay){
						// 大于天的设置状态为“未来”
						states.STATE=16;
						rows[j].cells[i] = new Cell(CustomDate.modifiDayForObject(
								mShowDate, day), states, i, j);
					}
					
					if (i == 0 || i == TOTAL_COL - 1) {
						// 设置周末状态
						states.STATE=32;
						CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
						rows[j].cells[i] = new Cell(date, states, i,j);
					}
					
					if (isCurrentMonth && day == monthDay) {
						// 设置今日状态
						states.STATE=1;
						CustomDate date = CustomDate.modifiDayForObject(mShowDate, day);
								rows[j].cells[i] = new Cell(date, states, i,j);
								// In multi-row mode the stored row and column follow only today's
								// cell, and only when the current month is shown.
								currentDayInRow=j;
								currentDayInCol=i;
					}
					
					//点击的日期和月份 (day==clickDay必须放在isCurrentMonth  && day == monthDay后面)
					if(day==clickDay){
						CustomDate clickDate = new CustomDate(clickYear,clickMonth, clickDay);
						boolean isShow = CalendarUtil.isShowMonth(clickDate,mShowDate);
						if(isShow){
							rows[j].cells[i].state.STATE=rows[j].cells[i].state.STATE| 0x0040;
						}
					}
					
					//该日期包含新的消息
					if(customDates!=null&&!customDates.isEmpty()){
						if(customDates.get(0).year==(mShowDate.getYear())&&customDates.get(0).month==(mShowDate.getMonth())){
							for(CustomDate data:customDates){
								if(data.day==day)
								rows[j].cells[i].newStatus=true;
							}
						}
					}
				} else if (position < firstDayWeek) {
					// 前一个月
					States states = new States();
					if(i==0||i==TOTAL_COL-1){
						states.STATE=36;
					}else{
						states.STATE=4;
					}
					// January's leading cells take December of the previous year.
					rows[j].cells[i] = new Cell(new CustomDate(mShowDate.month == 1 ? mShowDate.year - 1 : mShowDate.year,
							mShowDate.month == 1 ? 12 : mShowDate.month - 1, lastMonthDays
							- (firstDayWeek - position - 1)), states, i,
							j);
				} else if (position >= firstDayWeek + currentMonthDays) {
					// 下一个月
					States states = new States();
					if(i==0||i==TOTAL_COL-1){
						states.STATE=36;
					}else{
						states.STATE=8;
					}
					// December's trailing cells take January of the next year.
					rows[j].cells[i] = new Cell(new CustomDate(mShowDate.month == 12 ? mShowDate.year + 1 : mShowDate.year,
							mShowDate.month == 12 ? 1 : mShowDate.month + 1, position - firstDayWeek- currentMonthDays + 1),	states, i, j);
				}
			}
		}
	}
	
	/**
	 * 单元格
	 * 
	 */
	class Cell {
		public CustomDate date;
		public States state;
		/**
		 * i is the column and j the row; drawSelf centers the cell at ((i + 0.5) × mCellSpace, (j
		 * + 0.5) × mCellSpace), and in single-week mode j is 0.
		 */
		public int i;
		public int j;
		/**
		 * Set by fillDate when the day appears in customDates; drawSelf then adds the star bitmap.
		 */
		public boolean newStatus;
		
		public Cell(CustomDate date, States state, int i, int j) {
			super();
			this.date = date;
			this.state = state;
			this.i = i;
			this.j = j;
		}
		
		/**
		 * 绘制单元格 点击时，绘制圆圈
		 */
		public void drawSelf(Canvas canvas) {
			// Matches exact state values, so a value not listed leaves mTextPaint with the
			// previous cell's color, since the paint is shared by all cells.
			switch (state.STATE) {
			//今日
			case States.TODAY:
				mTextPaint.setColor(getResources().getColor(R.color.today));
				// Radius mCellSpace / 3 uses integer division, e.g. a 154-pixel cell gives 51.
				canvas.drawCircle((float) ((i + 0.5) * mCellSpace),(float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
						mTodayCirclePaint);
				break;
			//当月
			case States.CURRENT_MONTH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.light_gray));
				break;
			//上月	下月
			case States.PAST_MONTH_DAY:
			case States.NEXT_MONTH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.line_bg));
				break;
			//将来的日期
			case States.UNREACH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.light_gray));
				break;
			//周末
			case States.IS_WEEKEND:
				mTextPaint.setColor(getResources().getColor(R.color.light_gray));
				break;	
			//周末的上月、下月、将来的日期
			case States.IS_WEEKEND|States.PAST_MONTH_DAY:
			case States.IS_WEEKEND|States.NEXT_MONTH_DAY:
			case States.IS_WEEKEND|States.UNREACH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.light_gray));
				break;
			//今日、当月、上月、下月、将来的日期 点击事件
			case States.IS_SELECTED|States.TODAY:
			case States.IS_SELECTED|States.CURRENT_MONTH_DAY:
			case States.IS_SELECTED|States.PAST_MONTH_DAY:
			case States.IS_SELECTED|States.NEXT_MONTH_DAY:
			case States.IS_SELECTED|States.UNREACH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.today));
				canvas.drawCircle((float) ((i + 0.5) * mCellSpace),(float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
						mClickCirclePaint);
				break;
			//周末 点击事件
			case States.IS_SELECTED|States.IS_WEEKEND:
			case States.IS_SELECTED|States.IS_WEEKEND|States.PAST_MONTH_DAY:
			case States.IS_SELECTED|States.IS_WEEKEND|States.NEXT_MONTH_DAY:
			case States.IS_SELECTED|States.IS_WEEKEND|States.UNREACH_DAY:
				mTextPaint.setColor(getResources().getColor(R.color.white));
				canvas.drawCircle((float) ((i + 0.5) * mCellSpace),(float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
						mClickCirclePaint);
				break;
				
			}
			
			if(newStatus){
						// Places the star right of the cell center by half the bitmap's width and
						// raises it twice the bitmap's height above the text baseline at 0.7 of
						// the cell.
						canvas.drawBitmap(starBitmap,(float) ((i + 0.5) * mCellSpace+starBitmap.getWidth()/2),(float) ((j + 0.7) * mCellSpace-starBitmap.getHeight()*2), null);
			}
			
			String content = date.day + "";
			//设置文字居中（text x,y为左下角）
			/* y轴（text baseline，居中要水平居中+微调）:
			 * 文字高度：mTextPaint.measureText(content,0,1)*/
			canvas.drawText(content, (float) ((i + 0.5) * mCellSpace - mTextPaint.measureText(content) / 2),
					(float) ((j + 0.7) * mCellSpace - mTextPaint.measureText(content,0,1)/2 ), mTextPaint);

		}
	}

	/**
	 * 行的数据
	 * 
	 */
	class Row {
		public int j;
		
		Row(int j) {
			super();
			this.j = j;
		}
		
		// 单元格数组
		public Cell[] cells = new Cell[TOTAL_COL];
		
		// 绘制单元格
		public void drawCells(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if(cells[i] != null) {
					cells[i].drawSelf(canvas);
				}	
			}

		}
	}
	
	/**
	 * 单元格上的点击各种状态
	 * 
	 */
	class States {
		/*
		 * 今日、当月、上月、下月、未来、周末、点击、新事件
		 */
		private final static int TODAY = 1;
		/**
		 * Each flag is a separate bit, so OR'ed combinations are distinct ints usable as case
		 * labels in drawSelf; fillDate also assigns such combinations directly, e.g. 36.
		 */
		private final static int CURRENT_MONTH_DAY=2;
		private final static int PAST_MONTH_DAY=4;
		private final static int NEXT_MONTH_DAY=8;
		private final static int UNREACH_DAY=16;
		private final static int IS_WEEKEND=32;
		private final static int IS_SELECTED=64;
		private final static int NEW_STATUS=128;
		/**
		 * 根据位运算，此为状态标志位
		 */
		private int STATE = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//如果只显示当前周
		if(onlyDrawCurrentWeek){
			// Stays null until fillDate has run in single-week mode.
			if(currentWeekRows[0]!=null){
				currentWeekRows[0].drawCells(canvas);
			}
		}else{
			for (int i = 0; i < rows.length; i++) {
				if(rows[i] != null) {
					rows[i].drawCells(canvas);
				}	
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w= MeasureSpec.getSize(widthMeasureSpec);
		if(onlyDrawCurrentWeek){
			// Height follows width, not the height spec: one cell row here, or six rows below,
			// where integer division comes first, e.g. 1080 / 7 × 6 = 924.
			setMeasuredDimension(w,w/TOTAL_COL );
		}
		else setMeasuredDimension(w,w/TOTAL_COL*6 );
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewWidth=w;
		mViewHeight=h;
		// Cells are square with side width / 7, which onTouchEvent also uses to map y to a row;
		// the text size below is a third of it.
		mCellSpace = mViewWidth / TOTAL_COL;
		if(!callBackCellSpace){	
			callBackCellSpace=true;
		}
		//调整控件文字大小
		mTextPaint.setTextSize(mCellSpace/3);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float disX = event.getX() - mDownX;
			float disY=event.getY()-mDownY;
			// Row and column come from the down point, not the up point.
			if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
				int col = (int) (mDownX / mCellSpace);
				int row = (int) (mDownY / mCellSpace);
				if(onlyDrawCurrentWeek){
					measureSingleClickCell(col, 0);
				}
				else measureClickCell(col, row);
			}else  if(Math.abs(disY) > touchSlop){
				ObjectAnimator.ofFloat(this, "alpha", 0.1f,1f
	            ) .setDuration(500).start();
				onlyDrawCurrentWeek=false;
				requestLayout();
				update(onlyDrawCurrentWeek,true, false);
			}
			break;
		}
		// Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
		return true;
	}
	
	private void measureSingleClickCell(int col, int row) {
		if (col >=TOTAL_COL) {
			// 点击区域超过7列
			return;
		}
		int past=currentWeekRows[row].cells[col].state.STATE&States.PAST_MONTH_DAY;
		int next=currentWeekRows[row].cells[col].state.STATE&States.NEXT_MONTH_DAY;
		if (currentWeekRows[row] != null) {
			/*
			 * 注意顺序
			 */
			//删除上次点击状态
			for (int j = 0; j < TOTAL_COL; j++) {
				// XOR is applied only where the bit is set, so it clears the previous selection
				// without touching other flags.
				int state=currentWeekRows[row].cells[j].state.STATE& States.IS_SELECTED;
				if(state!=0){
					//已选中日期
					currentWeekRows[row].cells[j].state.STATE=currentWeekRows[row].cells[j].state.STATE^States.IS_SELECTED;
				}
			}
				//更新当前点击状态
				currentWeekRows[row].cells[col].state.STATE=currentWeekRows[row].cells[col].state.STATE| States.IS_SELECTED;
			// 赋值mClickCell,回调点击日期

			mClickCell = new Cell(currentWeekRows[row].cells[col].date, currentWeekRows[row].cells[col].state,
							currentWeekRows[row].cells[col].i, currentWeekRows[row].cells[col].j);
			// mClickCell shares the States object of the tapped cell, so later changes to that
			// state show through both.
			CustomDate date = currentWeekRows[row].cells[col].date;
			mCellClickListener.clickDate(date);
			// 记录当前点击日期
			clickYear=date.year;
			clickMonth=date.month;
			clickDay=date.day;
			Log.d("TAG", "--------clickday------"+clickDay+"  "+clickMonth);
			// 更新显示
			update(onlyDrawCurrentWeek,false,false);
		}
	}

	/**
	 * 多排 单元格点击状态
	 */
	private void measureClickCell(int col, int row) {
		if (col >=TOTAL_COL) {
			// 点击区域超过7列
			return;
		}
		if(row >=TOTAL_ROW){
			// 点击区域超过6行
			return;
		}
		if (rows[row] != null) {
			/*
			 * 注意顺序
			 */
			//删除上次点击状态
			for (int i = 0; i < TOTAL_ROW; i++) {
				for (int j = 0; j < TOTAL_COL; j++) {
					int state=rows[i].cells[j].state.STATE& States.IS_SELECTED;
					if(state!=0){
						//已选中日期
						rows[i].cells[j].state.STATE=rows[i].cells[j].state.STATE^States.IS_SELECTED;
					}
				}
			}
				//更新当前点击状态
				rows[row].cells[col].state.STATE=rows[row].cells[col].state.STATE| States.IS_SELECTED;
			// 赋值mClickCell,回调点击日期
			mClickCell = new Cell(rows[row].cells[col].date, rows[row].cells[col].state,	rows[row].cells[col].i, rows[row].cells[col].j);
			// The cell's own date object is handed to the listener.
			CustomDate date = rows[row].cells[col].date;
			date.week=col;
			// date.week is written into the cell's own date before the callback. Afterwards the
			// day of mShowDate follows the click only for a cell of the shown month; its month
			// stays the same.
			if (mCellClickListener != null) {
				mCellClickListener.clickDate(date);
			}
			// 记录当前点击日期
			clickYear=date.year;
			clickMonth=date.month;
			clickDay=date.day;
			//点击后更新当前日历的天
			if (date.month == mShowDate.month) {
				mShowDate.day=date.day;
			}
			// 更新显示
			update(onlyDrawCurrentWeek,false,false);	
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/** 
	 * 跳转到今天
	 */
	public void todaySlide() {
		// update(false, …) rebuilds rows only and leaves the mode field as it is; onDraw still
		// chooses rows or currentWeekRows by that field.
		mShowDate.month=CalendarUtil.getMonth();
		mShowDate.year=CalendarUtil.getYear();
		mShowDate.day=CalendarUtil.getCurrentMonthDay();
		mShowDate.week=CalendarUtil.getWeekDay();
		update(false,false,true);
	}

	/**
	 * 左滑动、后退上一月或上一周
	 */
	public void leftSlide() {
		if(onlyDrawCurrentWeek){
			//按周滑动
			Calendar calendar = Calendar.getInstance();
			// Calendar months are 0-based, hence month - 1; adding -7 days lets Calendar handle
			// month and year wrap, e.g. 3 March becomes 24 February.
			calendar.set(mShowDate.year, mShowDate.month-1, mShowDate.day);
			calendar.add(Calendar.DAY_OF_MONTH, -1 * TOTAL_COL);
			mShowDate.year = calendar.get(Calendar.YEAR);
			mShowDate.month = calendar.get(Calendar.MONTH) + 1;
			mShowDate.day = calendar.get(Calendar.DAY_OF_MONTH);
		}else{
			//按月滑动
			if (mShowDate.month==1) {
				// January steps back to December of the previous year; the day field is kept.
				mShowDate.month=12;
				mShowDate.year--;
			}else{
				mShowDate.month--;
			}
		
		
		}
		// isChangeMonth true makes fillDate call changeDate on the listener.
		update(onlyDrawCurrentWeek,false,true);
	}

	/**
	 * 右滑动、前进下一月或下一周
	 */
	public void rightSlide() {
		if(onlyDrawCurrentWeek){
			//按周滑动
			Calendar calendar = Calendar.getInstance();
			calendar.set(mShowDate.year, mShowDate.month-1, mShowDate.day);
			// E.g. 28 December plus 7 days becomes 4 January of the next year.
			calendar.add(Calendar.DAY_OF_MONTH, 1* TOTAL_COL);
			mShowDate.year = calendar.get(Calendar.YEAR);
			mShowDate.month = calendar.get(Calendar.MONTH) + 1;
			mShowDate.day = calendar.get(Calendar.DAY_OF_MONTH);
		}else{
			if (mShowDate.month==12) {
				mShowDate.month=1;
				mShowDate.year++;
			}else{
				mShowDate.month++;
			}
		}
		update(onlyDrawCurrentWeek,false,true);
	}

	/**
	 * 刷新整个日历控件
	 */
	public void update(boolean onlyDrawCurrentWeek,boolean isVertivalSlide,boolean isChangeMonth ) {
		// fillDate takes the mode from this parameter, not the field; onDraw reads the field.
		fillDate(onlyDrawCurrentWeek,isVertivalSlide,isChangeMonth);
		invalidate();
	}
	
	public static boolean  isOnlyDrawCurrentWeek(){
		return onlyDrawCurrentWeek;
	}
	
	/**
	 * Takes effect at the next fillDate, i.e. the next update.
	 */
	public void setStatusDates(ArrayList<CustomDate> customDates){
		this.customDates=customDates;
	}
	/**
	 * Resets the shared clicked and shown dates without rebuilding cells; it needs mShowDate,
	 * which exists only after a view has been constructed.
	 */
	public static void resetClickDay(){
		clickYear=0;
		clickMonth=0;
		clickDay=0;
		mShowDate.month=CalendarUtil.getMonth();
		mShowDate.year=CalendarUtil.getYear();
		mShowDate.day=CalendarUtil.getCurrentMonthDay();
		mShowDate.week=CalendarUtil.getWeekDay();
	}
	public static boolean isDefaultClickDay(){
		return (clickYear==0&&clickMonth==0&&clickDay==0);
	}
}
