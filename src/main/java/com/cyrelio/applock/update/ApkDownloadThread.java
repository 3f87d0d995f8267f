/*
 * Background thread that saves an update APK in the update folder and, once it is complete and
 * signed like the running app, opens the system installer on it. An existing file whose size
 * equals the server's Content-Length is reused without downloading. ConfirmClickListener starts it
 * with the version name and URL that ImageStore.checkUpdate parsed.
 */
package com.cyrelio.applock.update;

import com.cyrelio.applock.config.AppConstants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cyrelio.tools.util.FileUtils;

import java.io.File;
import java.util.Arrays;

final class ApkDownloadThread extends Thread {
    private String url;
    private String versionName;
    private Context context;

    ApkDownloadThread(String versionName, String url, Context ctx) {
        super();
        this.versionName = versionName;
        this.url = url;
        this.context = ctx;
    }

    @Override
    public final void run() {
        boolean isOk = false;
        // Example: versionName 3.2 gives updateDir/3.2.apk, so each version has its own file.
        String path = AppConstants.updateDir + "/" + versionName + ".apk";
        if (FileUtils.exists(path)) {
            int length = ImageStore.getContentLength(url);
            long fileLength = FileUtils.fileLength(path);
            // A size mismatch, as a partial earlier download leaves, leads to a fresh download.
            if (length == fileLength) {
                isOk = true;
            }
        }
        if (!isOk) {
            isOk = ImageStore.downloadFile(url, path);
        }
        // Runs on reused and fresh files alike; a failing file is deleted so the next attempt
        // downloads again.
        if (isOk && !isSignedLikeThisApp(path)) {
            new File(path).delete();
            isOk = false;
        }
        if (isOk) {
            Intent intent = new Intent();
            // A VIEW intent with the package-archive MIME type opens the installer, and NEW_TASK
            // is needed because the context need not be an activity.
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Accepts only an archive with this app's package name whose signature array equals the
     * installed one element by element; an unreadable archive, an empty signature list or any
     * exception gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
