/*
 * Shows the title step of the live event setup flow. The user types a title, and Continue asks the
 * host activity's presenter whether its size is valid. A valid title is stored through that
 * presenter, and the flow moves on to the thumbnail step. Otherwise the keyboard is hidden and a
 * minimum size error appears in a snackbar. The host activity must implement
 * ActivityFragmentContract.GetPresenter, or the cast throws when Continue is pressed.
 */
package net.lanlavia.app.liveeventsetup.impl

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.navigation.NavController
import androidx.navigation.Navigation
import net.lanlavia.app.BaseFragment
import net.lanlavia.app.R
import net.lanlavia.app.liveeventsetup.ActivityFragmentContract
import net.lanlavia.app.utils.KeyboardUtils
import net.lanlavia.app.utils.ui.SnackBarHelper
import net.lanlavia.sharelib.LogUtil

class LiveEventDetailSetTitleFragment : BaseFragment() {
	companion object {
		private val LOG_TAG = LiveEventDetailSetTitleFragment::class.simpleName
	}

	/**
	 * The nullable fields stay null until onViewCreated fills them, so the click handlers depend
	 * on that having run.
	 */
	private var  titleEditTextField: EditText? = null
	private var navController: NavController? = null
	private var snackBarMsg : Snackbar? = null
	private var snackBarView : FrameLayout? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
														savedInstanceState: Bundle?): View?
	{
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.fragment_livestream_title_setup, container, false)
	}

	override fun onPause() {
		super.onPause()

		// Hides the soft keyboard when the fragment pauses, so it does not stay open after leaving
		// this step.
		if(activity != null)
		{
			KeyboardUtils.HideSoftKeyboard(activity!!)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This throws unless the view sits inside a navigation host.
		navController = Navigation.findNavController(view)
		titleEditTextField = view.findViewById(R.id.eventTitleEditText)
		snackBarView = view.findViewById(R.id.snackBarView)

		setupContinueButtonClickHandler(view)
		setupBackButtonClickHandler(view)
	}

	private fun setupBackButtonClickHandler(view: View) {
		val backButton: ImageButton? = view.findViewById(R.id.exitButton)
		backButton?.setOnClickListener {
			activity?.onBackPressed()
		}
	}

	/**
	 * A single snackbar is created lazily and reused. Later calls only replace its text and show
	 * it again.
	 */
	private fun createAndShowSnackbar(text: String) {
		if(snackBarMsg == null) {
			snackBarMsg = SnackBarHelper.createSnackBar(activity, snackBarView, text , null, null
			)
		}

		snackBarMsg?.setText(text)
		snackBarMsg?.show()
	}

	private fun setupContinueButtonClickHandler(view: View) {
		val continueButton: Button? = view.findViewById(R.id.add_title_continue_button)
		if(continueButton != null)
		{
			continueButton.setOnClickListener {
				// An empty title short-circuits before the presenter is reached, so
				// isValidTitleSize only ever sees non-empty text.
				if (!titleEditTextField?.text.isNullOrEmpty() && (activity as ActivityFragmentContract.GetPresenter).presenter.isValidTitleSize(titleEditTextField?.text.toString())) {
					LogUtil.v(LOG_TAG, "got title = ${titleEditTextField?.text}")
					(activity as ActivityFragmentContract.GetPresenter).presenter.setTitle(titleEditTextField?.text.toString())
					navController?.navigate(R.id.liveEventDetailSetThumbnailFragment)
				}
				else
				{
					// This branch handles both an empty title and one the presenter rejects, and
					// it shows the same message for each.
					KeyboardUtils.HideSoftKeyboard(activity!!)
					val string = resources!!.getString(R.string.error_event_title_min_size)
					createAndShowSnackbar(string)
				}
			}
		}
	}
}
