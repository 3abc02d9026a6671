// Stand-in for the IM core's HTTP client callback type (outside SDK).
package core.im.sdk.common.net.http;

public final class HttpClient {
    private HttpClient() {
    }

    public interface Callback<T> {
        void onSuccess(T response);

        void onError(String error);
    }
}
