/*
 * Robolectric tests that drive the gateway screens against the cloud that TTLockService talks to.
 * They cover adding a Wi-Fi gateway, a Wi-Fi gateway that never takes its configuration, the
 * gateway list with its lock signal bands and deletion, and adding a Bluetooth gateway found by
 * scanning. Each test signs in a fresh account from newEmail, so the cloud starts with no
 * gateways. Screens are built one after another, each from the Intent the previous screen started,
 * as returned by nextStarted. Results are checked both on screen, through loading text and row
 * texts, and directly in the cloud through gateways().
 */
package com.velberio.y5lock.activities;

import static com.velberio.y5lock.Screens.click;
import static com.velberio.y5lock.Screens.confirm;
import static com.velberio.y5lock.Screens.loadingText;
import static com.velberio.y5lock.Screens.nextStarted;
import static com.velberio.y5lock.Screens.rowTexts;
import static com.velberio.y5lock.Screens.rows;
import static com.velberio.y5lock.Screens.type;
import static com.velberio.y5lock.Screens.waitForRows;
import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.ttlock.bl.sdk.util.DigitUtil;
import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.GatewayListItemLockResponse;
import com.velberio.y5lock.server.responses.GatewayListItemResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.List;

import standin.WifiGateway;

@RunWith(RobolectricTestRunner.class)
public class GatewayScreensTest {

    /**
     * Runs before every test. It marks a connected Wi-Fi network in the shadow ConnectivityManager
     * and gives WifiManager a connection named HomeNet, which the add screen is expected to
     * prefill.
     */
    @Before
    public void onHomeWifi() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = Shadow.newInstanceOf(WifiInfo.class);
        // Android reports an SSID wrapped in double quotes, so it is set that way here, while the
        // first test expects the field to read HomeNet without them.
        shadowOf(wifi).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /**
     * Runs after every test, including failed ones, so that screens and cloud state do not carry
     * into the next test.
     */
    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /**
     * Reads the first page of up to 100 gateways for the active account straight from the cloud.
     * An IOException is rethrown as AssertionError so callers need no throws clause.
     */
    private static List<GatewayListItemResponse> gateways() {
        try {
            return TTLockService.gatewayList(1, 100).execute().body().list;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWifiGatewayTakesItsConfigurationOverTheSocketAndIsConfirmedByTheCloud() throws IOException {
        signedIn(newEmail());
        GatewayActivity list = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        // A new account has no gateways, so the list shows its no-data partial; waiting for it
        // makes sure loading has finished before the menu is used.
        waitUntil(() -> list.findViewById(R.id.partialNoData).getVisibility() == View.VISIBLE);
        shadowOf(list).clickMenuItem(R.id.navAddG1);
        // The add screen is built from the exact Intent the list started for the add menu item, so
        // any extras the list passes are kept.
        GatewayAddActivity add = Robolectric.buildActivity(GatewayAddActivity.class, nextStarted(list)).setup().get();
        assertEquals("HomeNet", ((TextView) add.findViewById(R.id.etWifiName)).getText().toString());

        type(add, R.id.etWifiPassword, "wifi-secret");
        click(add, R.id.btnConnect);
        // The loading text names the gateway MAC only after the whole add flow reports success;
        // the socket contents are read after this.
        waitUntil(() -> "Connected 52:54:00:AB:CD:01".equals(loadingText(add)));

        // listen on the loopback address returns what the app wrote over the socket: the server
        // line, the account uid, the MD5 of the stored account password, and the MAC it
        // configured.
        WifiGateway gateway = WifiGateway.listen("127.0.0.1");
        assertEquals("IP:9999,plug.sciener.cn", gateway.serverLine);
        assertEquals(SharedData.getUid(), gateway.uid);
        assertEquals(DigitUtil.getMD5(SharedData.getPassword()), gateway.passwordMd5);
        assertEquals("52:54:00:AB:CD:01", gateway.configuredMac);
        // The new account had no gateways, so the first gateway in the cloud must be the one just
        // configured.
        assertEquals("52:54:00:AB:CD:01", gateways().get(0).getGatewayMac());
    }

    @Test
    public void aWifiGatewayThatNeverTakesItsConfigurationEndsInTheConnectionError() throws IOException {
        signedIn(newEmail());
        // Replacing the stored password after signing in changes the MD5 the screen sends. The
        // test expects this to end in Connection Error with no gateway registered.
        SharedData.setPassword("not-the-password");
        GatewayAddActivity add = Robolectric.buildActivity(GatewayAddActivity.class).setup().get();
        type(add, R.id.etWifiPassword, "wifi-secret");
        click(add, R.id.btnConnect);

        waitUntil(() -> "Connection Error".equals(loadingText(add)));
        assertTrue(gateways().isEmpty());
    }

    @Test
    public void theGatewayListShowsStatusAndLocksWithTheirSignalAndDeletes() throws IOException {
        signedIn(newEmail());
        registeredLock("Y5_NEAR");
        // Registers a gateway for this account directly in the cloud, bypassing the add screens,
        // using the same uid and password MD5 that the Wi-Fi add flow sends.
        standin.StandInServer.startOnce().cloud().addGateway(SharedData.getUid(), DigitUtil.getMD5(SharedData.getPassword()), "52:54:00:AB:CD:99", "HomeNet");
        GatewayActivity list = Robolectric.buildActivity(GatewayActivity.class).setup().get();
        waitForRows(list, R.id.rvGateways, 1);
        assertEquals(List.of("52:54:00:AB:CD:99"), rowTexts(list, R.id.rvGateways, R.id.tvName));
        assertEquals(List.of("Online"), rowTexts(list, R.id.rvGateways, R.id.tvStatus));
        // The count of 1 comes from the single lock Y5_NEAR registered above.
        assertEquals(List.of("1"), rowTexts(list, R.id.rvGateways, R.id.tvLocks));

        rows(list, R.id.rvGateways).get(0).performClick();
        GatewayLockListActivity locks = Robolectric.buildActivity(GatewayLockListActivity.class, nextStarted(list)).setup().get();
        waitForRows(locks, R.id.rvGatewayLocks, 1);
        GatewayListItemLockResponse near = TTLockService.gatewayListLock(gateways().get(0).getGatewayId()).execute().body().list.get(0);
        // The expected band is recomputed from the RSSI the cloud reports instead of being fixed.
        // At -75 or above it is Strong, from -85 to -76 it is Medium, and below -85 it is Weak;
        // for example, -80 fails the first test, passes the second, and gives Medium.
        String band = near.getRssi() >= -75 ? "Strong" : near.getRssi() >= -85 ? "Medium" : "Weak";
        assertEquals(List.of(band), rowTexts(locks, R.id.rvGatewayLocks, R.id.tvSignal));

        click(locks, R.id.btnDeleteGateway);
        // Accepts the confirmation dialog that the delete button opens; without it nothing would
        // be deleted.
        confirm();
        waitUntil(() -> "Gateway deleted".equals(loadingText(locks)));
        assertTrue(gateways().isEmpty());
    }

    @Test
    public void aBluetoothGatewayIsScannedConnectedGivenTheWifiAndConfirmedByTheCloud() throws IOException {
        signedIn(newEmail());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GatewayScanActivity scan = Robolectric.buildActivity(GatewayScanActivity.class).setup().get();
        // Waits for two scanned rows. The test picks G2_HALL by its name rather than its position,
        // so the order of rows does not matter.
        waitForRows(scan, R.id.rvGateways, 2);
        View hall = rows(scan, R.id.rvGateways).stream()
                .filter(row -> ((TextView) row.findViewById(R.id.tvName)).getText().toString().equals("G2_HALL")).findFirst().get();
        hall.findViewById(R.id.viewMode).performClick();
        Intent toAdd = nextStarted(scan);
        // Tapping the row's mode view must start the Bluetooth add screen, Gateway2AddActivity,
        // and no other add screen.
        assertEquals(Gateway2AddActivity.class.getName(), toAdd.getComponent().getClassName());

        Gateway2AddActivity add = Robolectric.buildActivity(Gateway2AddActivity.class, toAdd).setup().get();
        // An empty Wi-Fi name first gives Connection Error. The loading text must then clear to
        // null before the retry, so that the second attempt's messages are not confused with the
        // first.
        type(add, R.id.etWifiName, "");
        click(add, R.id.btnConnect);
        waitUntil(() -> "Connection Error".equals(loadingText(add)));
        waitUntil(() -> loadingText(add) == null);
        type(add, R.id.etWifiName, "HomeNet");
        type(add, R.id.etWifiPassword, "wifi-secret");
        click(add, R.id.btnConnect);
        waitUntil(() -> "Connected D0:11:22:33:44:01".equals(loadingText(add)));
        // The cloud must then list the scanned gateway's MAC as this account's first gateway.
        assertEquals("D0:11:22:33:44:01", gateways().get(0).getGatewayMac());
    }
}
