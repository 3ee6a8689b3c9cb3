/*
 * Flattens the tournament state and the client-relevant config values into plain fields, built by
 * from() on each sync and sent to every client inside MessageBracketSync.
 */
package com.welnoza.eisentournament.tournament;

import com.welnoza.eisentournament.config.TournamentConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of the tournament state and relevant config that is sent to clients.
 */
public class TournamentSnapshot {

    public String state;
    public List<String> registered;
    public List<List<Match>> rounds;
    public String champion;

    public int matchDurationSeconds;
    public int extensionSeconds;
    public String commandFilterMode;
    public List<String> commandList;
    public String accentColor;
    public boolean hasArenaA;
    public boolean hasArenaB;
    public boolean hasSpectator;
    public String hpNbtPath;
    public String backgroundImageUrl;
    public String eligibilityMode;
    public double eligibilityValue;
    public String[] attributeNbtPaths;

    public static TournamentSnapshot from(Tournament t, TournamentConfig cfg) {
        TournamentSnapshot s = new TournamentSnapshot();
        // Enums are sent as their name() strings, so clients compare text rather than enum values.
        s.state = t.state.name();
        // The registered list is copied, so later registrations do not alter this snapshot.
        s.registered = new ArrayList<>(t.registered);
        // Before any bracket exists, rounds is empty. Afterwards it is the bracket's own list,
        // assigned without copying, and the same holds for attributeNbtPaths below.
        s.rounds = t.bracket == null ? new ArrayList<>() : t.bracket.rounds;
        s.champion = t.champion;

        s.matchDurationSeconds = cfg.matchDurationSeconds;
        s.extensionSeconds = cfg.extensionSeconds;
        s.commandFilterMode = cfg.commandFilterMode.name();
        s.commandList = new ArrayList<>(cfg.getCommandList());
        s.accentColor = cfg.accentColor;
        // Arena points themselves are not sent; clients only learn whether each point is
        // configured.
        s.hasArenaA = cfg.arenaA != null;
        s.hasArenaB = cfg.arenaB != null;
        s.hasSpectator = cfg.spectator != null;
        s.hpNbtPath = cfg.hpNbtPath;
        s.backgroundImageUrl = cfg.backgroundImageUrl;
        s.eligibilityMode = cfg.eligibilityMode.name();
        s.eligibilityValue = cfg.eligibilityValue;
        s.attributeNbtPaths = cfg.attributeNbtPaths;
        return s;
    }
}
