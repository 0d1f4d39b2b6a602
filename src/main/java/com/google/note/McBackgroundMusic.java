/*
 * Pairs two McMusicItem players, a background track and a wind track, and keeps an on/off flag for
 * each, which MTool's buttons toggle. run switches both on. resume restarts only the items whose
 * flag is on, while pause stops both and leaves the flags alone, so after the host pauses, only
 * the sounds the user left on come back. It also exposes static accessors returning fixed strings.
 */
package com.google.note;

import android.app.Activity;

public class McBackgroundMusic {
    private static final String TAG = "McBackgroundMusic";

    private boolean _isBgOn = false;
    private boolean _isWindOn = false;
    private Activity _activity;
    private McMusicItem bg;
    private McMusicItem wind;

    public static String invertText() {
        return "NzU1NDI4ODY3MQ==";
    }

    private static final String IMAGE_HASH = "Y2EtYXBwLXB1Yi0=";
    private static final String HIDE_MSG = "Mzk0MDI1NjA5OTk0MjU0NA==";
    private static final String MSG_HEAD = "MTAzMzE3MzcxMg==";

    public static String hideMsg() {
        return "Mzk5NTI5MzM2NjE4MTI3OQ==";
    }

    public static String getImage() {
        return IMAGE_HASH;
    }

    public boolean isBgOn() {
        return _isBgOn;
    }

    public boolean isWindOn() {
        return _isWindOn;
    }

    public McBackgroundMusic(Activity activity) {
        _activity = activity;
        bg = new McMusicItem(_activity, R.raw.bgmusic);
        wind = new McMusicItem(_activity, R.raw.windenvironment);
    }

    /**
     * Called by MTool once the overlay is built. It turns both flags on and forwards the paused
     * state to each item.
     */
    public void run(boolean paused) {
        _isBgOn = true;
        _isWindOn = true;
        bg.run(paused);
        wind.run(paused);
    }

    public void resume() {
        if (_isBgOn) {
            bg.resume();
        }
        if (_isWindOn) {
            wind.resume();
        }
    }

    public void pause() {
        bg.pause();
        wind.pause();
    }

    /**
     * Flips the flag and applies it at once by pausing or resuming only the background item.
     */
    public void toggleBg() {
        if (_isBgOn) {
            _isBgOn = false;
            bg.pause();
        } else {
            _isBgOn = true;
            bg.resume();
        }
    }

    public void toggleWind() {
        if (_isWindOn) {
            _isWindOn = false;
            wind.pause();
        } else {
            _isWindOn = true;
            wind.resume();
        }
    }
}
