package com.bj.syy;

import com.bj.syy.server.MonitorServer;

import org.junit.After;
import org.junit.Before;

/** Base of the tests that run against a fresh stand-in server, with the app pointed at it. */
public abstract class WithServer {

    protected MonitorServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
