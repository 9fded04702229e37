/*
 * Builds an alert dialog whose title and message depend on whether a user is logged in, with the
 * message filled from the build type and the old and new API types. Callers reach the static
 * create through the Companion holder. The positive button runs the caller's listener, while the
 * negative button only closes the dialog.
 */
package net.lanlavia.app.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.R;

public final class DeveloperApplyServerSettingDialog {
    public static final DeveloperApplyServerSettingDialog.Companion Companion = new DeveloperApplyServerSettingDialog.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public static Dialog create(Context context, boolean userLoggedIn, String currentBuildType, String oldApiType, String newApiType, DialogInterface.OnClickListener onPositiveClickedListener) {
            // Each reference argument is checked first, and a null one throws at once, naming the
            // parameter. userLoggedIn is a primitive and needs no check.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(currentBuildType, "currentBuildType");
            Intrinsics.checkParameterIsNotNull(oldApiType, "oldApiType");
            Intrinsics.checkParameterIsNotNull(newApiType, "newApiType");
            Intrinsics.checkParameterIsNotNull(onPositiveClickedListener, "onPositiveClickedListener");
            int messageResId;
            int titleResId;
            if (userLoggedIn) {
                titleResId = R.string.developer_dialog_logout_required;
            } else {
                titleResId = R.string.developer_dialog_restart_required;
            }

            if (userLoggedIn) {
                messageResId = R.string.developer_dialog_logout_required_message;
            } else {
                messageResId = R.string.developer_dialog_restart_required_message;
            }

            // The three strings fill the message's format arguments in the order given: build
            // type, old API type, new API type. A resource with fewer placeholders simply ignores
            // the extra arguments.
            String message = context.getString(messageResId, currentBuildType, oldApiType, newApiType);
            // A null negative listener still closes the dialog on tap, because AlertDialog buttons
            // dismiss it by default after any listener runs.
            AlertDialog.Builder dialogBuilder = (new AlertDialog.Builder(context)).setTitle(titleResId).setMessage((CharSequence) message).setNegativeButton(R.string.developer_dialog_negative_button_text, (DialogInterface.OnClickListener) null).setPositiveButton(R.string.developer_dialog_positive_button_text, onPositiveClickedListener);
            Dialog dialog = (Dialog) dialogBuilder.create();
            Intrinsics.checkExpressionValueIsNotNull(dialog, "AlertDialog.Builder(cont…                .create()");
            return dialog;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
