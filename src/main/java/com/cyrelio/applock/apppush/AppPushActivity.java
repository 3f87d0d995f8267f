/*
 * Shows a list of recommended apps read from a '^'-separated data file kept in the push directory.
 * With a mobile or Wi-Fi connection, a background thread downloads the file and reads it; offline,
 * the saved file is read if the directory exists. When they succeed, both paths send message 0 to
 * the handler, which hands the shared pushItems list to the adapter and refreshes it on the UI
 * thread. The back button closes the screen.
 */
package com.cyrelio.applock.apppush;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelio.applock.R;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.tools.network.NetworkUtil;
import com.cyrelio.tools.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐列表
 */
public class AppPushActivity extends Activity implements View.OnClickListener{

	private ImageButton backButton;
	private ListView listView;
	/**
	 * 列表数据
	 */
	List pushItems;
	
	PushAdapter adapter;
	/**
	 * 保存应用推荐图片与列表数据的目录
	 */
	final String appDir = AppConstants.appPushDir;
	/**
	 * 应用推荐列表文本
	 */
	final String datPath = AppConstants.appPushFile;
	/**
	 * 消息处理
	 */
	Handler handler = new PushHandler(this);
	
	/**
	 * 加载推荐列表, 读取失败返回null
	 */
	static List readPushList(String txt) {
		BufferedReader reader = null;
		List list = new ArrayList();
		try {
			reader = new BufferedReader(new FileReader(txt));
			String str = null;
			while ((str = reader.readLine()) != null) {
				PushItem model = new PushItem();
				// Each line needs at least five fields (id, app name, title, intro image URL, icon
				// URL), or the whole result becomes null rather than a partial list. split drops
				// trailing empty fields, so "a^b^c^d^" gives four parts and fails too.
				String[] arr = str.split("\\^");
				model.id = arr[0];
				model.appName = arr[1];
				model.title = arr[2];
				model.introUrl = arr[3];
				model.iconUrl = arr[4];
				list.add(model);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
			// close the file a bad line left open
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 下载文件
	 */
	public static boolean downloadFile(String httpUrl,String fileToPath){
		FileOutputStream outputStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Connecting and reading each give up after 5 seconds; the timeout becomes an
			// exception and a false result.
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			conn.connect();
			// Any status other than 200 skips the copy and falls through to return false.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// opened only for an answer to keep, so another status leaves no empty file
				outputStream = new FileOutputStream(new File(fileToPath));
				int len = 0;
				byte[] buffer = new byte[8192];
				while ((len = is.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				is.close();
				outputStream.close();
				conn.disconnect();
				// The finally block still runs here, closing the stream and disconnecting once
				// more.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// close what another status or an error left open
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_apppush);
		//设置标题
		TextView titleText = (TextView)findViewById(R.id.title);
		titleText.setText(R.string.ID_206);
		
		listView = (ListView)findViewById(R.id.lv);
		backButton = (ImageButton)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		// pushItems is still null at this point, so the adapter starts with zero rows until a list
		// is set.
		adapter = new PushAdapter(this, pushItems,appDir+"/");
		listView.setAdapter(adapter);
		// When online, only the fresh download fills the list; the saved file is not read first.
		if(NetworkUtil.isMobileOrWifiConnected(this)){//有网络
			//下载应用推荐内容
			new PushLoadThread(this).start();
		}else if(FileUtils.exists(appDir)){
			//加载列表
			pushItems = readPushList(datPath);
			// readPushList returns null after a bad line, and the adapter shows that as an empty
			// list.
			adapter.setItems(pushItems);
			//更新列表
			handler.sendEmptyMessage(0);
		}
		
	}
}
