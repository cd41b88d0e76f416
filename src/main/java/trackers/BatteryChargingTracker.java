/*
 * Takes its first value from the sticky battery broadcast when the first listener arrives, then
 * sets the state from charging and power broadcasts.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Whether the device is charging.
 */
public final class BatteryChargingTracker extends BroadcastReceiverConstraintTracker<Boolean> {
  public BatteryChargingTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  @Override
  public Boolean getInitialState() {
    // With a null receiver, registerReceiver registers nothing and returns the last sticky battery
    // intent. That intent may be null, which is read as not charging.
    Intent battery = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery == null) {
      return false;
    }
    int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    // A full battery counts as charging; any other status does not, nor does a missing extra (-1).
    return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
  }

  @Override
  public IntentFilter getIntentFilter() {
    IntentFilter filter = new IntentFilter(BatteryManager.ACTION_CHARGING);
    filter.addAction(BatteryManager.ACTION_DISCHARGING);
    filter.addAction(Intent.ACTION_POWER_CONNECTED);
    filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
    return filter;
  }

  @Override
  public void onBroadcastReceive(Intent intent) {
    String action = intent.getAction();
    // Only the charging and power-connected actions give true; the other two filtered actions give
    // false.
    setState(BatteryManager.ACTION_CHARGING.equals(action) || Intent.ACTION_POWER_CONNECTED.equals(action));
  }
}
