package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.scheduler.HashedWheelTimeoutScheduler;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud server, which commands the thermostats and cannot be had here. On the address
 * that the hosts file (stubs/hosts, through -Djdk.net.hosts.file) gives the server's names, 127.0.0.1,
 * it serves the REST API under /service/ (HTTPS on port 8080, with the self-signed certificate for the
 * server's names in stubs/server/stand-in.p12, which the tests trust through stubs/server/stand-in-trust.p12;
 * passwords come in the form body or as a multipart part), the FAQ files under /home/faqs/ and user images
 * under /userImages/ (plain HTTP on port 80, same handler), and socket.io on port 3000, where a client emits
 * "subscribe" {deviceId} and gets "updateParam" {deviceId} after that device changes. The starting
 * data is stubs/server/seed.json (relative to the working directory, the project root).
 * Tests call start() (once per JVM; daemon threads) and reset(); main runs it by hand.
 */
public final class StandInServer {
    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    };
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(DAEMON);
    private static final Set<Long> PENDING = new HashSet<>();
    private static long nextEmit;
    private static Api api;
    private static SocketIOServer sio;

    private StandInServer() {
    }

    public static synchronized void start() throws Exception {
        if (api != null) return;
        api = new Api(new File("stubs/server/seed.json"), StandInServer::changed);
        Configuration c = new Configuration();
        String address = InetAddress.getByName("api.example").getHostAddress();
        c.setHostname(address);
        c.setPort(3000);
        c.getSocketConfig().setReuseAddress(true);
        sio = new SocketIOServer(c) {
            @Override
            protected void initGroups() {
                set(this, SocketIOServer.class, "bossGroup", new NioEventLoopGroup(1, new DefaultThreadFactory("sio-boss", true)));
                set(this, SocketIOServer.class, "workerGroup", new NioEventLoopGroup(2, new DefaultThreadFactory("sio-worker", true)));
            }
        };
        SocketIOChannelInitializer init = new SocketIOChannelInitializer();
        set(init, SocketIOChannelInitializer.class, "scheduler", new HashedWheelTimeoutScheduler(new DefaultThreadFactory("sio-timer", true)));
        sio.setPipelineFactory(init);
        sio.addEventListener("subscribe", Map.class,
                (client, data, ack) -> client.joinRoom("device" + ((Number) data.get("deviceId")).longValue()));
        sio.start();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/server/stand-in.p12")) {
            ks.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        for (int port : new int[] {8080, 80}) {
            HttpServer s = port == 8080 ? HttpsServer.create(new InetSocketAddress(address, port), 0) : HttpServer.create(new InetSocketAddress(address, port), 0);
            if (s instanceof HttpsServer) ((HttpsServer) s).setHttpsConfigurator(new HttpsConfigurator(tls));
            s.createContext("/", StandInServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(DAEMON));
            // The JDK server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread t = DAEMON.newThread(s::start);
            t.start();
            t.join();
        }
    }

    /** Back to the starting data: sessions, tokens, mails and images are dropped too. */
    public static void reset() {
        api.reset();
    }

    /** The link keys (e.g. user_resetToken, invitation, invitationToken, resetToken) of the last mail to email. */
    public static Map<String, String> lastMail(String email) {
        Map<String, String> m = new HashMap<>();
        JsonNode n = api.mailTo(email);
        for (Iterator<Map.Entry<String, JsonNode>> i = n == null ? Collections.emptyIterator() : n.fields(); i.hasNext(); ) {
            Map.Entry<String, JsonNode> e = i.next();
            m.put(e.getKey(), e.getValue().asText());
        }
        return m;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on " + InetAddress.getByName("api.example").getHostAddress() + ": REST https :8080/service/, FAQ and images :80, socket.io :3000");
        Thread.currentThread().join();
    }

    private static void set(Object o, Class<?> c, String field, Object value) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Queues "updateParam" for a device; emits are 500 ms apart, as the client keeps one per 300 ms. */
    private static synchronized void changed(long deviceId) {
        if (!PENDING.add(deviceId)) return;
        long now = System.currentTimeMillis(), at = Math.max(now, nextEmit);
        nextEmit = at + 500;
        TIMER.schedule(() -> {
            synchronized (StandInServer.class) {
                PENDING.remove(deviceId);
            }
            sio.getRoomOperations("device" + deviceId).sendEvent("updateParam", Collections.singletonMap("deviceId", deviceId));
        }, at - now, TimeUnit.MILLISECONDS);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Object reply = null;
        if (path.startsWith("/service/")) {
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery(), type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                raw = (raw == null ? "" : raw + "&") + new String(body, StandardCharsets.UTF_8);
            }
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            byte[] password = part(type, body, "password");
            if (password != null) q.put("password", new String(password, StandardCharsets.UTF_8));
            reply = api.handle(new Api.R(ex.getRequestMethod(), path.substring(9).split("/"), q, part(type, body, "image")));
        } else if (path.matches("/home/faqs/faqs_\\w+\\.json")) {
            reply = api.faqFile(path.substring(16, path.length() - 5));
        } else if (path.startsWith("/userImages/")) {
            reply = api.image(path.substring(12));
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : reply == null ? new byte[0] : Api.M.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg" : "application/json; charset=UTF-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The bytes of the multipart part with this name, or null. */
    private static byte[] part(String type, byte[] body, String name) {
        if (type == null || !type.startsWith("multipart/")) return null;
        String s = new String(body, StandardCharsets.ISO_8859_1), boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        int i = s.indexOf("name=\"" + name + "\"");
        int from = i < 0 ? -1 : s.indexOf("\r\n\r\n", i) + 4, to = from < 4 ? -1 : s.indexOf(boundary, from);
        return to < 0 ? null : Arrays.copyOfRange(body, from, to);
    }
}
