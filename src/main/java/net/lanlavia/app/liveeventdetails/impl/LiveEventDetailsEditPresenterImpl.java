/*
 * Validates an edited event title and description, sends the trimmed values to the server through
 * the data accessor, and reports validation failures, progress and the result back to the edit
 * view. taskDisposable holds at most one request's subscription, and each new update and destroy
 * dispose the one held before.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsEditPresenter;
import net.lanlavia.app.liveeventdetails.LiveEventDetailsEditView;

public class LiveEventDetailsEditPresenterImpl implements LiveEventDetailsEditPresenter {

    private final LiveEventDetailsEditView mView;
    private DataAccessor serverDataAccessor;
    /**
     * Set in onSubscribe when the server call starts; null until the first update.
     */
    private Disposable taskDisposable;
    private final int MIN_TITLE_LENGTH = 3;
    private final int MAX_DESC_LENGTH = 1023;

    LiveEventDetailsEditPresenterImpl(LiveEventDetailsEditView view, AppDataComponent appDataComponent) {
        serverDataAccessor = appDataComponent.getDataAccessor();
        this.mView = view;
    }

    private void disposeExistingTask() {
        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }

    }

    @Override
    public void destroy() {
        disposeExistingTask();
    }

    @Override
    public void updateEventDetails(String newTitle, String newDesc) {
        disposeExistingTask();

        // Only the trimmed title length counts: "  ab " trims to "ab", length 2, which is below
        // MIN_TITLE_LENGTH of 3, so the view gets the minimum-size message and no request is sent.
        if (newTitle.isEmpty() || newTitle.trim().length() < MIN_TITLE_LENGTH) {
            mView.showMessageMinTitleSize();
            return;
        }

        // A null or empty description skips the limit check and is allowed; otherwise more than
        // 1023 characters after trimming is rejected.
        if (!TextUtils.isEmpty(newDesc) && newDesc.trim().length() > MAX_DESC_LENGTH) {
            mView.showMessageDescSizeLimit();
            return;
        }

        mView.showProgressDialog();
        final EventData eventData = mView.getCurrentEventData();
        final String title = newTitle;
        final String description = newDesc;
        serverDataAccessor.updateEventDetails(new CompletableObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                taskDisposable = d;
            }

            @Override
            public void onComplete() {
                // The local event data changes only once the server confirms, so a failed update
                // leaves it as it was.
                eventData.setName(title);
                eventData.setDescription(description);
                mView.hideProgressDialog();
                mView.updateCompleted(eventData);
            }

            @Override
            public void onError(Throwable e) {
                mView.hideProgressDialog();
                mView.showErrorUpdating();
            }
        }, String.valueOf(eventData.getId()), newTitle.trim(), newDesc == null ? null : newDesc.trim());
    }
}
