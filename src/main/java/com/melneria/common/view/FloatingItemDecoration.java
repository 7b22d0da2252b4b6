/*
 * Draws grouped headers in a vertical RecyclerView. An item view whose tag is a key of groupCounts
 * starts a group, and every other item is separated by a divider. getItemOffsets reserves the
 * gaps, drawItems fills them in onDraw, and onDrawOver pins the current group's band at the top,
 * pushing it up as the next group arrives. onDraw stores the RecyclerView that findGroupTag
 * searches, so onDrawOver relies on RecyclerView calling onDraw first in each frame.
 */
package com.melneria.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppResources;
import unnamed.LogUtils2;
import unnamed.ScreenUtils2;

public class FloatingItemDecoration extends RecyclerView.ItemDecoration  {

    private static final String TAG = "FloatingItemDecoration";
    /**
     * Theme attribute holding the default list divider, read by the one-argument constructor.
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Maps a group tag to its item count. Its key set also decides which item views start a group.
     */
    private Map<String,Integer> groupCounts = new HashMap<>();
    private Drawable divider;
    private int dividerHeight, dividerWidth;
    private Paint titlePaint,backgroundPaint,countPaint;
    /**
     * Cached from the title paint's font metrics. textHeight is the top-to-bottom extent and
     * textBottom the descent below the baseline; both are used to centre text in a band.
     */
    private float textHeight,textBottom;
    /**
     * Zero until setHeaderHeight is called. Until then, group-start items get no gap and bands
     * have no height.
     */
    private int headerHeight;
    /**
     * Only onDrawOver reads this.
     */
    private boolean floatingEnabled = true;


    /**
     * The divider comes from the theme's listDivider, and its intrinsic size sets the gap above
     * ordinary items.
     */
    public FloatingItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
        initPaints(context);
    }

    public FloatingItemDecoration(Context context, @DrawableRes int resId) {
        divider = ContextCompat.getDrawable(context, resId);
        dividerHeight = divider.getIntrinsicHeight();
        dividerWidth = divider.getIntrinsicWidth();
        initPaints(context);
    }

    /**
     * The divider is a solid colour sized from the dp arguments, converted to pixels and
     * truncated. For example, heightDp 1 on a density-3 screen gives 3 pixels.
     */
    public FloatingItemDecoration(Context context, @ColorInt int color, @Dimension float widthDp, @Dimension float heightDp) {
        divider = new ColorDrawable(color);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, context.getResources().getDisplayMetrics());
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;

        // init title paint
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        // set title size
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        // set title color
        titlePaint.setColor(context.getResources().getColor(AppResources.color.tv_content_color));

        // init count paint
        countPaint = new Paint();
        countPaint.setAntiAlias(true);
        // set count size
        countPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        // set count color
        countPaint.setColor(context.getResources().getColor(AppResources.color.text_color_gray_light));

        // init text height
        Paint.FontMetrics fms = titlePaint.getFontMetrics();
        textHeight = fms.bottom - fms.top;
        textBottom = fms.bottom;

        // init bg paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(AppResources.color.greys));

    }
    /**
     * 触发此方法可改变提示内容
     */
    public void setGroupCounts(Map<String ,Integer> groupCounts){
        this.groupCounts.clear();
        this.groupCounts.putAll(groupCounts);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        recyclerView = parent;
        drawItems(c, parent);
    }

    /**
     * Needs a LinearLayoutManager. It draws nothing when floating is off, when nothing is visible,
     * or when no attached child at or above the first visible one has a group tag.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!floatingEnabled)return;
        int position = ((LinearLayoutManager) parent.getLayoutManager())
                .findFirstVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION) {
            String tag = findGroupTag(position);
            if (!TextUtils.isEmpty(tag)) {
                View child;
                boolean flag = false;
                //如果下一个View有tag，说明到了新分组
                if (findGroupTag(position + 1) != null && !tag.equals(findGroupTag(position + 1)) &&
                        (child = parent.findViewHolderForAdapterPosition(position).itemView)
                                .getTop() + child.getMeasuredHeight() < headerHeight) {
                    c.save();
                    int top = child.getTop();
                    // offset is negative here. A first item with top -30 and height 50 ends at 20,
                    // so with headerHeight 40 the canvas moves 20 - 40 = -20 pixels and the band
                    // slides up with the item; save and restore keep the shift from reaching later
                    // drawing.
                    int offset = top + child.getMeasuredHeight() - headerHeight;
                    flag = true;
                    c.translate(0, offset);
                }
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top = parent.getPaddingTop();
                int bottom = top+headerHeight;
                // 绘制背景
                c.drawRect(left,top,right,bottom,backgroundPaint);
                // 绘制title
                float titleLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                // Centres the text box in the band. With bottom 40, headerHeight 40, textHeight 20
                // and textBottom 4, the baseline is 40 - 10 - 4 = 26, so the glyphs span 10 to 30.
                float titleTop =  bottom - (headerHeight-textHeight)/2 - textBottom;
                c.drawText(tag,titleLeft,titleTop,titlePaint);
                // 绘制数目
                float rightAreaLength = titlePaint.measureText(groupCounts.get(tag)+"笔");
                float paddingArea = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 80, context.getResources().getDisplayMetrics());
                float trailingAreaX = ScreenUtils2.getScreenWidth(context) - rightAreaLength - paddingArea;
                c.drawText(groupCounts.get(tag)+"笔",trailingAreaX,titleTop,countPaint);
                if (flag)
                    c.restore();
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildViewHolder(view).getAdapterPosition();
        // Only the view's tag decides the gap: group starts get headerHeight on top and all other
        // items get dividerHeight.
        if (groupCounts.containsKey(view.getTag())) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }


    /**
     * The adapter position is mapped to its attached child's index, walking down to 0. It
     * returns the first String tag found in groupCounts, or null if there is none. A non-String
     * tag throws ClassCastException.
     */
    private String findGroupTag(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        position = holder == null ? -1 : recyclerView.indexOfChild(holder.itemView);
        while (position >= 0) {
            if (recyclerView.getChildAt(position) != null&&recyclerView.getChildAt(position).getTag()!=null) {
                String tag = (String) recyclerView.getChildAt(position).getTag();
                if (groupCounts.containsKey(tag)) {
                    return tag;
                }
            }
            position--;
        }
        return null;
    }

    /**
     * For each attached child, the gap above it, past its top margin, is filled with either the
     * divider or a band, matching getItemOffsets.
     */
    private void drawItems(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);


            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // A tag that is not a String makes this cast throw ClassCastException.
            String tag = (String) child.getTag();
            LogUtils2.logInfoTagged("drawVertical", tag+"");
            if (!groupCounts.containsKey(tag)) {
                final int top = child.getTop() - params.topMargin - dividerHeight;
                final int bottom = top + dividerHeight;

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }else {
                // 绘制背景
                final int top = child.getTop() - params.topMargin - headerHeight;
                final int bottom = top + headerHeight;
                c.drawRect(left,top,right,bottom,backgroundPaint);
                // 绘制title
                float titleLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                float titleTop =  bottom - (headerHeight-textHeight)/2 - textBottom;
                LogUtils2.logErrorTagged(TAG,groupCounts.get(tag)+"");
                c.drawText(groupCounts.get(tag)+"",titleLeft,titleTop,titlePaint);
                // 绘制数目
                float rightAreaLength = titlePaint.measureText(groupCounts.get(tag)+"笔");
                float paddingArea = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 80, context.getResources().getDisplayMetrics());
                float trailingAreaX = ScreenUtils2.getScreenWidth(context) - rightAreaLength - paddingArea;
                c.drawText(groupCounts.get(tag)+"笔",trailingAreaX,titleTop,countPaint);
            }
        }
    }

    public void setFloatingEnabled(boolean enabled) {
        this.floatingEnabled = enabled;
    }

    public void setHeaderHeight(int headerHeight){
        this.headerHeight = headerHeight;
    }

}
