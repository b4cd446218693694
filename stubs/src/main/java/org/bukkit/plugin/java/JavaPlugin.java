// Stand-in for the Bukkit API: the base class of a plug-in, set up by the stand-in server from plugin.yml.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private Logger logger;
    private Path dataFolder;
    private FileConfiguration config;

    /**
     * Reads plugin.yml through the loader and creates its main class, named, with its commands and the data
     * folder plugins/NAME under the server's folder; enabling it is left to the server.
     */
    public static JavaPlugin load(Server server, ClassLoader loader, Path serverFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.server = server;
        plugin.logger = Logger.getLogger(name);
        plugin.dataFolder = serverFolder.resolve("plugins").resolve(name);
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        commands.forEach((command, settings) -> plugin.commands.put((String) command, new PluginCommand(
                (String) command, settings instanceof Map<?, ?> map ? (String) map.get("usage") : null, plugin)));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    /** The command of that name declared in plugin.yml, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** The settings of config.yml in the data folder, read on first use. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() {
        config = FileConfiguration.load(dataFolder.resolve("config.yml"));
    }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        if (Files.exists(file)) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder);
            Files.copy(in, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
