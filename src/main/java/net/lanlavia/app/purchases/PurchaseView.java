package net.lanlavia.app.purchases;

import net.lanlavia.app.data.model.BalanceData;
import net.lanlavia.app.data.model.EventData;

/**
 * Screen side of the purchase dialog, driven by its presenter.
 */
public interface PurchaseView {

    void showLoading();

    void showBalance(BalanceData balanceData);

    void showBalanceError();

    void showConnectionError();

    void hideRefreshing();

    void showOpeningDetails();

    void hideProgressDialog();

    /**
     * Called with the fetched event in onNext, before the progress dialog is hidden on completion.
     */
    void openStreamDetails(EventData eventData);

    /**
     * Called after the cached data is cleared on a 401.
     */
    void navigateToLogin();
}
