/*
 * Copies an asset file or a whole asset directory tree to a path on disk, recursing through
 * directories.
 */
package screens.recordings.edit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileCopier {

    public final void copyAssets(Context context, String assetsPath, String dstPath) {
        try {
            String[] list = context.getAssets().list(assetsPath);
            File file = new File(dstPath);
            // An asset path with no listed children is treated as a single file; a non-empty
            // listing means a directory.
            if (list == null || !(!(list.length == 0))) {
                // An existing destination file is kept, not overwritten.
                if (file.exists()) {
                    return;
                }
                InputStream open = context.getAssets().open(assetsPath);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = open.read(buffer);
                    if (read != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        fileOutputStream.flush();
                        open.close();
                        fileOutputStream.close();
                        return;
                    }
                }
            } else {
                if (!file.exists()) {
                    file.mkdirs();
                }
                int length = list.length;
                int i = 0;
                while (i < length) {
                    String fileName = list[i];
                    // With an empty asset path (the assets root), children are named without a
                    // leading separator, e.g. "" with child "fonts" recurses into "fonts" with
                    // destination dstPath/fonts.
                    if (!"".equals(assetsPath)) {
                        copyAssets(context, assetsPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {
                        copyAssets(context, fileName, dstPath + File.separator + fileName);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
