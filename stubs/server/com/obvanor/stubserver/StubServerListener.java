/*
 * Starts the stand-in restaurant server (StubServer) before the tests and stops it after them.
 * Surefire registers it (pom.xml) and hands it the port, data file and store file.
 */
package com.obvanor.stubserver;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.nio.file.Path;

@RunListener.ThreadSafe
public class StubServerListener extends RunListener {

    private StubServer server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        server = new StubServer(Path.of(System.getProperty("stub.server.data")), Path.of(System.getProperty("stub.server.store")));
        server.start(Integer.parseInt(System.getProperty("stub.server.port")));
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            server.stop();
        }
    }
}
