package me.stst.animatedsigns.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One running server with the default config; each test works at an x of its own. */
class ServerTest {
	private static StandIn standIn;

	@BeforeAll
	static void start() throws Exception {
		FileUtils.deleteDirectory(new File("plugins"));
		standIn = new StandIn();
	}

	@AfterAll
	static void stop() throws InterruptedException {
		standIn.stop();
	}

	/** The player joins at x 64 0 and writes a sign of the template welcome at x+2 64 0. */
	private static UUID place(String name, int x) {
		standIn.send("join " + name + " " + x + " 64 0");
		// Waits for the created reply, so the sign is registered before block looks it up.
		standIn.send("write " + name + " " + (x + 2) + " 64 0 [asign:welcome]", name + "> .*created\\.");
		return block(x + 2).getUuid();
	}

	private static AnimatedSignBlock block(int x) {
		return Main.getSignManager().getByLocation(location(x));
	}

	private static Location location(int x) {
		return new Location(Bukkit.getWorld("world"), x, 64, 0);
	}

	private static void edit(String from, String to) throws IOException {
		Path config = Path.of("plugins/AnimatedSigns/config.yml");
		// Rewrites the text in place, so each edit is followed by animatedsigns reload.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void writingAMarkerPlacesASign() {
		place("A", 0);
		standIn.send("write A 3 64 0 [asign:nope]", "A> .*no animated sign of that name\\.");
		standIn.send("join C 0 64 5");
		// A player without op who writes the marker gets no sign and no reply line at all.
		standIn.send("deop C");
		standIn.send("write C 4 64 0 [asign:welcome]");
		assertNull(block(4));
		assertTrue(standIn.out.stream().noneMatch(line -> line.startsWith("C> ")));
	}

	@Test
	void playersInRangeSeeTheRowsCycle() {
		place("P", 100);
		int from = standIn.out.size();
		standIn.send("join Far 100 64 40");
		// Gathers P's frames over four seconds: the four rows joined by bars, with an optional
		// green bold first row and P's name in yellow as the second.
		List<String> frames = standIn.printed(from, "P sign 102 64 0: .*", 4000);
		assertTrue(frames.size() >= 3, frames::toString);
		frames.forEach(frame -> assertTrue(frame.matches("P sign 102 64 0: (\u00A7a\u00A7l[^|]*)?\\|\u00A7eP\\|[^|]*\\|.*"), frame));
		assertTrue(frames.stream().distinct().count() > 1, frames::toString);
		// Far, 40 blocks away on z, is sent no frames.
		assertEquals(List.of(), standIn.printed(from, "Far sign .*", 0));
		// Built from two entries, the first with an unreadable times, this row returns c and then
		// an empty text.
		SignLine row = new SignLine(List.of("<repeat times=x:z>", "c"));
		assertEquals(List.of("c", ""), List.of(row.getNextLine(null), row.getNextLine(null)));
	}

	@Test
	void clickingAPlacedSignRunsItsActionsForThePlayer() {
		place("K", 200);
		standIn.send("click K 202 64 0", "K> \\{\"text\":\"Welcome, K!\",\"color\":\"gold\"}");
		standIn.send("sign 205 64 0 [asign:welcome]");
		// Clicking a registered sign cancels the interaction; the marker sign placed by the sign
		// line isn't registered, so its click goes through and K gets no reply.
		assertTrue(standIn.server.callEvent(new PlayerInteractEvent(standIn.player("K"), location(202).getBlock())).isCancelled());
		int from = standIn.out.size();
		assertFalse(standIn.server.callEvent(new PlayerInteractEvent(standIn.player("K"), location(205).getBlock())).isCancelled());
		assertEquals(List.of(), standIn.printed(from, "K> .*", 500));
	}

	@Test
	void withoutArgumentsTheCommandShowsTheVersion() {
		standIn.send("animatedsigns", "CONSOLE> \u00A78\\[\u00A76AnimatedSigns\u00A78] \u00A77\u00A77AnimatedSigns version 1\\.0 by example_author");
	}

	@Test
	void subcommandsAnswerTheirErrors() {
		standIn.send("join O 300 64 0");
		standIn.send("join N 300 64 0");
		standIn.send("deop N");
		// A player without permission gets the same refusal for each subcommand, even where the
		// UUID would be invalid.
		for (String subcommand : List.of("reload", "list", "teleport x", "delete x", "scanblocks 1")) {
			standIn.send("cmd N animatedsigns " + subcommand, "N> .*no permission for that\\.");
		}
		for (String subcommand : List.of("teleport x", "scanblocks 1")) {
			standIn.send("animatedsigns " + subcommand, "CONSOLE> .*Only a player can do that\\.");
		}
		for (String subcommand : List.of("teleport", "delete", "scanblocks")) {
			standIn.send("cmd O animatedsigns " + subcommand, "O> .*Too few arguments\\.");
		}
		for (String subcommand : List.of("teleport x", "delete x")) {
			standIn.send("cmd O animatedsigns " + subcommand, "O> .*no valid UUID\\.");
		}
		// Subcommand names are matched case by case, so Reload is unknown.
		standIn.send("cmd O animatedsigns Reload", "O> .*Unknown argument.*");
	}

	@Test
	void listShowsEachPlacedSignWithItsLinks() {
		UUID id = place("L", 400);
		int from = standIn.out.size();
		standIn.send("cmd L animatedsigns list");
		standIn.await(from, "L> .*The placed signs:");
		// A player gets the list as a JSON line with a gold [T] teleport link and a delete link
		// for each sign, while the console gets the same parts as coloured plain text.
		String json = standIn.await(from, "L> \\{.*" + id + ".*");
		assertTrue(json.contains("{\"text\":\"[T]\",\"color\":\"gold\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/animatedsigns teleport "
				+ id + "\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"\u00A76Click to teleport to this sign\"}}"), json);
		assertTrue(json.contains("\"value\":\"/animatedsigns delete " + id + "\""), json);
		assertTrue(json.endsWith("{\"text\":\"  welcome\",\"color\":\"gray\"}]}"), json);
		standIn.send("animatedsigns list", "CONSOLE> \u00A76\\[T]\u00A74\\[X]\u00A77  welcome");
	}

	@Test
	void teleportMovesThePlayerToTheSign() {
		UUID id = place("T", 500);
		standIn.send("join U 0 64 900");
		standIn.send("cmd U animatedsigns teleport " + id, "U> .*You are at the sign\\.");
		assertEquals(502, standIn.player("U").getLocation().getBlockX());
	}

	@Test
	void deleteStopsTheSign() {
		UUID id = place("D", 600);
		standIn.send("cmd D animatedsigns delete " + id, "D> .*The sign is deleted\\.");
		assertNull(Main.getSignManager().getByUUID(id));
		int from = standIn.out.size();
		// Deleting an id that is gone prints nothing to D, and after a second no more frames of
		// the sign reach D.
		standIn.send("cmd D animatedsigns delete " + id);
		assertEquals(List.of(), standIn.printed(from, "D> .*", 0));
		StandIn.sleep(1000);
		assertEquals(List.of(), standIn.printed(standIn.out.size(), "D sign .*", 1500));
	}

	@Test
	void scanblocksPlacesTheMarkedSignsAround() {
		standIn.send("join S 700 64 0");
		// The sign's lines are split at the bars; a scan of radius 5 around x 700 finds the marker
		// on the second line and leaves the plain sign alone.
		standIn.send("sign 703 64 0 x|[asign:welcome]");
		standIn.send("sign 698 64 0 plain");
		standIn.send("cmd S animatedsigns scanblocks 5", "S> .*created\\.");
		assertNotNull(block(703));
		assertNull(block(698));
	}

	@Test
	void reloadReadsTheConfigAgainAndKeepsTheSigns() throws IOException {
		UUID id = place("R", 800);
		// Changing the reply text in config.yml shows that reload reads the file again.
		edit("The config is reloaded.", "The config is reloaded again.");
		standIn.send("animatedsigns reload", "CONSOLE> .*The config is reloaded again\\.");
		assertNotNull(Main.getSignManager().getByUUID(id));
	}

	@Test
	void aJoiningPlayerSeesNoSignForTheJoinDelay() throws IOException {
		place("W", 900);
		// With the delay raised to 80, V sees no frame for three seconds and then does; the
		// finally block restores 20 for the other tests on the shared server.
		edit("join_delay: 20", "join_delay: 80");
		standIn.send("animatedsigns reload", "CONSOLE> .*reloaded.*");
		try {
			int from = standIn.out.size();
			standIn.send("join V 900 64 3");
			assertEquals(List.of(), standIn.printed(from, "V sign .*", 3000));
			standIn.await(from, "V sign 902 64 0: .*");
		} finally {
			edit("join_delay: 80", "join_delay: 20");
			standIn.send("animatedsigns reload", "CONSOLE> .*reloaded.*");
		}
	}

	@Test
	void updateSendsTheGivenRowsToOnePlayer() {
		place("X", 1000);
		HashMap<Integer, List<String>> rows = new HashMap<>();
		for (int i = 0; i < 4; i++) {
			// Only each row's first string shows: &b becomes the b colour code and %player% the
			// name, so row 0 reads X 0 in that colour.
			rows.put(i, List.of("&b%player% " + i, "unused"));
		}
		int from = standIn.out.size();
		block(1002).update(standIn.player("X"), rows);
		standIn.await(from, "X sign 1002 64 0: \u00A7bX 0\\|\u00A7bX 1\\|\u00A7bX 2\\|\u00A7bX 3");
	}
}
