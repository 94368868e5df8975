/*
 * The MQTT broker for runs and tests: Moquette on a loopback port, in memory, anonymous clients
 * allowed. The app's Paho client and the stand-in device connect to it. It notes which connected
 * client subscribed to which topic, so that a test can wait until the app listens.
 */
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Broker {

    private static Server server;
    private static int port;
    private static final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    /** Whether the client with this id, still connected, has subscribed to this topic filter. */
    public static boolean subscribed(String clientId, String topic) {
        return subscriptions.contains(clientId + " " + topic);
    }

    private Broker() {
    }

    /** Starts the broker once and returns its port. */
    public static synchronized int port() {
        if (server == null) {
            try {
                ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                port = probe.getLocalPort();
                probe.close();
                Properties props = new Properties();
                props.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
                props.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(port));
                props.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
                props.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
                props.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
                props.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
                Server s = new Server();
                s.startServer(new MemoryConfig(props), Collections.singletonList(new AbstractInterceptHandler() {
                    public String getID() {
                        return "subscriptions";
                    }

                    public void onSubscribe(InterceptSubscribeMessage m) {
                        subscriptions.add(m.getClientID() + " " + m.getTopicFilter());
                    }

                    public void onDisconnect(InterceptDisconnectMessage m) {
                        subscriptions.removeIf(k -> k.startsWith(m.getClientID() + " "));
                    }

                    public void onConnectionLost(InterceptConnectionLostMessage m) {
                        subscriptions.removeIf(k -> k.startsWith(m.getClientID() + " "));
                    }

                    public void onSessionLoopError(Throwable error) {
                    }
                }));
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return port;
    }
}
