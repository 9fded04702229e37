/*
 * Binds one related-video row from a VideoDataObject: title text, a Glide-loaded thumbnail with a
 * placeholder and outline clipping, optional length and upload-time labels, a 3D or mono badge
 * chosen from the video type, and a click handler. setVideoObj must run before onBindViewHolder,
 * because every read goes through getVideoObj, which throws when nothing has been set. Clicks pass
 * the video's id to the DetailPageClickCallback given at construction.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import net.lanlavia.app.R;
import net.lanlavia.app.ViewIds;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;

public final class RelatedVideoViewHolder
extends VideoDetailBaseViewHolder {
    /**
     * Receives the video id on each row click; it is set once in the constructor, which rejects
     * null.
     */
    private DetailPageClickCallback clickCallback;
    /**
     * Public and null until setVideoObj runs; read it through getVideoObj, which rejects the unset
     * state instead of returning null.
     */
    public VideoDataObject videoObj;

    public RelatedVideoViewHolder(View view, DetailPageClickCallback detailPageClickCallback) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "itemView");
        Intrinsics.checkParameterIsNotNull(detailPageClickCallback, "clickCallback");
        this.clickCallback = detailPageClickCallback;
    }

    public final DetailPageClickCallback getClickCallback() {
        return this.clickCallback;
    }

    /**
     * Throws the Kotlin runtime's UninitializedPropertyAccessException naming videoObj when
     * nothing has been assigned, so binding before setVideoObj fails here.
     */
    public final VideoDataObject getVideoObj() {
        VideoDataObject videoDataObject = this.videoObj;
        if (videoDataObject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoObj");
        }
        return videoDataObject;
    }

    public final void setVideoObj(VideoDataObject videoDataObject) {
        // A null argument is rejected, so once set, videoObj cannot return to null through this
        // setter.
        Intrinsics.checkParameterIsNotNull(videoDataObject, "<set-?>");
        this.videoObj = videoDataObject;
    }

    @Override
    public void onBindViewHolder() {
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        TextView textView = (TextView)view.findViewById(ViewIds.title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
        // This is the first read of videoObj in the bind, so an unset object fails before any view
        // is changed.
        textView.setText((CharSequence)this.getVideoObj().getTitle());
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        RequestManager requestManager = Glide.with(view.getContext());
        // The placeholder drawable fills the image view until the thumbnail request completes.
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>)requestManager.load(this.getVideoObj().getThumbnailUrl()).placeholder(R.drawable.placeholder_event_thumb);
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        // Targeting the image view lets Glide cancel any earlier load still pending for it, so a
        // rebound row does not end up showing a previous video's thumbnail.
        requestBuilder.into((ImageView)view.findViewById(ViewIds.img_thumbnail));
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        ImageView imageView = (ImageView)view.findViewById(ViewIds.img_thumbnail);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.img_thumbnail");
        // Clips the drawn thumbnail to the view's outline, so a shaped background, for example
        // rounded corners, also shapes the image.
        imageView.setClipToOutline(true);
        // An empty length string hides the label (8 is View.GONE). Otherwise the label is made
        // visible (0 is View.VISIBLE) before its text is set, because an earlier bind of the same
        // view may have hidden it.
        if (((CharSequence)this.getVideoObj().getVideoLength()).length() != 0) {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setVisibility(0);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setText((CharSequence)this.getVideoObj().getVideoLength());
        } else {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setVisibility(8);
        }
        // Same show-or-hide rule as the length label, applied to the upload time.
        CharSequence uploadedTime = (CharSequence)this.getVideoObj().getUploadedTime();
        if (uploadedTime.length() != 0) {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.uploaded_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.uploaded_time");
            textView.setVisibility(0);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.uploaded_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.uploaded_time");
            textView.setText(uploadedTime);
        } else {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.uploaded_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.uploaded_time");
            textView.setVisibility(8);
        }
        // Stereo types show the 3D badge, mono types the mono badge; any other or missing type hides both.
        CharSequence videoType = (CharSequence)this.getVideoObj().getVideoType();
        // Each break leaves its labelled block and runs the code after that block. Where control
        // leaves decides which of the two hiding steps below still run.
        typeIcons: {
            hideMonoIcon: {
                hide3dIcon: {
                    if (videoType != null && videoType.length() != 0) {
                        // A type outside MONO, MONO_180, STEREO_TB and STEREO_TB_180 exits
                        // hide3dIcon. Both hiding steps then run, so neither badge is shown.
                        if (!Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO_180.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.STEREO_TB.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.STEREO_TB_180.toString())) {
                            break hide3dIcon;
                        }
                        // Reached only for the four known types. STEREO_TB or STEREO_TB_180 takes
                        // this branch: it shows the 3D badge and breaks to the mono-hiding step.
                        if (!Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO_180.toString())) {
                            view = this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                            imageView = (ImageView)view.findViewById(ViewIds.video_type_3d);
                            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
                            imageView.setVisibility(0);
                            break hideMonoIcon;
                        }
                        // MONO or MONO_180: the 3D badge is hidden and the mono badge shown, and
                        // the break skips both hiding steps below.
                        view = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                        imageView = (ImageView)view.findViewById(ViewIds.video_type_3d);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
                        imageView.setVisibility(8);
                        view = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                        imageView = (ImageView)view.findViewById(ViewIds.video_type_mono);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
                        imageView.setVisibility(0);
                        break typeIcons;
                    }
                }
                // Reached for null, empty or unrecognised types, which hide the 3D badge here and
                // the mono badge next.
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                imageView = (ImageView)view.findViewById(ViewIds.video_type_3d);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
                imageView.setVisibility(8);
            }
            // Reached for unrecognised and stereo types, so the mono badge is hidden whenever this
            // bind did not show it.
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            imageView = (ImageView)view.findViewById(ViewIds.video_type_mono);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
            imageView.setVisibility(8);
        }
        // Every bind sets a new listener that replaces the previous one. The listener reads
        // videoObj only when clicked, so it reports the object held at click time.
        this.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                RelatedVideoViewHolder.this.getClickCallback().onItemClicked(RelatedVideoViewHolder.this.getVideoObj().getId());
            }
        });
    }

}
