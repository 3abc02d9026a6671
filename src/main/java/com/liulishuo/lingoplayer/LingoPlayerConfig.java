/*
 * Holds process-wide static settings read by the players: an HTTP data source factory, the codec
 * type, and a default cache source that LingoPlayer.getCache uses when no per-player source is
 * set. The values are plain static fields without synchronisation, read whenever a caller asks for
 * them.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.HttpDataSource;

@SuppressWarnings("WeakerAccess")
public class LingoPlayerConfig {

    public enum CodecType {
        Default, 
        Hardware, 
        SoftWare
    }

    private static HttpDataSource.BaseFactory httpDataSourceFactory;
    private static UnlockDialogCancelListener defaultCache;
    private static CodecType codecType = CodecType.Default;

    public static void setHttpDataSourceFactory(HttpDataSource.BaseFactory baseFactory) {
        httpDataSourceFactory = baseFactory;
    }

    static UnlockDialogCancelListener getDefaultCache() {
        return defaultCache;
    }

    public static CodecType getCodecType() {
        return codecType;
    }

    public static HttpDataSource.BaseFactory getHttpDataSourceFactory() {
        return httpDataSourceFactory;
    }

    /**
     * 配置解码类型
     * 默认为 CodecType.Default
     */
    public static void setCodecType(CodecType codecType) {
        LingoPlayerConfig.codecType = codecType;
    }

    public static void setDefaultCache(UnlockDialogCancelListener cache) {
        defaultCache = cache;
    }

}
