/*
 * Binds MainActivity's annotated fields by finding each view in the given root and checking its
 * type. It also attaches debouncing click listeners to the three tab buttons, which forward clicks
 * to MainActivity.onClick. The findRequired and castView helpers throw IllegalStateException with
 * the quoted field description when a view is missing or has the wrong type.
 */
package screens.recordings.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(final MainActivity target, View view) {
    target.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.bg1 = Utils.findRequiredViewAsType(view, R.id.bg1, "field 'bg1'", ImageView.class);
    // view2 is reused for each clickable view: it is found once, cast into the field, and then
    // given its listener.
    View view2 = Utils.findRequiredView(view, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view2, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    // ButterKnife's debouncing listener ignores a click that arrives in quick succession after
    // another one, so fast double taps do not run onClick twice.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = Utils.castView(view2, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view2 = Utils.findRequiredView(view, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view2, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
  }

  /**
   * Empty, so the fields keep their view references after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
