// Stand-in for the Minecraft server: loads plug-in jars, keeps one world whose pressure plates get a
// BlockRedstoneEvent after every change, and runs console lines read from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.BoundingBox;

public class Server {

    private final Path folder;
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    // The console holds every permission and prints what it is sent, without colour codes.
    private final CommandSender console = new CommandSender() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(Path folder) {
        this.folder = folder;
    }

    /** Loads each plug-in jar named, in the current folder, then runs console lines until stop. */
    public static void main(String[] args) throws Exception {
        // Log lines go to standard output, in order with the rest of the console.
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new StreamHandler(System.out, new SimpleFormatter()) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        Server server = new Server(Path.of(""));
        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {Path.of(jar).toUri().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.strip().equals("stop")) {
            try {
                server.runConsoleLine(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Loads the plug-in that the loader's plugin.yml names and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, loader, folder);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld() {
        return world;
    }

    /** Runs one console line: setblock, summon, kill, complete, or else a command. */
    public void runConsoleLine(String line) {
        String[] words = line.strip().split(" +");
        switch (words[0]) {
            case "setblock" -> world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])).setType(Material.valueOf(words[4].toUpperCase()));
            case "summon" -> world.spawnEntity(EntityType.valueOf(words[1].toUpperCase()), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), words.length > 5 ? words[5] : "Steve");
            case "kill" -> world.removeEntities(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3]));
            case "complete" -> {
                System.out.println(complete(console, line.stripLeading().substring("complete ".length())));
                return;
            }
            case "" -> {
                return;
            }
            default -> {
                dispatchCommand(console, line.strip());
                return;
            }
        }
        updatePlates();
    }

    /** Runs a command line (a leading / allowed) as the sender. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The suggestions for the last word of a command line; a trailing space starts a new word. */
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        return command == null ? List.of()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String name) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(name.toLowerCase());
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    // Each pressure plate gets the vanilla current, 15 while any entity overlaps its block, which the
    // listeners may rewrite; the plate keeps the current that the event ends with.
    private void updatePlates() {
        for (Block block : world.getBlocks()) {
            if (!block.getType().name().endsWith("_PRESSURE_PLATE")) {
                continue;
            }
            int x = block.getX();
            int y = block.getY();
            int z = block.getZ();
            boolean pressed = !world.getNearbyEntities(new BoundingBox(x, y, z, x + 1, y + 1, z + 1)).isEmpty();
            BlockRedstoneEvent event = new BlockRedstoneEvent(block, pressed ? 15 : 0);
            pluginManager.callEvent(event);
            block.setPower(event.getNewCurrent());
            System.out.println("plate " + x + " " + y + " " + z + " " + block.getType() + " power " + block.getPower());
        }
    }
}
