/*
 * Shows a button that names the configured server's host and opens that server's address in a
 * browser when tapped. The constructor binds the view, reads the server URL once from the app's
 * DataAccessor and builds the label with the host in a second color; onBindViewHolder does
 * nothing, so label and target stay fixed for this holder's lifetime.
 */
package net.lanlavia.app.newhome.details.viewholders

import android.net.Uri
import android.view.View
import android.widget.Button
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import net.lanlavia.app.LanlaViaApp
import net.lanlavia.app.R
import net.lanlavia.app.data.DataAccessor
import net.lanlavia.app.utils.IntentUtils
import net.lanlavia.app.utils.StringUtil

class VideoEditInfoViewHolder(itemView: View) : VideoDetailBaseViewHolder(itemView) {

    @BindView(R.id.getCloudInfoButton)
    lateinit var getCloudInfoButton: Button

    var mServerUrl : String

    init {
        ButterKnife.bind(this, itemView)
        val context = itemView.context
        val app: DataAccessor = (context.applicationContext as LanlaViaApp).dataAccessor
        mServerUrl = app.serverUrl
        val uri = Uri.parse(mServerUrl)


        val buttonTitle = String.format(context.getString(R.string.edit_video_info),uri.host)

        getCloudInfoButton.text = StringUtil.getStringWithColor(context,
                buttonTitle,
                R.color.text_color_secondary,
                uri.host!!,
                R.color.lp_orange)
    }


    override fun onBindViewHolder() {
    }


    @OnClick(R.id.getCloudInfoButton)
    fun onGetCloudInfoClicked(button : View) {
        IntentUtils.openUriInBrowser(button.context, Uri.parse(mServerUrl))
    }
}
