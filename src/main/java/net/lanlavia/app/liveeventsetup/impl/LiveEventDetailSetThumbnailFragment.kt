/*
 * Runs the thumbnail step of live event setup. The automatic option goes straight to the
 * activity's presenter. The custom option opens the system content picker for any image and
 * decodes the result into a bitmap before handing it on. Both paths set the option first and call
 * thumbnailSelectionDone last, so the presenter sees a complete choice. The presenter comes from
 * the host activity, which must implement ActivityFragmentContract.GetPresenter.
 */
package net.lanlavia.app.liveeventsetup.impl

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import net.lanlavia.app.BaseFragment
import net.lanlavia.app.R
import net.lanlavia.app.liveeventsetup.ActivityFragmentContract
import net.lanlavia.sharelib.LogUtil

/**
 * The setup's thumbnail step, after the title: an automatic thumbnail, or a custom image picked
 * from the device; either choice creates the event through the shared presenter.
 */
class LiveEventDetailSetThumbnailFragment : BaseFragment() {
	companion object {
		private val LOG_TAG = LiveEventDetailSetThumbnailFragment::class.simpleName
		/**
		 * Request code that onActivityResult checks, so that results from any other request are
		 * ignored.
		 */
		private const val PICK_IMAGE_REQUEST = 1
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
														savedInstanceState: Bundle?): View?
	{
		return inflater.inflate(R.layout.fragment_livestream_thumbnail_setup, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<ImageButton>(R.id.exitButton)?.setOnClickListener {
			activity?.onBackPressed()
		}
		view.findViewById<Button>(R.id.autoThumbnailButton)?.setOnClickListener {
			presenter().setOptionAutoThumbnail()
			presenter().thumbnailSelectionDone()
		}
		view.findViewById<Button>(R.id.customThumbnailButton)?.setOnClickListener {
			val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
			startActivityForResult(pick, PICK_IMAGE_REQUEST)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		val uri = data?.data
		// A cancelled pick, another request's result, or a result without a URI returns without
		// touching the presenter.
		if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || uri == null) {
			return
		}
		// An image that cannot be read leaves the choice open.
		val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
		LogUtil.v(LOG_TAG, "picked thumbnail $uri, decoded = ${bitmap != null}")
		if (bitmap != null) {
			presenter().setThumbnail(bitmap)
			presenter().setOptionCustomThumbnail()
			presenter().thumbnailSelectionDone()
		}
	}

	/**
	 * Resolved on each call; the cast throws if the fragment is detached or its activity does not
	 * implement GetPresenter.
	 */
	private fun presenter() = (activity as ActivityFragmentContract.GetPresenter).presenter
}
