package net.lanlavia.app.utils.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.lanlavia.app.R;

@Metadata(
        a = {1, 1, 13},
        b = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004",
        c = {"Lnet/lanlavia/app/utils/ui/DeveloperApplyServerSettingDialog;", "", "()V", "Companion", "lanlavia-cloud_daydreamRelease"}
)
public final class DeveloperApplyServerSettingDialog {
    public static final DeveloperApplyServerSettingDialog.Companion Companion = new DeveloperApplyServerSettingDialog.Companion((DefaultConstructorMarker) null);

    @Metadata(
            a = {1, 1, 13},
            b = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J6\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\u000e\u00a8\u0006\u000f",
            c = {"Lnet/lanlavia/app/utils/ui/DeveloperApplyServerSettingDialog$Companion;", "", "()V", "create", "Landroid/app/Dialog;", "context", "Landroid/content/Context;", "userLoggedIn", "", "currentBuildType", "", "oldApiType", "newApiType", "onPositiveClickedListener", "Landroid/content/DialogInterface$OnClickListener;", "lanlavia-cloud_daydreamRelease"}
    )
    public static final class Companion {
        private Companion() {
        }

        public final Dialog create(Context context, boolean userLoggedIn, String currentBuildType, String oldApiType, String newApiType, DialogInterface.OnClickListener onPositiveClickedListener) {
            Intrinsics.b(context, "context");
            Intrinsics.b(currentBuildType, "currentBuildType");
            Intrinsics.b(oldApiType, "oldApiType");
            Intrinsics.b(newApiType, "newApiType");
            Intrinsics.b(onPositiveClickedListener, "onPositiveClickedListener");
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

            String message = context.getString(messageResId, currentBuildType, oldApiType, newApiType);
            AlertDialog.Builder dialogBuilder = (new AlertDialog.Builder(context)).a(titleResId).b((CharSequence) message).b(R.string.developer_dialog_negative_button_text, (DialogInterface.OnClickListener) null).a(R.string.developer_dialog_positive_button_text, onPositiveClickedListener);
            Dialog dialog = (Dialog) dialogBuilder.b();
            Intrinsics.a(dialog, "AlertDialog.Builder(cont…                .create()");
            return dialog;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
