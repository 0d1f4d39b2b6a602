/*
 * Covers the silent music variant and the two touch containers. MusicTool is driven by hand on a
 * bare activity, and its McBackgroundMusic flags are read through the reflective field helper.
 * Both FrameL classes get the same touch test, which checks that the touch listener runs before
 * the child's own onTouchEvent.
 */
package com.mojang.minecraftpe;

import static com.mojang.minecraftpe.MToolTest.field;
import static com.mojang.minecraftpe.MToolTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mojang.minecraftpe.music.McBackgroundMusic;
import com.mojang.minecraftpe.music.MusicTool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicToolTest {

    @Test
    public void silentVariantTurnsItsFlagsOnAfterFiveSeconds() {
        // A plain Activity is enough because MusicTool is driven directly here, not through
        // MainActivity.
        Activity activity = Robolectric.setupActivity(Activity.class);
        MusicTool tool = new MusicTool(activity, activity);
        McBackgroundMusic music = (McBackgroundMusic) field(tool, "bgMusic");
        tool.onResume();
        // Four seconds leave both flags off; the fifth second turns them on.
        idle(4);
        assertFalse(music.isBgOn());
        idle(1);
        assertTrue(music.isBgOn());
        assertTrue(music.isWindOn());
        music.toggleBg();
        music.toggleWind();
        assertFalse(music.isBgOn());
        assertFalse(music.isWindOn());
        // Pause, resume and destroy only have to complete without throwing.
        tool.onPause();
        tool.onResume();
        tool.onDestroy();
    }

    @Test
    public void touchContainersCallTheListenerFirstThenTheChild() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout[] frames = {
            new com.google.note.FrameL(activity), new com.mojang.minecraftpe.music.FrameL(activity)
        };
        for (FrameLayout frame : frames) {
            List<String> calls = new ArrayList<>();
            View child = new View(activity) {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    calls.add("child");
                    return true;
                }
            };
            frame.addView(child);
            // The listener returns the result of add, which is true, yet the child is still
            // reached afterwards.
            frame.setOnTouchListener((v, event) -> calls.add("listener"));
            // Both views get explicit bounds so the touch point 10,10 falls inside the child and
            // the frame routes the event to it.
            frame.layout(0, 0, 100, 100);
            child.layout(0, 0, 100, 100);
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertEquals(List.of("listener", "child"), calls);
        }
    }
}
