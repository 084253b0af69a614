/*
 * Handles clicks on the custom update dialog's buttons by writing a choice code into the shared
 * one-element result array and then dismissing the dialog, whose dismiss listener acts on that
 * code.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    final int[] result;
    final boolean[] downloaded;
    final Dialog dialog;
    
    DialogClickListener(int[] result, boolean[] downloaded, Dialog dialog) {
        this.result = result;
        this.downloaded = downloaded;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (R.id.umeng_update_id_ok == view.getId()) {
            result[0] = 5;
        } else if (R.id.umeng_update_id_ignore == view.getId()) {
            result[0] = 7;
        } else if (downloaded[0]) {
            result[0] = 7;
        }

        new StringBuilder("Dialog-Dismiss:").append(view.getId());
        dialog.dismiss();
    }
}
