/*
 * Stores the current user's details and app settings in one private SharedPreferences file, one
 * key per value. Missing values read as null for strings, 0 for ints, false for the card password
 * flag and true for the sound and vibrate settings. Every write goes through apply, which updates
 * the in-memory copy at once and the file in the background, so a value saved on one screen can be
 * read on the next straight away. Signing out removes only the user keys and leaves the settings.
 */
package com.priredor.hexin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地设置与当前用户信息，保存在应用的 SharedPreferences 中，
 * 一个界面写入的值下一个界面能读到。
 */
public class DemoModel {

    /**
     * Name of the preferences file that holds every value of this class.
     */
    private static final String PREFS = "hexin_model";
    private static final String KEY_USER_ID = "current_user_id";
    private static final String KEY_USER_KEY = "current_user_key";
    private static final String KEY_USER_NICK = "current_user_nick";
    private static final String KEY_USER_AVATAR = "current_user_avatar";
    private static final String KEY_USER_PHONE = "current_user_phone";
    private static final String KEY_USER_PSWD = "current_user_pswd";
    private static final String KEY_CARD_STATUS = "current_user_card_status";
    private static final String KEY_CARD_PWD = "current_user_card_pwd";
    private static final String KEY_HEAD_OFFICE = "head_office_id";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_POETRY_GUIDE = "poetry_guide";
    private static final String KEY_MSG_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_MSG_SOUND = "setting_msg_sound";
    private static final String KEY_MSG_VIBRATE = "setting_msg_vibrate";
    /**
     * Prefix of per-conversation draft keys: the conversation ID is appended to it.
     */
    private static final String KEY_DRAFT = "chat_draft_";

    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        // Uses the application context, so the model does not keep a screen alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    String getString(String key) {
        // Null when the key was never written.
        return preferences.getString(key, null);
    }

    void putString(String key, String value) {
        // Writing null removes the key, as SharedPreferences defines it.
        preferences.edit().putString(key, value).apply();
    }

    public String getCurrentUserID() {
        return getString(KEY_USER_ID);
    }

    public void setCurrentUserID(String id) {
        putString(KEY_USER_ID, id);
    }

    public String getCurrentUserKey() {
        return getString(KEY_USER_KEY);
    }

    public void setCurrentUserKey(String key) {
        putString(KEY_USER_KEY, key);
    }

    public String getCurrentUserNick() {
        return getString(KEY_USER_NICK);
    }

    public void setCurrentUserNick(String nick) {
        putString(KEY_USER_NICK, nick);
    }

    public String getCurrentUserAvatar() {
        return getString(KEY_USER_AVATAR);
    }

    public void setCurrentUserAvatar(String avatar) {
        putString(KEY_USER_AVATAR, avatar);
    }

    public String getCurrentUserPhone() {
        return getString(KEY_USER_PHONE);
    }

    public void setCurrentUserPhone(String phone) {
        putString(KEY_USER_PHONE, phone);
    }

    public void setCurrentUserPswd(String pswd) {
        putString(KEY_USER_PSWD, pswd);
    }

    public int getCurrentUserCardStatus() {
        // 0 means the status has never been written, which lies outside the 1 to 4 values
        // DemoHelper describes.
        return preferences.getInt(KEY_CARD_STATUS, 0);
    }

    public void setCurrentUserCardStatus(int status) {
        preferences.edit().putInt(KEY_CARD_STATUS, status).apply();
    }

    public boolean getCurrentUserIsCardPwd() {
        return preferences.getBoolean(KEY_CARD_PWD, false);
    }

    public void setCurrentUserIsCardPwd(boolean isCardPwd) {
        preferences.edit().putBoolean(KEY_CARD_PWD, isCardPwd).apply();
    }

    public String getHeadOfficeId() {
        return getString(KEY_HEAD_OFFICE);
    }

    public void setHeadOfficeId(String id) {
        putString(KEY_HEAD_OFFICE, id);
    }

    public int getAppVersion() {
        return preferences.getInt(KEY_APP_VERSION, 0);
    }

    public void setAppVersion(int version) {
        preferences.edit().putInt(KEY_APP_VERSION, version).apply();
    }

    public int getPoetryGuide() {
        return preferences.getInt(KEY_POETRY_GUIDE, 0);
    }

    public void setPoetryGuide(int guide) {
        preferences.edit().putInt(KEY_POETRY_GUIDE, guide).apply();
    }

    public String getChatDraft(String conversationId) {
        // Empty text rather than null when the conversation has no draft.
        return preferences.getString(KEY_DRAFT + conversationId, "");
    }

    public void setSettingMsgNotification(boolean on) {
        preferences.edit().putBoolean(KEY_MSG_NOTIFICATION, on).apply();
    }

    public boolean getSettingMsgSound() {
        // On by default until the user turns it off.
        return preferences.getBoolean(KEY_MSG_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        preferences.edit().putBoolean(KEY_MSG_SOUND, on).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_MSG_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        preferences.edit().putBoolean(KEY_MSG_VIBRATE, on).apply();
    }

    /**
     * 退出登录：清除当前用户的会话信息，手机号保留用于下次登录时预填。
     */
    public void clearCurrentUser() {
        // One editor applies all removals together; the app version, poetry guide, message
        // settings and drafts are kept as well as the phone.
        preferences.edit().remove(KEY_USER_ID).remove(KEY_USER_KEY).remove(KEY_USER_NICK)
                .remove(KEY_USER_AVATAR).remove(KEY_USER_PSWD).remove(KEY_CARD_STATUS)
                .remove(KEY_CARD_PWD).remove(KEY_HEAD_OFFICE).apply();
    }
}
