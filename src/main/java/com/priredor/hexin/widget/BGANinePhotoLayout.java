package com.priredor.hexin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priredor.hexin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine photos of a post in a grid: one photo alone is shown larger (two thirds of the
 * width), four go in two columns, any other number in three columns. Each photo is a square
 * loaded with Glide; a tap goes to the Delegate with the tapped photo and the whole list.
 */
public class BGANinePhotoLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int SPACING_DP = 4;

    private final ArrayList<String> mData = new ArrayList<>();
    private final List<ImageView> mImageViews = new ArrayList<>();
    private final RequestOptions mOptions = new RequestOptions()
            .placeholder(R.mipmap.bga_pp_ic_holder_light)
            .error(R.mipmap.bga_pp_ic_holder_light)
            .centerCrop();
    private final int mSpacing;
    private int mOtherWhiteSpacing;
    private Delegate mDelegate;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (SPACING_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Horizontal space in pixels that is not the layout's, used to size the photos when the
     * parent does not give the layout a width: the photos then share the screen width minus this.
     */
    public void setOtherWhiteSpacing(int otherWhiteSpacing) {
        mOtherWhiteSpacing = otherWhiteSpacing;
        requestLayout();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Shows these photo URLs (the first nine); null or empty shows none.
     */
    public void setData(ArrayList<String> photos) {
        mData.clear();
        if (photos != null) {
            mData.addAll(photos.subList(0, Math.min(photos.size(), MAX_COUNT)));
        }
        while (mImageViews.size() < mData.size()) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = mImageViews.size();
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null && position < mData.size()) {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position,
                                mData.get(position), new ArrayList<>(mData));
                    }
                }
            });
            mImageViews.add(imageView);
            addView(imageView);
        }
        for (int i = 0; i < mImageViews.size(); i++) {
            ImageView imageView = mImageViews.get(i);
            if (i < mData.size()) {
                imageView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(mData.get(i)).apply(mOptions).into(imageView);
            } else {
                imageView.setVisibility(GONE);
                imageView.setImageDrawable(null);
            }
        }
        requestLayout();
    }

    private int getColumns() {
        int count = mData.size();
        if (count == 1) {
            return 1;
        }
        if (count == 2 || count == 4) {
            return 2;
        }
        return 3;
    }

    /** Side of one photo for the given width of the layout. */
    private int getItemSize(int width) {
        int count = mData.size();
        // Photos are always sized as in a three-column row, except a single photo.
        int third = (width - 2 * mSpacing) / 3;
        if (count == 1) {
            return width * 2 / 3;
        }
        return Math.max(0, third);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels - mOtherWhiteSpacing;
        }
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int count = mData.size();
        if (count == 0) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        int itemSize = getItemSize(contentWidth);
        int columns = getColumns();
        int rows = (count + columns - 1) / columns;
        int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            mImageViews.get(i).measure(itemSpec, itemSpec);
        }
        int height = rows * itemSize + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom();
        int measuredWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? columns * itemSize + (columns - 1) * mSpacing + getPaddingLeft() + getPaddingRight()
                : width;
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = mData.size();
        if (count == 0) {
            return;
        }
        int columns = getColumns();
        for (int i = 0; i < count; i++) {
            ImageView child = mImageViews.get(i);
            int size = child.getMeasuredWidth();
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (size + mSpacing);
            int top = getPaddingTop() + row * (size + mSpacing);
            child.layout(left, top, left + size, top + size);
        }
    }

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }
}
