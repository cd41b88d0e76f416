/*
 * Decides whether work is allowed to run by combining seven constraint controllers. Work is
 * blocked if any controller that tracks its id reports a current value that constrains it.
 * replaceConstraints swaps in the tracked work specs and registers this object as each
 * controller's callback. Controllers then call onConstraintMet or onConstraintNotMet, which filter
 * the ids and forward them to the ConstraintsCallback. Every public method holds the same lock,
 * and reset clears the tracked ids and unregisters the controllers from their trackers.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import controllers.ConstraintController;
import controllers.ConstraintsListener;
import controllers.NetworkConstraintController;
import controllers.NetworkStateConstraintController;
import controllers.TypedConstraintController;

import trackers.NetworkStateTracker;
import trackers.Trackers;

public final class ConstraintsTracker implements ConstraintsListener {

  public static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
  public final ConstraintsCallback listener;
  public final ConstraintController[] constraintControllers;
  /**
   * Guards controller state against concurrent callbacks. Java monitors are reentrant, so
   * onConstraintMet can call areAllConstraintsMet while it already holds this lock.
   */
  public final Object lock;

  public ConstraintsTracker(
      Context context,
      TaskExecutor taskExecutor, ConstraintsCallback listener) {
    Context appContext = context.getApplicationContext();
    this.listener = listener;
    // Controller order decides which one is logged first in areAllConstraintsMet. Both network
    // controllers read the same network state tracker from Trackers.getInstance.
    this.constraintControllers =
        new ConstraintController[]{
            new TypedConstraintController(appContext, taskExecutor, 0),
            new TypedConstraintController(appContext, taskExecutor, 1),
            new TypedConstraintController(appContext, taskExecutor, 4),
            new TypedConstraintController(appContext, taskExecutor, 2),
            new TypedConstraintController(appContext, taskExecutor, 3),
            new NetworkConstraintController(
                (NetworkStateTracker) Trackers.getInstance(appContext, taskExecutor).networkStateTracker),
            new NetworkStateConstraintController(
                (NetworkStateTracker) Trackers.getInstance(appContext, taskExecutor).networkStateTracker)
        };
    this.lock = new Object();
  }

  // Returns true when no controller constrains the given work.
  public final boolean areAllConstraintsMet(String workSpecId) {
    synchronized (this.lock) {
      for (ConstraintController controller : this.constraintControllers) {
        // A null currentValue means the controller has no reading yet, and it is treated as not
        // constraining.
        if (controller.currentValue != null
            && controller.isConstrained(controller.currentValue)
            && controller.workSpecIds.contains(workSpecId)) {
          Logger.get()
              .debug(TAG, String.format("Work %s constrained by %s", workSpecId,
                  controller.getClass().getSimpleName()));
          // The method stops at the first blocking controller, so only that one is logged even if
          // others also block.
          return false;
        }
      }
      return true;
    }
  }

  public final void replaceConstraints(Collection workSpecs) {
    synchronized (this.lock) {
      for (ConstraintController controller : constraintControllers) {
        // Detaches every controller before the replace below, so no controller has a callback set
        // while its spec set changes.
        if (controller.callback != null) {
          controller.callback = null;
          controller.updateCallback(null, controller.currentValue);
        }
      }
      for (ConstraintController controller : constraintControllers) {
        controller.replace(workSpecs);
      }
      for (ConstraintController controller : constraintControllers) {
        // After the first loop every callback is null, so this loop reattaches each controller and
        // hands it its latest value.
        if (controller.callback != this) {
          controller.callback = this;
          controller.updateCallback(this, controller.currentValue);
        }
      }
    }
  }

  public final void reset() {
    synchronized (this.lock) {
      for (ConstraintController controller : this.constraintControllers) {
        // Controllers that track no ids are skipped, so removeListener is called only on
        // controllers that were registered with specs.
        if (!controller.workSpecIds.isEmpty()) {
          controller.workSpecIds.clear();
          controller.tracker.removeListener(controller);
        }
      }
    }
  }

  /** Forwards the ids among workSpecIds whose constraints are now all met. */
  @Override
  public void onConstraintMet(List<String> workSpecIds) {
    synchronized (this.lock) {
      // Example: for ids [a, b] where b still waits on network, only [a] is forwarded. If nothing
      // is met, an empty list is forwarded.
      List<String> met = new ArrayList<>();
      for (String workSpecId : workSpecIds) {
        if (areAllConstraintsMet(workSpecId)) {
          met.add(workSpecId);
        }
      }
      // With a null listener the results are computed and then dropped.
      if (this.listener != null) {
        this.listener.onAllConstraintsMet(met);
      }
    }
  }

  @Override
  public void onConstraintNotMet(List<String> workSpecIds) {
    synchronized (this.lock) {
      if (this.listener != null) {
        // Unlike onConstraintMet, the ids are forwarded without any filtering.
        this.listener.onAllConstraintsNotMet(workSpecIds);
      }
    }
  }
}
