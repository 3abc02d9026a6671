/*
 * Declares a resumable HTTP file download task. Callers configure it with setters, start or resume
 * it, poll its size, progress and state, and can stop it. Progress is given in thousandths through
 * PROGRESS_SCALE. Outcomes reach the caller through listener interfaces, each of which receives
 * the task's download id. STATE gives every download state a fixed int code so that it can travel
 * inside a Handler message.
 */
package com.liulishuo.brick.vendor;

import java.util.Map;

import common.enums.mapping.base.IntEnum;
import common.enums.mapping.base.IntEnumMaps;

public interface BreakPointApi {
    /**
     * 设置连接超时时间
     */
    void setConnectTimeout(int connectTimeout);

    /**
     * 开始下载任务
     */
    void start2();
    /**
     * 继续下载任务
     */
    void resume();
    
    /**
     * 设置下载分块大小
     */
    void setChunkSize(int chunkSize);
    
    /**
     * 获取下载任务的下载地址
     */
    String getUrl();
    
    /**
     * 取已下载的文件大小（单位：字节(B)）
     */
    long getDownloadedSize();
    
    /**
     * 获取下载文件名
     */
    String getFileName();
    
    /**
     * 获取当前文件下载进度 - 千分比 1000为 100%
     */
    int getProgress();
    
    /**
     * 获取下载任务本地存储地址
     */
    String getFileUrl();
    
    /**
     * 获取当前下载任务的状态
     */
    STATE getState();
    
    /**
     * 设置远程下载文件需要认证的用户名与密码
     */
    void setCredentials(String username, String password);
    
    /**
     * 设置文件在本地的存储编码</br>默认为GBK
     */
    void setEncoderType(EncoderType encoderType);
    
    /**
     * 停止下载
     */
    void stopDownload();
    
    /**
     * 取远程下载文件总大小（单位：字节(B)）
     */
    long fetchTotalSize();
    
    void setStartListener(OnStartListener startListener);

    void setErrorListener(OnErrorListener errorListener);

    void setProgressListener(OnProgressListener progresListener);
    
    /**
     * 设置完成下载回调
     */
    void setCompleteListener(OnCompleteListener listener);
    
    /**
     * 设置用户停止下载回调
     */
    void setStopListener(OnStopListener listener);
    
    /**
     * Unit for getProgress, where 1000 means all bytes are in: 250 of 1000 bytes gives 250.
     */
    public static final int PROGRESS_SCALE = 1000;
    public interface OnStartListener {
        void onStart(int downloadId);

        /** The file was found already complete, so no download ran. */
        void onFinish(int downloadId);
    }
    
    // 错误回调
    public interface OnErrorListener {
        /**
         * ErrorCallbackThread replaces an IOException whose message is "unexpected end of stream"
         * with a FileDownloadException before calling this method.
         */
        void onError(int downloadId,Exception e);
    }
    
    // 下载进度更新回调
    public interface OnProgressListener {
        void onProgress(int downloadId, int newProgress);
    }
    
    // 完成下载的回调
    public interface OnCompleteListener {
        void onComplete(int downloadId);
    }
    
    public interface OnStopListener {
        void onStop(int downloadId);
    }
    
    //回调时要传的数据名
    
    public static final String DOWNLOAD_ID_KEY = "downloadId";
    
    /**
     * The id and state key strings equal the bundle keys that notifyHandler in BreakPointApiImp
     * writes.
     */
    public static final String DOWNLOAD_STATE_KEY = "downloadState";
    
    public static final String DOWNLOAD_PROGRESS_KEY = "downloadProgress";
    
    public static final int TWO = 2;
    
    public static final int FIVE = 5;

    public static final int TEN = 10;
    
    public static final int TWENTY = 20;

    public static final int FIFTY = 50;
    
    public static final int HUNDRED = 100;
    
    public static final int TWO_HUNDRED = 200;
    
    /**
     * 文件存储编码
     */
    public static enum EncoderType {
        UTF8,GBK,ORIGINAL
    }

    /**
     * 文件下载状态
     */
    public static enum STATE implements IntEnum {
        /**
         * Codes 0 to 4 are what notifyHandler stores as a message's state entry. Keep them
         * distinct, because valueOf maps a code back to a single constant.
         */
        NO_START{
            @Override
            public int toInt() {
                return 0;
            }
        },IN_PROGRESS{
            @Override
            public int toInt() {
                return 1;
            }
        },COMPLETED{
            @Override
            public int toInt() {
                return 2;
            }
        },STOPED{
            @Override
            public int toInt() {
                return 3;
            }
        },ERROR{
            @Override
            public int toInt() {
                return 4;
            }
        };
        /**
         * Built once by IntEnumMaps when the enum class initializes, and read only by valueOf.
         */
        private static Map<Integer, STATE> VALUE_MAP = IntEnumMaps.toValueMap(STATE.class);
        
        /**
         * Overloads the String-based valueOf. It looks the code up in VALUE_MAP, and Map.get
         * returns null for a code with no entry, so callers must handle null.
         */
        public static STATE valueOf(int value){
            return VALUE_MAP.get(value);
        }
        
    }
}
