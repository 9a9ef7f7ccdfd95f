/*
 * Shows a help notice whose visible instruction section is chosen by the "EXTRA_NOTICE_KEY" string
 * extra. Each recognised key sets the visibility of the layout's sections directly. The
 * accessibility key also checks whether accessibility is already on: if so it shows a highlighted
 * notification step instead, and it makes any touch on the window go to TouchDismissListener. The
 * close button goes to a NoticeCloseListener bound to this activity.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.slide.R;

public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice);
		findViewById(R.id.button_know).setOnClickListener(
				new NoticeCloseListener(this));
		// Any exception during setup is caught and ignored; the steps after the failing call are
		// skipped, and the screen stays with whatever was set up so far.
		try {
			final Intent intent = getIntent();
			final String bundle = intent
					.getStringExtra("EXTRA_NOTICE_KEY");
			// The popup, auto-start and screen-lock branches each set all six sections, so only
			// the chosen one is visible whatever the layout's defaults are. A missing or unknown
			// key changes nothing.
			if ("SHOW_POPUP_WINDOWS".equals(bundle)) {
				findViewById(R.id.open_popup).setVisibility(View.VISIBLE);
				findViewById(R.id.open_auto_start).setVisibility(View.GONE);
				findViewById(R.id.close_system_lock).setVisibility(View.GONE);
				findViewById(R.id.open_accessibility).setVisibility(View.GONE);
				findViewById(R.id.open_popup_v6v7).setVisibility(View.GONE);
				findViewById(R.id.open_notification).setVisibility(View.GONE);
			} else if ("AUTO_START".equals(bundle)) {
				findViewById(R.id.open_popup).setVisibility(View.GONE);
				findViewById(R.id.open_auto_start).setVisibility(View.VISIBLE);
				findViewById(R.id.close_system_lock).setVisibility(View.GONE);
				findViewById(R.id.open_accessibility).setVisibility(View.GONE);
				findViewById(R.id.open_popup_v6v7).setVisibility(View.GONE);
				findViewById(R.id.open_notification).setVisibility(View.GONE);
			} else if ("SKIP_SCREEN_LOCK".equals(bundle)) {
				findViewById(R.id.open_popup).setVisibility(View.GONE);
				findViewById(R.id.open_auto_start).setVisibility(View.GONE);
				findViewById(R.id.close_system_lock).setVisibility(
						View.VISIBLE);
				findViewById(R.id.open_accessibility).setVisibility(View.GONE);
				findViewById(R.id.open_popup_v6v7).setVisibility(View.GONE);
				findViewById(R.id.open_notification).setVisibility(View.GONE);
			} else if ("ENABLE_ACCESSIBILITY".equals(bundle)) {

				// When accessibility is already on, only the notification section and open_layout
				// are changed; the other sections keep their layout visibility.
				if (ImageUtils.isAccessibilityEnabled(this)) {
					final String src = getString(R.string.open_notification);
					int color = getResources().getColor(R.color.btn_ok_normal);
					final SpannableString professionalStyle = new SpannableString(
							src);
					// Colours from one character before the first "100%" to the end of the text.
					// For example, if the text is 30 characters long and "100%" starts at index
					// 20, the span covers 19 to 30. If "100%" is absent, the start is -2 and
					// setSpan throws, so the catch skips the rest of this branch, including the
					// touch listener.
					professionalStyle.setSpan(new ForegroundColorSpan(color),
							src.indexOf("100%") - 1, src.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					final TextView textview = (TextView) findViewById(R.id.open_notification_content);
					textview.setText(professionalStyle);
					findViewById(R.id.open_notification)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.open_layout).setVisibility(View.GONE);
				} else {
					findViewById(R.id.open_popup).setVisibility(View.GONE);
					findViewById(R.id.open_auto_start).setVisibility(View.GONE);
					findViewById(R.id.close_system_lock).setVisibility(
							View.GONE);
					findViewById(R.id.open_accessibility).setVisibility(
							View.VISIBLE);
					findViewById(R.id.open_popup_v6v7).setVisibility(View.GONE);
					findViewById(R.id.open_notification)
							.setVisibility(View.GONE);
				}
				// Only the accessibility key routes touches on the whole window to
				// TouchDismissListener.
				getWindow()
						.getDecorView()
						.setOnTouchListener(new TouchDismissListener(this));
			} else if ("V6V7_SHOW_POPUP_WINDOWS".equals(bundle)) {
				// This key shows both popup sections together and hides the other four.
				findViewById(R.id.open_popup).setVisibility(View.VISIBLE);
				findViewById(R.id.open_popup_v6v7).setVisibility(View.VISIBLE);
				findViewById(R.id.open_auto_start).setVisibility(View.GONE);
				findViewById(R.id.close_system_lock).setVisibility(View.GONE);
				findViewById(R.id.open_accessibility).setVisibility(View.GONE);
				findViewById(R.id.open_notification).setVisibility(View.GONE);
			}

		} catch (Exception ignored) {
		}
	}
}
