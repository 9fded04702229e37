package net.lanlavia.app.newhome.details.viewholders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import net.lanlavia.app.R;
import net.lanlavia.app.ViewIds;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;

@Metadata(mv = {1, 1, 13}, d1 = "\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\b\u0010\u0011\u001a\u00020\u0012H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001a\u0010\u000b\u001a\u00020\fX\u0086.¢\u0006\u000e\n\u0000\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010¨\u0006\u0013", d2 = {"Lnet/lanlavia/app/newhome/details/viewholders/RelatedVideoViewHolder;", "Lnet/lanlavia/app/newhome/details/viewholders/VideoDetailBaseViewHolder;", "itemView", "Landroid/view/View;", "clickCallback", "Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;", "(Landroid/view/View;Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;)V", "getClickCallback", "()Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;", "setClickCallback", "(Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;)V", "videoObj", "Lnet/lanlavia/app/newhome/VideoDataObject;", "getVideoObj", "()Lnet/lanlavia/app/newhome/VideoDataObject;", "setVideoObj", "(Lnet/lanlavia/app/newhome/VideoDataObject;)V", "onBindViewHolder", "", "lanlavia-cloud_daydreamRelease"})
public final class RelatedVideoViewHolder
extends VideoDetailBaseViewHolder {
    private DetailPageClickCallback clickCallback;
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

    public final VideoDataObject getVideoObj() {
        VideoDataObject videoDataObject = this.videoObj;
        if (videoDataObject == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoObj");
        }
        return videoDataObject;
    }

    public final void setVideoObj(VideoDataObject videoDataObject) {
        Intrinsics.checkParameterIsNotNull(videoDataObject, "<set-?>");
        this.videoObj = videoDataObject;
    }

    @Override
    public void onBindViewHolder() {
        View view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        TextView textView = (TextView)view.findViewById(ViewIds.title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.title");
        textView.setText((CharSequence)this.getVideoObj().getTitle());
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        RequestManager requestManager = Glide.with(view.getContext());
        RequestBuilder<Drawable> requestBuilder = (RequestBuilder<Drawable>)requestManager.load(this.getVideoObj().getThumbnailUrl()).placeholder(R.drawable.placeholder_event_thumb);
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        requestBuilder.into((ImageView)view.findViewById(ViewIds.img_thumbnail));
        view = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        ImageView imageView = (ImageView)view.findViewById(ViewIds.img_thumbnail);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.img_thumbnail");
        imageView.setClipToOutline(true);
        if (((CharSequence)this.getVideoObj().getDuration()).length() != 0) {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setVisibility(0);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setText((CharSequence)this.getVideoObj().getDuration());
        } else {
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView)view.findViewById(ViewIds.video_length);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.video_length");
            textView.setVisibility(8);
        }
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
        typeIcons: {
            hideMonoIcon: {
                hide3dIcon: {
                    if (videoType != null && videoType.length() != 0) {
                        if (!Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO_180.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.STEREO_TB.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.STEREO_TB_180.toString())) {
                            break hide3dIcon;
                        }
                        if (!Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO.toString())
                                && !Intrinsics.areEqual((Object)this.getVideoObj().getVideoType(), (Object)StreamData.VideoType.MONO_180.toString())) {
                            view = this.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                            imageView = (ImageView)view.findViewById(ViewIds.video_type_3d);
                            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
                            imageView.setVisibility(0);
                            break hideMonoIcon;
                        }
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
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                imageView = (ImageView)view.findViewById(ViewIds.video_type_3d);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_3d");
                imageView.setVisibility(8);
            }
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            imageView = (ImageView)view.findViewById(ViewIds.video_type_mono);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.video_type_mono");
            imageView.setVisibility(8);
        }
        this.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                RelatedVideoViewHolder.this.getClickCallback().onItemClicked(RelatedVideoViewHolder.this.getVideoObj().getId());
            }
        });
    }

}
