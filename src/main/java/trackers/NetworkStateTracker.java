/*
 * Reports the device's active network as a NetworkState of four flags, read fresh from
 * ConnectivityManager each time it is asked. getInitialState builds that snapshot. startTracking
 * registers the callback field as the default-network callback, and its capability-change and loss
 * events both rebuild the snapshot and hand it to setState. stopTracking unregisters the same
 * callback object, so start and stop must work on the one field instance.
 */
package trackers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import work.constraints.NetworkState;

/**
 * The device's active network, read from ConnectivityManager and followed through its default
 * network callback.
 */
public final class NetworkStateTracker extends ConstraintTracker<NetworkState> {
  public final ConnectivityManager connectivityManager;
  /**
   * Both overrides ignore the network and capabilities they are given and query the manager again,
   * so each update describes whatever network is active when the event arrives.
   */
  public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
      setState(getInitialState());
    }

    @Override
    public void onLost(Network network) {
      setState(getInitialState());
    }
  };

  public NetworkStateTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
    connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public NetworkState getInitialState() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    NetworkCapabilities capabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
    NetworkState state = new NetworkState();
    // With no active NetworkInfo, connected and notRoaming are both false, and with no
    // capabilities validated is false. Metered comes straight from isActiveNetworkMetered whatever
    // the other flags say.
    state.connected = info != null && info.isConnected();
    state.validated = capabilities != null
        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    state.metered = connectivityManager.isActiveNetworkMetered();
    state.notRoaming = info != null && !info.isRoaming();
    return state;
  }

  @Override
  public void startTracking() {
    connectivityManager.registerDefaultNetworkCallback(networkCallback);
  }

  @Override
  public void stopTracking() {
    // This must be the same instance that startTracking registered, which is why the callback is a
    // final field.
    connectivityManager.unregisterNetworkCallback(networkCallback);
  }
}
