/*
 * Holds one eagerly created cached thread pool behind getInstance; execute hands tasks to it, and
 * it reuses idle threads or starts new ones, so tasks may run at the same time and in any order.
 */
package demo.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor shared by the screens.
 */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
