package com.cyrelio.applock.view;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.network.NetworkUtil;
import com.cyrelio.tools.telephony.TelephonyUtil;

final class SuggestSubmitListener implements View.OnClickListener {

	private EditText inputField;
	private ViewMyActivity activity;

	SuggestSubmitListener(ViewMyActivity activity, EditText editText) {
		this.activity = activity;
		inputField = editText;
	}

	public final void onClick(View view) {

		// 取得内容并且去掉空格
		String content = inputField.getText().toString().trim();

		// 过滤提交空信息
		if (content.length() == 0) {
			Toast.makeText(activity.activity, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查网络是否已连接
		if (!NetworkUtil.isConnected(activity.activity)) {
			Toast.makeText(activity.activity, "请先连接数据网络", Toast.LENGTH_LONG).show();
			return;
		}
		// 保存到服务器
		AVObject data = new AVObject("Suggest");
		data.put("imei", TelephonyUtil.getImei(activity.activity));
		data.put("email", AppSettings.getEmail(activity.activity));
		data.put("text", content);
		data.saveInBackground();

		// 显示提示
		Toast.makeText(activity.activity, "提交成功", Toast.LENGTH_SHORT).show();

		// 点击关闭按钮后
		activity.finish();

	}
}
