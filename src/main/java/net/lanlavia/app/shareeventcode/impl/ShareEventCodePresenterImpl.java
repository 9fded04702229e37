/*
 * Presenter for the share screen; shareEventCode forwards its context and code unchanged to
 * IntentUtils.shareMyEventCodeViaEmail.
 */
package net.lanlavia.app.shareeventcode.impl;

import android.content.Context;

import net.lanlavia.app.shareeventcode.ShareEventCodePresenter;
import net.lanlavia.app.shareeventcode.ShareEventCodeView;
import net.lanlavia.app.utils.IntentUtils;

/**
 * MVP: share event code presenter implementation.
 */
public class ShareEventCodePresenterImpl implements ShareEventCodePresenter {

    private final ShareEventCodeView view;

    /**
     * Package-private, so only classes in this package, such as the fragment, can build it.
     */
    ShareEventCodePresenterImpl(ShareEventCodeView view) {
        this.view = view;
    }

    @Override
    public void shareEventCode(Context context, String eventCode) {
        IntentUtils.shareMyEventCodeViaEmail(context, eventCode);
    }

}
