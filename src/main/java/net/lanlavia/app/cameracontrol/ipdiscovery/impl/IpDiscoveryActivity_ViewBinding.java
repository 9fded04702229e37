/*
 * Wires IpDiscoveryActivity to its layout: the constructor looks up five views and two buttons
 * under a root view, assigns them to the activity's fields and routes button clicks to the
 * manual-entry and rescan handlers; unbind reverses it.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class IpDiscoveryActivity_ViewBinding implements Unbinder {
  private IpDiscoveryActivity target;

  private View viewButtonInputIp;

  private View viewButtonRestoreScan;

  public IpDiscoveryActivity_ViewBinding(IpDiscoveryActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public IpDiscoveryActivity_ViewBinding(final IpDiscoveryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the description string
    // names the field in that error.
    target.mCameraListView = Utils.findRequiredViewAsType(source, R.id.connect_variants, "field 'mCameraListView'", RecyclerView.class);
    target.mNoContent = Utils.findRequiredViewAsType(source, R.id.msg_no_content, "field 'mNoContent'", TextView.class);
    target.mSearching = Utils.findRequiredViewAsType(source, R.id.msg_searching, "field 'mSearching'", TextView.class);
    target.mProgressDiscovery = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressDiscovery'", ProgressBar.class);
    target.mConnectContainer = Utils.findRequiredViewAsType(source, R.id.connect_container, "field 'mConnectContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_input_ip, "method 'onManualInputClick'");
    viewButtonInputIp = view;
    // The debouncing listener collapses taps arriving in quick succession into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onManualInputClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_restore_scan, "method 'onRestartScanClick'");
    viewButtonRestoreScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRestartScanClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    IpDiscoveryActivity target = this.target;
    // Calling unbind twice fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and click listeners drops the references to views and the activity after
    // unbinding.
    target.mCameraListView = null;
    target.mNoContent = null;
    target.mSearching = null;
    target.mProgressDiscovery = null;
    target.mConnectContainer = null;

    viewButtonInputIp.setOnClickListener(null);
    viewButtonInputIp = null;
    viewButtonRestoreScan.setOnClickListener(null);
    viewButtonRestoreScan = null;
  }
}
