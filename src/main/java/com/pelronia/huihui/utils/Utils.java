package com.pelronia.huihui.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formatting, checking and device helpers shared by the screens. Timestamps handed in and out as
 * strings are in seconds, as the server sends them.
 */
public class Utils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    // ------------------------------------------------------------------ numbers

    /**
     * Formats value with a DecimalFormat pattern, e.g. floatToStr(1234.5f, ",##0.00") gives
     * "1,234.50".
     */
    public static String floatToStr(float value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * Two decimals, e.g. 3f gives "3.00".
     */
    public static String floatToStr(float value) {
        return floatToStr(value, "0.00");
    }

    /**
     * Formats value with a DecimalFormat pattern, e.g. longToStr(5, "00") gives "05".
     */
    public static String longToStr(long value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * dp to whole pixels for the context's screen, rounded to the nearest pixel.
     */
    public static int dipTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // ------------------------------------------------------------------ dates

    /**
     * Seconds timestamp (as a string) to a date in pattern. A value that is not a number is given
     * back unchanged.
     */
    public static String DateFormat(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            long time = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Seconds timestamp as month and day, e.g. "03月05"; callers add the "日".
     */
    public static String DateFormat(String seconds) {
        return DateFormat(seconds, "MM月dd");
    }

    /**
     * The seconds timestamp of now plus the given number of days.
     */
    public static String getTimestampDayafter(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return String.valueOf(calendar.getTimeInMillis() / 1000L);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A date text in pattern to its seconds timestamp, e.g. ("2019-01-01 12:00", "yyyy-MM-dd
     * HH:mm"). A text that does not match gives "0".
     */
    public static String Time2Timestamp(String date, String pattern) {
        try {
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return String.valueOf(d.getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * How long ago a seconds timestamp was, for lists: "刚刚" under a minute, "N分钟前" under an
     * hour, "N小时前" under a day, "昨天 HH:mm" for the day before, "MM-dd HH:mm" this year and
     * "yyyy-MM-dd" before that. A time in the future shows as "MM-dd HH:mm" / "yyyy-MM-dd". A value
     * that is not a number is given back unchanged.
     */
    public static String getEndDayStr1(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(seconds.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return seconds;
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            if (diff < 24 * 60 * 60 * 1000L) {
                return diff / (60 * 60 * 1000L) + "小时前";
            }
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        if (then.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    // ------------------------------------------------------------------ checks

    /**
     * Mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean checkMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Resident ID number: 15 digits with a valid birth date, or 18 characters with a valid birth
     * date and the ISO 7064 check character (X in either case).
     */
    public static boolean checkIDCard(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim();
        if (ID_15.matcher(id).matches()) {
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!ID_18.matcher(id).matches()) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ actions

    /**
     * Opens the dialer with tel filled in; the user places the call.
     */
    public static void makeCall(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ device

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device id, or "" without READ_PHONE_STATE or when the system gives none.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getDeviceIMEI(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The subscriber id, or null without READ_PHONE_STATE, without a SIM or when the system gives
     * none.
     */
    @SuppressWarnings("MissingPermission")
    public static String getDeviceIMSI(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean hasPhoneStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or "02:00:00:00:00:00" when
     * the system hides it.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * The WebView's default user agent, or the http.agent system property when no WebView is
     * available.
     */
    public static String getDeviceUserAgent(Context context) {
        try {
            String ua = WebSettings.getDefaultUserAgent(context);
            if (!TextUtils.isEmpty(ua)) {
                return ua;
            }
        } catch (RuntimeException e) {
            // no WebView provider on this device
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; "" for null or empty text.
     */
    public static String md5Sign(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
