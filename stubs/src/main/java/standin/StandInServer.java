/*
 * Imitates a Bukkit server for tests: it enables each plugins/ jar as it loads it, then runs
 * console lines, each followed by the tasks they queued.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a game: it holds the worlds "world" and "world_nether",
 * loads every jar in plugins/ by its plugin.yml and takes console lines (see the README).
 */
public class StandInServer implements PluginManager, BukkitScheduler {
	public final Map<String, World> worlds = new HashMap<>();
	public final Map<String, Player> online = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<JavaPlugin> enabled = new ArrayList<>();
	private final Map<JavaPlugin, Map<String, Map<String, Object>>> commands = new HashMap<>();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	/** The console as a command sender: what it is told is printed. */
	private final CommandSender consoleSender = message -> System.out.println("[to console] " + message.replaceAll("§.", ""));

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && server.console(line); line = in.readLine())
			;
		server.console("stop");
	}

	public StandInServer(File root) throws Exception {
		Bukkit.server = this;
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
		File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			Map<String, Object> description;
			try (JarFile jarFile = new JarFile(jar)) {
				description = new Yaml().load(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
			}
			String name = (String) description.get("name");
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
			plugin.init(name, jar, new File(root, "plugins/" + name));
			commands.put(plugin, (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of()));
			enabled.add(plugin);
			System.out.println("Enabling " + name);
			// An exception thrown by onEnable leaves this constructor, whereas Bukkit catches and
			// logs it and goes on.
			plugin.onEnable();
		}
	}

	/** Runs one console line and then the tasks it scheduled; false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].equals("stop")) {
			new ArrayList<>(enabled).forEach(this::disablePlugin);
			return false;
		} else if (words[0].equals("op") && words.length == 2) {
			ops.add(words[1]);
		} else if (words[0].equals("tp") && words.length == 6) {
			player(words[1]).teleport(new Location(worlds.get(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
		} else if (words[0].equals("block") && words.length == 5) {
			System.out.println(worlds.get(words[1]).getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])).getType());
		} else if (words[0].startsWith("/")) {
			dispatch(consoleSender, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		} else if (words.length > 1 && words[1].startsWith("/")) {
			dispatch(player(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else {
			System.out.println("Console lines: op NAME | NAME /COMMAND ARGS | /COMMAND ARGS | tp NAME WORLD X Y Z | block WORLD X Y Z | stop");
		}
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll())
			task.run();
		return true;
	}

	/** A player comes online at the spawn of "world" when first named. */
	private Player player(String name) {
		return online.computeIfAbsent(name, n -> new Player(n, new Location(worlds.get("world"), 0.5, 64, 0.5), ops));
	}

	private void dispatch(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : enabled) {
			Map<String, Object> command = commands.get(plugin).get(label);
			if (command == null)
				continue;
			try {
				// Unlike Bukkit, no plugin.yml permission is checked first, and a false result
				// sends the usage text unchanged, without Bukkit's swap of <command> for the
				// label.
				if (!plugin.onCommand(sender, new Command(label), label, args))
					sender.sendMessage(String.valueOf(command.get("usage")));
			} catch (Exception e) {
				System.out.println("Unhandled exception executing command '" + label + "'");
				e.printStackTrace(System.out);
			}
			return;
		}
		sender.sendMessage("Unknown command.");
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!enabled.remove(plugin))
			return;
		try {
			((JavaPlugin) plugin).onDisable();
		} catch (Exception e) {
			System.out.println("Error occurred while disabling a plugin");
			e.printStackTrace(System.out);
		}
	}

	@Override
	public void runTask(Plugin plugin, Runnable task) {
		tasks.add(task);
	}
}
