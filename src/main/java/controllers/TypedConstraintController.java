/*
 * Lets one class stand in for several constraint controllers. The mode picks the tracker at
 * construction, then selects both the WorkSpec test and the rule for when a tracker value counts
 * as unmet. Modes 2 and 3 share the network tracker and read NetworkState values; modes 0, 1 and 4
 * read Boolean values.
 */
package controllers;

import android.content.Context;

import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import trackers.Trackers;
import work.constraints.NetworkState;

/**
 * One controller for several constraint kinds, picked by mode: 0 charging, 1 battery not low,
 * 2 network connected, 3 network unmetered, 4 storage not low.
 */
public final class TypedConstraintController extends ConstraintController {
  public final int mode;

  public TypedConstraintController(Context context, TaskExecutor taskExecutor, int mode) {
    super(trackerFor(Trackers.getInstance(context, taskExecutor), mode));
    this.mode = mode;
  }

  public static trackers.ConstraintTracker trackerFor(Trackers trackers, int mode) {
    // Any mode other than 0, 1 or 4, not only 2 and 3, gets the network tracker.
    switch (mode) {
      case 0: return trackers.batteryChargingTracker;
      case 1: return trackers.batteryNotLowTracker;
      case 4: return trackers.storageNotLowTracker;
      default: return trackers.networkStateTracker;
    }
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    switch (mode) {
      case 0: return workSpec.constraints.requiresCharging();
      case 1: return workSpec.constraints.requiresBatteryNotLow();
      case 2: return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
      case 3: return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED;
      // Mode 4 lands in the default branch, as does any mode above 4.
      default: return workSpec.constraints.requiresStorageNotLow();
    }
  }

  @Override
  public boolean isConstrained(Object value) {
    switch (mode) {
      case 2: return !((NetworkState) value).connected;
      // Mode 3 is unmet when disconnected or when metered, while mode 2 needs only a connection.
      case 3: return !((NetworkState) value).connected || ((NetworkState) value).metered;
      // For the Boolean trackers the constraint is unmet exactly when the value is false, for
      // example when the device is not charging in mode 0.
      default: return !((Boolean) value);
    }
  }
}
