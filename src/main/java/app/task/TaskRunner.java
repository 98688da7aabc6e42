package app.task;

import com.dormevo.product.bean.ApiResponse;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs database tasks on one thread: reads wait for their result, writes are queued. Because both
 * share the thread, a read sees every write queued before it.
 */
public final class TaskRunner {
    static volatile Thread dbThread;
    static final ExecutorService DB_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "db");
        thread.setDaemon(true);
        dbThread = thread;
        return thread;
    });

    public interface ReadTask {
        Object call();
    }

    public interface WriteTask {
        void run();
    }

    /**
     * A report-server task run by app.transfer.DownloadSource: call does the network work, isValid
     * checks its result, and onSuccess or onError turn it into the response.
     */
    public interface Task<T> {
        T call() throws IOException;

        boolean isValid(T result);

        ApiResponse<String> onSuccess(String result);

        default ApiResponse<String> onError(String message) {
            return ApiResponse.error(message);
        }
    }

    /** Runs the read on the database thread and returns its result; failures are rethrown. */
    public static Object run(ReadTask task) {
        // A task already on the database thread would wait for itself.
        if (Thread.currentThread() == dbThread) {
            return task.call();
        }
        Future<Object> future = DB_THREAD.submit(task::call);
        try {
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /** Queues the write behind those already queued and returns at once. */
    public static void execute(WriteTask task) {
        DB_THREAD.execute(task::run);
    }
}
