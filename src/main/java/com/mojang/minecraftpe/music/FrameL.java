/*
 * Supplies a FrameLayout that passes each touch it dispatches to one stored listener, ignoring the
 * listener's result, before the usual child dispatch. It also has a static accessor that returns a
 * fixed string.
 */
package com.mojang.minecraftpe.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FrameL extends FrameLayout {
    final static String TAG = "McMusic";
    private View.OnTouchListener mOnTouchListener;
    private static final String app1th = "MTY5NjE4Mg==";

    public static String getID() {
        return app1th;
    }

    public FrameL(Context context) {
        super(context);
    }

    public FrameL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Stored only here and never passed to the base View, so it runs solely from
     * dispatchTouchEvent.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }
}
