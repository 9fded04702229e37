/*
 * Renders one highlighted video card by binding a VideoDataObject to a row view. It fills the
 * title and channel name, loads the thumbnail and channel image through Glide, and shows or hides
 * the live, length, upload-time and mono or 3D badges. A click on the row forwards the item's id
 * and type to the click callback given at construction. Each bind resets every toggled view's
 * visibility, so a recycled holder carries nothing over from its previous item.
 */
package net.lanlavia.app.newhome.discover.viewholders;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import net.lanlavia.app.R;
import net.lanlavia.app.ViewIds;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.discover.HomepageAdapter;

public final class HighlightItemViewHolder extends RecyclerView.ViewHolder {
   /**
    * Receiver for taps on this card; set once in the constructor and reused for every item bound
    * later.
    */
   private HomepageAdapter.ClickCallback clickCallback;

   public final HomepageAdapter.ClickCallback getClickCallback() {
      return this.clickCallback;
   }

   /**
    * Reads each view by id at each call, so it can be called again on a recycled holder.
    * Visibility 0 is View.VISIBLE and 8 is View.GONE.
    */
   public final void bindDataToView(final VideoDataObject videoObj) {
      ((TextView)this.itemView.findViewById(ViewIds.Id.title)).setText((CharSequence)videoObj.getTitle());
      ((RequestBuilder<Drawable>)Glide.with(this.itemView.getContext()).load(videoObj.getThumbnailUrl()).placeholder(R.drawable.placeholder_event_thumb)).into((ImageView)this.itemView.findViewById(ViewIds.Id.img_thumbnail));
      ((TextView)this.itemView.findViewById(ViewIds.Id.channel_name)).setText((CharSequence)videoObj.getChannelName());
      ((RequestBuilder<Drawable>)Glide.with(this.itemView.getContext()).load(videoObj.getChannelImageUrl()).placeholder(R.drawable.ic_help)).into((ImageView)this.itemView.findViewById(ViewIds.Id.channel_img));
      ((ImageView)this.itemView.findViewById(ViewIds.Id.channel_img)).setClipToOutline(true);
      boolean empty;
      // Live items show only the live indicator and never a length; others hide the indicator and
      // show a length only when one is present.
      if(videoObj.isLive()) {
         ((TextView)this.itemView.findViewById(ViewIds.Id.live_indicator)).setVisibility(0);
         ((TextView)this.itemView.findViewById(ViewIds.Id.video_length)).setVisibility(8);
      } else {
         ((TextView)this.itemView.findViewById(ViewIds.Id.live_indicator)).setVisibility(8);
         // An empty length string hides the length label instead of showing a blank one.
         empty = videoObj.getVideoLength().length() == 0;
         if(!empty) {
            ((TextView)this.itemView.findViewById(ViewIds.Id.video_length)).setVisibility(0);
            ((TextView)this.itemView.findViewById(ViewIds.Id.video_length)).setText((CharSequence)videoObj.getVideoLength());
         } else {
            ((TextView)this.itemView.findViewById(ViewIds.Id.video_length)).setVisibility(8);
         }
      }

      // The upload time is handled the same way for live and non-live items.
      empty = videoObj.getUploadedTime().length() == 0;
      if(!empty) {
         ((TextView)this.itemView.findViewById(ViewIds.Id.uploaded_time)).setVisibility(0);
         ((TextView)this.itemView.findViewById(ViewIds.Id.uploaded_time)).setText((CharSequence)videoObj.getUploadedTime());
      } else {
         ((TextView)this.itemView.findViewById(ViewIds.Id.uploaded_time)).setVisibility(8);
      }

      // Mono types show the mono badge, stereo types the 3D badge, anything else neither
      String videoType = videoObj.getVideoType();
      // Matching compares against each enum's toString, so a type string of "MONO_180" yields mono
      // true and stereo false, showing only the mono badge.
      boolean mono = StreamData.VideoType.MONO.toString().equals(videoType)
              || StreamData.VideoType.MONO_180.toString().equals(videoType);
      boolean stereo = StreamData.VideoType.STEREO_TB.toString().equals(videoType)
              || StreamData.VideoType.STEREO_TB_180.toString().equals(videoType);
      // A null type also fails both equals checks, so null, empty and unknown types all hide both
      // badges.
      if(videoType == null || videoType.length() == 0 || (!mono && !stereo)) {
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_3d)).setVisibility(8);
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_mono)).setVisibility(8);
      } else if(mono) {
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_3d)).setVisibility(8);
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_mono)).setVisibility(0);
      } else {
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_3d)).setVisibility(0);
         ((ImageView)this.itemView.findViewById(ViewIds.Id.video_type_mono)).setVisibility(8);
      }

      // The listener is replaced on every bind so that a recycled card reports the item it
      // currently shows.
      this.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // The callback is read through the getter when the click happens, not when the
            // listener is created.
            HighlightItemViewHolder.this.getClickCallback().videoItemClicked(videoObj.getId(), videoObj.getType());
         }
      });
   }

   public HighlightItemViewHolder(View itemView, HomepageAdapter.ClickCallback clickCallback) {
      super(itemView);
      this.clickCallback = clickCallback;
   }
}
