/*
 * Checks the post-install activity's storage permission flow and the zip unpacker. The first test
 * walks three cases in one run through Robolectric's storage-state and permission shadows: mounted
 * and granted, mounted and denied then granted, and unmounted. The second builds a small archive
 * in a JUnit temporary folder and unpacks it with Decompress.
 */
package com.mojang.minecraftpe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mojang.minecraftpe.tools.Decompress;
import com.mojang.minecraftpe.tools.PostInstall;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostInstallTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void postInstallFinishesAndAsksForStorageOnlyWhenMountedAndNotGranted() {
        // Mounted with the permission already held: PostInstall finishes at once and asks for
        // nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        PostInstall granted = Robolectric.setupActivity(PostInstall.class);
        assertTrue(granted.isFinishing());
        assertNull(shadowOf(granted).getLastRequestedPermission());

        // With the permission denied, the next PostInstall stays open and requests only the write
        // permission, under request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        PostInstall denied = Robolectric.setupActivity(PostInstall.class);
        assertFalse(denied.isFinishing());
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // A grant result for request code 1 is what lets this activity finish.
        denied.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());

        // Once storage is unmounted nothing is requested, even though the permission is still
        // denied, and the activity finishes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PostInstall unmounted = Robolectric.setupActivity(PostInstall.class);
        assertTrue(unmounted.isFinishing());
        assertNull(shadowOf(unmounted).getLastRequestedPermission());
    }

    @Test
    public void unpackWritesEveryEntryUnderTheOutputFolder() throws Exception {
        File archive = temp.newFile("maps.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The directory entry carries no data; the file entry after it sits two levels below,
            // so unpack must create world/db itself.
            zip.putNextEntry(new ZipEntry("world/"));
            zip.putNextEntry(new ZipEntry("world/db/level.dat"));
            zip.write("level".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("options.txt"));
            zip.write("opts".getBytes(StandardCharsets.UTF_8));
        }
        // out does not exist yet, so unpack has to create it along with the entry folders.
        File out = new File(temp.getRoot(), "out");
        new Decompress().unpack(archive.getPath(), out.getPath());
        // Only file contents are compared; the directory entry is covered by the file existing
        // under world/db.
        assertEquals("level", Files.readString(new File(out, "world/db/level.dat").toPath()));
        assertEquals("opts", Files.readString(new File(out, "options.txt").toPath()));
    }
}
