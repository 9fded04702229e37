/*
 * Callbacks the edit presenter drives: save progress, title and description validation messages,
 * failure, and completion with updated event data.
 */
package net.lanlavia.app.liveeventdetails;

import net.lanlavia.app.data.model.EventData;

public interface LiveEventDetailsEditView {
    void showProgressDialog();
    void hideProgressDialog();
    void showMessageMinTitleSize();
    void showMessageDescSizeLimit();
    void showErrorUpdating();
    void updateCompleted(EventData eventData);
    EventData getCurrentEventData();
}
