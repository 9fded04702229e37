/*
 * Connects the destinations fragment to its layout. It finds the description and exit views in the
 * source view and stores the description view as a Button in the fragment's field. Clicks on both
 * views go to the fragment's handlers through debouncing listeners that filter rapid repeat taps.
 * The two views are kept so unbind can remove their listeners and clear the fragment's field, and
 * a second unbind throws IllegalStateException.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class LiveEventDetailsEventDestinationsFragment_ViewBinding implements Unbinder {
    private LiveEventDetailsEventDestinationsFragment target;

    private View descriptionView;

    private View exitButtonView;

    public LiveEventDetailsEventDestinationsFragment_ViewBinding(final LiveEventDetailsEventDestinationsFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method this view serves and is used in the failure
        // message if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.eventDescriptionsDescription, "field 'descriptionsDescription' and method 'onDescriptionClicked'");
        target.descriptionsDescription = Utils.castView(view, R.id.eventDescriptionsDescription, "field 'descriptionsDescription'", Button.class);
        descriptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDescriptionClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitClicked'");
        exitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExitClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LiveEventDetailsEventDestinationsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionsDescription = null;

        // The listeners capture the fragment, so they are removed along with the view references.
        descriptionView.setOnClickListener(null);
        descriptionView = null;
        exitButtonView.setOnClickListener(null);
        exitButtonView = null;
    }
}
