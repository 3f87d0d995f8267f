/*
 * Static helpers over two private preference files: "UserInfo" holds the MD5 of the lock password
 * and an email, and "appLockInfo" maps package names to a locked flag. This app's version name and
 * code are also read from the package manager and cached.
 */
package com.cyrelio.applock.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * General purpose settings.
 */
public final class AppSettings {

    public static String appKey = null;
    /**
     * Cached after the first successful lookup; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static String appCurrentVersionName = null;
    /**
     * 0 means not yet read, so a version code of 0 is looked up again on every call.
     */
    private static int appVersionCode = 0;
    
    public static String getVersionName(Context context) {
        if (appCurrentVersionName == null) {
            try {
                PackageManager manager = context.getPackageManager();
                appCurrentVersionName = manager.getPackageInfo(context.getPackageName(), 0).versionName.trim();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appCurrentVersionName;
    }

    /**
     * Returns null if hashing throws; the input is encoded with the platform default charset.
     */
    public static String md5(String password){
        String pd = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(password.getBytes());
            pd = new String(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pd;
    }
    
    public static void saveUserInfo(Context context, String lockPassword, String email) {
        // Only the digest is stored, so getLockPassword returns it, and an entry has to go through
        // md5 before it is compared.
        lockPassword = md5(lockPassword);
        SharedPreferences.Editor edit = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE).edit();
        // Each commit writes to storage before returning.
        edit.putString("lockPassword", lockPassword).commit();
        edit.putString("email", email).commit();
    }
    
    public static void setAppLocked(Context context, String packageName, boolean locked){
        SharedPreferences.Editor edit = context.getSharedPreferences("appLockInfo",
                Context.MODE_PRIVATE).edit();
        // Keyed by package name, which is the form isAppLocked and AppInfo use.
        edit.putBoolean(packageName, locked).commit();
    }
    
    public static boolean isAppLocked(Context context, String packageName){
        SharedPreferences sp = context
                .getSharedPreferences("appLockInfo", Context.MODE_PRIVATE);
        // Packages that were never set default to unlocked.
        boolean locked = sp.getBoolean(packageName, false);
        return locked;
    }

    
    public static int getVersionCode(Context context){
        if (appVersionCode == 0) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appVersionCode;
    }
    
    public static String getLockPassword(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // null until saveUserInfo has run.
        String lockPassword = sp.getString("lockPassword", null);
        return lockPassword;
    }

    public static String getEmail(Context context){
        SharedPreferences sp = context
                .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String email = sp.getString("email", null);
        return email;
    }
}
