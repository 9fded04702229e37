/*
 * Wires IpConnectActivity to its layout: the constructor looks up the IP field and both buttons
 * under a root view and routes button clicks to the activity's handlers, and unbind undoes this.
 */
package net.lanlavia.app.cameracontrol.ipconnect.impl;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class IpConnectActivity_ViewBinding implements Unbinder {
  private IpConnectActivity target;

  private View viewButtonDiscoveryOpen;

  private View viewButtonIpConnectStart;

  public IpConnectActivity_ViewBinding(IpConnectActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IpConnectActivity_ViewBinding(final IpConnectActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the exception thrown when the view is
    // missing or has another type.
    target.mIpTextField = Utils.findRequiredViewAsType(source, R.id.edit_text_ip, "field 'mIpTextField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_discovery_open, "method 'onDiscoveryClick'");
    viewButtonDiscoveryOpen = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDiscoveryClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ip_connect_start, "method 'connect'");
    viewButtonIpConnectStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.connect();
      }
    });
  }

  @Override
  public void unbind() {
    IpConnectActivity target = this.target;
    // A second unbind fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIpTextField = null;

    viewButtonDiscoveryOpen.setOnClickListener(null);
    viewButtonDiscoveryOpen = null;
    viewButtonIpConnectStart.setOnClickListener(null);
    viewButtonIpConnectStart = null;
  }
}
