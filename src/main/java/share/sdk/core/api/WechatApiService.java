/*
 * A Retrofit interface; each call returns an RxJava Observable of the raw response, leaving status
 * checks and body parsing to the subscriber.
 */
package share.sdk.core.api;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import rx.Observable;

/**
 * WeChat's OAuth API; the query parameters come from the client's QueryParamInterceptor.
 */
public interface WechatApiService {
  @GET("sns/oauth2/access_token")
  Observable<Response<ResponseBody>> getAccessToken();

  @GET("sns/userinfo")
  Observable<Response<ResponseBody>> getUserInfo();
}
