package app.effect.common.task;

/**
 * Base of what an effect task hands back (the request classes in app.effect.request).
 */
public class BaseTaskResult {
}
