/* Stand-in for CalendarView's (com.othershe) CalendarViewAdapter: binds the app's own day cell layout. */
package com.othershe.calendarview.listener;

import android.view.View;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;

public interface CalendarViewAdapter {
    /**
     * view is the cell inflated from the layout given to setOnCalendarViewAdapter; returns its
     * {solar day, lunar day} TextViews.
     */
    TextView[] convertView(View view, DateBean date);
}
