package com.cyrelio.applock.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.cyrelio.applock.AppLockService;
import com.cyrelio.applock.R;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.applock.loader.AppInfo;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.network.NetworkUtil;
import com.cyrelio.tools.telephony.TelephonyUtil;
import com.cyrelio.tools.game.PatternLockView;
import com.cyrelio.tools.util.FileUtils;
import com.cyrelio.tools.util.LogUtils;

/**
 * 启动界面
 *
 */
public class StartActivity extends Activity {

	private View logoView;
	ImageView logoImage;// 逐帧动画的图片
	TextView logoText1, logoText2;

	final int[] logoFrames = new int[] { R.drawable.logo_lock_1, R.drawable.logo_lock_2, R.drawable.logo_lock_3,
			R.drawable.logo_lock_4, R.drawable.logo_lock_5, R.drawable.logo_lock_6, R.drawable.logo_lock_7 };
	final int[] frameDelays = new int[] { 100, 50, 50, 50, 500, 200, 100 };

	int frameIndex;
	AlphaAnimation fadeAnimation;

	Activity activity;

	PatternLockView lockView;

	final void initLockView() {
		// 未设置密码时进入创建模式(0)，否则进入验证模式(1)
		int mode = (AppSettings.getLockPassword(this) == null ? 0 : 1);
		// 初始化
		lockView = new PatternLockView(this, mode, new LockCallback(this));
		// 设置图标
		lockView.setIcon(getApplicationInfo().loadIcon(getPackageManager()), true);
		// 显示
		setContentView(lockView);
	}

	public void onCreate(Bundle savedInstanceState) {
		
		// 初始化父类
		super.onCreate(savedInstanceState);
		
		activity = this;// 保存当前的activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		
		
		// 验证是否应该显示logo(每天第一次打开时显示)
		boolean needLogo = false;
		// 比对日期
		String date = LogUtils.getDate("yyyyMMdd");
		if (!getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("lastOpenDay", "").equals(date)) {
			getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("lastOpenDay", date).commit();// 保存日期
			needLogo = true;
		}
		
		if (needLogo) {
			// 显示logo
			logoView = View.inflate(this, R.layout.view_logo, null);
			setContentView(logoView);
			logoImage = (ImageView) findViewById(R.id.view_logo_imageview);
			logoText1 = (TextView) findViewById(R.id.view_logo_textview1);
			logoText2 = (TextView) findViewById(R.id.view_logo_textview2);
		}
		
		
		// 显示logo
		if (needLogo) {
			// 设置帧编号
			frameIndex = 0;
			
			// 启动线程显示logo
			new LogoAnimThread(this).start();
		} else {// 不显示logo
			initLockView();
		}
		
		// 初始化
		AppInfo.reset();
		new AppInfoThread(this).start();

		startService(new Intent(this, AppLockService.class));
		
		
		// 统计上报
		int savedCounts[] = new int[2];

		int fileCount[] = new int[] { FileUtils.getFileCount(AppConstants.picDir), FileUtils.getFileCount(AppConstants.videoDir) };
		savedCounts[0] = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("appCount", 0);
		savedCounts[1] = getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getInt("fileCount", 0);
		
		AVOSCloud.useAVCloudCN();

		AVOSCloud.initialize(activity, "YOUR_APP_ID", "YOUR_APP_KEY");
		AVAnalytics.trackAppOpened(activity.getIntent());

		AVObject data = new AVObject("Data");
		data.put("imei", TelephonyUtil.getImei(activity));
		data.put("device", Build.MODEL);
		data.put("versionName", AppSettings.getVersionName(activity));

		data.put("netType", NetworkUtil.getNetType(activity));
		data.put("netName", NetworkUtil.getNetName(activity));

		data.put("countApp", savedCounts[0]);
		data.put("countPic", fileCount[0]);
		data.put("countVideo", fileCount[1]);
		data.put("countFile", savedCounts[1]);

		data.saveInBackground();
	}
}
