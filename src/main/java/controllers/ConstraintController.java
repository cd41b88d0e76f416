package controllers;

import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import trackers.ConstraintTracker;

/**
 * Follows one kind of constraint for the work that needs it: listens to its tracker while it holds
 * work ids, and tells its callback whether the constraint is met.
 */
public abstract class ConstraintController<T> implements ConstraintListener<T> {
  public final List<String> workSpecIds = new ArrayList<>();
  public final ConstraintTracker<T> tracker;
  public T currentValue;
  public ConstraintsListener callback;

  public ConstraintController(ConstraintTracker<T> tracker) {
    this.tracker = tracker;
  }

  public abstract boolean hasConstraint(WorkSpec workSpec);

  /** Whether the device state value keeps the constraint from being met. */
  public abstract boolean isConstrained(T value);

  /** Keeps the ids of the work that needs this constraint, and listens only while there is some. */
  public void replace(Collection workSpecs) {
    workSpecIds.clear();
    for (Object spec : workSpecs) {
      if (hasConstraint((WorkSpec) spec)) {
        workSpecIds.add(((WorkSpec) spec).id);
      }
    }
    if (workSpecIds.isEmpty()) {
      tracker.removeListener(this);
    } else {
      tracker.addListener(this);
    }
    updateCallback(callback, currentValue);
  }

  @Override
  public void onConstraintChanged(T newValue) {
    currentValue = newValue;
    updateCallback(callback, currentValue);
  }

  /** A state not known yet counts as not met. */
  public void updateCallback(ConstraintsListener callback, T value) {
    if (workSpecIds.isEmpty() || callback == null) {
      return;
    }
    if (value == null || isConstrained(value)) {
      callback.onConstraintNotMet(workSpecIds);
    } else {
      callback.onConstraintMet(workSpecIds);
    }
  }
}
