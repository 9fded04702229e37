/*
 * Shows the cameras the presenter finds, or an empty state with add-camera actions, and routes
 * taps either to the presenter or to the setup instructions screen. onCreate builds the presenter
 * from the application's data components, sets up the RecyclerView with a divider, wires the
 * buttons, starts the presenter, and installs the adapter and Handler that the view callbacks use.
 * The presenter then drives the screen through the CameraListView methods, and pause, resume and
 * stop are forwarded to it. Deferred UI work goes through the Handler and is cancelled in onStop.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.cameraconnect.CameraListPresenter;
import net.lanlavia.app.cameraconnect.CameraListView;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.sharelib.LogUtil;

/**
 * Camera connect list View implementation
 */

public class CameraListActivity extends AppCompatActivity implements CameraListView {

    @BindView(R.id.camera_list_toolbar)
    Toolbar toolbar;

    @BindView(R.id.camera_list_view)
    LinearLayout cameraListLayout;

    @BindView(R.id.no_cameras_layout)
    RelativeLayout noCamerasLayout;

    @BindView(R.id.close_x_button)
    ImageView closeButton;

    @BindView(R.id.add_camera_action)
    TextView addCameraAction;

    @BindView(R.id.add_camera_action_no_cameras)
    TextView addCameraActionInNoCamerasView;

    private ProgressDialog progressDialog;

    private RecyclerView recyclerView;

    private CameraListPresenter presenter;

    private String TAG = CameraListActivity.class.getSimpleName();

    private Handler handler;

    /**
     * Holds the camera list and the connected SSID. showCameras and updateCamera replace its data
     * and then refresh all rows.
     */
    private CameraListAdapter2 cameraAdapter;

    private Snackbar errorSnackBar;


    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraListActivity.class));
    }


    /**
     * Close only finishes the screen; presenter.stop then runs through onStop.
     */
    private void onCloseClick(View view) {
        finish();
    }


    @Override
    public void showProgress() {
        // Replaces any visible dialog with a fresh non-cancelable one, so only one is shown at a
        // time.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = ProgressDialogHelper.create(this,
                getApplicationContext().getResources().getString(R.string.checking_for_cameras));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    @Override
    public void hideProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is dropped whether or not the dialog was showing.
        progressDialog = null;
    }


    @Override
    public void openWebControl(String selectedSSID) {
        IntentUtils.openWebControl(this, selectedSSID);
    }


    @Override
    public void showCameras(List<CameraItem> cameras) {
        // An empty list falls back to the empty-state layout; otherwise the list layout is shown
        // and the adapter's data is replaced.
        if (cameras.size() > 0) {
            cameraListLayout.setVisibility(View.VISIBLE);
            noCamerasLayout.setVisibility(View.GONE);
            cameraAdapter.setCameras(cameras);
            cameraAdapter.notifyDataSetChanged();
        } else {
            showNoCameras();
        }
    }


    @Override
    public void updateCamera(String connectedSsid) {
        cameraAdapter.setConnectedSsid(connectedSsid);
        cameraAdapter.notifyDataSetChanged();
    }


    @Override
    public void showNoCameras() {
        cameraListLayout.setVisibility(View.GONE);
        noCamerasLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void showConnectionError() {
        LogUtil.v(TAG, "in showErrorConnectingToCamera");
        // The Snackbar is built once on the toolbar's root view and reused for later errors.
        // Showing it is posted through the Handler, so onStop can cancel a pending show.
        if (errorSnackBar == null) {
            errorSnackBar = SnackBarHelper.createSnackBar(this, toolbar.getRootView(),
                    getApplicationContext().getResources().getString(R.string.error_connecting_to_camera),
                    null, null);
        }
        handler.post(showErrorRunnable);
    }


    private Runnable showErrorRunnable = new Runnable() {
        @Override
        public void run() {
            errorSnackBar.setText(R.string.error_connecting_to_camera);
            errorSnackBar.show();
        }
    };


    @Override
    public void showAddCameraView() {
        LogUtil.v(TAG, "dismissProgressAndShowAddCameraView");
        hideProgress();
        // The empty state appears 500 ms after the progress dialog is hidden. onStop removes the
        // pending runnable if the screen stops first.
        handler.postDelayed(showAddCameraRunnable, 500);
    }


    private Runnable showAddCameraRunnable = new Runnable() {
        @Override
        public void run() {
            showNoCameras();
        }
    };


    @Override
    public void closeView() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list);
        ButterKnife.bind(this);

        //setup mvp layers
        AppDataComponent application = (AppDataComponent) getApplication();
        // Both casts require the application to implement AppDataComponent and
        // CameraDataAccessible.
        CameraDataAccessible cameraDataAccessible = (CameraDataAccessible) getApplication();
        presenter = new CameraListPresenterImpl(this, application, cameraDataAccessible);
        //setup recyclerview list
        recyclerView = findViewById(R.id.recycler_view_cameras);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Adapter changes do not change the RecyclerView's own size, so it can skip relayout of
        // itself on item updates.
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.grey_bar_divider));
        recyclerView.addItemDecoration(itemDecoration);
        //add camera buttons
        closeButton.setOnClickListener(view -> onCloseClick(view));
        // The toolbar's add-camera action and the one in the empty state both open the
        // instructions screen.
        addCameraAction.setOnClickListener(noCamerasInstructionsListener);
        addCameraActionInNoCamerasView.setOnClickListener(noCamerasInstructionsListener);
        //start camera list operation
        presenter.start();
        // The row listeners are handed to the adapter. One asks the presenter to add a camera; the
        // other opens the instructions screen.
        cameraAdapter = new CameraListAdapter2(addCameraListener, instructionsListener);
        recyclerView.setAdapter(cameraAdapter);
        handler = new Handler();
    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
        // Rows are redrawn on return only when the adapter already holds items.
        if ((cameraAdapter != null) && (cameraAdapter.getItemCount() > 0)) {
            cameraAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Teardown order: the visible dialog and Snackbar are dismissed, pending Handler posts are
        // removed so they cannot run after stop, and then the presenter is stopped.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if ((errorSnackBar != null) && errorSnackBar.isShown()) {
            errorSnackBar.dismiss();
        }
        handler.removeCallbacks(showErrorRunnable);
        handler.removeCallbacks(showAddCameraRunnable);
        presenter.stop();
    }


    View.OnClickListener addCameraListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.addCamera();
        }
    };


    View.OnClickListener instructionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openInstructions();
        }
    };


    View.OnClickListener noCamerasInstructionsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openInstructions();
        }
    };


    public void openInstructions() {
        // Uses the application context and passes no extras.
        Intent intent = new Intent(getApplicationContext(), CameraConnectInstructionsActivity.class);
        startActivity(intent);
    }

}
