/*
 * Daily sign-in screen: it fetches past sign-ins, marks them on a one-month calendar, and lets the
 * user sign in today either with the button or by tapping today's cell. initData loads the server
 * list into selectDate and calls initView only after the list arrives. signinAction posts the
 * sign-in and then refreshes either the calendar or one cell. All date matching compares
 * "yyyy.MM.dd" strings built by formatSelectDate and getCurrentDate, which must match the format
 * used in initData.
 */
package com.priredor.hexin.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.CalendarViewAdapter;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXSigninListBean;
import com.priredor.hexin.utils.DoubleUtils;
import com.priredor.hexin.utils.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述
 * 功能说明：签到
 */
@ContentView(R.layout.activity_hx_sign_in)
public class UserSignInActivity extends BaseActivity {

    @ViewInject(R.id.calendar)
    private CalendarView mCalendarView;
    @ViewInject(R.id.title)
    private TextView mTxt_calendar;
    @ViewInject(R.id.txt_btn_signin)
    private RoundTextView mTxt_btn_signin;
    @ViewInject(R.id.txt_sigin_times)
    private TextView txt_sigin_times;

    /**
     * Holds year, month and day in that order, captured once when the activity is created, so
     * "today" stays fixed for the life of the screen.
     */
    private int[] currentDate = CalendarUtil.getCurrentDate();
    /**
     * Signed-in days as "yyyy.MM.dd" strings; they drive both the calendar marks and whether the
     * button is shown.
     */
    private List<String> selectDate = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout, binds the @ViewInject fields and wires the
        // @Event handler. It must run before initData, whose callback writes to txt_sigin_times.
        x.view().inject(this);
        initData();
    }

    private void initData() {
        String path = Constant.签到列表 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                HXSigninListBean listBean = new Gson().fromJson(json, HXSigninListBean.class);
                // State 1 means success; otherwise the server message is shown. The label is
                // overwritten on each pass, so it ends with the last item's signin_times, and an
                // empty list leaves it unchanged.
                if (listBean.getState() == 1) {
                    for (HXSigninListBean.HXSigninBean signinBean : listBean.getDatas()) {
                        String time = Utils.DateFormat(signinBean.getCreate_time(), "yyyy.MM.dd");
                        if (!TextUtils.isEmpty(time)) {
                            selectDate.add(time);
                        }
                        txt_sigin_times.setText("您已连续签到"+signinBean.getSignin_times()+"天");
                    }
                    // Runs only after the list is filled, so the contains checks in initView and
                    // the adapter see the server data.
                    initView();
                } else {
                    ToastUtil.showToast(context, "" + listBean.getMsg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initView() {
        // The button is only ever made visible here; when today is already signed in, it keeps
        // whatever visibility the layout gives it.
        if (!selectDate.contains(getCurrentDate())) {
            mTxt_btn_signin.setVisibility(View.VISIBLE);
        }
        mTxt_calendar.setText(currentDate[0] + "年" + currentDate[1] + "月" + currentDate[2] + "日");
        // The shown range covers the current month, and the disabled range runs from the 1st
        // through today. These strings are not zero-padded, unlike the ones in selectDate.
        mCalendarView
                .setStartEndDate(currentDate[0] + "." + currentDate[1] + ".01", currentDate[0] + "." + currentDate[1] + ".31")
                .setDisableStartEndDate(currentDate[0] + "." + currentDate[1] + ".1", currentDate[0] + "." + currentDate[1] + "." + currentDate[2])
                .setInitDate(currentDate[0] + "." + currentDate[1])
                .setMultiDate(selectDate)
                .setOnCalendarViewAdapter(R.layout.adapter_calendar_item, viewAdapter)
                .init();
        // flag false paints the tapped cell with the selected style and white text, with today's
        // number in red. A tap on today always triggers signinAction, passing that cell's day
        // text.
        mCalendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View view, DateBean date, boolean flag) {
                TextView[] textVs = viewAdapter.convertView(view, date);
                String s = date.getSolar()[0] + "." + date.getSolar()[1] + "." + date.getSolar()[2];
                if (!flag) {
                    view.setBackground(getResources().getDrawable(R.drawable.icon_calendar_select));
                    textVs[0].setTextColor(Color.parseColor("#ffffff"));
                    textVs[1].setTextColor(Color.parseColor("#ffffff"));
                    if (formatSelectDate(date).equals(getCurrentDate())) {
                        textVs[0].setTextColor(Color.parseColor("#ff412c"));
                    }
                }
                if (formatSelectDate(date).equals(getCurrentDate())) {
                    signinAction(textVs[0]);
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.txt_btn_signin})
    private void clickAction(View v) {
        // isFastDoubleClick filters out rapid repeat taps, so one burst of clicks sends a single
        // request.
        if (!DoubleUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.txt_btn_signin:
                    signinAction(null);
                    break;
            }
        }
    }

    /**
     * A null txtView means the call came from the button, so today is added to selectDate and the
     * calendar is rebuilt. Otherwise only the tapped cell's number turns red. A non-1 state shows
     * the server message in a dialog, and unparsable JSON shows a failure toast.
     */
    private void signinAction(final TextView txtView) {
        String path = Constant.核币签到 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&method=signin";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("state") == 1) {
                        mTxt_btn_signin.setVisibility(View.GONE);
                        ToastUtil.showToast(context, "签到成功");
                        if (txtView == null) {
                            selectDate.add(getCurrentDate());
                            initView();
                        } else {
                            txtView.setTextColor(Color.parseColor("#ff412c"));
                        }
                    } else {
                        DialogUtils.alertDialog(context, jsonObject.optString("msg"), "好的", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "签到失败");
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Zero-pads month and day so the result matches the stored strings; month 3 and day 5 become
     * "03" and "05".
     */
    private String formatSelectDate(DateBean dateBean) {
        String date = dateBean.getSolar()[0] + ".";
        if (dateBean.getSolar()[1] < 10) {
            date = date + "0" + dateBean.getSolar()[1] + ".";
        } else {
            date = date + dateBean.getSolar()[1] + ".";
        }
        if (dateBean.getSolar()[2] < 10) {
            date = date + "0" + dateBean.getSolar()[2];
        } else {
            date = date + dateBean.getSolar()[2];
        }
        return date;
    }

    /**
     * Uses the same padding as formatSelectDate, so today's cell compares equal to today's string.
     */
    private String getCurrentDate() {
        String date = currentDate[0] + ".";
        if (currentDate[1] < 10) {
            date = date + "0" + currentDate[1] + ".";
        } else {
            date = date + currentDate[1] + ".";
        }
        if (currentDate[2] < 10) {
            date = date + "0" + currentDate[2];
        } else {
            date = date + currentDate[2];
        }
        return date;
    }

    /**
     * Colours today's number red only when today is already in selectDate. It returns the solar
     * and lunar text views in that order, which the choose listener reads by index 0 and 1.
     */
    CalendarViewAdapter viewAdapter = new CalendarViewAdapter() {
        @Override
        public TextView[] convertView(View view, DateBean date) {
            TextView solarDay = (TextView) view.findViewById(R.id.solar_day);
            TextView lunarDay = (TextView) view.findViewById(R.id.lunar_day);
            String formatSelectDate = formatSelectDate(date);
            String currentDate = getCurrentDate();
            if (formatSelectDate.equals(currentDate)) {
                //签到
                if (selectDate.contains(currentDate)) {
                    solarDay.setTextColor(Color.parseColor("#ff412c"));
                }
            }

            return new TextView[]{solarDay, lunarDay};
        }
    };
}
