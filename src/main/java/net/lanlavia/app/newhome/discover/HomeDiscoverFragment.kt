/*
 * Shows a pull-to-refresh list of homepage items and sends item taps to the video detail screen.
 * onViewCreated wires the views, builds the presenter with the app's DataAccessor and starts the
 * first fetch. The presenter then reports back through the HomepageView methods, which toggle the
 * progress bar and swipe spinner, fill the list or show a snackbar whose retry action reruns
 * onRefresh. onDestroyView dismisses any snackbar and destroys the presenter, so the presenter
 * must already exist by then.
 */
package net.lanlavia.app.newhome.discover

import android.content.Context
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.Navigation
import net.lanlavia.app.LanlaViaApp
import net.lanlavia.app.R
import net.lanlavia.app.data.DataAccessor
import net.lanlavia.app.newhome.FragmentCallback
import net.lanlavia.app.favorites.ui.SpacingItemDecoration
import net.lanlavia.app.utils.ui.SnackBarHelper
import net.lanlavia.sharelib.LogUtil

class HomeDiscoverFragment : Fragment(), HomepageView, SwipeRefreshLayout.OnRefreshListener {

    companion object {
        var LOG_TAG = HomeDiscoverFragment::class.java.name
        var HOME_DISCOVER_CONTENT_ID_KEY = "home_discover_content_id_key"
        var HOME_DISCOVER_CONTENT_TYPE = "home_discover_content_type"

    }

    private var navController: NavController? = null
    private var snackBarMsg: Snackbar? = null
    private var snackBarView: FrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var progressBar: View? = null
    private lateinit var clickCallbackImpl: HomepageAdapter.ClickCallback

    lateinit var presenter: HomeDiscoverPresenter

    private var swipeRefreshLayoutView: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_home_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)
        // The callback is created here because showItems hands the same instance to every adapter
        // it builds, and reading this lateinit field before this line would throw.
        clickCallbackImpl = ClickCallbackImpl(navController)
        snackBarView = view.findViewById(R.id.snackBarView)
        progressBar = view.findViewById(R.id.home_discover_progress_bar)
        swipeRefreshLayoutView = view.findViewById(R.id.recycler_refresh)
        swipeRefreshLayoutView?.setOnRefreshListener(this)

        recyclerView = view.findViewById(R.id.recycler_streams)
        recyclerView?.layoutManager = LinearLayoutManager(view.context)

        val spacingDecoration = SpacingItemDecoration(view.context.resources.getDimensionPixelSize(R.dimen.recycler_item_spacing))
        recyclerView?.addItemDecoration(spacingDecoration)

        // Casting a null applicationContext to LanlaViaApp throws, so this relies on the
        // fragment being attached when onViewCreated runs.
        val app: DataAccessor = (activity?.applicationContext as LanlaViaApp).dataAccessor

        // The presenter is assigned before fetchItems so that onDestroyView, which calls destroy
        // on this lateinit property, finds it set.
        presenter = HomeDiscoverPresenterImpl(this, app)
        presenter.fetchItems()
    }

    /**
     * Passes the item's id and type under the companion keys, so the destination screen has to
     * read them with the same key strings. If navCont is null, nothing happens.
     */
    class ClickCallbackImpl(private val navCont: NavController?) : HomepageAdapter.ClickCallback {
        override fun videoItemClicked(id: String, type: String) {
            LogUtil.v(LOG_TAG, "callback for videoItemClicked")
            val bundle = Bundle()
            bundle.putString(HOME_DISCOVER_CONTENT_ID_KEY, id)
            bundle.putString(HOME_DISCOVER_CONTENT_TYPE, type)
            navCont?.navigate(R.id.homeVideoDetailFragment, bundle)
        }
    }

    override fun onDestroyView() {
        // The snackbar is dismissed before the reference is dropped; an indefinite snackbar would
        // otherwise stay on screen after this view is gone.
        if (snackBarMsg != null) snackBarMsg!!.dismiss()
        snackBarMsg = null
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Used both for a swipe and for the snackbar retry action. It hides the list until showItems
     * makes it visible again, and it shows the swipe spinner rather than the central progress bar.
     * finishLoading is the only method that turns the spinner off.
     */
    override fun onRefresh() {
        recyclerView?.visibility = View.GONE
        presenter.fetchItems()
        swipeRefreshLayoutView?.isRefreshing = true
        progressBar?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        (activity as FragmentCallback).updateToolbar()
        (activity as FragmentCallback).updateNavigation()
    }

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
    }
    override fun finishLoading() {
        swipeRefreshLayoutView?.isRefreshing = false
    }

    override fun showError() {
        // The snackbar is indefinite, so it stays until the user taps retry or onDestroyView
        // dismisses it.
        snackBarMsg = SnackBarHelper.createSnackBar(
                activity,
                getString(R.string.internet_connection_not_available),
                getString(R.string.retry),
                Snackbar.LENGTH_INDEFINITE,
                View.OnClickListener {
                    onRefresh()
                }
        )
        snackBarMsg?.show()
    }

    override fun showDataFetchError() {
        // Uses the same retry flow as showError, with a message for a failed fetch instead of a
        // missing connection.
        snackBarMsg = SnackBarHelper.createSnackBar(
                activity,
                getString(R.string.error_data_fetch),
                getString(R.string.retry),
                Snackbar.LENGTH_INDEFINITE,
                View.OnClickListener {
                    onRefresh()
                }
        )
        snackBarMsg?.show()
    }

    override fun showItems(resultList : List<HomepageListItem>) {
        // Results that arrive after the fragment is detached are dropped, which also keeps the
        // Context cast below from failing on a null activity.
        if (activity==null) return
        recyclerView?.visibility = View.VISIBLE
        // Each result builds a new adapter that replaces the old one rather than updating it.
        recyclerView?.adapter = HomepageAdapter(resultList, clickCallbackImpl, activity as Context)

    }
}
