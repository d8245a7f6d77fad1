/*
 * Runs reflective jobs through a JobQueue with the Admin as listener, showing that a synchronous
 * job sees the effect of an earlier asynchronous one and that a failed job's exception is thrown
 * back from submit.
 */
package auth.sdk;

import static org.junit.Assert.*;

import auth.admin.Admin;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class JobQueueTest {

    @Test
    public void runsJobsInOrderAndRethrowsTheirExceptions() throws Exception {
	Files.write(Paths.get("target/queue.conf"), "dsn=target/queue.db\n".getBytes());
	Admin admin = Admin.getAdmin("target/queue.conf");
	JobQueue queue = new JobQueue("test");
	StringBuffer text = new StringBuffer("ab");
	assertEquals(2, queue.submit(admin, text, StringBuffer.class.getMethod("length"), new Object[]{}, true));
	// An asynchronous submit returns null at once; the next synchronous job reads "abc", which
	// shows the append ran first.
	assertNull(queue.submit(admin, text, StringBuffer.class.getMethod("append", String.class), new Object[]{"c"}, false));
	assertEquals("abc", queue.submit(admin, text, StringBuffer.class.getMethod("toString"), new Object[]{}, true));
	try {
	    // Passing an Integer to append(String) makes the reflective call fail with
	    // IllegalArgumentException, which submit throws again in the calling thread.
	    queue.submit(admin, text, StringBuffer.class.getMethod("append", String.class), new Object[]{42}, true);
	    fail("no exception");
	} catch (IllegalArgumentException e) {
	}
    }
}
