/*
 * Tracks whether storage is not low as a Boolean. The first value comes from the current sticky
 * storage broadcast, and later values come from each matching broadcast the receiver gets.
 */
package trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * Whether the device storage is not low; a sticky storage-low broadcast says it is.
 */
public final class StorageNotLowTracker extends BroadcastReceiverConstraintTracker<Boolean> {
  public StorageNotLowTracker(Context context, TaskExecutor taskExecutor) {
    super(context, taskExecutor);
  }

  @Override
  public Boolean getInitialState() {
    // A null receiver returns the current sticky intent without subscribing. When there is none,
    // storage is taken as not low.
    Intent intent = appContext.registerReceiver(null, getIntentFilter());
    return intent == null || Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction());
  }

  @Override
  public IntentFilter getIntentFilter() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
    filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
    return filter;
  }

  @Override
  public void onBroadcastReceive(Intent intent) {
    // Under this filter the only other action is STORAGE_LOW, which gives false.
    setState(Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
  }
}
