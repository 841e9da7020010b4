// Stand-in for the live room's chat socket server (see StubServer): a plain TCP server on loopback
// speaking SocketClient's frames. A frame is an 8-digit length line, then command=/content= lines
// ending in CRLF; content travels raw-deflated and Base64-coded with +/= written as ()@. It answers
// the login, hands out the room's authKey (priv_info), passes room messages (from the sender's name)
// and likes on to every client of the room, and takes the heartbeat (noop) without a reply.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Opens a loopback ServerSocket on a free port and starts a daemon accept thread, which starts one
 * daemon reader thread per connection. Each reader parses length-prefixed frames into key=value
 * fields and passes them to handle. A client joins the synchronized clients list only after its
 * login. It leaves the list when its stream ends or a frame fails, and the room's online count is
 * then broadcast again. Like totals are kept per room in the likes map for the server's lifetime.
 * Outgoing frames are built by message through encode, and decode reverses encode for incoming
 * content.
 */
public class LiveChatServer {

    private final ServerSocket server;
    private final Store store;
    private final List<Client> clients = new ArrayList<>();
    private final Map<String, Integer> likes = new HashMap<>();

    private class Client {
        final Socket socket;
        String uid;
        String room;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String text) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    LiveChatServer(Store store) throws IOException {
        this.store = store;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Client client = new Client(server.accept());
                        Thread reader = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "live-chat-client");
                        reader.setDaemon(true);
                        reader.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "live-chat-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Client client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8));
            String header;
            while ((header = in.readLine()) != null) {
                if (!header.matches("[0-9]+")) {
                    continue;
                }
                char[] body = new char[Integer.parseInt(header)];
                int read = 0;
                while (read < body.length) {
                    int n = in.read(body, read, body.length - read);
                    if (n < 0) {
                        return;
                    }
                    read += n;
                }
                Map<String, String> fields = new HashMap<>();
                for (String line : new String(body).split("\r\n")) {
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        fields.put(line.substring(0, eq), line.substring(eq + 1));
                    }
                }
                handle(client, fields);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent a broken frame: drop it
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            if (client.room != null) {
                broadcastCount(client.room);
            }
        }
    }

    private void handle(Client client, Map<String, String> fields) throws IOException {
        if ("login".equals(fields.get("command"))) {
            client.uid = fields.get("uid");
            client.room = fields.get("roomid");
            client.send("47\r\nenc=no\r\ncommand=result\r\ncontent=login.success\r\n");
            synchronized (clients) {
                clients.add(client);
            }
            broadcastCount(client.room);
            return;
        }
        String text = decode(fields.get("content"));
        if (!text.startsWith("{")) {
            return; // the heartbeat "noop"
        }
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        String type = request.get("t").getAsString();
        if ("priv_info".equals(type)) {
            JsonObject key = new JsonObject();
            key.addProperty("authKey", Store.md5(client.uid + ":" + client.room));
            JsonObject reply = new JsonObject();
            reply.addProperty("t", "priv_info");
            reply.addProperty("flag", "001");
            reply.add("content", key);
            client.send(message("701", reply.toString(), null));
        } else if ("msg_room".equals(type)) {
            String words = request.getAsJsonObject("content").get("m").getAsString();
            JsonObject sender = store.find("users", "uid", String.valueOf(client.uid));
            broadcast(client.room, message("101", words, sender == null ? client.uid : Store.text(sender, "alias")));
        } else if ("vote_love".equals(type)) {
            int total;
            synchronized (likes) {
                Integer old = likes.get(client.room);
                total = (old == null ? 0 : old) + Integer.parseInt(request.getAsJsonObject("content").get("zannum").getAsString());
                likes.put(client.room, total);
            }
            JsonObject count = new JsonObject();
            count.addProperty("rzannum", String.valueOf(total));
            broadcast(client.room, message("108", count.toString(), null));
        }
    }

    private void broadcastCount(String room) {
        int online = 0;
        synchronized (clients) {
            for (Client c : clients) {
                online += room.equals(c.room) ? 1 : 0;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("listnum", String.valueOf(online));
        broadcast(room, message("107", count.toString(), null));
    }

    private void broadcast(String room, String frame) {
        List<Client> targets = new ArrayList<>();
        synchronized (clients) {
            for (Client c : clients) {
                if (room.equals(c.room)) {
                    targets.add(c);
                }
            }
        }
        for (Client c : targets) {
            try {
                c.send(frame);
            } catch (IOException e) {
                // its reader thread drops it
            }
        }
    }

    /**
     * A "receivemessage" frame whose content is {flag 001, content: {typeID, content, from}}.
     */
    private static String message(String typeId, String content, String from) {
        JsonObject inner = new JsonObject();
        inner.addProperty("typeID", typeId);
        inner.addProperty("content", content);
        if (from != null) {
            inner.addProperty("from", from);
        }
        JsonObject outer = new JsonObject();
        outer.addProperty("flag", "001");
        outer.addProperty("content", inner.toString());
        String body = "enc=yes\r\ncommand=receivemessage\r\ncontent=" + encode(outer.toString()) + "\r\n";
        return String.format("%08d", body.length()) + "\r\n" + body;
    }

    static String encode(String text) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return Base64.getEncoder().encodeToString(out.toByteArray()).replace('+', '(').replace('/', ')').replace('=', '@');
    }

    static String decode(String text) {
        byte[] data = Base64.getDecoder().decode(text.replace('(', '+').replace(')', '/').replace('@', '='));
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished() && !inflater.needsInput()) {
                int n = inflater.inflate(buf);
                out.write(buf, 0, n);
                if (n == 0 && inflater.needsDictionary()) {
                    break;
                }
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException(e);
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
