/*
 * Runs event-code lookups for a FindEventView through the DataAccessor taken from the injector.
 * findEvent disposes any earlier request, shows progress and passes the single shared observer to
 * fetchEventByKey. The observer stores the Disposable it receives in onSubscribe, which lets
 * cancelRequest stop delivery. A non-null event opens the details page. A null event, a common
 * error or an HTTP error hides progress and shows the not-found message.
 */
package net.lanlavia.app.findevent.impl;

import io.reactivex.disposables.Disposable;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.HttpErrorSubscriber;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.findevent.FindEventPresenter;
import net.lanlavia.app.findevent.FindEventView;
import net.lanlavia.sharelib.LogUtil;

public class FindEventPresenterImpl implements FindEventPresenter {

    private final String tag = FindEventPresenterImpl.class.getSimpleName();

    private final FindEventView view;

    private final DataAccessor repository;

    /**
     * Holds the current request until it is replaced by a new findEvent or cleared by
     * cancelRequest.
     */
    private Disposable disposable;

    FindEventPresenterImpl(FindEventView eventView, AppDataComponent injector) {
        view = eventView;
        repository = injector.getDataAccessor();
    }

    @Override
    public void cancelRequest() {
        disposeRequest();
    }

    @Override
    public void detach() {
    }

    private void disposeRequest() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void findEvent(String eventId) {
        // Cancelling first means only the newest lookup can reach the view.
        disposeRequest();
        view.showProgressDialog();
        repository.fetchEventByKey(eventId, observer);
    }

    private final HttpErrorSubscriber<EventData> observer = new HttpErrorSubscriber<EventData>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            FindEventPresenterImpl.this.disposable = disposable;
        }

        @Override
        public void onNext(EventData eventData) {
            onEventLoaded(eventData);
        }

        public void onEventLoaded(EventData eventData) {
            super.onNext(eventData);

            if (view != null) {
                view.hideProgressDialog();
                if (eventData != null) {
                    view.openDetailsPage(eventData);
                } else {
                    view.showNoEventFoundMessage();
                }
            }
        }

        @Override
        public void onCommonError(Throwable e) {
            LogUtil.e(tag, "Common Error: " + e.getMessage());
            // Errors are reported to the user as not found, and only the log keeps the cause.
            view.hideProgressDialog();
            view.showNoEventFoundMessage();
        }

        @Override
        public void onHttpError(int error) {
            LogUtil.e(tag, "Http Error code: " + error);
            view.hideProgressDialog();
            view.showNoEventFoundMessage();
        }
    };
}
