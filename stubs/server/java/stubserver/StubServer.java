/*
 * Stand-in for the app's backend servers: the settings JSON, the sketch catalogue
 * (api/v2/drawsketch) with the PNGs it names, the terms and privacy pages, and the AI
 * text-to-image tool (Socket.IO endpoint plus POST txt2img). It listens on 127.0.0.1 only,
 * one port for everything. Every picture it serves is a plain placeholder drawn on the fly:
 * the "AI" renderer is a stand-in that paints a 512x512 PNG whose background colour comes from
 * the prompt's hash and whose text is the prompt itself; no model is involved.
 *
 * The catalogue is resources/stubserver/catalogue.json, in the shape of the app's
 * Modual_DrawSketch; its file_name values are relative to BASE, which is put in front at load.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.scheduler.CancelableScheduler;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StubServer {
    public static final int PORT = 38765;
    public static final String BASE = "http://127.0.0.1:38765/";
    /** Handed out by /settings as AITool_SecretKey; txt2img tokens are HMAC-SHA256 hex with it. */
    public static final String AITOOL_SECRET_KEY = "stub-aitool-secret-5d1e8c2a";

    private static final String RUNNING = "stubserver.running";
    /** The thread that owns a running server; stop() finds it by name from any classloader. */
    private static final String KEEPER = "stubserver-keeper";
    private static final ObjectMapper JSON = new ObjectMapper();

    private StubServer() {
    }

    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Instance inst = new Instance();
        try {
            inst.server.start();
        } catch (Throwable t) {
            inst.shutdown();
            throw new IllegalStateException("stub server could not start on " + BASE, t);
        }
        Thread keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                inst.shutdown();
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
        System.setProperty(RUNNING, BASE);
    }

    public static synchronized void stop() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (KEEPER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(15_000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        System.clearProperty(RUNNING);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server on " + BASE + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    /** One running server: its Socket.IO server, catalogue and the emitter thread. */
    private static final class Instance {
        final SocketIOServer server;
        final byte[] settings;
        final byte[] catalogue;
        /** Request path without the leading "/" → label drawn on its placeholder PNG. */
        final Map<String, String> pngs = new LinkedHashMap<>();
        final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
        final ScheduledExecutorService emitter = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stubserver-emitter");
            t.setDaemon(true);
            return t;
        });

        Instance() {
            try {
                Map<String, String> s = new LinkedHashMap<>();
                s.put("BaseURL", BASE);
                s.put("AITool_BaseURL", BASE);
                s.put("AITool_SecretKey", AITOOL_SECRET_KEY);
                s.put("termsLink", BASE + "terms");
                s.put("policyLink", BASE + "policy");
                settings = JSON.writeValueAsBytes(s);
                catalogue = JSON.writeValueAsBytes(loadCatalogue());
            } catch (Exception e) {
                emitter.shutdownNow();
                throw new IllegalStateException("stub server data could not be loaded", e);
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(PORT);
            config.setMaxHttpContentLength(16 * 1024 * 1024);
            config.setHttpCompression(false);
            config.setBossThreads(1);
            config.setWorkerThreads(2);
            config.getSocketConfig().setReuseAddress(true);
            server = new SocketIOServer(config);
            releaseDefaultInitializer(server);
            server.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void addSocketioHandlers(ChannelPipeline pipeline) {
                    super.addSocketioHandlers(pipeline);
                    pipeline.addBefore(SocketIOChannelInitializer.PACKET_HANDLER, "routes", new Routes(Instance.this));
                }
            });
        }

        /**
         * SocketIOServer's constructor builds a default SocketIOChannelInitializer whose timer is
         * never used once ours replaces it, and Netty reports it as a leak when collected: release it.
         */
        private static void releaseDefaultInitializer(SocketIOServer server) {
            try {
                Field factory = SocketIOServer.class.getDeclaredField("pipelineFactory");
                factory.setAccessible(true);
                Field scheduler = SocketIOChannelInitializer.class.getDeclaredField("scheduler");
                scheduler.setAccessible(true);
                ((CancelableScheduler) scheduler.get(factory.get(server))).shutdown();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // only a log line is at stake
            }
        }

        /** Reads catalogue.json, makes its file names absolute and records every PNG it names. */
        private JsonNode loadCatalogue() throws Exception {
            JsonNode root;
            try (InputStream in = StubServer.class.getResourceAsStream("catalogue.json")) {
                if (in == null) {
                    throw new IllegalStateException("stubserver/catalogue.json not on the classpath");
                }
                root = JSON.readTree(in);
            }
            for (JsonNode group : root.path("data").path("data")) {
                String topic = group.path("LearntoDraw").asText("");
                boolean drawings = !topic.isEmpty() && !topic.equalsIgnoreCase("LearntoDraw");
                for (JsonNode item : group.path("data")) {
                    String rel = item.path("file_name").asText();
                    ((ObjectNode) item).put("file_name", BASE + rel);
                    String stem = rel.substring(rel.lastIndexOf('/') + 1).replace(".png", "");
                    pngs.put(rel, stem);
                    if (drawings) {
                        // Learn-to-draw steps: <path without .png>/1.png … N.png, N = filesize.
                        int steps = Integer.parseInt(item.path("filesize").asText("0").trim());
                        String dir = rel.substring(0, rel.length() - ".png".length());
                        for (int i = 1; i <= steps; i++) {
                            pngs.put(dir + "/" + i + ".png", stem + " - step " + i + " of " + steps);
                        }
                    }
                }
            }
            return root;
        }

        void shutdown() {
            emitter.shutdownNow();
            try {
                server.stop();
            } catch (Throwable ignored) {
                // groups that never started
            }
        }

        FullHttpResponse handle(FullHttpRequest req) throws Exception {
            QueryStringDecoder q = new QueryStringDecoder(req.uri());
            String path = q.path();
            switch (path) {
                case "/settings":
                    return respond(HttpResponseStatus.OK, "application/json; charset=utf-8", settings);
                case "/api/v2/drawsketch":
                    // The form field "package" is not checked: any caller gets the same catalogue.
                    return respond(HttpResponseStatus.OK, "application/json; charset=utf-8", catalogue);
                case "/terms":
                    return html("Terms of Use",
                            "This is a stand-in terms page served by the local test server.",
                            "By using the app you agree to use its drawings and pictures for your own practice. "
                                    + "No real terms apply here.");
                case "/policy":
                    return html("Privacy Policy",
                            "This is a stand-in privacy policy served by the local test server.",
                            "The app keeps your drawings and recordings on your device. "
                                    + "This stand-in collects nothing.");
                case "/txt2img":
                    return txt2img(req, q);
                default:
                    String rel = path.substring(1);
                    String label = pngs.get(rel);
                    if (label == null) {
                        return respond(HttpResponseStatus.NOT_FOUND, "text/plain; charset=utf-8",
                                "Not found".getBytes(StandardCharsets.UTF_8));
                    }
                    byte[] png = pngCache.computeIfAbsent(rel, k -> placeholder(label, k));
                    return respond(HttpResponseStatus.OK, "image/png", png);
            }
        }

        private FullHttpResponse txt2img(FullHttpRequest req, QueryStringDecoder q) throws Exception {
            if (req.method() != HttpMethod.POST) {
                return error(HttpResponseStatus.METHOD_NOT_ALLOWED, "POST only");
            }
            byte[] body = ByteBufUtil.getBytes(req.content());
            List<String> tokens = q.parameters().get("token");
            String token = tokens == null || tokens.isEmpty() ? "" : tokens.get(0);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AITOOL_SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String expected = HexFormat.of().formatHex(mac.doFinal(body));
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII),
                    token.getBytes(StandardCharsets.US_ASCII))) {
                return error(HttpResponseStatus.UNAUTHORIZED, "invalid token");
            }
            JsonNode json;
            try {
                json = JSON.readTree(body);
            } catch (Exception e) {
                return error(HttpResponseStatus.BAD_REQUEST, "body is not JSON");
            }
            String uid = json == null ? "" : json.path("uid").asText("");
            String prompt = json == null ? "" : json.path("prompt").asText("");
            if (uid.isEmpty() || prompt.isBlank()) {
                return error(HttpResponseStatus.BAD_REQUEST, "uid and prompt are required");
            }
            String id = UUID.randomUUID().toString();
            // Answer first; the picture follows on the Socket.IO event named by uid.
            emitter.schedule(() -> {
                String b64 = Base64.getEncoder().encodeToString(render(prompt));
                server.getBroadcastOperations().sendEvent(uid, b64);
            }, 300, TimeUnit.MILLISECONDS);
            Map<String, String> ok = new LinkedHashMap<>();
            ok.put("request_id", id);
            ok.put("msg", "Image request accepted");
            return respond(HttpResponseStatus.OK, "application/json; charset=utf-8", JSON.writeValueAsBytes(ok));
        }

        private FullHttpResponse error(HttpResponseStatus status, String msg) throws Exception {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("msg", msg);
            return respond(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(m));
        }

        private static FullHttpResponse html(String title, String... paragraphs) {
            StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
            for (String p : paragraphs) {
                sb.append("<p>").append(p).append("</p>");
            }
            sb.append("</body></html>");
            return respond(HttpResponseStatus.OK, "text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers every path but /socket.io/… itself; those go on to netty-socketio's handlers. */
    private static final class Routes extends ChannelInboundHandlerAdapter {
        private final Instance inst;

        Routes(Instance inst) {
            this.inst = inst;
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest req)) {
                ctx.fireChannelRead(msg);
                return;
            }
            String path = new QueryStringDecoder(req.uri()).path();
            if (path.equals("/socket.io") || path.startsWith("/socket.io/")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpResponse res;
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            try {
                res = inst.handle(req);
            } catch (Throwable t) {
                res = respond(HttpResponseStatus.INTERNAL_SERVER_ERROR, "text/plain; charset=utf-8",
                        String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } finally {
                req.release();
            }
            if (keepAlive) {
                res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                ctx.writeAndFlush(res);
            } else {
                ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }

    private static FullHttpResponse respond(HttpResponseStatus status, String type, byte[] body) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
        return res;
    }

    /** Catalogue placeholder: light background, a frame and a circle to trace, its name and path. */
    static byte[] placeholder(String label, String path) {
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF4F1EA));
        g.fillRect(0, 0, 512, 512);
        g.setColor(new Color(0x3A3A3A));
        g.setStroke(new BasicStroke(6));
        g.drawRect(20, 20, 472, 472);
        g.drawOval(156, 80, 200, 200);
        text(g, List.of(label), 36, 350);
        text(g, List.of(path), 16, 430);
        g.dispose();
        return encode(img);
    }

    /** Stand-in renderer: background colour from the prompt's hash, shapes placed by it, the prompt written on it. */
    static byte[] render(String prompt) {
        int h = prompt.hashCode();
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((h & 0xFFFF) / 65536f, 0.35f, 0.95f));
        g.fillRect(0, 0, 512, 512);
        g.setColor(Color.getHSBColor(((h >>> 16) & 0xFFFF) / 65536f, 0.6f, 0.55f));
        g.setStroke(new BasicStroke(5));
        for (int i = 0; i < 3; i++) {
            int v = Integer.rotateLeft(h, i * 11);
            g.drawOval(40 + (v & 0xFF) % 300, 40 + ((v >>> 8) & 0xFF) % 120, 80 + ((v >>> 16) & 0x3F), 80 + ((v >>> 22) & 0x3F));
        }
        g.setColor(new Color(0x202020));
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : prompt.trim().split("\\s+")) {
            if (line.length() > 0 && line.length() + word.length() >= 28) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.length() > 0 ? " " : "").append(word);
        }
        lines.add(line.toString());
        text(g, lines.subList(0, Math.min(lines.size(), 6)), 26, 300);
        text(g, List.of("stand-in render"), 14, 490);
        g.dispose();
        return encode(img);
    }

    /** Centred lines of text; without usable fonts the picture is kept and the text left out. */
    private static void text(Graphics2D g, List<String> lines, int size, int top) {
        try {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
            FontMetrics fm = g.getFontMetrics();
            int y = top;
            for (String s : lines) {
                g.drawString(s, Math.max(8, (512 - fm.stringWidth(s)) / 2), y);
                y += fm.getHeight();
            }
        } catch (Throwable ignored) {
            // headless JVM without fonts
        }
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
