/*
 * Contract the sign-up screen uses to start or cancel a registration.
 */
package net.lanlavia.app.signup;

public interface SignupPresenter {


    void cancel();


    void signUp(String emailValue, String firstName, String pass, String companyName);


}
