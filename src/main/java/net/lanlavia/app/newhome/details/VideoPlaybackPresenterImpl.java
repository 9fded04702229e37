package net.lanlavia.app.newhome.details;

import android.text.TextUtils;

import b.f.b.j;
import b.m;

import io.b.i_2;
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

@m(a={1, 1, 13}, b={"\u0000.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\b\u0016\u0018\u00002\u00020\u0001:\u0001\u0017B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0007\u0010\bR\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\u00020\u000eX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0018"}, c={"Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenterImpl;", "Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenter;", "detailPage", "Lnet/lanlavia/app/newhome/details/VideoPlaybackView;", "dataAccessor", "Lnet/lanlavia/app/data/DataAccessor;", "(Lnet/lanlavia/app/newhome/details/VideoPlaybackView;Lnet/lanlavia/app/data/DataAccessor;)V", "getDataAccessor", "()Lnet/lanlavia/app/data/DataAccessor;", "getDetailPage", "()Lnet/lanlavia/app/newhome/details/VideoPlaybackView;", "setDetailPage", "(Lnet/lanlavia/app/newhome/details/VideoPlaybackView;)V", "disposables", "Lio/reactivex/disposables/CompositeDisposable;", "getDisposables", "()Lio/reactivex/disposables/CompositeDisposable;", "setDisposables", "(Lio/reactivex/disposables/CompositeDisposable;)V", "startPlayback", "", "id", "", "EventBroadcastResponseSubscriber", "lanlavia-cloud_daydreamRelease"})
public class VideoPlaybackPresenterImpl
implements BaseDetailPresenter {
    private final DataAccessor dataAccessor;
    private VideoPlaybackView detailPage;
    private CompositeDisposable disposables;

    public VideoPlaybackPresenterImpl(VideoPlaybackView videoPlaybackView, DataAccessor dataAccessor) {
        j.b((Object)videoPlaybackView, "detailPage");
        j.b(dataAccessor, "dataAccessor");
        this.detailPage = videoPlaybackView;
        this.dataAccessor = dataAccessor;
        this.disposables = new CompositeDisposable();
    }

    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @Override
    public void startPlayback(int n) {
        this.detailPage.a();
        this.dataAccessor.fetchBroadcasts((i_2)new EventBroadcastResponseSubscriber(), String.valueOf(n));
    }

    public final DataAccessor getDataAccessor() {
        return this.dataAccessor;
    }

    public final VideoPlaybackView getDetailPage() {
        return this.detailPage;
    }

    @m(a={1, 1, 13}, b={"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\b\u0082\u0004\u0018\u00002\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0016\u0010\f\u001a\u00020\u00062\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0016J\u0010\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u000f\u001a\u00020\u0010H\u0016\u00a8\u0006\u0011"}, c={"Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenterImpl$EventBroadcastResponseSubscriber;", "Lnet/lanlavia/app/data/ResponseAdapter;", "", "Lnet/lanlavia/app/data/model/BroadcastData;", "(Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenterImpl;)V", "onCommonError", "", "e", "", "onHttpError", "code", "", "onNext", "broadcastDataList", "onSubscribe", "d", "Lio/reactivex/disposables/Disposable;", "lanlavia-cloud_daydreamRelease"})
    private final class EventBroadcastResponseSubscriber
    extends HttpErrorSubscriber {
        public EventBroadcastResponseSubscriber() {
        }

        public void handleBroadcastList(List<? extends BroadcastData> broadcastDataList) {
            j.b(broadcastDataList, "broadcastDataList");
            LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLogTag(), "got broadcastDataList with size = " + broadcastDataList.size());
            int size = broadcastDataList.size();
            boolean found = false;
            for (int i = 0; i < size; ++i) {
                BroadcastData broadcastData = broadcastDataList.get(i);
                if (!j.a((Object)"Mobile Headset", (Object)broadcastData.getPlatformName()) || !j.a((Object)BroadcastData.BROADCAST_PLATFORM_GEAR_VR, (Object)broadcastData.getPlatformId())) continue;
                String status = broadcastData.getStatus();
                LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLogTag(), "found mobile platform broadcast with state" + status);
                if (b.k.m.a("failed", status, true)) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().b();
                    VideoPlaybackPresenterImpl.this.getDetailPage().c();
                    return;
                }
                if (b.k.m.a("pending", status, true) || b.k.m.a("broadcasting", status, true)) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().b();
                    VideoPlaybackPresenterImpl.this.getDetailPage().g();
                    return;
                }
                ViewportConfig viewports = broadcastDataList.get(i).getViewports();
                if (viewports == null) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().c();
                    return;
                }
                if (TextUtils.isEmpty((CharSequence)viewports.getMasterPlaylist())) {
                    VideoPlaybackPresenterImpl.this.getDetailPage().c();
                    return;
                }
                ArrayList<QualityConfig> qualities = viewports.getQualities();
                if (qualities != null && qualities.size() > 0) {
                    QualityConfig renderConfig = qualities.get(0);
                    j.a(renderConfig, "renderConfig");
                    ViewportConfig viewportConfig = viewports.setProjection(renderConfig.getProjection()).setStereoType(renderConfig.getStereoType()).setFaceOrder(renderConfig.getFaceOrder()).setSmoothStep(renderConfig.isSmoothStep()).setOffsetZ(renderConfig.getOffsetZ()).setViewportNum(renderConfig.getNumViewports()).setExpansionCoeff(renderConfig.getExpansionCoeff()).setViewGroup(0).setViewportAngle(0.0f);
                    j.a(viewportConfig, "viewportConfig.setProjec\u2026    .setViewportAngle(0f)");
                    viewportConfig.setTimestamp(0L);
                }
                LogUtil.v(HomeVideoDetailPresenterImpl.Companion.getLogTag(), viewports.toString());
                ArrayList<ViewportConfig> viewportList = new ArrayList<ViewportConfig>();
                viewportList.add(viewports);
                VideoPlaybackPresenterImpl.this.getDetailPage().a(viewportList);
                found = true;
            }
            // no mobile headset broadcast in the list
            if (!found) {
                VideoPlaybackPresenterImpl.this.getDetailPage().b();
                VideoPlaybackPresenterImpl.this.getDetailPage().c();
            }
        }

        @Override
        public void onCommonError(Throwable throwable) {
            j.b(throwable, "e");
            VideoPlaybackPresenterImpl.this.getDetailPage().e();
        }

        @Override
        public void onHttpError(int n) {
            if (n != 404) {
                VideoPlaybackPresenterImpl.this.getDetailPage().f();
            } else {
                VideoPlaybackPresenterImpl.this.getDetailPage().b();
                VideoPlaybackPresenterImpl.this.getDetailPage().d();
            }
        }

        @Override
        public void onNext(Object object) {
            this.handleBroadcastList((List)object);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            j.b((Object)disposable, "d");
            VideoPlaybackPresenterImpl.this.getDisposables().a(disposable);
        }
    }

}
