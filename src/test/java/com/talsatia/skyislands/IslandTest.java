package com.talsatia.skyislands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Each job typed at the stand-in server's console, with target/SkyIslands.jar in its plugins/ folder. */
class IslandTest {
	private static final String TAG = "[SkyFactory Islands] ";
	@TempDir
	Path root;
	Path folder;
	StandInServer server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream console = System.out;

	@BeforeEach
	void install() throws Exception {
		folder = Files.createDirectories(root.resolve("plugins/SkyIslands"));
		// Throws if target/SkyIslands.jar has not been built before the tests run.
		Files.copy(Path.of("target/SkyIslands.jar"), root.resolve("plugins/SkyIslands.jar"));
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void stop() {
		// Null when a test failed before start; stop runs the plug-in's onDisable while System.out
		// still points at the buffer, so its output can be checked.
		if (server != null)
			server.console("stop");
		System.setOut(console);
	}

	String start() throws Exception {
		out.reset();
		server = new StandInServer(root.toFile());
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Runs the console lines and gives what they printed. */
	String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.console(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** X, Y and Z from the log line of a create. */
	static int[] island(String output) {
		// Coordinates may be negative; the assertion message carries the whole output for a
		// failing test.
		Matcher m = Pattern.compile("island: X=(-?\\d+) Y=(-?\\d+) Z=(-?\\d+)").matcher(output);
		assertTrue(m.find(), output);
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)) };
	}

	/** Where a player lands on an island of the given x, y, z: above the tree's crown. */
	static String top(int[] at) {
		return String.format(Locale.ROOT, " teleported to world %.1f %d.0 %.1f]", at[0] + 0.5, at[1] + 6, at[2] + 0.5);
	}

	@Test
	void enableWritesFilesKeepsLangAndMakesTable() throws Exception {
		// Written before start, so enabling must keep this lang.yml rather than overwrite it; the
		// Kept line proves it was read.
		Files.writeString(folder.resolve("lang.yml"), "lang:\n  console:\n    enabled: Kept\n    disabled: Bye\n");
		assertTrue(start().contains("[SkyIslands] Kept"));
		assertTrue(Files.readString(folder.resolve("config.yml")).contains("Islands_Y"));
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("data.db"))) {
			// count(*) always yields a row, so this passes whenever the query runs, which needs
			// the islands table to exist.
			assertTrue(db.createStatement().executeQuery("SELECT count(*) FROM islands").next());
		}
		assertTrue(run("stop").contains("[SkyIslands] Bye"));
	}

	@Test
	void databaseThatCannotOpenDisablesPlugin() throws Exception {
		// A directory where the database file should be, so SQLite cannot open it.
		Files.createDirectories(folder.resolve("data.db"));
		assertFalse(start().contains("SkyIslands enabled"));
		assertTrue(run("alice /island info").contains("[to alice] Unknown command."));
	}

	@Test
	void usageForNoUnknownOrIncompleteSubCommand() throws Exception {
		start();
		String output = run("alice /island", "alice /island foo", "alice /island goto");
		assertEquals(Collections.nCopies(3, "[to alice] " + TAG + "alice, type /island info for the commands"), output.lines().toList());
		assertEquals("[to console] " + TAG + "Only players can use /island", run("/island info").strip());
	}

	@Test
	void createBuildsIslandOnceAndTeleports() throws Exception {
		start();
		String output = run("op alice", "alice /island create");
		int[] at = island(output);
		assertTrue(output.contains("[to alice] " + TAG + "alice, your island is ready"), output);
		assertTrue(output.contains("[alice" + top(at)), output);
		assertEquals(50, at[1]);
		// The grass block and the log above it; carriage returns are removed because println may
		// end lines with \r\n.
		assertEquals("GRASS\nLOG\n", run("block world " + at[0] + " " + at[1] + " " + at[2], "block world " + at[0] + " " + (at[1] + 1) + " " + at[2]).replace("\r", ""));
		assertTrue(run("alice /island create").contains("alice, you already have an island"));
	}

	@Test
	void gotoMovesSenderOrOtherToStoredWorld() throws Exception {
		start();
		int[] at = island(run("op alice", "alice /island create"));
		// bob's first line brings him online, as goto reports a player who never typed a line as
		// not online.
		String output = run("bob /island info", "alice /island goto alice bob");
		assertTrue(output.contains("[bob" + top(at)), output);
		assertTrue(output.contains("[to bob] " + TAG + "Welcome to alice's island"), output);
		assertTrue(output.contains("[to alice] " + TAG + "Sent to alice's island"), output);
		// Moving alice to world_nether first shows goto uses the island's stored world, not her
		// current one; sending herself gives no Sent message.
		output = run("tp alice world_nether 0 64 0", "alice /island goto alice");
		assertTrue(output.contains("[alice" + top(at)), output);
		assertFalse(output.contains("Sent to"), output);
	}

	@Test
	void gotoWithoutIslandOrOnlinePlayer() throws Exception {
		start();
		run("op alice", "alice /island create");
		assertTrue(run("alice /island goto carol").contains("[to alice] " + TAG + "carol has no island"));
		assertTrue(run("alice /island goto alice dave").contains("[to alice] " + TAG + "That player is not online"));
	}

	@Test
	void infoShowsOnlyPermittedLines() throws Exception {
		start();
		String output = run("op alice", "alice /island info", "bob /island info");
		// With limit -1 trailing pieces are kept, so pieces minus one counts the messages: seven
		// to op alice, two to bob.
		assertEquals(7, output.split("\\[to alice]", -1).length - 1, output);
		assertEquals(2, output.split("\\[to bob]", -1).length - 1, output);
		assertTrue(output.contains("[to bob] '/island info' shows this list"), output);
	}

	@Test
	void resetDeletesRowAndClearsBlocks() throws Exception {
		start();
		int[] at = island(run("op alice", "alice /island create"));
		String output = run("alice /island reset alice");
		assertTrue(output.contains("[to alice] " + TAG + "Your island was reset by alice"), output);
		assertTrue(output.contains("[to alice] " + TAG + "alice's island was reset"), output);
		assertEquals("AIR\nAIR\n", run("block world " + at[0] + " " + at[1] + " " + at[2], "block world " + at[0] + " " + (at[1] + 4) + " " + at[2]).replace("\r", ""));
		assertTrue(run("alice /island reset alice").contains("[to alice] " + TAG + "alice has no island"));
	}

	@Test
	void reloadUsesEditedConfig() throws Exception {
		start();
		assertEquals(50, island(run("op alice", "alice /island create"))[1]);
		Files.writeString(folder.resolve("config.yml"), "Islands:\n  Islands_Y: 120\n");
		String output = run("op bob", "alice /island reload", "bob /island create");
		assertTrue(output.contains("[to alice] " + TAG + "Config reloaded"), output);
		assertEquals(120, island(output)[1]);
	}

	@Test
	void userShowsStoredCoordinates() throws Exception {
		start();
		int[] at = island(run("op alice", "alice /island create"));
		assertTrue(run("alice /island user alice").contains("X: " + at[0] + " Y: " + at[1] + " Z: " + at[2]));
		assertTrue(run("alice /island user carol").contains("[to alice] " + TAG + "carol has no island"));
	}

	@Test
	void eachCommandWithoutPermission() throws Exception {
		start();
		// bob is never opped, so he holds no permission and each line gets one refusal, in order.
		String output = run("bob /island create", "bob /island goto alice", "bob /island reset alice", "bob /island reload", "bob /island user alice");
		assertEquals(List.of("bob, you may not create an island", "You may not go to islands", "bob, you may not do that", "bob, you may not reload the config", "You may not see islands"),
				output.lines().map(line -> line.replace("[to bob] " + TAG, "")).toList());
	}

	@Test
	void langIsReadAtEachUse() throws Exception {
		start();
		// Written after start; the next lines pick it up, and a key missing from this file prints
		// its Not Found text.
		Files.writeString(folder.resolve("lang.yml"), "lang:\n  commands:\n    island: 'Hi {sender}'\n");
		String output = run("alice /island", "alice /island info");
		assertTrue(output.contains("[to alice] " + TAG + "Hi alice"), output);
		assertTrue(output.contains("lang.commands.info.info: Not Found!"), output);
	}
}
