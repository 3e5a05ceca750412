package cn.miderex.wz.commonLib.i;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

    /**
     * Sizes follow the core count. With 4 processors the core size is 5 and the maximum is 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "ThreadPool task #" + counter.getAndIncrement());
        }
    };
    /**
     * The queue is shared by every executor this class creates and holds at most 128 tasks.
     * Threads above the core size are started only once it is full. When it is full and all 9
     * threads are busy, execute() throws RejectedExecutionException under the default policy.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);


    private static class Holder {
        private static ThreadPool INSTANCE = new ThreadPool();
    }

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Created lazily and created again after shutdown. A new executor reuses the same static
     * queue, so any tasks left in it are picked up by the new one.
     */
    private ExecutorService executor;

    public ExecutorService getExecutor() {
        if (executor == null) {
            // Idle threads above the core size are reclaimed after 1 second.
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
        } else {
            if (executor.isShutdown()) {
                executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
            }
        }
        return executor;
    }
}
