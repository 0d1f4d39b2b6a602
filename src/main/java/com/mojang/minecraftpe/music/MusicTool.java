/*
 * Ties McBackgroundMusic to an activity's pause and resume calls, using a FrameL container that is
 * created here but never shown in a window. The constructor posts a runnable that, after five
 * seconds, marks the tool on and calls run with the current pause flag. onPause and onResume set
 * that flag, hide or show the container, and forward the call to the music object.
 */
package com.mojang.minecraftpe.music;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class MusicTool {
    /**
     * Delay in milliseconds from construction to the runnable. Unlike MTool, the runnable is
     * posted once from the constructor, not on each resume.
     */
    private static final int RUNNABLE_INTERVAL = 5000;
    private View view;
    private LayoutInflater inflater;
    private McBackgroundMusic bgMusic;
    private ImageButton windMusicButton;
    private ImageButton bgMusicButton;
    private Handler handler;
    private Context ctx;
    private Activity _activity;
    private FrameL windowView;
    private WindowManager windowManager;
    private boolean isOn;
    private boolean pause;
    private Runnable runnable;
    private MusicTool pointer;

    public MusicTool(Context context, Activity activity) {
        ctx = context;
        _activity = activity;
        isOn = false;
        pointer = this;
        pause = true;
        windowView = new FrameL(ctx);
        bgMusic = new McBackgroundMusic(activity);
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                isOn = true;
                // pause is read when the runnable fires, so it reflects whether onResume or
                // onPause came last within those five seconds.
                bgMusic.run(pause);
            }
        };
        handler.postDelayed(runnable, RUNNABLE_INTERVAL);
    }

    public void onDestroy() {
        bgMusic.pause();
        // The buttons and the window are never set up in this class
        if (bgMusicButton != null) {
            bgMusicButton.setOnClickListener(null);
        }
        if (windMusicButton != null) {
            windMusicButton.setOnClickListener(null);
        }
        // With each field checked for null, onDestroy finishes without an exception while these
        // fields are unset, unlike MTool, which catches the exception instead.
        if (windowManager != null) {
            windowManager.removeView(windowView);
        }
    }

    public void onPause() {
        pause = true;
        bgMusic.pause();
        windowView.setVisibility(View.GONE);
    }

    public void onResume() {
        pause = false;
        if (windowView != null) {
            windowView.setVisibility(View.VISIBLE);
        }
        bgMusic.resume();
    }
}
