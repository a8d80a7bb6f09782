package com.galneno.loop.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galneno.loop.common.WebServiceURL;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.util.PreferenceHelper;
import server.LoopServer;

/** Runs the stand-in server (stubs/server) on loopback for each test; market looptt. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInServerTest {
    protected LoopServer server;
    protected Application app;

    @Before
    public void startServer() throws IOException {
        server = LoopServer.start(0);
        WebServiceURL.setServer(server.url());
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.saveMarket(app, "looptt");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the server's answer has been handled (calls run on other threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
