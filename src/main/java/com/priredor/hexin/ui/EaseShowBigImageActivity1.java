/*
 * Builds a list of image sources from the intent, then shows them in a ViewPager with a position
 * label. Each bean becomes one string, its existing local file or its URL, so the pager and the
 * label only deal with strings. The pager makes one ImageView per page and Glide loads the string
 * into it. Both the page change listener and the start position feed showIndicator.
 */
package com.priredor.hexin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.BigImgBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-size image viewer for several pictures. Extras: "imgpaths" (Serializable List<BigImgBean>)
 * with "position" (the picture to open on), or "imgpath" (one local path or URL). A bean's local
 * file is shown when it exists, else its URL. A tap closes the viewer.
 */
public class EaseShowBigImageActivity1 extends BaseActivity {

    /**
     * Local paths or URLs in page order; empty when neither extra is given, which leaves the pager
     * with no pages and the label hidden.
     */
    private List<String> mImages = new ArrayList<>();
    private TextView mTxt_indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image1);
        List<BigImgBean> beans = (List<BigImgBean>) getIntent().getSerializableExtra("imgpaths");
        if (beans != null) {
            for (BigImgBean bean : beans) {
                mImages.add(imageOf(bean));
            }
        } else {
            String imgPath = getIntent().getStringExtra("imgpath");
            if (imgPath != null) {
                mImages.add(imgPath);
            }
        }
        int position = getIntent().getIntExtra("position", 0);
        // A start position out of range falls back to the first picture: with 3 images, position 5
        // opens image 1.
        if (position < 0 || position >= mImages.size()) {
            position = 0;
        }

        mTxt_indicator = (TextView) findViewById(R.id.txt_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new BigImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        // Setting page 0 on a new pager selects no new page, so the listener may not fire; the
        // label is set directly here.
        showIndicator(position);
    }

    private String imageOf(BigImgBean bean) {
        String path = bean.getPath();
        // A path that is null, empty or no longer on disk falls back to the URL, so a deleted
        // local copy is loaded from the network.
        if (path != null && !path.equals("") && new File(path).exists()) {
            return path;
        }
        return bean.getUrl();
    }

    /**
     * The "1/3" label is only shown when there is more than one picture.
     */
    private void showIndicator(int position) {
        if (mImages.size() > 1) {
            mTxt_indicator.setVisibility(View.VISIBLE);
            mTxt_indicator.setText((position + 1) + "/" + mImages.size());
        } else {
            mTxt_indicator.setVisibility(View.GONE);
        }
    }

    private class BigImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so comparing
            // identities is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The placeholder shows while Glide loads the path or URL.
            Glide.with(context).load(mImages.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.ease_default_image))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the view that instantiateItem added, so removing it frees the
            // page.
            container.removeView((View) object);
        }
    }
}
