package net.lanlavia.app.getvrapp.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import net.lanlavia.app.BaseActivity
import net.lanlavia.app.R

/**
 * Hosts the "get the VR app" screen, opened instead of the VR player on devices that can run the
 * VR app but have not installed it.
 */
class GetVRAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_vr_app)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.get_vr_app_container, GetVRAppFragment())
                    .commit()
        }
    }

    companion object {
        /**
         * Carries no extras. The screen needs none.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, GetVRAppActivity::class.java)
        }
    }
}
