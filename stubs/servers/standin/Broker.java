/*
 * The MQTT broker for runs and tests: Moquette on a loopback port, in memory, anonymous clients
 * allowed. The app's Paho client and the stand-in device connect to it.
 */
package standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.InterceptHandler;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public final class Broker {

    private static Server server;
    private static int port;

    private Broker() {
    }

    /** Lets a test watch what clients do on the broker (subscribe, unsubscribe, publish). */
    public static void watch(InterceptHandler handler) {
        port();
        server.addInterceptHandler(handler);
    }

    /**
     * Connects a stand-in's client and subscribes it. Moquette may drop a SUBSCRIBE that comes
     * right after its CONNACK, before it marks the connection as connected: the client then
     * connects and subscribes again.
     */
    static void listen(MqttClient client, String topic) throws MqttException {
        listen(client, new MqttConnectOptions(), topic);
    }

    static void listen(MqttClient client, MqttConnectOptions options, String topic) throws MqttException {
        for (int attempt = 1; ; attempt++) {
            try {
                if (!client.isConnected()) {
                    client.connect(options);
                }
                client.subscribe(topic, 0);
                return;
            } catch (MqttException e) {
                if (attempt == 5) {
                    throw e;
                }
            }
        }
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
                s.startServer(new MemoryConfig(props));
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return port;
    }
}
