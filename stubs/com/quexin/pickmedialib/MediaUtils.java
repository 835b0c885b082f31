// Stand-in for the picker library's MediaUtils: media-store updates for a file and duration text.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.util.Locale;

public class MediaUtils {
    /** Asks the media scanner to (re)index the file, so the gallery shows it or drops it. */
    public static void refreshMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the file's media-store entry. */
    public static void removeMedia(Context context, String path) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour. */
    public static String formatDuration(long ms) {
        long s = ms / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
