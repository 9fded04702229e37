/*
 * Shows a button naming the host of the app's configured server, with the host coloured, and opens
 * that server address in a browser when tapped. The URL is read once from the application's data
 * accessor when the holder is built.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.utils.IntentUtils;
import net.lanlavia.app.utils.StringUtil;

public class StreamDestinationHintViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.destinationHintButton)
  Button mHintButton;

  private final String mServerUrl;

  public StreamDestinationHintViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_stream_destination_hint, parent, false));
    ButterKnife.bind(this, itemView);

    Context context = itemView.getContext();
    // The cast requires the application object to be a LanlaViaApp.
    LanlaViaApp app = (LanlaViaApp) context.getApplicationContext();
    mServerUrl = app.getDataAccessor().getServerUrl();
    Uri uri = Uri.parse(mServerUrl);
    // The host is both inserted into the string resource and passed as the substring to colour, so
    // the two must match exactly for the colouring to apply.
    Spannable textWithColor = StringUtil.getStringWithColor(context, String.format(context.getString(R.string.live_event_details_destination), uri.getHost()),
        R.color.text_color_secondary, uri.getHost(), R.color.lp_orange);
    mHintButton.setText(textWithColor);
  }

  @OnClick(R.id.destinationHintButton)
  void onDestinationHintClicked() {
    IntentUtils.openUriInBrowser(itemView.getContext(), Uri.parse(mServerUrl));
  }
}
