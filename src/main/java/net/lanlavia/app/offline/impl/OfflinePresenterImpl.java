/*
 * Offline presenter that only stores the OfflineView passed to its constructor and has no other
 * behavior.
 */
package net.lanlavia.app.offline.impl;

public final class OfflinePresenterImpl implements net.lanlavia.app.offline.OfflinePresenter {
    private final net.lanlavia.app.offline.OfflineView view;

    public OfflinePresenterImpl(net.lanlavia.app.offline.OfflineView view) {
        super();
        this.view = view;
    }
}
