package net.PridaTix.utils;

import com.univocity.parsers.csv.CsvParser;
import com.univocity.parsers.csv.CsvParserSettings;

import java.io.FileReader;
import java.util.Arrays;
import java.util.List;

public class Lists {
	
	/**
	 * 
	 * Gets the index number of the item in the array. Returns -1 if not found.
	 * 
	 * @param array	The array with values.
	 * @return		Integer of the index.
	 */
	public static int ListGetIndex(Object[] array, String value) {
		if (ListIsNotNull(array)) {
			int ctrIdx = 0;
			for (Object item : array) {
				// Case-insensitive. String.valueOf turns a null element into "null", so it matches
				// a value of "null". The first match wins.
				if (String.valueOf(item).equalsIgnoreCase(value)) {
					return ctrIdx;
				} else {
					ctrIdx++;
				}
			}
		}
		// Logged both when there is no match and when the array is null.
		Logging.Log(value + " missing from the list.");
		return -1;
	}
	
	/**
	 * 
	 * Gets the total list count.
	 * 
	 * @param tdata   Object array list.
	 * @return        Integer of the count. Return 0 if invalid.
	 */
	public static int ListGetTotalItems(Object tdata[]) {
		if (ListIsNotNull(tdata)) {
			return tdata.length;
		}
		return 0;
	}
	
	/**
	 * 
	 * Returns the first value found in the column 0.
	 * 
	 * @param list	Stores the CSV file in and iterable 2D Array.
	 * @param key	The first value found in the column 0.
	 * @return		Empty string if nothing is found.
	 */
	public static String getValueFromKey(List<String[]> list, String key) {
		try {
			// Column 1 is the second cell of the row, the one after the key.
			return getValueFromKey(list, key, 1);
			} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * Drops the final character, e.g. "abc" gives "ab". An empty string comes back unchanged and
	 * null gives "".
	 */
	public static String StringRemoveLastChar(String text) {
		try {
			int len = text.length();
			if (len > 0) {
				return text.substring(0, text.length()-1);
			}
			return text;
		} catch (NullPointerException npe) {
			return "";
		}
	}
	
	/**
	 * 
	 * Gets the value found from the key in the first column then search for the nth column defined by the columnNumber.
	 * 
	 * @param	columnNumber. 1 onwards.
	 * @return	Empty string if nothing is found.
	 */
	public static String getValueFromKey(List<String[]> list, String key, int columnNumber) { // columnNumber = 1 onwards
		try {
			String value;
			
			int totalListItems = list.size();
			if (totalListItems > 0) {
				for (String[] listItems : list) {
					if (key.equalsIgnoreCase(listItems[0])) {
						value = listItems[columnNumber];
						return value;
					}
				}
			}
			
		} catch (NullPointerException | ArrayIndexOutOfBoundsException e) {
			// A null list or key, or a matching row without that column, lands here and gives "".
			// A row whose key cell is empty is passed over.
			Logging.ExceptionError(e);
		}
		Logging.Log("No value found for " + key + " in list.");
		return "";
	}
	
	/**
	 * 
	 * Gets the value on a specific index.
	 * 
	 * @param index			The integer value of the index.
	 * @return				String value found in the index.
	 */
	public static String getValueFromIndex(Object[] array, int index) {
	
		try {
			String itemFound;
			int totalListItems = ListGetTotalItems(array);
			
			if (totalListItems > 0) {
				// An index past the end, or below 0, gives "". A null element throws
				// NullPointerException, which also gives "".
				if (index >= 0 && index < totalListItems) {
					itemFound = array[index].toString();
					return itemFound;
				}
			}
		} catch (NullPointerException e) {
			return "";
		}
		return "";
	}
	
	/**
	 * 
	 * Imports a CSV file into a 2 dimensional array object.
	 * 
	 * @param csvfile	The location of the CSV file path.
	 * @return			CSV file as a List<String[]>.
	 */
	public static List<String[]> CSVToList(String csvfile) {
		
		CsvParserSettings parserSettings = new CsvParserSettings();
		// Rows are split on "\n" only. Every row, header included, is returned.
		parserSettings.getFormat().setLineSeparator("\n");
		CsvParser parser = new CsvParser(parserSettings);
		
		try {
			if (Files.CheckIfExists(csvfile)) {
				return parser.parseAll(new FileReader(csvfile));
			} else {
				Logging.Log("Could not find the CSV file: " + csvfile);
			}
		} catch (Exception e) {
			Logging.ExceptionError(e);
		}
		// Null both when the file is missing and when parsing fails.
		return null;
	}
	
	/**
	 * 
	 * Evaluates the values found in the array object if it is null or not.
	 * 
	 * @return   Boolean true if it is not null, false if it is null.
	 */
	public static boolean ListIsNotNull(Object tdata[]) {
		try {
			// Any call on a null reference throws, and that is the null test.
			tdata.getClass();
		} catch (NullPointerException npe) {
			return false;
		}
        return true;
    }
	
	/**
	 * 
	 * Checks whether the value exists in an object array.
	 * 
	 * @param array	The array to search.
	 * @param value	String value to search in the array.
	 * @return 		Boolean true if it exists, false if not found.
	 */
	public static boolean ListContainsValue(Object[] array, String value) {
		if (ListIsNotNull(array)) {
			int valueFound = 0;
			for (Object item : array) {
				// Case-sensitive, unlike ListGetIndex. The identity check lets a null value match
				// a null element.
				if (item == value || (item != null && item.equals(value))) {
					valueFound += 1;
					break;
				}
			}
			if (valueFound > 0) {
				return true;
			}
		}
		Logging.Log(value + " missing from the list.");
		return false;
	}
	
	/**
	 * 
	 * Converts a CSV line (String) into a ArrayList.
	 * 
	 * @param csvLine  String of CSV format.
	 * @return		   Returns an ArrayList type.
	 */
	public static List<String> StringConvertCSVToList(String csvLine) {
		// Splits on commas and trims the whitespace around them, e.g. "a , b,c" gives [a, b, c].
		// The list is fixed-size, and trailing empty fields are dropped.
		return Arrays.asList(csvLine.split("\\s*,\\s*"));
	}
	
	/**
	 * 
	 * Get the value of the index in the array list.
	 * 
	 * @param index	Integer value of the index location.
	 * @param array	The object array to search the index.
	 * @return		String value of the found index. Empty string if not found.
	 */
	public static String ListGetValueFromIndex(Object[] array, int index) {
		String out;
		try {
			int totalListItems = ListGetTotalItems(array);
			
			if (totalListItems > 0) {
				if (index >= 0 && index < totalListItems) {
					out = array[index].toString();
					return out;
				}
			} 
		} catch (NullPointerException npe) {
			Logging.ExceptionError(npe);
		}
		// Printed to the console only, not added to the log.
		Logging.Console("List does not have an index: " + index);
		return "";
	}
}
