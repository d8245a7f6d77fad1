package auth.sdk;

/**
 * Receives the jobs of a JobQueue, one at a time, on the queue's thread.
 */
public interface TaskListener {

    /**
     * Runs one job.
     * @param eventQueueObject The JobQueueEntry of the job.
     */
    public void taskEvent(Object eventQueueObject);
}
