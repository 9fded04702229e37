/*
 * Presenter for the debug options screen that only stores its view and a data accessor and has no
 * other methods. The constructor rejects a null view or component, then takes the accessor from
 * the component once.
 */
package net.lanlavia.app.developer.impl;

import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.developer.DebugOptionsPresenter;
import net.lanlavia.app.developer.DebugOptionsView;

public final class DebugOptionsPresenterImpl implements DebugOptionsPresenter {
    private final DataAccessor dataAccessor;
    private final DebugOptionsView view;

    public DebugOptionsPresenterImpl(DebugOptionsView view, AppDataComponent accessible) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(accessible, "accessible");
        this.view = view;
        this.dataAccessor = accessible.getDataAccessor();
    }
}
