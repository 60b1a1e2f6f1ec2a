package net.PridaTix.utils;

import java.util.LinkedHashMap;
import java.util.List;

public class Pages {
	
	/**
	 * Keeps the CSV row order. A repeated name overwrites the earlier value.
	 */
	private static LinkedHashMap<String, String> PageObjectsList = new LinkedHashMap<String, String>();

	/**
	 * 
	 * Loads the csv into a memory page object variable.
	 * 
	 * @param path	The file path of the page object.
	 */
	private static void loadObjects(String path) {
		// A missing file loads nothing and leaves the map as it was.
		if (Files.CheckIfExists(path)) {
			List<String[]> objects = Lists.CSVToList(path);
			for (String[] object : objects) {
				try {
					// A row with a third cell stores "second,third". A two-cell row throws here
					// and stores only the second cell. Cells after the third are ignored.
					PageObjectsList.put(object[0], object[1] + "," + object[2]);
				} catch (ArrayIndexOutOfBoundsException ioob) {
					PageObjectsList.put(object[0], object[1]);
				}
			}
		}
	}
	
	/**
	 * 
	 * Loads the page objects of the project and environment to the Selenium data variable.
	 */
	private static void setProjectPages() {
		// E.g. project path "projects/demo" and device "android" give
		// "projects/demo/pages/android.csv".
		String path = Project.getPath() + "/pages/" + Project.getDevice() + ".csv";
		loadObjects(path);
	}
	
	/**
	 * 
	 * Clear all the page objects in memory.
	 */
	private static void clearPages() {
		try {
			PageObjectsList.clear();
		} catch (NullPointerException e) {
			
		}
	}
	
	/**
	 * 
	 * Return the number of pages loaded in memory.
	 * 
	 * @return Integer value of the number of pages loaded.
	 */
	private static int getObjectCount() {
		try {
			return PageObjectsList.size();
		} catch (NullPointerException npe) {
			return 0;
		}
	}
	
	/**
	 * 
	 * Returns the string location of the object found in the key value.
	 * 
	 * @param key Page object name.
	 * @return  null, if not found
	 */
	public static String getPageObjectValue(String key) {
		try {
			if (key == null) {
				// Null in and null out. A name that is not loaded also returns null from the map.
				return key;
			} else {
				return PageObjectsList.get(key);
			}
		} catch(NullPointerException npe) {
			return key;
		}
	}
	
	/**
	 * 
	 * Loads all the page object on memory.
	 */
	public static void Load() {
		// Cleared first, so objects from an earlier load do not linger after a reload.
		clearPages();
		setProjectPages();
		Logging.Log("Page objects loaded: " + getObjectCount());
	}
}
