/*
 * Builds a consent dialog in code with a title, a message holding two clickable links, and
 * disagree and agree buttons. showIfNeeded checks the agreed flag in the start_dialog preferences
 * and returns false at once if it is set. Agree stores the flag, closes the dialog and calls
 * onConfirm. Disagree closes and calls onCancel without storing anything, so the dialog appears
 * again on the next call. The links open PrivacyActivity with a type number.
 */
package screens.recordings.edit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import screens.recordings.edit.R;
import screens.recordings.edit.activty.PrivacyActivity;

/**
 * Consent on first launch: the user agreement and privacy policy links, agree / disagree. Agreeing is
 * kept, so later launches show nothing.
 */
public class StartDialog {

    /**
     * For each dialog shown, exactly one of these runs, depending on the button the user taps.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private static final String PREFS = "start_dialog";
    private static final String KEY_AGREED = "agreed";

    /**
     * Shows the dialog unless the user agreed before; returns whether it showed.
     */
    public static boolean showIfNeeded(Activity activity, Callback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        Dialog dialog = new Dialog(activity);
        // Not cancelable, so back or a tap outside cannot close it without a choice.
        dialog.setCancelable(false);
        // Converts 20 dp to pixels: at density 2.0 the padding is 40 px.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您仔细阅读");
        // The user agreement link passes type 1 to PrivacyActivity and the privacy policy link
        // passes type 0.
        appendLink(text, activity, "《用户协议》", 1);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", 0);
        text.append("，我们将按照其中的约定保护您的个人信息。点击“同意”即表示您已阅读并同意上述内容。");
        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(Color.DKGRAY);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        Button disagree = new Button(activity);
        disagree.setText("不同意");
        Button agree = new Button(activity);
        agree.setText("同意");
        // Zero width with weight 1 splits the row evenly between the two buttons.
        buttons.addView(disagree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        disagree.setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCancel();
        });
        agree.setOnClickListener(v -> {
            // apply updates the in-memory preferences at once, so the flag is already set when
            // onConfirm runs, even if the disk write has not finished.
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            dialog.dismiss();
            callback.onConfirm();
        });
        dialog.setContentView(root);
        dialog.show();
        return true;
    }

    private static void appendLink(SpannableStringBuilder text, Activity activity, String label, int type) {
        // The span covers only the appended label: it starts at the length before appending and
        // ends at the length after.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.launch(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
