package net.lanlavia.app.getvrapp.impl;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.getvrapp.GetVRAppPresenter;
import net.lanlavia.app.getvrapp.GetVRAppView;

/**
 * Holds the view and the data accessor of the "get the VR app" screen.
 */
public final class GetVRAppPresenterImpl implements GetVRAppPresenter {
    private final GetVRAppView view;
    private final DataAccessor dataAccessor;

    /**
     * The accessor is taken from the component once, at construction.
     */
    public GetVRAppPresenterImpl(GetVRAppView view, AppDataComponent component) {
        this.view = view;
        this.dataAccessor = component.getDataAccessor();
    }
}
