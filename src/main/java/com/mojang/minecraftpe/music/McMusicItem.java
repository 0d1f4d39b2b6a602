/*
 * The silent variant's sound item: McBackgroundMusic in this package only constructs it.
 */
package com.mojang.minecraftpe.music;

import android.app.Activity;

public class McMusicItem {
    private Activity _activity;

    public McMusicItem(Activity activity) {
        _activity = activity;
    }
}
