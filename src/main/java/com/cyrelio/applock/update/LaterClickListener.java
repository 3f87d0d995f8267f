/*
 * Positive dialog button handler that records when the user postponed the update, storing the
 * current wall-clock time in milliseconds under softUpdate in the appLockInfo preferences, written
 * synchronously by commit.
 */
package com.cyrelio.applock.update;

import android.content.Context;
import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
    private Context context;

    LaterClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        context.getSharedPreferences("appLockInfo", Context.MODE_PRIVATE).edit()
                .putLong("softUpdate", System.currentTimeMillis()).commit();
    }
}
