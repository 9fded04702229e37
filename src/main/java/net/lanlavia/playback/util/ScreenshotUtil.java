package net.lanlavia.playback.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.lanlavia.sharelib.LogUtil;

public class ScreenshotUtil {

    // Build the path <captureDirectoryPath>/<folderName>/<fileName>.png
    private static File buildFile(String captureDirectoryPath, String folderName, String fileName) {
        // For example, ("/base", "3", "shot") gives "/base/3/shot.png". Any existing file at that
        // path is overwritten.
        return new File(captureDirectoryPath + File.separator + folderName + File.separator + fileName + ".png");
    }

    /**
     * Create a directory for saving captured images
     *
     * @return absolute path to parent directory of files
     */
    public static String getCaptureDir(Context context) {

        // The directory name has minute resolution, so two calls in the same minute share one
        // directory.
        String dateStr = (new SimpleDateFormat("ddMMyyyy_HHmm")).format(new Date());

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/" + dateStr + "/");

        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null on failure, so callers must check the result before passing it to
            // saveFrame().
            if (!mediaStorageDir.mkdirs()) {
                LogUtil.d("FileUtils", "!mediaStorageDir.mkdirs()");
                return null;
            }
        }

        // build out 0-8 subdir
        for (int j = 0; j < 9; j++) {
            File subDir = new File(mediaStorageDir,
                    String.valueOf(j));

            if (!subDir.exists()) {
                if (!subDir.mkdir()) {
                    LogUtil.d("FileUtils", "!subDir.mkdirs()");
                    return null;
                }
            }

        }

        // The path is returned without a trailing separator; buildFile() adds it.
        return mediaStorageDir.getPath();
    }

    // Save the bitmap as a PNG file
    public static void saveFrame(Bitmap pBitmap, String captureDirectoryPath, String folderName, String filename) {

        // Expects the subdirectory to exist already. getCaptureDir() only makes "0" to
        // "8".
        File file = buildFile(captureDirectoryPath, folderName, filename);
        FileOutputStream fcom = null;

        try {
            fcom = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 100, fcom);
            fcom.close();
        } catch (FileNotFoundException e) {
            LogUtil.d("FileUtils", "File not found: " + e.getMessage());
        } catch (IOException e) {
            LogUtil.d("FileUtils", "Error accessing file: " + e.getMessage());
        }

    }
}
