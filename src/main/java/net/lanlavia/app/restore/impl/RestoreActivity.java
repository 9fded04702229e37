/*
 * Validates the entered email and sends a reset request for it, then reports the outcome in a
 * snackbar. The activity is itself the request's Observer. onSubscribe keeps the Disposable so
 * onDestroy can dispose it. Completion shows the sent message and an error shows the failure
 * message. The application must implement AppDataComponent, which supplies both the analytics
 * tracker and the data accessor.
 */
package net.lanlavia.app.restore.impl;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.lanlavia.app.R;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.signup.impl.SignupPresenterImpl;
import net.lanlavia.app.utils.KeyboardUtils;
import net.lanlavia.app.utils.ui.SnackBarHelper;

/**
 * Restore password: sends the entered email to the server, which mails a reset link to it.
 */
public class RestoreActivity extends AppCompatActivity implements Observer<Void> {

    private EditText emailField;

    private AppDataComponent dataManager;

    private AnalyticsTracker analytics;

    /**
     * Set in onSubscribe. It stays null until a request has been sent.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        emailField = findViewById(R.id.edit_text_email);
        findViewById(R.id.button_restore).setOnClickListener(this::startRestore);

        // Casting the application here means the app class must implement AppDataComponent.
        dataManager = (AppDataComponent) getApplication();
        analytics = dataManager.getAnalyticsTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on each resume, so returning to this screen reports it again.
        analytics.setCurrentScreen(this, AnalyticsTracker.ScreenNames.SCREEN_RESTORE_PASS, null);
    }

    @Override
    protected void onDestroy() {
        // Null when no request was ever sent.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private void startRestore(View view) {
        KeyboardUtils.HideSoftKeyboard(this);
        // The click is logged before validation, so taps with an invalid email are counted too.
        analytics.logRestoreClick();
        String email = emailField.getText().toString();
        // An invalid email shows a message and sends nothing.
        if (!SignupPresenterImpl.isValidEmail(email)) {
            showMessage(R.string.sign_up_invalid_email);
            return;
        }
        // Passes this activity as the Observer, so the callbacks below report the outcome.
        dataManager.getDataAccessor().sendVoidRequest(email, this);
    }

    private void showMessage(int messageRes) {
        // A message only: both the action text and its listener are null.
        Snackbar snackbar = SnackBarHelper.createSnackBar(this, getString(messageRes), null, null);
        snackbar.show();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Void result) {
    }

    @Override
    public void onError(Throwable e) {
        showMessage(R.string.restore_failed);
    }

    @Override
    public void onComplete() {
        showMessage(R.string.restore_sent);
    }
}
