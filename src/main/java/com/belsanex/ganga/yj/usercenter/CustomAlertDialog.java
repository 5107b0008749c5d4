/*
 * A dialog with no window title, built in code: a vertical layout with a title line, a message
 * line and a row holding the negative button then the positive one, all added hidden. The static
 * apply methods fill in one part at a time. Non-null text shows a part. A listener makes a button
 * click report to it with that button's DialogInterface constant, then dismiss the dialog.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain alert: title, message and two buttons, each hidden while it has no text. A button
 * tells its listener and then closes the dialog.
 */
public class CustomAlertDialog extends Dialog {
	public interface OnClickListener {
		void onClick(CustomAlertDialog dialog, int which);
	}

	private final TextView title;
	private final TextView message;
	private final Button positive;
	private final Button negative;

	public CustomAlertDialog(Context context) {
		super(context);
		// Must run before setContentView, because the window refuses feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels, not density-independent units.
		root.setPadding(32, 32, 32, 32);
		title = add(root, new TextView(context));
		message = add(root, new TextView(context));
		LinearLayout buttons = new LinearLayout(context);
		root.addView(buttons);
		// Added before the positive button, so it sits on the left in the default horizontal row.
		negative = add(buttons, new Button(context));
		positive = add(buttons, new Button(context));
		setContentView(root);
	}

	private static <T extends View> T add(ViewGroup parent, T view) {
		view.setVisibility(View.GONE);
		parent.addView(view);
		return view;
	}

	private static void text(TextView view, CharSequence text) {
		view.setText(text);
		// An empty string is not null, so it keeps the view visible with no text.
		view.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	private static void listener(final CustomAlertDialog dialog, Button button, final OnClickListener listener, final int which) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the dismiss below still runs, so the button just closes the
				// dialog; a button left without text stays hidden and cannot be clicked.
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				dialog.dismiss();
			}
		});
	}

	public static void applyTitle(CustomAlertDialog dialog, CharSequence title) {
		text(dialog.title, title);
	}

	public static void applyMessage(CustomAlertDialog dialog, CharSequence message) {
		text(dialog.message, message);
	}

	public static void applyPositiveText(CustomAlertDialog dialog, CharSequence text) {
		text(dialog.positive, text);
	}

	public static void applyPositiveListener(CustomAlertDialog dialog, OnClickListener listener) {
		listener(dialog, dialog.positive, listener, DialogInterface.BUTTON_POSITIVE);
	}

	public static void applyNegativeText(CustomAlertDialog dialog, CharSequence text) {
		text(dialog.negative, text);
	}

	public static void applyNegativeListener(CustomAlertDialog dialog, OnClickListener listener) {
		listener(dialog, dialog.negative, listener, DialogInterface.BUTTON_NEGATIVE);
	}
}
