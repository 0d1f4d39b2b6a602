/*
 * The program's start, run under Robolectric as this project's Android host: it launches the
 * stand-in host activity and PostInstall, and prints what a user would see and hear.
 * Run it with: mvn -q test -Dtest=Start
 */
package com.mojang.minecraftpe;

import static com.mojang.minecraftpe.MToolTest.field;
import static com.mojang.minecraftpe.MToolTest.idle;
import static com.mojang.minecraftpe.MToolTest.launchHost;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.google.note.R;
import com.mojang.minecraftpe.tools.PostInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The Robolectric runner supplies the Android framework, so this single test walks the overlay's
 * whole life once and prints its state at each step instead of asserting.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Kept in a field because show reads the live activity through it after each lifecycle step.
     */
    private ActivityController<MainActivity> host;

    @Test
    public void start() {
        host = launchHost();
        // The overlay is built two seconds after resume, so the clock is advanced that far before
        // the first look.
        idle(2);
        show("2 s after launch");
        // windowView is private in MTool and read by reflection; the view stays reachable even
        // after it leaves the window manager.
        View overlay = (View) field(host.get().mTool, "windowView");
        overlay.findViewById(R.id.music_bg_toggle).performClick();
        overlay.findViewById(R.id.music_wind_toggle).performClick();
        show("after tapping both buttons");
        // A second tap turns wind back on, so across pause and resume only the background sound
        // stays off.
        overlay.findViewById(R.id.music_wind_toggle).performClick();
        host.pause();
        show("after pause");
        host.resume();
        show("after resume");
        // Pause and stop come before destroy, in the order Android ends an activity.
        host.pause().stop().destroy();
        show("after destroy");

        // PostInstall asks for storage only while external storage is mounted, so the state is set
        // before both runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        postInstall("with the storage permission");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(write);
        postInstall("without the storage permission");
    }

    private void show(String when) {
        // The window manager's shadow lists the views currently added, which is how show tells
        // whether the overlay is on screen.
        ShadowWindowManagerImpl wm = Shadow.extract(host.get().getSystemService(Context.WINDOW_SERVICE));
        View overlay = (View) field(host.get().mTool, "windowView");
        System.out.println(when + ":");
        System.out.println("  overlay window added: " + wm.getViews().contains(overlay)
                + ", shown: " + (overlay.getVisibility() == View.VISIBLE));
        for (int id : new int[] {R.id.music_bg_toggle, R.id.music_wind_toggle}) {
            ImageButton button = overlay.findViewById(id);
            // getCreatedFromResId gives the drawable resource the icon was made from, turned into
            // its entry name for printing.
            int icon = shadowOf(button.getDrawable()).getCreatedFromResId();
            System.out.println("  button icon: " + host.get().getResources().getResourceEntryName(icon));
        }
        Object music = field(host.get().mTool, "bgMusic");
        for (String item : new String[] {"bg", "wind"}) {
            // bgMusic holds one item per sound under the fields bg and wind, each with its own
            // MediaPlayer.
            MediaPlayer player = (MediaPlayer) field(field(music, item), "player");
            System.out.println("  sound " + item + " playing: " + player.isPlaying());
        }
    }

    private static void postInstall(String when) {
        PostInstall activity = Robolectric.setupActivity(PostInstall.class);
        // Null when the activity made no permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("PostInstall " + when + ": finished " + activity.isFinishing()
                + ", requested " + (request == null ? "nothing" : String.join(" ", request.requestedPermissions)));
        // Answering with a grant acts as the user accepting the dialog, after which PostInstall
        // finishes.
        if (request != null) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            System.out.println("PostInstall after the user grants it: finished " + activity.isFinishing());
        }
    }
}
