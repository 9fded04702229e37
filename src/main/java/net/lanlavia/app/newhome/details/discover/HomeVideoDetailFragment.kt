/*
 * Shows a discover video's detail page. The string id argument is parsed to an int and passed to
 * HomeVideoDetailPresenterImpl, which loads the details and calls back with the title, the list
 * rows, the loading state or an error. The adapter gets the rows and the loaded video, and taps
 * come back through DetailPageClickCallback. A related video opens another detail page; play asks
 * the presenter for viewports, which arrive in startPlayback. Errors show as a snackbar, and fetch
 * and connection failures offer a retry that reloads the same id.
 */
package net.lanlavia.app.newhome.details.discover

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.Navigation
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import net.lanlavia.app.LanlaViaApp
import net.lanlavia.app.R
import net.lanlavia.app.data.model.EventData
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity
import net.lanlavia.app.newhome.FragmentCallback
import net.lanlavia.app.newhome.details.DetailPageClickCallback
import net.lanlavia.app.newhome.discover.HomeDiscoverFragment
import net.lanlavia.app.utils.ui.SnackBarHelper
import net.lanlavia.playback.format.config.ViewportConfig

/**
 * A video's detail page in the home graph: its info, share code, description and related videos,
 * with its own toolbar. The id comes as the string argument HOME_DISCOVER_CONTENT_ID_KEY.
 */
class HomeVideoDetailFragment : Fragment(), HomeVideoDetailView, DetailPageClickCallback {

    @BindView(R.id.snackbar_action)
    lateinit var snackBarView: FrameLayout

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.back_button)
    lateinit var backButton: ImageButton

    @BindView(R.id.home_video_detail_progress_bar)
    lateinit var progressBar: View

    @BindView(R.id.detail_pg_toolbar_title)
    lateinit var toolbarTitle: TextView

    private lateinit var presenter: HomeVideoDetailPresenter
    private var unbinder: Unbinder? = null
    private var snackBar: Snackbar? = null
    private var contentId = 0
    private var video: EventData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_video_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        backButton.setOnClickListener { Navigation.findNavController(it).navigateUp() }

        // The argument must exist and be a decimal integer string; otherwise this line throws.
        contentId = arguments!!.getString(HomeDiscoverFragment.HOME_DISCOVER_CONTENT_ID_KEY)!!.toInt()
        presenter = HomeVideoDetailPresenterImpl(this, (activity!!.application as LanlaViaApp).dataAccessor)
        presenter.getDetails(contentId)
    }

    /** The page has its own toolbar, so the home toolbar hides. */
    override fun onResume() {
        super.onResume()
        (activity as FragmentCallback).setupActionBar()
    }

    override fun onDestroyView() {
        // The snackbar goes first, so that an indefinite retry snackbar does not outlive the page
        // or call a destroyed presenter.
        snackBar?.dismiss()
        snackBar = null
        presenter.destroy()
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun setDetailPageTitle(title: String) {
        toolbarTitle.text = title
    }

    override fun showDetails(items: List<HomeVideoDetailListItem>, video: EventData) {
        this.video = video
        // Each load sets a new adapter, so a successful retry replaces the whole list.
        recyclerView.adapter = HomeVideoDetailAdapter(items, context!!, video, this)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showError() = showMessage(R.string.error_data_fetch, true)

    override fun showCommonError() = showMessage(R.string.internet_connection_not_available, true)

    override fun showStreamError() = showMessage(R.string.detail_stream_error, false)

    override fun showStreamNotReadyError() = showMessage(R.string.detail_stream_not_ready, false)

    override fun showNotFoundError() = showMessage(R.string.detail_not_found, false)

    /** The video (a recorded one) plays in the mono view. */
    override fun startPlayback(viewports: ArrayList<ViewportConfig>) {
        hideLoading()
        // The title comes from the last loaded video and is null if none has loaded. The event
        // always opens as not live and without cap.
        EventMonoViewActivity.startEvent(activity!!, video?.name, false, false, viewports)
    }

    override fun onItemClicked(id: String) {
        val bundle = Bundle()
        bundle.putString(HomeDiscoverFragment.HOME_DISCOVER_CONTENT_ID_KEY, id)
        // Navigates to this same destination with the new id, stacking another detail page that
        // navigateUp returns from.
        Navigation.findNavController(view!!).navigate(R.id.homeVideoDetailFragment, bundle)
    }

    override fun onPlayClicked() {
        presenter.startPlayback(contentId)
    }

    /** A snackbar with the message; with retry, its action fetches the details again. */
    private fun showMessage(messageRes: Int, retry: Boolean) {
        // Only one snackbar at a time: any earlier one is dismissed before the new one is made.
        snackBar?.dismiss()
        // Retry messages stay until acted on; the others show for the long duration without an
        // action.
        snackBar = SnackBarHelper.createSnackBar(activity, getString(messageRes),
                if (retry) getString(R.string.retry) else null,
                if (retry) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG,
                if (retry) View.OnClickListener { presenter.getDetails(contentId) } else null)
        snackBar?.show()
    }
}
