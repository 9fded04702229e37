/*
 * Presenter for the app info screen that passes each option click straight to the matching show
 * call on the view.
 */
package net.lanlavia.app.developer.impl;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.developer.AppInfoPresenter;
import net.lanlavia.app.developer.AppInfoView;

public final class AppInfoPresenterImpl implements AppInfoPresenter {
    private final DataAccessor dataAccessor;
    private final AppInfoView view;

    @Override
    public void onDebugOptionClicked() {
        this.view.showDebugOptions();
    }

    @Override
    public void onServerSettingOptionClicked() {
        this.view.showServerSettings();
    }

    /**
     * Both arguments are checked for null before any field is set, and the data accessor is taken
     * from the component once, here.
     */
    public AppInfoPresenterImpl(AppInfoView view, AppDataComponent accessible) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(accessible, "accessible");
        this.view = view;
        this.dataAccessor = accessible.getDataAccessor();
    }
}
