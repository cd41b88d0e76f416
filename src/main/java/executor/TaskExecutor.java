package executor;

/**
 * The caller's task executor, handed through to the trackers; the constraint code calls nothing
 * on it.
 */
public interface TaskExecutor {
}
