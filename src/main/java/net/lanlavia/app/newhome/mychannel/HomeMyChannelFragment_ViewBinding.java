/*
 * Connects a HomeMyChannelFragment to its layout: the constructor finds six required views inside
 * the given root view and stores them in the fragment's fields, and unbind sets the same six
 * fields back to null. Bind first; unbind can run only once for each binding.
 */
package net.lanlavia.app.newhome.mychannel;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public final class HomeMyChannelFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; unbind clears this so that a second call can be detected.
   */
  private HomeMyChannelFragment target;

  public HomeMyChannelFragment_ViewBinding(HomeMyChannelFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if source has no view with that id or
    // the view is not of the given class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mychannel_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.tabsContentHolder = Utils.findRequiredViewAsType(source, R.id.mychannel_content_holder, "field 'tabsContentHolder'", FrameLayout.class);
    target.notLoggedInView = Utils.findRequiredView(source, R.id.not_logged_in_view, "field 'notLoggedInView'");
    target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signUpButton, "field 'signUpButton'", Button.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'loginButton'", Button.class);
  }

  @Override
  public void unbind() {
    HomeMyChannelFragment target = this.target;
    // A second call finds target already null and throws, so nothing is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.tabsContentHolder = null;
    target.notLoggedInView = null;
    target.signUpButton = null;
    target.loginButton = null;
  }
}
