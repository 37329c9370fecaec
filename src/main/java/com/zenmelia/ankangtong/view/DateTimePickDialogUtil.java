/*
 * Shows a dialog with a date picker, plus a 24-hour time picker for type 2, and keeps a formatted
 * string of the current choice in dateTime. The dialog title follows the choice as it changes.
 * Both picker listeners and the initial call after show() go through onDateChanged, which reads
 * the pickers directly and reformats. Pressing 设置 copies dateTime into the target TextView and
 * then notifies the listener if one was given.
 */
package com.zenmelia.ankangtong.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框。type 1 picks a date ("yyyy年MM月dd日"), type 2 a date and a time
 * ("yyyy年MM月dd日 HH:mm"). It starts at the given text (now if that does not parse); 设置 writes
 * the choice into the text view and then calls the listener with that view.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private final Activity activity;
    private final String initDateTime;
    /**
     * Any type other than 1 gets the date-and-time pattern.
     */
    private final SimpleDateFormat format;
    private obTimePickerBackListener listener;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    /**
     * The latest formatted choice; it is set once the dialog is shown and refreshed on every
     * picker change.
     */
    private String dateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime, int type) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.format = new SimpleDateFormat(type == 1 ? "yyyy年MM月dd日" : "yyyy年MM月dd日 HH:mm");
    }

    public DateTimePickDialogUtil(Activity activity, String initDateTime, int type, obTimePickerBackListener listener) {
        this(activity, initDateTime, type);
        this.listener = listener;
    }

    public void dateTimePicKDialog(final TextView inputDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException e) {
            // 无法解析时从当前时间开始
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(activity);
        // Calendar months and DatePicker months both count from 0, so no conversion is needed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        layout.addView(datePicker);
        // The time picker exists only for the pattern with hours; otherwise timePicker stays null
        // and onDateChanged skips the time.
        if (format.toPattern().contains("HH")) {
            timePicker = new TimePicker(activity);
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener(this);
            layout.addView(timePicker);
        }
        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        inputDate.setText(dateTime);
                        if (listener != null) {
                            listener.timePickerBackListener(inputDate);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        // Must come after show() has assigned ad, since onDateChanged sets its title. It also
        // fills dateTime, so pressing 设置 without changing anything writes the start value in the
        // chosen format.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Time changes reuse the date handler; its arguments are unused because it reads the
        // pickers.
        onDateChanged(null, 0, 0, 0);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Values come from the pickers rather than the arguments, which is why calls with zeros
        // are harmless; the seconds left from now are dropped by the format.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
        }
        // Example: 5 March 2024 at 9:07 with type 2 gives "2024年03月05日 09:07".
        dateTime = format.format(calendar.getTime());
        ad.setTitle(dateTime);
    }

    public interface obTimePickerBackListener {
        void timePickerBackListener(View v);
    }
}
