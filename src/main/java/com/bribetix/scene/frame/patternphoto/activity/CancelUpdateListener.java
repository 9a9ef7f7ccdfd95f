/*
 * Click listener for the update prompt's Later button: a tap only dismisses the AlertDialog passed
 * in, leaving the update link unopened.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * "Later" on the update prompt: closes it.
 */
class CancelUpdateListener implements View.OnClickListener {

    final AlertDialog dialog;

    CancelUpdateListener(MainActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
