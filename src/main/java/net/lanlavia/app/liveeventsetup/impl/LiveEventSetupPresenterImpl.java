package net.lanlavia.app.liveeventsetup.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.ResponseAdapter;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventsetup.LiveEventSetupPresenter;
import net.lanlavia.app.liveeventsetup.LiveEventSetupView;
import net.lanlavia.sharelib.LogUtil;

@Metadata(mv = {1, 1, 13}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\f\u0018\0  2\u00020\u0001:\u0002 !B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\n\u0010\u0011\u001a\u0004\u0018\u00010\u0010H\u0016J\u0010\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u000eH\u0016J\u0010\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u000eH\u0016J\b\u0010\u0018\u001a\u00020\u0016H\u0016J\b\u0010\u0019\u001a\u00020\u0016H\u0016J\u0010\u0010\u001a\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u0010H\u0016J\u0010\u0010\u001c\u001a\u00020\u00162\u0006\u0010\u001d\u001a\u00020\u000eH\u0016J\u0010\u0010\u001e\u001a\u00020\u00162\u0006\u0010\u0014\u001a\u00020\u000eH\u0016J\b\u0010\u001f\u001a\u00020\u0016H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lnet/lanlavia/app/liveeventsetup/impl/LiveEventSetupPresenterImpl;",
                                                                     "Lnet/lanlavia/app/liveeventsetup/LiveEventSetupPresenter;",
                                                                     "liveEventSetupView", "Lnet/lanlavia/app/liveeventsetup/LiveEventSetupView;", "dataAccessor",
                                                                     "Lnet/lanlavia/app/data/DataAccessor;", "(Lnet/lanlavia/app/liveeventsetup/LiveEventSetupView;Lnet/lanlavia/app/data/DataAccessor;)V",
                                                                     "event", "Lnet/lanlavia/app/liveeventsetup/LiveEventSetupPresenter$Event;",
                                                                     "handler", "Landroid/os/Handler;",
                                                                     "mDisposables", "Lio/reactivex/disposables/CompositeDisposable;",
                                                                     "encodeImgTobase64String", "",
                                                                     "image", "Landroid/graphics/Bitmap;",
                                                                     "getThumbnail", "isValidTitleSize", "", "title", "setCameraId", "",
                                                                     "id", "setOptionAutoThumbnail",
                                                                     "setOptionCustomThumbnail",
                                                                     "setThumbnail",
                                                                     "bitmap",
                                                                     "setThumbnailUri",
                                                                     "uri",
                                                                     "setTitle",
                                                                     "thumbnailSelectionDone", "Companion",
                                                                     "CreateLiveEventSubscriber",
                                                                     "acme-cloud_daydreamRelease"
})
public final class LiveEventSetupPresenterImpl
        implements LiveEventSetupPresenter
{
    private final LiveEventSetupView liveEventSetupView;
    private final DataAccessor dataAccessor;
    private final CompositeDisposable mDisposables;
    private final Handler handler;
    private LiveEventSetupPresenter.Event event;
    private static final String LOG_TAG = Reflection.getOrCreateKotlinClass(LiveEventSetupPresenterImpl.class).getSimpleName();
    public static final Companion Companion = new Companion(null);

    @Override
    public Bitmap getThumbnail()
    {
        return event.getThumbnail();
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
        event.setThumbnail(bitmap);
    }

    @Override
    public void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        event.setTitle(StringsKt.trim((CharSequence) title).toString());
    }

    @Override
    public void setOptionAutoThumbnail() {
        event.setOption(LiveEventSetupPresenter.ThumbnailOption.AUTO);
    }

    @Override
    public boolean isValidTitleSize(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        CharSequence string = (CharSequence) title;
        return string.length() == 0 ? false : StringsKt.trim((CharSequence) title).toString().length() >= 3;
    }

    @Override
    public void setOptionCustomThumbnail() {
        event.setOption(LiveEventSetupPresenter.ThumbnailOption.CUSTOM);
    }

    @Override
    public void setCameraId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        event.setCameraId(id);
    }

    @Override
    public void thumbnailSelectionDone() {
        LogUtil.v(LOG_TAG, "thumbnailSelectionDone()..camId = " + event.getCameraId());
        liveEventSetupView.showProgress();
        CharSequence string = (CharSequence) event.getCameraId();
        // 0 when a camera id is set, 1 when it is missing
        int cameraIdMissing;
        if (string != null && string.length() != 0) {
            cameraIdMissing = 0;
        }
        else {
            cameraIdMissing = 1;
        }
        if (cameraIdMissing == 0)
        {
            net.lanlavia.sharelib.LogUtil.v(LOG_TAG, "thumbnailSelectionDone()...creating live event");

            ArrayList<String> cameras = new java.util.ArrayList<>();
            cameras.add(event.getCameraId());

            if (event.getOption() == LiveEventSetupPresenter.ThumbnailOption.AUTO)
            {
                dataAccessor.createEvent((Observer<EventData>) new CreateLiveEventSubscriber(), event.getTitle(), cameras);
            }
            else
            {
                Bitmap bitmap = event.getThumbnail();
                if (bitmap == null) {
                    Intrinsics.throwNpe();
                }
                dataAccessor.createEventWithNote((Observer<EventData>) new CreateLiveEventSubscriber(), event.getTitle(), cameras, encodeImgTobase64String(bitmap));
            }
        }
        else
        {
            LogUtil.v(LOG_TAG, "thumbnailSelectionDone()...show error");
            liveEventSetupView.hideProgress();
            liveEventSetupView.showError();
        }
    }

    private final String encodeImgTobase64String(Bitmap image) {
        ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, (OutputStream) stream);
        String encodedImage = Base64.encodeToString(stream.toByteArray(), 0);
        Intrinsics.checkExpressionValueIsNotNull(encodedImage, "Base64.encodeToString(byteArray, Base64.DEFAULT)");
        return encodedImage;
    }

    @Metadata(mv = {1, 1, 13}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\b\u0082\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016J\u0010\u0010\b\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\nH\u0016J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\f\u001a\u00020\u0002H\u0016J\u0010\u0010\r\u001a\u00020\u00052\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a8\u0006\u0010", d2 = {"Lnet/lanlavia/app/liveeventsetup/impl/LiveEventSetupPresenterImpl$CreateLiveEventSubscriber;",
                                                       "Lnet/lanlavia/app/data/ResponseAdapter;",
                                                       "Lnet/lanlavia/app/data/model/EventData;",
                                                       "(Lnet/lanlavia/app/liveeventsetup/impl/LiveEventSetupPresenterImpl;)V",
                                                       "onCommonError", "",
                                                       "e", "", "onHttpError", "code", "",
                                                       "onNext", "event", "onSubscribe", "d", "Lio/reactivex/disposables/Disposable;",
                                                       "acme-cloud_daydreamRelease"
})
    private final class CreateLiveEventSubscriber extends ResponseAdapter
    {

        public void onEventCreated(EventData event) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            net.lanlavia.sharelib.LogUtil.v(getLOG_TAG(), "live event created successfully");

            handler.postDelayed((Runnable) new Runnable() {
                @Override
                public final void run() {
                    LiveEventSetupPresenterImpl.access$getLiveEventSetupView$p(LiveEventSetupPresenterImpl.this).hideProgress();
                    LiveEventSetupPresenterImpl.access$getLiveEventSetupView$p(LiveEventSetupPresenterImpl.this).onLiveEventCreated(event);
                }
            }, 1000L);
        }

        @Override
        public void onCommonError(Throwable e) {
            Intrinsics.checkParameterIsNotNull(e, "e");
            liveEventSetupView.hideProgress();
            liveEventSetupView.showError();
        }

        @Override
        public void onHttpError(int code) {
            liveEventSetupView.hideProgress();
            liveEventSetupView.showError();
        }

        @Override
        public void onSubscribe(Disposable d) {
            Intrinsics.checkParameterIsNotNull(d, "d");
            mDisposables.add(d);
        }

        @Override
        public void onNext(Object event) {
            onEventCreated((EventData) event);
        }

        public CreateLiveEventSubscriber() {
        }
    }

    @Metadata(mv = {1, 1, 13}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lnet/lanlavia/app/liveeventsetup/impl/LiveEventSetupPresenterImpl$Companion;",
                                                       "", "()V", "LOG_TAG", "", "acme-cloud_daydreamRelease"
})
    public static final class Companion
    {
        private Companion() {
        }

        // Synthetic constructor used for the static Companion instance
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Accessors used by the inner subscriber
    public static final Handler access$getHandler$p(LiveEventSetupPresenterImpl $this) {
        return $this.handler;
    }

    public static final LiveEventSetupView access$getLiveEventSetupView$p(LiveEventSetupPresenterImpl $this) {
        return $this.liveEventSetupView;
    }

    public static final CompositeDisposable access$getMDisposables$p(LiveEventSetupPresenterImpl $this) {
        return $this.mDisposables;
    }

    public static final String getLOG_TAG() {
        return LOG_TAG;
    }

    public LiveEventSetupPresenterImpl(LiveEventSetupView liveEventSetupView,
                                       DataAccessor dataAccessor) {
        Intrinsics.checkParameterIsNotNull(liveEventSetupView, "liveEventSetupView");
        Intrinsics.checkParameterIsNotNull(dataAccessor, "dataAccessor");
        this.liveEventSetupView = liveEventSetupView;
        this.dataAccessor = dataAccessor;
        this.event = new LiveEventSetupPresenter.Event(null, null, null, null, null, 31, null);
        this.mDisposables = new CompositeDisposable();
        this.handler = new Handler();
    }
}
