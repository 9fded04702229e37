/*
 * Builds and drives an ExoPlayer for one stream URL, with custom viewport-aware video and audio
 * renderers, a viewport-driven track selection and buffer limits taken from the given config. The
 * constructor does all setup: it loads or creates a device id, sends it as a cookie to the source
 * host, wires the bandwidth meter and renderers, prepares the source and may start playback.
 * Public controls (pause, start, seek, surface, lock) forward to the player or the video renderer.
 * restart and playNextSource rebuild or re-prepare playback while keeping the same renderers,
 * selector and load control. Player callbacks are turned into bridge calls.
 */
package net.lanlavia.playback.exo.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.exo.viewport.ViewportAudioRenderer;
import net.lanlavia.playback.exo.viewport.ViewportTrackSelection;
import net.lanlavia.playback.exo.viewport.ViewportVideoRenderer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

/**
 * Subclasses supply only getSource, which turns the stream Uri and data source factory into a
 * MediaSource; the rest of playback setup and control lives here.
 */
public abstract class ExoBasePlayer extends AbstractPlayer implements AudioManager.OnAudioFocusChangeListener, Player.EventListener {

	//LogCat
	private	final static String LOG_TAG = ExoBasePlayer.class.getName();
	private	static final String LOG_TAG_BUFFER = "double-buffer";

	//Player Components
	protected ExoPlayer		mPlayer;
	private AudioManager	mAudioManager;
	private DefaultTrackSelector mTrackSelector;

	//Video Info
	protected long mBitrateEstimate;
	/**
	 * Stream URL from the constructor config; restart always re-prepares this URL.
	 */
	private String			mSource;

	private ViewportVideoRenderer mVideoRenderer;
	/**
	 * Renderer array shared by every player built in the constructor and restart, so the same
	 * renderer objects carry over when the player is rebuilt.
	 */
	private Renderer[] mRenders;
    private DefaultDataSourceFactory	mSourceFactory;
    private DefaultLoadControl		mLoadControl;

    public ExoBasePlayer(PlayerBridge bridge, ClientConfig clientConfig,
                         BufferConfig config, ViewportConfig viewportConfig, boolean autostart) {
        super();
        // The id is stored in the app-wide default preferences, so every player instance in the
        // app sends the same id; it is generated only when the stored value is missing or empty.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(bridge.getContext().getApplicationContext());
        uniqueIdForCookie = sp.getString("device_UUID", "");
        if (TextUtils.isEmpty(uniqueIdForCookie)) {
            uniqueIdForCookie = UUID.randomUUID().toString();
            sp.edit().putString("device_UUID", uniqueIdForCookie).apply();
        }

		mBridge = bridge;
		mIsDebug = clientConfig.isDebug();

		mSource = clientConfig.getUrl();
		mViewportConfig = viewportConfig;
		mViewportConfig.addObserver(this);

		mAudioManager = (AudioManager) mBridge.getContext().getSystemService(Context.AUDIO_SERVICE);

        Handler mainHandler = new Handler(Looper.getMainLooper());
		// The second argument is the size of each buffer allocation in bytes; true trims
		// allocations when the player resets.
		DefaultAllocator allocator =
				new DefaultAllocator(true, 65536);

		//Buffer Control
		mLoadControl = new DefaultLoadControl(
				allocator,
                config.getMinBuffer(),
                config.getMaxBuffer(),
                config.getPlayBuffer(),
                config.getPlayBuffer2()
        );

        // Callbacks go through a main-looper handler, so mBitrateEstimate is updated on the main
        // thread.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mainHandler, new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                mBitrateEstimate = bitrate;
            }
        });
        ViewportTrackSelection.Factory videoTrackSelectionFactory =
                new ViewportTrackSelection.Factory(bandwidthMeter, mViewportConfig);

        mTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // A fresh audio session id is passed so the selector can enable tunneled playback where
        // the device supports it.
        mTrackSelector.setTunnelingAudioSessionId(C.generateAudioSessionIdV21(mBridge.getContext()));
        mVideoRenderer = new ViewportVideoRenderer(mBridge.getContext(),
                MediaCodecSelector.DEFAULT, 1L, mViewportConfig, bandwidthMeter);
        // As each video output buffer is released, the viewport config for its presentation time
        // is looked up and an update is flagged only when it differs from the last one.
        mVideoRenderer.setReleaseBufferListener(new MediaCodecRenderer.OnReleaseBufferListener() {
            @Override
            public void onBufferRelease(long presentationTimeUs) {
                if (mPlayer == null) {
                    return;
                }
                LogUtil.d(LOG_TAG, "lp-release: " + presentationTimeUs);
                ViewportConfig viewPortConfig = getTransform(presentationTimeUs);
                if (viewPortConfig == null) {
                    return;
                }
                LogUtil.d(LOG_TAG, "lp-release: on buffer release: " + presentationTimeUs);
                // An update is needed on the first config, or when the angle or bitrate changes;
                // for example last angle 90 and bitrate 4000 against new angle 90 and bitrate 4000
                // leaves needUpdate untouched, while a new angle 180 sets it.
                if (mLastViewportConfig == null
                        || (mLastViewportConfig.getPeriodConfig().getViewportAngle() != viewPortConfig.getPeriodConfig().getViewportAngle())
                        || (mLastViewportConfig.getPeriodConfig().getBitrate() != viewPortConfig.getPeriodConfig().getBitrate())) {
                    mLastViewportConfig = viewPortConfig;

                    needUpdate = true;
                    LogUtil.d(LOG_TAG, "lp-release: update requested from buffer release: " + presentationTimeUs);
                    LogUtil.d(LOG_TAG_BUFFER, viewPortConfig.getPeriodConfig().toString());
                }
            }
        });

        mRenders = new Renderer[]{
                mVideoRenderer,
				new ViewportAudioRenderer(
                        MediaCodecSelector.DEFAULT, viewportConfig)};
		// No listener is added here; this class receives player events only after setSurface or
		// restart calls addListener.
		mPlayer = ExoPlayerFactory.newInstance(mRenders, mTrackSelector, mLoadControl);
		mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);

		//Send to server a special cookie with UniqueID
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        LogUtil.v(LOG_TAG, "using cookie UUID = " + uniqueIdForCookie);
        String baseUrl = getBaseURL(mSource);
        try {
            // The cookie is scoped to the scheme and host of the source URL, as built by
            // getBaseURL.
            DEFAULT_COOKIE_MANAGER.getCookieStore().add(new URI(baseUrl), new HttpCookie(COOKIE_KEY_DEVICE_ID, uniqueIdForCookie));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mSourceFactory = new DefaultDataSourceFactory(bridge.getContext(),
                clientConfig.getUserAgent(), bandwidthMeter);
		MediaSource source = getSource(Uri.parse(mSource), mSourceFactory);

        mPlayer.prepare(source);

		// Playback starts only when audio focus is granted; otherwise the source is still prepared
		// but left paused.
		boolean hasAudioFocus = requestFocus();
		if (hasAudioFocus) {
			mPlayer.setPlayWhenReady(autostart);
		}
	}

    /**
     * Single manager shared by every instance; it accepts cookies only from the server that set
     * them.
     */
    private final static CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    private final String COOKIE_KEY_DEVICE_ID = "DeviceId";
    private String uniqueIdForCookie;

    private String getBaseURL(String baseUrl) {
        URL url = null;
        try {
            url = new URL(baseUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url.getProtocol());
        sb.append("://");
        sb.append(url.getHost());
        return sb.toString();
    }

    /**
     * Walks the whole cause chain of a source error, so a BehindLiveWindowException wrapped at any
     * depth is found; other error types return false at once.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Same cause-chain walk as isBehindLiveWindow, looking for an UnknownHostException.
     */
    private static boolean isNoNetworkException(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    //Request audio focus from the OS
	private boolean requestFocus() {
		// Asks for lasting focus on the music stream; true only when the request is granted at
		// once.
		return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	@Override
	public boolean canReleaseSurfaceImmediately() {
		return false;
	}

	@Override
	public long getBitrateEstimate() {
        return mBitrateEstimate;
	}

	@Override
	public long getBufferedPosition() {
		return mPlayer.getBufferedPosition();
	}

	@Override
	public long getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public int getFormatHeight() {
		return mVideoRenderer.getFormatHeight();
	}

	@Override
	public int getFormatWidth() {
		return mVideoRenderer.getFormatWidth();
	}

	@Override
	public ExoPlayer getPlayer() {
		return mPlayer;
	}

	@Override
	public long getPosition() {
		return mPlayer.getCurrentPosition();
	}

    protected abstract MediaSource getSource(Uri uri, DataSource.Factory mSourceFactory);

	@Override
	public boolean isReady() {
		return mPlayer.getPlayWhenReady();
	}

	@Override
	public void lock() {
		mVideoRenderer.lock.lock();
	}

	@Override
	public void onAudioFocusChange(int i) {

	}

	@Override
	public void onLoadingChanged(boolean b) {
		
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onPlayerError(ExoPlaybackException e) {
        if (isBehindLiveWindow(e)) {
            // Re-initialize the player at the start of the latest live window in a live stream.
            restart();
        } else if (isNoNetworkException(e)) {
			mBridge.onBufferingComplete();
        } else {
            mPlayer.setPlayWhenReady(false);
            if (mIsDebug) {
                mBridge.onError("Error...");
            }
        }
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int state) {
		PlayerState realState = null;
		switch (state) {
			case Player.STATE_IDLE:
				mState = state;
				realState = PlayerState.STATE_IDLE;
				break;
			case Player.STATE_BUFFERING:
				mState = state;
                if (mIsDebug) {
                    mBridge.onError("Buffering...");
                }
				realState = PlayerState.STATE_BUFFERING;
				break;
			case Player.STATE_READY:
				mState = state;
				// Each time the player becomes ready, the bridge is told both that playback
				// started and that the video is ready, in that order.
				mBridge.onPlaybackStarted();
				mBridge.onVideoReady();
				realState = PlayerState.STATE_READY;
				break;
			case Player.STATE_ENDED:
				mState = state;
				realState = PlayerState.STATE_ENDED;
				break;
		}
		LogUtil.d(LOG_TAG, "onPlayerStateChanged: " + state);
		if (null != realState) {
			mBridge.onStateChanged(realState);
		}
	}

	@Override
	public void onPositionDiscontinuity(int i) {
		
	}

	@Override
	public void onRepeatModeChanged(int i) {
		
	}

	@Override
	public void onSeekProcessed() {
		
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean b) {
		
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object o) {
		
	}

	@Override
	public void onTracksChanged(TrackGroupArray	trackGroups, TrackSelectionArray trackSelections) {

	}

	@Override
	public void pause() {
		LogUtil.d(LOG_TAG, "lp-pause: player is paused");
		mPlayer.setPlayWhenReady(false);
	}

	@Override
	public void playNextSource(ClientConfig config) {
		mPlayer.stop();
		mPlayer.seekTo(0);
		MediaSource source = getSource(Uri.parse(config.getUrl()), mSourceFactory);
		mPlayer.prepare(source);
        boolean hasAudioFocus = requestFocus();
		if (hasAudioFocus) {
			mPlayer.setPlayWhenReady(true);
		}
	}

	@Override
	public void release() {
		// Detaches from the viewport config and gives up audio focus before releasing the player,
		// then resets the last viewport angle and group to -1.
		mViewportConfig.deleteObserver(this);
		mAudioManager.abandonAudioFocus(this);
		mPlayer.release();
		mPlayer.removeListener(this);
		mLastViewPortAngle = -1;
		mLastViewPortGroup = -1;
	}

	@Override
	public void restart() {
		mPlayer.release();
		mPlayer.removeListener(this);
		mPlayer	= ExoPlayerFactory.newInstance(mRenders, mTrackSelector, mLoadControl);
		mPlayer.addListener(this);
		MediaSource source = getSource(Uri.parse(mSource), mSourceFactory);
		mPlayer.prepare(source);
		mPlayer.setPlayWhenReady(true);
		mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
	}

	protected void rewind() {
		mPlayer.seekTo(0);
	}

	@Override
	public void setPosition(long i) {
		mPlayer.seekTo(i);
	}

	@Override
	public void setSurface(Surface surface) {
		LogUtil.d(TAG, "setSurface, surface = " + surface + ", player = " + mPlayer);
		mPlayer.addListener(this);
		if (surface != null) {
			mPlayer.sendMessages(new ExoPlayer.ExoPlayerMessage(mVideoRenderer, C.MSG_SET_SURFACE, surface));
		}
		else {
			mPlayer.sendMessages(
					new ExoPlayer.ExoPlayerMessage(mVideoRenderer, C.MSG_SET_SURFACE, null));
		}
	}

	@Override
	public void start() {
		boolean noTrackSelected = true;
		// Any selection holding at least one track counts as selected; if every entry is null or
		// empty, the player is rebuilt instead of resumed.
		for (int i = 0; i < mPlayer.getCurrentTrackSelections().length; i++) {
			if (mPlayer.getCurrentTrackSelections().get(i) == null) {
				continue;
			}
			if (mPlayer.getCurrentTrackSelections().get(i).length() > 0) {
				noTrackSelected = false;
				break;
			}
		}

		if (noTrackSelected) {
			LogUtil.d(LOG_TAG, "lp-preview: Camera Preview Restarting");
			restart();
		} else {
			LogUtil.d(LOG_TAG, "lp-preview: Resume Playback");
			mPlayer.setPlayWhenReady(true);
		}
	}

	@Override
	public void unlock() {
		if (mVideoRenderer.lock.isHeldByCurrentThread()) {
			mVideoRenderer.lock.unlock();
		}
	}
}
