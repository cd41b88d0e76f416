package trackers;

/**
 * Told the new value whenever a tracked device state changes.
 */
public interface ConstraintListener<T> {
  void onConstraintChanged(T newValue);
}
