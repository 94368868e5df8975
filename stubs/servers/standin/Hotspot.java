/*
 * Stand-in for the Wi-Fi hotspot a device opens while it waits to be set up: the soft-AP device's
 * HTTP set-up address (GET /ssid=<name>&pwd=<password>, answered "ok" or "fail") and the 4G
 * device's UDP set-up port (CMD_CLIENT_INIT -> CMD_INIT_ACK_OK, {"SSID","PW"} -> CMD_SSID_ACK_OK).
 * Both sit on this machine; the app finds them through its setting (HOTSPOT_URL, HOTSPOT_UDP_PORT)
 * and the hotspot's DHCP gateway (UDP_HOST). What arrives goes to the device behind the hotspot.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class Hotspot {

    /**
     * The 4G device's own address on its hotspot. A second loopback address, so that the app's
     * socket and the device's can both hold the one UDP port the setting names.
     */
    public static final String UDP_HOST = "127.0.0.2";

    private static Hotspot instance;

    /** The device whose hotspot this is (the one being set up), or null. */
    public static volatile SetupDevice device;

    private final HttpServer http;
    private final DatagramSocket udp;

    private Hotspot() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveHttp(exchange);
            }
        });
        http.start();
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(InetAddress.getByName(UDP_HOST), 0));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                serveUdp();
            }
        }, "hotspot-udp");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized Hotspot get() {
        if (instance == null) {
            try {
                instance = new Hotspot();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    private void serveHttp(HttpExchange exchange) throws IOException {
        // the app asks for /ssid=<name>&pwd=<password>
        String ssid = null;
        String pwd = null;
        for (String pair : exchange.getRequestURI().getRawPath().substring(1).split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (pair.startsWith("ssid=")) {
                ssid = value;
            } else if (pair.startsWith("pwd=")) {
                pwd = value;
            }
        }
        SetupDevice d = device;
        boolean joined = d != null && ssid != null && pwd != null && d.credentials("hotspot-http", ssid, pwd);
        byte[] out = (joined ? "ok" : "fail").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private void serveUdp() {
        byte[] buf = new byte[1024];
        while (true) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                udp.receive(in);
                String msg = new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8).trim();
                SetupDevice d = device;
                String reply = null;
                if (d != null && msg.equals("CMD_CLIENT_INIT")) {
                    reply = "CMD_INIT_ACK_OK";
                } else if (d != null && msg.startsWith("{")) {
                    JSONObject json = new JSONObject(msg);
                    d.credentials("hotspot-udp", json.optString("SSID"), json.optString("PW"));
                    reply = "CMD_SSID_ACK_OK";
                }
                if (reply != null) {
                    byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                }
            } catch (Exception e) {
                if (udp.isClosed()) {
                    return;
                }
            }
        }
    }
}
