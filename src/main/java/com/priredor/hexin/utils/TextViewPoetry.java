/*
 * A TextView that, in each of its three constructors, loads a bundled TrueType font from assets
 * and adds extra line spacing. Views inflated from XML and views created in code therefore look
 * the same.
 */
package com.priredor.hexin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;

@SuppressLint("AppCompatCustomView")
public class TextViewPoetry extends TextView {

    public TextViewPoetry(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextViewPoetry(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextViewPoetry(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        // createFromAsset runs for every instance and throws if the asset is missing, so the path
        // must match the file under assets.
        Typeface typeface =Typeface.createFromAsset(context.getAssets(),"font/FZKTJW.TTF");
        this.setTypeface(typeface);
        // The first argument adds Utils.dipTopx(context, 5) pixels between lines, while the 1.0
        // multiplier leaves the base line height unchanged.
        this.setLineSpacing(Utils.dipTopx(context, 5), 1.0f);
    }
}
