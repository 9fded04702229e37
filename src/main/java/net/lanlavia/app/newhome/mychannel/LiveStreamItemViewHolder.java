/*
 * Fills one row of a live stream list from a VideoDataObject and sends taps on the row to the
 * adapter's click callback. bindDataToView first sets the title and thumbnail. It then switches
 * the privacy, live/status and video-type badges on or off, sets the upload time, and installs a
 * click listener that passes the video's event data to the callback. Every badge branch sets both
 * views of its pair, so a recycled row keeps no badge visibility from the item it showed before.
 */
package net.lanlavia.app.newhome.mychannel;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.ViewIds;
import net.lanlavia.app.R;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.data.model.StreamData;

public final class LiveStreamItemViewHolder extends RecyclerView.ViewHolder {
   /**
    * Receives row taps. The constructor checks that it is non-null, and the click listener reads
    * it again on every tap.
    */
   private LiveStreamsListAdapter.ClickCallback clickCallback;

   public LiveStreamItemViewHolder(View itemView, LiveStreamsListAdapter.ClickCallback clickCallback) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      Intrinsics.checkParameterIsNotNull(clickCallback, "clickCallback");
      this.clickCallback = clickCallback;
   }

   /**
    * Call this for each item the row shows, because every view state and the click listener are
    * reset here. Views are looked up by id on every call and are not cached.
    */
   public final void bindDataToView(VideoDataObject videoObj) {
      Intrinsics.checkParameterIsNotNull(videoObj, "videoObj");
      TextView titleView = (TextView)this.itemView.findViewById(ViewIds.title);
      Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.title");
      titleView.setText((CharSequence)videoObj.getTitle());
      ((RequestBuilder<Drawable>)Glide.with(this.itemView.getContext()).load(videoObj.getThumbnailUrl()).placeholder(R.drawable.placeholder_event_thumb)).into((ImageView)this.itemView.findViewById(ViewIds.img_thumbnail));
      // The thumbnail view is looked up again after Glide was handed it, and outline clipping is
      // turned on for it, so the clipping applies to the loaded image and to the placeholder
      // alike.
      ImageView imageView = (ImageView)this.itemView.findViewById(ViewIds.img_thumbnail);
      Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.img_thumbnail");
      imageView.setClipToOutline(true);
      // Live badges need both event data and an event state whose text equals STREAMING. A video
      // with event data in any other state, or with no event data, takes the else branch, where
      // only the status indicator shows. Visibility 0 is View.VISIBLE and 8 is View.GONE.
      if(videoObj.getEventData() != null && EventData.EventState.STREAMING.toString().equals(videoObj.getEventState())) {
         // For a streaming public video the public privacy icon is shown and the private one is
         // gone; a streaming non-public video gets the reverse.
         if(videoObj.isPublic()) {
            imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_private);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_private");
            imageView.setVisibility(8);
            imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_public);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_public");
            imageView.setVisibility(0);
         } else {
            imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_private);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_private");
            imageView.setVisibility(0);
            imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_public);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_public");
            imageView.setVisibility(8);
         }

         TextView indicatorView = (TextView)this.itemView.findViewById(ViewIds.live_indicator);
         Intrinsics.checkExpressionValueIsNotNull(indicatorView, "itemView.live_indicator");
         indicatorView.setVisibility(0);
         indicatorView = (TextView)this.itemView.findViewById(ViewIds.status_indicator);
         Intrinsics.checkExpressionValueIsNotNull(indicatorView, "itemView.status_indicator");
         indicatorView.setVisibility(8);
      } else {
         imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_private);
         Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_private");
         imageView.setVisibility(8);
         imageView = (ImageView)this.itemView.findViewById(ViewIds.privacy_indicator_public);
         Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.privacy_indicator_public");
         imageView.setVisibility(8);
         TextView indicatorView = (TextView)this.itemView.findViewById(ViewIds.live_indicator);
         Intrinsics.checkExpressionValueIsNotNull(indicatorView, "itemView.live_indicator");
         indicatorView.setVisibility(8);
         indicatorView = (TextView)this.itemView.findViewById(ViewIds.status_indicator);
         Intrinsics.checkExpressionValueIsNotNull(indicatorView, "itemView.status_indicator");
         indicatorView.setVisibility(0);
      }

      // Unknown or missing video types hide both type badges
      if(videoObj.getVideoType() == null || videoObj.getVideoType().length() == 0 || !Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.MONO.toString()) && !Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.MONO_180.toString()) && !Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.STEREO_TB.toString()) && !Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.STEREO_TB_180.toString())) {
         imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_3d);
         Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
         imageView.setVisibility(8);
         imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_mono);
         Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
         imageView.setVisibility(8);
      } else {
         // Only the two mono types reach the else branch and show the mono badge, while STEREO_TB
         // and STEREO_TB_180 land here and show the 3D badge. For example, a video type of
         // MONO_180 fails this test, so video_type_3d is gone and video_type_mono is visible.
         if(!Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.MONO.toString()) && !Intrinsics.areEqual(videoObj.getVideoType(), StreamData.VideoType.MONO_180.toString())) {
            imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_3d);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
            imageView.setVisibility(0);
            imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_mono);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
            imageView.setVisibility(8);
         } else {
            imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_3d);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
            imageView.setVisibility(8);
            imageView = (ImageView)this.itemView.findViewById(ViewIds.video_type_mono);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
            imageView.setVisibility(0);
         }
      }

      TextView uploadedTimeView = (TextView)this.itemView.findViewById(ViewIds.uploaded_time);
      Intrinsics.checkExpressionValueIsNotNull(uploadedTimeView, "itemView.uploaded_time");
      uploadedTimeView.setText((CharSequence)videoObj.getUploadedTime());
      // Each bind replaces the previous listener, so a recycled row reports taps for the item
      // bound most recently.
      this.itemView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            VideoDataObject video = videoObj;
            // A tap on a row with no event data does nothing, even though the row still accepts
            // clicks.
            if((video != null ? video.getEventData() : null) != null) {
               LiveStreamsListAdapter.ClickCallback callback = LiveStreamItemViewHolder.this.clickCallback;
               if(callback != null) {
                  EventData eventData = videoObj.getEventData();
                  // getEventData is read a second time here. If it now returns null, the call
                  // throws a NullPointerException instead of passing null to the callback.
                  if(eventData == null) {
                     Intrinsics.throwNpe();
                  }

                  callback.onEventClick(eventData);
               }
            }
         }
      }));
   }
}
