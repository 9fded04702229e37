/*
 * Hosts one list tab of my channel. onViewCreated wires the views, builds the presenter through a
 * hook and starts the first fetch. The presenter then calls back through VideosListView. A pull to
 * refresh and the retry action on the error snackbar both refetch through onRefresh. Every result
 * installs a fresh adapter from the second hook, which subclasses override to show other event
 * kinds. The snackbar and the presenter are released in onDestroyView.
 */
package net.lanlavia.app.newhome.mychannel;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.newhome.VideoDataObject;
import net.lanlavia.app.utils.ui.SnackBarHelper;

/**
 * The videos tab of my channel: the signed-in user's videos; a tap opens the video's detail.
 */
public class VideosFragment extends Fragment implements VideosListView,
        SwipeRefreshLayout.OnRefreshListener {

    /** The argument that hands the detail page the tapped event's id. */
    public static final String CONTENT_ID_KEY = "mychannel_content_id_key";

    /**
     * Created in onViewCreated. Calls that reach it before then would fail.
     */
    private VideosPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View progressBar;
    /**
     * Only the most recently shown retry snackbar, kept so onDestroyView can dismiss it.
     */
    private Snackbar snackBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mychannel_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.recycler_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        progressBar = view.findViewById(R.id.progress_bar);
        // Relies on the application object being LanlaViaApp for its DataAccessor.
        presenter = createPresenter(((LanlaViaApp) view.getContext().getApplicationContext())
                .getDataAccessor());
        // The first load starts as soon as the views exist.
        presenter.fetchItems();
    }

    /** The presenter of this tab's list. */
    protected VideosPresenter createPresenter(DataAccessor dataAccessor) {
        return new VideosPresenterImpl(this, dataAccessor);
    }

    /** The adapter of this tab's rows. */
    protected RecyclerView.Adapter<?> createAdapter(List<VideoDataObject> items) {
        return new VideosListAdapter(items, this::showDetail);
    }

    /** Opens the detail of a tapped event in the home graph. */
    protected void showDetail(EventData eventData) {
        Bundle args = new Bundle();
        // The detail page reads the event's id under CONTENT_ID_KEY.
        args.putInt(CONTENT_ID_KEY, eventData.getId());
        // Needs the fragment's view, so this must run while the view exists.
        Navigation.findNavController(getView()).navigate(R.id.myChannelVideoDetailFragment, args);
    }

    @Override
    public void onRefresh() {
        presenter.fetchItems();
    }

    @Override
    public void onDestroyView() {
        // The snackbar is indefinite, so it stays up until it is dismissed here or its retry is
        // tapped.
        if (snackBar != null) {
            snackBar.dismiss();
            snackBar = null;
        }
        // The presenter is destroyed before super, while the views it might call are still in
        // place.
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        // The two error kinds differ only in their message. Both offer the same retry.
        showRetry(R.string.network_error);
    }

    @Override
    public void showDataFetchError() {
        showRetry(R.string.mychannel_fetch_error);
    }

    private void showRetry(int message) {
        // With no activity there is nowhere to attach the snackbar, so the error is not shown.
        if (getActivity() == null) {
            return;
        }
        snackBar = SnackBarHelper.createSnackBar(getActivity(), getString(message),
                getString(R.string.retry), Snackbar.LENGTH_INDEFINITE, v -> onRefresh());
        snackBar.show();
    }

    @Override
    public void showItems(List<VideoDataObject> items) {
        // Each result replaces the adapter instead of updating the old one.
        recyclerView.setAdapter(createAdapter(items));
    }
}
