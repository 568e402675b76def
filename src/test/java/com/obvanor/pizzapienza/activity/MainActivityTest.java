package com.obvanor.pizzapienza.activity;

import static com.obvanor.pizzapienza.AppTestSupport.setVersionName;
import static com.obvanor.pizzapienza.AppTestSupport.shownDialog;
import static com.obvanor.pizzapienza.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.obvanor.pizzapienza.BaseConstants;
import com.obvanor.pizzapienza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithVersionAndShowsFailureAlertWithoutServer() throws IOException {
        setVersionName("1.0");
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(unreachable());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView txtVersion = activity.findViewById(R.id.txtVersion);
            assertEquals(BaseConstants.VERSION + "1.0", txtVersion.getText().toString());

            waitFor("the failure alert", () -> shownDialog() != null);
            Dialog alert = shownDialog();
            Button btnOk = alert.findViewById(R.id.btnOk);
            assertNotNull(btnOk);
            System.out.println("Start-up reached: " + activity.getClass().getSimpleName()
                    + " with the alert \"" + ((TextView) alert.findViewById(R.id.txtAlertMessage)).getText() + "\"");
        } finally {
            ProxySelector.setDefault(original);
        }
    }

    /** Every connection goes through a proxy port on this machine that nothing listens on. */
    private static ProxySelector unreachable() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", closedPort));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(proxy);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
