/*
 * Loads the broadcasts for an id and turns them into playback or an error state on a
 * VideoPlaybackView. startPlayback shows loading and asks the DataAccessor for broadcasts, passing
 * a fresh inner subscriber. That subscriber's callbacks report back through the view held by the
 * outer presenter. Each subscription it receives is collected in a shared CompositeDisposable
 * exposed by getDisposables.
 */
package net.lanlavia.app.newhome.details;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.newhome.details.discover.HomeVideoDetailPresenterImpl;
import net.lanlavia.app.data.model.BroadcastData;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class VideoPlaybackPresenterImpl
implements BaseDetailPresenter {
    private final DataAccessor dataAccessor;
    private VideoPlaybackView detailPage;
    /**
     * Collects the subscriptions from every fetch so they can be disposed as one group.
     */
    private CompositeDisposable disposables;

    public VideoPlaybackPresenterImpl(VideoPlaybackView videoPlaybackView, DataAccessor dataAccessor) {
        Intrinsics.checkParameterIsNotNull((Object)videoPlaybackView, "detailPage");
        Intrinsics.checkParameterIsNotNull(dataAccessor, "dataAccessor");
        this.detailPage = videoPlaybackView;
        this.dataAccessor = dataAccessor;
        this.disposables = new CompositeDisposable();
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    public void startPlayback(int n) {
        this.detailPage.showLoading();
        this.dataAccessor.fetchBroadcasts((Observer)new EventBroadcastResponseSubscriber(), String.valueOf(n));
    }

    public final DataAccessor getDataAccessor() {
        return this.dataAccessor;
    }

    public final VideoPlaybackView getDetailPage() {
        return this.detailPage;
    }

    private final class EventBroadcastResponseSubscriber
    extends HttpErrorSubscriber {
        public EventBroadcastResponseSubscriber() {
        }

        /**
         * Scans the whole list and acts only on entries whose platform name is "Mobile Headset"
         * and whose id equals BroadcastData.BROADCAST_PLATFORM_GEAR_VR. Both must match, so an
         * entry with the right name but another id is skipped.
         */
        public void handleBroadcastList(List<? extends BroadcastData> broadcastDataList) {
            Intrinsics.checkParameterIsNotNull(broadcastDataList, "broadcastDataList");
            LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLOG_TAG(), "got broadcastDataList with size = " + broadcastDataList.size());
            int size = broadcastDataList.size();
            boolean found = false;
            for (int i = 0; i < size; ++i) {
                BroadcastData broadcastData = broadcastDataList.get(i);
                if (!Intrinsics.areEqual((Object)"Mobile Headset", (Object)broadcastData.getPlatformName()) || !Intrinsics.areEqual((Object)BroadcastData.BROADCAST_PLATFORM_GEAR_VR, (Object)broadcastData.getPlatformId())) continue;
                String status = broadcastData.getStatus();
                LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLOG_TAG(), "found mobile platform broadcast with state" + status);
                // Status is compared ignoring case, so "FAILED" also counts. Failed is checked
                // before pending and broadcasting, and any other status, including null, falls
                // through to playback setup.
                if (StringsKt.equals("failed", status, true)) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().hideLoading();
                    VideoPlaybackPresenterImpl.this.getDetailPage().showStreamError();
                    return;
                }
                if (StringsKt.equals("pending", status, true) || StringsKt.equals("broadcasting", status, true)) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().hideLoading();
                    VideoPlaybackPresenterImpl.this.getDetailPage().showStreamNotReadyError();
                    return;
                }
                // A matching entry without viewports, or with an empty master playlist, ends the
                // scan with a stream error.
                ViewportConfig viewports = broadcastDataList.get(i).getViewports();
                if (viewports == null) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().showStreamError();
                    return;
                }
                if (TextUtils.isEmpty((CharSequence)viewports.getMasterPlaylist())) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().showStreamError();
                    return;
                }
                ArrayList<QualityConfig> qualities = viewports.getQualities();
                // When qualities exist, only the first one's render settings are applied through
                // the chained setters: projection, stereo type, face order, smoothing, z offset,
                // viewport count and expansion. View group, angle and timestamp are set to 0. A
                // null or empty list leaves viewports as received.
                if (qualities != null && qualities.size() > 0) {
                    QualityConfig renderConfig = qualities.get(0);
                    Intrinsics.checkExpressionValueIsNotNull(renderConfig, "renderConfig");
                    ViewportConfig viewportConfig = viewports.setProjection(renderConfig.getProjection()).setStereoType(renderConfig.getStereoType()).setFaceOrder(renderConfig.getFaceOrder()).setSmoothStep(renderConfig.isSmoothStep()).setOffsetZ(renderConfig.getOffsetZ()).setViewportNum(renderConfig.getNumViewports()).setExpansionCoeff(renderConfig.getExpansionCoeff()).setViewGroup(0).setViewportAngle(0.0f);
                    Intrinsics.checkExpressionValueIsNotNull(viewportConfig, "viewportConfig.setProjec\u2026    .setViewportAngle(0f)");
                    viewportConfig.setTimestamp(0L);
                }
                LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLOG_TAG(), viewports.toString());
                // The view expects a list, so a single-element list wrapping this viewport config
                // is passed.
                ArrayList<ViewportConfig> viewportList = new ArrayList<ViewportConfig>();
                viewportList.add(viewports);
                VideoPlaybackPresenterImpl.this.getDetailPage().startPlayback(viewportList);
                found = true;
            }
            // no mobile headset broadcast in the list
            if (!found) {
                // Also reached for an empty list, since the loop body never runs.
                VideoPlaybackPresenterImpl.this.getDetailPage().hideLoading();
                VideoPlaybackPresenterImpl.this.getDetailPage().showStreamError();
            }
        }

        @Override
        public void onCommonError(Throwable throwable) {
            Intrinsics.checkParameterIsNotNull(throwable, "e");
            VideoPlaybackPresenterImpl.this.getDetailPage().showCommonError();
        }

        @Override
        public void onHttpError(int n) {
            // Only 404 is treated as not found, with loading hidden. Any other code, such as 500,
            // goes to showError.
            if (n != 404) {
                VideoPlaybackPresenterImpl.this.getDetailPage().showError();
            } else {
                VideoPlaybackPresenterImpl.this.getDetailPage().hideLoading();
                VideoPlaybackPresenterImpl.this.getDetailPage().showNotFoundError();
            }
        }

        @Override
        public void onNext(Object object) {
            // The emitted item is cast to List without a check. Each emission is handled as one
            // complete broadcast list.
            this.handleBroadcastList((List)object);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            Intrinsics.checkParameterIsNotNull((Object)disposable, "d");
            // Storing the Disposable in the presenter's composite lets this request be cancelled
            // together with the others this presenter started.
            VideoPlaybackPresenterImpl.this.getDisposables().add(disposable);
        }
    }

}
