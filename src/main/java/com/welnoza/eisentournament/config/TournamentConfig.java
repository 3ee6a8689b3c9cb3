/*
 * Holds the tournament settings in public fields and mirrors them to a JSON file through the
 * private Data class, which Gson reads in load and writes in persist. load replaces the in-memory
 * values field by field, falling back to defaults for missing, null, non-positive or malformed
 * values, and writes a fresh file when none exists. Each setter changes its field and then calls
 * persist, so the whole file is rewritten after every change. Every public method is synchronized
 * on the instance, but the public fields can still be read or written directly without that lock.
 */
package com.welnoza.eisentournament.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Persisted tournament settings, stored as JSON and saved after every change.
 * Every field carries a default and nulls are guarded on load.
 */
public class TournamentConfig {

    /**
     * OFF lets every command through, WHITELIST allows only names in commandList and BLACKLIST
     * blocks only those names; see isCommandAllowed.
     */
    public enum CommandFilterMode { OFF, WHITELIST, BLACKLIST }

    public enum EligibilityMode { NONE, MAX_EACH, MIN_TOTAL }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final File file;

    /**
     * Stay null until set from a player or loaded; load copies a null point from the file as is,
     * with no default.
     */
    public TournamentPoint arenaA;
    public TournamentPoint arenaB;
    public TournamentPoint spectator;
    public int matchDurationSeconds = 120;
    public int extensionSeconds = 60;
    public CommandFilterMode commandFilterMode = CommandFilterMode.OFF;
    /** Stored lowercase, without leading slash. */
    public Set<String> commandList = new TreeSet<String>();
    /** 6-char hex, no '#'. */
    public String accentColor = "6FC3F0";
    /** Dot-path to the HP value inside entity NBT. */
    public String hpNbtPath = "";
    /** URL of a background image; empty when unset. */
    public String backgroundImageUrl = "";

    public EligibilityMode eligibilityMode = EligibilityMode.NONE;
    public double eligibilityValue = 0.0D;

    /** Optional dot-paths to the 6 attribute values inside entity NBT. Empty = unused. */
    public String[] attributeNbtPaths = emptyAttributePaths();

    /**
     * Serialized shape of the file. Gson builds it through its no-argument constructor, so keys
     * missing from the JSON keep these initializers before load checks them.
     */
    private static class Data {
        TournamentPoint arenaA;
        TournamentPoint arenaB;
        TournamentPoint spectator;
        int matchDurationSeconds = 120;
        int extensionSeconds = 60;
        CommandFilterMode commandFilterMode = CommandFilterMode.OFF;
        Set<String> commandList = new TreeSet<String>();
        String accentColor = "6FC3F0";
        String hpNbtPath = "";
        String backgroundImageUrl = "";
        EligibilityMode eligibilityMode = EligibilityMode.NONE;
        double eligibilityValue = 0.0D;
        String[] attributeNbtPaths = emptyAttributePaths();
    }

    public TournamentConfig(File file) {
        this.file = file;
    }

    public synchronized void load() {
        // A missing file is created from the current in-memory values, which are the defaults on a
        // fresh instance.
        if (!file.exists()) {
            persist();
            return;
        }
        try {
            FileReader reader = new FileReader(file);
            try {
                Data data = GSON.fromJson(reader, Data.class);
                // An empty file makes Gson return null, and then every field keeps its current
                // value.
                if (data != null) {
                    arenaA = data.arenaA;
                    arenaB = data.arenaB;
                    spectator = data.spectator;
                    // Zero or negative values fall back: -5 becomes 120 here, and an extension of
                    // 0 becomes 60.
                    matchDurationSeconds = data.matchDurationSeconds > 0 ? data.matchDurationSeconds : 120;
                    extensionSeconds = data.extensionSeconds > 0 ? data.extensionSeconds : 60;
                    commandFilterMode = data.commandFilterMode != null ? data.commandFilterMode : CommandFilterMode.OFF;
                    // Entries are copied as stored, not passed through normalize.
                    commandList = data.commandList != null ? new TreeSet<String>(data.commandList) : new TreeSet<String>();
                    // Malformed colors such as "12345" fall back to the default; "#6fc3f0" is
                    // stored as "6FC3F0".
                    accentColor = normalizeHex(data.accentColor) != null ? normalizeHex(data.accentColor) : "6FC3F0";
                    hpNbtPath = data.hpNbtPath != null ? data.hpNbtPath : "";
                    backgroundImageUrl = data.backgroundImageUrl != null ? data.backgroundImageUrl : "";
                    eligibilityMode = data.eligibilityMode != null ? data.eligibilityMode : EligibilityMode.NONE;
                    // Taken as stored, with no range check.
                    eligibilityValue = data.eligibilityValue;
                    attributeNbtPaths = normalizeAttributePaths(data.attributeNbtPaths);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Only I/O failures are wrapped here; a JSON syntax error from Gson is unchecked and
            // propagates unchanged.
            throw new RuntimeException("Failed to read tournament config: " + file, e);
        }
    }

    public synchronized void persist() {
        // Data holds the same command set and path array as this object, not copies, and the write
        // finishes inside the same lock.
        Data data = new Data();
        data.arenaA = arenaA;
        data.arenaB = arenaB;
        data.spectator = spectator;
        data.matchDurationSeconds = matchDurationSeconds;
        data.extensionSeconds = extensionSeconds;
        data.commandFilterMode = commandFilterMode;
        data.commandList = commandList;
        data.accentColor = accentColor;
        data.hpNbtPath = hpNbtPath;
        data.backgroundImageUrl = backgroundImageUrl;
        data.eligibilityMode = eligibilityMode;
        data.eligibilityValue = eligibilityValue;
        data.attributeNbtPaths = attributeNbtPaths;
        try {
            // Creates any missing parent folders; FileWriter then replaces the whole file content.
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            try {
                GSON.toJson(data, writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to persist tournament config: " + file, e);
        }
    }

    // ---- setters (each persists immediately) ----

    public synchronized void setArenaA(EntityPlayer player) {
        arenaA = TournamentPoint.of(player);
        persist();
    }

    public synchronized void setArenaB(EntityPlayer player) {
        arenaB = TournamentPoint.of(player);
        persist();
    }

    public synchronized void setSpectator(EntityPlayer player) {
        spectator = TournamentPoint.of(player);
        persist();
    }

    /**
     * Values are stored unchecked; a 0 here is saved, but the next load turns it into the default.
     */
    public synchronized void setDurations(int matchSeconds, int extSeconds) {
        this.matchDurationSeconds = matchSeconds;
        this.extensionSeconds = extSeconds;
        persist();
    }

    public synchronized void setCommandFilterMode(CommandFilterMode mode) {
        this.commandFilterMode = mode;
        persist();
    }

    public synchronized boolean setAccentColor(String hex) {
        String normalized = normalizeHex(hex);
        // Invalid input returns false without changing the color or writing the file.
        if (normalized == null) return false;
        this.accentColor = normalized;
        persist();
        return true;
    }

    public synchronized void setHpNbtPath(String path) {
        this.hpNbtPath = path == null ? "" : path.trim();
        persist();
    }

    public synchronized void setBackgroundImageUrl(String url) {
        this.backgroundImageUrl = url == null ? "" : url.trim();
        persist();
    }

    public synchronized void setEligibility(EligibilityMode mode, double value) {
        this.eligibilityMode = mode != null ? mode : EligibilityMode.NONE;
        this.eligibilityValue = value;
        persist();
    }

    /** Sets one attribute NBT path. Out-of-range indexes are ignored. */
    public synchronized void setAttributePath(int index, String path) {
        // Returns before persisting, so an ignored index causes no write.
        if (index < 0 || index >= attributeNbtPaths.length) return;
        attributeNbtPaths[index] = path == null ? "" : path.trim();
        persist();
    }

    private static String[] emptyAttributePaths() {
        return new String[]{"", "", "", "", "", ""};
    }

    /** Returns a 6-element array, padding/truncating whatever was loaded. */
    private static String[] normalizeAttributePaths(String[] input) {
        String[] result = emptyAttributePaths();
        for (int index = 0; index < result.length; index++) {
            if (input != null && index < input.length && input[index] != null) {
                result[index] = input[index].trim();
            }
        }
        return result;
    }

    public synchronized void addCommand(String name) {
        // The name is normalized first, so " /Tp " and "tp" are the same entry and the set keeps
        // one copy; a null name is stored as an empty string.
        commandList.add(normalize(name));
        persist();
    }

    public synchronized void removeCommand(String name) {
        commandList.remove(normalize(name));
        persist();
    }

    public synchronized Set<String> getCommandList() {
        // Returns a copy, so callers cannot change the list without going through addCommand or
        // removeCommand and the save they trigger.
        return new TreeSet<String>(commandList);
    }

    /** True if {@code commandName} passes the configured command filter. */
    public synchronized boolean isCommandAllowed(String commandName) {
        String name = normalize(commandName);
        // A WHITELIST with an empty list rejects every command, while a BLACKLIST with an empty
        // list allows all.
        switch (commandFilterMode) {
            case WHITELIST: return commandList.contains(name);
            case BLACKLIST: return !commandList.contains(name);
            default: return true;
        }
    }

    private static String normalize(String name) {
        // Trims and lowercases before stripping one leading slash, so " //Help" becomes "/help".
        String value = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        if (value.startsWith("/")) {
            value = value.substring(1);
        }
        return value;
    }

    private static String normalizeHex(String hex) {
        if (hex == null) return null;
        // Accepts exactly six hex digits after an optional '#': "#abc123" gives "ABC123", "abc"
        // gives null.
        String value = hex.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }
        if (value.matches("[0-9a-fA-F]{6}")) {
            return value.toUpperCase(Locale.ROOT);
        }
        return null;
    }
}
