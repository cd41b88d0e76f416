/*
 * Shares one device state among its listeners. The first addListener reads the initial state and
 * starts tracking, and removing the last listener stops it. Subclasses call setState, which tells
 * every listener about each real change. All of this runs while holding the lock on listeners.
 */
package trackers;

import android.content.Context;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Follows one device state while it has listeners: starts with the first listener, stops with the
 * last, and tells every listener each change.
 */
public abstract class ConstraintTracker<T> {
  public final Context appContext;
  public final TaskExecutor taskExecutor;
  /**
   * Listeners are told in the order they were added; adding the same listener twice is ignored.
   */
  public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();
  public T currentState;

  public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
    // Only the application context is kept, so the tracker never holds on to the passed context
    // itself.
    this.appContext = context.getApplicationContext();
    this.taskExecutor = taskExecutor;
  }

  public abstract T getInitialState();

  public abstract void startTracking();

  public abstract void stopTracking();

  /** A new listener is told the current state at once. */
  public void addListener(ConstraintListener<T> listener) {
    synchronized (listeners) {
      // A listener that is already present gets no second notice.
      if (!listeners.add(listener)) {
        return;
      }
      // The initial state is read before tracking starts, so the first listener gets a value at
      // once; that value is null if getInitialState returns null.
      if (listeners.size() == 1) {
        currentState = getInitialState();
        startTracking();
      }
      listener.onConstraintChanged(currentState);
    }
  }

  public void removeListener(ConstraintListener<T> listener) {
    synchronized (listeners) {
      if (listeners.remove(listener) && listeners.isEmpty()) {
        stopTracking();
      }
    }
  }

  public void setState(T newState) {
    synchronized (listeners) {
      // Equal or identical states are ignored, so listeners hear only real changes.
      if (currentState == newState || (currentState != null && currentState.equals(newState))) {
        return;
      }
      currentState = newState;
      // Iterating over a copy lets a listener remove itself, or add another, during its callback
      // without breaking the loop. The callbacks run while the lock is held.
      for (ConstraintListener<T> listener : new LinkedHashSet<>(listeners)) {
        listener.onConstraintChanged(currentState);
      }
    }
  }
}
