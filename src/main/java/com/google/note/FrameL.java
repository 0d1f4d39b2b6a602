/*
 * Supplies a FrameLayout used as a floating overlay container. It passes each touch it dispatches
 * to one stored listener before normal dispatch, and its static accessors return fixed string
 * constants.
 */
package com.google.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FrameL extends FrameLayout {
    final static String TAG = "McMusic";
    private View.OnTouchListener mOnTouchListener;
    private static final String app1th = "MTY5NjE4Mg==";
    private static final String POP = "MTczOTQxNQ==";

    public static String getPop() {
        return "MzAyODY5OA==";
    }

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

    /**
     * Calls the stored listener first and ignores its return value. It then always continues with
     * the normal FrameLayout dispatch, so child views such as buttons still receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The listener is kept only in this class and is not handed to the base View, so it is invoked
     * solely from dispatchTouchEvent.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }
}
