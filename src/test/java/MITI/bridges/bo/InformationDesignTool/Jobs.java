/*
 * Runs one BridgeRunner command line in-process and keeps its exit status and the text it wrote to
 * its output stream and to System.err; ok also checks that the status is 0.
 */
package MITI.bridges.bo.InformationDesignTool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import MITI.bridges.mimb.BridgeRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a job through the runner, as the README starts it, and keeps what it printed.
 */
public class Jobs
{
	public final int status;
	public final String out;
	public final String err;

	private Jobs(int status, String out, String err)
	{
		this.status = status;
		this.out = out;
		this.err = err;
	}

	public static Jobs run(String... args)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		// BridgeRunner prints errors and usage to System.err, not to the given stream, so the
		// global stream is redirected here and restored in finally even if the call throws.
		System.setErr(new PrintStream(err, true));
		try
		{
			int status = BridgeRunner.run(args, new PrintStream(out, true));
			// Removing \r leaves \n line ends whatever the platform line separator is.
			return new Jobs(status, out.toString().replace("\r", ""), err.toString().replace("\r", ""));
		}
		finally
		{
			System.setErr(oldErr);
		}
	}

	/** The job must succeed. */
	public static Jobs ok(String... args)
	{
		Jobs job = run(args);
		// On failure, everything the job printed becomes the assertion message.
		assertEquals(0, job.status, job.out + job.err);
		return job;
	}
}
