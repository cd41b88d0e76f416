package controllers;

import java.util.List;

/**
 * Told by a ConstraintController when its constraint becomes met or not met for its work ids.
 */
public interface ConstraintsListener {
  void onConstraintMet(List<String> workSpecIds);

  void onConstraintNotMet(List<String> workSpecIds);
}
