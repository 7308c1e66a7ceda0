package com.torvelia.lua24htrungnam.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Container that lets the user drag its content sideways off the screen to close the activity.
 * A drag past a third of the width (or a fast fling) finishes the activity once the content has
 * slid out; a shorter one slides it back. While locked, any horizontal move becomes a drag even
 * when a child would take it.
 */
public class SwipeBackLayout extends FrameLayout {
    public enum DragEdge {LEFT, RIGHT}

    public interface OnSwipeBackListener {
        /**
         * fractionAnchor: drag distance over the distance that closes the screen (at most 1);
         * fractionScreen: drag distance over the width.
         */
        void onSwipe(float fractionAnchor, float fractionScreen);
    }

    /**
     * ViewDragHelper gives velocities in pixels per second.
     */
    private static final float FLING_VELOCITY = 2000;

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.LEFT;
    private boolean enablePullToBack = true;
    private boolean locked;
    private OnSwipeBackListener swipeBackListener;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1 keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child can be captured, so the whole content moves as one view.
                return enablePullToBack;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // This must not be zero. ViewDragHelper checks the slop only on axes that have a
                // range, so a zero range would leave a drag over clickable children uncaptured.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (dragEdge == DragEdge.LEFT) {
                    // From the left edge the content only moves right, between 0 and the width.
                    return Math.min(Math.max(left, 0), getWidth());
                }
                // From the right edge it only moves left, between minus the width and 0.
                return Math.max(Math.min(left, 0), -getWidth());
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (swipeBackListener != null) {
                    float distance = Math.abs(left);
                    // Example: with a width of 1080 the anchor is 360. At left = 540 the fractions
                    // are min(1, 1.5) = 1 and 0.5.
                    swipeBackListener.onSwipe(Math.min(1f, distance / finishAnchor()), distance / getWidth());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // From the right edge a leftward fling has a negative xvel. Flipping it lets one
                // threshold serve both edges.
                float velocity = dragEdge == DragEdge.LEFT ? xvel : -xvel;
                boolean close = Math.abs(releasedChild.getLeft()) > finishAnchor() || velocity > FLING_VELOCITY;
                // The content settles fully off screen or back to 0, never halfway.
                int target = close ? (dragEdge == DragEdge.LEFT ? getWidth() : -getWidth()) : 0;
                dragHelper.settleCapturedViewAt(target, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // The screen closes only once the settle has stopped with the content a full width
                // out. A slide back to 0 keeps it open.
                View captured = dragHelper.getCapturedView();
                // The layout must be inflated with an Activity context, or this cast fails.
                if (state == ViewDragHelper.STATE_IDLE && captured != null
                        && Math.abs(captured.getLeft()) >= getWidth()) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    private float finishAnchor() {
        // Example: 1080 wide gives 360.
        return getWidth() / 3f;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setEnablePullToBack(boolean enablePullToBack) {
        this.enablePullToBack = enablePullToBack;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullToBack) {
            return false;
        }
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        // While locked, any ACTION_MOVE is taken from the children, even below the touch slop.
        return intercept || (locked && ev.getActionMasked() == MotionEvent.ACTION_MOVE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablePullToBack) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // True keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
