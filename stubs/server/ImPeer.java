/*
 * Part of the server replacement (see AppServer): the peer of the shop's IM socket (IMSocketService).
 * Clients send JSON objects ({sender, command}: BINDING, "heart beat", LOGOUT); the peer answers
 * a binding, tells an older connection of the same user "Repeat Login", and pushes
 * {messageCount, receiver, notificationType, actionType} when a chat message or a community notice waits
 * for a user, and on binding when community notices made while the user was away wait.
 * Each JSON object it writes ends with a newline.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ImPeer {
    private final ServerSocket server;
    private final Store store;
    private final Map<String, Socket> bound = new ConcurrentHashMap<>();

    ImPeer(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve(s), "im-peer");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "im-peer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    /** Tells a bound user that messages wait. */
    void push(String userId, int messageCount, int notificationType, int actionType) {
        Socket s = bound.get(userId);
        if (s != null) {
            write(s, new JSONObject().fluentPut("messageCount", messageCount).fluentPut("receiver", userId)
                    .fluentPut("notificationType", notificationType).fluentPut("actionType", actionType));
        }
    }

    /** Tells a user who binds of the community notices that wait (made while the user was away), as CommunityApi.tell does when they are made. */
    private void tellWaitingNotices(String userId) {
        // only counted and the newest's kind read: no request gives the image paths' address here
        List<JSONObject> waiting = CommunityApi.notices(store, new AppServer.Req(), Integer.parseInt(userId));
        if (!waiting.isEmpty()) {
            push(userId, waiting.size(), 3, waiting.get(0).getIntValue("actionType"));
        }
    }

    private void serve(Socket s) {
        String sender = null;
        try (InputStream in = s.getInputStream()) {
            StringBuilder text = new StringBuilder();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                text.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                // the objects one after another, with or without newlines between them
                for (int end; (end = objectEnd(text)) > 0; ) {
                    JSONObject msg = JSON.parseObject(text.substring(0, end));
                    text.delete(0, end);
                    String command = msg.getString("command");
                    String who = msg.getString("sender");
                    if ("BINDING".equals(command)) {
                        Socket old = bound.put(who, s);
                        if (old != null && old != s) {
                            write(old, new JSONObject().fluentPut("code", 43).fluentPut("message", "Repeat Login"));
                            old.close();
                        }
                        sender = who;
                        write(s, new JSONObject().fluentPut("code", 0).fluentPut("message", "Binding Success"));
                        tellWaitingNotices(who);
                    } else if ("LOGOUT".equals(command)) {
                        bound.remove(who, s);
                        return;
                    } else if (sender == null || !sender.equals(who)) {
                        write(s, new JSONObject().fluentPut("code", 1).fluentPut("message", "Require Binding"));
                    }
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (sender != null) {
                bound.remove(sender, s);
            }
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The length of the first complete JSON object in text, or 0. */
    private static int objectEnd(StringBuilder text) {
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            } else if (depth == 0 && !Character.isWhitespace(c)) {
                text.deleteCharAt(i--);
            }
        }
        return 0;
    }

    private static void write(Socket s, JSONObject msg) {
        try {
            OutputStream out = s.getOutputStream();
            synchronized (s) {
                out.write((msg.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
            // a closed connection is dropped by its reader
        }
    }
}
