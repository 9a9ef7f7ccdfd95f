/*
 * Copies a fixed support contact text to the clipboard and confirms with a short toast when its
 * view on the Line feedback screen is clicked.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.bribetix.scene.frame.slide.R;

class LineCopyListener implements View.OnClickListener {

    final LineFeedbackActivity activity;

    LineCopyListener(LineFeedbackActivity linefeedbackactivity) {
        activity = linefeedbackactivity;
    }

    @Override
    public void onClick(View view) {
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the clip is given no label.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "example_support"));
        Toast.makeText(activity, activity.getString(R.string.feedback_line_copyed), Toast.LENGTH_SHORT).show();
    }
}
