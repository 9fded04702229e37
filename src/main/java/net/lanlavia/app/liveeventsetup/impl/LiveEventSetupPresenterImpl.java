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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventsetup.LiveEventSetupPresenter;
import net.lanlavia.app.liveeventsetup.LiveEventSetupView;
import net.lanlavia.sharelib.LogUtil;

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
                dataAccessor.createEventWithThumbnail((Observer<EventData>) new CreateLiveEventSubscriber(), event.getTitle(), cameras, encodeImgTobase64String(bitmap));
            }
        }
        else
        {
            LogUtil.v(LOG_TAG, "thumbnailSelectionDone()...show error");
            liveEventSetupView.hideProgress();
            liveEventSetupView.showError();
        }
    }

    @Override
    public void dispose() {
        mDisposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private final String encodeImgTobase64String(Bitmap image) {
        ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, (OutputStream) stream);
        String encodedImage = Base64.encodeToString(stream.toByteArray(), 0);
        Intrinsics.checkExpressionValueIsNotNull(encodedImage, "Base64.encodeToString(byteArray, Base64.DEFAULT)");
        return encodedImage;
    }

        private final class CreateLiveEventSubscriber extends HttpErrorSubscriber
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
        this.event = new LiveEventSetupPresenter.Event();
        this.mDisposables = new CompositeDisposable();
        this.handler = new Handler();
    }
}
