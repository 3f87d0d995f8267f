/*
 * Any tap on a recommended-app row shows the same short toast built from one fixed string
 * resource, whichever row was tapped.
 */
package com.cyrelio.applock.apppush;

import android.view.View;
import android.widget.Toast;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;

/**
 * 点击显示提示
 */
final class ToastClickListener implements View.OnClickListener {
	private PushAdapter adapter;

	ToastClickListener(PushAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(adapter.context,
				HelpText.loadText(adapter.context, R.string.ID_203), Toast.LENGTH_SHORT).show();
	}
}
