/*
 * Reports account state to a MyChannelView: doLoginCheck reads isPremium from the DataAccessor and
 * passes the result to setUserLoggedIn.
 */
package net.lanlavia.app.newhome.mychannel;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.data.DataAccessor;

public final class MyChannelPresenterImpl implements MyChannelPresenter {
   private final DataAccessor dataAccessor;
   private final MyChannelView myChannelView;

   public MyChannelPresenterImpl(MyChannelView myChannelView, DataAccessor dataAccessor) {
      Intrinsics.checkParameterIsNotNull(myChannelView, "myChannelView");
      Intrinsics.checkParameterIsNotNull(dataAccessor, "dataAccessor");
      this.myChannelView = myChannelView;
      this.dataAccessor = dataAccessor;
   }

   @Override
   public void doLoginCheck() {
      MyChannelView view = this.myChannelView;
      boolean loggedIn;
      // loggedIn is true exactly when isPremium returns true, so a non-premium account is reported
      // to the view as not logged in.
      if(this.dataAccessor.isPremium()) {
         loggedIn = true;
      } else {
         loggedIn = false;
      }

      view.setUserLoggedIn(loggedIn);
   }
}
