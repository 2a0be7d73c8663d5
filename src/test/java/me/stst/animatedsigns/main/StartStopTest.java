package me.stst.animatedsigns.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

class StartStopTest {

	@Test
	void stopSavesThePlacedSignsAndStartReadsThemBack() throws Exception {
		FileUtils.deleteDirectory(new File("plugins"));
		StandIn first = new StandIn();
		assertTrue(new File("plugins/AnimatedSigns/config.yml").isFile());
		first.send("join A 0 64 0");
		first.send("write A 2 64 0 [asign:welcome]", "A> .*created\\.");
		UUID id = Main.getSignManager().getSignBlocks().iterator().next().getUuid();
		first.stop();
		// Gives the stop time to end its threads before checking for any named with AS or being
		// the save thread.
		StandIn.sleep(2500);
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(
				thread -> thread.getName().startsWith("AS ") || thread.getClass().getName().endsWith("DataManager$SaveThread")));
		Path data = Path.of("plugins/AnimatedSigns/data.csv");
		// One line per sign: world, x, y, z, template name and UUID, split by semicolons.
		assertEquals(List.of("world;2;64;0;welcome;" + id), Files.readAllLines(data));

		Files.write(data, List.of("nether;1;64;0;welcome;" + UUID.randomUUID(), "world;1;64;0;gone;" + UUID.randomUUID()),
				StandardOpenOption.APPEND);
		List<String> warnings = new CopyOnWriteArrayList<>();
		// Records what the plug-in logs, so the warnings for the unknown world and the missing
		// template can be checked.
		Logger logger = Logger.getLogger("AnimatedSigns");
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				warnings.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		StandIn second = new StandIn();
		assertNotNull(Main.getSignManager().getByUUID(id));
		assertEquals(1, Main.getSignManager().getSignBlocks().size());
		assertTrue(warnings.containsAll(List.of("Unknown world: nether", "The sign gone no longer exist")), warnings::toString);
		second.stop();
	}
}
