// Stand-in for RxHttp's RxHttpPlugins (generated-class name m.e_2): the response cache (a folder of
// files, oldest dropped past the size limit), its mode, and the form keys left out of cache keys.
package m;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import m.f.b.b;
import okio.ByteString;

public final class e_2 {
    private static File cacheDir;
    private static long maxSize;
    private static b cacheMode = b.ONLY_NETWORK;
    private static final Set<String> excludedKeys = new HashSet<>();

    public static void h(File dir, long size, b mode) {
        cacheDir = dir;
        maxSize = size;
        cacheMode = mode;
    }

    public static void j(String... keys) {
        excludedKeys.clear();
        excludedKeys.addAll(Arrays.asList(keys));
    }

    public static b cacheMode() {
        return cacheDir == null ? b.ONLY_NETWORK : cacheMode;
    }

    public static boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    private static File file(String key) {
        return new File(cacheDir, ByteString.encodeUtf8(key).md5().hex());
    }

    public static synchronized String read(String key) {
        try {
            File f = file(key);
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void write(String key, String body) {
        try {
            cacheDir.mkdirs();
            Files.write(file(key).toPath(), body.getBytes(StandardCharsets.UTF_8));
            File[] files = cacheDir.listFiles();
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; total > maxSize && i < files.length - 1; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        } catch (Exception ignored) {
        }
    }
}
