package com.welnoza.eisentournament.tournament;

/**
 * A single 1v1 fight in the bracket.
 */
public class Match {

    public enum Status {
        PENDING,   // waiting for its round to start
        BYE,       // advances automatically, no fight
        ACTIVE,    // currently being fought
        /**
         * Set together with winner; advance steps over matches in this state.
         */
        FINISHED
    }

    public String player1;
    public String player2;   // null when this slot is a bye
    /**
     * Null for a pending match until it finishes; byes set it at creation.
     */
    public String winner;
    public Status status = Status.PENDING;
}
