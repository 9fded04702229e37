package net.lanlavia.app.liveeventsetup

import android.graphics.Bitmap

/**
 * The live event setup flow's presenter, shared by the setup activity and its title and thumbnail
 * steps: it collects the title, the camera and the thumbnail, then creates the event.
 */
interface LiveEventSetupPresenter {

    fun getThumbnail(): Bitmap?

    fun setThumbnail(bitmap: Bitmap)

    fun setTitle(title: String)

    fun setOptionAutoThumbnail()

    fun setOptionCustomThumbnail()

    fun isValidTitleSize(title: String): Boolean

    fun setCameraId(id: String)

    /** Creates the event with the collected title, camera and thumbnail. */
    fun thumbnailSelectionDone()

    /** Drops a pending creation, so no result reaches a destroyed screen. */
    fun dispose()

    /** The event being set up. */
    data class Event(var title: String? = null,
                     var cameraId: String? = null,
                     var option: ThumbnailOption? = null,
                     var thumbnail: Bitmap? = null)

    /** AUTO lets the server make the thumbnail; CUSTOM sends the chosen image. */
    enum class ThumbnailOption {
        AUTO, CUSTOM
    }
}
