/*
 * Unzips an archive: every entry of the zip file is written under the output folder, with the
 * folders it needs made on the way.
 */
package com.mojang.minecraftpe.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps no state between calls, so one instance can unpack several archives in turn.
 */
public class Decompress {
    private static final String TAG = "Decompress";

    /**
     * Errors are not thrown: any IOException, whether opening the archive or writing an entry, is
     * logged and ends the unpack, and entries already written stay.
     */
    public void unpack(String archive, String outDir) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made here too because a file entry can arrive without a directory
                // entry for its folder, as world/db/level.dat does after only world/.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int length;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies exactly one entry.
                    while ((length = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Unzip failed: " + archive, e);
        }
    }
}
