package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in of a Bukkit server (stubs/), not a game server: only the host's part that a plug-in
 * needs. It loads plugins/*.jar, and its main thread ticks every 50 ms, running the scheduled tasks
 * and then the console lines of standard input (the README lists them). It prints what players and
 * the console receive. Players stand in the one world "world" and are operators until deop.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final Consumer<String> out;
	private final StandInWorld world = new StandInWorld();
	private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final BlockingQueue<String> input = new LinkedBlockingQueue<>();
	private final ConsoleCommandSender console = new Console();
	private volatile boolean running = true;
	private long tick;

	/** out receives each line the server prints. */
	public StandInServer(Consumer<String> out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
		PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(stdout::println);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					server.input(line);
				}
			} catch (IOException ignored) {
			}
			server.input("stop");
		});
		reader.setDaemon(true);
		reader.start();
		server.run();
		System.exit(0);
	}

	/** Loads the plug-in of a jar, or of a folder of classes, from its plugin.yml, through a class loader of its own. */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(yml);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugins.add(plugin);
	}

	/** Queues a console line for the main thread. */
	public void input(String line) {
		input.add(line);
	}

	/** The main thread: enables the plug-ins, ticks until the line stop, then disables them. */
	public void run() {
		for (Plugin plugin : plugins) {
			plugin.onEnable();
		}
		while (running) {
			long start = System.currentTimeMillis();
			for (Task task : dueTasks()) {
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			for (String line = input.poll(); line != null && running; line = input.poll()) {
				try {
					handle(line);
				} catch (RuntimeException e) {
					console.sendMessage("Could not run '" + line + "': " + e);
				}
			}
			try {
				Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
				running = false;
			}
		}
		for (Plugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private void handle(String line) {
		String[] words = line.trim().split(" ");
		switch (words[0]) {
		case "stop":
			running = false;
			break;
		case "join":
			StandInPlayer joined = new StandInPlayer(words[1], at(words, 2));
			players.put(words[1], joined);
			callEvent(new PlayerJoinEvent(joined));
			break;
		case "deop":
			player(words[1]).op = false;
			break;
		case "sign":
			placeSign(at(words, 1), rest(line, 4));
			break;
		case "write":
			Block block = placeSign(at(words, 2), rest(line, 5));
			callEvent(new SignChangeEvent(block, player(words[1]), ((Sign) block.getState()).getLines()));
			break;
		case "click":
			callEvent(new PlayerInteractEvent(player(words[1]), at(words, 2).getBlock()));
			break;
		case "tp":
			player(words[1]).teleport(at(words, 2));
			break;
		case "cmd":
			dispatchCommand(player(words[1]), rest(line, 2));
			break;
		default:
			if (!line.trim().isEmpty()) {
				dispatchCommand(console, line.trim());
			}
		}
	}

	private Location at(String[] words, int index) {
		return new Location(world, Double.parseDouble(words[index]), Double.parseDouble(words[index + 1]), Double.parseDouble(words[index + 2]));
	}

	/** The line after its first words. */
	private static String rest(String line, int words) {
		String[] parts = line.trim().split(" ", words + 1);
		return parts.length > words ? parts[words] : "";
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}

	/** Four lines split at '|', the missing ones empty. */
	private Block placeSign(Location location, String text) {
		String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
		for (int i = 0; i < lines.length; i++) {
			lines[i] = lines[i] == null ? "" : lines[i];
		}
		StandInBlock block = (StandInBlock) location.getBlock();
		block.lines = lines;
		return block;
	}

	/** Hands the event to each registered EventHandler method whose one parameter is the event's class. */
	public <T> T callEvent(T event) {
		// Every matching handler runs in registration order, and cancellation is never checked,
		// unlike Bukkit, which orders handlers by EventPriority and skips ignoreCancelled handlers
		// once an event is cancelled.
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] {event.getClass()})) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return event;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** The vanilla command tellraw, or a plug-in's command. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// The rest of the line goes to the player as plain text, unlike vanilla tellraw, which
		// parses it as a JSON text component.
		if (words[0].equals("tellraw") && words.length > 2) {
			if (!sender.hasPermission("minecraft.command.tellraw")) {
				sender.sendMessage("You do not have permission to use this command");
				return false;
			}
			player(words[1]).sendMessage(rest(commandLine, 2));
			return true;
		}
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	private List<Task> dueTasks() {
		List<Task> due = new ArrayList<>();
		synchronized (tasks) {
			tick++;
			for (Iterator<Task> iterator = tasks.iterator(); iterator.hasNext();) {
				Task task = iterator.next();
				if (task.due <= tick) {
					due.add(task);
					iterator.remove();
				}
			}
		}
		return due;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 1);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		synchronized (tasks) {
			Task scheduled = new Task(tick + Math.max(1, delay), task);
			tasks.add(scheduled);
			return scheduled;
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public Player getPlayer(UUID id) {
		for (StandInPlayer player : players.values()) {
			if (player.id.equals(id)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	private static final class Task implements BukkitTask {
		private final long due;
		private final Runnable runnable;

		private Task(long due, Runnable runnable) {
			this.due = due;
			this.runnable = runnable;
		}
	}

	private final class Console implements ConsoleCommandSender {
		@Override
		public void sendMessage(String message) {
			out.accept("CONSOLE> " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	}

	private final class StandInPlayer implements Player {
		private final String name;
		private final UUID id;
		private volatile Location location;
		private volatile boolean op = true;

		private StandInPlayer(String name, Location location) {
			this.name = name;
			this.location = location;
			id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public UUID getUniqueId() {
			return id;
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public boolean teleport(Location location) {
			callEvent(new PlayerTeleportEvent(this));
			this.location = location;
			return true;
		}

		@Override
		public void sendSignChange(Location at, String[] lines) {
			// The change is printed, not sent to a game client.
			out.accept(name + " sign " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + ": " + String.join("|", lines));
		}

		@Override
		public boolean performCommand(String command) {
			return dispatchCommand(this, command);
		}

		@Override
		public void sendMessage(String message) {
			out.accept(name + "> " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public String getName() {
			return name;
		}
	}

	private final class StandInWorld implements World {
		private final Map<List<Integer>, StandInBlock> blocks = new ConcurrentHashMap<>();

		@Override
		public String getName() {
			return "world";
		}

		@Override
		public Block getBlockAt(Location at) {
			return blocks.computeIfAbsent(Arrays.asList(at.getBlockX(), at.getBlockY(), at.getBlockZ()),
					key -> new StandInBlock(new Location(this, key.get(0), key.get(1), key.get(2))));
		}
	}

	/** A block kept at its position: a sign while it has lines. */
	private static final class StandInBlock implements Block {
		private final Location location;
		private volatile String[] lines;

		private StandInBlock(Location location) {
			this.location = location;
		}

		@Override
		public BlockState getState() {
			String[] state = lines;
			return state == null ? new BlockState() {
			} : (Sign) () -> state.clone();
		}

		@Override
		public Location getLocation() {
			return location;
		}
	}
}
