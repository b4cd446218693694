package uk.fenviria.selectiveplates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in as the stand-in server loads it: through its world, console lines and commands.
 */
class SelectivePlatesPluginTest {

    /**
     * The category keys that plate writes for each entry, in this order; fullStatusListsEveryPlate
     * expects an unrestricted plate's allowed line to join them in this same order.
     */
    private static final List<String> CATEGORIES = List.of("players", "hostile_mobs", "passive_mobs", "villagers",
            "armor_stands", "items", "projectiles", "vehicles", "other_living");

    /**
     * JUnit gives each test a new folder, so a config.yml written by one test is never seen by
     * another.
     */
    @TempDir
    Path folder;

    private Server server;
    private JavaPlugin plugin;
    /**
     * Holds every permission and is reused by reload, which clears its messages through command.
     */
    private final Sender op = new Sender(true);

    /** A command sender that keeps what it is sent, without colour codes. */
    private static final class Sender implements CommandSender {
        /**
         * Gives the same answer to every permission check.
         */
        private final boolean permitted;
        private final List<String> messages = new ArrayList<>();

        Sender(boolean permitted) {
            this.permitted = permitted;
        }

        @Override
        public boolean hasPermission(String permission) {
            return permitted;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public String getName() {
            return "tester";
        }
    }

    /** A plates entry that enables the plate for the given categories only. */
    private static String plate(String key, String... allowed) {
        // For example plate("stone", "players") gives "stone: {enabled: true, players: true,
        // hostile_mobs: false, ...}"; each category is written out, so none falls back to a
        // default.
        StringBuilder entry = new StringBuilder(key + ": {enabled: true");
        for (String category : CATEGORIES) {
            entry.append(", ").append(category).append(": ").append(List.of(allowed).contains(category));
        }
        return entry.append("}").toString();
    }

    private Path configFile() {
        return folder.resolve("plugins/SelectivePlates/config.yml");
    }

    /** Writes config.yml, unless yaml is null, and starts the server with the plug-in. */
    private void start(String yaml) throws Exception {
        // With null no file is written, so the plug-in's own enabling decides what config.yml
        // holds.
        if (yaml != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), yaml);
        }
        // The test class loader is passed so the server finds the plug-in's plugin.yml and classes
        // on the test classpath; load also enables it.
        server = new Server(folder);
        plugin = server.load(getClass().getClassLoader());
    }

    private List<String> command(Sender sender, String line) {
        // Cleared first so the returned list holds only this command's replies.
        sender.messages.clear();
        server.dispatchCommand(sender, line);
        return sender.messages;
    }

    private void reload(String yaml) throws IOException {
        // No directories are created here, so the config folder must already exist from start.
        Files.writeString(configFile(), yaml);
        command(op, "selectiveplates reload");
    }

    /** Runs the console lines and gives the power of the block at x 64 0. */
    private int power(int x, String... lines) {
        for (String line : lines) {
            // Every setblock, summon or kill line re-evaluates all plates, so the power read below
            // reflects all the lines; with no lines it reads the stored value.
            server.runConsoleLine(line);
        }
        return server.getWorld().getBlockAt(x, 64, 0).getPower();
    }

    private void summon(int count, String type, int x) {
        for (int i = 0; i < count; i++) {
            // The .5 centres the entity, and its box of about 0.25 either side then overlaps only
            // block x.
            server.runConsoleLine("summon " + type + " " + x + ".5 64 0.5");
        }
    }

    @Test
    void enablingWritesConfigRegistersListenerAndCompleter() throws Exception {
        start(null);
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            assertEquals(new String(bundled.readAllBytes()), Files.readString(configFile()));
        }
        // Of the subcommands only status begins with st.
        assertEquals(List.of("status"), server.complete(op, "selectiveplates st"));

        reload("plates: {" + plate("stone", "players") + "}");
        // After the reload a cow no longer powers a stone plate that allows only players.
        assertEquals(0, power(0, "setblock 0 64 0 STONE_PRESSURE_PLATE", "summon COW 0.5 64 0.5"));
    }

    @Test
    void plainPlatesAreAllOrNothing() throws Exception {
        start("plates: {" + plate("stone", "players") + ", " + plate("wooden", "players")
                + ", polished_blackstone: {enabled: false, passive_mobs: false}}");
        // The cow overlaps the plate, so the server offers 15; the plug-in rewrites it to 0.
        assertEquals(0, power(0, "setblock 0 64 0 STONE_PRESSURE_PLATE", "summon COW 0.5 64 0.5"));
        // The cow is still there; one allowed player is enough for the full 15.
        assertEquals(15, power(0, "summon PLAYER 0.5 64 0.5 Alex"));
        // OAK_PRESSURE_PLATE is expected to fall under the wooden entry.
        assertEquals(0, power(2, "setblock 2 64 0 OAK_PRESSURE_PLATE", "summon COW 2.5 64 0.5"));
        // A disabled plate and a block that is no plate keep the server's value.
        assertEquals(15, power(4, "setblock 4 64 0 POLISHED_BLACKSTONE_PRESSURE_PLATE", "summon COW 4.5 64 0.5"));
        server.runConsoleLine("setblock 6 64 0 STONE");
        // Fired by hand with 7, a current the server never sends, to see that it is left alone.
        BlockRedstoneEvent event = new BlockRedstoneEvent(server.getWorld().getBlockAt(6, 64, 0), 7);
        server.getPluginManager().callEvent(event);
        assertEquals(7, event.getNewCurrent());
    }

    @Test
    void weightedPlatesCountAllowedEntities() throws Exception {
        start("plates: {" + plate("light_weighted", "items") + ", " + plate("heavy_weighted", "items") + "}");
        server.runConsoleLine("setblock 0 64 0 LIGHT_WEIGHTED_PRESSURE_PLATE");
        // Three items and a cow give 3: only the allowed items are counted.
        summon(3, "ITEM", 0);
        summon(1, "COW", 0);
        assertEquals(3, power(0));
        // Seventeen items are expected to give 15, not 17.
        summon(14, "ITEM", 0);
        assertEquals(15, power(0));

        // The entities at x 0 span 0.25 to 0.75, so none overlaps this plate.
        server.runConsoleLine("setblock 2 64 0 HEAVY_WEIGHTED_PRESSURE_PLATE");
        summon(11, "ITEM", 2);
        summon(1, "COW", 2);
        // Eleven items and a cow are expected to give 2 on the heavy plate.
        assertEquals(2, power(2));
    }

    @Test
    void debugLogsChangedPlatesOnlyWhileEnabled() throws Exception {
        String plates = "plates: {" + plate("stone", "players") + "}\n";
        start(plates + "debug: {enabled: true, log_plate_checks: true, include_entities: true}");
        List<String> logged = new ArrayList<>();
        // Collects the raw messages of the plug-in's logger.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        plugin.getLogger().addHandler(handler);
        try {
            power(0, "setblock 0 64 0 STONE_PRESSURE_PLATE", "summon COW 0.5 64 0.5");
            // The setblock update offers 0 and keeps 0, so it logs nothing; only the cow's update,
            // rewritten from 15 to 0, is logged, followed by its entity line.
            assertEquals(List.of("[SelectivePlates] Plate stone at 0,64,0 (STONE_PRESSURE_PLATE) changed from 15 to 0.",
                    "[SelectivePlates]   Entities: Passive:COW"), logged);

            reload(plates + "debug: {enabled: false, log_plate_checks: true, include_entities: true}");
            logged.clear();
            // This cow again has 15 rewritten to 0, but with debug disabled nothing may be logged.
            power(0, "summon COW 0.5 64 0.5");
            assertEquals(List.of(), logged);
        } finally {
            // Removed even when an assertion fails.
            plugin.getLogger().removeHandler(handler);
        }
    }

    @Test
    void statusSummarisesOverriddenPlates() throws Exception {
        start(null);
        // The bare command shows status, and the default config overrides no plate.
        assertTrue(command(op, "selectiveplates").contains("Overridden plate groups: None (all plates are vanilla)"));

        reload("plates: {" + plate("stone", "players", "items") + "}");
        List<String> status = command(op, "selectiveplates status");
        assertTrue(status.contains("- stone: ENABLED (players, items)"));
        // Exactly one plate line, as only stone is in the config.
        assertEquals(1, status.stream().filter(line -> line.startsWith("- ")).count());
    }

    @Test
    void fullStatusListsEveryPlate() throws Exception {
        start("plates: {" + plate("stone") + "}");
        // Copied because the next command call clears the returned list.
        List<String> full = List.copyOf(command(op, "selectiveplates status full"));
        assertEquals(full, command(op, "selectiveplates full"));
        assertEquals(full, command(op, "selectiveplates statusfull"));
        // The first three lines come before the plates; stone allows no category.
        assertEquals("stone (enabled=true)", full.get(3));
        assertEquals("  allowed: none", full.get(4));
        // heavy_weighted, absent from the config, is expected to show disabled with every category
        // allowed.
        assertEquals("heavy_weighted (enabled=false)", full.get(9));
        assertEquals("  allowed: " + String.join(", ", CATEGORIES), full.get(10));
    }

    @Test
    void reloadAppliesEditedConfig() throws Exception {
        start(null);
        // With the default config the stone plate acts as vanilla and a cow gives 15.
        assertEquals(15, power(0, "setblock 0 64 0 STONE_PRESSURE_PLATE", "summon COW 0.5 64 0.5"));

        Files.writeString(configFile(), "plates: {" + plate("stone", "players") + "}");
        assertEquals(List.of("[SelectivePlates] Configuration reloaded."), command(op, "selectiveplates reload"));
        // kill removes the first cow, so only the new one stands on the plate.
        assertEquals(0, power(0, "kill 0 64 0", "summon COW 0.5 64 0.5"));
    }

    @Test
    void tabCompletionSuggestsSubcommands() throws Exception {
        start(null);
        assertEquals(List.of("reload", "status", "full"), server.complete(op, "selectiveplates "));
        // Matching ignores case.
        assertEquals(List.of("full"), server.complete(op, "selectiveplates F"));
        assertEquals(List.of("full"), server.complete(op, "selectiveplates status "));
        assertEquals(List.of(), server.complete(op, "selectiveplates full "));
        // A sender without permission gets no suggestions.
        assertEquals(List.of(), server.complete(new Sender(false), "selectiveplates "));
    }

    @Test
    void eachEntityLandsInOneCategory() throws Exception {
        start(null);
        server.runConsoleLine("setblock 0 64 0 STONE_PRESSURE_PLATE");
        // Each type here is one whose interfaces could fit more than one category: a horse is
        // Animals and Vehicle, a hoglin is Animals, an armor stand is living, and an ender dragon
        // is only LivingEntity.
        String[][] cases = {{"ARMOR_STAND", "armor_stands"}, {"HORSE", "vehicles"}, {"HOGLIN", "hostile_mobs"},
                {"ENDER_DRAGON", "other_living"}};
        for (String[] c : cases) {
            List<String> others = new ArrayList<>(CATEGORIES);
            others.remove(c[1]);
            // Counted only when its own category is allowed, and not when every other one is.
            reload("plates: {" + plate("stone", c[1]) + "}");
            // kill removes the previous case's entity, and c[0] names the type in a failure
            // message.
            assertEquals(15, power(0, "kill 0 64 0", "summon " + c[0] + " 0.5 64 0.5"), c[0]);
            reload("plates: {" + plate("stone", others.toArray(String[]::new)) + "}");
            assertEquals(0, power(0, "kill 0 64 0", "summon " + c[0] + " 0.5 64 0.5"), c[0]);
        }
    }

    @Test
    void commandErrorsAnswerTheSender() throws Exception {
        start(null);
        assertEquals(List.of("[SelectivePlates] You do not have permission to use this command."),
                command(new Sender(false), "selectiveplates reload"));
        // An unknown subcommand answers with the usage line.
        assertEquals(List.of("[SelectivePlates] Usage: /selectiveplates <reload|status|status full|full>"),
                command(op, "selectiveplates bogus"));
    }
}
