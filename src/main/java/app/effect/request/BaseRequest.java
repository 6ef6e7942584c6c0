/*
 * Empty subclass of BaseTaskResult, adding no fields or methods.
 */
package app.effect.request;

import app.effect.common.task.BaseTaskResult;

public class BaseRequest extends BaseTaskResult {
}
