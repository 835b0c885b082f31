/*
 * Holds the process-wide Application instance, runs one-time library setup when the process
 * starts, and hands out directory paths under app storage, creating each directory where needed.
 * onCreate stores the instance in a static field, so getContext returns null until onCreate has
 * run. attachBaseContext runs before onCreate and installs MultiDex there.
 */
package screens.recordings.edit;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.quexin.pickmedialib.FileUtils;
import com.umeng.commonsdk.UMConfigure;

import androidx.multidex.MultiDex;
import lib.logging.config.LogConfig;

import java.io.File;

import org.litepal.LitePal;

import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.utils.HttpInitializer;

public class App extends Application {
    /**
     * Set once in onCreate and shared by every caller of getContext.
     */
    private static App instance;

    public static App getContext() {
        return instance;
    }

    /**
     * 铃声文件所存放的目录
     */
    public String getRingtonesDirPath(){
        // The directory is created before the path is returned, and the returned path ends in a
        // slash, unlike the cache and temp paths.
        String path = getExternalFilesDir("ringtones").getPath();
        FileUtils.mkdirs(path);
        return getExternalFilesDir("ringtones").getPath() + "/";
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here rather than in onCreate so classes in secondary dex files can load once
        // onCreate runs.
        MultiDex.install(App.this);
    }

    /**
     * Prefers external cache storage and falls back to the internal cache directory when the
     * external one is null or does not exist.
     */
    public String getCacheDirPath() {
        File externalCacheDir = getExternalCacheDir();
        if (externalCacheDir != null && externalCacheDir.exists()) {
            return externalCacheDir.getAbsolutePath();
        } else {
            return getCacheDir().getAbsolutePath();
        }
    }

    public String getTempDirPath() {
        // For example, a cache dir of /x/cache gives /x/cache/temp, created if absent, with no
        // trailing slash.
        String tempPath = getCacheDirPath() + "/temp";
        FileUtils.mkdirs(tempPath);
        return tempPath;
    }
    public String getMoviesAppDirPath() {
        // A subfolder named after the app inside the shared public Movies directory.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.mkdirs(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library initializers below, so getContext is non-null for any code
        // that runs from this point on.
        instance = this;
        LogConfig.setDebug(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpInitializer.initHttp(this);
        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));
    }


}
