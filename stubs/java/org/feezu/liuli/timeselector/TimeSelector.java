// Stand-in for the liuli TimeSelector library's TimeSelector (org.feezu.liuli.timeselector): show()
// opens a dialog with a day, an hour and a minute picker, limited to the range between the start and
// end dates given ("yyyy-MM-dd HH:mm", read leniently, so "2017-05-45 23:59" means 2017-06-14 23:59);
// 确定 hands the chosen time to the ResultHandler as "yyyy-MM-dd HH:mm". Only the members the app calls.
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    /** The units the user may change (DAY, HOUR, MINUTE: their pickers; the day picker holds year and month). */
    public enum SCROLLTYPE {
        YEAR, MONTH, DAY, HOUR, MINUTE
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final List<Calendar> mDays = new ArrayList<>();
    private Set<SCROLLTYPE> mScrollUnits = EnumSet.allOf(SCROLLTYPE.class);
    private NumberPicker mDayPicker;
    private NumberPicker mHourPicker;
    private NumberPicker mMinutePicker;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
        if (mEnd.before(mStart)) {
            mEnd.setTimeInMillis(mStart.getTimeInMillis());
        }
        Calendar day = dayOf(mStart);
        Calendar lastDay = dayOf(mEnd);
        while (!day.after(lastDay)) {
            mDays.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setScrollUnit(SCROLLTYPE... scrolltypes) {
        mScrollUnits = EnumSet.noneOf(SCROLLTYPE.class);
        for (SCROLLTYPE type : scrolltypes) {
            mScrollUnits.add(type);
        }
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("选择时间");

        // The picker starts at the current time, clipped to the range.
        Calendar initial = Calendar.getInstance();
        initial.set(Calendar.SECOND, 0);
        initial.set(Calendar.MILLISECOND, 0);
        if (initial.before(mStart)) {
            initial = (Calendar) mStart.clone();
        } else if (initial.after(mEnd)) {
            initial = (Calendar) mEnd.clone();
        }

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String[] dayNames = new String[mDays.size()];
        int initialDay = 0;
        for (int i = 0; i < mDays.size(); i++) {
            dayNames[i] = dayFormat.format(mDays.get(i).getTime());
            if (dayNames[i].equals(dayFormat.format(initial.getTime()))) {
                initialDay = i;
            }
        }
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };

        mDayPicker = new NumberPicker(mContext);
        mDayPicker.setMinValue(0);
        mDayPicker.setMaxValue(dayNames.length - 1);
        mDayPicker.setDisplayedValues(dayNames);
        mDayPicker.setValue(initialDay);
        mDayPicker.setEnabled(mScrollUnits.contains(SCROLLTYPE.DAY));
        mHourPicker = new NumberPicker(mContext);
        mHourPicker.setFormatter(twoDigits);
        mHourPicker.setMaxValue(23);
        mHourPicker.setEnabled(mScrollUnits.contains(SCROLLTYPE.HOUR));
        mMinutePicker = new NumberPicker(mContext);
        mMinutePicker.setFormatter(twoDigits);
        mMinutePicker.setMaxValue(59);
        mMinutePicker.setEnabled(mScrollUnits.contains(SCROLLTYPE.MINUTE));
        updateRanges();
        mHourPicker.setValue(initial.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        mMinutePicker.setValue(initial.get(Calendar.MINUTE));

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mDayPicker.setOnValueChangedListener(onChange);
        mHourPicker.setOnValueChangedListener(onChange);

        LinearLayout pickers = new LinearLayout(mContext);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(mDayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        pickers.addView(mHourPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        pickers.addView(mMinutePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button cancel = new Button(mContext);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(mContext);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = (Calendar) mDays.get(mDayPicker.getValue()).clone();
                chosen.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
                chosen.set(Calendar.MINUTE, mMinutePicker.getValue());
                dialog.dismiss();
                mHandler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(chosen.getTime()));
            }
        });
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(pickers);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    // Limits the hour and minute pickers so that no time before the start or after the end can be
    // chosen on the first and last day.
    private void updateRanges() {
        int day = mDayPicker.getValue();
        boolean firstDay = day == 0;
        boolean lastDay = day == mDays.size() - 1;
        setRange(mHourPicker, firstDay ? mStart.get(Calendar.HOUR_OF_DAY) : 0,
                lastDay ? mEnd.get(Calendar.HOUR_OF_DAY) : 23);
        int hour = mHourPicker.getValue();
        setRange(mMinutePicker,
                firstDay && hour == mStart.get(Calendar.HOUR_OF_DAY) ? mStart.get(Calendar.MINUTE) : 0,
                lastDay && hour == mEnd.get(Calendar.HOUR_OF_DAY) ? mEnd.get(Calendar.MINUTE) : 59);
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        // Widen first so the new minimum never lies above the old maximum.
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    private static Calendar parse(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException("TimeSelector: date not in form " + FORMAT + ": " + date, e);
        }
    }

    private static Calendar dayOf(Calendar time) {
        Calendar day = (Calendar) time.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
