/*
 * Takes its first value from the sticky battery intent using its own 15 percent cut, then follows
 * the system's battery-okay and battery-low broadcasts.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Whether the battery is not low: charging, or above 15 percent.
 */
public final class BatteryNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {
  public static final float LOW_FRACTION = 0.15f;

  public BatteryNotLowTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  @Override
  public Boolean getInitialState() {
    Intent battery = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery == null) {
      return false;
    }
    int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // The level must be strictly above the cut: level 20 of scale 100 gives true, and 15 of 100
    // gives false. A missing scale (-1) gives false unless the status is charging; a full status
    // alone does not count here.
    return status == BatteryManager.BATTERY_STATUS_CHARGING || (scale > 0 && level > LOW_FRACTION * scale);
  }

  @Override
  public IntentFilter getIntentFilter() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_OKAY);
    filter.addAction(Intent.ACTION_BATTERY_LOW);
    return filter;
  }

  @Override
  public void onBroadcastReceive(Intent intent) {
    // Okay gives true and low gives false, so after the first value the system's own threshold
    // decides.
    setState(Intent.ACTION_BATTERY_OKAY.equals(intent.getAction()));
  }
}
