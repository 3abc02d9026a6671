// Stand-in for the KF5 help-desk chat server (outside service), on loopback. HTTP: GET /im/config
// (names the socket as chat_url), POST /im/upload (keeps the file, answers a token and url) and
// POST /im/ticket (keeps a visitor's ticket), GET/POST /im/ticket/comments (a ticket's requester,
// rating and comments; a visitor's reply), GET /im/ticket/attributes and POST /im/ticket/rating.
// Socket (JSON lines, see com.kf5Engine.service.BaseService): "connect" with the visitor's identity,
// then requests agent.assign, visitor.custom_fields, chat.msg, chat.ai_send, chat.upload,
// chat.rating, chat.history, chat.recalled, queue.join, queue.cancel. The agent side is driven by
// the calls below (agent online or busy, agent messages, assignment, queue position, rating request).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Kf5ChatServer {

    /** One request the server received: its path and value. */
    public static final class Request {
        public final String path;
        public final JSONObject value;

        Request(String path, JSONObject value) {
            this.path = path;
            this.value = value;
        }
    }

    private final HttpServer http;
    private final ServerSocket socketServer;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final List<JSONObject> visitors = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Tickets left by visitors, as their url-encoded forms. */
    public final List<String> tickets = new CopyOnWriteArrayList<>();
    /** Comments by ticket id; replies from the app are added here. */
    public final Map<Integer, JSONArray> ticketComments = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> ticketRatings = new ConcurrentHashMap<>();
    private final Map<String, String> failNext = new ConcurrentHashMap<>();
    private volatile boolean agentOnline = true;
    private volatile int queueLength;
    private final JSONObject agent = new JSONObject();
    private volatile JSONArray agentGroups;

    public Kf5ChatServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        socketServer = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/im/config", this::config);
        http.createContext("/im/upload", this::upload);
        http.createContext("/im/ticket", this::ticket);
        http.createContext("/im/ticket/", this::ticketDetail);
        http.start();
        agent.put("id", 7).put("display_name", "Agent Li").put("role", "agent");
        Thread accept = new Thread(this::acceptLoop, "kf5-chat-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The help-desk address the app's setting points at. */
    public String getAddress() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** Agent groups the visitor is asked to choose from: key, title pairs. */
    public void setAgentGroups(String... keysAndTitles) throws Exception {
        JSONArray groups = new JSONArray();
        for (int i = 0; i + 1 < keysAndTitles.length; i += 2) {
            groups.put(new JSONObject().put("key", keysAndTitles[i]).put("title", keysAndTitles[i + 1]).put("description", ""));
        }
        agentGroups = groups;
    }

    public void setAgentOnline(boolean online) {
        agentOnline = online;
    }

    /** Visitors ahead in the queue; while above 0, agent.assign queues the visitor. */
    public void setQueueLength(int length) {
        queueLength = length;
    }

    /** The next request on path is answered with an error carrying message. */
    public void failNext(String path, String message) {
        failNext.put(path, message);
    }

    public Request lastRequest(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    public int clientCount() {
        return clients.size();
    }

    // ---- agent side ----

    public void sendAgentMessage(String text) throws Exception {
        JSONObject message = new JSONObject().put("id", ids.incrementAndGet()).put("type", "chat.msg").put("role", "agent")
                .put("message", text).put("user_id", agent.getInt("id")).put("created", System.currentTimeMillis() / 1000);
        push("chat.push", new JSONObject().put("messages", new JSONArray().put(message)));
    }

    public void assignAgent() throws Exception {
        queueLength = 0;
        push("chat.push", new JSONObject().put("agent", agent));
    }

    public void pushQueueIndex(int index) throws Exception {
        push("chat.push", new JSONObject().put("queue_update", new JSONObject().put("index", index)));
    }

    public void requestRating() throws Exception {
        push("sdk.push", new JSONObject().put("rating", true));
    }

    private void push(String path, JSONObject value) throws Exception {
        String line = new JSONObject().put("path", path).put("value", value).toString();
        for (Socket client : clients) write(client, line);
    }

    // ---- socket ----

    private void acceptLoop() {
        while (!socketServer.isClosed()) {
            try {
                Socket client = socketServer.accept();
                Thread t = new Thread(() -> serve(client), "kf5-chat-client");
                t.setDaemon(true);
                t.start();
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject request = new JSONObject(line);
                String path = request.optString("path");
                JSONObject value = request.optJSONObject("value");
                if (value == null) value = new JSONObject();
                if ("connect".equals(path)) {
                    visitors.add(value);
                    clients.add(client);
                    continue;
                }
                requests.add(new Request(path, value));
                String failure = failNext.remove(path);
                JSONObject answer = new JSONObject().put("id", request.getInt("id"));
                if (failure != null) {
                    answer.put("code", -1).put("value", new JSONObject().put("message", failure).toString());
                } else {
                    answer.put("code", answer(path, value, answer)).put("value", answer.optString("value"));
                }
                write(client, answer.toString());
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(client);
        }
    }

    /** Fills answer's value and returns the result code. */
    private int answer(String path, JSONObject value, JSONObject answer) throws Exception {
        JSONObject result = new JSONObject();
        int code = 0;
        switch (path) {
            case "agent.assign": {
                JSONObject setting = new JSONObject().put("rate_level_count", 5).put("enable_robot", false)
                        .put("visitor_queue_notify", true);
                if (!agentOnline) {
                    code = -1;
                    result.put("error", 1001).put("message", "no agent online");
                } else if (queueLength > 0) {
                    result.put("agent", new JSONObject()).put("setting", setting).put("queue_index", queueLength);
                } else {
                    result.put("agent", agent).put("setting", setting);
                }
                break;
            }
            case "queue.join":
                result.put("status", agentOnline ? "online" : "offline").put("silent", false).put("index", queueLength);
                break;
            case "chat.history":
            case "chat.recalled":
                result.put("messages", new JSONArray());
                break;
            case "chat.msg":
            case "chat.ai_send":
            case "chat.upload":
                result.put("id", ids.incrementAndGet());
                break;
            default:
                break;
        }
        answer.put("value", result.toString());
        return code;
    }

    private static synchronized void write(Socket s, String line) throws Exception {
        OutputStream out = s.getOutputStream();
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ---- http ----

    private void config(HttpExchange exchange) throws java.io.IOException {
        try {
            JSONObject body = new JSONObject()
                    .put("chat_url", "tcp://" + socketServer.getInetAddress().getHostAddress() + ":" + socketServer.getLocalPort())
                    .put("im_servicetime", new JSONObject().put("in_work_time", true).put("can_use_robot", false));
            if (agentGroups != null) {
                body.put("assign_question", new JSONObject().put("enabled", true).put("options", agentGroups));
            }
            reply(exchange, 200, body.toString());
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private void upload(HttpExchange exchange) throws java.io.IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            String token = "t" + ids.incrementAndGet();
            uploads.put(token, bytes.toByteArray());
            JSONObject data = new JSONObject().put("token", token).put("url", getAddress() + "files/" + token);
            reply(exchange, 200, new JSONObject().put("data", data).toString());
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private void ticket(HttpExchange exchange) throws java.io.IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            String form = bytes.toString("UTF-8");
            tickets.add(java.net.URLDecoder.decode(form, "UTF-8"));
            int id = ids.incrementAndGet();
            addComment(id, "Visitor", formValue(form, "content"));
            reply(exchange, 200, new JSONObject().put("ticket", new JSONObject().put("id", id)).toString());
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    /** A comment on a ticket, as the help desk (or the visitor's ticket form) wrote it. */
    public void addComment(int ticketId, String author, String content) throws Exception {
        ticketComments.computeIfAbsent(ticketId, k -> new JSONArray()).put(new JSONObject().put("id", ids.incrementAndGet())
                .put("content", content).put("author_name", author).put("created_at", System.currentTimeMillis() / 1000)
                .put("attachments", new JSONArray()));
    }

    private static String formValue(String form, String key) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(key)) {
                return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private void ticketDetail(HttpExchange exchange) throws java.io.IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String path = exchange.getRequestURI().getPath();
            boolean post = "POST".equals(exchange.getRequestMethod());
            String form = post ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
            int id = Integer.parseInt(formValue(form == null ? "" : form, "ticket_id"));
            String failure = failNext.remove(path);
            if (failure != null) {
                reply(exchange, 500, failure);
            } else if (path.endsWith("/comments") && post) {
                String uploads = formValue(form, "uploads");
                addComment(id, "Visitor", formValue(form, "content"));
                JSONArray comments = ticketComments.get(id);
                JSONObject added = comments.getJSONObject(comments.length() - 1);
                for (String token : uploads.isEmpty() ? new String[0] : uploads.split(",")) {
                    added.getJSONArray("attachments").put(new JSONObject().put("name", token).put("content_url", getAddress() + "files/" + token));
                }
                reply(exchange, 200, new JSONObject().put("comment", added).toString());
            } else if (path.endsWith("/comments")) {
                JSONObject rating = ticketRatings.getOrDefault(id, new JSONObject());
                reply(exchange, 200, new JSONObject().put("requester", new JSONObject().put("id", 1).put("name", "Visitor"))
                        .put("comments", ticketComments.getOrDefault(id, new JSONArray()))
                        .put("rating", rating.optInt("rating")).put("rating_content", rating.optString("rating_content")).toString());
            } else if (path.endsWith("/rating") && post) {
                ticketRatings.put(id, new JSONObject().put("rating", Integer.parseInt(formValue(form, "rating")))
                        .put("rating_content", formValue(form, "rating_content")));
                reply(exchange, 200, "{}");
            } else if (path.endsWith("/attributes") && ticketComments.containsKey(id)) {
                JSONArray fields = new JSONArray().put(new JSONObject().put("name", "ID").put("value", id))
                        .put(new JSONObject().put("name", "Status").put("value", "open"))
                        .put(new JSONObject().put("name", "Comments").put("value", ticketComments.get(id).length()));
                reply(exchange, 200, new JSONObject().put("ticket_field", fields).toString());
            } else {
                reply(exchange, 404, "no such ticket");
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Closes every connection (the visitor sees a disconnect) and stops the server. */
    public void stop() {
        for (Socket client : clients) {
            try {
                client.close();
            } catch (Exception ignored) {
            }
        }
        try {
            socketServer.close();
        } catch (Exception ignored) {
        }
        http.stop(0);
    }
}
