/*
 * Static tables of extensions, folder paths, MIME types and app category keys. FileScanner reads
 * documentExtensions, folderLabelSlots and mediaFolderPaths, and AppInfo reads appGroupKeys. The
 * arrays are final references, but their elements can be changed, and FileScanner.initFolders
 * fills folderLabelSlots at runtime.
 */
package com.cyrelio.applock.loader;

import com.cyrelio.applock.config.AppConstants;

/**
 * File type constants and folder lists for the file scanner.
 */
public final class FileTypes {

    /**
     * Order matters: FileScanner takes the first entry the extension ends with.
     */
    public static final String[] documentExtensions = { "m4a", "pdf", "xls", "xlsx",
        "doc", "docx", "ppt", "pptx"};

    public static final String[] imageExtensions = {"png", "jpg", "jpeg", "lok"};
    public static final String[] videoExtensions = {"mp4", "avi"};

    public static final String[] pictureTitles = {""};

    public static final String[] videoTitles = {""};

    /**
     * Not final, so the reference itself can be replaced.
     */
    public static String[] pictureDirs = {AppConstants.picDir+"/"};
    public static final String[] videoDirs = {AppConstants.videoDir+"/"};

    public static final String[] mimeTypes = {
        "video/*",
        "application/pdf",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        null, null};

    public static final String appGroupNames[] = {"",""};

    /**
     * One group with no keys, so AppInfo builds an empty category group and puts every app except
     * its own into the final group.
     */
    public static final String[][] appGroupKeys = {new String[0]};

    /**
     * Six slots, one for each entry of mediaFolderPaths at the same index.
     */
    public static final String folderLabelSlots[] = {"", "", "", "", "", ""};
    
    public static final String mediaFolderPaths[] = {
        AppConstants.externalStorageDir + "/Sounds/",
        AppConstants.externalStorageDir + "/Call/",
        "/storage/extSdCard/Sounds/",
        "/storage/extSdCard/Call/",
        AppConstants.externalStorageDir + "/tencent/QQfile_recv/",
        AppConstants.externalStorageDir + "/tencent/MicroMsg/Download/"
    };    
}
