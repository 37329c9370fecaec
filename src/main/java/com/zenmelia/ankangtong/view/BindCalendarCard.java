/*
 * Draws a seven-column month calendar as a custom view: either the full six-row month grid or one
 * week row, chosen by the static onlyDrawCurrentWeek flag. fillDate rebuilds Row and Cell objects
 * from the static mShowDate, the static click date and the optional list of status dates, and
 * onDraw paints each cell from its bit-flag state. Taps select a cell and report it to the
 * listener, a vertical swipe switches back to the month grid, and the public slide methods move
 * mShowDate by a month or a week. Each rebuild goes through update, which refills the cells and
 * then invalidates the view.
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

public class BindCalendarCard extends View {
    /**
     * 基本行数常数
     */
    private static final int TOTAL_ROW = 6;
    /**
     * 基本列数常数
     */
    private static final int TOTAL_COL = 7;
    /**
     * 单行(本周显示)常数
     */
    private static final int TOTAL_ROW_CURRENT_WEEK = 1;
    /**
     * row集合
     */
    private Row[] rows = new Row[TOTAL_ROW];
    /**
     * 单行(本周显示)
     */
    private Row[] currentWeekRows = new Row[TOTAL_ROW_CURRENT_WEEK];

    /**
     * 界面所展示月的实体(年月日)
     */
    private static CustomDate mShowDate;

    /**
     * 是否只是绘制一周
     */
    private static boolean onlyDrawCurrentWeek = false;

    /**
     * 是否在绘制"本月"(即真实日期这一天)
     */
    private boolean isCurrentMonth = false;
    /**
     * 单行绘制时->在整个月中的第几行
     */
    private int currentDayInRow = -1;
    /**
     * 单行绘制时->在整个月中的第几列
     */
    private int currentDayInCol;
    /**
     * 自定义点击监听接口实例
     */
    private OnCellClickListener mCellClickListener;
    /**
     * 点击选中的日期 画圆形
     */
    private Paint mClickCirclePaint;
    /**
     * 当前天画圆形
     */
    private Paint mTodayCirclePaint;
    /**
     * 指定日期画圆形
     */
    private Paint mDataCirclePaint;

    /**
     * 日期文本画笔
     */
    private Paint mTextPaint;

    /**
     * 自定义View的宽高
     */
    private int mViewHeight, mViewWidth;

    /**
     * 每个单元格的高
     */
    private int mCellSpace;

    /**
     * 点击事件[DOWN]时,x,y坐标
     */
    private float mDownX, mDownY;

    /**
     * 系统最小滑动距离(超过之判定为滑动)
     */
    private int touchSlop;

    /**
     * 点击单元格
     */
    private Cell mClickCell;

    private boolean callBackCellSpace;

    /**
     * Decoded once in init and drawn near the bottom-left corner of any cell whose newStatus flag
     * is set.
     */
    private Bitmap starBitmap;

    /**
     * Shared by every instance and not reset by init, so a selection outlives the view that made
     * it; all three zero is the 'no click' state that isDefaultClickDay tests for. fillDate uses
     * them to re-mark the selected day after each rebuild.
     */
    private static int clickYear;
    private static int clickMonth;
    private static int clickDay;

    /**
     * 用户该月的数据状态
     */
    private ArrayList<CustomDate> customDates;

    /**
     * clickDate is called from both click handlers after the selection has moved, and changeDate
     * from fillDate whenever a refill comes from a swipe or slide. Both calls go to
     * mCellClickListener with no null check, so only views built with the two-argument constructor
     * can take taps, swipes or slides.
     */
    public interface OnCellClickListener {

        /**
         * 点击单元格
         */
        void clickDate(CustomDate date);

        /**
         * 改变月份
         */
        void changeDate(CustomDate date);

    }

    public BindCalendarCard(Context context) {
        super(context);
        init(context);
    }

    public BindCalendarCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BindCalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BindCalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        this.mCellClickListener = listener;
        init(context);
    }

    /**
     * 初始化画笔和日期
     */
    private void init(Context context) {
        // The flag is static, so building any instance puts every instance back into full-month
        // mode.
        onlyDrawCurrentWeek = false;
        // 初始化画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 选中点击画笔
        mClickCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClickCirclePaint.setStrokeWidth(5);
        mClickCirclePaint.setStyle(Paint.Style.FILL);
        mClickCirclePaint.setColor(getResources().getColor(
                R.color.theme_color));


        // 当前天画笔
        mTodayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayCirclePaint.setStrokeWidth(5);
        mTodayCirclePaint.setStyle(Paint.Style.FILL);
        mTodayCirclePaint.setColor(getResources().getColor(
                R.color.week_unreached));


        // 指定日期画笔
        mDataCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDataCirclePaint.setStrokeWidth(5);
        mDataCirclePaint.setStyle(Paint.Style.FILL);
        mDataCirclePaint.setColor(getResources().getColor(
                R.color.map_bk));

        // Scaled touch slop for this device; onTouchEvent counts a gesture as a tap only while
        // both axes stay under it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();// 系统最小移动距离

        // An inSampleSize of 2 halves the width and the height of the decoded star, so it keeps a
        // quarter of the pixels.
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;
        starBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.female01, option);


        // initDate replaces the static mShowDate, so every other instance now also shows the date
        // this one starts from.
        initDate();

    }

    /**
     * 初始化日期
     */
    private void initDate() {
        mShowDate = new CustomDate();
        // Both scroll flags are false here, so no listener call happens during construction.
        fillDate(onlyDrawCurrentWeek, false, false);
    }

    /**
     * 根据日历的规则,为日历单元格填充日期数据
     */
    private void fillDate(boolean onlyCurrentWeek, boolean isVerticalScroll, boolean isHorizonScroll) {
        // Today's day of the month.
        final int monthDay = CalendarUtil.getCurrentMonthDay(); // 今天
        // Days above reachDay get UNREACH_DAY: after today in the current month, none in an
        // earlier month, all in a later month.
        final int reachDay = CalendarUtil.isCurrentMonth(mShowDate) ? monthDay
                : (mShowDate.year * 12 + mShowDate.month < CalendarUtil.getYear() * 12 + CalendarUtil.getMonth()
                ? Integer.MAX_VALUE : 0);
        final int lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month - 1); // 上月的天数
        final int currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year, mShowDate.month); // 当前月天数
        // Used as the grid position of day 1: with firstDayWeek 3, day d sits at position d + 2,
        // i.e. row (d + 2) / 7 and column (d + 2) % 7.
        final int firstDayWeek = CalendarUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month);// 当前月第一天星期

        // isCurrentMonth gates the TODAY marking below. The changeDate callback that follows runs
        // before the cells are rebuilt, so the listener sees the new mShowDate but the old cells.
        if (CalendarUtil.isCurrentMonth(mShowDate)) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }

        //点击滑动底部时改变绑定日历
        if (isHorizonScroll || isVerticalScroll)
            mCellClickListener.changeDate(mShowDate);


        // Counts current-month days in grid order; the full-month branch starts at 0, and the week
        // branch sets a starting value before it builds its row.
        int day = 0;

        // The week branch makes two passes: the first finds the row and column of the target day,
        // and the second builds only that row into currentWeekRows[0].
        if (onlyCurrentWeek) {
            outerloop:
            for (int j = 0; j < TOTAL_ROW; j++) {
                for (int i = 0; i < TOTAL_COL; i++) {
                    final int position = i + j * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;

                        // After a vertical swipe with a recorded click, the clicked day wins and
                        // the search stops. Otherwise the loop runs on and keeps the cell of
                        // mShowDate.day. If nothing matches, currentDayInRow keeps its value from
                        // the previous call.
                        if (clickDay > 0 && isVerticalScroll && day == clickDay) {
                            currentDayInRow = j;
                            currentDayInCol = i;
                            break outerloop;
                        }
                        if (day == mShowDate.day) {
                            currentDayInRow = j;
                            currentDayInCol = i;
                        }
                    }
                }
            }

            // The start value is set so that the day++ inside the row lands on the right number.
            // With firstDayWeek 3 and target day 10 (row 1, column 5), day = 10 - 5 - 1 = 4, so
            // column 0, which is position 7, becomes day 5.
            if (currentDayInRow != -1) {
                if (clickDay > 0 && isVerticalScroll) {
                    day = clickDay - currentDayInCol - 1;
                } else {
                    day = mShowDate.day - currentDayInCol - 1;
                }
                // In the first row the leading previous-month cells do not increment day, so the
                // offset would go negative. For target day 2 at column 4 with firstDayWeek 3, 2 -
                // 4 - 1 = -3 is clamped to 0, and columns 3 and 4 become days 1 and 2.
                if (day < 0) {
                    day = 0;
                }
            } else {
                day = 0;
            }


            for (int j = 0; j < TOTAL_ROW_CURRENT_WEEK; j++) {
                currentWeekRows[j] = new Row(j);
                for (int i = 0; i < TOTAL_COL; i++) {
                    // Uses the row found in the first pass rather than j, which here is always 0.
                    final int position = i + currentDayInRow * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;
                        // Every Cell built below shares this States object, so only the last
                        // assignment counts: TODAY beats IS_WEEKEND, which keeps UNREACH_DAY beside
                        // it, and both beat CURRENT_MONTH_DAY. IS_SELECTED is ORed on afterwards.
                        States state = new States();
                        state.STATE = States.CURRENT_MONTH_DAY;
                        currentWeekRows[j].cells[i] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day),
                                state, i, j);
                        if (day > reachDay) {
                            //超出日期范围的天数
                            state.STATE = States.UNREACH_DAY;
                            currentWeekRows[j].cells[i] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day),
                                    state, i, j);
                        }

                        // Columns 0 and 6 are the weekend columns. Keeping only the UNREACH_DAY
                        // bit drops CURRENT_MONTH_DAY, so a reachable weekend day is plain
                        // IS_WEEKEND.
                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | (state.STATE & States.UNREACH_DAY);
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            currentWeekRows[j].cells[i] = new Cell(date, state, i, j);
                        }

                        if (isCurrentMonth) {
                            //当前月才需要画当前天
                            if (day == monthDay) {
                                state.STATE = States.TODAY;
                                CustomDate date = CustomDate
                                        .modifiDayForObject(mShowDate, day);
                                currentWeekRows[j].cells[i] = new Cell(date, state, i, j);
                            }
                        }


                        // The selection is ORed onto the state after the weekend/today precedence
                        // is settled. isShowMonth decides whether the stored click date belongs to
                        // the shown month, since only its day number is compared here.
                        if (day == clickDay) {
                            CustomDate clickDate = new CustomDate(clickYear, clickMonth, clickDay);
                            boolean isShow = CalendarUtil.isShowMonth(clickDate, mShowDate);
                            if (isShow) {
                                currentWeekRows[j].cells[i].state.STATE |= States.IS_SELECTED;
                            }
                        }

                        // The list counts only when its first entry has the shown year and month;
                        // after that each entry is matched by day alone, so duplicates only set
                        // the same flag again.
                        if (customDates != null && !customDates.isEmpty() && customDates.get(0).year == mShowDate.getYear() && customDates.get(0).month == mShowDate.getMonth()) {
                            for (CustomDate date : customDates) {
                                if (date.day == day) {
                                    currentWeekRows[j].cells[i].newStatus = true;
                                }
                            }
                        }

                    } else if (position < firstDayWeek) {
                        States state = new States();
                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                        } else {
                            state.STATE = States.PAST_MONTH_DAY;
                        }

                        // Leading cells count back from the previous month's length: with
                        // firstDayWeek 3 and a 31-day previous month, positions 0, 1 and 2 get
                        // days 29, 30 and 31.
                        currentWeekRows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month - 1,
                                lastMonthDays
                                        - (firstDayWeek - position - 1)), state, i, j);
                    } else if (position >= firstDayWeek + currentMonthDays) {

                        States state = new States();

                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                        } else {
                            state.STATE = States.NEXT_MONTH_DAY;
                        }

                        // Trailing cells count up from 1: with firstDayWeek 3 and 30 days,
                        // position 33 gives 33 - 3 - 30 + 1 = 1.
                        currentWeekRows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month + 1,
                                position - firstDayWeek - currentMonthDays + 1),
                                state, i, j);
                    }

                }
            }
        } else {
            // The full grid is 6 x 7 = 42 cells, which holds any month however its first day
            // falls. The state precedence is the same as in the week branch.
            for (int j = 0; j < TOTAL_ROW; j++) {
                rows[j] = new Row(j);
                for (int i = 0; i < TOTAL_COL; i++) {
                    final int position = i + j * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;
                        States state = new States();
                        state.STATE = States.CURRENT_MONTH_DAY;
                        rows[j].cells[i] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day),
                                state, i, j);

                        if (day > reachDay) {
                            //超出日期范围的天数
                            state.STATE = States.UNREACH_DAY;
                            rows[j].cells[i] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day),
                                    state, i, j);
                        }

                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | (state.STATE & States.UNREACH_DAY);
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            rows[j].cells[i] = new Cell(date, state, i, j);
                        }

                        if (isCurrentMonth) {
                            //当前月才需要画当前天
                            if (day == monthDay) {
                                state.STATE = States.TODAY;
                                CustomDate date = CustomDate
                                        .modifiDayForObject(mShowDate, day);
                                rows[j].cells[i] = new Cell(date, state, i, j);
                                // Records today's row and column. The week branch's first pass
                                // recomputes these from the target day.
                                currentDayInRow = j;
                                currentDayInCol = i;
                            }
                        }


                        if (day == clickDay) {
                            CustomDate clickDate = new CustomDate(clickYear, clickMonth, clickDay);
                            boolean isShow = CalendarUtil.isShowMonth(clickDate, mShowDate);
                            if (isShow) {
                                rows[j].cells[i].state.STATE |= States.IS_SELECTED;
                            }
                        }


                        if (customDates != null && !customDates.isEmpty() && customDates.get(0).year == mShowDate.getYear() && customDates.get(0).month == mShowDate.getMonth()) {
                            for (CustomDate date : customDates) {
                                if (date.day == day) {
                                    rows[j].cells[i].newStatus = true;
                                }
                            }
                        }

                    } else if (position < firstDayWeek) {
                        States state = new States();
                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                        } else {
                            state.STATE = States.PAST_MONTH_DAY;
                        }

                        rows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month - 1,
                                lastMonthDays
                                        - (firstDayWeek - position - 1)), state, i, j);
                    } else if (position >= firstDayWeek + currentMonthDays) {

                        States state = new States();
                        if (i == 0 || i == 6) {
                            state.STATE = States.IS_WEEKEND | States.PAST_MONTH_DAY;
                        } else {
                            state.STATE = States.NEXT_MONTH_DAY;
                        }
                        rows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month + 1,
                                position - firstDayWeek - currentMonthDays + 1),
                                state, i, j);
                    }

                }
            }
        }

    }


    /**
     * 绘制组件
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws only the grid that matches the static flag; rows not filled yet are skipped.
        if (onlyDrawCurrentWeek) {
            if (currentWeekRows[0] != null) currentWeekRows[0].drawCells(canvas);
        } else {
            for (int i = 0; i < TOTAL_ROW; i++)
                if (rows[i] != null)
                    rows[i].drawCells(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is taken from the parent; cells are square, so a 700 px width gives 100
        // px rows, i.e. 100 high for one week or 600 for the month.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (onlyDrawCurrentWeek) {
            setMeasuredDimension(width, width / 7);
        } else {
            setMeasuredDimension(width, width / 7 * 6);
        }
    }

    /**
     * 当View的宽或高发生改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;

        // 计算cell宽高
        mCellSpace = mViewWidth / TOTAL_COL;

        if (!callBackCellSpace) {
            callBackCellSpace = true;
        }

        // Text is a third of the cell: a 100 px cell gives size 33 after integer division.
        mTextPaint.setTextSize(mCellSpace / 3);
    }

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // A tap needs both displacements under touchSlop. Any larger move counts as a
                // swipe, but only the vertical axis is acted on below.
                if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {// 点击事件
                    // Uses the DOWN point, not the UP point: a press at (250, 150) with 100 px
                    // cells hits column 2, row 1.
                    int col = (int) (mDownX / mCellSpace);
                    int row = (int) (mDownY / mCellSpace);
                    if (onlyDrawCurrentWeek) {
                        measureSingleClickCell(col, 0);
                    } else {
                        measureClickCell(col, row);
                    }
                } else {
                    //滑动调用
                    if (Math.abs(disY) > touchSlop) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0.1f, 1f);
                        animator.setDuration(500);
                        animator.start();
                        onlyDrawCurrentWeek = false;
                        // The measured height depends on the mode, so a layout pass is needed
                        // before the taller grid can show. update then refills with the
                        // vertical-scroll flag, which also fires changeDate.
                        requestLayout();
                        update(onlyDrawCurrentWeek, true, false);
                    }
                }
                break;
            default:
                break;
        }

        // Consuming every event, including DOWN, is what makes the matching UP arrive here.
        return true;
    }

    /**
     * 计算要选中的cell->单行显示本周
     */
    private void measureSingleClickCell(int col, int row) {
        // In week mode row is always 0 and only the column is checked; the cell is read before the
        // null test below.
        if (col < TOTAL_COL) {

            int next = currentWeekRows[row].cells[col].state.STATE
                    & States.NEXT_MONTH_DAY;
            int pre = currentWeekRows[row].cells[col].state.STATE
                    & States.PAST_MONTH_DAY;

            if (currentWeekRows[row] != null) {
                for (int j = 0; j < TOTAL_COL; j++) {
                    int state = currentWeekRows[row].cells[j].state.STATE & States.IS_SELECTED;
                    //一般日期被选中
                    if (state != 0) {
                        // XOR toggles the bit, and the guard makes it clear only bits that are
                        // set, so the row is left with no selection before the new one is added.
                        currentWeekRows[row].cells[j].state.STATE ^= States.IS_SELECTED;
                    }
                }
                int states = currentWeekRows[row].cells[col].state.STATE | States.IS_SELECTED;
                currentWeekRows[row].cells[col].state.STATE = states;
                // mClickCell shares its date and States objects with the grid cell rather than
                // copying them.
                mClickCell = new Cell(currentWeekRows[row].cells[col].date, currentWeekRows[row].cells[col].state, currentWeekRows[row].cells[col].i, currentWeekRows[row].cells[col].j);
                CustomDate date = currentWeekRows[row].cells[col].date;
                mCellClickListener.clickDate(date);
                clickYear = date.year;
                clickMonth = date.month;
                clickDay = date.day;
                Log.d("TAG", "--------clickday------" + clickDay + "  " + clickMonth);
                // The rebuild throws away the cells marked above; in the new row the selection
                // comes back from clickYear, clickMonth and clickDay through fillDate.
                update(onlyDrawCurrentWeek, false, false);
            }
        }
    }

    /**
     * 计算要选中的cell
     */
    private void measureClickCell(int col, int row) {
        // Taps below or right of the grid are ignored.
        if (col >= TOTAL_COL || row >= TOTAL_ROW)// 点击超出日历边界
            return;
        if (rows[row] != null) {
            for (int i = 0; i < TOTAL_ROW; i++) {
                for (int j = 0; j < TOTAL_COL; j++) {
                    int state = rows[i].cells[j].state.STATE & States.IS_SELECTED;
                    //一般日期被选中
                    if (state != 0) {
                        rows[i].cells[j].state.STATE ^= States.IS_SELECTED;
                    }
                }
            }
            int states = rows[row].cells[col].state.STATE | States.IS_SELECTED;
            rows[row].cells[col].state.STATE = states;
            mClickCell = new Cell(rows[row].cells[col].date, rows[row].cells[col].state, rows[row].cells[col].i, rows[row].cells[col].j);
            CustomDate date = rows[row].cells[col].date;
            // The column is written into the cell's date object before the listener receives it.
            date.week = col;
            mCellClickListener.clickDate(date);
            clickYear = date.year;
            clickMonth = date.month;
            clickDay = date.day;
            // Moving mShowDate.day means a later week-mode fill centres on the tapped day.
            mShowDate.day = date.day;
            // The rebuild replaces the cells; the selection comes back through the stored click
            // date, and only for cells inside the shown month.
            update(onlyDrawCurrentWeek, false, false);
        }
    }

    /**
     * 单元格
     */
    class Cell {
        public CustomDate date;
        public States state;
        public int i, j;
        public boolean newStatus;

        /**
         * i is the column and j the row. In fillDate every cell built for one grid position shares
         * a single States object, so later changes to it reach all of them.
         */
        public Cell(CustomDate date, States state, int i, int j) {
            super();
            this.date = date;
            this.state = state;
            this.i = i;
            this.j = j;
        }

        public void drawSelf(Canvas canvas) {

            // The switch matches the exact combined flag value. A combination not listed leaves
            // mTextPaint with the colour set by the previously drawn cell.
            switch (state.STATE) {
                case States.TODAY://今日 默认选中状态的背景色圆形(不是点击事件理的)
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    // Centre and radius come from the cell size: cell (2, 1) with 100 px cells
                    // gets a circle at (250, 150) with radius 33.
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mTodayCirclePaint);
                    break;
                case States.CURRENT_MONTH_DAY://真实当前月份处
                    mTextPaint.setColor(getResources().getColor(R.color.light_gray));
                    break;
                case States.PAST_MONTH_DAY://过去日期
                case States.NEXT_MONTH_DAY://未来日期
                    mTextPaint.setColor(getResources().getColor(R.color.line_bg));//border_line
                    break;
                case States.IS_WEEKEND | States.PAST_MONTH_DAY:
                case States.IS_WEEKEND | States.NEXT_MONTH_DAY:
                case States.IS_WEEKEND | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.week_unreached));
                    break;
                case States.IS_WEEKEND:
                    mTextPaint.setColor(getResources().getColor(R.color.theme_color));
                    break;
                case States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.light_gray));
                    break;
                case States.IS_SELECTED | States.TODAY://点击选中的日期
                case States.IS_SELECTED | States.CURRENT_MONTH_DAY:
                case States.IS_SELECTED | States.PAST_MONTH_DAY:
                case States.IS_SELECTED | States.NEXT_MONTH_DAY:
                case States.IS_SELECTED | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mClickCirclePaint);
                    break;
                case States.IS_SELECTED | States.IS_WEEKEND:
                case States.IS_SELECTED | States.IS_WEEKEND | States.PAST_MONTH_DAY:
                case States.IS_SELECTED | States.IS_WEEKEND | States.NEXT_MONTH_DAY:
                case States.IS_SELECTED | States.IS_WEEKEND | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.white));
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mClickCirclePaint);
                    break;
                default:
                    break;
            }

            // Any cell with newStatus gets the star unless its state is exactly a selected plain
            // current-month day. Its bottom edge sits at 0.8 of the cell height and its left edge
            // at 0.2 of the cell width.
            if (newStatus && state.STATE != (States.IS_SELECTED | States.CURRENT_MONTH_DAY)) {
                canvas.drawBitmap(starBitmap, (float) ((i + 0.2) * mCellSpace), (float) ((j + 0.8) * mCellSpace - starBitmap.getHeight()), null);
            }

            /*----------单行文本绘制---------*/
            String content = date.day + "";

            // Centres the text horizontally. The baseline is set at 0.7 of the cell, raised by
            // half the width of the first digit as a rough height correction.
            canvas.drawText(content, (float) ((i + 0.5) * mCellSpace - mTextPaint
                            .measureText(content) / 2),
                    (float) ((j + 0.7) * mCellSpace - mTextPaint.measureText(
                            content, 0, 1) / 2), mTextPaint);

        }
    }

    /**
     * rows 行数
     */
    class Row {
        public int j;
        /**
         * A column is left null where fillDate set nothing, and drawCells skips those.
         */
        public Cell[] cells = new Cell[TOTAL_COL];

        Row(int j) {
            this.j = j;
        }

        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].drawSelf(canvas);
                }
            }
        }
    }

    /**
     * 组件内控件状态
     */
    class States {
        /**
         * 今日
         */
        private static final int TODAY = 1;
        /**
         * 当前月天数
         */
        private static final int CURRENT_MONTH_DAY = 2;
        /**
         * 上个月天数
         */
        private static final int PAST_MONTH_DAY = 4;
        /**
         * 下个月天数
         */
        private static final int NEXT_MONTH_DAY = 8;
        /**
         * 超出可选范围天数
         */
        private static final int UNREACH_DAY = 16;
        /**
         * 周末
         */
        private static final int IS_WEEKEND = 32;
        /**
         * 选择了日期
         */
        private static final int IS_SELECTED = 64;
        /**
         * 新身份
         */
        private static final int NEW_STATUS = 128;

        /**
         * The flags are distinct powers of two, so a STATE value can carry several of them through
         * OR and is tested with AND; fillDate assigns or ORs them, and drawSelf matches the
         * combined value.
         */
        private int STATE = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 设置日历为今天
     */
    public void todaySlide() {
        // Also fills the full-month grid and fires changeDate through the horizontal-scroll flag.
        // onDraw still picks the grid by the static onlyDrawCurrentWeek.
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();
        update(false, false, true);
    }

    /**
     * 日历往左边滑
     */
    public void leftSlide() {
        if (onlyDrawCurrentWeek) {
            // Calendar months are zero-based, hence the -1 and +1. Adding to DAY_OF_WEEK_IN_MONTH
            // moves the date by whole weeks, and Calendar carries the change across month and year
            // ends.
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Month mode keeps the day and wraps the month: month 1 becomes month 12 of the
            // previous year.
            if (mShowDate.month == 1) {
                mShowDate.month = 12;
                mShowDate.year -= 1;
            } else {
                mShowDate.month -= 1;
            }
        }

        update(onlyDrawCurrentWeek, false, true);

    }

    /**
     * 日历往右边滑
     */
    public void rightSlide() {
        if (onlyDrawCurrentWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // Month 12 wraps to month 1 of the next year; the day is left unchanged.
            if (mShowDate.month == 12) {
                mShowDate.month = 1;
                mShowDate.year += 1;
            } else {
                mShowDate.month += 1;
            }
        }

        update(onlyDrawCurrentWeek, false, true);

    }

    /**
     * Rebuilds the cells and schedules a redraw but does not request layout, so a change of mode
     * also needs requestLayout, as onTouchEvent does.
     */
    public void update(boolean onlyCurrentWeek, boolean isVerticalScroll, boolean isHorizonScroll) {
        fillDate(onlyCurrentWeek, isVerticalScroll, isHorizonScroll);
        invalidate();
    }

    public static boolean isOnlyDrawCurrentWeek() {
        return onlyDrawCurrentWeek;
    }

    /**
     * Stores the list itself; it takes effect at the next fillDate, so callers need an update
     * afterwards to see the stars.
     */
    public void setStatusDates(ArrayList<CustomDate> customDates) {
        this.customDates = customDates;
    }

    /**
     * Clears the shared click date and moves the shared mShowDate to today. mShowDate is created
     * by init, so at least one view must have been constructed first; nothing is redrawn until
     * update runs.
     */
    public static void resetClickDay() {
        clickYear = 0;
        clickMonth = 0;
        clickDay = 0;
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();
    }

    /**
     * True for the initial all-zero click date or after resetClickDay; any stored tap makes it
     * false.
     */
    public static boolean isDefaultClickDay() {
        if (clickYear == 0 && clickMonth == 0 && clickDay == 0) {
            return true;
        }
        return false;
    }

}
