/*
 * Contract for asking the presenter to work out the user's login state and report it.
 */
package net.lanlavia.app.newhome.mychannel;

public interface MyChannelPresenter {
   void doLoginCheck();
}
