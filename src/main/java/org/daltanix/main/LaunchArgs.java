package org.daltanix.main;

/**
 * The command-line arguments, set by DaltaNix.main and read by StartupTask.
 */
public final class LaunchArgs {

	/** The arguments main was started with. */
	public static String[] args;
}
