package me.stst.animatedsigns.main;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import standin.StandInServer;

/**
 * The stand-in server running the plug-in of target/classes, loaded from its plugin.yml, on a main
 * thread of its own; it takes console lines and keeps what the server prints.
 */
class StandIn {
	final List<String> out = new CopyOnWriteArrayList<>();
	final StandInServer server = new StandInServer(out::add);
	private final Thread mainThread = new Thread(server::run);

	StandIn() throws Exception {
		server.load(new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		mainThread.start();
		send("");
	}

	/** Sends a console line and waits for the first line printed after it that matches. */
	String send(String line, String expected) {
		int from = out.size();
		server.input(line);
		return await(from, expected);
	}

	/** Sends a console line and waits until the main thread has run it. */
	void send(String line) {
		server.input(line);
		send("animatedsigns", "CONSOLE> .*version.*");
	}

	String await(int from, String expected) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (String line : out.subList(from, out.size())) {
				if (line.matches(expected)) {
					return line;
				}
			}
			sleep(50);
		}
		return fail("no line " + expected + " in " + out.subList(from, out.size()));
	}

	/** The lines printed from index from on that match, after waiting millis. */
	List<String> printed(int from, String expected, long millis) {
		sleep(millis);
		return out.subList(from, out.size()).stream().filter(line -> line.matches(expected)).toList();
	}

	Player player(String name) {
		return Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
	}

	void stop() throws InterruptedException {
		server.input("stop");
		mainThread.join();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
