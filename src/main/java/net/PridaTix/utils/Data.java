/*
 * Loads key/value test data for one scenario from the environment CSV into a static map.
 * getDataList reads the file, finds the scenario's column in the header row, and copies each row's
 * first-column key with that column's value into DataList. getDataValue later returns the stored
 * value or the key itself. loadTestDataList does not clear DataList, so a second scenario overlays
 * the first.
 */
package net.PridaTix.utils;

import java.util.LinkedHashMap;
import java.util.List;

public class Data {
	private static LinkedHashMap<String,String> DataList = new LinkedHashMap<String,String>();
	private static List<String[]> DataCSV;

	private static String DataPath; 
	private static String dataExt = ".csv";

	/**
	 * E.g. environment Staging tries <project path>/data/Staging.csv and, if that file is missing,
	 * falls back to the bare name Staging.csv.
	 */
	private static void setDataPath() throws NullPointerException
	{
		String path = Project.getPath() + "/data/" + Project.getEnvironment() + dataExt;
		
		if (Files.CheckIfExists(path))
			DataPath = path;
		else
			DataPath = Project.getEnvironment() + dataExt;
	}
	
	private static void readDataFile() throws NullPointerException
	{
		try
		{
			setDataPath();
			DataCSV = Lists.CSVToList(DataPath);
		}
		catch (NullPointerException npe)
		{
			Logging.Log("Unable to access the data file.");
		}
	}
	
	private static void loadTestDataList(String scenario)
	{
		try
		{
			// Reads the environment data file
			readDataFile();
			
			// DataCSV is still null if the file was never read, so this throws the
			// NullPointerException caught below.
			int scenarioCol = Lists.ListGetIndex(DataCSV.get(0), scenario);
			
			// Column 0 holds the keys, so a match there, or any index below it, loads nothing.
			if (scenarioCol > 0)
			{
				// Row 0 is the header; a row [BaseURL, x, y] with the scenario in column 2 stores
				// BaseURL -> y.
				for (int ctrIdx = 1; ctrIdx < DataCSV.size(); ctrIdx++) {
					String key = Lists.getValueFromIndex(DataCSV.get(ctrIdx),0);
					String value = Lists.getValueFromIndex(DataCSV.get(ctrIdx),scenarioCol);
					if (value != "")
						addToDataList(key,value);
					else
						removeFromDataList(key);
				}
			}
		}
		catch (NullPointerException npe)
		{
			Logging.Log("Data file was not loaded.");
		}
	}	
	
	public static void getDataList(String scenarioName)
	{
		// Reads the data file csv and copies the rows to the datalist hashmap
		loadTestDataList(scenarioName);
	}
	
	public static void addToDataList(String key, String value) {
		try {
			if (DataList.containsKey(key))
				DataList.remove(key);

			DataList.put(key, value);
		} catch (NullPointerException e) {
			// Do nothing.
		}
	}

	private static void removeFromDataList(String key) {
		try {
			DataList.remove(key);
		} catch (NullPointerException e) {
			// Do nothing.
		}
	}

	private static void clearData() {
		try {
			DataList.clear();
		} catch (NullPointerException e) {
			// Do nothing.
		}
	}

	private static int getDataCount() {
		try {
			return DataList.size();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/**
	 * An empty or unknown key comes back unchanged; a stored value has its commas turned to
	 * semicolons, e.g. a,b gives a;b.
	 */
	public static String getDataValue(String key) {
		try {
			if (key == "")
				return key;
			else if (DataList.get(key) == null)
				return key;
			else
				// Replace comma to semicolon 
				return DataList.get(key).replace(",",";");
		} catch (NullPointerException e) {
			return key;
		}
	}
}
