/* Small replacement of the EaseUI kit class EaseUserUtils: shows a user's avatar and nick from the EaseUI profile map. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** The known profile of the user, or null. */
    public static EaseUser getUserInfo(String username) {
        return EaseUI.getInstance().getUserInfo(username);
    }

    /** Loads the user's avatar URL into the view; the default avatar when none is known. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        String avatar = user == null ? null : user.getAvatar();
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(R.drawable.ease_default_avatar);
            return;
        }
        Glide.with(context).load(avatar)
                .apply(new RequestOptions().placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar))
                .into(imageView);
    }

    /** Shows the user's nick, or the user name itself when no profile is known. */
    public static void setUserNick(String username, TextView textView) {
        if (textView == null) {
            return;
        }
        EaseUser user = getUserInfo(username);
        textView.setText(user != null ? user.getNick() : username);
    }

    /** The nick to show for a user name. */
    public static String getUserNick(String username) {
        EaseUser user = getUserInfo(username);
        return user != null ? user.getNick() : username;
    }
}
