/*
 * Receives a download's start, percentage progress, finished file or error message.
 */
package com.quanebex.track.download;

import java.io.File;

public interface DownloadProgressListener {
    void onStart();

    void onProgress(int progress);

    void onCompleted(File file);

    void onError(String errorMessage);
}
