package com.finance.ryhui.pepe.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for long mixed Chinese/Latin text: setMText shows the text with each full line
 * justified to both edges where the platform can (API 26+).
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMText(CharSequence text) {
		if (Build.VERSION.SDK_INT >= 26) {
			setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
		}
		setText(text);
	}
}
