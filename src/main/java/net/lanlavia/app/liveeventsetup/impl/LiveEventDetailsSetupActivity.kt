/*
 * Runs the screen for setting up a live event for one camera and serves as the view for a
 * LiveEventSetupPresenterImpl built in onCreate with the app's data accessor. The presenter calls
 * back through showProgress, hideProgress, showError and onLiveEventCreated. The last of these
 * replaces this screen with the event details screen. Because the presenter is lateinit,
 * getPresenter throws if called before onCreate, and onDestroy disposes of the presenter.
 */
package net.lanlavia.app.liveeventsetup.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.widget.FrameLayout
import net.lanlavia.app.BaseActivity
import net.lanlavia.app.R
import net.lanlavia.app.cameracontrol.webcontrol.impl.LiveEventCreateProgressDialog
import net.lanlavia.app.data.AppDataComponent
import net.lanlavia.app.data.model.EventData
import net.lanlavia.app.liveeventdetails.impl.LiveEventDetailsActivity
import net.lanlavia.app.liveeventsetup.ActivityFragmentContract
import net.lanlavia.app.liveeventsetup.LiveEventSetupPresenter
import net.lanlavia.app.liveeventsetup.LiveEventSetupView
import net.lanlavia.app.utils.ui.SnackBarHelper
import net.lanlavia.sharelib.LogUtil

class LiveEventDetailsSetupActivity : BaseActivity(), ActivityFragmentContract.GetPresenter, LiveEventSetupView {

    private lateinit var presenter: LiveEventSetupPresenter

    /**
     * Null when the launching intent has no camera id extra.
     */
    var camId: String? = null

    // Snackbar for showing error messages to user
    private var snackBarMsg: Snackbar? = null

    private var snackBarView: FrameLayout? = null

    private var liveEventCreateProgressDialog : AlertDialog? = null


    /**
     * A single Snackbar is built lazily on the first call and anchored to snackBarView, and later
     * calls only replace its text.
     */
    private fun createAndShowSnackbar(text: String) {
        if (snackBarMsg == null)
            snackBarMsg = SnackBarHelper.createSnackBar(this, snackBarView, text, null, null)
        snackBarMsg?.setText(text)
        snackBarMsg?.show()
    }



    override fun getPresenter(): LiveEventSetupPresenter {
        return presenter
    }

    override fun onLiveEventCreated(event: EventData) {
        // Finishing before starting the details screen keeps this setup screen off the back stack,
        // so Back from details does not return here.
        finish()
        LiveEventDetailsActivity.startActivity(this, event)
    }

    override fun showError() {
        val errString = resources.getString(R.string.live_event_creation_failed)
        createAndShowSnackbar(errString)
    }

    override fun showProgress() {
        // The dialog is built once and reused for every later show and dismiss.
        if (liveEventCreateProgressDialog == null) {
            liveEventCreateProgressDialog = LiveEventCreateProgressDialog.create(this)
        }
        liveEventCreateProgressDialog?.show()
    }

    override fun hideProgress() {
        liveEventCreateProgressDialog?.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_livestream_detail_setup)


         val dataAccessor = (application as AppDataComponent)
                .dataAccessor

        presenter = LiveEventSetupPresenterImpl(this, dataAccessor)

        camId = intent?.extras?.getString(CAMERA_ID_EXTRA)
        LogUtil.v(LOG_TAG, "got camera id = $camId")
        // Null or empty ids are never passed on, so the presenter then has no camera id set.
        if (!camId.isNullOrEmpty()) {
            presenter.setCameraId(camId!!)
        }

        snackBarView = findViewById(R.id.snackBarView) as FrameLayout?
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }


    companion object {

        private val LOG_TAG = LiveEventDetailsSetupActivity::class.simpleName

        /**
         * The same key is written by startActivity and read back in onCreate.
         */
        private const val CAMERA_ID_EXTRA = "CAMERA_ID"

        fun startActivity(context: Context, cameraId : String) {
            val intent = Intent(context, LiveEventDetailsSetupActivity::class.java)
                intent.putExtra(CAMERA_ID_EXTRA, cameraId)
            context.startActivity(intent)
        }
    }


}
