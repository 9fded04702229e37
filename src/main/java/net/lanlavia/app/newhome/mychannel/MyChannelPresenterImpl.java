package net.lanlavia.app.newhome.mychannel;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.data.DataAccessor;

@Metadata(
   mv = {1, 1, 13},
   d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\t\u001a\u00020\nH\u0016R\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"},
   d2 = {"Lnet/lanlavia/app/newhome/mychannel/HomeMyChannelPresenterImpl;", "Lnet/lanlavia/app/newhome/mychannel/HomeMyChannelPresenter;", "myChannelView", "Lnet/lanlavia/app/newhome/mychannel/HomeMyChannelView;", "dataAccessor", "Lnet/lanlavia/app/data/DataAccessor;", "(Lnet/lanlavia/app/newhome/mychannel/HomeMyChannelView;Lnet/lanlavia/app/data/DataAccessor;)V", "getDataAccessor", "()Lnet/lanlavia/app/data/DataAccessor;", "doLoginCheck", "", "lanlavia-cloud_daydreamRelease"}
)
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
      if(this.dataAccessor.isPremium()) {
         loggedIn = true;
      } else {
         loggedIn = false;
      }

      view.setUserLoggedIn(loggedIn);
   }
}
