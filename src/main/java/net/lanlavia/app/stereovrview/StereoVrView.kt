package net.lanlavia.app.stereovrview

import android.content.Context

/**
 * The Cardboard stereo view, as its presenter and renderer see it.
 */
interface StereoVrView {

    /** Whether the cap that covers the nadir under the camera is drawn. */
    val isNadirRequired: Boolean

    fun onVideoReady() {}

    fun onVideoEnded()

    fun updateDebugMessage(message: String)

    fun exitFromVr()

    fun getViewContext(): Context
}
