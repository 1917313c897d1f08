/* Stand-in for CalendarView's (com.othershe) OnMultiChooseListener: a day tapped in multi-choose mode. */
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnMultiChooseListener {
    /** flag: true when the tap chose the day, false when it un-chose it. */
    void onMultiChoose(View view, DateBean date, boolean flag);
}
