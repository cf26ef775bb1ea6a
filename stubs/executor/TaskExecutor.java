// Stand-in for the analytics SDK's single-thread task executor.
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) instance = new TaskExecutor();
        return instance;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
