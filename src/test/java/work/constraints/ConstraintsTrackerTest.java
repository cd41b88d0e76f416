/*
 * Robolectric tests of ConstraintsTracker driven by simulated device state. Each test starts with
 * a fresh Trackers set, a sticky battery broadcast of discharging at 50 of 100, and an active
 * Wi-Fi network. The callback appends "met [ids]" or "not met [ids]" to heard, so tests can check
 * the order and content of notifications. The executor given to WorkManagerTaskExecutor runs each
 * task inline. The last test checks NetworkState's equality, hash and string form over all sixteen
 * flag combinations.
 */
package work.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import trackers.Trackers;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final List<String> heard = new ArrayList<>();
    private ConstraintsTracker tracker;

    @Before
    public void deviceOnBatteryAndWifi() {
        // Without this, getInstance would return the tracker set built during an earlier test.
        Trackers.instance = null;
        // The broadcast is sticky, so it is what a later registerReceiver with a null receiver
        // returns as the current battery state.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
            .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        network(ConnectivityManager.TYPE_WIFI);
        tracker = new ConstraintsTracker(context, new WorkManagerTaskExecutor(Runnable::run), new ConstraintsCallback() {
            @Override
            public void onAllConstraintsMet(List<String> ids) {
                heard.add("met " + ids);
            }

            @Override
            public void onAllConstraintsNotMet(List<String> ids) {
                heard.add("not met " + ids);
            }
        });
    }

    /**
     * Sets the active network, then calls onLost on every registered callback.
     * NetworkStateTracker's onLost re-reads the manager, so this is how a change of network type
     * reaches it.
     */
    private void network(int type) {
        // The arguments are detailed state CONNECTED, the given type, subtype 0, available, and
        // state CONNECTED. The resulting info is not roaming.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
    }

    private void charging(boolean on) {
        context.sendBroadcast(new Intent(on ? Intent.ACTION_POWER_CONNECTED : Intent.ACTION_POWER_DISCONNECTED));
        // Idling delivers the broadcast to the registered receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WorkSpec work(String id, Constraints constraints) {
        WorkSpec spec = new WorkSpec(id, "app.Worker");
        spec.constraints = constraints;
        return spec;
    }

    @Test
    public void chargingAndUnmeteredWorkFollowsTheDevice() {
        // upload needs charging and an unmetered network; free has no constraints.
        tracker.replaceConstraints(Arrays.asList(
            work("upload", new Constraints.Builder().setRequiresCharging(true)
                .setRequiredNetworkType(NetworkType.UNMETERED).build()),
            work("free", Constraints.NONE)));
        assertFalse(tracker.areAllConstraintsMet("upload"));
        assertTrue(tracker.areAllConstraintsMet("free"));
        // Registering the work reports upload as not met at once, because the device starts out
        // discharging.
        assertTrue(heard.contains("not met [upload]"));

        heard.clear();
        // Wi-Fi is unmetered, so charging alone completes upload's constraints and gives exactly
        // one "met [upload]".
        charging(true);
        assertEquals(Arrays.asList("met [upload]"), heard);
        assertTrue(tracker.areAllConstraintsMet("upload"));

        // The mobile network is seen as metered, so upload's unmetered requirement fails until
        // Wi-Fi returns.
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(tracker.areAllConstraintsMet("upload"));
        assertEquals("not met [upload]", heard.get(heard.size() - 1));
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("met [upload]", heard.get(heard.size() - 1));

        charging(false);
        assertEquals("not met [upload]", heard.get(heard.size() - 1));
    }

    @Test
    public void meteredAndNotRoamingWorkFollowTheirNetwork() {
        tracker.replaceConstraints(Arrays.asList(
            work("metered", new Constraints.Builder().setRequiredNetworkType(NetworkType.METERED).build()),
            work("home", new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_ROAMING).build())));
        assertFalse(tracker.areAllConstraintsMet("metered"));
        // The shadow's network is not roaming, so home is met on Wi-Fi. metered fails on Wi-Fi and
        // is met once the network is mobile.
        assertTrue(tracker.areAllConstraintsMet("home"));
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(tracker.areAllConstraintsMet("metered"));
    }

    @Test
    public void resetStopsTheCallbacks() {
        tracker.replaceConstraints(Arrays.asList(work("upload",
            new Constraints.Builder().setRequiresCharging(true).setRequiredNetworkType(NetworkType.CONNECTED).build())));
        // After reset, neither a charging change nor a network change produces a notification, and
        // no network callback is left registered.
        tracker.reset();
        heard.clear();
        charging(true);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(heard.isEmpty());
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void controllersWithoutAValueConstrainNothing() {
        // An id never registered counts as met. Replacing the work with only unconstrained work
        // sends no notification.
        assertTrue(tracker.areAllConstraintsMet("anything"));
        tracker.replaceConstraints(Arrays.asList(work("free", Constraints.NONE)));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void networkStateComparesHashesAndPrintsEachFlag() {
        Set<Integer> hashes = new HashSet<>();
        // Bits 1, 2, 4 and 8 of flags set connected, validated, metered and notRoaming. For
        // example, flags 5 gives connected and metered.
        for (int flags = 0; flags < 16; flags++) {
            NetworkState state = new NetworkState();
            state.connected = (flags & 1) != 0;
            state.validated = (flags & 2) != 0;
            state.metered = (flags & 4) != 0;
            state.notRoaming = (flags & 8) != 0;
            NetworkState same = new NetworkState();
            same.connected = state.connected;
            same.validated = state.validated;
            same.metered = state.metered;
            same.notRoaming = state.notRoaming;
            assertEquals(state, same);
            assertEquals(state.hashCode(), same.hashCode());
            hashes.add(state.hashCode());
            if (flags == 5) {
                assertEquals(257, state.hashCode());
                assertEquals("[ Connected=true Validated=false Metered=true NotRoaming=false ]", state.toString());
            }
        }
        // Sixteen distinct hashes means every flag combination hashes differently, not just that
        // equal states hash alike.
        assertEquals(16, hashes.size());
        // A NetworkState must not equal a string, even one shaped like its toString.
        assertNotEquals(new NetworkState(), "[ Connected=false ]");
    }
}
