/*
 * Common RecyclerView holder type for the live event details list; subclasses override the empty
 * item setter to render one item.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class LiveEventDetailsBaseViewHolder extends RecyclerView.ViewHolder {

  LiveEventDetailsBaseViewHolder(View itemView) {
    super(itemView);
  }

  public void setLiveEventDetailsViewItem(LiveEventDetailsViewItem liveEventDetailsViewItem) {
  }
}
