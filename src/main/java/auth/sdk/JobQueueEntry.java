package auth.sdk;

import java.lang.reflect.Method;

/**
 * One job of a JobQueue: what to run, and what came of it.
 * The listener writes result, exception and done while holding the entry's lock.
 */
public class JobQueueEntry {

    public TaskListener listener;
    public Object param;
    public Method method;
    public Object [] args;
    /**
     * Only a synchronous job's submitter waits for done and reads the result or exception.
     */
    public boolean sync;
    public Object result;
    public Exception exception;
    /**
     * JobQueue.run sets this under the entry's lock after the listener returns.
     */
    public boolean done;

    JobQueueEntry(TaskListener listener, Object param, Method method, Object [] args, boolean sync) {
	this.listener = listener;
	this.param = param;
	this.method = method;
	this.args = args;
	this.sync = sync;
    }
}
