/*
 * OkHttp interceptor that appends a fixed set of query parameters to every outgoing request URL.
 * Callers fill its two maps before the client is built, and intercept rebuilds each request with
 * the extended URL and passes it down the chain.
 */
package com.liulishuo.share.wechat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * add default query params
 */
public class QueryParamInterceptor implements Interceptor {

  /**
   * Values are percent-encoded by HttpUrl.Builder when added.
   */
  private final Map<String, String> queryParams = new HashMap<>();
  /**
   * Added as given, so keys and values must already be encoded.
   */
  private final Map<String, String> encodedQueryParams = new HashMap<>();

  public QueryParamInterceptor() {
    // empty
  }

  /**
   * add get params to request
   *
   * @param chain request chain
   * @return response of the new request
   * @throws IOException
   */
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request original = chain.request();
    HttpUrl url = original.url();
    HttpUrl.Builder urlBuilder = url.newBuilder();

    //add common params
    if (!queryParams.isEmpty()) {
      for (Map.Entry<String, String> entry : queryParams.entrySet()) {
        // addQueryParameter appends rather than replaces, so a name already in the URL ends up
        // twice; order among map entries follows HashMap iteration.
        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
      }
    }

    //add common encoded params
    if (!encodedQueryParams.isEmpty()) {
      for (Map.Entry<String, String> entry : encodedQueryParams.entrySet()) {
        urlBuilder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
      }
    }

    HttpUrl newUrl = urlBuilder.build();
    // Only the URL changes; method, headers and body come from the original request.
    Request newRequest = chain.request().newBuilder().url(newUrl).build();
    return chain.proceed(newRequest);
  }

  /**
   * add an encoded get param
   *
   * @param key   param key
   * @param value param value
   */
  public void putEncodedQueryParam(String key, String value) {
    this.encodedQueryParams.put(key, value);
  }

  /**
   * add an get param
   *
   * @param key   param key
   * @param value param value
   */
  public void putQueryParam(String key, String value) {
    this.queryParams.put(key, value);
  }

  /**
   * add more encoded get params
   *
   * @param queryParams get params maps
   */
  public void putAllEncodedQueryParams(Map<String, String> queryParams) {
    this.encodedQueryParams.putAll(queryParams);
  }

  /**
   * add more get params
   *
   * @param queryParams get params maps
   */
  public void putAllQueryParams(Map<String, String> queryParams) {
    // Entries with an existing key overwrite the stored value.
    this.queryParams.putAll(queryParams);
  }
}
