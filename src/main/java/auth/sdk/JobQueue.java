package auth.sdk;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs jobs on one daemon thread, in the order they were submitted:
 * a synchronous job submitted after an asynchronous one sees its effect.
 */
public class JobQueue implements Runnable {

    private LinkedBlockingQueue<JobQueueEntry> entries = new LinkedBlockingQueue<JobQueueEntry>();

    /**
     * Starts the queue's thread.
     * @param name The thread's name.
     */
    public JobQueue(String name) {
	Thread thread = new Thread(this, name);
	// A daemon thread does not keep the JVM alive once only idle queues remain.
	thread.setDaemon(true);
	thread.start();
    }

    /**
     * Queues a job for the listener.
     * @param sync Wait for the job and give its result, or return at once with null.
     * @return The job's result.
     * @throws Exception The exception that the listener stored for the job.
     */
    public Object submit(TaskListener listener, Object param, Method method, Object [] args, boolean sync) throws Exception {
	JobQueueEntry entry = new JobQueueEntry(listener, param, method, args, sync);
	entries.put(entry);
	if (!sync)
	    return null;
	synchronized (entry) {
	    // The loop absorbs spurious wakeups. Since done is set under the same lock, the notify
	    // cannot be missed.
	    while (!entry.done)
		entry.wait();
	}
	// Asynchronous jobs never reach this point, so their results and exceptions are dropped.
	if (entry.exception != null)
	    throw entry.exception;
	return entry.result;
    }

    public void run() {
	while (true) {
	    JobQueueEntry entry;
	    try {
		entry = entries.take();
	    } catch (InterruptedException e) {
		return;
	    }
	    // Jobs run one at a time on this thread, so they never overlap.
	    entry.listener.taskEvent(entry);
	    synchronized (entry) {
		entry.done = true;
		entry.notifyAll();
	    }
	}
    }
}
