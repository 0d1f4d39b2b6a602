/*
 * Manages a floating overlay with two toggle buttons, one for background music and one for wind
 * sound, driven by the host activity's pause and resume calls. onResume clears the pause flag and,
 * unless a build is already pending or done, posts the runnable with a two-second delay. If the
 * host is still unpaused when the runnable fires, it inflates the button layout into the FrameL
 * container, adds that container to the window manager, wires the buttons and starts playback
 * through McBackgroundMusic. onPause and onDestroy set the pause flag, pause the sound, and either
 * hide or remove the overlay.
 */
package com.google.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class MTool {
    /**
     * Delay in milliseconds between onResume and the overlay build attempt.
     */
    private static final int RUNNABLE_INTERVAL = 2000;
    private static final String PHASH = "dWEub3JnLnN0ZWxsaW8uY2F0Y2h0aGVwZW5ndWlucw==";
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
    /**
     * True while the host is paused. It starts true, so nothing plays before the first onResume.
     */
    private boolean pause;
    private Runnable runnable;
    /**
     * Self-reference that the click listeners use to reach the buttons and the music object.
     */
    private MTool pointer;
    /**
     * Set when a build is scheduled. The runnable resets it only when it fires while paused, so
     * the next onResume posts it again; after a successful build it stays true and the overlay is
     * not built again.
     */
    private boolean isGuiBuild;

    public MTool(Context context, Activity activity) {
        ctx = context;
        _activity = activity;
        isOn = false;
        pointer = this;
        pause = true;
        isGuiBuild = false;
        windowView = new FrameL(ctx);
        bgMusic = new McBackgroundMusic(activity);
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                // The flag is re-checked at run time because onPause may arrive during the delay.
                if (!pause) {
                    buildView();
                    connectButtons();
                    isOn = true;
                    bgMusic.run(pause);
                } else {
                    isGuiBuild = false;
                }
            }
        };
    }

    /**
     * Takes the screen height from the system Resources rather than the app's own, then attaches
     * the inflated layout to the shared FrameL before adding that container as an overlay window.
     */
    private void buildView() {
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        inflater = LayoutInflater.from(ctx);
        view = inflater.inflate(R.layout.musictoolbuttons, null, false);

        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        windowView.addView(view);


        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                getWindowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        param.gravity = Gravity.RIGHT;
        // For a 1920-pixel-high screen, 1920 / -3.4 ≈ -564.7, which rounds to -565, a negative
        // offset that moves the buttons upward.
        param.y = Math.round(screenHeight / -3.4f);
        windowManager.addView(windowView, param);
    }


    /**
     * Must run after buildView, because it looks the buttons up in the inflated view. Each
     * listener flips one sound in McBackgroundMusic, then reads the state back to pick the
     * matching on or off icon.
     */
    private void connectButtons() {
        bgMusicButton = view.findViewById(R.id.music_bg_toggle);
        bgMusicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                Log.e("MusicTool", "Toggle Music");
                pointer.bgMusic.toggleBg();
                if (pointer.bgMusic.isBgOn()) {
                    pointer.bgMusicButton.setImageResource(R.drawable.music_bg_on);
                } else {
                    pointer.bgMusicButton.setImageResource(R.drawable.music_bg_off);
                }
            }
        });

        windMusicButton = view.findViewById(R.id.music_wind_toggle);
        windMusicButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clicked) {
                Log.e("MusicTool", "Toggle Music");
                pointer.bgMusic.toggleWind();
                if (pointer.bgMusic.isWindOn()) {
                    pointer.windMusicButton.setImageResource(R.drawable.music_wind_on);
                } else {
                    pointer.windMusicButton.setImageResource(R.drawable.music_wind_off);
                }
            }
        });
    }


    /**
     * Uses the overlay window type from Android O (API 26) on, and the older phone type below
     * that. Both require permission to draw over other apps.
     */
    private int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Compares the app's package name with the string Player.dec68 returns for a fixed argument,
     * and finishes the given activity when they differ. Nothing here changes volume.
     */
    public static void volumeUp(Activity activity) {
        if (activity.getApplicationContext().getPackageName().compareTo(Player.dec68("Y29tLnZpcGNyYWZ0LnNhbmRib3g=")) != 0) {
            activity.finish();
        }
    }

    /**
     * The try block absorbs the exception raised when the overlay was never built, since the
     * buttons and the window manager are still null then.
     */
    public void onDestroy() {
        pause = true;
        bgMusic.pause();
        try {
            bgMusicButton.setOnClickListener(null);
            windMusicButton.setOnClickListener(null);
            windowManager.removeView(windowView);
        } catch (Exception ex) {
        }
    }

    public void onPause() {
        pause = true;
        bgMusic.pause();
        // Only hides the overlay; it stays attached to the window manager.
        windowView.setVisibility(View.GONE);
    }

    public void onResume() {
        pause = false;
        if (!isGuiBuild) {
            isGuiBuild = true;
            handler.postDelayed(runnable, RUNNABLE_INTERVAL);
        }
        // windowView is created in the constructor, so it is non-null here even before the overlay
        // is built.
        if (windowView != null) {
            windowView.setVisibility(View.VISIBLE);
        }
        bgMusic.resume();
    }


}
