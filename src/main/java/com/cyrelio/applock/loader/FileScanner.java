/*
 * Finds document files under external storage, builds the folder list used to browse them, and
 * supplies cached type icons. initFolders fills the six localized labels, resets the shared state
 * and walks the storage tree recursively through scanDirectory. It then makes folderLabels and
 * folderPaths the six fixed media entries followed by each other folder where documents were
 * found. isScanned is false while a scan runs and true afterwards, and fileCount counts the
 * accepted files. The getters return the static arrays themselves, so they reflect the last
 * initFolders call.
 */
package com.cyrelio.applock.loader;

import android.app.Activity;
import android.graphics.Bitmap;

import com.a.photo.zoom.BitmapLoader;
import com.cyrelio.applock.LockedFile;
import com.cyrelio.applock.R;
import com.cyrelio.applock.config.AppConstants;
import com.cyrelio.applock.help.HelpText;
import com.cyrelio.tools.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans storage for lockable documents and provides folder labels, folder paths and type icons.
 * Type icons are cached after the first load.
 */
public final class FileScanner {

    // Extra icons
    private static Bitmap audioIcon;
    /**
     * Each icon is loaded on the first request for its type and reused for later calls.
     */
    private static Bitmap pdfIcon, wordIcon, xlsIcon, pptIcon, archiveIcon;

    private static int fileCount;
    /**
     * Parallel arrays: label i names the folder at path i.
     */
    private static String[] folderLabels, folderPaths;
    /**
     * folderNames holds parent paths without a trailing slash; folderFiles holds, at the same
     * index, the list of file names found there.
     */
    private static ArrayList folderNames, folderFiles;
    private static boolean scanned = false;

    public static Bitmap getTypeIcon(Activity activity, String extension) {
        Bitmap icon = null;
        // Matches exact, case-sensitive extensions, and only m4a maps to the audio icon; any
        // unlisted extension returns null.
        if (extension.equals("m4a")) {
            if (audioIcon == null) {
                audioIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_mp3.png");
            }
            icon = audioIcon;
        } else if (extension.equals("pdf")) {
            if (pdfIcon == null) {
                pdfIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_pdf.png");
            }
            icon = pdfIcon;
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            if (xlsIcon == null) {
                xlsIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_xls.png");
            }
            icon = xlsIcon;
        } else if (extension.equals("doc") || extension.equals("docx")) {
            if (wordIcon == null) {
                wordIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_word.png");
            }
            icon = wordIcon;
        } else if (extension.equals("ppt") || extension.equals("pptx")) {
            if (pptIcon == null) {
                pptIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_ppt.png");
            }
            icon = pptIcon;
        }else if (extension.equals("rar") || extension.equals("zip")) {
            if (archiveIcon == null) {
                archiveIcon = BitmapLoader.loadBitmap(activity, "image/file_icon_archive.png");
            }
            icon = archiveIcon;
        }

        return icon;
    }
    
    public static void initFolders(Activity activity) {
        // Labels are written into the shared FileTypes array, so every holder of that array sees
        // them; slot order matches mediaFolderPaths.
        FileTypes.folderLabelSlots[0] = HelpText.loadText(activity, R.string.ID_37);
        FileTypes.folderLabelSlots[1] = HelpText.loadText(activity, R.string.ID_38);
        FileTypes.folderLabelSlots[2] = HelpText.loadText(activity, R.string.ID_39);
        FileTypes.folderLabelSlots[3] = HelpText.loadText(activity, R.string.ID_40);
        FileTypes.folderLabelSlots[4] = HelpText.loadText(activity, R.string.ID_120);
        FileTypes.folderLabelSlots[5] = HelpText.loadText(activity, R.string.ID_121);
        folderPaths = FileTypes.mediaFolderPaths;
        // Used as is when no documents are found.
        folderLabels = FileTypes.folderLabelSlots;
        folderNames = new ArrayList<String>();
        folderFiles = new ArrayList<ArrayList<String>>();
        scanned = false;
        fileCount = 0;
        // Fills folderNames, folderFiles and fileCount as side effects.
        scanDirectory(AppConstants.externalStorageDir);
        if(folderNames.size() > 0){
            int num = FileTypes.mediaFolderPaths.length;
            for(int i = 0; i < num; i++){
                for(int j = 0; j < folderNames.size(); j++){
                    // Drops a found folder that equals a fixed media path once a slash is added,
                    // so it is not listed twice; only the first match for each path is removed.
                    if(FileTypes.mediaFolderPaths[i].equals((String)folderNames.get(j)+"/")){
                        folderNames.remove(j);
                        break;
                    }
                }
            }
            // Six fixed slots plus each remaining found folder. Example: with storage root R and
            // documents in R/Docs and R/Sounds, R/Sounds is removed, the labels become the six
            // slots plus "R/Docs", and the paths become the six media paths plus "R/Docs/".
            num = FileTypes.folderLabelSlots.length + folderNames.size();
            String labels[] = new String[num];
            num = FileTypes.mediaFolderPaths.length + folderNames.size();
            String files[] = new String[num];
            
            for(int i = 0; i < FileTypes.folderLabelSlots.length; i++){
                labels[i] = FileTypes.folderLabelSlots[i];
                files[i] = FileTypes.mediaFolderPaths[i];
            }
            int size = FileTypes.folderLabelSlots.length;
            for(int i = 0; i < folderNames.size(); i++){
                labels[size+i] = (String) folderNames.get(i);
                // Extra folders use their full path as the label, and the path gains the trailing
                // slash the fixed paths already have.
                files[size+i] = (String) folderNames.get(i) +"/";
            }
            folderLabels = labels;
            folderPaths = files;
        }
        // Set even when nothing was found.
        scanned = true;
    }
    
    /**
     * Depth-first walk that handles all files of a folder before its subfolders.
     */
    private static void scanDirectory(String currentFolder){
        // listFiles gives null for a path that is not a readable directory, and then nothing is
        // added.
        File files[] = new File(currentFolder).listFiles();
        if(files != null){
            String extension;
            // Local to this call. After the first accepted file it equals folderNames.size(), so
            // later files of the same folder join the last list. This works because recursion
            // starts only after the file loop, so no other folder can have been added in between.
            int groupIndex = -1;
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    extension = FileUtils.getExtension(files[i].getName()).toLowerCase();
                    int length = extension.length();
                    // Only 3- or 4-character extensions are considered.
                    if(length <=4  && length >= 3){
                        // Locked files keep the original name in their header
                        if (extension.endsWith("lok")) {
                            // Takes the extension of the name stored in the file's header, so a
                            // locked document is found under its real type.
                            extension = FileUtils.getExtension(
                                    LockedFile.readHeader(files[i].getPath())[0]).toLowerCase();
                        }
                        
                        // Tests endsWith against the table in order; the first match decides and
                        // ends the search.
                        for (int j = 0; j < FileTypes.documentExtensions.length ; j++) {
                            if (extension.endsWith(FileTypes.documentExtensions[j])) {
                                String fileName = files[i].getName();
                                // Skip files of 10 bytes or less
                                if (FileUtils.fileLength(files[i].getPath()) > 10) {
                                    if (folderNames.size() == groupIndex) {
                                        ArrayList<String> list = (ArrayList<String>)
                                                folderFiles.get(folderFiles.size() - 1);
                                        list.add(fileName);
                                    } else {
                                        ArrayList<String> list = new ArrayList<String>();
                                        String folderName = FileUtils.getParentPath(files[i].getPath());
                                        folderNames.add(folderName);
                                        folderFiles.add(list);
                                        list.add(fileName);
                                        groupIndex = folderNames.size();
                                    }
                                    fileCount++;
                                }
                                break;
                            }
                        }
                    }
                    
                }
            }
            
            for (int i = 0; i < files.length; i++) {
                if(files[i].isDirectory()){
                    String folderName = files[i].getName();
                    String childFolder = currentFolder+"/"+folderName;
                    // Skips the folder named Android and every folder whose name starts with a
                    // dot.
                    if(!folderName.equals("Android") && folderName.charAt(0) != '.'){
                        scanDirectory(childFolder);
                    }
                }
            }
        }
        
    }
    
    public static boolean isScanned() {
        return scanned;
    }
    
    public static int getFileCount() {
        return fileCount;
    }
    public static String[] getFolderLabels() {
        return folderLabels;
    }

    public static String [] getFolderPaths() {
        return folderPaths;
    }
}
