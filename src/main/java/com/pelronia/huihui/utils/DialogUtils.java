/*
 * Static helpers that build and show dialogs and popups with callback interfaces. showActionSheet
 * shows a bottom sheet through SheetAdapter. The popDialog overloads all end in one centred list
 * dialog, which uses BrandSearchAdapter for single or multiple choice. The alertDialog overloads
 * resolve string ids and decide whether to show the negative button, then all reach the
 * eight-argument version that inflates ep_alert_dialog. Other helpers open the phone dialer, show
 * a system AlertDialog, a two-button back dialog, or a PopupWindowList anchored to a view.
 */
package com.pelronia.huihui.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronia.huihui.R;
import com.pelronia.huihui.popView.PopupWindowList;

import java.util.List;

/*******************************************************************************
 * Dialog加载类
 ******************************************************************************/
public class DialogUtils {
    /**
     * One-method callback that the alert dialogs call when the positive button is pressed.
     */
    public interface ReshActivity {
        void reshActivity();
    }
    /**
     * Callback with separate hooks for the positive (okActivity) and negative (cancleActivity)
     * buttons of the eight-argument alertDialog.
     */
    public interface RefreshActivity {
        void okActivity();
        void cancleActivity();
    }
    /**
     * 从底部弹出ActionSheet (简易备注式)
     */
    public static void showActionSheet(Context context, String[] sheetTitle, ItemCall onItemCall) {
        // Passes null for the small titles, so SheetAdapter hides the secondary text on every row.
        showActionSheet(context,sheetTitle,null,onItemCall);
    }
    /*
    *   smallsheetTitle 弹窗小字
    * */
    public static void showActionSheet(Context context, String[] sheetTitle, String[] smallsheetTitle, ItemCall onItemCall) {
        final Dialog dialog = new Dialog(context,
                R.style.bottom_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_select_sheet,
                null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog);
        // Gravity.BOTTOM anchors the dialog window to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        ListView listView = (ListView) view.findViewById(R.id.list_sheet);
        // The adapter receives the dialog so that a row click can dismiss it before reporting the
        // choice.
        listView.setAdapter(new SheetAdapter(context, sheetTitle,smallsheetTitle, onItemCall, dialog));
        view.findViewById(R.id.txt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 从中间弹出
     *
     * @param context               上下文
     * @param items                 选项数组
     * @param dialogTitle           标题
     * @param titleTextColor        标题文字颜色
     * @param titleBackColor        标题背景色
     * @param multiSelect           是否是多选框
     * @param selectItems           多选已选择的item
     * @param itemCall              选择回调
     */
    public static void popDialog(Context context, String[] items, String dialogTitle, int titleTextColor, int titleBackColor, boolean multiSelect, final List<String> selectItems, final ItemCall itemCall) {
        final Dialog dialog = new Dialog(context,
                R.style.list_dialog);
        dialog.setContentView(R.layout.pop_list_dialog);
        // A multi-select dialog cannot be closed by an outside touch or the back key. That leaves
        // the OK button as its way to close and report.
        dialog.setCanceledOnTouchOutside(!multiSelect);
        dialog.setCancelable(!multiSelect);
        final TextView mTxt_btn_multi_ok = (TextView) dialog.findViewById(R.id.txt_btn_multi_ok);
        TextView mTxt_title = (TextView) dialog.findViewById(R.id.txt_title);
        View view_title_div = dialog.findViewById(R.id.view_title_div);
        // A null or empty title hides both the title text and its divider.
        if (dialogTitle != null && !dialogTitle.equals("")) {
            mTxt_title.setVisibility(View.VISIBLE);
            view_title_div.setVisibility(View.VISIBLE);
            mTxt_title.setText(dialogTitle);
            mTxt_title.setTextColor(titleTextColor);
            // The title gets only top corners rounded, matching the top edge of the dialog.
            RadiusUtil radiusUtil = new RadiusUtil(Utils.dipTopx(context, 3), Utils.dipTopx(context, 3), 0, 0, false, titleBackColor);
            mTxt_title.setBackgroundDrawable(radiusUtil);
        } else {
            mTxt_title.setVisibility(View.GONE);
            view_title_div.setVisibility(View.GONE);
        }
        // Height for exactly five rows: five times Utils.dipTopx(context, 50).
        final int listViewMaxH = Utils.dipTopx(context, 50) * 5;
        final BrandSearchAdapter adapter = new BrandSearchAdapter(context, items, multiSelect);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_brand_search);
        listView.setAdapter(adapter);
        // With five or fewer items the ListView keeps its layout height. Only longer lists are
        // capped, so they scroll.
        if (items.length > 5) {//多于5个，ListView显示高度设定
            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewMaxH));
        }
        if (multiSelect) {
            // In multi-select the adapter and this method share the same selectItems list. The
            // caller must pass a non-null list, because the adapter calls contains on it while
            // drawing.
            adapter.setSelectItem(selectItems);
            mTxt_btn_multi_ok.setVisibility(View.VISIBLE);
            mTxt_btn_multi_ok.setTextColor(titleTextColor);
            RadiusUtil radiusUtil = new RadiusUtil(Utils.dipTopx(context, 3), Utils.dipTopx(context, 3), Utils.dipTopx(context, 3), Utils.dipTopx(context, 3), false, titleBackColor);
            mTxt_btn_multi_ok.setBackgroundDrawable(radiusUtil);
        } else {
            mTxt_btn_multi_ok.setVisibility(View.GONE);
        }
        mTxt_btn_multi_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected items with commas and drops the trailing one. For example
                // ["A","B"] gives "A,B," and then "A,B". An empty selection sends "". The index
                // passed is always 0.
                StringBuffer buffer = new StringBuffer();
                for (String ites : selectItems) {
                    buffer.append(ites + ",");
                }
                if (buffer.length() > 0) {
                    itemCall.onIndexCall(0, buffer.substring(0, buffer.length() - 1));
                } else {
                    itemCall.onIndexCall(0, "");
                }
                dialog.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped item in the caller's own selectItems list and redraws the
                // checkboxes. The dialog stays open until OK is pressed.
                if (multiSelect) {
                    String s = items[position];
                    if (selectItems.contains(s)) {
                        selectItems.remove(s);
                    } else {
                        selectItems.add(s);
                    }
                    adapter.setSelectItem(selectItems);
                } else {
                    // Single choice reports the position and its text, then closes immediately.
                    itemCall.onIndexCall(position, items[position]);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    /**
     * 从中间弹出 默认标题文字颜色为黑色，带标题 默认标题背景色为白色
     */
    public static void popDialog(Context context, String dialogTitle, String[] items, ItemCall itemCall) {
        // Default colours are dark grey text on a white title background.
        popDialog(context, items, dialogTitle,  Color.parseColor("#262626"), Color.parseColor("#ffffff"),itemCall);
    }
    // 从中间弹出 带标题
    public static void popDialog(Context context, String[] items, String dialogTitle, int titleTextColor, int titleBackColor,ItemCall itemCall) {
        // Single choice with a null selection list. That is safe here because the OK button is
        // hidden when multiSelect is false.
        popDialog(context, items, dialogTitle, titleTextColor, titleBackColor, false, null,itemCall);
    }

    /**
     * 系统默认的AlertDialog样式
     */
    public static void AlertDialogUtil(Context context, String message, final ReshActivity reshActivity) {
        // Uses the platform AlertDialog instead of the custom layout. The negative button has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);// 创建对话框
        builder.setTitle("提示：").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                reshActivity.reshActivity();
            }
        }).setNegativeButton("取消", null);
        // Stops the back key from dismissing the dialog, so only the two buttons close it.
        builder.setCancelable(false); // 不可取消
        builder.create();
        builder.show();
    }
    public static void CallDialog(Context context, String tel) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK allows starting the dialer from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Dialog alertDialog(Context context, String titleStr, int msgStrId, int pbStrId, int nbStrId, ReshActivity reshActivity) {
        String message = getString(context, msgStrId);
        // A resource id of 0 means no button text. An empty string is passed on, so the layout's
        // own text stays (positive) or the negative button is hidden.
        String pbText = pbStrId == 0 ? "" : getString(context, pbStrId);
        String nbText = nbStrId == 0 ? "" : getString(context, nbStrId);
        Dialog dialog = alertDialog(context, titleStr, message, pbText, nbText, reshActivity);
        return dialog;
    }

    private static String getString(Context context, int strId) {
        return context.getResources().getString(strId);
    }

    public static Dialog alertDialog(Context context, String titleStr, String message, String pbText, String nbText, ReshActivity reshActivity) {
        Dialog dialog;
        // The negative button is shown only when its text is non-empty.
        if (nbText != null && !nbText.equals("")) {
            dialog = alertDialog(context, titleStr, message, pbText, nbText, true, reshActivity);
        } else {
            dialog = alertDialog(context, titleStr, message, pbText, nbText, false, reshActivity);
        }
        return dialog;
    }

    /**
     * Two-button form without a title. Both buttons report through refreshActivity.
     */
    public static Dialog alertDialog(Context context, String message, String pbText, String nbText, RefreshActivity refreshActivity) {
        return alertDialog(context, null, message, pbText, nbText, true, null, refreshActivity);
    }

    public static Dialog alertDialog(Context context, String message, String pbText, RefreshActivity refreshActivity) {

        // One-button form. isNB is false, so the negative button and its divider are hidden.
        return alertDialog(context, null, message, pbText, "", false, null, refreshActivity);
    }

    /**
     * 另一种形式的AlertDialog
     */
    @Deprecated
    public static Dialog alertDialog(Context context, String titleStr, String message, String pbText, String nbText, boolean isNB, final ReshActivity reshActivity) {
        // Forwards with no RefreshActivity, so only reshActivity hears the positive button.
        return alertDialog(context, titleStr, message, pbText, nbText, isNB, reshActivity, null);

    }

    @Deprecated
    public static Dialog alertDialog(Context context, String titleStr, String message, String pbText, String nbText, boolean isNB, final ReshActivity reshActivity, final RefreshActivity refreshActivity) {
        View view = LayoutInflater.from(context).inflate(R.layout.ep_alert_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(view);
        TextView txt_message = view.findViewById(R.id.message);
        txt_message.setText(message);
        TextView txtTitle = view.findViewById(R.id.title);
        if (titleStr != null && !titleStr.equals("")) {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(titleStr);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
        // An empty pbText leaves the layout's default positive label in place.
        if (!TextUtils.isEmpty(pbText)) {
            positiveButton.setText(pbText);
        }
        if (nbText != null && !nbText.equals("")) {
            negativeButton.setText(nbText);
        }
        View view_div = view.findViewById(R.id.view_div);

        // isNB alone decides whether the negative button shows; the nbText check above only sets
        // its label.
        if (!isNB) {
            negativeButton.setVisibility(View.GONE);
            view_div.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callbacks, so a callback that opens another dialog does so
                // after this one is gone. Both callbacks fire if both are non-null.
                dialog.dismiss();
                if (reshActivity != null) {
                    reshActivity.reshActivity();
                }
                if (refreshActivity != null) {
                    refreshActivity.okActivity();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only RefreshActivity hears the negative button; ReshActivity has no cancel hook.
                dialog.dismiss();
                if (refreshActivity != null) {
                    refreshActivity.cancleActivity();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static void backDialog(Context ctx, String dstr, final ReshActivity reshActivity) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.ep_alert_dialog1, null);
        final Dialog dialog = new Dialog(ctx, R.style.alert_dialog);
        dialog.setContentView(view);
        TextView txt_message = (TextView) view.findViewById(R.id.message);
        txt_message.setText(dstr);
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // reshActivity must not be null; unlike alertDialog, there is no null check here.
                reshActivity.reshActivity();
            }
        });
        view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports the chosen position and text; the multi-select OK button passes 0 and the joined
     * text.
     */
    public interface ItemCall {
        void onIndexCall(int index, String value);
    }

    /**
     * Bottom-sheet rows: one main title and an optional small title per entry, and each row closes
     * the dialog when clicked.
     */
    private static class SheetAdapter extends BaseAdapter {

        private Context context;
        private String[] sheetTitle;
        private ItemCall onItemCall;
        private Dialog dialog;
        private int mWidth;
        private String[] smallsheetTitle;

        private SheetAdapter(Context context, String[] sheetTitle, String[] smallsheetTitle, ItemCall itemCall, Dialog dialog) {
            this.context = context;
            this.sheetTitle = sheetTitle;
            this.onItemCall = itemCall;
            this.dialog = dialog;
            mWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.smallsheetTitle = smallsheetTitle;
        }

        @Override
        public int getCount() {
            return sheetTitle.length;
        }

        @Override
        public Object getItem(int position) {
            return sheetTitle[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            // Inflates a new row each time and ignores the recycled view. That keeps the per-row
            // click listener tied to this position.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sheet_item, null);
            TextView txt_small_sheet_item = (TextView) view.findViewById(R.id.txt_small_sheet_item);
            if (smallsheetTitle != null) {
                txt_small_sheet_item.setVisibility(View.VISIBLE);
                txt_small_sheet_item.setText(smallsheetTitle[position]);
            } else {
                txt_small_sheet_item.setVisibility(View.GONE);
            }
            TextView textView = (TextView) view.findViewById(R.id.txt_sheet_item);
            textView.setText(sheetTitle[position]);
            view.findViewById(R.id.lay_linear_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the sheet first, then reports the clicked title and its position.
                    dialog.dismiss();
                    onItemCall.onIndexCall(position, sheetTitle[position]);
                }
            });
            return view;
        }
    }

    /**
     * Rows for popDialog. In multi-select a checkbox image is shown and set from whether the row's
     * text is in the selection list. Otherwise the text is centred and the image is hidden.
     */
    private static class BrandSearchAdapter extends BaseAdapter {
        private Context context;
        private String[] string;
        private boolean multiSelect;
        private List<String> selectIndex;

        public BrandSearchAdapter(Context context, String[] string, boolean multiSelect) {
            this.string = string;
            this.context = context;
            this.multiSelect = multiSelect;
        }

        /**
         * Stores the list by reference, so popDialog's later edits to the same list show up after
         * notifyDataSetChanged.
         */
        public void setSelectItem(List<String> selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }

        public List<String> getSelectItem() {
            return selectIndex;
        }

        @Override
        public int getCount() {
            return string.length;
        }

        @Override
        public Object getItem(int position) {
            return string[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles views through a ViewHolder kept in the tag. Every branch sets the image's
            // visibility and gravity, so a reused row shows nothing left over from another
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sheet_item, null);
                holder.textView = convertView.findViewById(R.id.txt_sheet_item);
                holder.img_select = convertView.findViewById(R.id.img_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String s = string[position];
            if (multiSelect) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                // Matches by string value, so two identical item texts are checked or unchecked
                // together.
                if (selectIndex.contains(s)) {
                    holder.img_select.setImageResource(R.drawable.em_dx_checkbox_on);
                } else {
                    holder.img_select.setImageResource(R.drawable.em_dx_checkbox_off);
                }
            } else {
                holder.textView.setGravity(Gravity.CENTER);
                holder.img_select.setVisibility(View.GONE);
            }
            holder.textView.setText(s);
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView textView;
        ImageView img_select;
    }

    /**
     * Not held across calls. Each call creates its own popup with the current anchor's context.
     */
    public static void showPopWindows(View view, final List<String> dataList, final OnPopItemClickListener popItemClickListener) {
        final PopupWindowList popupWindowList = new PopupWindowList(view.getContext());
        popupWindowList.setAnchorView(view);
        popupWindowList.setItemData(dataList);
        // The popup height is Utils.dipTopx(context, 40) times the number of items, one 40-unit
        // row per entry.
        popupWindowList.setPopupWindowHeight(Utils.dipTopx(view.getContext(), 40) * dataList.size());
        popupWindowList.setModal(true);
        popupWindowList.show();
        popupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed; the popup still hides on click.
                if (popItemClickListener != null) {
                    popItemClickListener.onPopItemClick(dataList.get(position), position);
                }
                popupWindowList.hide();
            }
        });
    }
    public interface OnPopItemClickListener {
        void onPopItemClick(String content, int position);
    }
}
