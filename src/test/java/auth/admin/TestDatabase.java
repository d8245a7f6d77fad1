package auth.admin;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A fresh admin database for one test class, and the sqlite3 command that the administrator
 * writes its rows with.
 */
class TestDatabase {

    static String database;

    /** Writes the config file, naming a fresh database beside it; returns the file's name. */
    static String config(String file) throws Exception {
	// For example, "target/rows.conf" names "target/rows.db".
	database = file.replace(".conf", ".db");
	// Deleting the old file gives each test class a database with no rows left from earlier runs.
	Files.deleteIfExists(Paths.get(database));
	Files.write(Paths.get(file), ("dsn=" + database + "\n").getBytes());
	return file;
    }

    static void sqlite3(String sql) throws Exception {
	// This needs sqlite3 on the path. inheritIO shows its errors, and a non-zero exit fails the
	// test.
	assertEquals(0, new ProcessBuilder("sqlite3", database, sql).inheritIO().start().waitFor());
    }
}
