package net.lanlavia.app.newhome.details.mychannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;
import net.lanlavia.app.newhome.details.viewholders.ExpandableTextViewHolder;
import net.lanlavia.app.newhome.details.viewholders.PrivacySettingViewHolder2;
import net.lanlavia.app.newhome.details.viewholders.SectionSeparatorViewHolder;
import net.lanlavia.app.newhome.details.viewholders.VideoDetailBaseViewHolder;
import net.lanlavia.app.newhome.details.viewholders.VideoEditInfoViewHolder;
import net.lanlavia.app.newhome.details.viewholders.VideoInfoViewHolder;
import net.lanlavia.app.newhome.details.viewholders.VideoShareInfoViewHolder;

@Metadata(mv = {1, 1, 13}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 !2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001!B+\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u00a2\u0006\u0002\u0010\fJ\b\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0018\u001a\u00020\u0016H\u0016J\u0018\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u0016H\u0016J\u0018\u0010\u001d\u001a\u00020\u00022\u0006\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0016H\u0016R\u0011\u0010\n\u001a\u00020\u000b\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0011\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0017\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014\u00a8\u0006\"", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailAdapter;", "Landroid/support/v7/widget/RecyclerView$Adapter;", "Lnet/lanlavia/app/newhome/details/viewholders/VideoDetailBaseViewHolder;", "items", "", "Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailListItem;", "context", "Landroid/content/Context;", "videoObj", "Lnet/lanlavia/app/data/model/EventData;", "clickCallback", "Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;", "(Ljava/util/List;Landroid/content/Context;Lnet/lanlavia/app/data/model/EventData;Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;)V", "getClickCallback", "()Lnet/lanlavia/app/newhome/details/DetailPageClickCallback;", "getContext", "()Landroid/content/Context;", "getItems", "()Ljava/util/List;", "getVideoObj", "()Lnet/lanlavia/app/data/model/EventData;", "getItemCount", "", "getItemViewType", "position", "onBindViewHolder", "", "holder", "pos", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "Companion", "lanlavia-cloud_daydreamRelease"})
public final class MyChannelVideoDetailAdapter extends RecyclerView.Adapter<VideoDetailBaseViewHolder> {
    public static final Companion Companion = new Companion(null);
    private static String LOG_TAG;
    private final DetailPageClickCallback clickCallback;
    private final Context context;
    private final List<MyChannelVideoDetailListItem> items;
    private final EventData videoObj;

    @Metadata(mv = {1, 1, 13}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lnet/lanlavia/app/newhome/details/mychannel/MyChannelVideoDetailAdapter$Companion;", "", "()V", "LOG_TAG", "", "getLOG_TAG", "()Ljava/lang/String;", "setLOG_TAG", "(Ljava/lang/String;)V", "lanlavia-cloud_daydreamRelease"})
    public static final class Companion {
        private Companion() {
        }

        // Called with a null marker to create the single companion instance
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MyChannelVideoDetailAdapter(List<MyChannelVideoDetailListItem> items, Context context, EventData videoObj, DetailPageClickCallback clickCallback) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(videoObj, "videoObj");
        Intrinsics.checkParameterIsNotNull(clickCallback, "clickCallback");
        this.items = items;
        this.context = context;
        this.videoObj = videoObj;
        this.clickCallback = clickCallback;
    }

    @Override
    public VideoDetailBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        MyChannelVideoDetailListItem.ListItemViewType fromInt = MyChannelVideoDetailListItem.ListItemViewType.Companion.fromInt(i);
        Log.v(LOG_TAG, "got type = " + fromInt.name());
        VideoDetailBaseViewHolder videoInfoViewHolder;
        View inflate;
        switch (fromInt) {
            case VIDEO_INFO:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_detail_video_info, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new VideoInfoViewHolder(inflate, this.clickCallback);
                break;
            case SHARE_INFO:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_detail_video_share, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new VideoShareInfoViewHolder(inflate, this.clickCallback);
                break;
            case DESCRIPTION:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_expandable_text, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new ExpandableTextViewHolder(inflate);
                break;
            case SEPARATOR:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_section_separator, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new SectionSeparatorViewHolder(inflate);
                break;
            case PRIVACY_SETTING:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_event_privacy_setting, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new PrivacySettingViewHolder2(inflate);
                break;
            case EDIT_VIDEO_INFO:
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_edit_video_info, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                videoInfoViewHolder = new VideoEditInfoViewHolder(inflate);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return videoInfoViewHolder;
    }

    @Override
    public void onBindViewHolder(VideoDetailBaseViewHolder videoDetailBaseViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(videoDetailBaseViewHolder, "holder");
        if (videoDetailBaseViewHolder instanceof VideoInfoViewHolder) {
            ((VideoInfoViewHolder) videoDetailBaseViewHolder).setVideoData(this.videoObj);
        }
        if (videoDetailBaseViewHolder instanceof VideoShareInfoViewHolder) {
            String shareCode = this.videoObj.getShareCode();
            Intrinsics.checkExpressionValueIsNotNull(shareCode, "videoObj.shareCode");
            ((VideoShareInfoViewHolder) videoDetailBaseViewHolder).setShareCode(shareCode);
        }
        if (videoDetailBaseViewHolder instanceof ExpandableTextViewHolder) {
            String description = this.videoObj.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "videoObj.description");
            ((ExpandableTextViewHolder) videoDetailBaseViewHolder).setDescription(description);
        }
        if (videoDetailBaseViewHolder instanceof PrivacySettingViewHolder2) {
            ((PrivacySettingViewHolder2) videoDetailBaseViewHolder).setPublic(this.videoObj.isPublic());
        }
        videoDetailBaseViewHolder.onBindViewHolder();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        return this.items.get(i).getType().ordinal();
    }

    static {
        String name = MyChannelVideoDetailAdapter.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "MyChannelVideoDetailAdapter::class.java.name");
        LOG_TAG = name;
    }
}
