/* Small replacement of the EaseUI kit class EaseSmileUtils: turns registered emoji codes in a text into image spans. */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EaseSmileUtils {

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /** Emoji code (e.g. "[):]") -> drawable resource. Empty until the app registers emojis. */
    private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<Pattern, Integer>();

    /** Registers an inline emoji: each occurrence of code is drawn with the drawable. */
    public static synchronized void addPattern(String code, int resId) {
        emoticons.put(Pattern.compile(Pattern.quote(code)), resId);
    }

    /** Replaces the registered emoji codes in the spannable; true if anything was replaced. */
    public static synchronized boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    /** The text as a Spannable with emoji codes drawn as images (null text gives an empty one). */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /** True when the text contains a registered emoji code. */
    public static synchronized boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        for (Pattern p : emoticons.keySet()) {
            if (p.matcher(key).find()) {
                return true;
            }
        }
        return false;
    }
}
