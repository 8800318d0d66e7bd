package org.galvalor.sdk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

// Stand-in for the locker SDK's EnhancedRecyclerView: a list that reports its touches.
public class EnhancedRecyclerView extends RecyclerView {

    public EnhancedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }
}
