/*
 * Receives the login state that a MyChannelPresenter's doLoginCheck works out.
 */
package net.lanlavia.app.newhome.mychannel;

public interface MyChannelView {
   void setUserLoggedIn(boolean userLoggedIn);
}
