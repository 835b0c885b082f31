// Stand-in for the picker library's TimeUtils: timestamps, and the view/bitmap helpers the callers reach through it.
package com.quexin.pickmedialib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TimeUtils {
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Draws the view (transparent where it draws nothing) into a bitmap of its size. */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes the bitmap as a PNG into dir and returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        File file = new File(dir, "img_" + FileUtils.createFileName() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
