package app.schedule

import java.util.concurrent.ScheduledExecutorService

/**
 * Supplies the scheduled executor a dispatch object uses for its whole life.
 */
interface ExecutorServiceStrategy {
	fun get(): ScheduledExecutorService
}
