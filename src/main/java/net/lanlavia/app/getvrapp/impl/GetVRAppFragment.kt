/*
 * Shows a screen that helps the user get a VR app matching the device. It asks Utils which headset
 * type the device is compatible with, then sets a logo, a headset picture and a description for
 * that type. For a device that is not compatible, those views are blanked instead. The download
 * button checks the type again and opens a store page for it, and the exit button hands off to the
 * activity's back handling.
 */
package net.lanlavia.app.getvrapp.impl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.Keep
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import net.lanlavia.app.BaseFragment
import net.lanlavia.app.R
import net.lanlavia.app.ViewIds
import net.lanlavia.app.data.AppDataComponent
import net.lanlavia.app.getvrapp.GetVRAppPresenter
import net.lanlavia.app.getvrapp.GetVRAppView
import net.lanlavia.app.utils.Utils

@Keep
class GetVRAppFragment : BaseFragment(), GetVRAppView {

	private lateinit var presenter: GetVRAppPresenter

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The application context is cast to AppDataComponent, so the app's Application class must
		// implement it or this throws.
		presenter = GetVRAppPresenterImpl(this, activity!!.applicationContext as AppDataComponent)
	}
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_get_vr_app, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The type is read once, when the view is built, and only decides what the three views
		// show.
		val type: Utils.CompatibleUnityType = Utils.getCompatibleUnityType(view.context)
		when(type) {
			// Resource id 0 removes any image the layout set, and the empty text clears the
			// description, so an incompatible device sees no headset branding.
			Utils.CompatibleUnityType.NOT_COMPATIBLE -> {
				this.view!!.findViewById<ImageView>(ViewIds.getVrAppLPLogo)!!
						.setImageResource(0)

				this.view!!.findViewById<ImageView>(ViewIds.headsetImage)!!
						.setImageResource(0)

				this.view!!.findViewById<TextView>(ViewIds.getVrAppDescription)!!
						.text = ""
			}
			Utils.CompatibleUnityType.DAYDREAM -> {
				this.view!!.findViewById<ImageView>(ViewIds.getVrAppLPLogo)!!
						.setImageResource(R.drawable.ic_get_app_lp_icon_dd)

				this.view!!.findViewById<ImageView>(ViewIds.headsetImage)!!
						.setImageResource(R.drawable.daydream_headset)

				this.view!!.findViewById<TextView>(ViewIds.getVrAppDescription)!!
						.setText(R.string.get_vr_app_daydream_description)
			}
			Utils.CompatibleUnityType.OCULUS -> {
				this.view!!.findViewById<ImageView>(ViewIds.getVrAppLPLogo)!!
						.setImageResource(R.drawable.ic_get_app_lp_icon)

				this.view!!.findViewById<ImageView>(ViewIds.headsetImage)!!
						.setImageResource(R.drawable.gearvr_headset)

				this.view!!.findViewById<TextView>(ViewIds.getVrAppDescription)!!
						.setText(R.string.get_vr_app_oculus_description)
			}
			else -> {

			}
		}

		// this.view is non-null here because onCreateView has already returned the inflated layout
		// before onViewCreated runs.
		this.view!!.findViewById<Button>(ViewIds.getVrAppDownloadLpVrAppButton)!!.setOnClickListener {

			// The type is queried again on every click instead of reusing type, so the chosen link
			// follows whatever Utils reports at click time.
			val utils_type = Utils.getCompatibleUnityType(view.context)
			// The when covers all three enum values, which is what lets it be used as an
			// expression without an else branch.
			val intent: Intent? = when(utils_type)
			{
				Utils.CompatibleUnityType.OCULUS -> {
					Intent(Intent.ACTION_VIEW,
							Uri.parse("https://www.oculus.com/experiences/gear-vr/1734895053299764"))
				}

				Utils.CompatibleUnityType.DAYDREAM -> {
					Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.app.goo.gl/?link=https://play.google.com/store/apps/details?id=net.lanlavia.daydream"))
				}

				Utils.CompatibleUnityType.NOT_COMPATIBLE -> {
					null
				}
			}

			// intent is null only for NOT_COMPATIBLE, so on such a device the click does nothing.
			if (intent != null) {
				startActivity(intent)
			}
		}

		this.view!!.findViewById<ImageButton>(ViewIds.exitButton)!!.setOnClickListener {
			// activity is null once the fragment is detached, and the check avoids a crash from a
			// late click.
			if(activity != null) {
				activity!!.onBackPressed()
			}
		}
	}
}
