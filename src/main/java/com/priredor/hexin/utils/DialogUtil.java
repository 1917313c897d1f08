/*
 * Builds and shows the app's modal dialogs: a status notice, password prompts, a two-step payment
 * confirmation, share pickers, red packet screens, and vote and notice popups. Each static method
 * inflates a layout, wraps it in a new Dialog, wires click handlers and shows it, and no state is
 * kept between calls. Results go back to the caller only through the nested callback interfaces,
 * which the click handlers fire either before or after they dismiss the dialog. Several overloads
 * fill in nulls or defaults and delegate to a fuller variant. showCardPayResult picks among
 * DialogUtils.alertDialog, showaudit and a direct listener call based on a numeric popType.
 */
package com.priredor.hexin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.RadiusUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.pelronia.huihui.utils.Utils;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.UserRedPacketEntity;
import com.priredor.hexin.widget.PasswordView;

public class DialogUtil {

    /**
     * Platform keys passed to PlatformCallBack.platformCallBack by the share dialogs, one per
     * share row, so the receiver compares against these constants to tell which row was tapped.
     */
    public static final String SHARE_Hexin = "Hexin";
    public static final String SHARE_HexinMoments = "HexinMoments";
    public static final String SHARE_HexinCollect = "HexinCollect";

    /**
     * Shows a centered status dialog that ignores the back key and outside taps. The close icon
     * reports to refreshListener and the lay_rela_cancle button reports to refreshCancleListener,
     * and each call is skipped when its listener is null. The button is only forced visible when
     * refreshCancleListener is non-null; otherwise it keeps the visibility the layout declares.
     */
    public static void showaudit(final Context context, String content, final RefreshActivity refreshListener, final RefreshCancleActivity refreshCancleListener)
    {
        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View packetView = inflater.inflate(R.layout.popu_one_card_status, null);
        TextView contentTxt = packetView.findViewById(R.id.txt_content);
        // Null or empty content leaves the layout's default text in place; for example
        // showaudit(ctx, listener) passes null and the layout text is shown.
        if(content != null && !content.equals(""))
        {
            contentTxt.setText(content);
        }
        dialog.setContentView(packetView);
        // With both flags off, the only ways out are the handlers below, so no close path can
        // bypass the listeners.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);

        RoundRelativeLayout ok = packetView.findViewById(R.id.lay_rela_cancle);
        packetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes before the callback, so the listener runs with the dialog already
                // closing.
                dialog.dismiss();

                if(refreshListener != null)
                {
                    refreshListener.refreshActivity();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(refreshCancleListener != null)
                {
                    refreshCancleListener.refreshActivity();
                }
            }
        });

        if(refreshCancleListener != null)
        {
            ok.setVisibility(View.VISIBLE);
        }

        dialog.show();
    }
    /**
     * Overload with no content text and no button listener, so only the close icon reports back.
     */
    public static void showaudit(final Context context, final RefreshActivity refreshListener)
    {
        showaudit(context,null,refreshListener,null);
    }
    /**
     * Same as the two-argument overload but with custom content text.
     */
    public static void showaudit(final Context context, String content,final RefreshActivity refreshListener)
    {
        showaudit(context,content,refreshListener,null);
    }
    /**
     * Overload that reports only through the lay_rela_cancle button, which becomes visible. The
     * close icon just dismisses because refreshListener is null.
     */
    public static void showauditCancle(final Context context, final RefreshCancleActivity refreshListener)
    {
        showaudit(context,null,null,refreshListener);
    }



    /**
     * Shows a centered, non-cancelable password prompt. The close icon dismisses without calling
     * inputPwd. The OK button trims the input: an empty entry shows a toast and keeps the dialog
     * open, and anything else goes to inputPwd before the dialog closes. inputPwd is called
     * without a null check, so callers must pass one.
     */
    public static void showGroupPwdDialog(final Context context, final RefreshInputPwd inputPwd)
    {
        final Dialog dialog = new Dialog(context, R.style.alert_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View packetView = inflater.inflate(R.layout.popu_hx_group_pwd, null);

        dialog.setContentView(packetView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        final EditText mEdt_pwd = packetView.findViewById(R.id.edt_pwd);
        packetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        packetView.findViewById(R.id.lay_rela_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mEdt_pwd.getText().toString().trim();
                // An entry of only spaces trims to "" and is rejected here, so the callback never
                // receives blank text.
                if(pwd.equals(""))
                {
                    ToastUtil.showToast(context,"请输入密码");
                }else{
                    inputPwd.refreshInputPwd(pwd);
                    dialog.dismiss();
                }
            }
        });

        // Rounded backgrounds are built in code from a radius of Utils.dipTopx(context, 5) and the
        // white color, then set on the outer container.
        int radius = Utils.dipTopx(context,5);
        RadiusUtil radiusUtil = new RadiusUtil(radius,false,context.getResources().getColor(R.color.white));
        packetView.findViewById(R.id.lay_linear_bg).setBackground(radiusUtil);

        // The top area gets its own RadiusUtil in top_color, with the radius in the first two
        // corner arguments and 0 in the last two.
        radiusUtil = new RadiusUtil(radius,radius,0,0,false,context.getResources().getColor(R.color.top_color));
        packetView.findViewById(R.id.lay_rela_top).setBackground(radiusUtil);


        dialog.show();
    }


    /**
     * Shows a full-width, non-cancelable password pad with the forget link hidden. The cancel icon
     * dismisses without a result. When PasswordView reports finished input, the string from
     * getStrPassword goes to refreshInputPwd and the dialog closes. refreshInputPwd has no null
     * check.
     */
    public static void showInputPwdDialog(final Context context, final RefreshInputPwd refreshInputPwd)
    {
        // The window width is the screen's pixel width, for example 1080 on a 1080-pixel-wide
        // display. setLayout uses it so the window spans the screen while its height wraps the
        // content.
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        int width = DM.widthPixels ;

        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View pwdView = inflater.inflate(R.layout.popu_input_pwd_dialog, null);
        final PasswordView pwd_view = pwdView.findViewById(R.id.pwd_view);

        dialog.setContentView(pwdView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


        pwd_view.getForgetTextView().setVisibility(View.GONE);

        pwd_view.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                refreshInputPwd.refreshInputPwd(pwd_view.getStrPassword());
                dialog.dismiss();
            }
        });
    }



    /**输入支付密码*/
    public static void showInputShopPwdDialog(final Context context,String price,String body, final RefreshInputPwd refreshInputPwd)
    {
        // Two-stage payment dialog. It opens on the order summary (price and body) with the
        // password pad hidden. Confirm swaps to the pad, and the pad's cancel icon swaps back
        // instead of closing. Only the summary's close button dismisses without a result. Finished
        // input sends the password to refreshInputPwd and closes the dialog.
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        int width = DM.widthPixels ;

        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View pwdView = inflater.inflate(R.layout.popu_shop_input_pwd_dialog, null);
        final PasswordView pwd_view = pwdView.findViewById(R.id.pwd_view);
        // INVISIBLE rather than GONE, so the pad still takes its layout space while hidden.
        pwd_view.setVisibility(View.INVISIBLE);
        final RelativeLayout mLay_rela_payinfo = pwdView.findViewById(R.id.lay_rela_order_info);
        mLay_rela_payinfo.setVisibility(View.VISIBLE);



        dialog.setContentView(pwdView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


        pwd_view.getForgetTextView().setVisibility(View.GONE);

        TextView mTxt_price = mLay_rela_payinfo.findViewById(R.id.txt_order_price);
        TextView mTxt_order_body = mLay_rela_payinfo.findViewById(R.id.txt_order_body);
        // The price is shown with a ￥ prefix exactly as given, with no number formatting, so
        // "12.5" displays as "￥12.5" and a null price becomes "￥null" through string
        // concatenation.
        mTxt_price.setText("￥"+price);
        mTxt_order_body.setText(body);

        //确认支付
        mLay_rela_payinfo.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd_view.setVisibility(View.VISIBLE);
                mLay_rela_payinfo.setVisibility(View.INVISIBLE);
            }
        });

        //关闭
        mLay_rela_payinfo.findViewById(R.id.img_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //返回
        pwd_view.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back from the pad returns to the summary rather than dismissing, so the
                // user can confirm again.
                pwd_view.setVisibility(View.INVISIBLE);
                mLay_rela_payinfo.setVisibility(View.VISIBLE);
            }
        });
        //完成输入
        pwd_view.setOnFinishInput(new PasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // The result is reported before dismiss; nothing here checks the password's length
                // or content.
                refreshInputPwd.refreshInputPwd(pwd_view.getStrPassword());
                dialog.dismiss();
            }
        });
    }

    /** 发送鲜花人气值 */
    public static void popSendFlower(final Context context)
    {
        // Shows a non-cancelable popup whose only exit is tapping img_pop; no callback is reported
        // to the caller.
        View root = LayoutInflater.from(context).inflate(R.layout.lay_pop_send_flower, null);
        final Dialog mDialog = new Dialog(context, R.style.alert_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(root);
        mDialog.show();
        View img_pop = root.findViewById(R.id.img_pop);
        img_pop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismisses only while the dialog is still showing, so extra taps during the close
                // animation do nothing.
                if(mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
            }
        });
    }


    /**
     * 分享
     * @param context
     * @param platformCallBack
     */
    public static void showShareDialog(Context context, final PlatformCallBack platformCallBack) {
        // Bottom-anchored share picker. Each of the three rows reports its SHARE_ constant and
        // then dismisses. The cancelable flags are left unchanged, so Dialog's defaults apply, and
        // closing it that way fires no callback.
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        int w = DM.widthPixels ;

        final Dialog dialog = new Dialog(context,R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.share_dialog, null);

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);

        LinearLayout lay = root.findViewById(R.id.lay_linear_share);
        // The share row is given the full screen width with wrapped height, for example 1080 by
        // WRAP_CONTENT.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(lp);
        //分享到核信
        root.findViewById(R.id.lay_rela_hexin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback fires before dismiss, and platformCallBack has no null check, so
                // callers must supply a listener.
                platformCallBack.platformCallBack(SHARE_Hexin);
                dialog.dismiss();
            }
        });
        //分享到朋友圈
        root.findViewById(R.id.lay_rela_hexinquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformCallBack.platformCallBack(SHARE_HexinMoments);
                dialog.dismiss();
            }
        });

        //分享到收藏
        root.findViewById(R.id.lay_rela_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformCallBack.platformCallBack(SHARE_HexinCollect);
                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * 分享，无收藏
     * @param context
     * @param platformCallBack
     */
    public static void showShareDialogNoCollect(Context context, final PlatformCallBack platformCallBack) {
        // Same sheet and layout as showShareDialog, but the collect row is hidden, so only
        // SHARE_Hexin and SHARE_HexinMoments can be reported.
        DisplayMetrics DM = context.getResources().getDisplayMetrics();
        int w = DM.widthPixels ;

        final Dialog dialog = new Dialog(context,R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.share_dialog, null);

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);

        LinearLayout lay = root.findViewById(R.id.lay_linear_share);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(lp);
        //分享到核信
        root.findViewById(R.id.lay_rela_hexin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformCallBack.platformCallBack(SHARE_Hexin);
                dialog.dismiss();
            }
        });
        //分享到朋友圈
        root.findViewById(R.id.lay_rela_hexinquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                platformCallBack.platformCallBack(SHARE_HexinMoments);
                dialog.dismiss();
            }
        });

        // GONE takes the collect row out of the layout, so the two remaining rows close the gap.
        root.findViewById(R.id.lay_rela_collect).setVisibility(View.GONE);


        dialog.show();
    }




    /**
     * 领取红包
     * @param context
     * @param user
     * @param onOpenRedPacketListener
     */
    public static void showChatOpenRedPacket(final Context context, UserRedPacketEntity user, final OnOpenRedPacketListener onOpenRedPacketListener)
    {
        // Red packet dialog opened from chat. It shows the sender's nick and avatar, then picks
        // its state from getIsOver. An accepted tap on the open button starts the frame animation
        // and hands the still-showing dialog and the animation to the listener. Nothing here stops
        // the animation or dismisses after opening, so the listener is given both objects to do
        // that.
        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View packetView = inflater.inflate(R.layout.popu_chat_open_redpacket, null);

        dialog.setContentView(packetView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);

        ImageView mImg_head = packetView.findViewById(R.id.img_user_head);
        TextView mTxt_name = packetView.findViewById(R.id.txt_user_name);
        // user is dereferenced without a check, so it must be non-null.
        mTxt_name.setText(user.getUserNick());


        TextView mTxt_user_hint = packetView.findViewById(R.id.txt_user_hint);
        TextView mTxt_user_dec = packetView.findViewById(R.id.txt_user_dec);
        TextView mTxt_btn_see_detail = packetView.findViewById(R.id.txt_btn_see_detail);
        ImageView mImg_btn_open = packetView.findViewById(R.id.img_btn_open);

            /**
             *  1：已领取完
             *  2：未派完
             *  3：24h未领已退回
             */
        if(user.getIsOver() == 1)
        {
            // Values 1 and 3 both hide the open button and show the detail link, differing only in
            // text. Value 2 uses the packet title and shows the open button. Any value outside 1
            // to 3 matches no branch and leaves the layout's default text and visibility.
            mTxt_user_dec.setText("来晚啦，红包已被派完了");
            mTxt_btn_see_detail.setVisibility(View.VISIBLE);
            mImg_btn_open.setVisibility(View.GONE);
        }else if(user.getIsOver() == 2)
        {
            mTxt_user_dec.setText(user.getPacketTitle());
            mTxt_btn_see_detail.setVisibility(View.GONE);
            mImg_btn_open.setVisibility(View.VISIBLE);
        }else if(user.getIsOver() == 3)
        {
            mTxt_user_dec.setText("该红包24小时未领取，已原路退回");
            mTxt_btn_see_detail.setVisibility(View.VISIBLE);
            mImg_btn_open.setVisibility(View.GONE);
        }


        // The avatar loads asynchronously; the default avatar placeholder shows until then, and
        // the image is drawn with GlideRoundTransform.
        Glide.with(context)
                .load(user.getUserAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.em_default_avatar).transform(new GlideRoundTransform()))
                .into(mImg_head);

        // The cast requires the open button's background in the layout to be an AnimationDrawable;
        // otherwise a ClassCastException is thrown here, before the dialog is shown.
        final AnimationDrawable animationDrawable = (AnimationDrawable) mImg_btn_open.getBackground();

        mImg_btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open step runs only when isFastDoubleClick returns false, so a rejected tap
                // neither restarts the animation nor calls the listener again.
                if(!DoubleUtils.isFastDoubleClick())
                {
                    animationDrawable.start();
                    if(onOpenRedPacketListener != null)
                    {
                        onOpenRedPacketListener.openRedPacketListener(dialog,animationDrawable);
                    }
                }

            }
        });


        //查看详情
        mTxt_btn_see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail link dismisses only when a listener exists; with a null listener the
                // tap does nothing.
                if(onOpenRedPacketListener != null)
                {
                    dialog.dismiss();
                    onOpenRedPacketListener.openRedPacketOverListener();
                }
            }
        });


        packetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses; the listener is not told.
                dialog.dismiss();
            }
        });



        dialog.show();
    }


    /**
     * 活动红包领取入口
     * @param context
     * @param titleDec
     * @param isTiming
     * @param onOpenRedPacketListener
     */
    public static void showActivityRedPacket(final Context context, String titleDec, final boolean isTiming, final OnOpenActivityRedPacketListener onOpenRedPacketListener)
    {
        // Activity red packet dialog with two panels. The unget panel holds the title and the open
        // button; the get panel holds the money label. When isTiming is true, the get panel shows
        // at once and the listener is called immediately, without a tap. When it is false, the
        // unget panel shows and waits for the open tap. The listener gets the dialog, the
        // animation, both panels and the money TextView, so it can swap the panels and fill in the
        // amount.
        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View packetView = inflater.inflate(R.layout.popu_activity_open_redpacket, null);

        dialog.setContentView(packetView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);

        final RelativeLayout lay_rela_activity_unget = packetView.findViewById(R.id.lay_rela_activity_unget);
        TextView txt_user_dec = packetView.findViewById(R.id.txt_user_dec);
        txt_user_dec.setText(titleDec);

        final RelativeLayout lay_rela_activity_get = packetView.findViewById(R.id.lay_rela_activity_get);
        final TextView txt_get_money = packetView.findViewById(R.id.txt_get_money);

        ImageView mImg_btn_open = packetView.findViewById(R.id.img_btn_open);
        // The same cast requirement applies: the open button's background must be an
        // AnimationDrawable.
        final AnimationDrawable animationDrawable = (AnimationDrawable) mImg_btn_open.getBackground();

        if(isTiming)
        {
            lay_rela_activity_unget.setVisibility(View.GONE);
            lay_rela_activity_get.setVisibility(View.VISIBLE);
            if(onOpenRedPacketListener != null)
            {
                // This call happens before dialog.show() at the end of the method, so the listener
                // runs while the dialog is not yet visible.
                onOpenRedPacketListener.openActivityRedPacketListener(dialog,animationDrawable,lay_rela_activity_unget,lay_rela_activity_get,txt_get_money);
            }
        }else{
            lay_rela_activity_unget.setVisibility(View.VISIBLE);
            lay_rela_activity_get.setVisibility(View.GONE);
        }

        mImg_btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DoubleUtils.isFastDoubleClick())
                {
                    animationDrawable.start();
                    if(onOpenRedPacketListener != null)
                    {
                        onOpenRedPacketListener.openActivityRedPacketListener(dialog,animationDrawable,lay_rela_activity_unget,lay_rela_activity_get,txt_get_money);
                    }
                }

            }
        });

        //点击返回
        packetView.findViewById(R.id.lay_rela_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back dismisses without notifying the listener, unlike showActivityRedPacket1,
                // where back calls onBackBtnClick.
                dialog.dismiss();
            }
        });

        packetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close stops the open animation before dismissing; the back row above does not
                // stop it.
                animationDrawable.stop();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Overload that sets isTiming to false, so the dialog opens on the unclaimed panel and waits
     * for a tap.
     */
    public static void showActivityRedPacket(final Context context, String titleDec,final OnOpenActivityRedPacketListener onOpenRedPacketListener)
    {
        showActivityRedPacket(context,titleDec,false,onOpenRedPacketListener);
    }

    /**
     * 已领取状态的活动红包
     * @param context
     * @param titleDec
     * @param onOpenRedPacketListener
     */
    public static void showActivityRedPacket1(final Context context, String titleDec, final OnOpenActivityRedPacketListener onOpenRedPacketListener)
    {
        // Already-claimed variant that reuses the activity layout. It hides lay_linear_money,
        // writes titleDec into txt_activity_redpacket_dec rather than txt_user_dec, and shows the
        // get panel. Only the back row has a handler here; it dismisses and then calls
        // onBackBtnClick.
        final Dialog dialog = new Dialog(context, R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View packetView = inflater.inflate(R.layout.popu_activity_open_redpacket, null);

        dialog.setContentView(packetView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.alert_dialog);
        dialogWindow.setGravity(Gravity.CENTER);

        View lay_linear_money = packetView.findViewById(R.id.lay_linear_money);
        lay_linear_money.setVisibility(View.GONE);

        final RelativeLayout lay_rela_activity_unget = packetView.findViewById(R.id.lay_rela_activity_unget);
        TextView txt_user_dec = packetView.findViewById(R.id.txt_activity_redpacket_dec);
        txt_user_dec.setText(titleDec);

        final RelativeLayout lay_rela_activity_get = packetView.findViewById(R.id.lay_rela_activity_get);


        lay_rela_activity_unget.setVisibility(View.GONE);
        lay_rela_activity_get.setVisibility(View.VISIBLE);

        //点击返回
        packetView.findViewById(R.id.lay_rela_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if(onOpenRedPacketListener != null)
                {
                    onOpenRedPacketListener.onBackBtnClick();
                }
            }
        });

        dialog.show();
    }

    /**处理卡片相关*/
        public static void showCardPayResult(Context context, int popType,String msg ,final OnPayResultListener onPayResultListener)
        {
            // Dispatches on popType. 0, and any value outside 1 to 4, shows msg in a single-button
            // alert with no action. 1 calls onResultOk without showing any dialog. 2 and 3 show
            // two-button alerts whose DialogUtils.ReshActivity callback forwards to
            // onBalanceInsufficient or onCardunOpened. 4 shows the status dialog. For example,
            // popType 7 falls to the final else, just like 0.
            if(popType == 0)
            {
                DialogUtils.alertDialog(context,"",msg,"确定","",null);
            }else if(popType == 1)
            {

                if(onPayResultListener != null)
                {
                    onPayResultListener.onResultOk();
                }

            }else if(popType == 2)
            {
                DialogUtils.alertDialog(context, "","您的核信一卡通余额不足，请充值后再试","立即充值","取消", new DialogUtils.ReshActivity() {
                    @Override
                    public void reshActivity() {
                        if(onPayResultListener != null)
                        {
                            onPayResultListener.onBalanceInsufficient();
                        }
                    }
                });
            }else if(popType == 3 )
            {
                DialogUtils.alertDialog(context, "","您还未开通核信一卡通，前往开通？","立即开通","取消", new DialogUtils.ReshActivity() {
                    @Override
                    public void reshActivity() {
                        if(onPayResultListener != null)
                        {
                            onPayResultListener.onCardunOpened();
                        }

                    }
                });

            }else if(popType == 4)//审核中
            {
                // Passes a null listener, so the status dialog's close icon only dismisses.
                showaudit(context,null);
            }else{
                DialogUtils.alertDialog(context,"",msg,"确定","",null);
            }
        }



        /**
         * Non-cancelable vote detail popup. Title and content replace the layout defaults only
         * when non-null and non-empty. The back row dismisses, then calls refreshListener if one
         * was given.
         */
        public static void popVoteDialog( final Context context, String title,String content, final RefreshActivity refreshListener)
        {
            View root = LayoutInflater.from(context).inflate(R.layout.item_candidatevotedetail_dialog, null);
            final Dialog mDialog = new Dialog(context, R.style.VoteDialogStyle);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(root);
            mDialog.show();
            TextView mTxt_title =  root.findViewById(R.id.txt_title_name);
            TextView mTxt_content = root.findViewById(R.id.txt_content);
            if(title != null && !title.equals("")) mTxt_title.setText(title);
            if(content != null && !content.equals("")) mTxt_content.setText(content);

            root.findViewById(R.id.lay_rela_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if(refreshListener != null)
                    {
                        refreshListener.refreshActivity();
                    }
                }
            });
        }



        //投票相关

        public static void popNotices(Context context,String popTitle,String url , OnPopNoticListener noticListener)
        {
            // Overload that uses "确定" as the button label.
            popNotices(context, popTitle, url, "确定", noticListener);
        }

        /**
         * Notice popup that shows url in a WebView with an agreement checkbox. The action button
         * starts disabled with the unchecked drawable; checking the box enables it and swaps the
         * drawable, and unchecking reverts both. The exit icon and the action button each destroy
         * the WebView before dismissing, then call onCancleClick or onOkClick.
         */
        public static void popNotices(Context context,String popTitle,String url,String btnTitle,final OnPopNoticListener noticListener )
        {

            Resources resource = context.getResources();
            // Both drawables are loaded once, and the same two instances are reassigned on every
            // checkbox toggle.
            final Drawable checked = resource.getDrawable(R.drawable.hx_vote_notice_btn_1);
            final Drawable notChecked = resource.getDrawable(R.drawable.hx_vote_notice_btn_2);


            View root = LayoutInflater.from(context).inflate(R.layout.item_hx_vote_notice, null);

            TextView txt_pop_name = root.findViewById(R.id.txt_pop_name);
            // A null title keeps the layout's default text; an empty string still replaces it.
            if(popTitle != null)
            {
                txt_pop_name.setText(popTitle);
            }

            ImageView btn_pop_notice_exit = root.findViewById(R.id.btn_pop_notice_exit);
            final TextView btn_pop_vote_title  = root.findViewById(R.id.btn_pop_vote_title);
            btn_pop_vote_title.setText(btnTitle);
            btn_pop_vote_title.setBackground(notChecked);
            // Disabled until the checkbox is ticked, so onOkClick can only fire after
            // cb_pop_vote_title is checked.
            btn_pop_vote_title.setEnabled(false);

            final CheckBox cb_pop_vote_title = root.findViewById(R.id.cb_pop_vote_title);

            final WebView wv_pop_vote_title = root.findViewById(R.id.wv_pop_vote_title);
            wv_pop_vote_title.loadUrl(url);


            final Dialog mDialog = new Dialog( context, R.style.VoteDialogStyle);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(root);
            mDialog.show();



            btn_pop_notice_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WebView is destroyed on every exit path. After destroy() it must not be
                    // used again, so no handler touches it afterwards.
                    wv_pop_vote_title.destroy();
                    mDialog.dismiss();
                    if(noticListener != null)
                    {
                        noticListener.onCancleClick();
                    }
                }
            });

            wv_pop_vote_title.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });

            cb_pop_vote_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked)
                    {
                        btn_pop_vote_title.setBackground(checked);
                        btn_pop_vote_title.setEnabled(true);
                    }else{
                        btn_pop_vote_title.setBackground(notChecked);
                        btn_pop_vote_title.setEnabled(false);
                    }
                }
            });

            btn_pop_vote_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wv_pop_vote_title.destroy();
                    // Unlike the exit icon, this dismiss is guarded by isShowing.
                    if(mDialog.isShowing())mDialog.dismiss();
                    if(noticListener != null)
                    {
                        noticListener.onOkClick();
                    }
                }
            });

        }





    /**
     * 卡片支付相关的一些状态
     */
    public interface OnPayResultListener{
        /**余额不足*/
        void onBalanceInsufficient();
        /**卡片未开通*/
        void onCardunOpened();
        /**
         * Called by showCardPayResult for popType 1, with no dialog shown.
         */
        void onResultOk();
    }

    /**
     * 活动红包的回调
     */
    public interface OnOpenActivityRedPacketListener{
        /**
         * Receives what is needed to finish the open step: the dialog, the running animation, both
         * panels and the money label. It is called on each accepted open tap and, when isTiming is
         * true, once during setup.
         */
        void openActivityRedPacketListener(Dialog dialog,AnimationDrawable animationDrawable ,RelativeLayout lay_rela_activity_unget ,RelativeLayout lay_rela_activity_get,TextView txtGetMoney);
        /**
         * Fired only from showActivityRedPacket1's back row, after the dialog is dismissed.
         */
        void onBackBtnClick();
    }

    /**
     * 从聊天点击领取红包的回调
     */
    public interface OnOpenRedPacketListener{
        /**
         * Called on each accepted open tap, with the still-showing dialog and its started
         * animation.
         */
        void openRedPacketListener(Dialog dialog,AnimationDrawable animationDrawable);
        /**
         * Called from the detail link after the dialog is dismissed.
         */
        void openRedPacketOverListener();
    }
    /**
     * onOkClick follows the action button, which is reachable only once the box is checked;
     * onCancleClick follows the exit icon. Both run after the WebView is destroyed and the dialog
     * dismissed.
     */
    public interface OnPopNoticListener{
        void onOkClick();
        void onCancleClick();
    }

    /**
     * Receives one of the SHARE_ constants above.
     */
    public interface PlatformCallBack{
        void platformCallBack(String platform);
    }

    public interface RefreshInputPwdIndexName{
        void refreshInputPwdIndexName(int index,String index_name);
    }

    /**
     * Receives the password: trimmed, non-empty text from showGroupPwdDialog, or getStrPassword()
     * from the pad dialogs.
     */
    public interface RefreshInputPwd{
        void refreshInputPwd(String pwd);
    }


    public interface RefreshActivity{
        void refreshActivity();
    }
    /**
     * Same shape as RefreshActivity. Because showaudit takes one of each, the close icon and the
     * lay_rela_cancle button can be bound to different listeners.
     */
    public interface RefreshCancleActivity{
        void refreshActivity();
    }
}
