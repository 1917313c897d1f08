/*
 * Stand-in for CalendarView's (com.othershe) CalendarView, multi-choose mode: a row of weekday names
 * (Sunday first) over the day grid of one month. Each day cell shows the solar day and, from Android 7,
 * the Chinese lunar day; days outside the range given to setDisableStartEndDate are greyed and do not
 * react. Tapping an enabled day chooses or un-chooses it and tells the OnMultiChooseListener.
 */
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.CalendarViewAdapter;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * This stub builds the grid of a single month as nested LinearLayouts; the library's CalendarView
 * is a ViewPager that pages between the months in the setStartEndDate range.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int LUNAR_TEXT_COLOR = 0xFF999999;
    private static final int DISABLED_TEXT_COLOR = 0xFFCCCCCC;
    private static final int CHOSEN_TEXT_COLOR = 0xFFFFFFFF;
    private static final int FALLBACK_ACCENT = 0xFFFF8F00;

    /** {year, month} of the first and last month the calendar may show; null when not set. */
    private int[] startMonth, endMonth;
    /** {year, month, day} of the first and last day that can be chosen; null when not set. */
    private int[] availableStart, availableEnd;
    private int[] initMonth;
    private final List<int[]> chosenDays = new ArrayList<>();
    private int itemLayoutId;
    private CalendarViewAdapter viewAdapter;
    private OnMultiChooseListener multiChooseListener;
    private final int accentColor;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to LinearLayout, so no calendar attributes set in layout XML take effect
     * here; the library reads its own attributes, such as whether to show lunar days.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        accentColor = resolveAccent(context);
    }

    /** "yyyy.M" or "yyyy.M.d": the first and last month that may be shown. */
    public CalendarView setStartEndDate(String startDate, String endDate) {
        startMonth = parse(startDate);
        endMonth = parse(endDate);
        return this;
    }

    /** "yyyy.M.d": days before start or after end are shown greyed and cannot be chosen. */
    public CalendarView setDisableStartEndDate(String startDate, String endDate) {
        availableStart = parse(startDate);
        availableEnd = parse(endDate);
        return this;
    }

    /** "yyyy.M": the month shown. */
    public CalendarView setInitDate(String date) {
        initMonth = parse(date);
        return this;
    }

    /** "yyyy.M.d" (zero-padded or not): the days shown as chosen. */
    public CalendarView setMultiDate(List<String> dates) {
        chosenDays.clear();
        if (dates != null) {
            for (String date : dates) {
                int[] day = parse(date);
                if (day != null && day.length >= 3) {
                    chosenDays.add(day);
                }
            }
        }
        return this;
    }

    /** Day cells are inflated from layoutId and bound through adapter. */
    public CalendarView setOnCalendarViewAdapter(int layoutId, CalendarViewAdapter adapter) {
        itemLayoutId = layoutId;
        viewAdapter = adapter;
        return this;
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        multiChooseListener = listener;
    }

    /** Builds (or rebuilds) the month with the settings given so far. */
    public void init() {
        removeAllViews();
        int[] month = shownMonth();
        int year = month[0];
        int monthOfYear = month[1];

        LinearLayout weekRow = newRow();
        for (String name : WEEK_NAMES) {
            TextView weekDay = new TextView(getContext());
            weekDay.setText(name);
            weekDay.setGravity(Gravity.CENTER);
            weekDay.setTextColor(0xFF666666);
            weekDay.setPadding(0, dp(8), 0, dp(8));
            weekRow.addView(weekDay, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekRow);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear - 1, 1);
        int leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int cells = leadingBlanks + days;
        int rows = (cells + 6) / 7;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int r = 0; r < rows; r++) {
            LinearLayout row = newRow();
            for (int c = 0; c < 7; c++) {
                int day = r * 7 + c - leadingBlanks + 1;
                LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(dp(2), dp(2), dp(2), dp(2));
                if (day < 1 || day > days) {
                    row.addView(new View(getContext()), params);
                } else {
                    row.addView(newDayCell(inflater, row, new DateBean(year, monthOfYear, day)), params);
                }
            }
            addView(row);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View newDayCell(LayoutInflater inflater, ViewGroup row, final DateBean date) {
        final View cell;
        final TextView solar;
        final TextView lunar;
        if (viewAdapter != null && itemLayoutId != 0) {
            cell = inflater.inflate(itemLayoutId, row, false);
            TextView[] views = viewAdapter.convertView(cell, date);
            solar = views != null && views.length > 0 ? views[0] : null;
            lunar = views != null && views.length > 1 ? views[1] : null;
        } else {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(VERTICAL);
            box.setPadding(0, dp(4), 0, dp(4));
            solar = new TextView(getContext());
            lunar = new TextView(getContext());
            lunar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            box.addView(solar);
            box.addView(lunar);
            cell = box;
        }
        if (solar != null) {
            solar.setText(String.valueOf(date.getSolar()[2]));
            solar.setGravity(Gravity.CENTER);
        }
        if (lunar != null) {
            lunar.setText(lunarText(date.getSolar()));
            lunar.setGravity(Gravity.CENTER);
        }
        final boolean available = isAvailable(date.getSolar());
        applyLook(cell, solar, lunar, available, isChosen(date.getSolar()));
        if (viewAdapter != null && itemLayoutId != 0) {
            // Bound again so that the app's own colours win over the calendar's defaults.
            viewAdapter.convertView(cell, date);
        }
        if (available) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean chosen = !isChosen(date.getSolar());
                    if (chosen) {
                        chosenDays.add(date.getSolar().clone());
                    } else {
                        removeChosen(date.getSolar());
                    }
                    applyLook(cell, solar, lunar, true, chosen);
                    if (multiChooseListener != null) {
                        multiChooseListener.onMultiChoose(cell, date, chosen);
                    }
                }
            });
        }
        return cell;
    }

    private void applyLook(View cell, TextView solar, TextView lunar, boolean available, boolean chosen) {
        if (chosen) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(6));
            background.setColor(accentColor);
            cell.setBackground(background);
        } else {
            cell.setBackground(null);
        }
        int solarColor = chosen ? CHOSEN_TEXT_COLOR : available ? TEXT_COLOR : DISABLED_TEXT_COLOR;
        int lunarColor = chosen ? CHOSEN_TEXT_COLOR : available ? LUNAR_TEXT_COLOR : DISABLED_TEXT_COLOR;
        if (solar != null) {
            solar.setTextColor(solarColor);
        }
        if (lunar != null) {
            lunar.setTextColor(lunarColor);
        }
    }

    private int[] shownMonth() {
        int[] today = CalendarUtil.getCurrentDate();
        int[] month = initMonth != null && initMonth.length >= 2
                ? new int[]{initMonth[0], initMonth[1]} : new int[]{today[0], today[1]};
        if (startMonth != null && startMonth.length >= 2 && monthKey(month) < monthKey(startMonth)) {
            month = new int[]{startMonth[0], startMonth[1]};
        }
        if (endMonth != null && endMonth.length >= 2 && monthKey(month) > monthKey(endMonth)) {
            month = new int[]{endMonth[0], endMonth[1]};
        }
        return month;
    }

    private boolean isAvailable(int[] day) {
        int key = dayKey(day);
        if (availableStart != null && availableStart.length >= 3 && key < dayKey(availableStart)) {
            return false;
        }
        return availableEnd == null || availableEnd.length < 3 || key <= dayKey(availableEnd);
    }

    private boolean isChosen(int[] day) {
        for (int[] chosen : chosenDays) {
            if (dayKey(chosen) == dayKey(day)) {
                return true;
            }
        }
        return false;
    }

    private void removeChosen(int[] day) {
        for (int i = chosenDays.size() - 1; i >= 0; i--) {
            if (dayKey(chosenDays.get(i)) == dayKey(day)) {
                chosenDays.remove(i);
            }
        }
    }

    private static int monthKey(int[] date) {
        return date[0] * 100 + date[1];
    }

    private static int dayKey(int[] date) {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    /** "2024.5.01" gives {2024, 5, 1}; null for null or unreadable text. */
    private static int[] parse(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("\\.");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    /** The Chinese lunar day ("初五"), or the lunar month's name on its first day; empty before Android 7. */
    private static String lunarText(int[] solar) {
        // Before API 24 this stub leaves the lunar line blank; the library works out lunar days
        // with its own code on every Android version it supports.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            return "";
        }
        Calendar gregorian = Calendar.getInstance();
        gregorian.clear();
        gregorian.set(solar[0], solar[1] - 1, solar[2], 12, 0, 0);
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        lunar.setTime(gregorian.getTime());
        int month = lunar.get(android.icu.util.ChineseCalendar.MONTH);
        int day = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (day == 1) {
            boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + LUNAR_MONTHS[month];
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_TENS[day / 10] + LUNAR_DIGITS[(day - 1) % 10];
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static int resolveAccent(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
        }
        return FALLBACK_ACCENT;
    }
}
