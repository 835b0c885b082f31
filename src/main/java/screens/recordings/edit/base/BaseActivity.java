/*
 * Base activity that runs a fixed setup in onCreate and gives subclasses tip and loading dialogs.
 * onCreate sets the status bar style and the slide-in transition, calls onPreCreate, sets the
 * layout from getLayoutId, binds views with ButterKnife and only then calls initData, so
 * subclasses can use bound views there. Results for PERMISSION_SETTING_CODE are routed to
 * onSystemPermissionReturned, and onDestroy unregisters from EventBus and cancels any dialog still
 * held.
 */
package screens.recordings.edit.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

import screens.recordings.edit.R;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * Request code for returning from the system permission settings screen; BaseFragment checks
     * the same value.
     */
    public static final int PERMISSION_SETTING_CODE = 1025;

    protected BaseActivity self;
    protected Context context;

    /**
     * Short tip shown by the show...Tip methods and closed 1000 ms later.
     */
    private QMUITipDialog tipDialog;

    /**
     * Loading dialog that stays open until dismissLoading or onDestroy.
     */
    private QMUITipDialog loadingDialog;

    /**
     * 获取布局文件id
     *
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Hook that runs after the transition is set but before setContentView.
     */
    protected void onPreCreate() {
    }

    /**
     * 使用全屏沉浸式
     *
     * @return true 为启用
     */
    protected boolean isFullScreen() {
        return false;
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * The view is used only to post the delayed dismissal on its handler; the tip closes after
     * 1000 ms.
     */
    protected void showSuccessTip(View tv, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        tv.postDelayed(this::dismissTipDialog, 1000);
    }

    //感叹提示
    protected void showWarningTip(View tv, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        tv.postDelayed(this::dismissTipDialog, 1000);
    }

    //显示加载中
    protected void showLoading(String tip) {
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    //关闭加载提示
    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the back animations so leaving mirrors the push transition set in onCreate.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_SETTING_CODE) {
            onSystemPermissionReturned();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }

        context = this;
        self = this;

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        onPreCreate();

        setContentView(getLayoutId());

        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters subclasses that registered themselves, so no events reach a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

}
