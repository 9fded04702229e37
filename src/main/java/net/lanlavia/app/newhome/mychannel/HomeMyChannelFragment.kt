/*
 * Shows the "my channel" home screen as either a logged-out prompt with sign-up and login buttons
 * or a two-tab pager. onViewCreated binds the views and creates the presenter. onResume then asks
 * the presenter to check login, and the presenter answers through setUserLoggedIn, which switches
 * which views are visible. Both lateinit view fields and the presenter must be set before onResume
 * runs, or accessing them throws.
 */
package net.lanlavia.app.newhome.mychannel

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import java.util.LinkedList
import net.lanlavia.app.LanlaViaApp
import net.lanlavia.app.R
import net.lanlavia.app.newhome.FragmentCallback
import net.lanlavia.app.signin.impl.LoginActivity
import net.lanlavia.app.signup.impl.SignupActivity
import net.lanlavia.app.utils.ui.TextViewHelper

class HomeMyChannelFragment : Fragment(), MyChannelView {
    lateinit var mTabsAdapter: TabsAdapter

    @BindView(R.id.tabs)
    lateinit var mTabLayout: TabLayout

    @BindView(R.id.mychannel_viewpager)
    lateinit var mViewPager: ViewPager

    @BindView(R.id.signUpButton)
    lateinit var signUpButton: Button

    @BindView(R.id.loginButton)
    lateinit var loginButton: Button

    @BindView(R.id.not_logged_in_view)
    lateinit var notLoggedInView: View

    @BindView(R.id.mychannel_content_holder)
    lateinit var tabsContentHolder: FrameLayout

    lateinit var presenter: MyChannelPresenter

    private fun setupSignUpButton() {
        // Builds the two-colour label only while the fragment has a context; when it has none, the
        // button text is set to null.
        val text = if (context != null) TextViewHelper.getStringWithTwoColor(context!!, R.string.my_events_signup,
                R.string.my_events_signup_link, R.color.text_color_secondary, R.color.text_color_orange) else null

        signUpButton.text = text
        signUpButton.setOnClickListener {
            showSignupScreen()
        }
    }

    private fun showSignupScreen() {
        context?.let { SignupActivity.start(it) }
    }

    private fun showLoginScreen() {
        context?.let { LoginActivity.start(it, false) }
    }

    override fun setUserLoggedIn(userLoggedIn: Boolean) {
        if (!userLoggedIn){
            // Not Logged In
            notLoggedInView.visibility = View.VISIBLE
            setupSignUpButton()
            loginButton.setOnClickListener {
                showLoginScreen()
            }
            mTabLayout.visibility = View.GONE
            tabsContentHolder.visibility = View.GONE
        } else {
            // Logged In
            notLoggedInView.visibility = View.GONE
            mTabLayout.visibility = View.VISIBLE
            tabsContentHolder.visibility = View.VISIBLE
            // This runs on every logged-in check, which happens on every onResume. Each run builds
            // a new adapter holding new page fragments. Using childFragmentManager keeps those
            // pages owned by this fragment.
            mTabsAdapter = TabsAdapter(childFragmentManager)
            mViewPager.adapter = mTabsAdapter
            // Tab labels come from TabsAdapter.getPageTitle, one per page.
            mTabLayout.setupWithViewPager(mViewPager)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Lets this fragment contribute items to the host activity's options menu.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_home_mychannel, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // presenter is assigned in onViewCreated, which runs before onResume, so it is already set
        // here.
        presenter.doLoginCheck()

        // Configure the Activity Bar
        (activity as FragmentCallback).setupActionBar()
        (activity as FragmentCallback).updateActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // Requires the application object to be LanlaViaApp; it supplies the dataAccessor the
        // presenter uses.
        presenter = MyChannelPresenterImpl(this, (activity?.applicationContext as LanlaViaApp).dataAccessor)
    }

    inner class TabsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        private val mPages: MutableList<Fragment> = LinkedList()

        init {

            val videosTabFrag = VideosFragment()
            mPages.add(videosTabFrag)

            val channelsTabFrag = MyChannelTabFragment()
            mPages.add(channelsTabFrag)
        }

        /**
         * POSITION_NONE marks every page as changed, so the pager recreates all pages on the next
         * data-set change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        /**
         * Position 0 is VideosFragment and position 1 is MyChannelTabFragment; any other index
         * throws.
         */
        override fun getItem(position: Int): Fragment {
            return mPages[position]
        }

        override fun getCount(): Int {
            return mPages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The title is looked up by position in MyChannelTabType. The !! throws if the
            // fragment is detached from its activity.
            return MyChannelTabType.getFromPosition(position).getTitleString(activity?.applicationContext!!)
        }
    }
}
