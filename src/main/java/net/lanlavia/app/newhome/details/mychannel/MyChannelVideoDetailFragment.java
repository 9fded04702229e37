/*
 * Shows the detail page for one of my channel's events, using the same layout as the discover
 * detail page. The int id argument goes to MyChannelVideoDetailPresenterImpl, which loads the
 * event and calls back with the rows, the loading state or an error. showDetails takes the toolbar
 * title from the presenter and hands the rows and event to the adapter. Play taps come back as
 * onPlayClicked, and the presenter then delivers viewports to startPlayback. Fetch and connection
 * errors offer a snackbar retry that reloads the same id; stream and not-found errors show without
 * one.
 */
package net.lanlavia.app.newhome.details.mychannel;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.navigation.Navigation;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.monopanview.impl.EventMonoViewActivity;
import net.lanlavia.app.newhome.FragmentCallback;
import net.lanlavia.app.newhome.details.DetailPageClickCallback;
import net.lanlavia.app.newhome.mychannel.VideosFragment;
import net.lanlavia.app.utils.ui.SnackBarHelper;
import net.lanlavia.playback.format.config.ViewportConfig;

/**
 * The detail page of one of my videos or live streams in the home graph, with its own toolbar.
 * The event's id comes as the int argument VideosFragment.CONTENT_ID_KEY.
 */
public class MyChannelVideoDetailFragment extends Fragment implements MyChannelVideoDetailView,
        DetailPageClickCallback {

    FrameLayout snackBarView;
    RecyclerView recyclerView;
    ImageButton backButton;
    TextView toolbarTitle;
    View progressBar;

    private MyChannelVideoDetailPresenter presenter;
    private Unbinder unbinder;
    private Snackbar snackBar;
    private int contentId;
    private EventData video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same page as the discover detail, with the same ids.
        return inflater.inflate(R.layout.fragment_home_video_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        backButton.setOnClickListener(v -> Navigation.findNavController(v).navigateUp());

        // Bundle.getInt returns 0 when the key is absent, so a missing id loads id 0 instead of
        // throwing.
        contentId = getArguments().getInt(VideosFragment.CONTENT_ID_KEY);
        presenter = new MyChannelVideoDetailPresenterImpl(this,
                ((LanlaViaApp) getActivity().getApplication()).getDataAccessor());
        presenter.getDetails(contentId);
    }

    /** The page has its own toolbar, so the home toolbar hides. */
    @Override
    public void onResume() {
        super.onResume();
        ((FragmentCallback) getActivity()).setupActionBar();
    }

    @Override
    public void onDestroyView() {
        if (snackBar != null) {
            snackBar.dismiss();
            snackBar = null;
        }
        // Runs after any retry snackbar that could still call the presenter has been dismissed,
        // and before the views are unbound.
        presenter.destroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showDetails(List<MyChannelVideoDetailListItem> items, EventData video) {
        this.video = video;
        // The title comes from the presenter when the rows arrive, not from a separate title
        // callback.
        toolbarTitle.setText(presenter.getItemTitle());
        recyclerView.setAdapter(new MyChannelVideoDetailAdapter(items, getContext(), video, this));
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        showMessage(R.string.error_data_fetch, true);
    }

    @Override
    public void showCommonError() {
        showMessage(R.string.internet_connection_not_available, true);
    }

    @Override
    public void showStreamError() {
        showMessage(R.string.detail_stream_error, false);
    }

    @Override
    public void showStreamNotReadyError() {
        showMessage(R.string.detail_stream_not_ready, false);
    }

    @Override
    public void showNotFoundError() {
        showMessage(R.string.detail_not_found, false);
    }

    /** The video (a recorded one) plays in the mono view. */
    @Override
    public void startPlayback(ArrayList<ViewportConfig> viewports) {
        hideLoading();
        // With no video loaded yet, the title passed is null. The event always opens as not live
        // and without cap.
        EventMonoViewActivity.startEvent(getActivity(), video == null ? null : video.getName(), false, false, viewports);
    }

    /** My channel's detail lists no related videos. */
    @Override
    public void onItemClicked(String id) {
    }

    @Override
    public void onPlayClicked() {
        // Uses the id from the arguments rather than the loaded video, the same id that retries
        // reload.
        presenter.startPlayback(contentId);
    }

    /** A snackbar with the message; with retry, its action fetches the details again. */
    private void showMessage(int messageRes, boolean retry) {
        // Only one snackbar at a time: any earlier one is dismissed before the new one replaces
        // it.
        if (snackBar != null) {
            snackBar.dismiss();
        }
        // Retry messages stay until acted on and reload the same id; the others show for the long
        // duration with no action.
        snackBar = SnackBarHelper.createSnackBar(getActivity(), getString(messageRes),
                retry ? getString(R.string.retry) : null,
                retry ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG,
                retry ? v -> presenter.getDetails(contentId) : null);
        snackBar.show();
    }
}
