package net.PridaTix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;

public class Files {
	
	/**
	 * Shared by CheckIfExists and CheckType, which overwrite it on every call. CreateDirectory and
	 * DeleteDirectory act on the File left here by the check that ran just before them, so no
	 * other check may run between the two.
	 */
	private static File file;
	/**
	 * Assigned only by SetLockFilePath, which only CreateLockFile calls. CheckLockFile and
	 * DeleteLockFile read whatever was set last, and get null before CreateLockFile has run.
	 */
	private static String lockPath;
	
	/**
	 * 
	 * Checks if a file/directory exists.
	 * 
	 * @param path		string value of the file
	 * @return	true if the file/directory exists, false if not.
	 */
	public static boolean CheckIfExists(String path) {
		try {
			// A null path makes the File constructor throw NullPointerException, which is reported
			// as false below.
			file = new File(path);
			// A path that exists but cannot be read also counts as missing.
			if (file.exists() && file.canRead()) {
				return true;
			} else { 
				return false;
			}
		} catch (NullPointerException npe) {
			return false;
		}
	}
	
	/**
	 * 
	 * Automatically finds the path of the value.
	 * 
	 * @param path		Relative path.
	 * @return			String value of the absolute path.
	 */
	public static String getRelativePath(String path) {
		try {
			// Joins with "/", e.g. root "/home/u/proj" and "data/a.csv" give
			// "/home/u/proj/data/a.csv".
			path = Project.getRootPath() + "/" +  path;
			return path;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Gets the relative path of the file from the parent.
	 * 
	 * @param parent			String value of the parent directory.
	 * @param path				String value of the relative path.
	 * @return					String of the new relative path.
	 */
	public static String getRelativePathFromParent(String parent, String path) {
		// E.g. parent "pages" and path "web.csv" resolve to root + "/pages/web.csv".
		path = parent + "/" + path;
		return getRelativePath(path);
	}
	
	/**
	 * 
	 * Check the value if it is a File or a Directory.
	 * 
	 * @param path  String value of the path.
	 * @return		Return "File" if it is a file, "Directory" if it is a directory, empty string if it doesn't exist.
	 */
	public static String CheckType(String path) {
		if (CheckIfExists(path)) {
			file = new File(path);
			if (file.isFile()) {
				return "File";
			} else if (file.isDirectory()){
				return "Directory";
			}
		}
		// Also returned for a path that is unreadable, or that exists but is neither a regular
		// file nor a directory.
		return "";
	}
	
	/**
	 * 
	 * Create a new directory.
	 * 
	 * @param path  String value of the new path.
	 */
	public static void CreateDirectory(String path) {
		
		if (!CheckIfExists(path)) {
			if (CheckType(path) != "File") {
				try {
					// Uses the File that CheckType set on the line above, and creates any missing
					// parents too. Success is judged by checking again for existence, not by the
					// return value of mkdirs.
					file.mkdirs();
					if (CheckIfExists(path)) {
						Logging.Console(path + " directory created.");
					} else {
						Logging.Console(path  + " could not be created!");
					}
				} catch (SecurityException se){
					Logging.ExceptionError(se);
				}
			}
		}
	}
	
	/**
	 * 
	 * Create a new directory.
	 * 
	 * @param parent    String value of the parent directory.
	 * @param path  String value of the new path.
	 */
	public static void CreateDirectory(String parent, String path) {
		path = parent + "/" + path;
		CreateDirectory(path);
	}
	
	/**
	 * 
	 * Delete directory.
	 * 
	 * @param path  String value of the directory.
	 */
	public static void DeleteDirectory(String path) {
		if (CheckIfExists(path)) {
			if (CheckType(path) == "Directory") {
				try {
					// Recursive Commons IO delete of the File set by CheckType, contents included.
					FileUtils.deleteDirectory(file);
				} catch (Exception e) {
					Logging.ExceptionError(e);
				}
			}
		}
	}
	
	/**
	 * 
	 * Delete file.
	 * 
	 * @param path  String value of the file.
	 */
	public static void DeleteFile(String path) {
		// Uses its own File rather than the shared field, so the checks below cannot change the
		// target.
		File target = new File(path);
		if (CheckIfExists(path)) {
			if (CheckType(path) == "File") {
				try {
					target.delete();
				} catch (Exception e) {
					Logging.ExceptionError(e);
				}
			}
		}
	}

	/**
	 * 
	 * Copy directory
	 * 
	 * @param pathFrom		String value of the source directory.
	 * @param pathTo		String value of the destination directory.
	 */
	public static void CopyDirectory(String pathFrom, String pathTo) {
		try {
			File fFrom = new File(pathFrom);
			File fTo = new File(pathTo);
			// Copies only into a destination that does not exist yet, so an existing directory is
			// never merged into; otherwise it only logs.
			if (CheckIfExists(pathFrom) && !CheckIfExists(pathTo)) {
				FileUtils.copyDirectory(fFrom, fTo);
			} else {
				Logging.Console("Could not copy from " + pathFrom + " to " + pathTo);
			}
		} catch (Exception e) {
			Logging.ExceptionError(e);
		}
	}

	/**
	 * 
	 * Writes (creates the file if it doesn't exist) from an array into the specified path.
	 * 
	 * @param contents			Array object containing the file contents.
	 * @param path				String path of the file to write.
	 */
	public static void WriteToFile(String[] contents, String path) {
		try {
			if (!CheckIfExists(path)) {
				File file = new File(path);
				// Missing parent directories must exist before PrintWriter can open the file.
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			// Truncates any existing file. Each element becomes one line, and println uses the
			// platform line separator, so an empty array leaves an empty file.
			PrintWriter pw = new PrintWriter(path, "UTF-8");
			for (String line : contents) {
				pw.println(line);
			}
			pw.close();
			
		} catch (IOException ioe) {
			Logging.ExceptionError(ioe);
		}
	}
	
	/**
	 * 
	 * Reads a string file with newline character as the delimiter.
	 * 
	 * @param pathFile			String path value of the file location.
	 */
	public static String[] ReadFromFile(String pathFile) throws IOException {
		
		BufferedReader bufferedReader = null;
		// Starts empty and grows by one per line read, so an empty file yields an empty array, not
		// null.
		String[] fileContents = {};
		
		try {
			String line;
			
			bufferedReader = new BufferedReader(new FileReader(pathFile));
			while ((line = bufferedReader.readLine()) != null) {
				fileContents = Arrays.copyOf(fileContents, fileContents.length+1);
				fileContents[fileContents.length-1] = line;
			}
			return fileContents;
			
		} catch (Exception e) {
			Logging.ExceptionError(e);
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
		// Reached only after a failure is logged. Null means the read failed, which callers can
		// tell apart from an empty file.
		return null;
	}
	
	/**
	 * 
	 * Private method for setting the lock file name and location.
	 */
	private static void SetLockFilePath() {
		// E.g. path "projects/demo", environment "qa" and name "demo" give
		// "projects/demo/qa.demo.lock".
		lockPath = Project.getPath() + "/" + Project.getEnvironment() + "." + Project.getName() + ".lock";
	}
	
	/**
	 * 
	 * Private method for getting the lock file location.
	 * 
	 * @return String of filepath
	 */
	private static String GetLockFilePath() {
		return lockPath;
	}
	
	/**
	 * 
	 * Check the project location for a lock.
	 * 
	 * @return		true if a file exists, false if not found.
	 */
	public static boolean CheckLockFile() {
		if (CheckIfExists(GetLockFilePath())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * Deletes the lock file in the project location.
	 */
	public static void DeleteLockFile() {
		String lockPath = GetLockFilePath();
		if (CheckIfExists(lockPath)) {
			Files.DeleteFile(lockPath);
			Logging.Log("Lock file deleted: " + lockPath);
		}
	}
	
	/**
	 * 
	 * Creates an empty lock file in the project location.
	 */
	public static void CreateLockFile() {
		// Must run first so that CheckLockFile and DeleteLockFile see this project's path. If a
		// lock already exists, this call only removes it and writes no new one.
		SetLockFilePath();
		if (CheckLockFile()) {
			DeleteLockFile();
		} else {
			// One empty element, so WriteToFile writes a single empty line.
			String[] lockContents = {""};
			Files.WriteToFile(lockContents, GetLockFilePath());
			Logging.Log("Lock file created: " + GetLockFilePath());
		}
	}
	
}
