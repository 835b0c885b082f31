/*
 * Shows six bouncing tool buttons. A tap asks for storage permission, then opens a video picker,
 * and the picker's result routes the chosen video to one of six editing screens. Each button's
 * launch method sets its own request code, and the one shared launcher's callback switches on that
 * code. Button order, the launch methods and the case labels must therefore stay aligned.
 * initViews starts the bounce loops, and onClick relies on the launcher that those calls set up.
 */
package screens.recordings.edit.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParameter;
import com.quexin.pickmedialib.PickMediaResult;

import java.util.Random;

import screens.recordings.edit.R;
import screens.recordings.edit.activty.CropActivity;
import screens.recordings.edit.activty.CutActivity;
import screens.recordings.edit.activty.GraffitiActivity;
import screens.recordings.edit.activty.ShiPinActivity;
import screens.recordings.edit.activty.TextActivity;
import screens.recordings.edit.activty.VideoDubActivity;
import screens.recordings.edit.ad.AdFragment;
import screens.recordings.edit.utils.PermissionHelper;

public class Tab2Frament extends AdFragment {

    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.qib5)
    QMUIAlphaImageButton qib5;
    @BindView(R.id.qib6)
    QMUIAlphaImageButton qib6;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("更多");
        // qib1 starts at once. The others are posted on topbar with delays of 300, 500, 800, 900
        // and 100 ms, so qib6 actually starts second and qib5 last.
        animateBounce(qib1);
        topbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBounce(qib2);
            }
        }, 300);
        topbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBounce(qib3);
            }
        }, 500);
        topbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBounce(qib4);
            }
        }, 800);
        topbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBounce(qib5);
            }
        }, 900);
        topbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateBounce(qib6);
            }
        }, 100);
    }

    /**
     * Left empty: clicks arrive through the generated binding's listeners, not through anything
     * set up here.
     */
    @Override
    protected void initListener() {
    }

    /**
     * Every button first asks PermissionHelper for MANAGE_EXTERNAL_STORAGE and passes a method
     * reference as the callback to run on grant, so the picker opens from that callback.
     */
    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                PermissionHelper.requestPermissions(activity, this::launchVideoDubPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qib2:
                PermissionHelper.requestPermissions(activity, this::launchShiPinPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qib3:
                PermissionHelper.requestPermissions(activity, this::launchGraffitiPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qib4:
                PermissionHelper.requestPermissions(activity, this::launchTextPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qib5:
                PermissionHelper.requestPermissions(activity, this::launchCropPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qib6:
                PermissionHelper.requestPermissions(activity, this::launchCutPicker, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Assigned by the first animateBounce call, which initViews makes synchronously, so initViews
     * must run before any picker launches.
     */
    private ActivityResultLauncher<PickMediaParameter> mediaLauncher;

    /**
     * The six launch methods differ only in the request code, 1 to 6 in button order. That code
     * comes back on the result and selects the screen. Each launch asks for a video only.
     */
    private void launchVideoDubPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(1);
        mediaLauncher.launch(parameter);
    }

    private void launchShiPinPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(2);
        mediaLauncher.launch(parameter);
    }

    private void launchGraffitiPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(3);
        mediaLauncher.launch(parameter);
    }

    private void launchTextPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(4);
        mediaLauncher.launch(parameter);
    }

    private void launchCropPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(5);
        mediaLauncher.launch(parameter);
    }

    private void launchCutPicker() {
        PickMediaParameter parameter = new PickMediaParameter();
        parameter.pickVideo();
        parameter.requestCode(6);
        mediaLauncher.launch(parameter);
    }

    //创建一个上下跳动的动画
    private void animateBounce(View view) {

        // A one-element array, so the listeners below, which can capture only effectively final
        // locals, can replace the duration. It starts as a random 500 to 999 ms, since
        // nextInt(500) returns 0 to 499.
        int[] a = {new Random().nextInt(500) + 500};

        // translationY is in pixels. The down animator dips 100 px and returns, and the up
        // animator rises 100 px and returns, so the view is back at rest after each phase.
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(view, "translationY", 0, 100, 0);
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(view, "translationY", 0, -100, 0);
        animatorDown.setDuration(a[0]);
        animatorUp.setDuration(a[0]);
        animatorDown.setInterpolator(new LinearInterpolator());
        animatorUp.setInterpolator(new LinearInterpolator());
        animatorDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The rise always takes twice the current dip: with a[0] = 700 the dip lasts 700
                // ms and the rise 1400 ms. The duration set on animatorUp above is replaced here
                // before it ever runs.
                animatorUp.setDuration(a[0] * 2);
                animatorUp.start();
            }
        });
        animatorUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A new random duration is drawn for each cycle: with 520, the next dip takes 520
                // ms and the following rise 1040 ms. The two listeners restart each other, so the
                // cycle repeats.
                a[0] = new Random().nextInt(500) + 500;
                animatorDown.setDuration(a[0]);
                animatorDown.start();
            }
        });
        animatorDown.start();

        // Registered once, by the first call that initViews makes synchronously: the delayed
        // calls run after the fragment is created, when registering would throw.
        if (mediaLauncher != null) {
            return;
        }
        mediaLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public void onActivityResult(PickMediaResult result) {
                // A pick that ends with nothing selected returns here and opens no screen.
                if (!result.isPicked()) {
                    return;
                }
                // Switches on the code the launch method set; only the first picked item is used.
                switch (result.getRequestCode()) {
                    case 1:
                        // Dubbing asks again for storage plus RECORD_AUDIO and launches only in
                        // onGranted. It passes the picked item itself, while the other cases pass
                        // its path and a fixed label string.
                        PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                VideoDubActivity.launch(activity, result.getResultData().get(0));
                            }
                        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                        break;
                    case 2:
                        ShiPinActivity.launch(activity, result.getResultData().get(0).getPath());
                        break;
                    case 3:
                        GraffitiActivity.launch(activity, result.getResultData().get(0).getPath(), "视频涂鸦");
                        break;
                    case 4:
                        TextActivity.launch(activity, result.getResultData().get(0).getPath(), "视频加文字");
                        break;
                    case  5 :
                        CropActivity.launch(activity, result.getResultData().get(0).getPath(), "尺寸裁剪");
                        break;
                    case 6:
                        CutActivity.launch(activity, result.getResultData().get(0).getPath(), "时长裁剪");
                        break;
                }
            }
        });
    }
}
