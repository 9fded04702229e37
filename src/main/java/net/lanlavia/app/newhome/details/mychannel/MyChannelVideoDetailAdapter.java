/*
 * Supplies a RecyclerView with the rows of one video's detail page. Each list item only names a
 * row kind. getItemViewType turns that kind into its enum ordinal, and onCreateViewHolder maps the
 * ordinal back through fromInt to inflate the matching layout and holder. onBindViewHolder then
 * fills the holder from the single EventData shared by every row. The list reference is kept as
 * given, so the row count follows whatever that list holds.
 */
package net.lanlavia.app.newhome.details.mychannel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class MyChannelVideoDetailAdapter extends RecyclerView.Adapter<VideoDetailBaseViewHolder> {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned once in the static block to the fully qualified class name.
     */
    private static String LOG_TAG;
    private final DetailPageClickCallback clickCallback;
    private final Context context;
    /**
     * The items decide only how many rows there are and which kind each row is; row content always
     * comes from videoObj.
     */
    private final List<MyChannelVideoDetailListItem> items;
    /**
     * All rows bind from this one object, whatever their position.
     */
    private final EventData videoObj;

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
        // The view type is an ordinal produced by getItemViewType, so it is expected to be 0 to 5;
        // for example, 2 gives DESCRIPTION. Any other value makes fromInt throw
        // IllegalArgumentException.
        MyChannelVideoDetailListItem.ListItemViewType fromInt = MyChannelVideoDetailListItem.ListItemViewType.Companion.fromInt(i);
        Log.v(LOG_TAG, "got type = " + fromInt.name());
        VideoDetailBaseViewHolder videoInfoViewHolder;
        View inflate;
        switch (fromInt) {
            case VIDEO_INFO:
                // attachToRoot is false because RecyclerView attaches the holder's view itself;
                // the parent is passed only so the layout params are resolved.
                inflate = LayoutInflater.from(this.context).inflate(R.layout.view_holder_detail_video_info, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
                // Only the video-info and share rows receive the click callback; the other holders
                // are built from the view alone.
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
            // fromInt only returns one of the enum's constants, so this branch is reached only for
            // a constant that has no case above.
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
            // A null share code makes this check throw, so binding the share row fails instead of
            // passing null on.
            Intrinsics.checkExpressionValueIsNotNull(shareCode, "videoObj.shareCode");
            ((VideoShareInfoViewHolder) videoDetailBaseViewHolder).setShareCode(shareCode);
        }
        if (videoDetailBaseViewHolder instanceof ExpandableTextViewHolder) {
            String description = this.videoObj.getDescription();
            // The description gets the same non-null check before it reaches the expandable text
            // holder.
            Intrinsics.checkExpressionValueIsNotNull(description, "videoObj.description");
            ((ExpandableTextViewHolder) videoDetailBaseViewHolder).setDescription(description);
        }
        if (videoDetailBaseViewHolder instanceof PrivacySettingViewHolder2) {
            ((PrivacySettingViewHolder2) videoDetailBaseViewHolder).setVideoPublic(this.videoObj.isPublic());
        }
        // Runs after the setters above, so each holder binds with its data already set.
        videoDetailBaseViewHolder.onBindViewHolder();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The ordinal here must match what fromInt expects in onCreateViewHolder; for example,
        // SEPARATOR becomes 3 and maps back to SEPARATOR.
        return this.items.get(i).getType().ordinal();
    }

    static {
        // The log tag is computed once, when the class is loaded.
        String name = MyChannelVideoDetailAdapter.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "MyChannelVideoDetailAdapter::class.java.name");
        LOG_TAG = name;
    }
}
