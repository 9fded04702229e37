/*
 * Wires SignupActivity's layout views and click handlers in the ButterKnife style. The constructor
 * finds each required view in source, stores it in the activity's fields, and attaches debounced
 * click listeners that call the matching activity methods. The clickable views are also kept here
 * so that unbind can remove their listeners and clear every reference, after which the binding
 * cannot be used again.
 */
package net.lanlavia.app.signup.impl;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses it to detect a second call.
   */
  private SignupActivity target;

  /**
   * Kept only so that unbind can detach the click listener; the same holds for the three view
   * fields below.
   */
  private View signUpButtonView;

  private View termsTextView;

  private View accountExistView;

  private View exitButtonView;

  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    this.target = target;

    // Each required lookup fails, naming the quoted description, if the view is missing or of the
    // wrong type.
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'mEmailField'", EditText.class);
    target.mPassField = Utils.findRequiredViewAsType(source, R.id.edit_text_pass_1, "field 'mPassField'", TextInputEditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.edit_text_last_name, "field 'mLastName'", EditText.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.edit_text_first_name, "field 'mFirstName'", EditText.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.edit_text_company_name, "field 'mCompanyName'", EditText.class);
    View view;
    // The sign-up button is both a bound field and a click target, so it is found once, cast for
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.button_signup_start, "field 'mSignUpButton' and method 'startSignUp'");
    target.mSignUpButton = Utils.castView(view, R.id.button_signup_start, "field 'mSignUpButton'", Button.class);
    signUpButtonView = view;
    // DebouncingOnClickListener drops a rapid second click, so one tap starts one sign-up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSignUp(v);
      }
    });
    target.mPassContainer = Utils.findRequiredViewAsType(source, R.id.sign_up_password_container, "field 'mPassContainer'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.sign_up_terms_text_view, "method 'termsAndConditions'");
    termsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.termsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_up_account_exist, "method 'accountExistClicked'");
    accountExistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountExistClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.exitButton, "method 'onExitPressed'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitPressed(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailField = null;
    target.mPassField = null;
    target.mLastName = null;
    target.mFirstName = null;
    target.mCompanyName = null;
    target.mSignUpButton = null;
    target.mPassContainer = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    termsTextView.setOnClickListener(null);
    termsTextView = null;
    accountExistView.setOnClickListener(null);
    accountExistView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
