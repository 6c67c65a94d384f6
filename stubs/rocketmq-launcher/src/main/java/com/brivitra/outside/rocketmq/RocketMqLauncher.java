package com.brivitra.outside.rocketmq;

import java.io.File;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.slf4j.LoggerFactory;

/**
 * Starts the real Apache RocketMQ name server and one broker in this process, for the sign event
 * that merchant-sign-service sends (rocketmq.name-server points at the name server).
 * Arguments: [name server port, default 9876] [broker port, default 10911] [store dir].
 */
public final class RocketMqLauncher {

    private final NamesrvController namesrv;
    private final BrokerController broker;

    private RocketMqLauncher(NamesrvController namesrv, BrokerController broker) {
        this.namesrv = namesrv;
        this.broker = broker;
    }

    public static void main(String[] args) throws Exception {
        int namesrvPort = args.length > 0 ? Integer.parseInt(args[0]) : 9876;
        int brokerPort = args.length > 1 ? Integer.parseInt(args[1]) : 10911;
        String storeDir = args.length > 2 ? args[2] : System.getProperty("java.io.tmpdir") + "/rocketmq-store";
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.INFO);
        RocketMqLauncher launcher = start(namesrvPort, brokerPort, storeDir);
        Runtime.getRuntime().addShutdownHook(new Thread(launcher::shutdown));
        System.out.println("RocketMQ name server at localhost:" + namesrvPort + ", broker at localhost:" + brokerPort);
    }

    /**
     * Starts the name server, then a broker that registers with it and creates topics on first
     * use. The broker also takes brokerPort - 2 (fast channel) and brokerPort + 1 (HA).
     */
    public static RocketMqLauncher start(int namesrvPort, int brokerPort, String storeDir) throws Exception {
        new File(storeDir).mkdirs();
        // as the servers' own start classes do: requests carry this version, and the name server
        // reads a broker's registration by it
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(storeDir + "/namesrv/kvConfig.json");
        namesrvConfig.setConfigStorePath(storeDir + "/namesrv/namesrv.properties");
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(namesrvPort);
        NamesrvController namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
        if (!namesrv.initialize()) {
            throw new IllegalStateException("name server failed to initialize");
        }
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setNamesrvAddr("127.0.0.1:" + namesrvPort);
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setBrokerIP2("127.0.0.1");
        brokerConfig.setAutoCreateTopicEnable(true);
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(storeDir + "/store");
        storeConfig.setStorePathCommitLog(storeDir + "/store/commitlog");
        // Each commit-log file here is 64 * 1024 * 1024 = 67,108,864 bytes, whereas RocketMQ's own
        // default is 1 GB, so the files are much smaller than a broker on default settings would
        // map.
        storeConfig.setMappedFileSizeCommitLog(64 * 1024 * 1024);
        storeConfig.setHaListenPort(brokerPort + 1);
        BrokerController broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
        if (!broker.initialize()) {
            namesrv.shutdown();
            throw new IllegalStateException("broker failed to initialize");
        }
        broker.start();
        return new RocketMqLauncher(namesrv, broker);
    }

    public void shutdown() {
        broker.shutdown();
        namesrv.shutdown();
    }
}
