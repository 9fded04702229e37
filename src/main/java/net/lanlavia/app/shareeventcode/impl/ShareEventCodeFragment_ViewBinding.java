/*
 * Fills the fragment's three view fields from its inflated layout and clears them again on unbind;
 * ButterKnife.bind in the fragment constructs it.
 */
package net.lanlavia.app.shareeventcode.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class ShareEventCodeFragment_ViewBinding implements Unbinder {
    private ShareEventCodeFragment target;

    public ShareEventCodeFragment_ViewBinding(ShareEventCodeFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.eventCode = Utils.findRequiredViewAsType(source, R.id.shareCodeValue, "field 'eventCode'", TextView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareEventCodeButton, "field 'shareButton'", Button.class);
        target.exitButton = Utils.findRequiredViewAsType(source, R.id.exitButton, "field 'exitButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        ShareEventCodeFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eventCode = null;
        target.shareButton = null;
        target.exitButton = null;
    }
}
