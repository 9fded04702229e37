/*
 * Polls for camera data every 5 seconds and turns each answer into a camera name for the view. The
 * Handler runs the poll on the thread that built the presenter. Each poll asks the camera accessor
 * for data at a fixed address through the one shared callback. Success passes the camera's name,
 * and any error passes an empty string. start clears the stopped flag and begins polling; stop
 * disposes subscriptions, sets the flag and cancels the timer, and every callback path checks the
 * flag before touching the view.
 */
package net.lanlavia.app.slowinternet.impl;

import android.os.Handler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessor;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.slowinternet.SlowInternetPresenter;
import net.lanlavia.app.slowinternet.SlowInternetView;
import net.lanlavia.app.utils.Constants;
import net.lanlavia.sharelib.LogUtil;

class SlowInternetPresenterImpl implements SlowInternetPresenter {

    private final static String TAG = "a";


    private final CameraDataAccessor cameraDataAccessor;
    private final AppDataComponent appDataProvider;
    private final DataAccessor userSessionStore;
    private final SlowInternetView view;
    private final CompositeDisposable disposables;
    private final Handler handler;


    /**
     * Null whenever polling is not active; stop clears it, so the next start builds a new one.
     */
    private CameraPoller poller;


    /**
     * Blocks view updates from answers that still arrive after stop.
     */
    private boolean stopped = false;


    SlowInternetPresenterImpl( SlowInternetView view, AppDataComponent appDataProvider, DataAccessor userSessionStore, CameraDataAccessible camData ) {

        this.view = view;
        this.appDataProvider = appDataProvider;
        this.userSessionStore = userSessionStore;
        cameraDataAccessor = camData.getCameraDataAccessor();
        disposables = new CompositeDisposable();
        handler = new Handler();
    }


    private void requestCameraData() {
        // The answer arrives in cameraCallback, whose onSubscribe adds the subscription to
        // disposables.
        cameraDataAccessor.getCameraData( Constants.CAMERA_STATIC_IP, cameraCallback );
    }


    private void startPolling() {

        // Reuses a single poller, so a repeated start before stop reschedules it without creating
        // a second instance.
        if ( poller == null ) {
            poller = new CameraPoller();
        }

        // Removing any pending run first drops a scheduled delayed poll, so a second start polls
        // at once and does not leave two 5-second chains running.
        handler.removeCallbacks( poller );
        handler.post( poller );
    }


    /**
     * Both error paths report "" and success reports the camera's name. For example, an HTTP 404
     * goes through onHttpError, and the view gets "", which opens the player.
     */
    private final HttpErrorSubscriber< CameraData > cameraCallback = new HttpErrorSubscriber< CameraData >() {
        @Override
        public void onCommonError( Throwable t ) {

            LogUtil.v( TAG, "Camera is not connected" );

            if ( stopped ) {
                return;
            }

            view.onCameraNameLoaded( "" );
        }


        @Override
        public void onHttpError( int code ) {
            LogUtil.v( TAG, "Camera is not connected" );

            if ( stopped ) {
                return;
            }

            view.onCameraNameLoaded( "" );
        }


        @Override
        public void onNext( CameraData cameraData ) {
            handleCameraData( cameraData );
        }


        public void handleCameraData( CameraData cameraData ) {

            LogUtil.v( TAG, "got camera data" + cameraData.getId() + " camera name: " + cameraData.getName() );

            if ( stopped ) {
                return;
            }

            view.onCameraNameLoaded( cameraData.getName() );
        }


        @Override
        public void onSubscribe( Disposable d ) {
            // Kept so stop can dispose in-flight requests through disposables.clear().
            disposables.add( d );
        }
    };


    @Override
    public void start() {

        // Reset so results after a restart reach the view again.
        stopped = false;

        startPolling();
    }


    @Override
    public void setHideWarning( boolean show ) {
        // Stores the flag as given; the activity has already inverted the check box state.
        userSessionStore.setShowSlowInternetWarning( show );
    }


    @Override
    public void stop() {

        // Disposing first and then setting stopped means neither a fresh result nor a late one
        // updates the view.
        disposables.clear();

        stopped = true;

        handler.removeCallbacks( poller );
        poller = null;
    }


    /**
     * Each run sends a request and schedules the next one 5000 ms later. It does not wait for the
     * previous answer, so slow replies can overlap.
     */
    private class CameraPoller implements Runnable {

        @Override
        public void run() {

            requestCameraData();
            // Re-posts the field, which is this same instance while polling is active. stop
            // removes it before clearing the field.
            handler.postDelayed( poller, TimeUnit.SECONDS.toMillis( 5L ));
        }
    }
}
