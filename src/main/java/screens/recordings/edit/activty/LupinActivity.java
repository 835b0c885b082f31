/*
 * Runs a screen-recording screen whose single record button toggles between starting and stopping
 * a capture through the shared MediaProjectionHelper instance. A click first asks for storage and
 * audio permissions. Once they are granted, it either starts the projection service and the
 * recorder, or stops the chronometer and the service. Every activity result goes to
 * handleRecordResult, which starts the recorder and timer when the result carries data and stops
 * everything when it does not. The recorder callback copies the finished file into the app's
 * movies folder, registers it with the media library and clears the shared recording flag.
 */
package screens.recordings.edit.activty;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;
import com.quexin.pickmedialib.MediaUtils;
import com.quexin.pickmedialib.TimeUtils;

import java.io.File;
import java.util.HashMap;

import media.projection.core.callback.MediaRecorderCallback;
import media.projection.core.callback.NotificationEngine;
import media.projection.core.helper.MediaProjectionHelper;

import screens.recordings.edit.App;
import screens.recordings.edit.R;
import screens.recordings.edit.ViewIds;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.base.BaseActivity;
import screens.recordings.edit.notification.NotificationHelper;
import screens.recordings.edit.utils.PermissionHelper;

public final class LupinActivity extends AdBaseActivity {
    /**
     * Set true when the service is started, and cleared only when the recorder reports a saved
     * file or when an activity result arrives without data; the button handler reads it to choose
     * between start and stop.
     */
    private boolean recording;

    private View clickedView;
    /**
     * Created lazily by getViewById; maps each view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Static helpers take the activity as an argument, so the anonymous callbacks below can reach
     * its private members and state.
     */
    public static final void launchMediaRecorder(LupinActivity lupinActivity) {
        lupinActivity.startMediaRecorder();
    }

    public static final void runStartRecordingService(LupinActivity lupinActivity) {
        lupinActivity.startRecordingService();
    }

    public static final void runStopRecordingService(LupinActivity lupinActivity) {
        lupinActivity.stopRecordingService();
    }

    public static final BaseActivity getActivityContext(LupinActivity lupinActivity) {
        return lupinActivity.self;
    }

    public static final boolean isRecording(LupinActivity lupinActivity) {
        return lupinActivity.recording;
    }

    public static final void setClickedView(LupinActivity lupinActivity, View view) {
        lupinActivity.clickedView = view;
    }

    public static final void setRecording(LupinActivity lupinActivity, boolean recording) {
        lupinActivity.recording = recording;
    }

    /**
     * Starts the helper's recorder with the chronometer view and registers the callback that saves
     * the result.
     */
    private final void startMediaRecorder() {
        Log.d("LuPinFragment", "doMediaRecorderStart");
        MediaProjectionHelper.getInstance().startMediaRecorder((Chronometer) getViewById(ViewIds.chronometer), true, new MediaRecorderCallback() {
            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                Log.d("LuPinFragment", "MediaProjectionHelper onSuccess");

                System.out.println(file.getAbsoluteFile());
                Log.d("LuPinFragment", "file.absoluteFile " + file.getAbsoluteFile());

                // The target is <movies dir>/vid_<timestamp>.mp4, so each save gets a new name;
                // the copy must finish before the media refresh and before the source file is
                // deleted.
                String savedPath = App.getContext().getMoviesAppDirPath() + "/" + "vid_" + TimeUtils.getTimestamp() + ".mp4";
                FileUtils.copyFile(file.getAbsolutePath(), savedPath);
                MediaUtils.refreshMedia(getActivityContext(LupinActivity.this), savedPath);
                setRecording(LupinActivity.this, false);
                FileUtils.deleteFile(file.getAbsolutePath());
                Toast.makeText(getActivityContext(LupinActivity.this), "录屏已保存！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The flag is set before the service starts, so a second click during startup takes the stop
     * branch.
     */
    private final void startRecordingService() {
        recording = true;
        MediaProjectionHelper.getInstance().startService(this);
    }

    private final void stopRecordingService() {
        MediaProjectionHelper.getInstance().stopService(this);
    }

    /**
     * Supplies the ongoing notification through the helper's NotificationEngine; it is registered
     * from setupRecordButton during initData, before any click can start the service.
     */
    private final void setupNotification() {
        MediaProjectionHelper.getInstance().setNotificationEngine(new NotificationEngine() {
            @Override
            public final Notification getNotification() {
                String text = LupinActivity.this.getString(R.string.service_start);
                NotificationCompat.Builder builder = NotificationHelper.getInstance().buildDefaultNotification();
                builder.setOngoing(true);
                builder.setTicker(text);
                builder.setContentText(text);
                // DEFAULT_ALL asks for the default sound, vibration and lights.
                builder.setDefaults(Notification.DEFAULT_ALL);
                return builder.build();
            }
        });
    }

    private final void setupRecordButton() {
        getViewById(ViewIds.recordButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LupinActivity.setClickedView(LupinActivity.this, view);
                PermissionHelper.requestPermissions(LupinActivity.getActivityContext(LupinActivity.this), new PermissionHelper.PermissionCallback() {

                    @Override
                    public final void onGranted() {
                        Log.d("LuPinFragment", "permissionSuc");
                        Log.d("LuPinFragment", "qib_lz = " + isRecording(LupinActivity.this));

                        // Stop branch: the chronometer stops and its base is reset to now, so it
                        // reads zero; the flag stays true until the recorder callback clears it.
                        if (LupinActivity.isRecording(LupinActivity.this)) {
                            ((Chronometer) getViewById(ViewIds.chronometer)).stop();
                            Chronometer chronometer = (Chronometer) getViewById(ViewIds.chronometer);
                            chronometer.setBase(SystemClock.elapsedRealtime());

                            runStopRecordingService(LupinActivity.this);
                            ((QMUIAlphaImageButton) getViewById(ViewIds.recordButton)).setImageResource(R.mipmap.kai);
                            return;
                        }

                        // Start branch: starting the service sets the flag, and then the recorder
                        // starts.
                        runStartRecordingService(LupinActivity.this);
                        launchMediaRecorder(LupinActivity.this);
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
            }
        });

        setupNotification();
        // Both banner containers go to the inherited showBanner.
        showBanner((FrameLayout) getViewById(ViewIds.bannerView), (FrameLayout) getViewById(ViewIds.bannerView2));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luping;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getViewById(ViewIds.topBar)).setTitle("录屏");
        ((QMUITopBarLayout) getViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        setupRecordButton();
    }

    // 缓存已查找过的视图
    public View getViewById(int id) {
        // A missing id stores null, so that id is looked up again on each call; views that were
        // found come straight from the map.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * A non-null intent means the request returned data: the button switches to the stop icon, the
     * helper receives the result, the recorder starts and the chronometer counts from zero. A null
     * intent clears the flag and stops both the service and the recorder.
     */
    public final void handleRecordResult(int requestCode, int resultCode, Intent intent) {
        Log.d("LuPinFragment", "luping data" + intent);

        if (intent != null) {
            Log.d("LuPinFragment", "luping 开始录屏");
            ((QMUIAlphaImageButton) getViewById(ViewIds.recordButton)).setImageResource(R.mipmap.stop_lz);
            MediaProjectionHelper.getInstance().handleProjectionResult(requestCode, resultCode, intent, true, true);
            startMediaRecorder();
            Chronometer chronometer = (Chronometer) getViewById(ViewIds.chronometer);
            chronometer.setBase(SystemClock.elapsedRealtime());
            ((Chronometer) getViewById(ViewIds.chronometer)).start();
            return;
        }

        Log.d("LuPinFragment", "luping 停止屏幕录制");
        recording = false;
        stopRecordingService();
        MediaProjectionHelper.getInstance().stopMediaRecorder();
    }

    /**
     * Every activity result, whatever its request code, goes to handleRecordResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        handleRecordResult(requestCode, resultCode, intent);
    }
}
