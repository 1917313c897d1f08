/*
 * Builds the whole dialog in code: a vertical root on a rounded white background holds a title,
 * the receiver line from receiverNames, a grey preview of the message and a right-aligned row of
 * two buttons made by button. showSendDialog shows it at 85% of the screen width and returns it,
 * so the caller can also dismiss it. The RefreshActivity callback may be null, and only the send
 * button uses it.
 */
package com.priredor.hexin.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.RadiusUtil;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;

import java.util.List;

/**
 * The second step of forwarding: a dialog naming the chosen receivers and showing what will be
 * sent, with 取消 and 发送. Only 发送 calls back, after the dialog has closed. Receiver ids that
 * start with "group_" are groups and are shown as "群聊 " plus the group id.
 */
public class SendMsgDialog {

    public interface RefreshActivity {
        void reshActivity();
    }

    /**
     * userIds may be null or empty, which leaves the receiver line blank; the message is shown as
     * given and cut to three lines with an ellipsis.
     */
    public static Dialog showSendDialog(Context context, String message, List<String> userIds, final RefreshActivity refreshActivity) {
        final Dialog dialog = new Dialog(context, R.style.alert_dialog);
        int pad = Utils.dipTopx(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, because the 48 dp button row closes off the dialog.
        root.setPadding(pad, pad, pad, 0);
        root.setBackground(new RadiusUtil(Utils.dipTopx(context, 5), false, Color.WHITE));

        TextView title = new TextView(context);
        title.setText("发送给：");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        TextView receivers = new TextView(context);
        // Fixed resource ids let these views be found with dialog.findViewById after the dialog is
        // shown.
        receivers.setId(R.id.txt_receivers);
        receivers.setText(receiverNames(userIds));
        receivers.setTextColor(0xFF333333);
        receivers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        receivers.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(receivers);

        TextView preview = new TextView(context);
        preview.setId(R.id.txt_send_preview);
        preview.setText(message);
        preview.setTextColor(0xFF666666);
        preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        preview.setMaxLines(3);
        preview.setEllipsize(TextUtils.TruncateAt.END);
        preview.setBackgroundColor(0xFFF2F2F2);
        preview.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // END gravity packs the buttons to the right, with 取消 before 发送 because they are added in
        // that order.
        buttons.setGravity(Gravity.END);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipTopx(context, 48));
        root.addView(buttons, buttonsParams);

        TextView cancel = button(context, "取消", 0xFF666666, pad);
        cancel.setId(R.id.btn_send_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView send = button(context, "发送", context.getResources().getColor(R.color.top_color), pad);
        send.setId(R.id.btn_send_ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and then the callback runs; 取消, back and a tap
                // outside never reach the callback.
                dialog.dismiss();
                if (refreshActivity != null) {
                    refreshActivity.reshActivity();
                }
            }
        });
        buttons.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.setContentView(root);
        // 85% of the screen width: a 1080 px screen gives 918 px, and the height wraps the
        // content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    private static String receiverNames(List<String> userIds) {
        StringBuilder sb = new StringBuilder();
        if (userIds != null) {
            for (String id : userIds) {
                // The separator goes before every id but the first: ["a", "group_7"] gives "a、群聊
                // 7".
                if (sb.length() > 0) {
                    sb.append("、");
                }
                // Only the prefix is cut, so "group_abc" is shown as "群聊 abc".
                if (id.startsWith("group_")) {
                    sb.append("群聊 ").append(id.substring("group_".length()));
                } else {
                    sb.append(id);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Gives both buttons the same look: 16 sp centred text with side padding only, while the 48 dp
     * row sets their height through match_parent.
     */
    private static TextView button(Context context, String text, int color, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, 0, pad, 0);
        return button;
    }
}
