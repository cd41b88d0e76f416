/*
 * Marks work that needs a METERED network and reports it met only while the tracked NetworkState
 * is connected and metered.
 */
package controllers;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;

import trackers.NetworkStateTracker;
import work.constraints.NetworkState;

/**
 * Work that needs a metered network.
 */
public final class NetworkStateConstraintController extends ConstraintController<NetworkState> {
  public NetworkStateConstraintController(NetworkStateTracker tracker) {
    super(tracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
  }

  @Override
  public boolean isConstrained(NetworkState value) {
    // An unmetered connection counts as unmet here, as does no connection.
    return !value.connected || !value.metered;
  }
}
