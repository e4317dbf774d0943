/*
 * Spaces RecyclerView items by a fixed inset on every side. It also draws a divider strip below
 * and to the right of each visible child, on top of the children. Both constructors load the same
 * inset size and differ only in where the divider drawable comes from.
 */
package com.velberio.y5lock.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider, R.drawable.divider};
    private Drawable mDivider;
    private int mInsets;

    public GridDividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // Index 0 of ATTRS is listDivider, so this divider comes from the current theme.
        mDivider = a.getDrawable(0);
        a.recycle();
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.divider_size);
    }

    public GridDividerDecoration(Context context, int orientation) {
        // Uses the app's divider drawable directly rather than the theme attribute.
        mDivider = ContextCompat.getDrawable(context, R.drawable.divider);
        mInsets = context.getResources().getDimensionPixelSize(R.dimen.divider_size);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so dividers appear over item content
        // wherever the two overlap.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return;
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin - mInsets;
            final int right = child.getRight() + params.rightMargin + mInsets;
            // The strip starts mInsets below the child's bottom margin and is as tall as the
            // drawable. For example, bottom 200, no margin, inset 4 and height 2 give a strip from
            // 204 to 206, widened by mInsets on both sides.
            final int top = child.getBottom() + params.bottomMargin + mInsets;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical: a strip one drawable-width wide begins mInsets past the
            // child's right margin and spans the child's height plus insets.
            final int left = child.getRight() + params.rightMargin + mInsets;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin - mInsets;
            final int bottom = child.getBottom() + params.bottomMargin + mInsets;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets mInsets on all four sides, so two neighbours sit 2 × mInsets apart. Each
        // divider starts where the neighbour's inset begins.
        outRect.set(mInsets, mInsets, mInsets, mInsets);
    }
}
