/*
 * Draws a tappable calendar that shows either one week row or a six-row month grid, and switches
 * between them on a vertical swipe. fillDate turns the shown date into Row and Cell objects whose
 * bit-flag States pick each cell's text color and circle in drawSelf. update reruns fillDate and
 * invalidates, so onDraw paints the rows of the active mode. Taps select a cell, save its date in
 * static fields and call OnCellClickListener.clickDate, while swipes and the slide methods move
 * the shown date and report it through changeDate. The shown date, the clicked date and the mode
 * flag are static, so every instance shares them, and each constructor resets the mode to week
 * view and replaces the shown date.
 */
package com.zenmelia.ankangtong.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenmelia.ankangtong.R;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarCard extends View {
    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;
    private static final int TOTAL_ROW_CURRENT_WEEK = 1;

    /**
     * Fill for the circle behind a selected day; mTodayCirclePaint fills today's circle in the
     * theme color instead.
     */
    private Paint mClickCirclePaint;

    private Paint mTodayCirclePaint;
    private Paint mTextPaint;
    private int mViewWidth;
    private int mViewHeight;
    private int mCellSpace;
    private Row rows[] = new Row[TOTAL_ROW];
    private int touchSlop;

    private boolean isCurrentMonth = false;

    /**
     * Static, so one shown date is shared by every CalendarCard; init replaces it, and the slide
     * methods, measureClickCell and resetClickDay change its fields in place.
     */
    private static CustomDate mShowDate;//自定义的日期，包括year,month,day

    private float mDownX;
    private float mDownY;

    //点击的值
    private static int clickDay;

    /**
     * With clickDay these hold the last tapped date; all three are 0 before any tap and after
     * resetClickDay, which fillDate treats as no selection because days start at 1.
     */
    private static int clickYear;
    private static int clickMonth;
    private Cell mClickCell;

    /**
     * Grid row of the day the week view centers on; -1 only until fillDate first finds a row, and
     * the value is kept across later calls.
     */
    private int currentDayInRow = -1;

    private int currentDayInCol;

    private boolean callBackCellSpace;

    private Row[] currentWeekRows = new Row[TOTAL_ROW_CURRENT_WEEK];

    /**
     * Mode flag read by onMeasure, onDraw and the touch and slide handlers: true shows one week
     * row, false the month grid.
     */
    private static boolean onlyDrawCurrentWeek = true;

    /**
     * Star marker drawn on cells whose day is listed in customDates, decoded at half size through
     * inSampleSize 2.
     */
    private Bitmap starBitmap;
    /**
     * Only the first entry's year and month are compared with the shown month; after that every
     * entry is matched by day number alone.
     */
    private ArrayList<CustomDate> customDates;

    private OnCellClickListener mCellClickListener;

    public CalendarCard(Context context) {
        super(context);
        init(context);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        mCellClickListener = listener;
        init(context);
    }

    private void init(Context context) {
        // Because the flag is static, creating any instance puts all instances back into week
        // mode.
        onlyDrawCurrentWeek = true;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mClickCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClickCirclePaint.setStrokeWidth(5);
        mClickCirclePaint.setStyle(Paint.Style.FILL);
        mClickCirclePaint.setColor(Color.parseColor("#F24949"));

        mTodayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayCirclePaint.setStrokeWidth(5);
        mTodayCirclePaint.setStyle(Paint.Style.FILL);
        mTodayCirclePaint.setColor(getResources().getColor(R.color.theme_color));

        // Movement below this distance on both axes counts as a tap in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        starBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.star, opt);
        // Builds the week row for a fresh mShowDate so onDraw has cells before any update call.
        initDate();
    }

    private void initDate() {
        mShowDate = new CustomDate();
        fillDate(onlyDrawCurrentWeek, false, false);
    }

    /**
     * Rebuilds either the single visible week (currentWeekRows) or the six-row month grid (rows)
     * for mShowDate. When either scroll flag is true, changeDate is called on mCellClickListener
     * if one is set.
     */
    private void fillDate(boolean onlyCurrentWeek, boolean isVerticalScroll, boolean isHorizonScroll) {
        int monthDay = CalendarUtil.getCurrentMonthDay(); // 今天
        // Days above reachDay are future days: after today in the current month, none in an
        // earlier month, all in a later month.
        int reachDay = CalendarUtil.isCurrentMonth(mShowDate) ? monthDay
                : (mShowDate.year * 12 + mShowDate.month < CalendarUtil.getYear() * 12 + CalendarUtil.getMonth()
                ? Integer.MAX_VALUE : 0);
        // Previous-month length fills the leading cells; month - 1 is passed unchanged, so January
        // hands 0 to CalendarUtil.
        int lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year,
                mShowDate.month - 1); // 上个月的天数
        int currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year,
                mShowDate.month); // 当前月的天数
        // Used as the count of leading cells before day 1: the cell at position p = col + row * 7
        // holds day p - firstDayWeek + 1 when that falls inside the month.
        int firstDayWeek = CalendarUtil.getWeekDayFromDate(mShowDate.year,
                mShowDate.month);
        if (CalendarUtil.isCurrentMonth(mShowDate)) {
            isCurrentMonth = true;
        } else {
            isCurrentMonth = false;
        }
        // Reported before the cells are rebuilt, so the listener sees the new shown date but not
        // the new rows.
        if ((isHorizonScroll || isVerticalScroll) && mCellClickListener != null) {
            mCellClickListener.changeDate(mShowDate);
        }
        int day = 0;

        if (onlyCurrentWeek) {

            // Clamps a day carried over by a month slide, e.g. day 31 moved into a 30-day month
            // becomes 30, so the row search below can still find it.
            if (mShowDate.day > currentMonthDays) {
                mShowDate.day = currentMonthDays;
            }
            // Centering on the clicked day happens only on a vertical swipe with a saved click
            // that isShowMonth accepts for the shown month; otherwise the week of mShowDate.day is
            // used.
            boolean useClickDay = clickDay > 0 && isVerticalScroll
                    && CalendarUtil.isShowMonth(new CustomDate(clickYear, clickMonth, clickDay), mShowDate);
            // locate the row of the clicked day (after a vertical scroll, if it is in the shown
            // month) or of the shown day
            findRow:
            for (int j = 0; j < TOTAL_ROW; j++) {
                for (int i = 0; i < TOTAL_COL; i++) {
                    int position = i + j * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;
                        if (useClickDay && day == clickDay) {
                            currentDayInRow = j;
                            currentDayInCol = i;
                            break findRow;
                        }
                        if (day == mShowDate.day) {
                            currentDayInRow = j;
                            currentDayInCol = i;
                        }
                    }

                }
            }
            // Sets day to the counter value just before the found row's first cell, so the day++
            // below gives each column its number. Example: firstDayWeek 3 and target day 10 give
            // position 12, row 1, col 5; day = 10 - 5 - 1 = 4, and column 0 (position 7) gets 5.
            // In row 0 the value can go negative, e.g. target 2 at col 4 gives -3, so it is
            // clamped to 0 and the leading cells skip the increment.
            if (currentDayInRow != -1) {
                if (useClickDay) {
                    day = clickDay - currentDayInCol - 1;
                } else {
                    day = mShowDate.day - currentDayInCol - 1;
                }

                if (day < 0) {

                    day = 0;
                }
            } else {
                day = 0;
            }


            // Builds a single Row with index 0 from grid row currentDayInRow, so its cells always
            // draw at the top of the view.
            for (int j = 0; j < TOTAL_ROW_CURRENT_WEEK; j++) {
                currentWeekRows[j] = new Row(j);
                for (int i = 0; i < TOTAL_COL; i++) {
                    int position = i + currentDayInRow * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;
                        // All Cells built below for this position share this one States object.
                        // Each later assignment overwrites STATE, so the last match wins: today
                        // over weekend (which keeps the future-day flag) over plain day.
                        States state = new States();
                        state.STATE = state.CURRENT_MONTH_DAY;
                        currentWeekRows[j].cells[i] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day),
                                state, i, j);

                        if (day > reachDay) { // 比今天要大
                            state.STATE = state.UNREACH_DAY;
                            currentWeekRows[j].cells[i] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day),
                                    state, i, j);

                        }
                        if (i == 0 || i == TOTAL_COL - 1) {
                            state.STATE = state.IS_WEEKEND | (state.STATE & state.UNREACH_DAY);
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            currentWeekRows[j].cells[i] = new Cell(date, state, i,
                                    j);
                        }
                        if (isCurrentMonth && day == monthDay) { // 今天
                            state.STATE = state.TODAY;
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            currentWeekRows[j].cells[i] = new Cell(date, state, i,
                                    j);

                        }
                        // Only in-month days can be marked selected here; since each rebuild makes
                        // new States, this check is what restores the highlight after a tap
                        // handler calls update.
                        if (day == clickDay) {
                            CustomDate clickDate = new CustomDate(clickYear, clickMonth, clickDay);
                            boolean isShow = CalendarUtil.isShowMonth(clickDate, mShowDate);
                            if (isShow) {
                                currentWeekRows[j].cells[i].state.STATE |= state.IS_SELECTED;
                            }
                        }
                        // Sets the star flag on this cell when its day number matches any entry in
                        // customDates.
                        if (customDates != null && !customDates.isEmpty()) {

                            if (customDates.get(0).year == mShowDate.getYear()
                                    && customDates.get(0).month == mShowDate.getMonth()) {
                                for (CustomDate date : customDates) {
                                    if (date.day == day) {
                                        currentWeekRows[j].cells[i].newStatus = true;
                                    }
                                }
                            }

                        }
                    } else if (position < firstDayWeek) { // 这个月的空单元-用上个月的天数填充
                        States state = new States();
                        if (i == 0 || i == TOTAL_COL - 1) {
                            state.STATE = state.IS_WEEKEND | state.PAST_MONTH_DAY;
                        } else {
                            state.STATE = state.PAST_MONTH_DAY;
                        }

                        // Leading cell date: with lastMonthDays 31 and firstDayWeek 3, positions
                        // 0, 1 and 2 get 29, 30 and 31.
                        currentWeekRows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month - 1,
                                lastMonthDays - (firstDayWeek - position - 1)
                        ), state, i, j);

                    } else if (position >= firstDayWeek + currentMonthDays) {
                        States state = new States();
                        if (i == 0 || i == TOTAL_COL - 1) {
                            // Weekend trailing cells carry PAST_MONTH_DAY like leading ones;
                            // drawSelf gives both weekend combinations the same color.
                            state.STATE = state.IS_WEEKEND | state.PAST_MONTH_DAY;
                        } else {
                            state.STATE = state.NEXT_MONTH_DAY;
                        }

                        // Trailing cell date: with firstDayWeek 3 and a 30-day month, position 33
                        // gets 1 and position 34 gets 2; month + 1 is passed unchanged, so
                        // December hands 13 to CustomDate.
                        currentWeekRows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month + 1, position
                                - firstDayWeek - currentMonthDays + 1
                        ), state, i, j);
                    }
                }

            }
        } else {
            // The three position ranges cover every position, so all 42 cells get set, which the
            // selection loops in measureClickCell depend on.
            for (int j = 0; j < TOTAL_ROW; j++) {
                rows[j] = new Row(j);
                for (int i = 0; i < TOTAL_COL; i++) {
                    int position = i + j * TOTAL_COL; // 单元格位置
                    if (position >= firstDayWeek
                            && position < firstDayWeek + currentMonthDays) {
                        day++;
                        States state = new States();
                        state.STATE = state.CURRENT_MONTH_DAY;
                        rows[j].cells[i] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day),
                                state, i, j);
                        if (day > reachDay) { // 比今天要大
                            state.STATE = state.UNREACH_DAY;
                            rows[j].cells[i] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day),
                                    state, i, j);
                        }
                        if (i == 0 || i == TOTAL_COL - 1) {
                            state.STATE = state.IS_WEEKEND | (state.STATE & state.UNREACH_DAY);
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            rows[j].cells[i] = new Cell(date, state, i,
                                    j);
                        }
                        if (isCurrentMonth && day == monthDay) { // 今天
                            state.STATE = state.TODAY;
                            CustomDate date = CustomDate
                                    .modifiDayForObject(mShowDate, day);
                            rows[j].cells[i] = new Cell(date, state, i,
                                    j);
                            // In month mode the remembered row follows today's cell whenever today
                            // is in the shown month.
                            currentDayInRow = j;
                            currentDayInCol = i;
                        }
                        if (day == clickDay) {
                            CustomDate clickDate = new CustomDate(clickYear, clickMonth, clickDay);
                            boolean isShow = CalendarUtil.isShowMonth(clickDate, mShowDate);
                            if (isShow) {
                                rows[j].cells[i].state.STATE |= state.IS_SELECTED;
                            }
                        }
                        if (customDates != null && !customDates.isEmpty()) {

                            if (customDates.get(0).year == mShowDate.getYear()
                                    && customDates.get(0).month == mShowDate.getMonth()) {
                                for (CustomDate date : customDates) {
                                    if (date.day == day) {
                                        rows[j].cells[i].newStatus = true;
                                    }
                                }
                            }

                        }
                    } else if (position < firstDayWeek) { // 这个月的空单元-用上个月的天数填充
                        States state = new States();
                        if (i == 0 || i == TOTAL_COL - 1) {
                            state.STATE = state.IS_WEEKEND | state.PAST_MONTH_DAY;
                        } else {
                            state.STATE = state.PAST_MONTH_DAY;
                        }
                        rows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month - 1,
                                lastMonthDays - (firstDayWeek - position - 1)
                        ), state, i, j);
                    } else if (position >= firstDayWeek + currentMonthDays) {
                        States state = new States();
                        if (i == 0 || i == TOTAL_COL - 1) {
                            state.STATE = state.IS_WEEKEND | state.PAST_MONTH_DAY;
                        } else {
                            state.STATE = state.NEXT_MONTH_DAY;
                        }
                        rows[j].cells[i] = new Cell(new CustomDate(
                                mShowDate.year, mShowDate.month + 1, position
                                - firstDayWeek - currentMonthDays + 1
                        ), state, i, j);
                    }
                }
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Chooses rows by the static flag, so update must have built the same mode before this
        // frame; the null checks cover a mode whose rows were never built.
        if (onlyDrawCurrentWeek) {
            if (currentWeekRows[0] != null) {
                currentWeekRows[0].drawCells(canvas);
            }

        } else {
            for (int i = 0; i < TOTAL_ROW; i++) {
                if (rows[i] != null) {
                    rows[i].drawCells(canvas);
                }
            }
        }


    }

    /**
     * One calendar row of seven cells; drawing places cells by each Cell's own i and j, not by
     * this index.
     */
    class Row {
        public Cell[] cells = new Cell[TOTAL_COL];
        public int j;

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
     * A cell's date, its flag set, its column i and row j, which place it at i * mCellSpace and j
     * * mCellSpace; newStatus adds the star.
     */
    class Cell {
        public CustomDate date;
        public States state;
        public int i;
        public int j;
        public boolean newStatus;

        public Cell(CustomDate date, States state, int i, int j) {
            super();
            this.date = date;
            this.state = state;
            this.i = i;
            this.j = j;
        }

        /**
         * 绘制单元格
         *
         * @param canvas
         */
        public void drawSelf(Canvas canvas) {
            // Matches the exact flag combination; mTextPaint is shared, so a combination with no
            // case keeps the color left by the previously drawn cell.
            switch (state.STATE) {
                case States.TODAY:
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    // Circle centered in the cell with a radius of a third of its side: mCellSpace
                    // 150, column 2, row 1 gives center (375, 225) and radius 50.
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mTodayCirclePaint);
                    break;
                case States.CURRENT_MONTH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.light_gray));
                    break;

                case States.PAST_MONTH_DAY:
                case States.NEXT_MONTH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.line_bg));
                    break;
                case States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.light_gray));
                    break;
                case States.IS_WEEKEND:
                    mTextPaint.setColor(getResources().getColor(R.color.theme_color));
                    break;
                case States.IS_WEEKEND | States.PAST_MONTH_DAY:
                case States.IS_WEEKEND | States.NEXT_MONTH_DAY:
                case States.IS_WEEKEND | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.week_unreached));
                    break;
                // A selected cell gets the click circle and the today text color whatever its base
                // flag is.
                case States.IS_SELECTED | States.TODAY:
                case States.IS_SELECTED | States.CURRENT_MONTH_DAY:
                case States.IS_SELECTED | States.PAST_MONTH_DAY:
                case States.IS_SELECTED | States.NEXT_MONTH_DAY:
                case States.IS_SELECTED | States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mClickCirclePaint);
                    break;
                // These literal combinations draw white text over the click circle.
                case 96:
                case 100:
                case 104:
                case 112:
                    mTextPaint.setColor(getResources().getColor(R.color.white));
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mCellSpace), mCellSpace / 3,
                            mClickCirclePaint);
                    break;
                default:
                    break;
            }
            if (newStatus) {
                // Places the star right of center and above the text, offset by the bitmap's own
                // width and height.
                canvas.drawBitmap(starBitmap, (float) ((i + 0.5) * mCellSpace + starBitmap.getWidth() / 2),
                        (float) ((j + 0.7) * mCellSpace - starBitmap.getHeight() * 2), null);

            }
            String content = date.day + "";
            // Centers the text horizontally by its measured width and sets the baseline at 0.7 of
            // the cell, raised by half the width of the first digit.
            canvas.drawText(content,
                    (float) ((i + 0.5) * mCellSpace - mTextPaint
                            .measureText(content) / 2),
                    (float) ((j + 0.7) * mCellSpace - mTextPaint
                            .measureText(content, 0, 1) / 2),
                    mTextPaint);
        }
    }

    /**
     * Bit flags combined in STATE; several Cells built for one position in fillDate can share one
     * object, and the tap handlers flip IS_SELECTED in place.
     */
    class States {
        private static final int CURRENT_MONTH_DAY = 0x2; // 当前月日期
        private static final int PAST_MONTH_DAY = 0x4; // 过去的一个月
        private static final int NEXT_MONTH_DAY = 0x8; // 下一个月
        private static final int TODAY = 0x1;
        private static final int UNREACH_DAY = 0x10; // 还未到的日期
        private static final int IS_SELECTED = 0x40;
        private static final int IS_WEEKEND = 0x20;
        private static final int NEW_STATUS = 0x80;

        private int STATE = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width: one cell tall for the week, six for the month; a width of 1080
        // gives cells of 154 and heights of 154 or 924 through integer division.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (onlyDrawCurrentWeek) {
            setMeasuredDimension(w, w / TOTAL_COL);
        } else {
            setMeasuredDimension(w, (w / TOTAL_COL) * TOTAL_ROW);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // The cell side drives every draw position and the tap-to-cell mapping; it stays 0 until
        // the first layout.
        mCellSpace = mViewWidth / TOTAL_COL;
        if (!callBackCellSpace) {
            callBackCellSpace = true;
        }
        // Sets the text size to a third of the cell side, matching the circle radius.
        mTextPaint.setTextSize(mCellSpace / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the rest of the gesture coming, which the tap and
        // swipe checks on ACTION_UP need.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
                    // The tapped cell comes from the down point; in week mode the row is forced to
                    // 0 because only one row exists.
                    int col = (int) (mDownX / mCellSpace);
                    int row = (int) (mDownY / mCellSpace);
                    if (onlyDrawCurrentWeek) {
                        measureSingleClickCell(col, 0);
                    } else {
                        measureClickCell(col, row);

                    }


                } else if (Math.abs(disY) > touchSlop) {
                    // Swipe up collapses the month grid and swipe down expands it, each fading the
                    // view in over 500 ms. A swipe up in week mode leaves the mode as is but still
                    // rebuilds and reports changeDate below; horizontal drags past the slop do
                    // nothing here.
                    if (!onlyDrawCurrentWeek && disY < 0) {
                        ObjectAnimator.ofFloat(this, "alpha", 0.1f, 1f).setDuration(500)
                                .start();
                        onlyDrawCurrentWeek = true;


                    } else if (disY > 0) {
                        if (onlyDrawCurrentWeek) {
                            ObjectAnimator.ofFloat(this, "alpha", 0.1f, 1f).setDuration(500)
                                    .start();
                        }
                        onlyDrawCurrentWeek = false;

                    }
                    // requestLayout lets onMeasure apply the new height; the rebuild passes
                    // isVerticalScroll true, so the week centers on the clicked day and changeDate
                    // is called.
                    requestLayout();
                    update(onlyDrawCurrentWeek, true, false);


                }
                break;
        }
        return true;
    }

    public interface OnCellClickListener {
        void clickDate(CustomDate date);

        void changeDate(CustomDate date);
    }

    /**
     * Week-mode tap: moves IS_SELECTED to the tapped column, notifies clickDate, saves the date
     * and rebuilds. mShowDate.day is left unchanged, so the same week stays on screen and the
     * highlight comes back through fillDate's clickDay check.
     */
    private void measureSingleClickCell(int col, int row) {

        if (col >= TOTAL_COL) {
            return;
        } else {
            int next = currentWeekRows[row].cells[col].state.STATE & States.NEXT_MONTH_DAY;
            int pre = currentWeekRows[row].cells[col].state.STATE & States.PAST_MONTH_DAY;
        }
        if (currentWeekRows[row] != null) {
            for (int j = 0; j < TOTAL_COL; j++) {
                int state = currentWeekRows[row].cells[j].state.STATE & States.IS_SELECTED;
                if (state != 0) {
                    // The XOR runs only when the bit is set, so it always clears it.
                    currentWeekRows[row].cells[j].state.STATE ^= States.IS_SELECTED; // 异或:去掉原来的点击状态
                }

            }
            currentWeekRows[row].cells[col].state.STATE |= States.IS_SELECTED; // 点击某个单元格
            // The copy shares the tapped cell's States object rather than a snapshot of it.
            mClickCell = new Cell(currentWeekRows[row].cells[col].date,
                    currentWeekRows[row].cells[col].state,
                    currentWeekRows[row].cells[col].i,
                    currentWeekRows[row].cells[col].j);

            CustomDate date = currentWeekRows[row].cells[col].date;

            if (mCellClickListener != null) {
                mCellClickListener.clickDate(date);
            }
            clickYear = date.year;
            clickMonth = date.month;
            clickDay = date.day;
            Log.d("TAG", "--------clickday------" + clickDay + "  " + clickMonth);
            update(onlyDrawCurrentWeek, false, false);
        }

    }

    /**
     * Month-mode tap: clears IS_SELECTED in all 42 cells, marks the tapped one, notifies, saves
     * the click date and copies the day into mShowDate.day so a later collapse shows that week.
     * Only the day number is copied, so a tap on a leading or trailing cell keeps the shown year
     * and month.
     */
    private void measureClickCell(int col, int row) {
        if (col >= TOTAL_COL || row >= TOTAL_ROW)
            return;
        if (rows[row] != null) {

            for (int i = 0; i < TOTAL_ROW; i++) {
                for (int j = 0; j < TOTAL_COL; j++) {
                    int state = rows[i].cells[j].state.STATE & States.IS_SELECTED;
                    if (state != 0) {
                        rows[i].cells[j].state.STATE ^= States.IS_SELECTED; // 异或:去掉原来的点击状态
                    }

                }


            }
            rows[row].cells[col].state.STATE |= States.IS_SELECTED;
            mClickCell = new Cell(rows[row].cells[col].date, rows[row].cells[col].state,
                    rows[row].cells[col].i, rows[row].cells[col].j);
            CustomDate date = rows[row].cells[col].date;
            // Sets week on the cell's own date object, the same one the listener receives.
            date.week = col;
            if (mCellClickListener != null) {
                mCellClickListener.clickDate(date);
            }
            clickYear = date.year;
            clickMonth = date.month;
            clickDay = date.day;
            mShowDate.day = date.day;

            update(onlyDrawCurrentWeek, false, false);


        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 点击今天按钮，使用点击来更新内容
     */
    public void todaySlide() {
        // Rebuilds the rows of the current mode for today without changing onlyDrawCurrentWeek.
        // The change is reported as a horizontal scroll.
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();
        update(onlyDrawCurrentWeek, false, true);
    }

    /**
     * Week mode steps back seven days through Calendar, which rolls over month and year, e.g. day
     * 3 after a 30-day month becomes day 26 of that month; Calendar months start at 0, hence the -
     * 1 and + 1. Month mode steps back one month, wrapping the year, and keeps the day, which
     * fillDate clamps if the week view is shown later.
     */
    public void leftSlide() {
        if (onlyDrawCurrentWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DATE);
        } else if (mShowDate.month == 1) {
            mShowDate.month = 12;
            mShowDate.year -= 1;

        } else {
            mShowDate.month = mShowDate.month - 1;

        }
        update(onlyDrawCurrentWeek, false, true);
    }

    /**
     * Mirror of leftSlide: seven days forward in week mode, e.g. day 28 of a 31-day month becomes
     * day 4 of the next, or one month forward, with month 12 rolling to 1 of the next year.
     */
    public void rightSlide() {

        if (onlyDrawCurrentWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DATE);
        } else {
            if (mShowDate.month == 12) {
                mShowDate.month = 1;
                mShowDate.year += 1;

            } else {
                mShowDate.month = mShowDate.month + 1;

            }
        }

        update(onlyDrawCurrentWeek, false, true);

    }

    /**
     * 刷新整个日历控件的数据（重新计算日期，并且绘制日历）
     */
    public void update(boolean onlyCurrentWeek, boolean isVerticalScroll, boolean isHorizonScroll) {

        // Builds rows for the mode given here while onDraw and onMeasure read the static flag, so
        // callers pass onlyDrawCurrentWeek; nothing here requests a layout for a height change.
        fillDate(onlyCurrentWeek, isVerticalScroll, isHorizonScroll);

        invalidate();

    }

    public static boolean isOnlyDrawCurrentWeek() {
        return onlyDrawCurrentWeek;
    }

    /**
     * The list is only stored; stars appear after the next fillDate, so call update afterwards.
     */
    public void setStatusDates(ArrayList<CustomDate> customDates) {
        this.customDates = customDates;
    }

    //点击返回今天之后 恢复点击日期
    public static void resetClickDay() {
        // Zeros clear the selection on the next rebuild, since days start at 1 and the week
        // centering needs clickDay > 0. mShowDate moves to today without a rebuild or redraw, and
        // it is assigned only in initDate, so a CalendarCard must have been created first.
        clickYear = 0;
        clickMonth = 0;
        clickDay = 0;
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();

    }

    public static boolean isDefaultClickDay() {
        // True before any tap and after resetClickDay.
        if (clickYear == 0 && clickMonth == 0 && clickDay == 0) {
            return true;
        } else {
            return false;
        }
    }
}
