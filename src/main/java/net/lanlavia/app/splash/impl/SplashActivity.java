/*
 * First screen of the app. On creation it runs NativeConfig.checkRepack, builds the presenter and
 * asks it to check the session. The presenter answers through one of the navigate methods, each of
 * which starts the target activity and finishes this one. A network error shows a dialog that
 * cannot be dismissed; its only button calls checkSession again through onClick. The analytics
 * screen name is reported on each resume, and the presenter is cancelled on destroy.
 */
package net.lanlavia.app.splash.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.Button;

import net.lanlavia.app.LanlaViaActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.UserData;
import net.lanlavia.app.newhome.HomepageActivity;
import net.lanlavia.app.signin.impl.LoginActivity;
import net.lanlavia.app.splash.SplashPresenter;
import net.lanlavia.app.splash.SplashView;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.app.utils.ui.CustomTypefaceSpan;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class SplashActivity extends AppCompatActivity implements DialogInterface.OnClickListener, SplashView {

    private SplashPresenter presenter;

    /**
     * Holds the analytics tracker; it is used only to report the screen name.
     */
    private AnalyticsTracker navigator;

    @Override
    public void navigateToLogin() {

        Intent intent = new Intent( getApplicationContext(), LoginActivity.class );

        startActivity( intent );
        // Finishing keeps the splash screen off the back stack, so back from the next screen
        // leaves the app.
        finish();
    }


    @Override
    public void navigateToMain( UserData data ) {

        // The user data is not put in the intent; SplashPresenterImpl stores it in the app
        // component before calling this.
        Intent intent = new Intent( getApplicationContext(), LanlaViaActivity.class );

        startActivity( intent );
        finish();
    }


    @Override
    public void showNetworkError() {

        // The themed wrapper makes the dialog use the CustomProgress style instead of the activity
        // theme.
        Context context = new ContextThemeWrapper( this, R.style.CustomProgress );

        CharSequence text = getString( R.string.network_error );

        SpannableString buttonText = new SpannableString( text );

        // The span covers the whole message, from 0 to its length, so the full text uses the
        // custom font.
        buttonText.setSpan( new CustomTypefaceSpan( "fonts/geomanist-regular-webfont.ttf", TypefaceHelper.load( this, "fonts/geomanist-regular-webfont.ttf" ) ), 0, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        AlertDialog dialog = new AlertDialog.Builder( context )
                    .setMessage( buttonText )
                    .setCancelable( false )
                    .setPositiveButton( R.string.retry, this )
                    .create();

        // The styling runs in onShow because the dialog's buttons can be fetched only once it is
        // shown.
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow( DialogInterface dialog ) {
                Button button = (( AlertDialog ) dialog).getButton( DialogInterface.BUTTON_POSITIVE );
                // A null transformation shows the label exactly as written, with no forced
                // capitals.
                button.setTransformationMethod( null );
                // getDimension returns pixels, and dividing by density turns them back into a
                // plain number that is then applied as sp. For example, 16dp at density 2.0 gives
                // 32px / 2 = 16, so the text is 16sp.
                button.setTextSize( TypedValue.COMPLEX_UNIT_SP, getResources().getDimension( R.dimen.default_text_size ) / getResources().getDisplayMetrics().density );
                button.setTextColor( getResources().getColor( R.color.accent ) );

                TypefaceHelper.setTypeface( button, "fonts/geomanist-regular-webfont.ttf" , SplashActivity.this );
            }
        } );

        dialog.show();
    }


    @Override
    public void navigateToHomepage() {

        Intent intent = new Intent( getApplicationContext(), HomepageActivity.class );

        startActivity( intent );
        finish();
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // The dialog has only the retry button, so which is ignored and every click repeats the
        // session check.
        presenter.checkSession();
    }


    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        NativeConfig.checkRepack( this );

        AppDataComponent appDataProvider = ( AppDataComponent ) getApplication();
        navigator = appDataProvider.getAnalyticsTracker();

        presenter = new SplashPresenterImpl( this, appDataProvider );
        // The check runs on every creation, including re-creation, because no saved state is
        // consulted.
        presenter.checkSession();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Disposes any pending subscription so its callbacks no longer reach the destroyed screen.
        presenter.cancel();
    }


    @Override
    protected void onResume() {

        super.onResume();

        navigator.setCurrentScreen( this, AnalyticsTracker.ScreenNames.SCREEN_SPLASH, null );
    }


}
