/*
 * Reserves space after each row and fills it with a drawable. getItemOffsets adds the drawable's
 * intrinsic height below each row in vertical mode, or its intrinsic width to the right otherwise.
 * onDraw paints the drawable into that gap, shortened at both ends by the list's padding plus
 * inset pixels. Both methods read the same intrinsic size, so the painted divider and the reserved
 * gap stay the same thickness.
 */
package com.belbetia.hlqh.view.devider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a given drawable as the divider between the rows of a list, inset from both sides by a
 * number of pixels.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final int inset;

    public CustomDecoration(Context context, int orientation, int drawableId, int inset) {
        this.divider = context.getResources().getDrawable(drawableId);
        this.orientation = orientation;
        this.inset = inset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently attached are walked, so off-screen rows are not drawn, and
        // the last visible row also gets a divider after it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // Example: a list 480 wide with padding 16 on each side and inset 20 gives a
                // divider from x 36 to 444, starting at the child's bottom edge.
                divider.setBounds(parent.getPaddingLeft() + inset, top,
                        parent.getWidth() - parent.getPaddingRight() - inset, top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + inset, left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom() - inset);
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
