/*
 * Classifies the running platform from the os.name and os.arch system properties into a coarse
 * name and a bitness label; each getter re-runs Resolve, so the two static fields only hold the
 * latest result.
 */
package net.PridaTix.utils;

public class OS {

	private static String Name;
	private static String Arch;
	
	/**
	 * 
	 * Identify the operating system name and architecture.
	 */
	private static void Resolve() {
		// Upper-casing lets the prefix checks ignore case, so "Windows 10" matches WINDOWS.
		String osName = System.getProperty("os.name").toUpperCase();
		if (osName.startsWith("WINDOWS")) {
			Name = "Windows";
		} else if (osName.startsWith("LINUX") || osName.startsWith("SUNOS")) {
			Name = "Linux";
		} else if (osName.startsWith("MAC")) {
			Name = "Mac";
		} else {
			Name = "Unknown";
		}
		
		String osArch = System.getProperty("os.arch").toUpperCase();
		if (osArch.contains("X86") || osArch.contains("I386")) {
			Arch = "32-bit";		
		} else {
			Arch = "64-bit";
		} 
	}
	
	/**
	 * 
	 * Return the operating system name.
	 */
	public static String getName() {
		Resolve();
		return Name;
	}
	
	/**
	 * 
	 * Return the operating system architecture.
	 */
	public static String getArch() {
		Resolve();
		return Arch;
	}
}
