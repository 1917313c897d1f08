/*
 * Activity that handles WeChat callbacks through the inherited WXCallbackActivity behaviour.
 */
package com.priredor.hexin.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
