package com.galneno.loop.activity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import api.ApiClient;
import api.ApiService;
import app.util.PreferenceStore;
import server.LoopServer;

/** Starts the stand-in server (stubs/server) on loopback for each test, market loopjamaica unless market() says otherwise, empty Room tables. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    protected LoopServer server;
    protected Application app;
    protected PreferenceStore prefs;
    protected ApiService api;

    @Before
    public void startServer() throws IOException {
        server = LoopServer.start(0, dataFile());
        WebServiceURL.setServer(server.url());
        app = RuntimeEnvironment.getApplication();
        prefs = new PreferenceStore(app);
        prefs.setMarket(market());
        AppDatabase.getInstance(app).clearAllTables();
        api = ApiClient.getClient(app).create(ApiService.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String market() {
        return "loopjamaica";
    }

    protected String dataFile() throws IOException {
        return LoopServer.DEFAULT_DATA;
    }

    /** A copy of the default data file with one text replaced, for a dataFile() or a restarted server. */
    protected static String defaultDataWith(String text, String replacement) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(LoopServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        File file = File.createTempFile("loop-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Signs in through the app's API and keeps the session the way the sign-in screens store it. */
    protected void signIn(String email, String password) throws IOException {
        JsonObject success = api.signin(email, password, "device-1").execute().body().getAsJsonObject("success");
        String id = success.getAsJsonObject("data").get("id").toString();
        prefs.setUserTokenId(success.get("token").getAsString());
        prefs.setLoginUserId(id);
        prefs.setPreviousLoginUserId(id);
    }

    /** Idles the main looper until the server's answer has been handled (calls run on OkHttp threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }
}
