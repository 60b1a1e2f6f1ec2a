package net.PridaTix.utils;

import java.util.List;

public class Settings {

	private static String ConfigPath;
	
	/**
	 * 
	 * Identifies which configuration is to be loaded.
	 * 
	 * @param environment Name of the environment you want to load.
	 */
	public static void Load(String environment) {
		
		// E.g. project path "projects/demo" and environment "qa" give "projects/demo/qa.csv".
		String configPath = Project.getPath() + "/" + environment + ".csv";
		
		if (Files.CheckIfExists(configPath)) {
			List<String[]> ConfigURLs = Lists.CSVToList(configPath);
			// Finds "Site_URL" in the first column, ignoring case, and uses the second cell. A
			// missing key passes "". A missing file leaves the URL unset. "Admin_URL" is read the
			// same way, but only when its row is there, since setAdminURL ends the run on "".
			Web.setMainURL(Lists.getValueFromKey(ConfigURLs, "Site_URL"));
			if (!Lists.getValueFromKey(ConfigURLs, "Admin_URL", 0).isEmpty())
				Web.setAdminURL(Lists.getValueFromKey(ConfigURLs, "Admin_URL"));
		}
		
	}

}
