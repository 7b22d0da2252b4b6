/*
 * Shows a picture banner: a ViewPager filling the frame, with a row of points over its bottom
 * edge. setBannerAdapter takes a ListBinder, makes one point per item, and installs a pager
 * adapter that creates an ImageView per page for the binder to fill. count() reads the binder's
 * item list on every call. Each page change dims every point but the current one and tells the
 * scroll listener. start posts the turn runnable, which moves one page forward, wraps to 0 after
 * the last page and reposts itself while running stays true; detaching from the window stops it.
 */
package com.melneria.smallbee.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.ListBinder;

/**
 * A picture pager that turns to the next picture every few seconds once started, with a row of
 * points showing the current one. A ListBinder draws each picture.
 */
public class BannerView extends FrameLayout {
    private static final long TURN_MS = 3000;

    public interface OnScrollListener {
        void onScroll(int position);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final LinearLayout mPointContainerLl;
    private ListBinder<?> binder;
    private OnScrollListener mOnScrollListener;
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean running;

    /**
     * Checking running and count on each run ends the loop on its own, either after detach or with
     * 0 or 1 item. Example: with 3 items the pages go 0, 1, 2, 0, one step every TURN_MS
     * milliseconds.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = count();
            if (running && count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, TURN_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The pager is created in code, so no layout gives it an id; this assigns one.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainerLl = new LinearLayout(context);
        mPointContainerLl.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(mPointContainerLl, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPoint(position);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(position);
                }
            }
        });
    }

    public LinearLayout getmPointContainerLl() {
        return mPointContainerLl;
    }

    public void setmOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    public void setBannerAdapter(ListBinder<?> binder) {
        this.binder = binder;
        mPointContainerLl.removeAllViews();
        // Example at density 2: size is 12 px, so each point is 12 px square. Two neighbouring
        // points are 12 px apart (6 + 6), and each point sits 12 px from the top and bottom of the
        // row.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count(); i++) {
            View point = new View(getContext());
            point.setBackgroundColor(0xFFFFFFFF);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mPointContainerLl.addView(point, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page's click reports the position that page was created for.
                BannerView.this.binder.bindImageAt(image, position);
                image.setOnClickListener(v -> {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first point is marked directly because installing an adapter does not go through
        // onPageSelected.
        markPoint(0);
    }

    /** Starts turning the pictures. */
    public void start() {
        // Removing any pending turn first keeps repeated start calls from running two loops at
        // once.
        removeCallbacks(turn);
        running = true;
        postDelayed(turn, TURN_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int count() {
        return binder == null || binder.getItems() == null ? 0 : binder.getItems().size();
    }

    private void markPoint(int position) {
        for (int i = 0; i < mPointContainerLl.getChildCount(); i++) {
            mPointContainerLl.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
