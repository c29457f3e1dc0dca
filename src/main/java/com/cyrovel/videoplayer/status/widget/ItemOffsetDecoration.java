/*
 * Adds the same pixel gap on all four sides of each RecyclerView item. The gap comes either as a
 * raw pixel count or from a dimension resource.
 */
package com.cyrovel.videoplayer.status.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect mRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(mRect, view, parent, state);
        // Neighbouring items each add their own inset, so an offset of 8 gives 16 px between items
        // and 8 px at the list edges.
        mRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
