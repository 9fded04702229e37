/*
 * Shows the event code taken from the host activity and offers share and exit buttons. ButterKnife
 * binds the views in onViewCreated, onActivityCreated then creates the presenter, and onResume
 * copies the code into eventCodeValue and the text view, so clicks act on the latest value. The
 * host must be ShareEventCodeActivity, because onResume casts to it.
 */
package net.lanlavia.app.shareeventcode.impl;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.BaseFragment;
import net.lanlavia.app.R;
import net.lanlavia.app.shareeventcode.ShareEventCodePresenter;
import net.lanlavia.app.shareeventcode.ShareEventCodeView;

@Keep
public class ShareEventCodeFragment extends BaseFragment implements ShareEventCodeView {

    @BindView(R.id.shareCodeValue)
    TextView eventCode;

    @BindView(R.id.shareEventCodeButton)
    Button shareButton;

    @BindView(R.id.exitButton)
    ImageButton exitButton;

    private ShareEventCodePresenter presenter;
    private String eventCodeValue;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ShareEventCodePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_event_code, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so the displayed text always matches the
        // activity's current value.
        eventCodeValue = ((ShareEventCodeActivity) getActivity()).getEventCode();
        eventCode.setText(eventCodeValue);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        shareButton.setOnClickListener(view1 -> {
            // An empty or null code skips the presenter, so nothing is shared before onResume has
            // filled the value.
            if (!TextUtils.isEmpty(eventCodeValue)) {
                presenter.shareEventCode(view1.getContext(), eventCodeValue);
            }
        });
        exitButton.setOnClickListener(view1 -> {
            // getActivity is null once the fragment is detached, and then the click does nothing.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }
}
