/*
 * RecyclerView whose fling keeps the horizontal velocity but cuts the vertical velocity to nine
 * tenths before the standard fling runs.
 */
package com.cyrovel.videoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    /**
     * Assigned only by the one-argument constructor; the two XML constructors leave it null.
     */
    Context context;

    public MyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // make velocityRatio smaller to slow down your flinging
        double velocityRatio = 0.9;
        // The compound assignment truncates the double product back to int: 1005 becomes 904,
        // since 904.5 is cut toward zero.
        velocityY *= velocityRatio;
        return super.fling(velocityX, velocityY);
    }
}
