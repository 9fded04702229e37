/*
 * Builds one homepage section as a horizontal list of video and live highlights. The caller passes
 * the section's content through setContentHolderList, and onBindViewHolder then turns each
 * matching entry into a VideoDataObject and hands the resulting list to a new
 * HorizontalListAdapter. That adapter receives this holder's click callback. The list must be set
 * before binding, because binding iterates it directly.
 */
package net.lanlavia.app.newhome.discover.viewholders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.ContentItemHolder;
import net.lanlavia.app.favorites.ui.SpacingItemDecoration;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.discover.HomepageAdapter;

public final class HighlightsSectionViewHolder extends HomepageItemBaseViewHolder {
   private HomepageAdapter.ClickCallback clickCallback;
   /**
    * Content for the section; entries of other types are left out when binding.
    */
   public List<? extends ContentItemHolder> contentItemHolderList;

   @Override
   public void onBindViewHolder() {
      RecyclerView recyclerView = (RecyclerView)this.itemView.findViewById(R.id.horizontal_list);
      Context context = this.itemView.getContext();
      // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the items in forward
      // order.
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context, 0, false)));
      ArrayList itemList = new ArrayList();

      for(ContentItemHolder contentHolder : this.contentItemHolderList) {
         String contentType = contentHolder.getContent().getContentType();
         // Only "video" and "live" entries become list items; the rest are skipped without a
         // placeholder.
         if("video".equals(contentType) || "live".equals(contentType)) {
            // The numeric id becomes a decimal string, so content id 42 becomes "42".
            String uniqueId = String.valueOf(contentHolder.getContent().getId().intValue());
            String title = contentHolder.getContent().getName();
            String thumbnailUrl = contentHolder.getContent().getImageUrl();
            String channelName = contentHolder.getContent().getChannel().getName();
            String channelImageUrl = contentHolder.getContent().getChannel().getImageUrl();
            VideoDataObject videoObject = new VideoDataObject(uniqueId, contentType, title, thumbnailUrl, channelName, channelImageUrl, contentHolder.getContent().getCreatedAt().intValue());
            // Only videos carry a stream duration and stereo mode; live items keep the
            // VideoDataObject defaults.
            if(contentType.equals("video")) {
               videoObject.setDuration(contentHolder.getContent().getStream().getDuration());
               videoObject.setStereoMode(contentHolder.getContent().getStream().getStereoMode());
            }

            itemList.add(videoObject);
         }
      }

      SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing));
      // A fresh decoration is built on each bind, but it is added only when none is attached. This
      // keeps rebinds from stacking extra spacing.
      if(recyclerView.getItemDecorationCount() == 0) {
         recyclerView.addItemDecoration((RecyclerView.ItemDecoration)itemDecoration);
      }

      List items = (List)itemList;
      HomepageAdapter.ClickCallback callback = this.clickCallback;
      Context adapterContext = this.itemView.getContext();
      // Each bind attaches a new adapter over the freshly built list instead of updating the
      // previous one.
      recyclerView.setAdapter((RecyclerView.Adapter)(new HorizontalListAdapter(items, callback, adapterContext)));
   }

   public final void setContentHolderList(List<? extends ContentItemHolder> contentHolderList) {
      this.contentItemHolderList = contentHolderList;
   }

   public HighlightsSectionViewHolder(View itemView, HomepageAdapter.ClickCallback clickCallback) {
      super(itemView);
      this.clickCallback = clickCallback;
   }
}
