/*
 * Base fragment that inflates getLayoutId, binds views with ButterKnife and calls initViews each
 * time the view is created, while loadData runs only on the first view creation. It also offers an
 * auto-dismissed tip, unregisters from EventBus and cancels dialogs on destroy, and routes
 * permission-settings results to onSystemPermissionReturned.
 */
package screens.recordings.edit.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity activity;

    private boolean firstShow = true;

    private QMUITipDialog tipDialog;

    private QMUITipDialog waitDialog;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        getContext();
        // Inflated with no parent, so layout_ attributes on the root element of the layout are not
        // applied.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // firstShow stays false for the fragment's life, so a recreated view gets initViews again
        // but no second loadData.
        if (firstShow) {
            firstShow = false;
            loadData();
        }
    }

    protected abstract int getLayoutId();

    protected void initViews() {

    }

    protected void loadData() {

    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void showTip(View tv, String tip) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(tip);
        tipDialog = builder.create();
        tipDialog.show();
        // Closes the tip 1000 ms later through the given view's handler.
        tv.postDelayed(this::dismissTipDialog, 1000);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (waitDialog != null) {
            waitDialog.cancel();
            waitDialog = null;
        }
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the activity's request code, so settings results reach either base class the same
        // way.
        if (requestCode == BaseActivity.PERMISSION_SETTING_CODE) {
            onSystemPermissionReturned();
        }
    }

}
