/*
 * Manages the app-private folder tree that holds experiences, under the app's files directory. It
 * also copies files, extracts zip archives and deletes folders recursively within that tree.
 * baseExperiencePath creates the experiences folder when it is resolved, and experiencePath does
 * the same for its own folder below it, so callers need not check that they exist first.
 */
package com.brirobex.jimbo_experience_engine.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileSystemHelper {

    private static final String TAG = "FH";

    public static File getDocumentsDirectory(Context context) {
        return context.getFilesDir();
    }

    /**
     * mkdirs runs on every call; its result is ignored because it also returns false when the
     * folder already exists.
     */
    public static File baseExperiencePath(Context context) {
        File docs = FileSystemHelper.getDocumentsDirectory(context);
        File path = new File(docs, "experiences");
        path.mkdirs();
        return path;
    }

    public static File experiencePath(Context context, String experienceId) {
        // Strip a "D-" or "E-" prefix from the experience id.
        if (experienceId.startsWith("D-") || experienceId.startsWith("E-")) {
            experienceId = experienceId.substring(2);
        }
        File baseDir = baseExperiencePath(context);
        // Prefixed and bare ids map to the same folder; for example, "D-42" and "42" both resolve
        // to experiences/42.
        File experiencePath = new File(baseDir, experienceId);
        experiencePath.mkdirs();
        return experiencePath;
    }

    /**
     * Unlike experiencePath, this creates nothing, and relativePath is resolved against the
     * experiences folder itself, not against one experience's folder.
     */
    public static File mediaPath(Context context, String relativePath) {
        File baseDir = baseExperiencePath(context);
        return new File(baseDir, relativePath);
    }

    public static void copy(File src, File dst) throws IOException {
        // The destination's parent folders are created first so that FileOutputStream can open the
        // file; dst is expected to have a parent path.
        new File(dst.getParent()).mkdirs();
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    // Only the len bytes actually read are written, because the last read may fill
                    // the buffer only partly.
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Extracts every entry under directory. An entry whose canonical path does not lie inside the
     * target's canonical path, such as "../x", aborts the whole extraction with a
     * SecurityException.
     */
    public static void unzip(File file, File directory) throws IOException {
        LogUtils.i(TAG, "Unzipping '" + file + "' to '" + directory + "'.");
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            byte[] buffer = new byte[4096];
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                File outputFile = new File(directory, ze.getName());
                String canonicalPath = outputFile.getCanonicalPath();
                LogUtils.d(TAG, "Unzipping " + ze.getName() + " to " + canonicalPath);
                // The separator is appended so that a sibling whose name merely starts with the
                // target's name fails the test. For example, with target /a/exp, an entry
                // resolving to /a/exp2/f is rejected.
                if (!canonicalPath.startsWith(directory.getCanonicalPath() + File.separator)) {
                    throw new SecurityException("Zip entry outside designated directory (" + directory.getCanonicalPath() + "): " + ze.getName());
                }

                File parentdir;
                // A directory entry must exist itself, while a file entry needs only its parent,
                // because archives need not list a file's parent folders before the file.
                if (ze.isDirectory()) {
                    parentdir = outputFile;
                } else {
                    parentdir = outputFile.getParentFile();
                }
                // isDirectory is checked before mkdirs because mkdirs returns false for a folder
                // that already exists.
                if (parentdir == null || (!parentdir.isDirectory() && !parentdir.mkdirs())) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            (parentdir == null ? "null" : parentdir.getAbsolutePath()));
                }
                // Only create the file when there was actually a file directly specified, not
                // just a path in a zip.
                if (ze.isDirectory()) continue;
                try (FileOutputStream fout = new FileOutputStream(outputFile)) {
                    int count;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // whole archive, so this loop copies exactly one entry.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles can return null on an I/O error; in that case only the delete below is
        // attempted.
        if (file.isDirectory() && file.listFiles() != null) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        }
        // Children are removed first because File.delete fails on a non-empty folder; the boolean
        // result is ignored, so failures go unreported.
        file.delete();
    }
}
