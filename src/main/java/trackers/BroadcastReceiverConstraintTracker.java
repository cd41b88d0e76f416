/*
 * Keeps a receiver registered for the subclass's filter while the tracker is tracking, and passes
 * every non-null intent to onBroadcastReceive.
 */
package trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * A tracker whose state follows system broadcasts.
 */
public abstract class BroadcastReceiverConstraintTracker<T> extends ConstraintTracker<T> {
  /**
   * One receiver lasts for the tracker's whole life, so the object registered in startTracking is
   * the same one stopTracking unregisters.
   */
  public final BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        onBroadcastReceive(intent);
      }
    }
  };

  public BroadcastReceiverConstraintTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  public abstract IntentFilter getIntentFilter();

  public abstract void onBroadcastReceive(Intent intent);

  @Override
  public void startTracking() {
    // ConstraintTracker calls this for the first listener and stopTracking when the last one is
    // removed, so each unregister follows a register.
    appContext.registerReceiver(receiver, getIntentFilter());
  }

  @Override
  public void stopTracking() {
    appContext.unregisterReceiver(receiver);
  }
}
