package com.priredor.hexin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.priredor.hexin.R;

import java.util.List;

/**
 * Rows of contacts (user names) to pick from, each with avatar, nick and a check box
 * (adapter_conversation_pick). The screen says whether the check box shows, which rows are
 * checked and what a tap on a row does.
 */
public abstract class ContactCheckAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> contactList;

    public ContactCheckAdapter(Context context, List<String> contactList) {
        this.context = context;
        this.contactList = contactList;
    }

    /** Whether the rows show their check box. */
    protected abstract boolean isCheckShown();

    /** Whether the row of this user is checked. */
    protected abstract boolean isChecked(String username);

    /** The row of this user was tapped. */
    protected abstract void onContactClick(String username);

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_conversation_pick, null);
            holder.mTxt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.mImg_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.mBtn_check = (ImageView) convertView.findViewById(R.id.img_btn_check);
            holder.mLay_rela_item = (RelativeLayout) convertView.findViewById(R.id.lay_rela_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String username = contactList.get(position);
        holder.mBtn_check.setVisibility(isCheckShown() ? View.VISIBLE : View.GONE);
        holder.mBtn_check.setImageResource(isChecked(username)
                ? R.drawable.em_dx_checkbox_on : R.drawable.em_dx_checkbox_off);
        EaseUserUtils.setUserAvatar(context, username, holder.mImg_head);
        EaseUserUtils.setUserNick(username, holder.mTxt_name);
        holder.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactClick(username);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView mImg_head;
        TextView mTxt_name;
        ImageView mBtn_check;
        RelativeLayout mLay_rela_item;
    }
}
