package com.obvanor.pizzapienza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.obvanor.pizzapienza.api.RequestCode;
import com.obvanor.pizzapienza.interfaces.DataObserver;
import com.obvanor.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Helpers for tests that run the app against the stand-in server.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Lets the main looper run until the condition holds; answers arrive there from RestClient. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a model's API call as a screen would and waits for it; null on success, else the failure. */
    public static String call(Consumer<DataObserver> apiCall) {
        String[] outcome = new String[1];
        boolean[] done = new boolean[1];
        apiCall.accept(new DataObserver() {
            @Override
            public void OnSuccess(RequestCode requestCode) {
                done[0] = true;
            }

            @Override
            public void OnFailure(String errorMsg, RequestCode requestCode) {
                outcome[0] = errorMsg;
                done[0] = true;
            }
        });
        waitFor("the API call", () -> done[0]);
        return outcome[0];
    }

    private static long lastTap;

    /**
     * A person's tap: SClick drops taps that come too soon after the last one, and its memory
     * outlives a test while the clock starts again, so each tap comes a second after every earlier one.
     */
    public static void tap(View view) {
        long now = SystemClock.elapsedRealtime();
        lastTap = Math.max(lastTap, now) + 1000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(lastTap - now));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setVersionName(String versionName) {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        info.versionName = versionName;
    }

    /** The dialog on screen now, or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static Path store() {
        return Path.of(System.getProperty("stub.server.store"));
    }

    /** Restaurant 77's data on the stand-in server as it stands, from its store file. */
    public static JsonObject serverData() throws Exception {
        return JsonParser.parseString(Files.readString(store())).getAsJsonObject()
                .getAsJsonObject("restaurants").getAsJsonObject("77");
    }

    /** Changes restaurant 77's data on the server; the result restores it when closed. */
    public static AutoCloseable editServerData(Consumer<JsonObject> edit) throws Exception {
        String before = Files.readString(store());
        JsonObject all = JsonParser.parseString(before).getAsJsonObject();
        edit.accept(all.getAsJsonObject("restaurants").getAsJsonObject("77"));
        StubServer.write(store(), all.toString());
        return () -> StubServer.write(store(), before);
    }

    /** A GPS fix, newer than any earlier one. */
    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with every connection sent to a port on this machine that nothing listens on. */
    public static void withoutServer(Steps steps) throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", closedPort));
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            ProxySelector.setDefault(original);
        }
    }
}
