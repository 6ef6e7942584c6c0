/*
 * Empty subclass of BaseTaskResult with no fields or methods of its own.
 */
package app.effect.request;

import app.effect.common.task.BaseTaskResult;

public class EffectRequestH extends BaseTaskResult {

}
