/*
 * Stand-in for the host game's main activity, which is not rebuilt here. It does the host's part
 * and no more: it creates the overlay tool and its silent twin and forwards its lifecycle to them.
 */
package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;

import com.google.note.MTool;
import com.mojang.minecraftpe.music.MusicTool;

public class MainActivity extends Activity {
    MTool mTool;
    MusicTool musicTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTool = new MTool(this, this);
        musicTool = new MusicTool(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTool.onResume();
        musicTool.onResume();
    }

    @Override
    protected void onPause() {
        mTool.onPause();
        musicTool.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mTool.onDestroy();
        musicTool.onDestroy();
        super.onDestroy();
    }
}
