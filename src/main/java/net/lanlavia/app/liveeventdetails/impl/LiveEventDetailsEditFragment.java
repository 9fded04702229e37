/*
 * Edit screen for an event's title and description, acting as the view of
 * LiveEventDetailsEditPresenterImpl. The fields start filled from the event stored in the
 * activity, and the save menu item sends their text to the presenter. The presenter answers
 * through the view methods here: a progress dialog while saving, a snackbar for validation or save
 * failures, and on success the new event is stored in the activity before navigating up. Pausing
 * hides the keyboard, destroys the presenter and dismisses any dialog or snackbar.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsEditPresenter;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsEditView;
import net.lanlavia.app.utils.KeyboardUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;
import net.lanlavia.app.utils.ui.SnackBarHelper;

@Keep
public class LiveEventDetailsEditFragment extends LiveEventDetailsBaseFragment implements LiveEventDetailsEditView {

    @BindView(R.id.liveEventDetailsEditToolbar)
    Toolbar mToolbar;

    @BindView(R.id.eventTitleEditText)
    TextInputEditText mEventTitleEditText;

    @BindView(R.id.eventDescriptionEditText)
    TextInputEditText mDescriptionEditText;

    @BindView(R.id.snackBarView)
    FrameLayout snackBarView;

    private Snackbar mSnackBar;

    private ProgressDialog mProgress = null;

    private LiveEventDetailsEditPresenter presenter;

    public LiveEventDetailsEditFragment() {
    }

    /**
     * Builds the snackbar once and then only swaps its text, so a new message replaces the one on
     * screen.
     */
    private void createAndShowSnackbar(final String message) {
        if (mSnackBar == null) {
            mSnackBar = SnackBarHelper.createSnackBar(getActivity(), snackBarView, message, null, null);
        }
        mSnackBar.setText(message);
        mSnackBar.show();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The presenter gets this fragment as its view and the application as its data component,
        // which must implement AppDataComponent.
        final AppDataComponent adc = (AppDataComponent) getActivity().getApplication();
        presenter = new LiveEventDetailsEditPresenterImpl(this, adc);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.live_event_details_edit_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_event_details_edit, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.liveEventDetailsEditSaveButton) {
            // Raw text goes out unchecked; title length and description size limits are reported
            // back through the matching show message methods.
            presenter.updateEventDetails(mEventTitleEditText.getEditableText().toString(), mDescriptionEditText.getEditableText().toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (getActivity() != null) {
            // Keyboard, presenter, dialog and snackbar are torn down before super, while the
            // activity and views are still attached.
            KeyboardUtils.HideSoftKeyboard(getActivity());
        }
        if (presenter != null) {
            presenter.destroy();
        }
        hideProgressDialog();
        if (mSnackBar != null && mSnackBar.isShown()) {
            mSnackBar.dismiss();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the toolbar is attached again after returning from another
        // screen.
        setupToolbar(mToolbar);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first; the edit text fields are null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        // Filled from the stored event once per view, so typing survives a pause.
        mEventTitleEditText.setText(getCurrentEventData().getName());
        mDescriptionEditText.setText(getCurrentEventData().getDescription());
    }

    @Override
    public void showErrorUpdating() {
        // Each error closes the saving dialog before showing its message, so the user can edit and
        // save again.
        hideProgressDialog();
        createAndShowSnackbar(getResources().getString(R.string.error_updating_event_title_desc));
    }

    @Override
    public void showMessageDescSizeLimit() {
        hideProgressDialog();
        createAndShowSnackbar(getResources().getString(R.string.error_event_desc_max_size));
    }

    @Override
    public void showMessageMinTitleSize() {
        hideProgressDialog();
        createAndShowSnackbar(getResources().getString(R.string.error_event_title_min_size));
    }


    @Override
    public void showProgressDialog() {
        // Closing any earlier dialog keeps only one tracked, so hideProgressDialog can always
        // close it.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = ProgressDialogHelper.create(getContext(), getString(R.string.saving));
        // Not cancelable, so the dialog stays until the presenter reports success or failure.
        mProgress.setCancelable(false);
        mProgress.show();
    }

    @Override
    public void updateCompleted(EventData eventData) {
        // Storing the event in the activity first lets the screen navigated back to read the saved
        // title and description.
        setCurrentEventData(eventData);
        Navigation.findNavController(getView()).navigateUp();
    }

}
