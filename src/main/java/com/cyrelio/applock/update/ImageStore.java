/*
 * Checks for an app update and downloads files over HTTP. checkUpdate fetches a version file into
 * the update folder, parses caret-separated fields into static state, stores the next check URL
 * and reports whether the server's version code is higher than the installed one. showUpdateDialog
 * then presents that state, and its buttons either start the APK download or record the postpone
 * time. downloadFile and getContentLength are shared with ApkDownloadThread.
 */
package com.cyrelio.applock.update;

import com.cyrelio.applock.config.AppConstants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyrelio.applock.R;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.applock.loader.AppSettings;
import com.cyrelio.tools.util.FileUtils;
import com.cyrelio.tools.util.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageStore {

    /**
     * Filled by checkUpdate and read by showUpdateDialog and ConfirmClickListener, so a successful
     * check must come first.
     */
    private static String versionUrl;
    private static String versionCode;
    static String versionName;
    static String downloadUrl;
    private static String updateMessage;

    public static boolean checkUpdate(Context context) {
        boolean isUpdate = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
            // A URL saved from an earlier version file replaces the built-in default.
            String httpUrl = sp.getString("versionHttpUrl", null);
            if (httpUrl == null) {
                httpUrl = "http://www.vendor.example/appLock/appLock.dat";
            }
            boolean isOk = ImageStore.downloadFile(httpUrl, AppConstants.updateDir + "/appLock.dat");
            LogUtils.log("checkUpdate - isOk : " + isOk + ", httpUrl:" + httpUrl);
            if (isOk) {
                DataInputStream in = FileUtils.openInput(AppConstants.updateDir + "/appLock.dat");
                // Sizes the buffer from available() and fills it with one read call; the text is
                // then decoded with the platform default charset.
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();
                String info = new String(buffer);
                // Example: 'v2^12^Fixes#Speed^U1^U2' gives name v2, code 12, message 'Fixes' and
                // 'Speed' on two lines, next check URL U1 and APK URL U2; fewer than five fields
                // throws, is caught below and leaves isUpdate false.
                String[] tempInfos = info.split("\\^");
                versionName = tempInfos[0].trim();
                versionCode = tempInfos[1].trim();
                updateMessage = tempInfos[2].trim();
                updateMessage = updateMessage.replace("#", "\n");
                versionUrl = tempInfos[3].trim();
                downloadUrl = tempInfos[4].trim();

                // An empty fourth field keeps the previously stored check URL.
                if (versionUrl.length() > 0) {
                    context.getSharedPreferences("UserInfo", Activity.MODE_PRIVATE).edit()
                            .putString("versionHttpUrl", versionUrl).commit();
                }
                // A non-numeric code throws NumberFormatException, caught below, so the result
                // stays false even though the fields above are already set.
                if (Integer.parseInt(versionCode) > AppSettings.getVersionCode(context)) {
                    isUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUpdate;
    }

    /**
     * 用来获得一个HTTP连接的文件大小
     */
    static int getContentLength(String httpUrl) {
        // Gives -1 on any exception and also when the server sends no usable Content-Length; the
        // response code is read only to complete the request and is not checked.
        int contentLength = -1;
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.connect();
            conn.getResponseCode();
            contentLength = conn.getContentLength();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentLength;
    }

    /**
     * Shows the name and message from the last checkUpdate; the negative button starts the
     * download and the positive one only records the postpone time.
     */
    public static void showUpdateDialog(Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(HelpText.loadText(mContext, R.string.ID_28) + versionName);
        builder.setMessage(updateMessage);
        builder.setNegativeButton(R.string.ID_29, new ConfirmClickListener(mContext));
        builder.setPositiveButton(R.string.ID_30, new LaterClickListener(mContext));
        builder.show();
    }

    /**
     * 流下载
     */
    static boolean downloadFile(String httpUrl, String path) {
        // Writes only on a 200 response with a positive Content-Length; otherwise it disconnects
        // and returns false with nothing written.
        boolean isOk = false;
        int readLength = 0;
        HttpURLConnection conn = null;
        DataOutputStream out = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5 * 1000);
            conn.setConnectTimeout(5 * 1000);
            conn.connect();
            int code = conn.getResponseCode();
            int contentLength = conn.getContentLength();
            LogUtils.log("contentLength:" + contentLength);
            if (code == HttpURLConnection.HTTP_OK && contentLength > 0) {
                InputStream is = conn.getInputStream();
                // Creates the update folder, where the paths from both callers lie.
                FileUtils.ensureDir(AppConstants.updateDir, false);
                out = FileUtils.openOutputStream(path, false);
                byte[] buffer = new byte[8192];
                int length;
                // read waits for the bytes and gives -1 when the connection ends early
                while ((length = is.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    readLength += length;
                    LogUtils.log("downloadHttpFile - readLength : " + readLength
                            + ", length:" + length);
                    // Stops once the declared length is reached, so any extra bytes are not
                    // written.
                    if (readLength >= contentLength) {
                        break;
                    }
                }
                conn.disconnect();
                out.close();
                // Example: Content-Length 10000 with the stream ending at 8192 bytes gives false,
                // and the 8192-byte file fails ApkDownloadThread's size check on the next run.
                isOk = readLength >= contentLength;
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // close the file and the connection the error left open
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return isOk;
    }
}
