/*
 * Binds LoginActivity's email and password fields and wires four buttons to its click methods.
 * ButterKnife.bind in onCreate constructs it, and unbind reverses every step. The button views are
 * kept in fields only so that unbind can detach their listeners.
 */
package net.lanlavia.app.signin.impl;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View exitButton;
    private View loginButton;
    private View signUpButton;
    private View forgotPassButton;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has the wrong type,
        // and the string names the field or method in that message.
        target.mEmailField = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'mEmailField'", EditText.class);
        target.mPassField = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'mPassField'", EditText.class);


        exitButton = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitPressed'");
        // DebouncingOnClickListener drops further clicks on any debounced button until the main
        // thread has processed the first one, so a quick double tap calls onExitPressed once.
        exitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitPressed(v);
            }
        });

        loginButton = Utils.findRequiredView(source, R.id.button_login_start, "method 'startLogin'");
        loginButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startLogin(v);
            }
        });

        signUpButton = Utils.findRequiredView(source, R.id.button_signup_open, "method 'startSignUp'");
        signUpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startSignUp(v);
            }
        });

        forgotPassButton = Utils.findRequiredView(source, R.id.button_forgot_pass, "method 'startPassRestore'");
        forgotPassButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startPassRestore(v);
            }
        });

    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailField = null;
        target.mPassField = null;


        // Removing the listeners stops them from calling into the released target.
        exitButton.setOnClickListener(null);
        exitButton = null;
        loginButton.setOnClickListener(null);
        loginButton = null;
        signUpButton.setOnClickListener(null);
        signUpButton = null;
        forgotPassButton.setOnClickListener(null);
        forgotPassButton = null;
    }
}
