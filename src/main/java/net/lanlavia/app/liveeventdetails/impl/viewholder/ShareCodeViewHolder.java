/*
 * Displays the event's share code in its own colour inside a formatted sentence, with share and
 * info buttons that pass the current code to a ButtonCallback. The code comes from an observable
 * field, read once in the constructor and again on every change. Each read goes through
 * updateEventCode, which stores the code for the click handlers and shows or hides the views.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;
import net.lanlavia.app.utils.StringUtil;

public class ShareCodeViewHolder extends LiveEventDetailsBaseViewHolder {

    @BindView(R.id.eventCode)
    TextView eventCodeTextView;
    @BindView(R.id.shareButton)
    Button shareButton;
    @BindView(R.id.infoButton)
    ImageButton infoButton;

    /**
     * Last code received; the click lambdas read this field at click time, not the value current
     * at construction.
     */
    private String eventCode = "";

    public ShareCodeViewHolder(ViewGroup parent, final ObservableField<String> eventCodeObservableField, ButtonCallback buttonCallback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_share_code, parent, false));
        ButterKnife.bind(this, itemView);

        eventCodeObservableField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                updateEventCode(eventCodeObservableField.get());
            }
        });

        shareButton.setOnClickListener(view -> buttonCallback.shareEventCode(eventCode));
        // The info button stays visible and clickable even while the code is empty, and then
        // passes the stored empty or null code.
        infoButton.setOnClickListener(view -> buttonCallback.showShareEventCodePage(eventCode));
        updateEventCode(eventCodeObservableField.get());
    }

    private void updateEventCode(String eventCode) {
        this.eventCode = eventCode;
        // Null and empty codes both take the hide branch.
        if (!TextUtils.isEmpty(eventCode)) {
            String eventCodeString = itemView.getContext().getString(R.string.live_event_code , eventCode);
            Spannable spannable = StringUtil.getStringWithColor(itemView.getContext(), eventCodeString, R.color.light_grey, this.eventCode, R.color.text_color_primary);
            eventCodeTextView.setText(spannable);
            eventCodeTextView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            // The views are shown again above when a non-empty code arrives later.
            eventCodeTextView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }
}
