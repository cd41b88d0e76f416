/*
 * Marks work that needs a NOT_ROAMING network and reports it met only while the tracked
 * NetworkState is connected and not roaming.
 */
package controllers;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;

import trackers.NetworkStateTracker;
import work.constraints.NetworkState;

/**
 * Work that needs a network that is not roaming.
 */
public final class NetworkConstraintController extends ConstraintController<NetworkState> {
  public NetworkConstraintController(NetworkStateTracker tracker) {
    super(tracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;
  }

  @Override
  public boolean isConstrained(NetworkState value) {
    // A connected but roaming network counts as unmet, and so does any disconnected one.
    return !value.connected || !value.notRoaming;
  }
}
