/*
 * Covers the main activity's three tabs, the home shortcut with its ad step, the settings page and
 * the feedback form. setUp turns ads on, clears the last click time and sets a 60 s ad interval
 * before building MainActivity, so every test starts with an ad due. Helpers find a fragment by
 * type, read a top-bar title or the resource id an image was made from, and tap views followed by
 * 100 ms of main-looper time so posted work runs.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import screens.recordings.edit.activty.FeedbackActivity;
import screens.recordings.edit.activty.LupinActivity;
import screens.recordings.edit.activty.PrivacyActivity;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.ad.AdSdkManager;
import screens.recordings.edit.fragment.HomeFrament;
import screens.recordings.edit.fragment.SettingFragment;
import screens.recordings.edit.fragment.Tab2Frament;

public class MainScreensTest extends AppTestBase {
    /**
     * Built fresh in setUp for each test.
     */
    MainActivity main;

    @Before
    public void setUp() {
        AdConfig.skipAd = false;
        AdConfig.adsDisabled = false;
        AdBaseActivity.lastClickTime = 0;
        // The tests advance the clock far less than 60 s, so a second tap always falls inside the
        // interval.
        AdBaseActivity.adIntervalMs = 60_000;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
    }

    static String title(View root) {
        return ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    static int icon(ImageView v) {
        // The resource id the drawable was created from, compared with the mipmap ids of the tab
        // icons.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    <T extends Fragment> T page(Class<T> type) {
        // The first attached fragment of that type, or null if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static void idle(long ms) {
        // idleFor advances the fake clock, running delayed tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tap(View v) {
        v.performClick();
        idle(100);
    }

    @Test
    public void tabsSwitchPagesAndIcons() {
        assertEquals(3, main.viewPager.getAdapter().getCount());
        assertNotNull(page(HomeFrament.class));
        // The pager does not consume a touch-down, so swiping does not change pages.
        assertFalse(main.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertEquals(View.GONE, main.bannerView.getVisibility());
        tap(main.qib3);
        assertEquals(2, main.viewPager.getCurrentItem());
        // The tapped tab shows its selected icon and the tab left shows its normal one.
        assertEquals(R.mipmap.tab3_sel, icon(main.qib3));
        assertEquals(R.mipmap.tab1_nor, icon(main.qib1));
        tap(main.qib2);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertNotNull(page(Tab2Frament.class));
        assertEquals(R.mipmap.tab2_sel, icon(main.qib2));
        assertEquals(R.mipmap.tab3_nor, icon(main.qib3));
        tap(main.qib1);
        assertEquals(0, main.viewPager.getCurrentItem());
        assertEquals(R.mipmap.tab1_sel, icon(main.qib1));
    }

    @Test
    public void homeTapShowsAdThenOpensLupin() throws Exception {
        View home = page(HomeFrament.class).getView();
        assertEquals("录屏", title(home));
        assertNull(shadowOf(main).peekNextStartedActivity());
        tap(home.findViewById(R.id.qib1));
        // The first tap stores a click time above zero; a second tap inside the interval leaves it
        // unchanged yet still opens LupinActivity.
        long first = AdBaseActivity.lastClickTime;
        assertTrue(first > 0);
        assertEquals(LupinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(home.findViewById(R.id.qib1));
        assertEquals(first, AdBaseActivity.lastClickTime);
        assertEquals(LupinActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsToggleAndPages() {
        tap(main.qib3);
        View set = page(SettingFragment.class).getView();
        assertEquals("我的", title(set));
        ImageView toggle = set.findViewById(R.id.qib_user_notice);
        boolean vivo = "vivo".equals(main.getString(R.string.channel));
        // The personal-recommendation toggle shows only when the channel string is vivo.
        assertEquals(vivo ? View.VISIBLE : View.GONE, toggle.getVisibility());
        // The setting starts on; each tap flips it, swaps the icon and shows the matching toast.
        assertTrue(AdSdkManager.isPersonalRecommend());
        tap(toggle);
        assertFalse(AdSdkManager.isPersonalRecommend());
        assertEquals(R.mipmap.icon_set_notice_close, icon(toggle));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        tap(toggle);
        assertTrue(AdSdkManager.isPersonalRecommend());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        // Clears earlier launches so the next read sees only the feedback launch.
        shadowOf(main).clearNextStartedActivities();
        tap(set.findViewById(R.id.feedback));
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        int[] ids = {R.id.policy, R.id.layoutPrivacy};
        for (int i = 0; i < 2; i++) {
            tap(set.findViewById(ids[i]));
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), in.getComponent().getClassName());
            // i=0 is policy, expecting type 1, and i=1 is layoutPrivacy, expecting type 0.
            assertEquals(1 - i, in.getIntExtra("type", -1));
        }
    }

    @Test
    public void feedbackNeedsSomeText() {
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) fb.findViewById(R.id.etContent)).setText("  ");
        tap(fb.findViewById(R.id.btnSubmit));
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(fb.isFinishing());
        ((EditText) fb.findViewById(R.id.etContent1)).setText("13800000000");
        tap(fb.findViewById(R.id.btnSubmit));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fb.isFinishing());
    }
}
