/*
 * Downloads a file by HTTP GET into a directory on the shared download pool and reports start,
 * percentage progress, the finished file or an error to a DownloadProgressListener. download
 * returns at once, and every listener call happens on the pool thread. A private routine writes an
 * already fetched Retrofit body to a fixed file with the same callbacks.
 */
package com.quanebex.track.download;

import android.text.TextUtils;

import com.quanebex.track.constans.Cache;
import com.zalvoza.utils.common.ThreadManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownLoadHelper {

    public static void download(final String path, final String filePath, final DownloadProgressListener listener) {
        // An empty target directory ends the call silently: no task is queued and the listener
        // hears nothing.
        if (TextUtils.isEmpty(filePath)) return;
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(4 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "utf-8");
                    conn.connect();
                    // The file name is the text after the last File.separatorChar in the URL's
                    // path and query, so /dl/app.apk gives app.apk, while /dl/app.apk?v=2 gives
                    // app.apk?v=2.
                    String urlFile = conn.getURL().getFile();
                    //获取文件名
                    String apkFileName = urlFile.substring(urlFile.lastIndexOf(File.separatorChar) + 1);
                    File file = new File(filePath, apkFileName);
                    // The output file is created only for a 200 response; any other status is
                    // reported through onError.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        //通过输入流获取文件数据
                        InputStream is = conn.getInputStream();
                        //获取文件大小
                        int fileLength = conn.getContentLength();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        byte[] buffer = new byte[1024];
                        int len;
                        long total = 0;
                        //循环读取数据
                        while ((len = bis.read(buffer)) != -1) {
                            // long total keeps total * 100 from overflowing on large files.
                            total += len;
                            fileOutputStream.write(buffer, 0, len);
                            // Percentage of the declared content length, reported after each chunk
                            // of up to 1024 bytes; 512 of 2048 bytes gives 25.
                            listener.onProgress((int) (total * 100 / fileLength));
                        }
                        fileOutputStream.close();
                        is.close();
                        bis.close();
                        listener.onCompleted(file);
                    } else {
                        listener.onError(conn.getResponseCode() + " " + conn.getResponseMessage());
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL, a timeout or a write error, is passed on as
                    // its message, which may be null.
                    listener.onError(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    private void writeToFile(Response<ResponseBody> response, DownloadProgressListener listener) {
        listener.onStart();
        // Always writes to test.apk in Cache.CACHE_APK_DIR, replacing any file of that name.
        File file = new File(Cache.CACHE_APK_DIR, "test.apk");
        InputStream is = null;
        byte[] buf = new byte[1024];
        OutputStream os = null;
        int len = 0;
        is = response.body().byteStream();
        long total = response.body().contentLength();
        try {
            os = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                sum += len;
                int progress = (int) (sum * 100 / total);
                listener.onProgress(progress);
                // Fires on the chunk whose integer percentage first reaches 100. With a length of
                // 1000, 995 bytes give 99 and 1000 bytes give 100.
                if (progress == 100) {
                    //下载完成了
                    listener.onCompleted(file);
                }
            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input be closed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
