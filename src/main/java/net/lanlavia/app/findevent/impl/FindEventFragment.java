/*
 * Lets the user type an event code across five EditText boxes and look it up through a
 * FindEventPresenter. Focus moves forward as a box fills and back on delete in an empty box. The
 * find button is enabled only when the joined code is longer than four characters. Text and key
 * listeners are attached in onResume and removed in onPause. The presenter is created in
 * onActivityCreated and cancelled in onDestroyView, and it answers through FindEventView by
 * showing progress, opening the details page or showing a not-found Snackbar.
 */
package net.lanlavia.app.findevent.impl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.BaseFragment;
import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.details.impl.VODEventDetailsActivity;
import net.lanlavia.app.findevent.FindEventPresenter;
import net.lanlavia.app.findevent.FindEventView;
import net.lanlavia.app.utils.KeyboardUtils;
import net.lanlavia.app.utils.ui.ProgressDialogHelper;

@Keep
public class FindEventFragment extends BaseFragment implements FindEventView {
    
    /**
     * Null when no dialog is open. showProgressDialog replaces it and hideProgressDialog dismisses
     * and clears it.
     */
    private ProgressDialog mProgress = null;

    @BindView(R.id.digitOne)
    EditText digitOne;
    @BindView(R.id.digitTwo)
    EditText digitTwo;
    @BindView(R.id.digitThree)
    EditText digitThree;
    @BindView(R.id.digitFour)
    EditText digitFour;
    @BindView(R.id.digitFive)
    EditText digitFive;
    @BindView(R.id.exitButton)
    ImageButton exitButton;
    @BindView(R.id.findEventButton)
    Button findEventButton;
    @BindView(R.id.snackBarView)
    FrameLayout snackBarViewHolder;

    private Snackbar eventNowFoundMessage;

    private FindEventPresenter presenter;

    private void checkFindEventButtonEnabled() {
        String eventID = getEventCode();
        // Four filled boxes give length 4 and keep the button disabled; five one-character boxes
        // give 5 and enable it.
        findEventButton.setEnabled(eventID.length() > 4);
    }

    /**
     * Leaves the typed text in place and only detaches the listeners, so a paused screen doesn't
     * react to input.
     */
    private void clearDigits() {
        digitOne.removeTextChangedListener(digitTextWatcher);
        digitTwo.removeTextChangedListener(digitTextWatcher);
        digitThree.removeTextChangedListener(digitTextWatcher);
        digitFour.removeTextChangedListener(digitTextWatcher);
        digitFive.removeTextChangedListener(digitTextWatcher);
        digitOne.setOnKeyListener(null);
        digitTwo.setOnKeyListener(null);
        digitThree.setOnKeyListener(null);
        digitFour.setOnKeyListener(null);
        digitFive.setOnKeyListener(null);
    }

    private String getEventCode() {
        // Empty boxes add nothing, so a gap shifts later digits left: "1", "", "3" gives "13".
        String eventID = digitOne.getText().toString() +
                digitTwo.getText().toString() +
                digitThree.getText().toString() +
                digitFour.getText().toString() +
                digitFive.getText().toString();
        return eventID;
    }

    // Delete on an empty digit moves focus back; any other key on a filled digit moves it forward.
    private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            if (v instanceof EditText) {
                EditText editText = (EditText)v;
                // Delete moves focus back only when the box is already empty; otherwise the key
                // deletes the character normally.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (editText.getText().toString().length() < 1) {
                        View previousEditText = editText.focusSearch(View.FOCUS_UP);
                        if (previousEditText != null) {
                            previousEditText.requestFocus();
                            result = true;
                        }
                    }
                }
                else {
                    if (editText.getText().toString().length() > 0) {
                        View nextEditText = editText.focusSearch(View.FOCUS_DOWN);
                        // Focus only moves forward onto another EditText, never onto the buttons.
                        // Returning true consumes the key.
                        if (nextEditText instanceof EditText) {
                            nextEditText.requestFocus();
                            result = true;
                        }
                    }
                }
            }

            return result;
        }
    };

    private final TextWatcher digitTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Rechecks the button after every edit in any box.
            checkFindEventButtonEnabled();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Moves focus from whichever box has focus to the next one whenever the changed text
            // is non-empty. Unlike the key listener, it doesn't require the target to be an
            // EditText.
            if (getActivity() != null) {
                EditText focused = KeyboardUtils.getCurrentFocusedEditText(getActivity());
                if (focused != null) {
                    if (s.toString().length() > 0) {
                        View nextEditText = focused.focusSearch(View.FOCUS_DOWN);
                        if (nextEditText != null) {
                            nextEditText.requestFocus();
                        }
                    }
                }
            }
        }
    };

    private void setupDigits() {
        // One watcher and one key listener serve all five boxes because they work from the view
        // and the focus, not from per-box state.
        digitOne.addTextChangedListener(digitTextWatcher);
        digitTwo.addTextChangedListener(digitTextWatcher);
        digitThree.addTextChangedListener(digitTextWatcher);
        digitFour.addTextChangedListener(digitTextWatcher);
        digitFive.addTextChangedListener(digitTextWatcher);
        digitOne.setOnKeyListener(onKeyListener);
        digitTwo.setOnKeyListener(onKeyListener);
        digitThree.setOnKeyListener(onKeyListener);
        digitFour.setOnKeyListener(onKeyListener);
        digitFive.setOnKeyListener(onKeyListener);
    }

    @Override
    public void hideProgressDialog() {
        // mProgress is cleared only when the dialog was showing. A dialog that exists but isn't
        // showing stays referenced.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context must implement AppDataComponent, or this cast throws
        // ClassCastException.
        AppDataComponent injector = (AppDataComponent) getActivity().getApplicationContext();
        presenter = new FindEventPresenterImpl(this, injector);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_event, container, false);
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        if (presenter != null) {
            // Disposing the pending lookup stops its result from reaching this fragment after its
            // views are gone.
            presenter.cancelRequest();
            presenter.detach();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        clearDigits();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupDigits();
        // Rechecks the button because the text may have changed while the watchers were detached.
        checkFindEventButtonEnabled();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any view field is used below.
        ButterKnife.bind(this, view);

        findEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // The keyboard is hidden first, and the lookup uses whatever the boxes hold at
                    // the moment of the click.
                    KeyboardUtils.HideSoftKeyboard(getActivity());
                    presenter.findEvent(getEventCode());
                }
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Built once here and reused for each not-found result.
        eventNowFoundMessage = Snackbar.make(snackBarViewHolder,
                view.getContext().getString(R.string.find_event_not_found_message),
                Snackbar.LENGTH_LONG);
    }

    @Override
    public void openDetailsPage(EventData eventData) {
        if (getActivity() != null) {
            VODEventDetailsActivity.start(getActivity(), eventData);
            // Finishing the host activity means Back from the details page skips this search
            // screen.
            getActivity().finish();
        }
    }

    @Override
    public void showNoEventFoundMessage() {
        if (getActivity() != null) {
            eventNowFoundMessage.show();
        }
    }

    @Override
    public void showProgressDialog() {
        // Any visible dialog is dismissed first so repeated searches don't stack dialogs. Making
        // it non-cancelable keeps the user from dismissing it while the lookup runs.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        mProgress = ProgressDialogHelper.create(getContext(), getString(R.string.finding_event));
        mProgress.setCancelable(false);
        mProgress.show();
    }
}
