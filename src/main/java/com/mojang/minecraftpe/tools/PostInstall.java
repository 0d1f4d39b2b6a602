/*
 * Runs as a short-lived activity. onCreate reads two paths from string resources and calls
 * extractAndWrite if external storage is mounted writable and write permission is held, then
 * finishes. On API 23 and later a missing permission triggers a runtime request instead, and
 * onRequestPermissionsResult finishes after calling extractAndWrite on a grant. Paths
 * are appended straight to the external storage root, so each resource string must begin with a
 * separator. writeToSDFile copies a stream into a new file under such a path, and decompress hands
 * an archive path and an output path to Decompress.unpack.
 */
package com.mojang.minecraftpe.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.mojang.minecraftpe.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PostInstall extends Activity {

    private static final String WORLD_OUT_DIR = "";
    private String worlds_path = "";
    private String option_path = "";
    private static final String TAG ="POST INSTALL";
    private static final String OPTION_OUT_DIR = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the storage checks because extractAndWrite, including the call made from
        // the permission callback, builds its paths from these fields.
        worlds_path = getString(R.string.maps_path);
        option_path = getString(R.string.option_path);
        // Both checks must pass. isStoragePermissionGranted may also start a permission request
        // and return false.
        if(this.checkExternalMedia()){
            if(this.isStoragePermissionGranted()){
                this.extractAndWrite();
            }else{
                // A request is pending; onRequestPermissionsResult finishes the activity.
                return;
            }
        }
        // Reached whether or not any work was done, unless a permission request is pending.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is examined, matching the single permission requested. An empty
        // array, as when the request is cancelled, skips the work.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            extractAndWrite();
        }
        finish();
    }

    public boolean isStoragePermissionGranted() {

        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                // The answer arrives asynchronously in onRequestPermissionsResult, which does not
                // check request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {

            Log.v(TAG,"Permission is granted");
            return true;
        }
    }



    private void extractAndWrite(){
        // If the root were "/storage/emulated/0" and worlds_path were "/maps", both archive and
        // out_dir would be "/storage/emulated/0/maps".
        File card = Environment.getExternalStorageDirectory();
        String archive = card.getAbsolutePath() + worlds_path;
        String out_dir = card.getAbsolutePath()+ worlds_path;
        boolean isWrote = false;

        if(isWrote){
            decompress(archive, out_dir);
        }

        archive = card.getAbsolutePath() + option_path;
        out_dir = card.getAbsolutePath()+ option_path;

        if(isWrote){
            decompress(archive, out_dir);
        }


    }

    /**
     * Returns false without reading the stream when the target file already exists. Otherwise it
     * returns true, even if an IOException cut the copy short.
     */
    private boolean writeToSDFile(String path, InputStream input,String fileName) {
        File card = Environment.getExternalStorageDirectory();
        // The existence check joins path and fileName directly, while the file written below is
        // built with File(dir, name). The two name the same file only when path ends with a
        // separator.
        File destFile = new File(card.getAbsoluteFile() + path +fileName);
        if(!destFile.exists()){
            File folder = new File(card.getAbsolutePath()+ path);
            // Creates any missing parent folders. Its result is not checked, so a failure surfaces
            // as FileNotFoundException when the output stream opens.
            folder.mkdirs();
            File theFile = new File(folder, fileName);

            try {
                OutputStream fileOutputStream = new FileOutputStream(theFile);

                // Copies in 4096-byte chunks until read returns -1. A 10000-byte input takes reads
                // of 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                int length = 0;
                try {
                    while ((length = input.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, length);
                    }

                    fileOutputStream.flush();
                } finally {

                    // Closes the output even if a read or write throws. The input stream is closed
                    // only after a completed copy.
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                input.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.i(TAG, "******* File not found. Did you add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }else{
            Log.e("Unzip zip","Archive already exist. Stop unpack");
            return false;
        }

    }

    /**
     * Passes its two arguments to Decompress.unpack in the same order; extractAndWrite supplies
     * the archive path first and the output folder second.
     */
    private void decompress(String archive, String outDir){
        new Decompress().unpack(archive, outDir);
    }

    /**
     * Only MEDIA_MOUNTED yields true; read-only media and every other state yield false.
     */
    private boolean checkExternalMedia(){
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Can't read or write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        return (mExternalStorageAvailable && mExternalStorageWriteable);
    }

}
