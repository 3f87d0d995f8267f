package com.cyrelio.applock.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.game.PatternLockView;

/**
 * 设置密码、关于、建议等窗口
 */
public class ViewMyActivity extends Activity {
	
	Activity activity;
	private PatternLockView lockView;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// 设置当前的activity
		activity = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		switch (getIntent().getIntExtra("view", 0)) {
			case 0: {
				lockView = new PatternLockView(this, 3, new MyLockCallback(this));
				lockView.setIcon(getApplicationInfo().loadIcon(getPackageManager()), true);
				setContentView(lockView);
				break;
			}
			case 2: {
				setContentView(R.layout.view_my_about);
				
				// 设置标题
				((TextView) findViewById(R.id.title)).setText(R.string.ID_205);
				
				// 点击监听
				findViewById(R.id.back).setOnClickListener(new MyBackListener(this));
				
				// 设置标题
				((TextView) findViewById(R.id.textview_title)).setText(HelpText.loadText(this, R.string.app_name) + " "
						+ AppSettings.getVersionName(activity));
				// 设置帮助
				((TextView) findViewById(R.id.textview_help)).setText(R.string.ID_130);
				((TextView) findViewById(R.id.textview1)).setText(R.string.ID_131);
				
				// 设置帮助的点击监听
				findViewById(R.id.textview_help).setOnClickListener(new HelpOpenListener(this));
				
				break;
			}
			// 建议
			case 4: {
				// 显示窗口
				setContentView(R.layout.view_suggest);
				
				// 设置输入框提示 
				((EditText) findViewById(R.id.view_suggest_edittext)).setHint(R.string.ID_200);
				
				// 关闭监听
				findViewById(R.id.view_suggest_back).setOnClickListener(new SuggestBackListener(this));
				
				// 提交的点击监听
				TextView completeTextview = (TextView) findViewById(R.id.view_suggest_complete);
				EditText editText = (EditText) findViewById(R.id.view_suggest_edittext);
				completeTextview.setOnClickListener(new SuggestSubmitListener(this, editText));
				break;
			}
		}
	}
}
