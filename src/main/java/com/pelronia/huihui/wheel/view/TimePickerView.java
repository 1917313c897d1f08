package com.pelronia.huihui.wheel.view;

import android.content.Context;
import android.view.View;

import com.pelronia.huihui.wheel.adapter.WheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * A bottom picker of a year, or of a year and a month. The years run from 1900 to 2100 unless
 * setRange says otherwise; the wheels start at the current date. 确定 reports the date to the
 * OnTimeSelectListener:
 * <ul>
 * <li>YEAR_MONTH: the first day of the chosen month, 00:00;</li>
 * <li>YEAR: 1 January of the chosen year, 00:00.</li>
 * </ul>
 */
public class TimePickerView extends BasePickerView {
    public enum Type {
        YEAR, YEAR_MONTH
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
        yearWheel = addWheel();
        yearWheel.setLabel("年");
        monthWheel = addWheel();
        monthWheel.setLabel("月");
        monthWheel.setAdapter(new NumberWheelAdapter(1, 12));
        monthWheel.setVisibility(type == Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        yearWheel.setAdapter(new NumberWheelAdapter(startYear, endYear));
        setTime(new Date());
    }

    /**
     * Years offered, both ends included. The wheel keeps its year when it is still in the range.
     */
    public void setRange(int startYear, int endYear) {
        int year = this.startYear + yearWheel.getCurrentItem();
        this.startYear = startYear;
        this.endYear = endYear;
        yearWheel.setAdapter(new NumberWheelAdapter(startYear, endYear));
        yearWheel.setCurrentItem(Math.max(startYear, Math.min(year, endYear)) - startYear);
    }

    /**
     * Moves the wheels to the date, or to now for null.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        yearWheel.setCurrentItem(Math.max(startYear, Math.min(year, endYear)) - startYear);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        int year = startYear + yearWheel.getCurrentItem();
        calendar.set(year, type == Type.YEAR_MONTH ? monthWheel.getCurrentItem() : Calendar.JANUARY, 1);
        timeSelectListener.onTimeSelect(calendar.getTime());
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /** The whole numbers from min to max. */
    private static class NumberWheelAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumberWheelAdapter(int min, int max) {
            this.min = min;
            this.max = Math.max(min, max);
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public int indexOf(Integer o) {
            return o == null ? -1 : o - min;
        }
    }
}
