/*
 * Tracks on/off flags for a background sound and a wind sound, with the same public methods as the
 * playing variant in the other package. No method here calls the two McMusicItem objects: run and
 * the toggles change only flags, and resume and pause have empty bodies.
 */
package com.mojang.minecraftpe.music;

import android.app.Activity;

public class McBackgroundMusic {
    private static final String TAG = "McBackgroundMusic";

    private boolean _isBgOn = false;
    private boolean _isWindOn = false;
    private Activity _activity;
    private McMusicItem bg;
    private McMusicItem wind;

    public boolean isBgOn() {
        return _isBgOn;
    }

    public boolean isWindOn() {
        return _isWindOn;
    }

    public McBackgroundMusic(Activity activity){
        _activity = activity;
        bg = new McMusicItem(_activity);
        wind = new McMusicItem(_activity);
    }

    public void run(boolean paused){
        _isBgOn = true;
        _isWindOn = true;
    }

    public void resume(){
    }

    public void pause(){
    }

    /**
     * Only the flag changes; no sound is started or stopped.
     */
    public void toggleBg(){
        if(_isBgOn){
            _isBgOn = false;
        }else{
            _isBgOn = true;
        }
    }

    public void toggleWind(){
        if(_isWindOn){
            _isWindOn =false;
        }else{
            _isWindOn = true;
        }
    }
}
