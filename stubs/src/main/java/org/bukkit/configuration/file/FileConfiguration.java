// Stand-in for the Bukkit API: settings read from a YAML file, looked up by dotted paths.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private final Map<?, ?> root;

    private FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    /** Parses the file; a missing or empty file gives an empty configuration. */
    public static FileConfiguration load(Path file) {
        if (!Files.exists(file)) {
            return new FileConfiguration(Map.of());
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            Object root = new Yaml().load(reader);
            return new FileConfiguration(root instanceof Map<?, ?> map ? map : Map.of());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The boolean at a path such as plates.stone.enabled, or def when there is none. */
    public boolean getBoolean(String path, boolean def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value instanceof Boolean b ? b : def;
    }
}
