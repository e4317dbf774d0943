/*
 * Tests the home-screen lock widget through Robolectric's ShadowAppWidgetManager, which creates
 * widgets from LockWidgetProvider and returns their rendered views. One test picks a lock on
 * LockWidgetConfigActivity. The other relies on the last used key. Both finish in assertUnlocks,
 * which taps the widget's unlock button, hands the resulting broadcast to the provider and checks
 * the lock's records.
 */
package com.velberio.y5lock.widgets;

import static com.velberio.y5lock.TestCloud.newEmail;
import static com.velberio.y5lock.TestCloud.registeredLock;
import static com.velberio.y5lock.TestCloud.signedIn;
import static com.velberio.y5lock.TestCloud.storedKey;
import static com.velberio.y5lock.TestCloud.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.R;
import com.velberio.y5lock.TestCloud;
import com.velberio.y5lock.activities.LockWidgetConfigActivity;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.server.TTLockService;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LockWidgetTest {

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    @Test
    public void theConfigScreenListsTheKeysAndReturnsItsWidgetForThePickedLock() throws IOException {
        signedIn(newEmail());
        registeredLock("Y5_WIDGET");
        int picked = registeredLock("Y5_SHED");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Creates a widget from the provider and its layout, and returns the new widget id.
        int id = widgets.createWidget(LockWidgetProvider.class, R.layout.widget_lock);
        // Carries the widget id as the configure action does, so the screen knows which widget it
        // sets up.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        LockWidgetConfigActivity config = Robolectric.buildActivity(LockWidgetConfigActivity.class, configure).setup().get();

        RecyclerView locks = config.findViewById(R.id.rvLocks);
        // Keys load in the background, so the test waits until both locks are listed.
        waitUntil(() -> locks.getAdapter().getItemCount() == 2);
        // A pull-to-refresh with an expired session must leave both locks listed.
        TestCloud.pullWithExpiredSession(config.findViewById(R.id.srlLocks), config);
        assertEquals(2, locks.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create its rows. Without them getChildAt
        // returns null. Row 1 is the second registered lock.
        locks.measure(0, 0);
        locks.layout(0, 0, 1000, 1000);
        View row = locks.getChildAt(1);
        assertEquals("Y5_SHED", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        row.performClick();

        // Picking a row finishes the screen with RESULT_OK and the widget id, and the widget then
        // shows the picked lock's name.
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        assertEquals(id, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        View widget = widgets.getViewFor(id);
        assertEquals("Y5_SHED", ((TextView) widget.findViewById(R.id.tvName)).getText().toString());
        assertUnlocks(widgets, id, picked);
    }

    @Test
    public void theWidgetShowsTheLastUsedLockAndItsButtonUnlocksThroughTheCloud() throws Exception {
        signedIn(newEmail());
        EkeyKeyResponse key = storedKey(registeredLock("Y5_WIDGET"));
        // Set before the widget is created, so its first render shows this key's lock.
        SharedData.setLastUsedKeyId(key.getKeyId());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(LockWidgetProvider.class, R.layout.widget_lock);
        View widget = widgets.getViewFor(id);
        assertEquals("Y5_WIDGET", ((TextView) widget.findViewById(R.id.tvName)).getText().toString());

        assertUnlocks(widgets, id, key.getLockId());
    }

    /** Taps the widget's unlock button and waits for the unlock, which the lock's records then show. */
    private static void assertUnlocks(ShadowAppWidgetManager widgets, int id, int lockId) throws IOException {
        // The button click only sends a broadcast. The test hands the first broadcast recorded in
        // this run to a new provider's onReceive.
        widgets.getViewFor(id).findViewById(R.id.ibUnlock).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        new LockWidgetProvider().onReceive(RuntimeEnvironment.getApplication(), sent);
        // Loading is visible right after the broadcast is handled. It goes back to GONE when the
        // unlock ends.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.llLoading).getVisibility());

        waitUntil(() -> widgets.getViewFor(id).findViewById(R.id.llLoading).getVisibility() == View.GONE);
        // The newest record, with type 3 and any time between 0 and Long.MAX_VALUE, shows that the
        // unlock reached the lock.
        assertEquals(3, TTLockService.recordList(lockId, 0, Long.MAX_VALUE, 1, 10).execute().body().list.get(0).getRecordType());
    }
}
