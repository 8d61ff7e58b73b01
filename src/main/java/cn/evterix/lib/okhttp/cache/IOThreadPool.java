/*
 * Runs cache reads and writes on one fixed-size thread pool, shared through a singleton that is
 * created the first time getInstance is called.
 */
package cn.evterix.lib.okhttp.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * io线程池
 *
 */
final class IOThreadPool {

    private static final double BLOCKING_OF_IO = 0.9;

    private ExecutorService mThreadPool;

    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * The pool size is cores / (1 - 0.9), about ten threads per core; for example, 4 cores give 40
     * threads.
     */
    private static int IO_THREAD_SIZE = (int) (NUMBER_OF_CORES / (1 - BLOCKING_OF_IO));

    private IOThreadPool() {
        this.mThreadPool = Executors.newFixedThreadPool(IO_THREAD_SIZE);
    }

    public static IOThreadPool getInstance() {
        return InstanceContainer.instance;
    }

    public void execute(Runnable runnable) {
        this.mThreadPool.execute(runnable);
    }

    private static class InstanceContainer {
        private static final IOThreadPool instance = new IOThreadPool();
    }
}
