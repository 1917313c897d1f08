/*
 * Shows a day's timed red packets in a horizontal gallery, counts down to the selected slot and
 * lets the user claim it while it is open. On create, the layout is bound and one request loads
 * the day's name, content and slot list. Selecting a gallery item stores its id and restarts a
 * one-second Timer. Each tick goes through a Handler to the main thread, which sets the time label
 * to a countdown, "进行中" or "已结束". The claim button reads that label, so it acts only inside the
 * open window, and then posts the activity id and the slot id.
 */
package com.priredor.hexin.ui.apply.timingRedPacket;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXRedPacketTimingAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.RedPacketTimeBean;
import com.priredor.hexin.bean.RedPacketTimeResultBean;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.widget.GalleryView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时红包界面
 */

public class TimingRedPacketActivity extends BaseActivity implements View.OnClickListener {

    private GalleryView mGallery_view;
    private int mItemWidth;
    private HXRedPacketTimingAdapter mAdaper;
    /**
     * Backs the adapter directly: the load response adds items to this same list and then notifies
     * the adapter, so the list must not be replaced with a new instance.
     */
    private List<RedPacketTimeBean> resultList = new ArrayList<>();
    private Timer timer;
    private TimerTask timerTack;
    /**
     * Created as a field during construction on the main thread, so the tick messages it handles
     * run on the main thread, where views can be changed.
     */
    private MyHandler handler = new MyHandler(this);
    private TextView mTxt_title_name, mTxt_content, mTxt_redpacket_time;
    /**
     * Open window of the selected slot in epoch milliseconds, set by timeAction and read on every
     * tick.
     */
    private long beginTime, endTime;
    private RedPacketTimeResultBean mTimeResultBean;

    private String ymd_id, his_id;  //活动id,时间id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_red_packet);
        // findView must run before initData, because the response callback writes to the text
        // views and notifies mAdaper.
        findView();
        initData();
    }

    private void findView() {
        // Each gallery item is a quarter of mWidth wide, so four items share that width.
        mItemWidth = mWidth / 4;

        findViewById(R.id.btn_get_redpacket).setOnClickListener(this);

        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        mTxt_content = (TextView) findViewById(R.id.txt_content);
        mTxt_redpacket_time = (TextView) findViewById(R.id.txt_redpacket_time);
        // Starts empty so the claim button stays inactive until the first tick writes a state.
        mTxt_redpacket_time.setText("");

        mGallery_view = (GalleryView) findViewById(R.id.gallery_view);
        mGallery_view.setCallbackDuringFling(false);
        mAdaper = new HXRedPacketTimingAdapter(context, resultList, mWidth, mItemWidth);
        mGallery_view.setAdapter(mAdaper);
        // Selecting an item is what starts the countdown; nothing is timed until the gallery
        // reports a selection.
        mGallery_view.setOnItemSelectedListener(onItemSelectedListener);
    }

    private void initData() {
        String url = Constant.获取定时红包;
        LogUtils.e("ffffff", url);
        AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    // Status 1 with a result object fills the header and the gallery; any other
                    // status shows err_msg and a dialog whose back button closes the activity.
                    if (status == 1) {
                        JSONObject object = jsonObject.optJSONObject("result");
                        if (object != null) {
                            // mTimeResultBean must be set before any selection, because timeAction
                            // reads its date.
                            mTimeResultBean = new RedPacketTimeResultBean(object);
                            mTxt_title_name.setText(mTimeResultBean.getName());
                            mTxt_content.setText(mTimeResultBean.getContent());
                            resultList.addAll(mTimeResultBean.getInfo());
                            ymd_id = mTimeResultBean.getId();
                            mAdaper.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        DialogUtil.showActivityRedPacket1(context, "今日暂无红包哦，改天在来吧", new DialogUtil.OnOpenActivityRedPacketListener() {
                            @Override
                            public void openActivityRedPacketListener(Dialog dialog, AnimationDrawable animationDrawable,
                                                                      RelativeLayout lay_rela_activity_unget, RelativeLayout lay_rela_activity_get, TextView txt_get_money) {

                            }

                            @Override
                            public void onBackBtnClick() {
                                finish();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        asyncTaskJsonUtil.execute(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_redpacket:
                String txt_time = mTxt_redpacket_time.getText().toString().trim();

                // The label equals "进行中" only while the last tick found the current time between
                // beginTime and endTime, so the button does nothing during the countdown or after
                // the end.
                if (txt_time.equals("进行中") && btnEnable) {
                    btnEnable = false;
                    getRedPacketMoney();
                }
                break;
        }
    }

    /**
     * Blocks a second claim request while one is in flight; it is set back to true when the claim
     * response arrives.
     */
    private boolean btnEnable = true;

    private void getRedPacketMoney() {

        // Both ids come from earlier steps: ymd_id from the load response and his_id from gallery
        // selection. If either is missing, no request is sent.
        if (ymd_id == null || his_id == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("ymd_id", ymd_id);
        map.put("his_id", his_id);

        String url = Constant.领取定时红包;
        AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff", result);
                // Re-enabled on any response, success or failure, before the body is parsed.
                btnEnable = true;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        final JSONObject object = jsonObject.optJSONObject("result");
                        if (object != null) {
                            final String money = object.optString("money");
                            DialogUtil.showActivityRedPacket(context, "", true, new DialogUtil.OnOpenActivityRedPacketListener() {
                                @Override
                                public void openActivityRedPacketListener(Dialog dialog, AnimationDrawable animationDrawable,
                                                                          RelativeLayout lay_rela_activity_unget, RelativeLayout lay_rela_activity_get, TextView txt_get_money) {

                                    // An is_card of 1 shows the returned amount; any other value
                                    // shows "*" in its place.
                                    if (object.optInt("is_card") == 1)
                                        txt_get_money.setText(money);
                                    else
                                        txt_get_money.setText("*");
                                }

                                @Override
                                public void onBackBtnClick() {

                                }
                            });
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        asyncTaskJsonUtil.execute(url);
    }


    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.e("ffffff", "onItemSelectedListener=====" + position);
            RedPacketTimeBean bean = resultList.get(position);
            // his_id follows the selected slot, so a later claim refers to the slot currently
            // shown.
            his_id = bean.getId();
            timeAction(bean);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from queueing messages for a destroyed activity.
        if (timerTack != null) {
            timerTack = null;
            timer.cancel();
            timer = null;
        }
    }

    private void timeAction(RedPacketTimeBean bean) {
        // Any previous timer is cancelled first, so only one countdown ticks at a time.
        if (timerTack != null) {
            timerTack = null;
            timer.cancel();
            timer = null;
        }
        // The day from the result and the slot's HH:mm are joined and parsed with the pattern. The
        // returned number is multiplied by 1000, treating it as seconds, so it compares with
        // System.currentTimeMillis.
        beginTime = Long.valueOf(Utils.Time2Timestamp(mTimeResultBean.getYmd() + " " + bean.getTime(), "yyyy-MM-dd HH:mm")) * 1000L;
        // Each slot stays open for ten minutes: 10 * 60 * 1000 = 600000 ms after beginTime.
        endTime = beginTime + 10 * 60 * 1000L;

        timerTack = getTimerTack();
        timer = new Timer();
        // The first run has no delay, so the label is set right away and then again every 1000 ms.
        timer.schedule(timerTack, 0, 1000);
    }

    private TimerTask getTimerTack() {
        return new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so it only posts an empty message and
                // leaves view updates to the handler.
                Message message = Message.obtain();
                handler.sendMessage(message);
            }
        };
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so pending messages do not keep a finished activity in memory; a cleared
         * reference drops the tick.
         */
        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TimingRedPacketActivity activity = (TimingRedPacketActivity) reference.get();
            if (activity != null) {
                activity.timeDownAction();
            }
        }
    }

    private void timeDownAction() {
        long currentTime = System.currentTimeMillis();
        // Example: a beginTime 3725000 ms ahead gives cha / 1000 = 3725 s, shown as 01:02:05.
        long cha = beginTime - currentTime;

        if (cha >= 0) {
            String times = TimeformatFromSeconds(cha / 1000);

            mTxt_redpacket_time.setText(times);
        } else if (beginTime <= currentTime && currentTime <= endTime) {
            mTxt_redpacket_time.setText("进行中");
        } else if (endTime < currentTime) {
            mTxt_redpacket_time.setText("已结束");
        }
    }

    //格式化时间  00:00:00
    private String TimeformatFromSeconds(long seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives 25 in the hour part.
        String str_hour = Utils.longToStr(seconds / 3600, "00");
        String str_minute = Utils.longToStr((seconds % 3600) / 60, "00");
        String str_second = Utils.longToStr(seconds % 60, "00");
        String format_time = str_hour + ":" + str_minute + ":" + str_second;
        return format_time;
    }
}
