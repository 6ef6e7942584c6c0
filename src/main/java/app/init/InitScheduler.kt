package app.init

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * Runs the app's start-up work as ordered stages on one worker thread.
 *
 * Each addStage opens a stage, and the tasks added after it belong to it. After start() the worker
 * takes the stages in the order they were added: it waits the stage's delay, waits for
 * completeStage(name) when the stage was added as one completed from outside, runs the stage's
 * tasks in order, and then marks the stage reached. awaitStage(name) blocks the caller until then.
 */
class InitScheduler {

    class Task(val name: String, val block: () -> Unit)

    class Stage(val name: String) {
        var delay = 0L
        var completedFromOutside = false
        val tasks = ArrayList<Task>()
        val completed = CountDownLatch(1)
        val reached = CountDownLatch(1)
    }

    private val stages = ConcurrentHashMap<String, Stage>()
    private val order = ArrayList<Stage>()

    private fun stage(name: String): Stage = stages.getOrPut(name) { Stage(name) }

    fun addStage(name: String, delay: Long) {
        addStage(name, delay, false)
    }

    fun addStage(name: String, delay: Long, completedFromOutside: Boolean) {
        val stage = stage(name)
        stage.delay = delay
        stage.completedFromOutside = completedFromOutside
        synchronized(order) { order.add(stage) }
    }

    fun addTask(name: String, block: () -> Unit) {
        synchronized(order) { order.last().tasks.add(Task(name, block)) }
    }

    fun start() {
        val stagesInOrder = synchronized(order) { ArrayList(order) }
        Thread({
            for (stage in stagesInOrder) {
                if (stage.delay > 0L) {
                    Thread.sleep(stage.delay)
                }
                if (stage.completedFromOutside) {
                    Log.d(TAG, "stage ${stage.name} waits to be completed")
                    stage.completed.await()
                }
                for (task in stage.tasks) {
                    LoadCallable(task, stage).call()
                }
                Log.d(TAG, "stage ${stage.name} reached")
                stage.reached.countDown()
            }
        }, "InitScheduler").start()
    }

    /** Blocks until the named stage has run all its tasks. */
    fun awaitStage(name: String) {
        stage(name).reached.await()
    }

    /** Lets a stage that waits to be completed from outside go on; a call before it is reached is kept. */
    fun completeStage(name: String) {
        stage(name).completed.countDown()
    }

    companion object {
        private const val TAG = "InitScheduler"

        @JvmStatic
        var instance = InitScheduler()

        fun start() = instance.start()

        fun awaitStage(name: String) = instance.awaitStage(name)

        fun completeStage(name: String) = instance.completeStage(name)

        /** Runs one task of a stage; a task that fails is logged and the start goes on. */
        @JvmStatic
        fun runTask(task: Task, stage: Stage) {
            val begin = System.currentTimeMillis()
            try {
                task.block()
            } catch (t: Throwable) {
                Log.e(TAG, "task ${task.name} of stage ${stage.name} failed", t)
            }
            Log.d(TAG, "task ${task.name} of stage ${stage.name} took ${System.currentTimeMillis() - begin}ms")
        }
    }
}
