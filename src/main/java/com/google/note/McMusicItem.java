/*
 * Plays one raw sound resource in a loop through a MediaPlayer. The player is created by run, so
 * pause and resume before run do nothing.
 */
package com.google.note;

import android.app.Activity;
import android.media.MediaPlayer;

public class McMusicItem {
    private Activity _activity;
    private int _rawId;
    private MediaPlayer player;

    public McMusicItem(Activity activity, int rawId) {
        _activity = activity;
        _rawId = rawId;
    }

    /**
     * Prepares the looping player and starts it unless the host is paused.
     */
    public void run(boolean paused) {
        player = MediaPlayer.create(_activity, _rawId);
        player.setLooping(true);
        if (!paused) {
            player.start();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
