package work.constraints;

import java.util.List;

/**
 * Told by ConstraintsTracker which work ids have all their constraints met, and which no longer
 * do.
 */
public interface ConstraintsCallback {
  void onAllConstraintsMet(List<String> workSpecIds);

  void onAllConstraintsNotMet(List<String> workSpecIds);
}
