/*
 * Dialog button handler, attached as the negative button, that starts an ApkDownloadThread with
 * the version name and download URL last stored by ImageStore.checkUpdate.
 */
package com.cyrelio.applock.update;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private Context context;

    ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApkDownloadThread thread = new ApkDownloadThread(ImageStore.versionName, ImageStore.downloadUrl, context);
        thread.start();
    }
}
