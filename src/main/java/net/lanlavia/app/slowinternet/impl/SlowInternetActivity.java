/*
 * Warning screen that stands between a caller and the video player. It launches the player when
 * the user presses continue, or when the presenter reports an empty camera name, and then finishes
 * itself. Launch options come from the intent extras on first creation and from saved state after
 * re-creation. The presenter is built in onCreate, started on every onResume and stopped in
 * onDestroy. The check box only updates a stored preference and does not change this screen.
 */
package net.lanlavia.app.slowinternet.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.slowinternet.SlowInternetPresenter;
import net.lanlavia.app.slowinternet.SlowInternetView;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.playback.format.config.ViewportConfig;

public class SlowInternetActivity extends BaseActivity implements SlowInternetView {


    private SlowInternetPresenter presenter;

    private boolean capRequired = false;

    private boolean useMonoFirst = false;

    private boolean liveEvent = false;

    private String videoTitle = "";


    /**
     * The bundle is copied whole. When it has no "viewport_data" key and no true "use_mono_first",
     * openPlayer forwards all these extras unchanged to openVrMode.
     */
    public static void startWithExtras( Context context, Bundle extras ) {

        Intent intent = new Intent( context,SlowInternetActivity.class );
        intent.putExtras( extras );

        context.startActivity( intent );
    }


    /**
     * These keys are the ones onCreate and onSaveInstanceState use, so renaming one means changing
     * all three places.
     */
    public static void startWithOptions( Context context, String title, ArrayList< ViewportConfig > viewportData, boolean liveEvent, boolean capRequired, boolean useMonoFirst ) {

        Intent intent = new Intent( context,SlowInternetActivity.class );
        intent.putParcelableArrayListExtra( "viewport_data", viewportData );
        intent.putExtra( "is_cap_required", capRequired );
        intent.putExtra( "video_title", title );
        intent.putExtra( "use_mono_first", useMonoFirst );
        intent.putExtra( "is_live_event", liveEvent );

        context.startActivity( intent );
    }


    /**
     * Fixes liveEvent and useMonoFirst to false, so this path always goes through the VR branch of
     * openPlayer.
     */
    public static void startWithTitle( Context context, String title, ArrayList< ViewportConfig > viewportData, boolean capRequired ) {
        startWithOptions( context, title, viewportData, false, capRequired, false );
    }


    /**
     * Same as startWithTitle with an empty title.
     */
    public static void startWithoutTitle( Context context, ArrayList< ViewportConfig > viewportData, boolean capRequired ) {
        startWithTitle( context, "", viewportData, capRequired );
    }


    /**
     * Picks the player. If useMonoFirst is set, the mono view gets the intent's viewport list.
     * Otherwise openVrMode gets that list when the key is present, or else the raw extras. For
     * example, startWithTitle with a list leads to openVrMode(this, list, capRequired, 0).
     */
    private void openPlayer( boolean capRequired ) {

        if ( useMonoFirst ) {

            ArrayList< ViewportConfig > viewportConfigs = getIntent().getParcelableArrayListExtra( "viewport_data" );
            EventMonoViewActivity.startEvent( this, videoTitle, liveEvent, capRequired, viewportConfigs );
        } else {

            if ( getIntent().hasExtra( "viewport_data" ) ) {

                ArrayList< ViewportConfig > viewportConfigs = getIntent().getParcelableArrayListExtra( "viewport_data" );
                IntentUtils.openVrMode( this, viewportConfigs, capRequired, 0 );
            } else {
                IntentUtils.openVrMode( this, getIntent().getExtras() );
            }
        }
    }


    /**
     * Called on each poll result, so it can run every 5 seconds. A non-empty name keeps the
     * warning on screen. An empty name, from an error or from a camera with no name, opens the
     * player once and closes this screen.
     */
    @Override
    public void onCameraNameLoaded( String cameraId ) {

        // an empty name means that no camera is connected
        if ( !TextUtils.isEmpty( cameraId ) ) {
            return;
        }

        openPlayer( capRequired );
        // Finishing after the launch removes this screen from the back stack, so going back from
        // the player skips it.
        finish();
    }

    @OnCheckedChanged( R.id.hideSlowInternetWarning )
    void onHideSlowInternetWarningChecked( CompoundButton compoundButton, boolean checked ) {
        // The flag is inverted here: ticking the box stores false for showing the warning, and
        // clearing it stores true.
        presenter.setHideWarning( !checked );
    }

    @OnClick( R.id.exitButton )
    public void onExitClicked( View v ) {
        finish();
    }


    @OnClick( R.id.continueAnywaysButton )
    public void onContinueAnywaysClicked( View v ) {

        // Same launch as the empty-name path, with the capRequired read in onCreate.
        openPlayer( capRequired );
        finish();
    }


    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_slow_internet );
        ButterKnife.bind( this );

        // The application object must implement both AppDataComponent and CameraDataAccessible, or
        // these casts throw ClassCastException.
        AppDataComponent appDataProvider = ( AppDataComponent ) getApplication();
        CameraDataAccessible camData = ( CameraDataAccessible ) getApplication();

        presenter = new SlowInternetPresenterImpl( this, appDataProvider, appDataProvider.getDataAccessor(), camData );

        // The viewport list is not saved in the bundle. openPlayer always reads it from
        // getIntent(), which still holds the original extras after re-creation.
        if ( savedInstanceState != null ) {

            // These values come from the state written in onSaveInstanceState.
            capRequired = savedInstanceState.getBoolean( "is_cap_required" );
            liveEvent = savedInstanceState.getBoolean( "is_live_event" );
            useMonoFirst = savedInstanceState.getBoolean( "use_mono_first" );
            videoTitle = savedInstanceState.getString( "video_title" );
        } else {

            capRequired = getIntent().getBooleanExtra( "is_cap_required", false );
            liveEvent = getIntent().getBooleanExtra( "is_live_event", false );
            useMonoFirst = getIntent().getBooleanExtra( "use_mono_first", false );
            videoTitle = getIntent().getStringExtra( "video_title" );
        }
    }


    @Override
    protected void onDestroy() {

        // Stopping before super sets the presenter's stopped flag and clears its timer, so late
        // camera results do not reach a destroyed activity.
        presenter.stop();

        super.onDestroy();
    }


    @Override
    protected void onResume() {

        super.onResume();

        // Polling restarts on every resume. The presenter reuses its single poller, so repeated
        // resumes do not stack extra poll loops.
        presenter.start();
    }


    @Override
    protected void onSaveInstanceState ( Bundle outState ) {

        // Saves the four scalar options under the same keys the intent uses, so onCreate can
        // restore them the same way on either path.
        outState.putBoolean( "is_cap_required", capRequired );
        outState.putBoolean( "is_live_event", liveEvent );
        outState.putBoolean( "use_mono_first", useMonoFirst );
        outState.putString( "video_title", videoTitle );

        super.onSaveInstanceState( outState );
    }
}
