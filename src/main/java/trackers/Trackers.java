/*
 * Holds one tracker per device condition, all built on the application context and sharing one
 * TaskExecutor. getInstance builds the set on its first call and returns that same set afterwards,
 * ignoring the arguments of later calls.
 */
package trackers;

import android.content.Context;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * The one set of device-state trackers of the process.
 */
public final class Trackers {
  /**
   * This field is public and writable. Setting it to null makes the next getInstance build a new
   * set, which ConstraintsTrackerTest does before each test.
   */
  public static Trackers instance;

  public final ConstraintTracker<Boolean> batteryChargingTracker;
  public final ConstraintTracker<Boolean> batteryNotLowTracker;
  public final ConstraintTracker<Boolean> storageNotLowTracker;
  public final ConstraintTracker<work.constraints.NetworkState> networkStateTracker;

  public Trackers(Context context, TaskExecutor taskExecutor) {
    // Every tracker gets the application context rather than the caller's context.
    Context appContext = context.getApplicationContext();
    batteryChargingTracker = new BatteryChargingTracker(appContext, taskExecutor);
    batteryNotLowTracker = new BatteryNotLowTracker(appContext, taskExecutor);
    storageNotLowTracker = new StorageNotLowTracker(appContext, taskExecutor);
    networkStateTracker = new NetworkStateTracker(appContext, taskExecutor);
  }

  /**
   * Synchronized, so concurrent first calls build only one set.
   */
  public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
    if (instance == null) {
      instance = new Trackers(context, taskExecutor);
    }
    return instance;
  }
}
