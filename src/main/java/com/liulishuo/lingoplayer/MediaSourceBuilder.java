package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * media source builder
 */
final class MediaSourceBuilder {

    /**
     * Consulted before any built-in scheme; a null result from it hands the uri to the scheme
     * branches in buildMediaSource.
     */
    private MediaSourceResolver mediaSourceResolver;

    /**
     * When true, the http factory is wrapped in ConfiguredHttpFactory, which also receives the
     * context.
     */
    private boolean useCustomHttp;

    /**
     * Read only on the http path; null means no caching layer is added.
     */
    private Cache cache;

    /**
     * Layers are stacked in a fixed order: base factory, then ConfiguredHttpFactory, then the
     * cache outermost. With both options on, the result is CacheDataSourceFactory(cache,
     * ConfiguredHttpFactory(context, base)).
     */
    private DataSource.Factory createHttpDataSourceFactory(Context context) {
        // A factory registered in LingoPlayerConfig wins; the default with user agent LingoPlayer
        // is used only when none is set.
        HttpDataSource.BaseFactory baseFactory = LingoPlayerConfig.getHttpDataSourceFactory();
        if (baseFactory == null) {
            baseFactory= new DefaultHttpDataSourceFactory("LingoPlayer");
        }
        // if need configure http
        if (useCustomHttp) {
            baseFactory = new ConfiguredHttpFactory(context, baseFactory);
        }
        // if need cache
        if (cache != null) {
            // FLAG_BLOCK_ON_CACHE makes a read wait for a cache span locked by another reader
            // instead of going upstream for it.
            return new CacheDataSourceFactory(cache, baseFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE);
        }
        return baseFactory;
    }

    private DataSource.Factory createUriDataSourceFactory(Uri uri, Context context) {
        return new UriDataSourceFactory(this, uri, context);
    }

    /**
     * Child uris of composite hosts are read with getQueryParameter, which decodes them. A nested
     * lls uri must therefore be percent-encoded inside its parent's parameter to arrive as one
     * value.
     */
    private MediaSource buildMediaSource(Uri uri, Context context) {
        MediaSource mediaSource = null;
        // lls://subtitle?uri=
        // lls://audioPlay?duration=
        // lls://clipping/{startUs}/{endUs}?url=
        // lls://looping?url=
        // lls://concat?urls={url},{url},{url}
        // lls://merge?urls={url},{url},{url}
        // first try to resolve
        if (mediaSourceResolver != null) {
            mediaSource = mediaSourceResolver.resolve(uri);
        }
        // if resolver not support,then continue
        if (mediaSource == null) {
            // A fresh main-looper Handler is created on each call and given to the extractor
            // sources as their event handler.
            Handler handler = new Handler(Looper.getMainLooper());
            // Scheme matching is exact and case-sensitive. A scheme that matches no branch, such
            // as HTTP in upper case, ends in the IllegalArgumentException below.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                // 处理http/https
                DataSource.Factory dataSourceFactory = createHttpDataSourceFactory(context);
                mediaSource =
                        new ExtractorMediaSource(
                                uri, dataSourceFactory, new DefaultExtractorsFactory(), handler, null, null);
            } else if (uri.getScheme() == null
                    || "file".equals(uri.getScheme())
                    || "asset".equals(uri.getScheme())) {
                // A null scheme covers bare paths such as /sdcard/a.mp3. These and file or asset
                // uris are read through UriDataSourceFactory, not createHttpDataSourceFactory, so
                // useCustomHttp and cache are not applied here.
                DataSource.Factory dataSourceFactory = createUriDataSourceFactory(uri, context);
                mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), handler, null);
            } else if ("lls".equals(uri.getScheme()) && "subtitle".equals(uri.getHost())) {
                // 处理subtitle
                Format textFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP, C.SELECTION_FLAG_DEFAULT, null);
                // The subtitle is loaded as a single SubRip text sample of unset duration. Its own
                // uri goes through the uri data source factory whatever its scheme.
                Uri subtitleUri = Uri.parse(uri.getQueryParameter("uri"));
                mediaSource = new SingleSampleMediaSource(subtitleUri, createUriDataSourceFactory(subtitleUri, context), textFormat, C.TIME_UNSET);
            } else if ("lls".equals(uri.getScheme()) && "clipping".equals(uri.getHost()) && uri.getPathSegments().size() == 2) {
                // 处理clipping
                long start = Long.parseLong(uri.getPathSegments().get(0));
                long end = Long.parseLong(uri.getPathSegments().get(1));
                String url = uri.getQueryParameter("url");
                mediaSource = new ClippingMediaSource(buildMediaSource(Uri.parse(url), context), start, end);
            } else if ("lls".equals(uri.getScheme()) && "looping".equals(uri.getHost())) {
                // 处理looping
                String url = uri.getQueryParameter("url");
                // The one-argument LoopingMediaSource repeats the child indefinitely.
                mediaSource = new LoopingMediaSource(buildMediaSource(Uri.parse(url), context));
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme()) && "concat".equals(uri.getHost())) {
                // 处理concat
                String[] urls = uri.getQueryParameter("urls").split(",");
                // Splitting happens after decoding, so a comma anywhere in a child url, even
                // written as %2C, cuts it in two. An absent urls parameter makes the split throw
                // NullPointerException.
                MediaSource[] mediaSources = new MediaSource[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    mediaSources[i] = buildMediaSource(Uri.parse(urls[i]), context);
                }
                // Children play one after another in the order listed.
                mediaSource = new ConcatenatingMediaSource(mediaSources);
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme()) && "merge".equals(uri.getHost())) {
                // 处理merge
                String[] urls = uri.getQueryParameter("urls").split(",");
                MediaSource[] mediaSources = new MediaSource[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    mediaSources[i] = buildMediaSource(Uri.parse(urls[i]), context);
                }
                mediaSource = new MergingMediaSource(mediaSources);
            } else if (uri.getScheme() != null && "lls".equals(uri.getScheme()) && "audioPlay".equals(uri.getHost())) {
                // 处理audioPlay
                double duration = Double.parseDouble(uri.getQueryParameter("duration"));
                // The duration is in seconds and is scaled to microseconds, so duration=1.5 gives
                // 1500000; the cast drops any fraction of a microsecond.
                mediaSource = new SilenceMediaSource((long) (duration * 1000000L));
            } else {
                // Also reached for an lls uri whose host is unknown, or a clipping uri without
                // exactly two path segments.
                throw new IllegalArgumentException("uri is not supported");
            }
        }
        return mediaSource;
    }

    /**
     * 是否使用自定义的http客户端
     *
     */
    public MediaSourceBuilder setUseCustomHttp(boolean useCustomHttp) {
        // Takes effect on the next http source built; sources already created keep the factory
        // they were given.
        this.useCustomHttp = useCustomHttp;
        return this;
    }

    /**
     * Passing null turns caching off for later http sources.
     */
    public MediaSourceBuilder setCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public MediaSourceBuilder setMediaSourceResolver(MediaSourceResolver mediaSourceResolver) {
        this.mediaSourceResolver = mediaSourceResolver;
        return this;
    }

    /**
     * Public entry point. It throws IllegalArgumentException for uris that neither the resolver
     * nor any branch accepts, and recurses for lls composites.
     */
    public MediaSource createMediaSource(Uri uri, Context context) {
        return buildMediaSource(uri, context);
    }

}
