/*
 * The row my events shows when signed out: each bind connects the sign-in and sign-up buttons to
 * the callback's login and sign-up screens.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.lanlavia.app.R;

/**
 * The row that my events shows when signed out: sign in or sign up.
 */
public class LoginToSeeEventsViewHolder extends EventBaseViewHolder {

    public LoginToSeeEventsViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_login_to_see_events, parent, false), callback);
    }

    @Override
    public void onBindViewHolder() {
        // setOnClickListener replaces any earlier listener, so binding a recycled row again leaves
        // one handler per button.
        itemView.findViewById(R.id.login_button).setOnClickListener(view -> mCallback.showLoginScreen());
        itemView.findViewById(R.id.signup_button).setOnClickListener(view -> mCallback.showSignUpScreen());
    }
}
