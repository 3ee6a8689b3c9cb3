package com.welnoza.eisentournament.tournament;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the full server-side tournament state. Only ever touched through
 * {@link TournamentManager} so everything stays consistent.
 */
public class Tournament {

    public enum State {
        IDLE,
        REGISTRATION_OPEN,
        IN_PROGRESS,
        FINISHED
    }

    public State state = State.IDLE;

    /** Names of registered participants, including test bots. */
    public List<String> registered = new ArrayList<>();

    public Bracket bracket;
    /**
     * currentRound indexes bracket.rounds; currentMatchIndex indexes a match within that round and
     * resets to zero for each new round.
     */
    public int currentRound;
    public int currentMatchIndex;

    /**
     * Null until the last round leaves a single winner.
     */
    public String champion;
}
