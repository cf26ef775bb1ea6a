package routine

import android.content.Context
import android.os.Bundle
import app.routine.sdk.ActionHandler
import app.routine.sdk.ParameterStore
import app.routine.task.RoutineActionTask
import app.routine.task.RoutineSummaryTask
import java.util.concurrent.Executors

/**
 * The app's handler of routine actions: each request runs as a task off the SDK's thread, which
 * waits on lock until the task has filled the bundle.
 */
class RoutineActionHandler : ActionHandler<ParameterStore> {
    override fun onPerformAction(context: Context, tag: String, params: ParameterStore, instanceId: Long, result: Bundle, lock: Any) {
        executor.execute(RoutineActionTask(this, context, tag, params, instanceId, result, lock, 1))
    }

    override fun onReverseAction(context: Context, tag: String, params: ParameterStore, instanceId: Long, result: Bundle, lock: Any) {
        executor.execute(RoutineActionTask(this, context, tag, params, instanceId, result, lock, 0))
    }

    override fun onRequestSummary(context: Context, tag: String, params: ParameterStore, instanceId: Long, extras: Bundle, lock: Any) {
        executor.execute(RoutineSummaryTask(this, context, tag, params, instanceId, extras, lock))
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
