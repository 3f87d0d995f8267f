/*
 * Builds and holds, in static arrays, the list of launchable apps offered for locking, split into
 * groups. initAppInfo queries the launcher activities and files each one whose label exactly
 * equals a key in FileTypes.appGroupKeys into that key's group. All other apps, except this app's
 * own package, go into a final group sorted by collated label, with locked apps moved to the
 * front. The getters read names, packages and icons by group and position, so initAppInfo must run
 * first. isInitialized reports whether it finished, and reset only clears that flag, leaving the
 * last arrays readable.
 */
package com.cyrelio.applock.loader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.cyrelio.android23.AndroidTools;
import com.cyrelio.tools.util.LogUtils;
import com.cyrelio.tools.stack.StackService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Manages data for the lock by application group.
 */
public final class AppInfo {

    /**
     * Set true only at the end of initAppInfo and cleared only by reset.
     */
    private static boolean initialized;

    // Data, grouped list
    private static Drawable appIcons[][] = null;
    /**
     * Parallel tables indexed [group][position], with appIcons sharing the same layout; the last
     * group always holds the apps that matched no category.
     */
    private static String appPackages[][], appNames[][];
    /**
     * Length is the number of category groups plus one; entry g is the length of row g in each
     * table above.
     */
    private static int appGroupSizes[];

    /**
     * The tables start null, so every getter here throws until initAppInfo has run.
     */
    public static String getAppName(int group, int pos) {
        return appNames[group][pos];
    }

    public static String getAppPackage(int group, int pos) {
        return appPackages[group][pos];
    }

    public static Drawable getAppIcon(int group, int pos) {
        return appIcons[group][pos];
    }

    public static int getGroupCount() {
        return appGroupSizes.length;
    }

    /**
     * Lets callers that check isInitialized know they must rebuild; the existing arrays stay in
     * place and readable.
     */
    public static void reset() {
        initialized = false;
    }

    public static int getGroupSize(int index) {
        return appGroupSizes[index];
    }

    public static void initAppInfo(Context context) {
        LogUtils.log("APPInfo - initAppInfo start");
        // Stays true only when the overlay permission (Android 6 and up) and usage access (Android
        // 5 and up) are both held; on older versions the matching check is skipped.
        boolean fullApp = true;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(!(AndroidTools.canDrawOverlays(context))){
                fullApp = false;
            }
        }
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            if(!(StackService.hasUsagePermission(context))){
                fullApp = false;
            }
        }
        
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One ResolveInfo per launcher activity, so an app with several launcher activities
        // appears once for each.
        List<ResolveInfo> activityApps = pm.queryIntentActivities(mainIntent, 0);
        
        // Grouped categories
        // Within a group, apps are ordered by the index of their matching key
        String groupKeys[][] = FileTypes.appGroupKeys;
        // Three parallel lists per category hold the label, the index of the matching key, and the
        // ResolveInfo, always inserted at the same index.
        ArrayList<String> groups[] = new ArrayList[groupKeys.length];
        ArrayList<Integer> sortKeys[] = new ArrayList[groupKeys.length];
        ArrayList<ResolveInfo> groupInfos[] = new ArrayList[groupKeys.length];
        for (int i = 0; i < groupKeys.length; i++) {
            groups[i] = new ArrayList<String>();
            sortKeys[i] = new ArrayList<Integer>();
            groupInfos[i] = new ArrayList<ResolveInfo>();
        }
        int index;
        // Store the apps that don't match rule or exclude
        String packageSelf = context.getPackageName();
        List<String> otherApps = new ArrayList<String>();
        ArrayList<ResolveInfo> otherInfos = new ArrayList<ResolveInfo>();
        // Check application label against category rules
        for(int i = 0; i < activityApps.size(); i++) {
            // The label is compared exactly and case-sensitively with each key below.
            String appName = activityApps.get(i).loadLabel(context.getPackageManager()).toString();
            boolean appMatchCategory = false;
            int appNameLength = appName.length();
            // An app joins at most one group: the first group and key that match, after which both
            // loops break.
            for (int g = 0; g < groupKeys.length; g++) {
                for (int key = 0; key < groupKeys[g].length; key++) {
                    if (appNameLength == groupKeys[g][key].length() &&
                            appName.equals(groupKeys[g][key])) {
                        // Insert in sorted list
                        if (groups[g].size() != 0 && key <= (sortKeys[g].get(groups[g].size() - 1))) {
                            // Keeps each group ordered by key index. index ends just after the
                            // last entry with a smaller key, so an equal key goes before the
                            // existing ones; for example, keys [0,2,2] and a new key 2 give index
                            // 1 and [0,2,2,2].
                            index = 0;
                            for (int scan = 0; scan < groups[g].size(); scan++) {
                                if (key > sortKeys[g].get(scan)) {
                                    index = scan + 1;
                                }
                            }
                        } else {
                            // An empty group, or a key larger than the current last one, is simply
                            // appended.
                            index = groups[g].size();
                        }
                        groups[g].add(index, appName);
                        sortKeys[g].add(index, key);
                        groupInfos[g].add(index, activityApps.get(i));
                        appMatchCategory = true;
                        break;
                    }
                }
                if (appMatchCategory) break;
            }
            // Category matches are kept even for this app's own package; only unmatched apps are
            // checked against it.
            if(!appMatchCategory) {
                if(packageSelf.length() != activityApps.get(i).activityInfo.packageName.length() ||
                        !packageSelf.equals(activityApps.get(i).activityInfo.packageName)) {
                    // Store the apps that don't match rule or exclude
                    otherApps.add(appName);
                    otherInfos.add(activityApps.get(i));
                    // Without both permissions, every unmatched app is stored as unlocked, so none
                    // of them counts as locked in the reordering below.
                    if(!fullApp){
                        String packageName = activityApps.get(i).activityInfo.packageName;
                        AppSettings.setAppLocked(context, packageName, false);
                    }
                }
            }
        }
        // Sort the remaining applications alphabetically
        String[] otherAppsSorted = new String[otherApps.size()];
        String[] otherAppsUnsorted = new String[otherApps.size()];
        for(int i = 0; i < otherAppsSorted.length; i++){
            // Appending the index makes every string distinct, even for duplicate labels, and it
            // also takes part in the collation. Both arrays hold the same String objects.
            otherAppsSorted[i] = otherApps.get(i) + i;
            otherAppsUnsorted[i] = otherAppsSorted[i];
        }
        // Compares with Chinese-locale collation rules rather than raw character order.
        final Collator collator = Collator.getInstance(Locale.CHINESE);
        Arrays.sort(otherAppsSorted, collator);
        int[] otherOrder = new int[otherInfos.size()];
        for(int i = 0; i < otherAppsSorted.length; i++){
            for(int j = 0; j< otherAppsUnsorted.length; j++){
                // Reference equality is enough because sorting only rearranges the same objects.
                // Example: labels Maps and Mail become Maps0 and Mail1; sorted they read Mail1,
                // Maps0, so otherOrder is [1, 0].
                if(otherAppsUnsorted[j] == otherAppsSorted[i]){
                    otherOrder[i] = j;
                    break;
                }
            }
        }
        
        // Locked apps come first
        int[] order = new int[otherOrder.length];
        ArrayList<Integer> lockOrder = new ArrayList<Integer>();
        // Walks in sorted order, moving locked apps into lockOrder and marking their slot -1, so
        // locked and unlocked apps each keep their alphabetical order.
        for(int i = 0; i < otherAppsUnsorted.length; i++){
            String appPackage = otherInfos.get(otherOrder[i]).activityInfo.packageName;
            if(AppSettings.isAppLocked(context, appPackage)){
                lockOrder.add(otherOrder[i]);
                otherOrder[i] = -1;
            }
        }
        
        // order lists the locked apps first, then the rest. Example: otherOrder [1,0,2] with app 0
        // locked gives lockOrder [0], otherOrder [1,-1,2] and order [0,1,2].
        for(int j = 0; j< lockOrder.size(); j++){
            order[j] = lockOrder.get(j);
        }
        int pos = lockOrder.size();
        for(int j = 0; j< otherOrder.length; j++){
            if(otherOrder[j] >= 0){
                order[pos] = otherOrder[j];
                pos += 1;
            }
        }
        
        // One slot per category group plus one for the unmatched apps; with the single empty key
        // group in FileTypes this is two, and the first is empty.
        int groupIndex = groups.length + 1;
        appGroupSizes = new int[groupIndex];
        appNames = new String[groupIndex][];
        appPackages = new String[groupIndex][];
        appIcons = new Drawable[groupIndex][];
        // Copies each category group in its key order, loading every icon now so the getters never
        // touch the package manager.
        for (int g = 0; g < groups.length; g++) {
            appGroupSizes[g] = groups[g].size();
            appNames[g] = new String[appGroupSizes[g]];
            appPackages[g] = new String[appGroupSizes[g]];
            appIcons[g] = new Drawable[appGroupSizes[g]];
            for (int i = 0; i < groups[g].size(); i++) {
                appNames[g][i] = groups[g].get(i);
                appPackages[g][i] = groupInfos[g].get(i).activityInfo.packageName;
                appIcons[g][i] = groupInfos[g].get(i).loadIcon(context.getPackageManager());
            }
        }
        // Last group holds the remaining apps
        groupIndex = appGroupSizes.length - 1;
        appGroupSizes[groupIndex] = otherApps.size();
        appNames[groupIndex] = new String[appGroupSizes[groupIndex]];
        appPackages[groupIndex] = new String[appGroupSizes[groupIndex]];
        appIcons[groupIndex] = new Drawable[appGroupSizes[groupIndex]];
        // Position g takes the app at order[g], so the locked-first alphabetical order defines the
        // last group's positions.
        for (int g = 0; g < otherApps.size(); g++) {
            int num = order[g];
            appNames[groupIndex][g] = otherApps.get(num);
            appPackages[groupIndex][g] = otherInfos.get(num).activityInfo.packageName;
            appIcons[groupIndex][g] = otherInfos.get(num).loadIcon(context.getPackageManager());
        }
        // Set only after every table is filled.
        initialized = true;
        LogUtils.log("APPInfo - initAppInfo end");
    }

    public static boolean isInitialized() {
        return initialized;
    }


    /**
     * Looks up any installed package, not only the launcher apps held above, by scanning the full
     * installed list; returns null when no package name matches.
     */
    public static Drawable loadAppIcon(Context context, String targetPackage) {
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            String packageName = packages.get(i).packageName;
            // Compares lengths first, then requires exact equality of the names.
            if(targetPackage.length() == packageName.length() && targetPackage.equals(packageName)){
                Drawable icon = packages.get(i).applicationInfo.loadIcon(context.getPackageManager());
                return icon;
            }
        }
        return null;
    }
}
