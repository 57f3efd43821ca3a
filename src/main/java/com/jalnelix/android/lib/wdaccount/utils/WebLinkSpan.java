/*
 * Draws its text range without an underline in a fixed opaque color, and on click opens
 * ACWebViewActivity with the span's url passed as the "url" extra.
 */
package com.jalnelix.android.lib.wdaccount.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnelix.android.lib.wdaccount.ui.activity.ACWebViewActivity;

public class WebLinkSpan extends ClickableSpan {

	private String url;
	private Context context;

	public WebLinkSpan(Context c, String uri) {
		url = uri;
		context = c;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(0xFF4384D8);
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, ACWebViewActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, a web view activity already on the task is reused instead
		// of a second copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

}
