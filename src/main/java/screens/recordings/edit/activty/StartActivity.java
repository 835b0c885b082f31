/*
 * Entry screen that either shows a start dialog or moves straight on to LauncherActivity. It
 * finishes itself on every path, so it does not stay on the back stack.
 */
package screens.recordings.edit.activty;

import android.content.Intent;

import screens.recordings.edit.R;
import screens.recordings.edit.base.BaseActivity;
import screens.recordings.edit.view.StartDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        // showIfNeeded returns whether it displayed the dialog. When it did, the callbacks decide:
        // confirm opens LauncherActivity and closes this screen, while cancel only closes it.
        boolean dialogShown = StartDialog.showIfNeeded(this, new StartDialog.Callback() {
            @Override
            public void onConfirm() {
                StartActivity.this.startActivity(new Intent(StartActivity.this.self, LauncherActivity.class));
                StartActivity.this.finish();
            }

            @Override
            public void onCancel() {
                StartActivity.this.finish();
            }
        });

        // No dialog was needed, so go straight on
        if (!dialogShown) {
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
