/*
 * Sends the chat's HTTP requests to the help-desk address, which is read from SPUtils on every
 * call. The requests are a GET for the chat configuration, form POSTs for tickets and ticket
 * replies, a GET for ticket data and a multipart POST for uploads. Each public method builds a
 * request, resolves its url through url() and passes both to enqueue(). enqueue() runs the call on
 * the one shared OkHttpClient and reports through the private Result interface, whose outcome is
 * forwarded unchanged to the caller's callback. Callers must therefore move any UI work off the
 * callback thread themselves. An address that does not parse fails at once, without any network
 * call.
 */
package com.kf5.sdk.im.api;

import com.kf5.sdk.system.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import core.im.sdk.common.model.AttachmentData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP calls of the chat to the help-desk address saved in SPUtils: the chat configuration,
 * attachment uploads and tickets. Answers arrive on OkHttp's thread.
 */
public final class ChatApi {

    /**
     * Created eagerly and reached only through getInstance, since the constructor is private, so
     * every request shares the client below.
     */
    private static final ChatApi INSTANCE = new ChatApi();
    /**
     * One client for all requests, so connections and worker threads are pooled across calls.
     */
    private final OkHttpClient client = new OkHttpClient();

    private ChatApi() {
    }

    public static ChatApi getInstance() {
        return INSTANCE;
    }

    /**
     * Internal outcome of one request: the response body on success, or a text reason on failure.
     */
    private interface Result {
        void onSuccess(String body);

        void onFailure(String reason);
    }

    /**
     * Joins the saved help address, the path and the query params into one url. The address is
     * read again on each call, so a changed address applies to the next request. Returns null when
     * the address does not parse, and enqueue turns that into a failure. addPathSegments splits on
     * slashes, so "im/config" adds two segments.
     */
    private HttpUrl url(String path, Map<String, String> params) {
        HttpUrl base = HttpUrl.parse(SPUtils.getHelpAddress());
        if (base == null) return null;
        HttpUrl.Builder builder = base.newBuilder().addPathSegments(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Runs the request asynchronously, and exactly one Result method is called per request. The
     * null check turns an unparsable help address into an immediate failure with a fixed reason,
     * before any request is built.
     */
    private void enqueue(Request.Builder request, HttpUrl url, final Result result) {
        if (url == null) {
            result.onFailure("no help address");
            return;
        }
        client.newCall(request.url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancels pass only their message, which can be
                // null.
                result.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully in both outcomes so that a failure can carry the server's
                // text. A missing body counts as empty.
                String body = response.body() != null ? response.body().string() : "";
                // Only 2xx codes succeed. Otherwise the reason is the code, a space and the body:
                // a 404 with body "missing" gives "404 missing".
                if (response.isSuccessful()) {
                    result.onSuccess(body);
                } else {
                    result.onFailure(response.code() + " " + body);
                }
            }
        });
    }

    /** The chat configuration: chat_url, agent settings, service time, robot. */
    public void getSdkConfig(Map<String, String> params, final chat.sdk.core.system.http.AttachmentData callback) {
        // The params become query parameters of the GET, and null params add none.
        enqueue(new Request.Builder().get(), url("im/config", params), new Result() {
            public void onSuccess(String body) {
                callback.onSuccess(body);
            }

            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    /** A ticket (a message left for the help desk): title, content, uploads. */
    public void createTicket(Map<String, String> params, final chat.sdk.core.system.http.AttachmentData callback) {
        // Each param becomes a url-encoded form field. params must be non-null here because the
        // loop reads it directly.
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // The ticket url takes no query params; all the data travels in the form body.
        enqueue(new Request.Builder().post(body.build()), url("im/ticket", null), new Result() {
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        });
    }

    /** GET on a ticket path (comments, attributes) with the query params. */
    public void getTicketData(String path, Map<String, String> params, final chat.sdk.core.system.http.AttachmentData callback) {
        // path is relative to the help address, in the same way as the fixed paths above.
        enqueue(new Request.Builder().get(), url(path, params), forward(callback));
    }

    /** POST of a form on a ticket path (a reply, a rating). */
    public void postTicketForm(String path, Map<String, String> params, final chat.sdk.core.system.http.AttachmentData callback) {
        // Same form building as createTicket, so params must be non-null here too.
        okhttp3.FormBody.Builder body = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().post(body.build()), url(path, null), forward(callback));
    }

    /**
     * Shared adapter that passes both outcomes straight to the caller's callback, the same
     * forwarding the anonymous Results above do inline.
     */
    private static Result forward(final chat.sdk.core.system.http.AttachmentData callback) {
        return new Result() {
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            public void onFailure(String reason) {
                callback.onFailure(reason);
            }
        };
    }

    /**
     * Posts a multipart form: first the plain params, then one part per file. Every file part uses
     * the field name "upload[]". files must be non-null, and an empty list sends only the params.
     */
    public void uploadAttachment(Map<String, String> params, List<File> files, final AttachmentData attachmentData) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (File file : files) {
            // Every file is labelled as generic binary, whatever its real type, and the file name
            // goes into the part header. OkHttp reads the file when the request body is written,
            // not here.
            body.addFormDataPart("upload[]", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        enqueue(new Request.Builder().post(body.build()), url("im/upload", null), new Result() {
            public void onSuccess(String response) {
                attachmentData.onSuccess(response);
            }

            public void onFailure(String reason) {
                attachmentData.onFailure(reason);
            }
        });
    }
}
