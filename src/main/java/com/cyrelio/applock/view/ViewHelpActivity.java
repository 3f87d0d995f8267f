package com.cyrelio.applock.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;

/**
 * 锁屏帮助的窗口
 *
 */

public class ViewHelpActivity extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_my_help);

		// 设置标题
		((TextView) findViewById(R.id.title)).setText(R.string.ID_204);
		// 设置帮助内容
		StringBuffer text = new StringBuffer();
		String t[] = HelpText.loadText(this, R.string.language).equals("cn") ? HelpText.faqItems : HelpText.tipItems;
		for (int i = 0; i < t.length; i++) {
			text.append(t[i]);
			if (i < t.length - 1)
				text.append("\n");
		}
		((TextView) findViewById(R.id.textview_help)).setText(text.toString());
		
		// 监听button
		findViewById(R.id.back).setOnClickListener(new HelpBackListener(this));
	}
}
