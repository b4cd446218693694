/*
 * The plugin entry point loads settings, registers the plate listener, and serves the
 * selectiveplates command with tab completion. loadSettings rereads config.yml into a PlateConfig
 * for every PlateType, plus three debug flags. The listener reads these through getters on every
 * event, so the reload subcommand takes effect without registering anything again. The command and
 * its completion are both gated on one permission node. The summary and full status outputs are
 * both built from the same settings map.
 */
package uk.fenviria.selectiveplates;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.java.JavaPlugin;

public class SelectivePlatesPlugin extends JavaPlugin implements TabCompleter {

    /**
     * Set in onEnable; it stays null until the plugin is enabled.
     */
    private static SelectivePlatesPlugin instance;

    /**
     * loadSettings puts an entry for every PlateType, so after the first load getPlateConfig does
     * not return null for any type.
     */
    private final Map<PlateType, PlateConfig> plateConfigs = new EnumMap<>(PlateType.class);

    // Debug flags
    private boolean debugEnabled;
    /**
     * These hold the raw config values. The getters combine the last two with debugEnabled, but
     * the status output prints them unchanged, so a flag can show ON while having no effect.
     */
    private boolean debugLogPlateChecks;
    private boolean debugIncludeEntities;

    @Override
    public void onEnable() {
        instance = this;

        // Writes the bundled config.yml only when the data folder has none, so user edits are
        // kept.
        saveDefaultConfig();
        // Settings are loaded before the listener is registered, so the first event already finds
        // a filled map.
        loadSettings();

        getLogger().info("SelectivePlates enabled");

        // Register plate behaviour listener
        getServer().getPluginManager().registerEvents(new PlateBehaviorListener(this), this);

        // Register tab completion
        if (getCommand("selectiveplates") != null) {
            // getCommand returns null when the command is not declared in plugin.yml. Only the tab
            // completer is attached here, and command handling falls to this class's onCommand as
            // the plugin's default executor.
            getCommand("selectiveplates").setTabCompleter(this);
        }
    }

    @Override
    public void onDisable() {
        getLogger().info("SelectivePlates disabled");
    }

    public static SelectivePlatesPlugin getInstance() {
        return instance;
    }

    /**
     * Load or reload all settings from config.yml.
     */
    public void loadSettings() {
        // Drops the cached configuration, so the getConfig calls below see the current file.
        reloadConfig();

        // Per-plate configs
        for (PlateType type : PlateType.values()) {
            // put replaces the previous instance for each type, so stale settings do not survive a
            // reload.
            plateConfigs.put(type, PlateConfig.fromConfig(getConfig(), type));
        }

        // Debug settings
        debugEnabled = getConfig().getBoolean("debug.enabled", false);
        debugLogPlateChecks = getConfig().getBoolean("debug.log_plate_checks", false);
        debugIncludeEntities = getConfig().getBoolean("debug.include_entities", false);

        getLogger().info("[SelectivePlates] Settings loaded.");
    }

    public PlateConfig getPlateConfig(PlateType type) {
        return plateConfigs.get(type);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isDebugLogPlateChecks() {
        // For example, debug.enabled false with log_plate_checks true gives false.
        return debugEnabled && debugLogPlateChecks;
    }

    public boolean isDebugIncludeEntities() {
        return debugEnabled && debugIncludeEntities;
    }

    /**
     * /selectiveplates <reload|status|status full|full>
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!command.getName().equalsIgnoreCase("selectiveplates")) {
            return false;
        }

        // Permission check (single perms node for all subcommands)
        if (!sender.hasPermission("selectiveplates.reload")) {
            sender.sendMessage(ChatColor.RED + "[SelectivePlates] You do not have permission to use this command.");
            return true;
        }

        // With no arguments, the command behaves the same as "status".
        if (args.length == 0) {
            sendSummaryStatus(sender);
            return true;
        }

        // Lowercasing lets "Reload" and "RELOAD" match the cases below.
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "reload" -> {
                loadSettings();
                sender.sendMessage(ChatColor.GREEN + "[SelectivePlates] Configuration reloaded.");
                getLogger().info("Configuration reloaded by " + sender.getName());
                return true;
            }
            case "status" -> {
                // Only an exact second word "full" selects the full view; any other extra words
                // are ignored.
                if (args.length > 1 && args[1].equalsIgnoreCase("full")) {
                    sendFullStatus(sender);
                } else {
                    sendSummaryStatus(sender);
                }
                return true;
            }
            // "full" and "statusfull" are shortcuts for "status full".
            case "full", "statusfull" -> {
                sendFullStatus(sender);
                return true;
            }
            default -> {
                // Returning true after the usage line stops Bukkit from also printing the usage
                // from plugin.yml. The label is the name or alias the sender typed.
                sender.sendMessage(ChatColor.YELLOW + "[SelectivePlates] Usage: /" + label +
                        " <reload|status|status full|full>");
                return true;
            }
        }
    }

    /**
     * Compact status summary.
     */
    private void sendSummaryStatus(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "===== SelectivePlates Status =====");

        // High-level flags
        sender.sendMessage(colorizeSetting("Debug enabled: ", debugEnabled));
        sender.sendMessage(colorizeSetting("Debug log plate checks: ", debugLogPlateChecks));
        sender.sendMessage(colorizeSetting("Debug include entities: ", debugIncludeEntities));

        // Plates that are overridden (enabled=true)
        List<String> overriddenLines = new ArrayList<>();
        for (PlateType type : PlateType.values()) {
            PlateConfig cfg = plateConfigs.get(type);
            // Only groups with enabled true are listed, each with its allowed categories.
            if (cfg != null && cfg.isEnabled()) {
                String allowed = buildAllowedCategoriesSummary(cfg);
                overriddenLines.add(ChatColor.YELLOW + "- " + type.getConfigKey() + ": "
                        + ChatColor.GREEN + "ENABLED " + ChatColor.GRAY + "(" + allowed + ")");
            }
        }

        if (overriddenLines.isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + "Overridden plate groups: "
                    + ChatColor.GREEN + "None " + ChatColor.GRAY + "(all plates are vanilla)");
        } else {
            sender.sendMessage(ChatColor.YELLOW + "Overridden plate groups:");
            for (String line : overriddenLines) {
                sender.sendMessage(line);
            }
        }

        sender.sendMessage(ChatColor.DARK_GRAY + "Use " + ChatColor.YELLOW + "/selectiveplates status full"
                + ChatColor.DARK_GRAY + " for detailed per-plate flags.");
    }

    /**
     * Full per-plate status – verbose.
     */
    private void sendFullStatus(CommandSender sender) {
        sender.sendMessage(ChatColor.GOLD + "===== SelectivePlates Full Status =====");

        // Per-plate details
        for (PlateType type : PlateType.values()) {
            PlateConfig cfg = plateConfigs.get(type);
            // Unlike the summary, this view shows disabled groups too, with a red header.
            if (cfg == null) continue;

            String headerColor = cfg.isEnabled() ? ChatColor.GREEN.toString() : ChatColor.RED.toString();
            sender.sendMessage(headerColor + type.getConfigKey() + ChatColor.GRAY
                    + " (enabled=" + cfg.isEnabled() + ")");

            String allowed = buildAllowedCategoriesSummary(cfg);
            // An enabled group that allows no category gives an empty summary, shown here as
            // "none". Such a plate can never be powered.
            sender.sendMessage(ChatColor.DARK_GRAY + "  allowed: "
                    + (allowed.isEmpty() ? ChatColor.RED + "none" : ChatColor.YELLOW + allowed));
        }

        // Debug flags summary again for completeness
        sender.sendMessage(colorizeSetting("Debug enabled: ", debugEnabled));
        sender.sendMessage(colorizeSetting("Debug log plate checks: ", debugLogPlateChecks));
        sender.sendMessage(colorizeSetting("Debug include entities: ", debugIncludeEntities));
    }

    /**
     * Build a short string describing which categories are allowed for a plate.
     */
    private String buildAllowedCategoriesSummary(PlateConfig cfg) {
        // Categories are listed in the same order as PlateConfig's fields. The result is an empty
        // string when none is allowed.
        List<String> list = new ArrayList<>();
        if (cfg.isPlayers()) list.add("players");
        if (cfg.isHostileMobs()) list.add("hostile_mobs");
        if (cfg.isPassiveMobs()) list.add("passive_mobs");
        if (cfg.isVillagers()) list.add("villagers");
        if (cfg.isArmorStands()) list.add("armor_stands");
        if (cfg.isItems()) list.add("items");
        if (cfg.isProjectiles()) list.add("projectiles");
        if (cfg.isVehicles()) list.add("vehicles");
        if (cfg.isOtherLiving()) list.add("other_living");
        return String.join(", ", list);
    }

    private String colorizeSetting(String label, boolean value) {
        return ChatColor.YELLOW + label + (value ? ChatColor.GREEN + "ON" : ChatColor.RED + "OFF");
    }

    /**
     * /selectiveplates tab completion.
     * Args:
     *   0: subcommand (reload/status/full)
     *   1: for status: "full" (optional)
     */
    @Override
    public List<String> onTabComplete(CommandSender sender,
                                      Command command,
                                      String alias,
                                      String[] args) {

        // Only for our command
        if (!command.getName().equalsIgnoreCase("selectiveplates")) {
            // Returning null lets Bukkit fall back to its default completion.
            return null;
        }

        // Only allow if they have the base permission
        if (!sender.hasPermission("selectiveplates.reload")) {
            // Senders without the permission get no suggestions, matching the refusal in
            // onCommand.
            return List.of();
        }

        if (args.length == 1) {
            // An empty prefix matches all three words, since every string starts with "".
            String prefix = args[0].toLowerCase();
            List<String> suggestions = new ArrayList<>();

            if ("reload".startsWith(prefix)) suggestions.add("reload");
            if ("status".startsWith(prefix)) suggestions.add("status");
            if ("full".startsWith(prefix)) suggestions.add("full");

            return suggestions;
        }

        // Only "status" takes a second word, so the other subcommands get no suggestions there.
        if (args.length == 2 && args[0].equalsIgnoreCase("status")) {
            String prefix = args[1].toLowerCase();
            List<String> suggestions = new ArrayList<>();
            if ("full".startsWith(prefix)) suggestions.add("full");
            return suggestions;
        }

        return List.of();
    }
}
