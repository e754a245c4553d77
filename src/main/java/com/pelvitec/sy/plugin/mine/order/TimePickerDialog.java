/*
 * A date picker dialog made of three NumberPickers for year, month and day. initView fills the
 * pickers with today's date. The year picker allows 100 years either side of today's year, and the
 * months and days carry text labels. Changing the year or month recounts the days in that month
 * through updateNumberOfDays. The OK button closes the dialog and passes the three values to
 * TimePickerCallback, with the month counted from 1 to 12. The setYearValue, setMonthValue and
 * setDayValue methods use the pickers that initView assigns, so they work only after initView has
 * run.
 */
package com.pelvitec.sy.plugin.mine.order;

import android.content.Context;
import android.view.View;

import com.pelvitec.sy.R;
import com.pelvitec.sy.framework.picker.NumberPicker;
import com.pelvitec.sy.plugin.base.HostBaseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends HostBaseDialog {

    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    private TimePickerCallback callback;

    public void setCallback(TimePickerCallback callback) {
        this.callback = callback;
    }

    public TimePickerDialog(Context mContext) {
        super(mContext);
    }

    @Override
    public void initView(View contentView) {
        final Calendar c = Calendar.getInstance();
        //初始化NumberPicker(年)
        year = findViewById(R.id.year);
        int y = c.get(Calendar.YEAR);
        // If the current year is y, the picker allows y - 100 through y + 100, which is 201
        // values.
        year.setMinValue(y - 100);
        year.setMaxValue(y + 100);
        year.setValue(y);

        //初始化NumberPicker(月)
        month = findViewById(R.id.month);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            // Value v is shown as months[v - 1], so the array needs exactly one label for each
            // value from 1 to 12.
            months[i] = i + 1 + "月";
        }
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setDisplayedValues(months);
        month.setValue(c.get(Calendar.MONTH) + 1);

        //初始化NumberPicker(日)
        day = findViewById(R.id.day);
        day.setMinValue(1);
        // The label array has exactly as many entries as the month has days, so every value from 1
        // to the maximum has a label.
        String[] days = getNewDays(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setDisplayedValues(days);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));

        //年、月变化时更新天数
        year.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateNumberOfDays();
            // After a year or month change, the day goes back to the day of the month captured
            // when the dialog was built, not to what the user had picked.
            day.setValue(c.get(Calendar.DAY_OF_MONTH));
        });

        month.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateNumberOfDays();
            day.setValue(c.get(Calendar.DAY_OF_MONTH));
        });

        View btn_cancel = findViewById(R.id.btn_cancel);
        View btn_ok = findViewById(R.id.btn_ok);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (btn_ok != null) {
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, but the pickers still hold their values, so the
                    // callback gets the user's choice.
                    dismiss();
                    if (callback != null) {
                        callback.setDate(year.getValue(), month.getValue(), day.getValue());
                    }
                }
            });
        }
    }

    public void setYearValue(int yearValue) {
        year.setValue(yearValue);
        updateNumberOfDays();
    }

    public void setMonthValue(int monthValue) {
        month.setValue(monthValue);
        updateNumberOfDays();
    }

    public void setDayValue(int dayValue) {
        day.setValue(dayValue);
    }

    /**
     * 根据实际天数更新天的NumberPicker
     */
    private void updateNumberOfDays() {
        // This computes the number of days in the selected month. The day is set to 1 so that a
        // current day of 31 can't push a 30-day month into the next month. Rolling the day back by
        // 1 then wraps to the last day of that same month, without changing the month. For
        // February this gives 29 in a leap year and 28 otherwise.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year.getValue());
        c.set(Calendar.MONTH, month.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.roll(Calendar.DAY_OF_MONTH, -1);
        int num = c.get(Calendar.DAY_OF_MONTH);
        day.setMaxValue(num);
        day.setDisplayedValues(getNewDays(num));
    }

    /**
     * 根据天数生成天的显示文字
     */
    private String[] getNewDays(int dayCount) {
        // Builds the labels "1日" through "N日", one for each day; a count of 0 gives an empty
        // array.
        List<String> values = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            values.add(i + 1 + "日");
        }
        return values.toArray(new String[values.size()]);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.view_time_picker_007;
    }

    public interface TimePickerCallback {
        void setDate(int year, int month, int day);
    }
}
