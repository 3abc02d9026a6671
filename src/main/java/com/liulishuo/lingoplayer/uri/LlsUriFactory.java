package com.liulishuo.lingoplayer.uri;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * Support Lls Uri
 * - concat
 * - looping
 */
public class LlsUriFactory {
  public static Uri loopingUri(@NonNull Uri uri) {
    return looping(uri.toString());
  }

  public static Uri subtitleUri(@NonNull Uri uri) {
    return Uri.parse(String.format("lls://subtitle?uri=%s", Uri.encode(uri.toString())));
  }

  public static Uri clippingUri(@NonNull Uri uri, long startMs, long endMs) {
    return clipping(uri.toString(), startMs, endMs);
  }

  /**
   * return new uri
   *
   * @param url     source url
   * @param startMs start ms
   * @param endMs   end ms
   * @return new uri
   */
  public static Uri clipping(@NonNull String url, long startMs, long endMs) {
    if (url.startsWith("lls://concat")) {
      throw new IllegalArgumentException("not support clipping concat uri");
    }
    return Uri.parse(String.format("lls://clipping/%d/%d?url=%s", startMs, endMs, Uri.encode(url)));
  }

  public static Uri assetUri(@NonNull String url) {
    // Unlike the other builders, this inserts the path without encoding it.
    return Uri.parse(String.format("asset:///%s", url));
  }

  public static Uri looping(@NonNull String uri) {
    return Uri.parse(String.format("lls://looping?url=%s", Uri.encode(uri)));
  }

  public static Uri parseUri(@NonNull String uri) {
    return Uri.parse(uri);
  }

  /**
   * An empty list gives an empty urls value, and a one-item list adds no comma.
   */
  public static Uri concat(@NonNull List<String> list) {
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) {
        builder.append(",");
      }
      builder.append(list.get(i));
    }
    return Uri.parse(String.format("lls://concat?urls=%s", Uri.encode(builder.toString())));
  }

  public static Uri merge(@NonNull List<String> list) {
    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      if (i > 0) {
        builder.append(",");
      }
      builder.append(list.get(i));
    }
    return Uri.parse(String.format("lls://merge?urls=%s", Uri.encode(builder.toString())));
  }

  public static Uri concatAll(String... uris) {
    return concat(Arrays.asList(uris));
  }

  public static Uri mergeAll(String... uris) {
    return merge(Arrays.asList(uris));
  }

  public static Uri subtitleFromBytes(@NonNull byte[] bytes) {
    String base64Str = Base64.encodeToString(bytes, Base64.URL_SAFE);
    return Uri.parse(String.format("lls://subtitle?uri=%s",
        Uri.encode(String.format("lls://bytes?data=%s", base64Str))));
  }
}
