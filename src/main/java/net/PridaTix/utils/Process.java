/*
 * Ends the JVM through System.exit; the no-argument variants use exit code 0, and the Terminate
 * variants print a console line first.
 */
package net.PridaTix.utils;

public class Process {
	
	public static void Terminate() {
		Logging.Console("Terminated.");
		TerminateSilently();
	}
	
	public static void Terminate(int exitcode) {
		Logging.Console("Terminated with exit code =" + exitcode);
		TerminateSilently(exitcode);
	}
		
	public static void TerminateSilently(int exitcode) {
		System.exit(exitcode);
	}
	
	public static void TerminateSilently() {
		TerminateSilently(0);
	}
	
}
