/*
 * Marks an Executor type for this program's task execution.
 */
package app.executor

import java.util.concurrent.Executor

interface TaskExecutor : Executor
