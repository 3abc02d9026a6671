/*
 * Downloads a URL to a local file over HTTP GET, and resumes from bytes already on disk by sending
 * a Range header. Settings and progress live on the shared owner object. The thread reads the URL,
 * target path, encoding, credentials, timeout and delay from it, and writes state, downloadedSize
 * and totalSize to it. owner.state moves to IN_PROGRESS before streaming, then to COMPLETED at the
 * end, or to ERROR when anything throws, and owner.notifyHandler is called at each change.
 * Listener callbacks run on short-lived helper threads, so listener code runs off this thread.
 * Another thread can end the read loop early by changing owner.state.
 */
package com.liulishuo.brick.vendor;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.liulishuo.brick.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class DownloadThread extends Thread {

    /**
     * Shared download record. This thread reads its settings and writes state, downloadedSize and
     * totalSize, and the helper callback threads reach the owner through this field.
     */
    final BreakPointApiImp owner;

    DownloadThread(BreakPointApiImp owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // Init HttpURLConnection
        HttpURLConnection connection = null;
        // Opened only to measure an existing target file, and kept here so the finally block
        // closes it.
        FileInputStream existingFileStream = null;
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;

        try {

            // encode
            String requestUrl = owner.url;
            try{
                if (owner.encoderType == BreakPointApi.EncoderType.UTF8) {
                    // 对整体地址URL进行编码
                    String encodedUrl;
                    encodedUrl = URLEncoder.encode(owner.url, "UTF-8");
                    encodedUrl = encodedUrl.replaceAll("%2F", "/")
                            .replaceAll("%3A", ":").replaceAll("\\+", "%20");
                    requestUrl = encodedUrl;
                }else if (owner.encoderType == BreakPointApi.EncoderType.GBK) {
                    // 对整体地址URL进行编码
                    String encodedUrl;
                    encodedUrl = URLEncoder.encode(owner.url, "GBK");
                    encodedUrl = encodedUrl.replaceAll("%2F", "/")
                            .replaceAll("%3A", ":").replaceAll("\\+", "%20");
                    requestUrl = encodedUrl;
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset is unsupported, the raw owner.url is used, because requestUrl was
                // set to it before encoding.
                e.printStackTrace();
            }

            // Open connection
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();

            // Set access privileges
            if (!TextUtils.isEmpty(owner.username)) {
                if (!TextUtils.isEmpty(owner.username)) {
                    // Basic authentication: "username:password" is Base64-encoded from its bytes
                    // in the platform default charset.
                    connection.setRequestProperty("Authorization",
                            "Basic " + Base64.encodeToString((owner.username + ":" + owner.password).getBytes(), Base64.DEFAULT));
                }
            }

            // Set connection timeout
            connection.setConnectTimeout(owner.connectTimeout);

            // Get file from url

            connection.setRequestMethod("GET");

            connection.setRequestProperty("User-Agent", "NetFox");

            // Connection close header
            connection.setRequestProperty("Connection", "close");

            // Order BreakPoint
            File targetFile = new File(owner.fileUrl);
            // fileLength is the resume offset: the bytes already on disk that the server should
            // skip and that the file stream should append after.
            long fileLength = 0;
            boolean isAppend = false;  // 判断文件是否是续传的

            if (targetFile.exists()) {
                existingFileStream = new FileInputStream(targetFile);
                // The count from available() on the existing file is taken as the bytes already
                // downloaded, and it seeds downloadedSize so progress includes them. For example,
                // 5000 bytes gives the header "bytes=5000-".
                fileLength = existingFileStream.available();
                isAppend = true;
                owner.downloadedSize = fileLength;

                // Set Header that look for break point
                connection.setRequestProperty("RANGE",
                        "bytes=" + fileLength + "-");
            } else {
                // For a new download, the parent directories and an empty target file are created,
                // leaving fileLength at 0 and isAppend false.
                File createDirectoriesFile = new File(FileUtils.getParentPath(owner.fileUrl));

                // Make directory
                if (!createDirectoriesFile.exists()) {
                    boolean mkdirs = createDirectoriesFile.mkdirs();
                }
                // Create file
                targetFile.createNewFile();
            }

            // 检验连接的状态
            // 416: the requested range starts at the end of the file, so it is already complete
            if (connection.getResponseCode() == 416) {
                // Ends without opening any data stream. The finish callback runs on a
                // CompleteNotifyThread, and the finally block still closes the measuring stream
                // and disconnects.
                owner.state = BreakPointApi.STATE.COMPLETED;

                // Notify Handler
                owner.notifyHandler(null);

                // Callback to notify download is finished
                if (owner.startListener != null) {
                    CompleteNotifyThread alreadyCompleteThread = new CompleteNotifyThread(this);
                    alreadyCompleteThread.start();
                }
                return;
            }

            // If Status code not OK(200) or not download breakPoint(206),
            // throw a error, and stop the download.
            // 如果文件不存在，则response是200; 断点续传是206
            // 如果断点续传的话，没拿到206的状态码，说明断点续传的文件已经失败
            if (connection.getResponseCode() != 200 && connection.getResponseCode() != 206) {
                // A 400 on a resumed request deletes the partial file, so a later attempt starts
                // from byte 0. The thrown exception carries the status code, and the catch below
                // handles it as an error.
                if (isAppend && connection.getResponseCode() == 400) { // 400是断点续传失败的代码
                    FileUtils.delete(owner.fileUrl);
                }
                throw new BreakPointApiImp.FileDownloadException("下载失败，HTTP 错误 " + connection.getResponseCode(), connection.getResponseCode());
            }

            // A 200 on a resumed request carries the whole file, so it is written from the start.
            if (isAppend && connection.getResponseCode() == 200) {
                // Zeroing fileLength also makes the output stream below truncate the file instead
                // of appending to it.
                fileLength = 0;
                owner.downloadedSize = 0;
            }

            // Of file size
            if ((owner.totalSize) == 0) {
                // totalSize is set once, while it is still 0. A 206 Content-Length counts only the
                // remaining bytes, so fileLength is added: 5000 bytes on disk plus a
                // Content-Length of 3000 gives 8000. Without the header it stays 0, and a
                // non-numeric value throws into the error path.
                String s = connection.getHeaderField("Content-Length");

                if (s != null && !s.equals("")) {
                    owner.totalSize = Long.valueOf(s) + fileLength;
                }
            }

            // Start download.
            owner.state = BreakPointApi.STATE.IN_PROGRESS;
            // Notify Handler
            owner.notifyHandler(null);

            // The start callback runs on its own thread, after state is IN_PROGRESS and the
            // handler has been notified.
            if (owner.startListener != null) {
                StartCallbackThread notifyStartThread = new StartCallbackThread(this);
                notifyStartThread.start();
            }

            //Read file writes to disk
            inStream = new BufferedInputStream(connection.getInputStream(), 1024);

            // Appends only when fileLength > 0, so a new file, or a file reset by a 200 response,
            // is overwritten from the start.
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile, fileLength > 0), 1024);

            byte[] buffer = new byte[1024];
            int readCount = -1;

            // Starts at 0, so a progress value of 0 is never reported.
            int lastReportedProgress = 0;

            // Reads up to 1024 bytes per pass until end of stream. Each pass returns early once
            // owner.state is no longer IN_PROGRESS, and the finally block still flushes what was
            // written.
            while (((readCount = inStream.read(buffer, 0, buffer.length)) != -1)) {

                outStream.write(buffer, 0, readCount);
                owner.downloadedSize += readCount;

                /**
                 * Notify
                 */
                if (owner.progressListener != null || owner.handler != null) {

                    // Reports only when progress has changed and is a multiple of 10. For example,
                    // a change from 9 to 10 is reported, 11 through 19 are skipped, and 20 is
                    // reported next.
                    int progress = owner.getProgress();
                    if (progress != lastReportedProgress) {

                        if (progress % 10 == 0) {
                            lastReportedProgress = progress;

                            if (owner.handler != null) {
                                // The handler message carries downloadId and downloadProgress in a
                                // Bundle.
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("downloadId", owner.downloadId);
                                bundle.putInt("downloadProgress", progress);
                                message.setData(bundle);
                                owner.handler.sendMessage(message);
                            }
                            if (owner.progressListener != null) {
                                owner.progressListener.onProgress(owner.downloadId, progress);
                            }
                        }
                    }
                }

                /**
                 * Update at the end of the download state
                 */
                if (owner.state != BreakPointApi.STATE.IN_PROGRESS)
                    return;
                // Optional delay between chunks
                if (owner.chunkSize > 0) {
                    // Optional throttle: each chunk of up to 1024 bytes is followed by a pause of
                    // chunkSize milliseconds. An interrupt during the pause ends the download
                    // through the error path.
                    Thread.sleep(owner.chunkSize);
                }
            }


            // Reached only after end of stream. Completion is recorded only if the state was not
            // changed in the meantime.
            if (BreakPointApi.STATE.IN_PROGRESS == owner.state) {
                // the file is whole on disk before anyone is told it is complete
                outStream.flush();
                owner.state = BreakPointApi.STATE.COMPLETED;

                // Notify Handler
                owner.notifyHandler(null);

                // Callback to notify download is finished
                if (owner.completeListener != null) {
                    // The complete callback runs on its own thread, after state is COMPLETED.
                    CompleteCallbackThread completeNotifyThread = new CompleteCallbackThread(this);
                    completeNotifyThread.start();
                }
            }
        } catch (final Exception e) {
            // Error reporting is wrapped, so a failure while reporting still notifies the handler,
            // with an empty-message exception.
            try {
                // Exceptions from setup, the HTTP checks, reading, writing or the sleep land here
                // and set state to ERROR. A trimmed "unexpected end of stream" IOException is
                // reported as a FileDownloadException meaning the network was disconnected. A
                // ConnectException is reported as a failure to connect to the server.
                owner.state = BreakPointApi.STATE.ERROR;
                // Customize the exception
                if (e instanceof IOException && e.getMessage() != null
                        && (e.getMessage().trim()).equals("unexpected end of stream")) {
                    owner.notifyHandler(new BreakPointApiImp.FileDownloadException(
                            "网络已经断开"));
                }
                if (e instanceof ConnectException) {
                    owner.notifyHandler(new Exception("连接服务器失败"));
                }
                else {
                    // Notify Handler
                    owner.notifyHandler(e);
                }
                // Callback to notify the errors have occurred
                if (owner.errorListener != null) {
                    // The error callback thread gets the original exception, not the translated
                    // one.
                    ErrorCallbackThread errorNotifyThread = new ErrorCallbackThread(
                            this, e);
                    errorNotifyThread.start();
                }
            } catch (Exception e1) {
                // Notify Handler
                owner.notifyHandler(new Exception(""));
            }
        } finally {
            // Cleanup runs on returns and on exceptions. The output is flushed so that written
            // bytes stay on disk for the next resume, and exceptions during cleanup are ignored.
            try {
                if (existingFileStream != null)
                    existingFileStream.close();
                if (inStream != null)
                    inStream.close();
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                if (connection != null)
                    connection.disconnect();
            } catch (Exception e2) {
            }
        }
    }
}
