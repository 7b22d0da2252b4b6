/*
 * Draws section headers in a vertical RecyclerView list: a name on a grey band, optional
 * right-side trailing text, and a pinned header at the top that is pushed up as its section
 * leaves. A SectionNameProvider maps adapter positions to names, and a section begins wherever the
 * name changes. getItemOffsets reserves a gap above each section's first item, and onDraw paints
 * dividers and bands into those gaps beneath the items. onDrawOver then paints the pinned header
 * above everything. Paints, header height, divider and trailing text are shared fields read on
 * every draw, so setters show on the next redraw.
 */
package com.melneria.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import unnamed.AppResources;
import unnamed.ScreenUtils2;

/**
 * title下面有title的分隔item的装饰类（带有名称和右尾字段）
 */
public class FloatingDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Drawn at the right of headers only when non-null and non-empty. It is set only by
     * setTrailingText, so by default no trailing text appears.
     */
    private String trailingText;
    /**
     * Pixel height of both the gap reserved above a section's first item and every header band. It
     * starts from the dp_40 dimension resource, and setHeaderHeight changes both together.
     */
    private int headerHeight;
    private TextPaint textPaint;
    private Paint trailingTextPaint;
    private Paint headerBackgroundPaint;
    /**
     * Null until setDivider is called. While null, no dividers are drawn and header bands fill
     * their whole gap.
     */
    private Drawable divider;
    private Paint.FontMetrics fontMetrics;
    private SectionNameProvider sectionProvider;

    public FloatingDecoration(Context context, SectionNameProvider sectionProvider) {
        this.context = context;
        this.sectionProvider = sectionProvider;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.context.getResources().getDisplayMetrics()));
        textPaint.setColor(this.context.getResources().getColor(AppResources.color.tv_content_color));

        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        headerHeight = context.getResources().getDimensionPixelOffset(AppResources.dimen.dp_40);

        trailingTextPaint = new Paint();
        trailingTextPaint.setAntiAlias(true);
        trailingTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, this.context.getResources().getDisplayMetrics()));
        trailingTextPaint.setColor(this.context.getResources().getColor(AppResources.color.text_color_gray_light));

        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(this.context.getResources().getColor(AppResources.color.greys));

        // getTextHeight reads these cached metrics. setTextPaint and setTextSize refresh them.
        fontMetrics = textPaint.getFontMetrics();
    }

    /**
     * Only an item whose name is non-null and that starts a section gets a top offset. Every other
     * item keeps the superclass offsets, so no room is reserved for dividers.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        if (sectionProvider.getSectionName(position) != null) {
            if (isSectionStart(position)) {
                // drawHeaders later paints the band into this gap, directly above the item's top.
                outRect.top = headerHeight;
            }
        }
    }

    /**
     * Runs before the children are drawn, so dividers and bands end up underneath the item views.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        if (divider != null) {
            drawDividers(c, parent, left, right, childCount);
        }
        drawHeaders(c, parent, left, right, childCount);

    }

    /**
     * For each attached child, a divider is drawn just below it, past its bottom margin. A second
     * divider is drawn along the top of any child that starts a section, separating it from the
     * band above.
     */
    private void drawDividers(Canvas canvas, RecyclerView parent, int left, int right, int childCount) {
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
            if (isSectionStart(parent.getChildAdapterPosition(child))) {
                top = child.getTop();
                bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Each section-start child's band fills the headerHeight pixels directly above the child's
     * top, matching the gap from getItemOffsets.
     */
    private void drawHeaders(Canvas canvas, RecyclerView parent, int left, int right, int childCount) {
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isSectionStart(position)) {
                String sectionName = sectionProvider.getSectionName(position);
                if (sectionName == null) {
                    // This returns rather than continuing, so children after one with a null name
                    // get no header in this pass.
                    return;
                }
                int bottom = child.getTop();
                int top = bottom - headerHeight;
                // With a divider, the band starts one divider height lower, leaving visible the
                // divider drawn at the previous child's bottom.
                if (divider == null) {
                    canvas.drawRect(left, top, right, bottom, headerBackgroundPaint);
                } else {
                    canvas.drawRect(left, top + divider.getIntrinsicHeight(), right, bottom, headerBackgroundPaint);
                }
                // The baseline sits half the header height above the child's top, lowered by a
                // quarter of the text height. With headerHeight 40 and text height 20 that is 40/2
                // - 20/4 = 15 pixels above the child, and the name is inset 30 pixels from the
                // left padding.
                canvas.drawText(sectionName, left + 30, child.getTop() - headerHeight / 2 + (float) getTextHeight() / 4, textPaint);


                if (this.trailingText==null||"".equals(trailingText)){
                    continue;
                }
                // 绘制尾部
                float rightAreaLength = trailingTextPaint.measureText(trailingText);
                // COMPLEX_UNIT_PX returns the value unchanged, so the padding is 80 raw pixels.
                // The x position comes from the screen width, not the list's width: on a
                // 1080-pixel screen with text 100 pixels wide it is 1080 - 100 - 80 = 900.
                float paddingArea = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 80, context.getResources().getDisplayMetrics());
                float trailingAreaX = ScreenUtils2.getScreenWidth(context) - rightAreaLength - paddingArea;
                canvas.drawText(trailingText, trailingAreaX, child.getTop() - headerHeight / 2 + (float) getTextHeight() / 4, trailingTextPaint);

            }
        }
    }

    /**
     * Runs after the children, so the pinned header covers whatever item is under the top edge.
     * The layout manager must be a LinearLayoutManager, or the cast throws.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        int firstVisiblePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        String headerText = sectionProvider.getSectionName(firstVisiblePosition);
        if (headerText != null) {
            boolean hasReachedTop = false;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = firstVisiblePosition;
                // Every iteration tests the first visible position, not the child's own. So when
                // the first visible item ends its section, the first child whose bottom lies
                // within the header height triggers the pushed state.
                if (isSectionEnd(position)) {
                    int bottom = child.getBottom();
                    // Here the band shrinks to end at that bottom, and the text moves up by the
                    // same amount. With headerHeight 40 and bottom 25, the band is 25 pixels tall
                    // and the text is 15 pixels higher; no trailing text is drawn in this state.
                    if (bottom <= headerHeight) {
                        hasReachedTop = true;
                        int top = 0;
                        canvas.drawRect(left, top, right, bottom, headerBackgroundPaint);
                        if (divider != null) {
                            divider.setBounds(left, bottom, right, bottom + divider.getIntrinsicHeight());
                            divider.draw(canvas);
                        }

                        // x is 30 from the list's own edge, not from its left padding as in
                        // drawHeaders.
                        canvas.drawText(headerText, 30, headerHeight / 2 + (float) getTextHeight() / 4 - (headerHeight - bottom), textPaint);
                        break;
                    }
                }
            }
            // Otherwise the full band is pinned at y 0, with the divider just below it. The text
            // uses the same baseline rule as drawHeaders, measured from the top.
            if (!hasReachedTop) {
                int top = 0;
                int bottom = headerHeight;
                canvas.drawRect(left, top, right, bottom, headerBackgroundPaint);
                if (divider != null) {
                    top = bottom;
                    bottom += divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                canvas.drawText(headerText, 30, headerHeight / 2 + (float) getTextHeight() / 4, textPaint);

                if (this.trailingText==null||"".equals(trailingText)){
                    return;
                }
                // 绘制尾部
                float rightAreaLength = trailingTextPaint.measureText(trailingText);
                float paddingArea = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 80, context.getResources().getDisplayMetrics());
                float trailingAreaX = ScreenUtils2.getScreenWidth(context) - rightAreaLength - paddingArea;
                canvas.drawText(trailingText, trailingAreaX, headerHeight / 2 + (float) getTextHeight() / 4, trailingTextPaint);
            }
        }
    }

    /**
     * A section starts at position 0, or wherever the name differs from the previous item's name.
     * The names are compared null-safely.
     */
    private boolean isSectionStart(int position) {
        return position == 0
                || !TextUtils.equals(sectionProvider.getSectionName(position - 1),
                sectionProvider.getSectionName(position));
    }

    /**
     * Reports whether the item at position is the last of its section, meaning the next name
     * differs. If the provider throws ArrayIndexOutOfBoundsException past the last item, that
     * counts as an end; other exceptions propagate. The name at position must be non-null because
     * equals is called on it, and onDrawOver checks this first.
     */
    private boolean isSectionEnd(int position) {

        boolean isEnd = false;
        String sectionName = sectionProvider.getSectionName(position);
        String nextSectionName = null;
        try {
            nextSectionName = sectionProvider.getSectionName(position + 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            isEnd = true;
            return isEnd;
        }
        if (sectionName.equals(nextSectionName)) {
            isEnd = false;
        } else {
            isEnd = true;
        }
        return isEnd;
    }

    /**
     * Font extent from top to bottom, rounded up. It serves only as the quarter-height nudge on
     * header baselines.
     */
    private double getTextHeight() {
        return Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Turns on divider drawing in onDraw and onDrawOver, and shifts header bands down by the
     * divider's intrinsic height.
     */
    public void setDivider(@NonNull Drawable divider) {
        this.divider = divider;
    }

    public void setTextBold(boolean isBold) {
        this.textPaint.setFakeBoldText(isBold);
    }

    /**
     * textSize is in raw pixels, unlike the 16sp default set in the constructor.
     */
    public void setTextSize(int textSize) {
        this.textPaint.setTextSize(textSize);
        this.fontMetrics = textPaint.getFontMetrics();
    }

    public void setTextAlign(Paint.Align align) {
        this.textPaint.setTextAlign(align);
    }

    public void setTextColor(@ColorInt int color) {
        this.textPaint.setColor(color);
    }

    public void setTextColorRes(@ColorRes int color) {
        this.textPaint.setColor(ContextCompat.getColor(context, color));
    }


    public void setTrailingText(String trailingText) {
        this.trailingText = trailingText;
    }

    public void setTextPaint(@NonNull TextPaint textPaint) {
        this.textPaint = textPaint;
        this.fontMetrics = textPaint.getFontMetrics();
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setHeaderBackgroundColor(@ColorInt int color) {
        this.headerBackgroundPaint.setColor(color);
    }

    public void setHeaderBackgroundColorRes(@ColorRes int color) {
        this.headerBackgroundPaint.setColor(ContextCompat.getColor(context, color));
    }

    /**
     * Supplies the section name for an adapter position.
     */
    public interface SectionNameProvider {
        /**
         * Get section name for the item at the given position
         */
        String getSectionName(int position);
    }
}
