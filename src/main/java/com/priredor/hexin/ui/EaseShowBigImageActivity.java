/*
 * Shows a full-size image from the "imgurl" extra; a tap closes the screen and a long press looks
 * for a QR code in the image. onCreate starts a background thread that copies the server contact
 * list into usernames; both that thread and the reader lock on the list. Whether a QR code is
 * found or not, an action sheet offers saving the picture. A decoded code adds a second option
 * that routes the text to a user profile, a group detail or a generic result screen.
 */
package com.priredor.hexin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ImgUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.hyphenate.easeui.widget.photoview.PhotoViewAttacher;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.R;
import com.priredor.hexin.zxing.ZQRCodeDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * download and show original image
 * 
 */
public class EaseShowBigImageActivity extends EaseBaseActivity {
	private Context context;
	/**
	 * Written by the contact-loading thread and read when opening a scanned user's profile; every
	 * access holds the lock on this list.
	 */
	List<String> usernames = new ArrayList<>();
	private String imgUrl;
	private EasePhotoView image;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ease_activity_show_big_image);
		getUsersFromServer();
		// Must be set before initView, because Glide and the dialogs use context.
		this.context = this;
		initView();
	}

	private void initView() {
		image=(EasePhotoView)findViewById(R.id.image);
		imgUrl = getIntent().getStringExtra("imgurl");
		// Without the extra nothing is loaded and the view stays empty.
		if(imgUrl != null){
			Glide.with(context).load(imgUrl).apply(new RequestOptions().placeholder(R.drawable.ease_default_avatar)).into(image);
		}
		image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
		image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Only a BitmapDrawable yields a bitmap to scan. Returning false leaves the long
				// press unconsumed.
				if (!(image.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap bitmap =((BitmapDrawable)image.getDrawable()).getBitmap();
				// Both outcomes open the sheet; a failure passes null, so only the save option is
				// offered.
				ZQRCodeDecoder.decodeQRCode(bitmap, new ZQRCodeDecoder.Delegate() {
					@Override
					public void onDecodeQRCodeSuccess(String result) {
						popWindow(result, bitmap);
					}

					@Override
					public void onDecodeQRCodeFailure() {
						popWindow(null,bitmap);
					}
				});
				return true;
			}
		});
	}

	private void popWindow(final String rawResult, final Bitmap bitmap) {
		String[] items;
		// The array has two slots when text was decoded and one otherwise, so index 1 can only be
		// chosen when rawResult is non-null.
		if (rawResult != null) {
			items = new String[2];
		} else {
			items = new String[1];
		}
		if (rawResult != null) {
			items[0] = "保存图片";
			items[1] = "识别二维码";
		} else {
			items[0] = "保存图片";
		}
		DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
			@Override
			public void onIndexCall(int index, String showString) {
				if (index == 0) {
					// Saves into the DCIM public directory, and the toast reports the boolean
					// result.
					boolean isSaves = ImgUtils.saveImageToGallery(context, bitmap, Environment.DIRECTORY_DCIM);
					if (isSaves) {
						ToastUtil.showToast(context, "成功保存到相册");
					} else {
						ToastUtil.showToast(context, "保存失败");
					}
				} else if (index == 1) {
					String result = rawResult;
					try {
						// "phone" is checked before "group_id". For both, only the text after the
						// last '&' is parsed as JSON, e.g. "x&{...}" parses just "{...}".
						if (result.contains("phone")) {
							String result2 = result.substring(
									result.lastIndexOf("&") + 1);
							JSONObject jsonObject = new JSONObject(result2);
							String userId = jsonObject.optString("phone");
							Intent intent = new Intent(context,
									UserProfileActivity.class);
							intent.putExtra("username", userId);
							intent.putExtra("fromtype", 1);
							boolean isFriend;
							// Locks on the list because the loading thread may be replacing its
							// contents at the same time.
							synchronized (usernames) {
								isFriend = usernames.contains(userId);
							}
							intent.putExtra("isfriend", isFriend);
							startActivity(intent);
						} else if (result.contains("group_id")) {
							String result2 = result.substring(
									result.lastIndexOf("&") + 1);
							JSONObject jsonObject2 = new JSONObject(result2);
							Intent intent2 = new Intent(context,
									ScanGroupDetailActivity.class);
							intent2.putExtra("group_id",
									jsonObject2.optString("group_id"));
							intent2.putExtra("owner",
									jsonObject2.optString("owner"));
							intent2.putExtra("group_name",
									jsonObject2.optString("group_name"));
							intent2.putExtra("group_dec",
									jsonObject2.optString("group_dec"));
							intent2.putExtra("group_member_num",
									jsonObject2.optString("group_member_num"));
							startActivity(intent2);
						} else {
							Intent intent = new Intent(context, ScanResultActivity.class);
							intent.putExtra("result", result);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The server call blocks, so it runs on its own thread. A null result or an exception leaves
	 * the list as it was, which is empty if loading never succeeded.
	 */
	private void getUsersFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<String> usernames_temp = EMClient.getInstance()
							.contactManager().getAllContactsFromServer();
					if (usernames_temp != null) {
						synchronized (usernames) {
							usernames.clear();
							usernames.addAll(usernames_temp);
						}
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
