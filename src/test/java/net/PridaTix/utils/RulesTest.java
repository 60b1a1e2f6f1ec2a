/*
 * Calls Lists, Data, DateTime and Files directly, with inputs written into a JUnit temporary
 * folder that is new for each test. Covers CSV parsing and key lookups, picking a data column,
 * elapsed-time text and file operations.
 */
package net.PridaTix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules that the jobs rest on, called in-process where a fault would not show in a run.
 */
public class RulesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Returns the path as a string, the form these utilities take.
	 */
	private String write(String name, String... lines) {
		String path = temp.getRoot() + "/" + name;
		Files.WriteToFile(lines, path);
		return path;
	}

	@Test
	public void csvRowsAndLookups() {
		List<String[]> rows = Lists.CSVToList(write("env.csv", "Key,Value,Other", "Site_URL,http://a,b", "Empty,,c"));
		assertEquals(3, rows.size());
		// An empty cell is parsed as null, not "".
		assertNull(rows.get(2)[1]);
		// Key lookups ignore case and read column 1 by default; a column past the row end, or a
		// missing key, gives "".
		assertEquals("http://a", Lists.getValueFromKey(rows, "site_url"));
		assertEquals("b", Lists.getValueFromKey(rows, "Site_URL", 2));
		assertEquals("", Lists.getValueFromKey(rows, "Site_URL", 3));
		assertEquals("", Lists.getValueFromKey(rows, "Admin_URL"));
		// A missing file gives null rather than an empty list.
		assertNull(Lists.CSVToList(temp.getRoot() + "/none.csv"));
		assertEquals(2, Lists.ListGetIndex(rows.get(0), "OTHER"));
		assertEquals(-1, Lists.ListGetIndex(rows.get(0), "Missing"));
		// A null cell and an index past the end both read as "".
		assertEquals("", Lists.getValueFromIndex(rows.get(2), 1));
		assertEquals("", Lists.getValueFromIndex(rows.get(2), 3));
	}

	@Test
	public void dataFollowsTheScenarioColumn() {
		// Data reads data/<environment>.csv under the project path, so both are set before
		// loading.
		Project.setPath(temp.getRoot().toString());
		Project.setEnvironment("qa");
		write("data/qa.csv", "Key,First,Second", "User,\"Ada,Lovelace\",Bob", "Extra,Kept,");
		Data.getDataList("first");
		// The quoted comma comes back as a semicolon, and the column name ignores case.
		assertEquals("Ada;Lovelace", Data.getDataValue("User"));
		assertEquals("Kept", Data.getDataValue("Extra"));
		Data.getDataList("Second");
		assertEquals("Bob", Data.getDataValue("User"));
		// An empty cell in the chosen column yields the key itself.
		assertEquals("Extra", Data.getDataValue("Extra"));
		// An unknown column keeps the values loaded before.
		Data.getDataList("Missing");
		assertEquals("Bob", Data.getDataValue("User"));
	}

	@Test
	public void elapsedStringNamesOnlyNonZeroParts() {
		assertEquals("1 h 2 m 3 s ", DateTime.getElapsedString(0L, 3723000L));
		// 3604999 - 1000 = 3603999 ms, which is 1 h 0 m 3 s. The zero minutes are left out and the
		// leftover 999 ms is dropped.
		assertEquals("1 h 3 s ", DateTime.getElapsedString(1000L, 3604999L));
		assertEquals("", DateTime.getElapsedString(0L, 999L));
	}

	@Test
	public void filesAreWrittenReadCopiedAndDeleted() throws Exception {
		String file = write("a/b/log.txt", "one", "two");
		assertEquals("File", Files.CheckType(file));
		assertArrayEquals(new String[] {"one", "two"}, Files.ReadFromFile(file));
		assertNull(Files.ReadFromFile(temp.getRoot() + "/none.txt"));

		String copy = temp.getRoot() + "/copy";
		Files.CopyDirectory(temp.getRoot() + "/a", copy);
		assertArrayEquals(new String[] {"one", "two"}, Files.ReadFromFile(copy + "/b/log.txt"));
		write("other/new.txt", "three");
		// Copying into an existing destination is expected not to add new.txt.
		Files.CopyDirectory(temp.getRoot() + "/other", copy);
		assertFalse(Files.CheckIfExists(copy + "/new.txt"));

		Files.DeleteFile(file);
		assertFalse(Files.CheckIfExists(file));
		// Creates every missing folder on the relative path.
		Files.CreateDirectory(temp.getRoot().toString(), "made/deep");
		assertEquals("Directory", Files.CheckType(temp.getRoot() + "/made/deep"));
		Files.DeleteDirectory(copy);
		assertFalse(Files.CheckIfExists(copy));
	}
}
