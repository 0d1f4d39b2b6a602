package com.mojang.minecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.note.FrameL;
import com.google.note.MTool;
import com.google.note.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class MToolTest {
    private ActivityController<MainActivity> host;

    @Before
    public void startHost() {
        host = launchHost();
    }

    /** Robolectric's media player plays nothing; it only needs each sound's length. */
    static ActivityController<MainActivity> launchHost() {
        // Every data source is given a 1000 ms length and no preparation delay, so
        // MediaPlayer.create succeeds and start puts the player in the playing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup drives create, start and resume, so the overlay's two-second delay starts counting
        // here.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Only fields declared on the owner's exact class are found, not inherited ones; a wrong name
     * fails the test with an AssertionError instead of returning null.
     */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs main-looper tasks posted up to that many seconds ahead, which is how the delayed
     * overlay build fires without real waiting.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(host.get().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private MediaPlayer sound(String item) {
        return (MediaPlayer) field(field(field(host.get().mTool, "bgMusic"), item), "player");
    }

    private FrameL overlay() {
        return (FrameL) field(host.get().mTool, "windowView");
    }

    private ImageButton button(int id) {
        return overlay().findViewById(id);
    }

    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void overlayAppearsTwoSecondsAfterResumeAndBothSoundsLoop() {
        // At one second the overlay is still pending; the second idle reaches the two-second mark.
        idle(1);
        assertFalse(overlays().contains(overlay()));
        idle(1);
        assertTrue(overlays().contains(overlay()));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(Gravity.RIGHT, params.gravity);
        assertEquals(R.drawable.music_bg_on, icon(button(R.id.music_bg_toggle)));
        assertEquals(R.drawable.music_wind_on, icon(button(R.id.music_wind_toggle)));
        for (String item : new String[] {"bg", "wind"}) {
            assertTrue(sound(item).isPlaying());
            assertTrue(sound(item).isLooping());
        }
    }

    /**
     * item is the sound this button controls and other is the one that must keep playing; on and
     * off are the icon resources expected after each tap.
     */
    private void assertButtonToggles(int id, String item, String other, int on, int off) {
        idle(2);
        ImageButton button = button(id);
        button.performClick();
        assertFalse(sound(item).isPlaying());
        assertTrue(sound(other).isPlaying());
        assertEquals(off, icon(button));
        button.performClick();
        assertTrue(sound(item).isPlaying());
        assertEquals(on, icon(button));
    }

    @Test
    public void backgroundButtonTogglesItsSoundAndIcon() {
        assertButtonToggles(R.id.music_bg_toggle, "bg", "wind", R.drawable.music_bg_on, R.drawable.music_bg_off);
    }

    @Test
    public void windButtonTogglesItsSoundAndIcon() {
        assertButtonToggles(R.id.music_wind_toggle, "wind", "bg", R.drawable.music_wind_on, R.drawable.music_wind_off);
    }

    @Test
    public void pauseHidesAndResumeBringsBackOnlyTheSoundsLeftOn() {
        idle(2);
        button(R.id.music_bg_toggle).performClick();
        // Pausing hides the overlay with GONE rather than removing it, and stops both sounds
        // whatever their flags.
        host.pause();
        assertEquals(View.GONE, overlay().getVisibility());
        assertFalse(sound("bg").isPlaying());
        assertFalse(sound("wind").isPlaying());
        host.resume();
        assertEquals(View.VISIBLE, overlay().getVisibility());
        // Background was turned off before the pause, so resume restarts only wind.
        assertFalse(sound("bg").isPlaying());
        assertTrue(sound("wind").isPlaying());
        host.pause().stop().destroy();
        assertFalse(overlays().contains(overlay()));
    }

    @Test
    public void pauseWithinTheDelayDefersTheBuildToTheNextResume() {
        // A pause at one second keeps the build from happening even after two more seconds; only a
        // new resume followed by two seconds adds the overlay.
        idle(1);
        host.pause();
        idle(2);
        assertFalse(overlays().contains(overlay()));
        host.resume();
        idle(2);
        assertTrue(overlays().contains(overlay()));
        assertTrue(sound("bg").isPlaying());
    }

    @Test
    public void destroyBeforeTheOverlayWasBuiltDoesNotThrow() {
        // Destroying right after launch, before the overlay was ever built, leaves the window
        // manager with no views.
        host.pause().stop().destroy();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void volumeUpFinishesAnActivityOfAnotherPackage() {
        Activity activity = host.get();
        // The host activity belongs to this test package, which the package check treats as
        // foreign, so volumeUp finishes it.
        MTool.volumeUp(activity);
        assertTrue(activity.isFinishing());
    }
}
