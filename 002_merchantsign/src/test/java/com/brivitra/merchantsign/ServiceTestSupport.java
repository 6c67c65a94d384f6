package com.brivitra.merchantsign;

import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import com.brivitra.outside.OutsideServerApplication;

/**
 * Starts the outside-server (stubs/outside-server) once per test JVM on a free port, and points
 * the service's outside addresses at it before the service's context is built. Every test class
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
        int port = ((EmbeddedWebApplicationContext) outside).getEmbeddedServletContainer().getPort();
        OUTSIDE_URL = "http://localhost:" + port;
        System.setProperty("outside.url", OUTSIDE_URL);
        System.setProperty("form-service.ribbon.listOfServers", "localhost:" + port);
        System.setProperty("inform-service.ribbon.listOfServers", "localhost:" + port);
        System.setProperty("aliyunoss.endpoint", "localhost:" + port);
    }
}
