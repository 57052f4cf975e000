/*
 * Turns taps on RecyclerView children into callbacks. Each intercepted touch event is fed to a
 * GestureDetector, and when the detector reports a single tap-up, the child under the touch point
 * and its adapter position go to ItemClickCallback. Events are only watched and never consumed, so
 * scrolling and the children's own touch handling carry on as before.
 */
package com.midevex.mirrorphotoeditor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a child of the RecyclerView it is added to, with the child's adapter position.
 */
public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ItemClickCallback callback;

    public interface ItemClickCallback {
        void onClick(View view, int position);
    }

    public ItemClickTouchListener(Context context, RecyclerView recyclerView, ItemClickCallback callback) {
        this(context, (Integer[]) null, callback);
    }

    public ItemClickTouchListener(Context context, Integer[] items, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent report true on
                // the up event of a short touch that neither moved nor became a long press.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            callback.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
