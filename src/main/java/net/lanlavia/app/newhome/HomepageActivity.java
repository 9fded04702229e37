package net.lanlavia.app.newhome;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;
import net.lanlavia.app.cameraconnect.impl.CameraListActivity;
import net.lanlavia.app.utils.IntentUtils;

/**
 * The home screen: the home toolbar above the content of its tabs (discover, my channel), which
 * fit the toolbar to themselves through FragmentCallback.
 */
public class HomepageActivity extends AppCompatActivity implements FragmentCallback {

    @BindView(R.id.toolbar_start_streaming_button)
    ImageButton startStreamingButton;

    @BindView(R.id.toolbar_profile_button)
    ImageButton settingsButton;

    @BindView(R.id.searchEventCodeButtonSection)
    ConstraintLayout searchEventWithCodeButtonSection;

    @BindView(R.id.searchEventCodeButton)
    ImageButton searchEventWithCodeButton;

    @BindView(R.id.home_main_toolbar)
    LinearLayout homeToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        // Binding must follow setContentView, as the views to bind exist only from then on.
        ButterKnife.bind(this);
        // The live button opens the camera list, the code button the search by event code.
        startStreamingButton.setOnClickListener(v -> CameraListActivity.start(this));
        searchEventWithCodeButton.setOnClickListener(v -> IntentUtils.searchEvent(this));
        // The profile button opens my channel in the home graph.
        settingsButton.setOnClickListener(v -> Navigation.findNavController(this, R.id.home_nav_host_fragment)
                .navigate(R.id.homeMyChannelFragment));
    }

    /**
     * A tab with a toolbar of its own hides the home toolbar.
     */
    @Override
    public void setupActionBar() {
        homeToolbar.setVisibility(View.GONE);
    }

    @Override
    public void updateActionBar() {
        // Hides only the code search section; the rest of the toolbar is left as it is.
        searchEventWithCodeButtonSection.setVisibility(View.GONE);
    }

    /**
     * A tab that uses the home toolbar shows it whole, with the search by event code.
     */
    @Override
    public void updateToolbar() {
        homeToolbar.setVisibility(View.VISIBLE);
        searchEventWithCodeButtonSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateNavigation() {
        // Shows the live and profile buttons again without touching the toolbar's own visibility.
        startStreamingButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
    }
}
