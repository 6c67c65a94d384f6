package com.brivitra.merchantsign;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.util.SocketUtils;

import com.brivitra.outside.OutsideServerApplication;
import com.brivitra.outside.rocketmq.RocketMqLauncher;

/**
 * Starts the outside-server (stubs/outside-server) once per test JVM on a free port, and points
 * the service's outside addresses at it before the service's context is built; likewise starts the
 * RocketMQ name server and broker (stubs/rocketmq-launcher) for the sign event. Every test class
 * that builds the service's context extends this class.
 */
public abstract class ServiceTestSupport {

    protected static final String OUTSIDE_URL;

    static {
        // The service's libraries share this classpath; the outside-server needs no database and
        // no workflow engine.
        ConfigurableApplicationContext outside = OutsideServerApplication.start("--server.port=0",
                "--spring.jmx.enabled=false",
                "--spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration,"
                        + "org.activiti.spring.boot.DataSourceProcessEngineAutoConfiguration");
        // Port 0 lets the server pick a free port, so the real port is read back here.
        int port = ((EmbeddedWebApplicationContext) outside).getEmbeddedServletContainer().getPort();
        OUTSIDE_URL = "http://localhost:" + port;
        // The static initializer runs before any subclass's Spring context reads these properties.
        System.setProperty("outside.url", OUTSIDE_URL);
        System.setProperty("form-service.ribbon.listOfServers", "localhost:" + port);
        System.setProperty("inform-service.ribbon.listOfServers", "localhost:" + port);
        System.setProperty("aliyunoss.endpoint", "localhost:" + port);
        // the xxl-job executor listens on its own port (xxl-job takes no port 0)
        System.setProperty("xxl.job.executor.port", String.valueOf(SocketUtils.findAvailableTcpPort()));
        System.setProperty("rocketmq.name-server", "127.0.0.1:" + startRocketMq());
    }

    /**
     * Starts the RocketMQ name server and broker of stubs/rocketmq-launcher in this JVM, on free
     * ports, and gives the name server's port.
     */
    private static int startRocketMq() {
        try {
            int namesrvPort = freePort();
            int brokerPort = freePort();
            // The RocketMQ broker also binds its listen port - 2 and its listen port + 1. Both
            // must be free too.
            while (!free(brokerPort - 2) || !free(brokerPort + 1)) {
                brokerPort = freePort();
            }
            RocketMqLauncher.start(namesrvPort, brokerPort, Files.createTempDirectory("rocketmq").toString());
            return namesrvPort;
        } catch (Exception e) {
            throw new IllegalStateException("RocketMQ did not start", e);
        }
    }

    private static int freePort() throws IOException {
        // The port is released when the socket closes, so another process could take it before it
        // is used.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean free(int port) {
        // The port counts as free if a bind succeeds. The socket is closed at once.
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
