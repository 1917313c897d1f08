/*
 * Shows a share card for a chat message. The layout is chosen by direction, then onSetUpView reads
 * the share_title, share_img and sharetype attributes. Each sharetype from 1 to 5 picks its own
 * colour and bubble scheme, and any other value, including a missing one that reads as 0, falls
 * back to the route scheme. Only type 2 shows the play icon. The logo image comes from Glide for
 * strings containing an http or https scheme, or from a bundled drawable for "poetry_img".
 * handleTextMessage then sets the progress and status views for sent messages, or sends a read ack
 * for unacked one-to-one received messages.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatRowShare extends EaseChatRow {
    private ImageView mImg_play_icon;
    private ImageView mImg_share_logo;
    private ImageView mImg_share_logo_icon;
    private View view_share_div;
    private TextView mTxt_share_title;
    private TextView mTxt_hx;
    /**
     * Its background is replaced by whichever set*Bg method matches the share type and message
     * direction.
     */
    private RelativeLayout bubble;
    public EaseChatRowShare(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Both layouts must define every id looked up in onFindViewById, because the lookups do
        // not check which layout was inflated.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_share : R.layout.ease_row_sent_share, this);
    }

    @Override
    protected void onFindViewById() {
        mTxt_share_title = (TextView) findViewById(R.id.txt_share_title);
        mImg_share_logo = (ImageView) findViewById(R.id.img_share_logo);
        mImg_play_icon = (ImageView) findViewById(R.id.img_play_icon);
        mImg_share_logo_icon = (ImageView) findViewById(R.id.img_share_logo_icon);
        mTxt_hx = (TextView) findViewById(R.id.txt_hx);
        view_share_div = findViewById(R.id.view_share_div);
        bubble = (RelativeLayout) findViewById(R.id.bubble);
    }

    @Override
    public void onSetUpView() {
        // The default is returned when an attribute is absent, so the contains and equals checks
        // below get a non-null string.
        String share_title = message.getStringAttribute("share_title", "");
        String share_img = message.getStringAttribute("share_img", "");
        // Hidden first so that only the type-2 branch below makes it visible.
        mImg_play_icon.setVisibility(View.GONE);
        // The attribute is read again for each test. For example, sharetype 4 fails the tests for
        // 1, 2 and 3 and then calls setShopBg.
        if (message.getIntAttribute("sharetype", 0) == 1) {//路线分享
            //路线  txt_hx txt_share_title  img_share_logo_icon
            setLongMarchBg(message.direct() == EMMessage.Direct.RECEIVE);
        } else if (message.getIntAttribute("sharetype", 0) == 2) {//视频分享
            mImg_play_icon.setVisibility(View.VISIBLE);
            //视频
            setVideoBg(message.direct() == EMMessage.Direct.RECEIVE);
        } else if (message.getIntAttribute("sharetype", 0) == 3) {//诗词分享
            //诗词分享
            setPoetryBg(message.direct() == EMMessage.Direct.RECEIVE);
        } else if (message.getIntAttribute("sharetype", 0) == 4) {//商圈分享
            setShopBg(message.direct() == EMMessage.Direct.RECEIVE);
            //商圈分享
        } else if (message.getIntAttribute("sharetype", 0) == 5) {//星级评选
            //星级评选
            setStarVoteBg(message.direct() == EMMessage.Direct.RECEIVE);
        } else {
            // Covers 0, a missing attribute and any value above 5, and uses the same scheme as
            // type 1.
            setLongMarchBg(message.direct() == EMMessage.Direct.RECEIVE);
        }
        mTxt_share_title.setText(share_title);
        // Uses contains rather than a prefix test, so any string holding either scheme anywhere
        // goes to Glide. The placeholder shows until the load finishes.
        if (share_img.contains("http://") || share_img.contains("https://")) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ease_default_image);
            Glide.with(context).load(share_img).apply(options).into(mImg_share_logo);
        } else {
            // A string that is neither a URL nor "poetry_img" sets no image, so the view keeps
            // whatever it already showed.
            if (share_img.equals("poetry_img")) {
                mImg_share_logo.setImageResource(R.drawable.icon_poem_header);
            }
        }
        handleTextMessage();
    }


    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            // The send callback is registered before the status switch, matching EaseChatRowCMD.
            setMessageSendCallback();
            // CREATE and FAIL show the status view, INPROGRESS shows only the progress bar, and
            // SUCCESS hides both.
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Read acks are sent only for unacked one-to-one messages, and group messages are
            // never acked here. A failed ack is only printed.
            if (!message.isAcked()) {
                if(message.getChatType() == EMMessage.ChatType.Chat){
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }

    /**
     * 路线
     *
     * @param isBool 是否为接收的消息
     */
    private void setLongMarchBg(boolean isBool) {
        // The route and star-vote schemes apply identical settings: a grey divider, dark text,
        // icon_share_logo1 and the normal bubbles.
        view_share_div.setBackgroundColor(Color.parseColor("#8b8b8b"));
        mTxt_hx.setTextColor(getResources().getColor(R.color.black_txt_light));
        mTxt_share_title.setTextColor(getResources().getColor(R.color.black_txt));
        mImg_share_logo_icon.setImageResource(R.drawable.icon_share_logo1);
        if (isBool) {
            // Received messages use ease_chatfrom_bg_normal, and sent ones use the
            // ease_chatfrom_bg_normal1 variant.
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_normal));
        } else {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_normal1));
        }
    }

    /**
     * 视频
     *
     * @param isBool 是否为接收的消息
     */
    private void setVideoBg(boolean isBool) {
        // Video, poetry and shop all use the white divider and text with icon_share_logo. The
        // three differ only in their bubble drawables.
        view_share_div.setBackgroundColor(Color.parseColor("#ffffff"));
        mTxt_hx.setTextColor(getResources().getColor(R.color.white));
        mTxt_share_title.setTextColor(getResources().getColor(R.color.white));
        mImg_share_logo_icon.setImageResource(R.drawable.icon_share_logo);
        if (isBool) {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_share_video_receive));
        } else {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_share_video_send));
        }
    }

    /**
     * 诗词
     *
     * @param isBool 是否为接收的消息
     */
    private void setPoetryBg(boolean isBool) {
        view_share_div.setBackgroundColor(Color.parseColor("#ffffff"));
        mTxt_hx.setTextColor(getResources().getColor(R.color.white));
        mImg_share_logo_icon.setImageResource(R.drawable.icon_share_logo);
        mTxt_share_title.setTextColor(getResources().getColor(R.color.white));
        if (isBool) {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_poem));
        } else {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatsend_bg_poem));
        }
    }

    /**
     * 商圈
     *
     * @param isBool 是否为接收的消息
     */
    private void setShopBg(boolean isBool) {
        view_share_div.setBackgroundColor(Color.parseColor("#ffffff"));
        mTxt_hx.setTextColor(getResources().getColor(R.color.white));
        mTxt_share_title.setTextColor(getResources().getColor(R.color.white));
        mImg_share_logo_icon.setImageResource(R.drawable.icon_share_logo);
        if (isBool) {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_share_shop_receive));
        } else {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_share_shop_send));
        }
    }

    /**
     * 星级评选
     *
     * @param isBool 是否为接收的消息
     */
    private void setStarVoteBg(boolean isBool) {
        // Matches setLongMarchBg step for step, so type 5 looks the same as a route share.
        view_share_div.setBackgroundColor(Color.parseColor("#8b8b8b"));
        mTxt_hx.setTextColor(getResources().getColor(R.color.black_txt_light));
        mTxt_share_title.setTextColor(getResources().getColor(R.color.black_txt));
        mImg_share_logo_icon.setImageResource(R.drawable.icon_share_logo1);
        if (isBool) {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_normal));
        } else {
            bubble.setBackground(getResources().getDrawable(R.drawable.ease_chatfrom_bg_normal1));
        }
    }

}
