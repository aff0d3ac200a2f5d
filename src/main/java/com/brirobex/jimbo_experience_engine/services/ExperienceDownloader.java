/*
 * Downloads and installs the Android files of a published experience in a background
 * IntentService. The constructor collects the URL, target path, action and size of each file that
 * lists the "android" platform and has a "base" variant. It packs them, with a result receiver,
 * into an intent that start() sends to DownloadService. The service downloads every URL into
 * temporary cache files while reporting byte progress, then unzips or copies each into the
 * experience directory and reports completion, with an error message on failure. cancel()
 * broadcasts a stop for an experience id, which the service records so its download loop ends.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.OperationCanceledException;
import android.os.ResultReceiver;

import com.brirobex.jimbo_experience_engine.utils.FileSystemHelper;
import com.brirobex.jimbo_experience_engine.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFile;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFileVariant;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;

public class ExperienceDownloader {

    private final Context context;
    private final Intent downloadIntent;

    public ExperienceDownloader(Context context, PublishedExperience experience, ExperienceServices.ProgressCallback updateHandler, ExperienceServices.ExperienceCallback completionHandler) {

        this.context = context;

        // Iterate over files to see what we need to download
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> actions = new ArrayList<>();

        // Sum of the variants' declared sizes; the service treats 0 as unknown and asks the server
        // for content lengths instead.
        long total = 0;

        for(ExperienceFile file : experience.getFiles()) {

            // Files not tagged "android" are skipped, as are files without a "base" variant below.
            if(!file.getPlatforms().contains("android")) continue;

            ExperienceFileVariant variant = file.getVariants().get("base");

            // The three lists are filled together, so index i names the same file in each; the
            // service pairs each download with its path and action by that index.
            if(variant != null) {
                urls.add(variant.getUrl());
                total += variant.getSize();
                paths.add(variant.getPath());
                actions.add(variant.getAction());
            }
        }

        // Construct the ResultReceiver for the callbacks
        DownloadService.DownloadReceiver downloadReceiver = new DownloadService.DownloadReceiver(new Handler(), experience, updateHandler, completionHandler);
        // Generate the download intent to be started when Start is called
        downloadIntent = new Intent(context, DownloadService.class);
        // Restricting the intent to this app's package keeps it from resolving to another app.
        downloadIntent.setPackage(context.getPackageName());
        downloadIntent.putExtra("experienceId", experience.getId());
        downloadIntent.putStringArrayListExtra("urls", urls);
        downloadIntent.putStringArrayListExtra("paths", paths);
        downloadIntent.putStringArrayListExtra("actions", actions);
        downloadIntent.putExtra("total", total);
        downloadIntent.putExtra("receiver", downloadReceiver);
    }

    /**
     * Each call queues one more job; the IntentService handles queued intents one at a time on its
     * worker thread.
     */
    public void start() {
        // Start the service
        context.startService(downloadIntent);
    }

    /**
     * The action matches the filter the service registers only while handling a download, so a
     * stop sent when no job is running has no receiver and is lost.
     */
    public void cancel(String experienceId) {
        // Generate and send an intent to stop the service
        Intent stopIntent = new Intent();
        stopIntent.setPackage(context.getPackageName());
        stopIntent.putExtra("experienceId", experienceId);
        stopIntent.setAction(DownloadService.StopReceiver.ACTION_STOP);

        context.sendBroadcast(stopIntent);
    }


    /**
     * Background service that downloads and installs experience files.
     */
    public static class DownloadService extends IntentService {

        private StopReceiver stopReceiver;
        /**
         * Synchronized because StopReceiver writes from the main thread while the worker thread
         * reads it in the download loop.
         */
        private final Map<String, Boolean> stopDownloading = Collections.synchronizedMap(new HashMap<>(0));
        /**
         * Temporary files of the current job in URL order; process pairs them by index with paths
         * and actions, and finish deletes them.
         */
        private final List<File> downloadedFiles = new ArrayList<>(1);
        private static final String TAG = "DS";

        public static final String PROGRESS = "progress";
        public static final String TOTAL = "total";
        public static final String ACTION = "action";
        /**
         * Result codes for the ResultReceiver; their values are only compared with each other.
         */
        public static final int UPDATE_PROGRESS = 4080;
        public static final int UPDATE_COMPLETION = 4081;

        public DownloadService() {
            super("DownloadService");
        }

        private static class DownloadReceiver extends ResultReceiver {

            Experience experience;
            ExperienceServices.ProgressCallback progressHandler;
            ExperienceServices.ExperienceCallback completionHandler;

            DownloadReceiver(Handler handler, Experience experience, ExperienceServices.ProgressCallback updateHandler, ExperienceServices.ExperienceCallback completionHandler) {
                super(handler);
                this.experience = experience;
                this.completionHandler = completionHandler;
                this.progressHandler = updateHandler;
            }

            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);

                // Any other result code is ignored.
                switch(resultCode) {
                    case UPDATE_PROGRESS:
                        long progress = resultData.getLong(PROGRESS);
                        long total = resultData.getLong(TOTAL);
                        String action = resultData.getString(ACTION);
                        if(progressHandler != null) {
                            progressHandler.updateProgress(this.experience.getId(), action, progress, total);
                        }
                        break;

                    case UPDATE_COMPLETION:
                        String errorMessage = resultData.getString("error");
                        if(progressHandler != null) {
                            // Completion first sends a final "finished" progress update with 0/0,
                            // then the completion callback; errorMessage is null on success
                            // because finish adds "error" only for an exception.
                            progressHandler.updateProgress(this.experience.getId(), ExperienceServices.InstallAction.finished.toString(), 0, 0);
                        }
                        if(completionHandler != null) {
                            completionHandler.callback(this.experience, errorMessage);
                        }
                        break;
                }
            }
        }

        /**
         * Set from each intent's extras, so it must be read before any progress or completion is
         * sent.
         */
        private ResultReceiver downloadReceiver;

        @Override
        protected void onHandleIntent(Intent intent) {

            List<String> urls = intent.getStringArrayListExtra("urls");
            List<String> paths = intent.getStringArrayListExtra("paths");
            List<String> actions = intent.getStringArrayListExtra("actions");
            String experienceId = intent.getStringExtra("experienceId");
            // -1 when the extra is absent; only 0 triggers the content-length pass in
            // downloadUrls.
            long total = intent.getLongExtra("total", -1);
            downloadReceiver = intent.getParcelableExtra("receiver");

            // Clears a stop left over from an earlier cancel of the same id, so a new install is
            // not cancelled at once; a stop recorded before this line is discarded.
            stopDownloading.remove(experienceId);
            registerStopReceiver();

            try {
                downloadUrls(experienceId, urls, total);
                // On a stop the download loop ends without an exception, so the cancel is detected
                // here, and process is skipped.
                if(this.stopDownloading.containsKey(experienceId)) {
                    // download process was canceled
                    finish(new OperationCanceledException("installation was cancelled"));
                    LogUtils.i(TAG, "Cancelled downloading experience " + experienceId);
                } else {
                    // successful download
                    process(paths, actions);
                    finish(null);
                    LogUtils.i(TAG, "Finished downloading experience " + experienceId);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Error downloading experience " + experienceId, e );
                finish(e);
            }
        }

        /**
         * Holds the overload that takes flags; RECEIVER_NOT_EXPORTED keeps other apps from
         * delivering the stop broadcast.
         */
        private void register34StopReceiver(StopReceiver stopReceiver, IntentFilter stopFilter) {
            registerReceiver(stopReceiver, stopFilter, Context.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Counts outstanding registration requests: the receiver is registered on 0→1 and
         * unregistered when finish brings the count back to 0. Since jobs run one at a time, it
         * normally goes 0→1→0 per job.
         */
        private int receiversRegistered = 0;
        private void registerStopReceiver() {
            if (receiversRegistered == 0) {
                // register stop receiver
                IntentFilter stopFilter = new IntentFilter(StopReceiver.ACTION_STOP);
                stopFilter.addCategory(Intent.CATEGORY_DEFAULT);
                LogUtils.d(TAG, "Registering new stop receiver");
                stopReceiver = new StopReceiver();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(stopReceiver, stopFilter);
                } else {
                    register34StopReceiver(stopReceiver, stopFilter);
                }
            }

            receiversRegistered++;
            LogUtils.d(TAG, "Stop receivers register count: " + receiversRegistered);
        }

        /**
         * Sends completion before deleting the temporary files; the error text is the localized
         * message plus ".", e.g. "installation was cancelled." for a cancel.
         */
        private void finish(Exception e) {
            Bundle completionResult = new Bundle();
            if(e != null){
                completionResult.putString("error", e.getLocalizedMessage() + ".");
            }
            downloadReceiver.send(UPDATE_COMPLETION, completionResult);
            for (File downloadedFile : downloadedFiles) {
                downloadedFile.delete();
            }

            // Clamped at 0, so an extra finish cannot drive the count negative.
            receiversRegistered = Math.max(receiversRegistered-1, 0);
            LogUtils.d(TAG, "Stop receivers register count: " + receiversRegistered);
            if(receiversRegistered == 0){
                try{
                    LogUtils.d(TAG, "Unregistering stop receiver");
                    unregisterReceiver(stopReceiver);
                } catch(Exception ex) {
                    LogUtils.e(TAG, "Error unregistering stop receiver", ex);
                }
            }
        }

        private void downloadUrls(String experienceId, List<String> urls, long total) throws IOException {
            downloadedFiles.clear();
            URLConnection urlConnection;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            File targetFile = null;
            long bytesDownloaded = 0;
            // Only when total is 0, each URL is opened once just to read its length and the stream
            // is closed unread; lengths of -1 are skipped, so total can stay partial or 0.
            if (total == 0) {
                // Determine total size from the content lengths reported by the server
                for (String url : urls) {
                    URL aURL = new URL(url);
                    urlConnection = aURL.openConnection();
                    urlConnection.connect();
                    if (urlConnection.getContentLength() > 0)
                        total += urlConnection.getContentLength();
                    inputStream = urlConnection.getInputStream();
                    inputStream.close();
                }
            }
            // download the files
            byte[] buffer = new byte[4096];
            int len;
            for (String url : urls) {
                URL aURL = new URL(url);
                urlConnection = aURL.openConnection();
                urlConnection.connect();
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                targetFile = File.createTempFile("experience", ".downloaded", this.getCacheDir());
                outputStream = new FileOutputStream(targetFile);
                try {
                    // The read happens before the stop check, so a stop takes effect within one
                    // chunk and that chunk is not written. Later URLs are still opened, but each
                    // stops after one read.
                    while ((len = inputStream.read(buffer)) != -1 && !this.stopDownloading.containsKey(experienceId)) {
                        bytesDownloaded += len;
                        Bundle progressData = new Bundle();
                        progressData.putLong(PROGRESS, bytesDownloaded);
                        progressData.putLong(TOTAL, total);
                        progressData.putString(ACTION, ExperienceServices.InstallAction.downloading.toString());
                        downloadReceiver.send(UPDATE_PROGRESS, progressData);
                        outputStream.write(buffer, 0, len);
                    }
                    // Recorded even when stopped early; finish deletes every recorded file.
                    this.downloadedFiles.add(targetFile);
                    LogUtils.i(TAG, "Finished downloading " + url + " to " + targetFile);
                } catch (IOException e) {
                    // A failed file is not yet in downloadedFiles, so it is deleted here before
                    // the exception reaches onHandleIntent, which calls finish.
                    targetFile.delete();
                    throw e;
                } finally {
                    // Flush and close errors are swallowed, so they do not replace the download's
                    // own outcome or exception.
                    try {
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    } catch (IOException e) {
                        // nothing to do
                    }
                }
            }
        }

        /**
         * Process the downloaded data:
         * - extract files whose action is "extract" into the target path
         * - copy the rest to the target path
         */
        private void process(List<String> paths, List<String> actions) throws IOException {
            // Progress here counts files: three files report 0/3, 1/3 and 2/3, and the closing
            // "finished" update comes from completion.
            for (int i = 0; i < this.downloadedFiles.size(); i++) {
                Bundle progressData = new Bundle();
                progressData.putLong(PROGRESS, i);
                progressData.putLong(TOTAL, this.downloadedFiles.size());
                progressData.putString(ACTION, ExperienceServices.InstallAction.unpacking.toString());
                downloadReceiver.send(UPDATE_PROGRESS, progressData);
                File sourceFile = this.downloadedFiles.get(i);
                File baseDirectory = FileSystemHelper.baseExperiencePath(this);
                String targetPath = paths.get(i);
                // Each path is checked before anything is written; a path leaving the base
                // directory aborts the whole install with an IOException, leaving files already
                // written in place.
                File targetFile = resolveInside(baseDirectory, targetPath);
                String action = actions.get(i);
                // Any action string other than "extract" is copied as is.
                if (action.equals("extract")) {
                    LogUtils.i(TAG, "Unpacking " + sourceFile);
                    FileSystemHelper.unzip(sourceFile, targetFile);
                } else {
                    LogUtils.i(TAG,"Copy " + sourceFile + " to " + targetFile);
                    FileSystemHelper.copy(sourceFile, targetFile);
                }
            }
        }

        /**
         * Returns the target as built, after checking that its canonical form equals the base or
         * lies beneath it. Canonicalizing resolves "..", so base /data/exp with path "../other"
         * becomes /data/other and is rejected.
         */
        private static File resolveInside(File baseDirectory, String path) throws IOException {
            File target = new File(baseDirectory, path);
            File canonicalBase = baseDirectory.getCanonicalFile();
            File canonicalTarget = target.getCanonicalFile();
            // The trailing separator stops a sibling such as /data/exp2 from passing a plain
            // prefix test against /data/exp.
            String basePrefix = canonicalBase.getPath().endsWith(File.separator)
                    ? canonicalBase.getPath()
                    : canonicalBase.getPath() + File.separator;
            if (!canonicalTarget.equals(canonicalBase) && !canonicalTarget.getPath().startsWith(basePrefix)) {
                throw new IOException("Target path outside of experience directory: " + path);
            }
            return target;
        }

        /**
         * Broadcast handler for stopping an experience installation.
         */
        private class StopReceiver extends BroadcastReceiver {
            /**
             * Action sent by cancel() and matched by the filter in registerStopReceiver.
             */
            public static final String ACTION_STOP = "stop";

            @Override
            public void onReceive(Context context, Intent intent) {
                String experienceId = intent.getStringExtra("experienceId");
                // Keyed by experience id. The entry is removed when a download of that id
                // starts again.
                stopDownloading.put(experienceId, true);
            }
        }
    }
}
