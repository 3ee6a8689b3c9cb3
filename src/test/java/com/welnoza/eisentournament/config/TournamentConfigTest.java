/*
 * Checks TournamentConfig against real files in a JUnit temporary folder. Loading a missing file
 * writes the defaults, and bad values fall back to defaults one field at a time. The command
 * filter compares names after trimming, dropping a leading slash and ignoring case. Each test
 * builds its own config, so no state carries between tests.
 */
package com.welnoza.eisentournament.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TournamentConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void missingFileIsWrittenWithTheDefaults() throws Exception {
        // The file sits in a subfolder that does not exist yet, so load must create the parent
        // folder as well as the file.
        File file = new File(folder.getRoot(), "config/eisentournament.json");
        new TournamentConfig(file).load();
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The check matches the exact "key": value spacing, so it depends on the writer's
        // formatting as well as on the values.
        assertTrue(json, json.contains("\"matchDurationSeconds\": 120") && json.contains("\"accentColor\": \"6FC3F0\""));
    }

    @Test
    public void badOrMissingValuesLoadAsDefaults() throws Exception {
        File file = folder.newFile("eisentournament.json");
        // Each field is broken a different way: a negative or zero number, a null list or path, a
        // color that is not hex, and a path array with padding, a null and only three entries.
        // eligibilityValue is valid and must survive.
        Files.write(file.toPath(), ("{\"matchDurationSeconds\": -5, \"extensionSeconds\": 0, \"commandList\": null,"
                + " \"accentColor\": \"nope\", \"hpNbtPath\": null, \"attributeNbtPaths\": [\" a.b \", null, \"c\"],"
                + " \"eligibilityValue\": 7.5}").getBytes(StandardCharsets.UTF_8));
        TournamentConfig config = new TournamentConfig(file);
        config.load();
        assertEquals(120, config.matchDurationSeconds);
        // A zero extension counts as bad too, so it loads as 60 rather than 0.
        assertEquals(60, config.extensionSeconds);
        assertTrue(config.getCommandList().isEmpty());
        assertEquals("6FC3F0", config.accentColor);
        // A null path loads as the empty string, not as null.
        assertEquals("", config.hpNbtPath);
        assertEquals(TournamentConfig.CommandFilterMode.OFF, config.commandFilterMode);
        assertEquals(TournamentConfig.EligibilityMode.NONE, config.eligibilityMode);
        assertEquals(7.5, config.eligibilityValue, 0);
        // The entries are trimmed, a null becomes "", and the array is padded to six: " a.b ",
        // null, "c" give a.b, "", c and three empty slots.
        assertArrayEquals(new String[] {"a.b", "", "c", "", "", ""}, config.attributeNbtPaths);
    }

    @Test
    public void commandFilterModesMatchNamesWithoutSlashOrCase() throws Exception {
        TournamentConfig config = new TournamentConfig(folder.newFile("c.json"));
        config.addCommand(" /Spawn ");
        // A new config starts in OFF mode, so any command passes whatever the list holds.
        assertTrue(config.isCommandAllowed("home"));
        config.setCommandFilterMode(TournamentConfig.CommandFilterMode.BLACKLIST);
        assertFalse(config.isCommandAllowed("SPAWN"));
        assertTrue(config.isCommandAllowed("home"));
        config.setCommandFilterMode(TournamentConfig.CommandFilterMode.WHITELIST);
        // Both sides are normalized, so "/spawn" matches the stored " /Spawn ".
        assertTrue(config.isCommandAllowed("/spawn"));
        assertFalse(config.isCommandAllowed("home"));
        // Removal uses the same normalization, so "SPAWN" removes the entry and leaves the
        // whitelist empty, which then blocks spawn as well.
        config.removeCommand("SPAWN");
        assertFalse(config.isCommandAllowed("spawn"));
    }
}
