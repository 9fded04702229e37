package net.lanlavia.app.newhome.details;

import b.m;

@m(a={1, 1, 13}, b={"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0000\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006"}, c={"Lnet/lanlavia/app/newhome/details/VideoPlaybackPresenter;", "", "startPlayback", "", "id", "", "lanlavia-cloud_daydreamRelease"})
public abstract interface BaseDetailPresenter {
    public abstract void startPlayback(int n);
}
