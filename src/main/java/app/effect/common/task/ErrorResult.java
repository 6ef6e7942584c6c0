package app.effect.common.task;

/**
 * The failure an effect task hands back with its result.
 */
public class ErrorResult {
}
