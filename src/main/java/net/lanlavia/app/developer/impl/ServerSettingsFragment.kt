/*
 * Runs a developer screen for choosing the API server, backed by shared preferences.
 * onSharedPreferenceChanged keeps the API type list and the server URL in step. Picking a
 * non-custom type writes that type's URL, and a URL that ApiType.fromUrl maps to CUSTOM switches
 * the type to CUSTOM. After each such write it calls itself again to refresh the other row's
 * summary. The first onResume snapshots the presenter's current type and URL as a baseline.
 * hasChanges compares against that baseline to enable the reset item and to decide whether back or
 * home opens a confirmation dialog, whose positive button saves, applies and relaunches through
 * the presenter.
 */
package net.lanlavia.app.developer.impl

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.preference.ListPreference
import android.support.v7.preference.Preference
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import net.lanlavia.app.BaseActivity
import net.lanlavia.app.BasePreferenceFragment
import net.lanlavia.app.R
import net.lanlavia.app.data.AppDataComponent
import net.lanlavia.app.data.ApiType
import net.lanlavia.app.developer.ServerSettingsPresenter
import net.lanlavia.app.developer.ServerSettingsView
import net.lanlavia.app.utils.OnBackPressedListener
import net.lanlavia.app.utils.ui.DeveloperApplyServerSettingDialog

class ServerSettingsFragment : BasePreferenceFragment(),
    ServerSettingsView, OnBackPressedListener {

    /**
     * Preferences are loaded in onCreate with addPreferencesFromResource instead.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) = Unit

    override fun getViewTitleRes(): Int = R.string.developer_server_setting_title

    private lateinit var presenter: ServerSettingsPresenter

    private lateinit var oldApiType: ApiType
    private lateinit var oldApiUrl: String

    private lateinit var apiTypePreference: ListPreference
    private lateinit var apiUrlPreference: Preference

    private var resetButton: MenuItem? = null

    private val onDialogPositiveClickedListener = object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Stops the fragment from reacting to preference writes made while saving and
            // applying, before the activity is relaunched.
            preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this@ServerSettingsFragment)

            if (presenter.hasPendingChanges()) presenter.savePendingChanges()
            presenter.applySettings()
            presenter.relaunch(activity as BaseActivity)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter must exist before onResume reads the current type and URL from it; the
        // application context is cast to AppDataComponent.
        presenter = ServerSettingsPresenterImpl(this, activity!!.applicationContext as AppDataComponent)
    }

    override fun onBackPressed(): Boolean {
        return if (hasChanges()) {
            // The dialog gets whether the presenter has pending changes, the fixed build type
            // "release", the baseline type name in lowercase and the list's selected value, which
            // is an ordinal string.
            DeveloperApplyServerSettingDialog.Companion.create(
                context!!,
                presenter.hasPendingChanges(),
                "release",
                oldApiType.name.lowercase(),
                apiTypePreference.value.toString(),
                onDialogPositiveClickedListener).show()

            // True consumes the back press; false leaves it to the caller's default handling.
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.server_settings)

        apiTypePreference = findPreference(
            getString(R.string.developer_selected_api_type_key)) as ListPreference
        apiUrlPreference = findPreference(getString(R.string.developer_server_url_key))

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.developer_server_settings_menu, menu)

        resetButton = menu.findItem(R.id.developerResetButton)
        // The item stays disabled until onSharedPreferenceChanged finds a difference from the
        // baseline.
        resetButton?.isEnabled = false
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            android.R.id.home -> {
                // Home goes through onBackPressed, so unsaved changes raise the same dialog as the
                // back key.
                if (onBackPressed()) {
                    true
                } else {
                    super.onOptionsItemSelected(item)
                }
            }

            R.id.developerResetButton -> {
                resetValues()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Snapshots taken on the first resume are the baseline for hasChanges and the values
        // resetValues restores.
        if (!::oldApiType.isInitialized) {
            oldApiType = presenter.currentApiType()
            oldApiUrl = presenter.currentApiUrl()
        }

        setupPreference()
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Skips all work while detached, since getString and findPreference need an attached
        // fragment.
        if (activity == null) return

        val pref = findPreference(key)
        val value = if (getString(R.string.developer_selected_api_type_key) == key) {
            // A missing or empty stored type falls back to the presenter's current ordinal; for
            // example, ordinal 2 becomes "2", which fromOrdinal turns back into that type.
            val savedApiType = prefs.getString(key, "").let { if (it.isNullOrEmpty()) presenter.currentApiType().ordinal.toString() else it }
            val apiType = ApiType.fromOrdinal(savedApiType.toInt())

            if (apiType != ApiType.CUSTOM) {
                prefs.edit().putString(
                    getString(R.string.developer_server_url_key),
                    apiType.serverUrl
                ).apply()

                // Refreshes the URL row's summary with the URL just written.
                onSharedPreferenceChanged(prefs, apiUrlPreference.key)
            }

            apiType.name
        } else {
            prefs.getString(key, "").run {
                when (key) {
                    getString(R.string.current_build_type_key) -> {
                         if (isNullOrEmpty()) {
                            // A missing build type is stored as "release", so later reads find it.
                            val defaultBuildType = "release"
                            prefs.edit().putString(key, defaultBuildType).apply()
                            defaultBuildType
                        } else this
                    }

                    getString(R.string.developer_server_url_key) -> {
                        val apiType = ApiType.fromUrl(this)

                        if (apiType == ApiType.CUSTOM) {
                            // A URL that matches no preset marks the type CUSTOM, then refreshes
                            // the type row's summary.
                            prefs.edit().putString(apiTypePreference.key, apiType.ordinal.toString()).apply()
                            onSharedPreferenceChanged(prefs, apiTypePreference.key)
                        }

                        this
                    }

                    else -> ""
                }
            }
        }?.lowercase()
        // Every summary is lowercased, and keys other than the three handled ones get an empty
        // summary.
        pref?.summary = value
        resetButton?.isEnabled = hasChanges()
    }

    private fun setupPreference() {
        // Both arrays are indexed by ordinal. For the constant with ordinal 2, entries[2] is its
        // name and entryValues[2] is "2", which matches what the type branch parses.
        val entries = Array<CharSequence?>(ApiType.count()) { null }
        val entryValues = Array<CharSequence?>(ApiType.count()) { null }

        ApiType.values().forEach {
            entries[it.ordinal] = it.name
            entryValues[it.ordinal] = it.ordinal.toString()
        }

        apiTypePreference.entries = entries
        apiTypePreference.entryValues = entryValues

        // Refreshes the summaries of all three keys on every resume, so the rows show the stored
        // values.
        PreferenceManager.getDefaultSharedPreferences(context).apply {
            onSharedPreferenceChanged(this, getString(R.string.current_build_type_key))
            onSharedPreferenceChanged(this, apiTypePreference.key)
            onSharedPreferenceChanged(this, apiUrlPreference.key)
        }
    }

    /**
     * Compares the presenter's current values, not the widgets, against the first-resume snapshot.
     */
    private fun hasChanges(): Boolean = oldApiType != presenter.currentApiType() || oldApiUrl != presenter.currentApiUrl()

    private fun resetValues() {
        val prefs = preferenceScreen.sharedPreferences

        prefs.edit().putString(
            getString(R.string.developer_selected_api_type_key), oldApiType.ordinal.toString())
            .putString(getString(R.string.developer_server_url_key), oldApiUrl).apply()

        // Sets the list's selected value to the restored ordinal as well.
        apiTypePreference.value = oldApiType.ordinal.toString()

         // Recomputes both summaries and the reset item's enabled state after the restore.
         onSharedPreferenceChanged(prefs, getString(R.string.developer_selected_api_type_key))
         onSharedPreferenceChanged(prefs, getString(R.string.developer_server_url_key))
    }
}
