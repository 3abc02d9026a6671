/*
 * Implements the resumable download task. It holds the id, remote URL, local path, sizes, state,
 * credentials, timeout and listeners. start2 and resume launch a DownloadThread, stopDownload
 * moves a running task to STOPED, and fetchTotalSize asks the server for Content-Length once and
 * caches the result. stopDownload and a failed fetchTotalSize report the new state to the optional
 * Handler through notifyHandler, while listener callbacks run on separate threads. The fields are
 * package-private, and same-package callback threads read them directly through their owner
 * reference.
 */
package com.liulishuo.brick.vendor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BreakPointApiImp implements BreakPointApi {

	private static final String TAG = "BreakPointApiImp";
	/**
	 * Standard HTTP status codes: 416 Range Not Satisfiable, 200 OK and 206 Partial Content.
	 */
	private static final int HTTP_RANGE_NOT_SATISFIABLE = 416;
	private static final int HTTP_OK = 200;
	private static final int HTTP_PARTIAL_CONTENT = 206;

	private final int BUFFER_SIZE = 1024;

	// 当前下载任务Id
	int downloadId;
	// 获取下载任务的下载地址
	String url;
	// 取已下载的文件大小（单位：字节(B)）
	long downloadedSize;
	// 取远程下载文件总大小(单位：字节(B)) 用于计算下载进度
	long totalSize;
	// 下载任务本地存储地址
	String fileUrl;
	// 获取当前下载任务的状态
	STATE state = STATE.NO_START;

	OnStartListener startListener;
	long chunkSize;
	OnErrorListener errorListener;
	OnProgressListener progressListener;
	OnCompleteListener completeListener;
	OnStopListener stopListener;
	Handler handler;
	/**
	 * Milliseconds, passed to HttpURLConnection.setConnectTimeout, so 15000 is 15 seconds.
	 */
	int connectTimeout = 15000;
	/**
	 * With an empty username, fetchTotalSize sends no Authorization header until setCredentials
	 * supplies a non-empty one.
	 */
	String username = "";
	String password = "";

	EncoderType encoderType = EncoderType.GBK;

	/**
	 * Full constructor. The shorter ones leave every listener null, and the three-argument one
	 * also leaves handler null, so notifyHandler sends nothing.
	 */
	public BreakPointApiImp(int downloadId, String url, String fileUrl,
			Handler handler, OnCompleteListener completeListener,
			OnStopListener stopListener, OnStartListener startListener,
			OnErrorListener errorListener, OnProgressListener progressListener) {
		this.downloadId = downloadId;
		this.url = url;
		this.fileUrl = fileUrl;
		this.handler = handler;
		this.completeListener = completeListener;
		this.stopListener = stopListener;
		this.startListener = startListener;
		this.errorListener = errorListener;
		this.progressListener = progressListener;
	}

	public BreakPointApiImp(int downloadId, String url, String fileUrl,
			Handler handler) {
		this.downloadId = downloadId;
		this.url = url;
		this.fileUrl = fileUrl;
		this.handler = handler;
	}

	public BreakPointApiImp(int downloadId, String url, String fileUrl) {
		this.downloadId = downloadId;
		this.url = url;
		this.fileUrl = fileUrl;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * 开始启动下载线程
	 */
	public void start2() {
		// A running or finished task is not relaunched. NO_START, STOPED and ERROR each start a
		// new DownloadThread.
		if (state != STATE.IN_PROGRESS && state != STATE.COMPLETED) {
			new DownloadThread(this).start();
		}
	}

	public void resume() {
		// Unlike start2, this also relaunches a COMPLETED task; only IN_PROGRESS is refused.
		if (this.state != STATE.IN_PROGRESS) {
			new DownloadThread(this).start();
		}

	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public String getUrl() {
		return url;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public String getFileName() {
		// Returns the text after the last slash, so dir/b.mp3 gives b.mp3. With no slash,
		// lastIndexOf returns -1 and the whole path is returned.
		return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
	}

	public int getProgress() {
		// The first call can hit the network through fetchTotalSize. Example: 250 of 1000 bytes
		// gives 0.25, which becomes 250. If the total stays 0, the division gives Infinity when
		// bytes were counted, which is clamped to 1000, or NaN when none were, which casts to 0.
		double p = (double) this.downloadedSize / (double) fetchTotalSize();
		if (p > 1.0d) {
			p = 1.0d;
		}
		return (int) (p * PROGRESS_SCALE);
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public STATE getState() {
		return state;
	}

	public void stopDownload() {
		// Only a running task can be stopped. In any other state nothing changes and no message is
		// sent.
		if (state == STATE.IN_PROGRESS) {
			// State is set before notifyHandler runs, so the message carries code 3 for STOPED.
			state = STATE.STOPED;
			notifyHandler(null);
			if (stopListener != null)
				new RecordRemoveThread(this).start();
		}
	}

	public long fetchTotalSize() {
		// Zero means unknown, so the request repeats on each call until a Content-Length is
		// stored. A failed response, or one without that header, leaves the value at 0 and returns
		// 0.
		if (totalSize == 0) {
			HttpURLConnection conn = null;
			Exception originalException = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(username)) {
					// Basic authentication: the header value is Base64 of "username:password".
					String base64Cred = Base64.encodeToString((username + ":" + password).getBytes(),Base64.DEFAULT);
					conn.setRequestProperty("Authorization", "Basic "+ base64Cred);
				}
				conn.setConnectTimeout(connectTimeout);
				conn.setRequestProperty("User-Agent", "NetFox");

				int responseCode = conn.getResponseCode();
				// Only a plain 200 yields a size. Any other code, 206 included, becomes a
				// FileDownloadException and is handled below as an error.
				if (responseCode != HTTP_OK) {
					throw new FileDownloadException(
							"Download file failred.\nThe Response Code is "
									+ conn.getResponseCode() + ".\n");
				}
				String sLength = conn.getHeaderField("Content-Length");
				if (sLength != null && !sLength.equals("")) {
					// Long.valueOf throws NumberFormatException on a non-numeric header, and the
					// catch below turns that into an ERROR state.
					totalSize = Long.valueOf(sLength);
				}
			} catch (Exception e) {
				// Any failure marks the task ERROR, and the method still returns the cached 0.
				state = STATE.ERROR;
				originalException = e;
				// A dropped connection shows up as this IOException message. The Handler then gets
				// a FileDownloadException with a network-disconnected message, while the error
				// thread is given the original exception.
				if (originalException instanceof IOException
						&& originalException.getMessage() != null
						&& originalException.getMessage().trim()
								.equals("unexpected end of stream")) {
					notifyHandler(new FileDownloadException("网络已经断开"));
				} else {
					notifyHandler(originalException);
				}
				if (errorListener != null)
					new ErrorNotifyThread(this, originalException).start();
			} 
		}
		return totalSize;
	}

	/*
	 * Handler传递消息
	 */
	final void notifyHandler(Exception e) {
		// Does nothing without a Handler. The bundle holds the id and the STATE code, and msg.obj
		// carries the exception, or null for a stop.
		if (handler != null) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("downloadId", downloadId);
			bundle.putInt("downloadState", state.toInt());
			msg.setData(bundle);
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}

	// Setters
	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setEncoderType(EncoderType encoderType) {
		this.encoderType = encoderType;
	}

	public void setCompleteListener(OnCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public void setStopListener(OnStopListener stopListener) {
		this.stopListener = stopListener;
	}

	public void setStartListener(OnStartListener startListener) {
		this.startListener = startListener;
	}

	public void setErrorListener(OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setProgressListener(OnProgressListener progresListener) {
		this.progressListener = progresListener;
	}

	/**
	 * Exception for download failures. errorCode stays 0 unless the two-argument constructor sets
	 * it.
	 */
	public static final class FileDownloadException extends Exception {
		private static final long serialVersionUID = 1L;
		private int errorCode = 0;

		public FileDownloadException() {

		}

		public int getErrorCode() {
			return errorCode;
		}

		public FileDownloadException(String detailMessage) {
			super(detailMessage);
		}

		public FileDownloadException(String detailMessage, int errorCode) {
			super(detailMessage);
			this.errorCode = errorCode;
		}
	}

}
