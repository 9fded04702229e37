/*
 * Shows the event destinations info screen, with an exit button that navigates up. Its description
 * button shows a string resource followed by the server URL's host, with the host drawn in a
 * separate colour, and tapping it opens the server URL in the browser.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.R;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.StringUtil;

public class LiveEventDetailsEventDestinationsFragment extends LiveEventDetailsBaseFragment {

    @BindView(R.id.eventDescriptionsDescription)
    protected Button descriptionsDescription;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_destinations, container, false);
    }

    @OnClick(R.id.eventDescriptionsDescription)
    public void onDescriptionClicked(View view) {
        // The context is null while the fragment is detached, so a click at that time is ignored.
        if (getContext() != null) {
            IntentUtils.openUriInBrowser(getContext(), Uri.parse(getDataAccessor().getServerUrl()));
        }
    }

    @OnClick(R.id.exitButton)
    public void onExitClicked(View view) {
        // getView is null before onCreateView and after the view is destroyed, and navigation
        // needs it.
        if (getView() != null) {
            Navigation.findNavController(getView()).navigateUp();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before descriptionsDescription is used below, since the field is null
        // until then.
        ButterKnife.bind(this, view);
        String serverUrl = getDataAccessor().getServerUrl();
        Uri webAddressUri = Uri.parse(serverUrl);

        String description = view.getContext().getString(R.string.event_destinations_description)
                + webAddressUri.getHost();

        descriptionsDescription.setText(StringUtil.getStringWithColor(
                view.getContext(),
                description,
                R.color.text_color_secondary, webAddressUri.getHost(), R.color.lp_orange));
    }
}
