package com.melneria.common.view.photoview.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

import unnamed.GlideAppUtils;

/** Full-screen viewer of pictures (zoomable, one per page) with "n/total"; a tap closes it. */
public class ShowImagesDialog extends Dialog {
    private final List<String> urls;
    private final ViewPager pager;
    private final TextView index;

    public ShowImagesDialog(Context context, List<String> urls) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.urls = urls;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        index = new TextView(context);
        index.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(index, lp);
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SubsamplingScaleImageView image = new SubsamplingScaleImageView(container.getContext());
                GlideAppUtils.getInstance().loadLargeImage(container.getContext(), urls.get(position), image);
                image.setOnClickListener(v -> dismiss());
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        showIndex(0);
    }

    /** The picture shown first. */
    public void setStartPosition(int position) {
        pager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        int total = urls == null ? 0 : urls.size();
        index.setText(total == 0 ? "" : (position + 1) + "/" + total);
    }
}
