/*
 * Hosts a Google VR stereo view that renders a video viewport through a presenter, taking the
 * viewport config, nadir-logo flag and seek position from the launching intent or saved state.
 * onCreate builds StereoVrViewPresenterImpl before handing its renderer to the GvrView, and pause,
 * resume and destroy are forwarded to that presenter. The companion's startActivity writes the
 * extra keys that onCreate reads, and onSaveInstanceState writes the keys read back on recreation.
 * Debug text shows only when the "mode_debug" preference is set.
 */
package net.lanlavia.app.stereovrview.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.preference.PreferenceManager
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.google.vr.sdk.base.AndroidCompat
import com.google.vr.sdk.base.GvrActivity
import com.google.vr.sdk.base.GvrView
import net.lanlavia.app.BaseActivity
import net.lanlavia.app.R
import net.lanlavia.app.ViewIds
import net.lanlavia.app.stereovrview.StereoVrView
import net.lanlavia.app.stereovrview.StereoVrViewPresenter
import net.lanlavia.playback.format.config.ViewportConfig

/**
 * VR Stereoscope Activity
 */
class StereoVrActivity : GvrActivity(), StereoVrView {

    // video data
    private lateinit var viewportConfig: ViewportConfig

    // nadir logo required
    private var isNadirLogoRequired: Boolean = false

    // Presenter
    private lateinit var presenter: StereoVrViewPresenter

    // mode that displays the message and the view angle for debugging purpose
    private var isShowDebugView: Boolean = false

    /**
     * Whether Nadir Logo is required to display on viewpoint
     */
    override val isNadirRequired: Boolean
        get() = isNadirLogoRequired

    override fun onVideoEnded() {}

    /**
     * show debug message together with the current view angle
     *
     * @param message message to show
     */
    override fun updateDebugMessage(message: String) {
        // Views may only be touched on the main thread, so calls from other threads are posted
        // with runOnUiThread, and the view angle is read when the posted block runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { updateDebugMessage(message, presenter.videoViewAngle) }
        } else {
            updateDebugMessage(message, presenter.videoViewAngle)
        }
    }

    override fun exitFromVr() {
        finish()
    }

    override fun getViewContext(): Context {
        return this
    }

    /** The view the stereo scene is rendered into. */
    fun getRenderView(): GvrView {
        // The !! throws if the layout lacks this id, so this only works after setContentView in
        // onCreate.
        return findViewById<GvrView>(ViewIds.Id.stereoVrView)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle: Bundle
        
        // "viewport_config" is read after "viewport_data", so it wins when both are present; if
        // neither is present, viewportConfig stays uninitialized and building the presenter
        // throws.
        if (savedInstanceState == null) {
            if (intent.extras!!.containsKey("viewport_data")) {
                viewportConfig = intent.extras!!.getParcelableArrayList<Parcelable>("viewport_data")!![0] as ViewportConfig
            }
            if (intent.extras!!.containsKey("viewport_config")) {
                viewportConfig = intent.extras!!.getParcelable<Parcelable>("viewport_config") as ViewportConfig
            }
            bundle = intent.extras!!
        } else {
            // On recreation the nadir flag comes from saved state, while "viewport_data" is still
            // read from the intent and a saved "viewport_config" overrides it.
            bundle = savedInstanceState
            if (intent.extras!!.containsKey("viewport_data")) {
                viewportConfig = intent.extras!!.getParcelableArrayList<Parcelable>("viewport_data")!![0] as ViewportConfig
            }
            if (bundle.containsKey("viewport_config")) {
                viewportConfig = bundle.getParcelable<Parcelable>("viewport_config") as ViewportConfig
            }
        }
        // getBoolean yields false when the key is absent.
        isNadirLogoRequired = bundle.getBoolean("nadir_logo_required")
        setContentView(R.layout.activity_stereo_vr)
        // Yields 0 when no seek position was passed.
        val position = intent.extras!!.getLong("video_seek_bar_position")
        presenter = StereoVrViewPresenterImpl(this, this, viewportConfig, position)
        setGvrView(findViewById<GvrView>(ViewIds.Id.stereoVrView), false)
        // Renders at half the default render-target scale.
        gvrView.setRenderTargetScale(0.5f)
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil.
        gvrView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        gvrView.setRenderer(presenter.stereoSceneRenderer)
        // Sustained performance mode is turned on only when async reprojection reports it was
        // enabled.
        if (gvrView.setAsyncReprojectionEnabled(true)) {
            AndroidCompat.setSustainedPerformanceMode(this, true)
        }
        gvrView.setOnCloseButtonListener { finish() }
        val controlOverlay = (gvrView as View).findViewById<ConstraintLayout>(ViewIds.Id.controlOverlay)
        // Shows or hides the debug message
        isShowDebugView = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mode_debug", false)
    }

    /**
     * The presenter is torn down before the base activity, and resumed after it, mirroring the
     * lifecycle order.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    /**
     * These keys match the ones onCreate reads back from savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (outState != null) {
            outState?.putParcelable("viewport_config", viewportConfig)
            outState?.putBoolean("nadir_logo_required", isNadirLogoRequired)
        }
        super.onSaveInstanceState(outState)
    }

    private fun updateDebugMessage(message: String, viewAngle: Float) {
        if (isShowDebugView) {
            findViewById<TextView>(ViewIds.Id.debugMessage)!!.visibility = View.VISIBLE
            // The string resource is formatted with the message first and the view angle second.
            findViewById<TextView>(ViewIds.Id.debugMessage)!!.setText(java.lang.String.format(getString(R.string.vr_mode_debug_message), message, viewAngle))
        }
    }

    companion object {

        fun startActivity(activity: BaseActivity, viewportConfig: ViewportConfig, isNadirRequired: Boolean, position: Long) {
            val intent = Intent(activity, StereoVrActivity::class.java)
            // The Cardboard category is added, and the extras use the same keys onCreate reads.
            intent.addCategory("com.google.intent.category.CARDBOARD")
            intent.putExtra("viewport_config", viewportConfig)
            intent.putExtra("nadir_logo_required", isNadirRequired)
            intent.putExtra("video_seek_bar_position", position)
            activity.startActivity(intent)
        }

    }
}
