/*
 * Walks the user through camera setup on a three-page ViewPager, one page per Step constant,
 * backed by a presenter built from the application's camera data. Each page's button advances to
 * the next page, and on the last page it asks the presenter to complete setup. The back button
 * steps back a page, or finishes the screen on the first page. The presenter reports back through
 * the view methods, which manage a single progress dialog and a reused error Snackbar; onPause and
 * onStop dismiss the dialog and stop the presenter.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;
import net.lanlavia.app.cameraconnect.CameraConnectInstructionsPresenter;
import net.lanlavia.app.cameraconnect.CameraConnectInstructionsView;
import net.lanlavia.app.cameracontrol.data.CameraDataAccessible;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.sharelib.LogUtil;

/**
 * Camera connection instructions View implementation
 */

public class CameraConnectInstructionsActivity extends AppCompatActivity
        implements CameraConnectInstructionsView {

    private ViewPager viewPager;

    private CameraConnectInstructionsPresenter presenter;

    private ProgressDialog progressDialog;

    @BindView(R.id.back_button)
    ImageButton backButton;

    @BindView(R.id.snackBarView)
    FrameLayout snackBarView;

    private Snackbar snackBar;

    private String TAG = CameraConnectInstructionsActivity.class.getSimpleName();


    @Override
    public void showProgress() {
        // Any dialog still showing is dismissed first, so only one progress dialog is on screen.
        // It is non-cancelable, so it stays up until hideProgress is called.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = ProgressDialogHelper.create(CameraConnectInstructionsActivity.this,
                getString(R.string.checking_cam_connection));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    @Override
    public void hideProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The reference is cleared only when a showing dialog was dismissed; a dialog that is
            // not showing keeps its reference until showProgress replaces it.
            progressDialog = null;
        }
    }


    @Override
    public void openWebControl(String selectedSSID) {
        // The instructions screen is finished before web control opens, so it is not left on the
        // back stack.
        finish();
        IntentUtils.openWebControl(this, selectedSSID);
    }


    @Override
    public void showConnectionError() {
        // The Snackbar is created once and reused, so repeated errors show the same Snackbar.
        if (snackBar == null) {
            snackBar = SnackBarHelper.createSnackBar(this, snackBarView,
                    getApplicationContext().getResources().getString(R.string.failed_to_connect),
                    null, null);
        }
        snackBar.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_connect_instructions);
        ButterKnife.bind(this);

        // The application must implement CameraDataAccessible, or this cast throws.
        CameraDataAccessible application = (CameraDataAccessible) getApplication();
        presenter = new CameraConnectPresenterImpl(this, application);
        backButton.setOnClickListener(backClickListener);
        //setup View Pager
        viewPager = findViewById(R.id.camera_inst_viewpager);
        viewPager.setAdapter(new StepsAdapter(this));
    }


    @Override
    protected void onPause() {
        // The dialog is dismissed on pause so it does not stay up over a screen that is leaving
        // the foreground.
        hideProgress();
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        presenter.stop();
    }


    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int current = viewPager.getCurrentItem();
            // The pager position maps to a Step by enum ordinal, which holds because StepsAdapter
            // builds its pages in the same order. For example, position 2 is STEP3, which
            // completes setup instead of paging forward.
            Step step = Step.values()[current];
            if (step == Step.STEP3) {
                presenter.completeSetup();
            } else {
                viewPager.setCurrentItem(current + 1);
            }
        }
    };


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int current = viewPager.getCurrentItem();
            LogUtil.v(TAG, "current selected item = " + current);
            // On the first page, back leaves the screen; from position 1 it returns to page 0.
            if (current == 0) {
                finish();
            } else {
                viewPager.setCurrentItem(current - 1);
            }
        }
    };


    /**
     * ********************************************************************************************
     * Steps ViewPagerAdapter
     * ********************************************************************************************
     */

    public class StepsAdapter extends PagerAdapter {

        private Context context;

        public StepsAdapter(Context context) {
            this.context = context;
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated layout itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }


        @Override
        public int getCount() {
            return Step.values().length;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Step step = Step.values()[position];
            ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                    .inflate(step.getLayoutRes(), container, false);

            // The layout is attached to the container here and removed again in destroyItem; the
            // page's own button is then wired to advance.
            container.addView(layout);
            TextView buttonView = layout.findViewById(step.getButtonId());
            buttonView.setOnClickListener(nextClickListener);

            return layout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    /**
     * ********************************************************************************************
     * Steps
     * ********************************************************************************************
     */

    public enum Step {

        /**
         * Declaration order fixes the page order and the page count. STEP3 must stay last because
         * nextClickListener treats it as the final page.
         */
        STEP1(R.layout.activity_camera_setup_step1, R.id.next_button),
        STEP2(R.layout.activity_camera_setup_step2, R.id.next_button),
        STEP3(R.layout.activity_camera_setup_step3, R.id.connect_to_camera);

        private int buttonId;

        private int layoutRes;


        Step(int layoutRes, int buttonId) {
            this.layoutRes = layoutRes;
            this.buttonId = buttonId;
        }


        public int getLayoutRes() {
            return layoutRes;
        }


        public int getButtonId() {
            return buttonId;
        }

    }

}
