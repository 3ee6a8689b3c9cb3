package com.welnoza.eisentournament.tournament;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The tournament tree: a list of rounds, each round a list of {@link Match}.
 * This structure is generated server-side and pushed to clients for rendering.
 */
public class Bracket {

    public List<List<Match>> rounds = new ArrayList<>();

    /**
     * Builds a randomized single-elimination bracket from the registered players.
     * Players are shuffled, padded to the next power of two with byes, and
     * paired into the first round.
     */
    public static Bracket generate(List<String> playerNames, Random random) {
        // Copy so shuffling leaves the caller's registration order untouched.
        List<String> shuffled = new ArrayList<>(playerNames);
        Collections.shuffle(shuffled, random);

        int n = shuffled.size();
        int bracketSize = nextPowerOfTwo(n);
        // Example: 5 players give bracketSize 8 and 3 byes, leaving 2 players for one real
        // pairing. Round 1 therefore always holds bracketSize / 2 matches.
        int numByes = bracketSize - n;

        // Round 1 consists of byes plus as many real pairings as fit.
        List<Match> round1 = new ArrayList<>(bracketSize / 2);

        int index = 0;
        // Matches with a bye: one player rides to round 2 automatically.
        for (int i = 0; i < numByes; i++) {
            Match m = new Match();
            m.player1 = shuffled.get(index++);
            m.player2 = null;
            m.status = Match.Status.BYE;
            m.winner = m.player1;
            round1.add(m);
        }
        // Remaining real pairings.
        while (index < n) {
            Match m = new Match();
            m.player1 = shuffled.get(index++);
            // n minus numByes equals 2n minus bracketSize, which is always even, so this second
            // get never runs past the list.
            m.player2 = shuffled.get(index++);
            m.status = Match.Status.PENDING;
            round1.add(m);
        }

        // Shuffle the match order so byes do not stack on predictable slots.
        Collections.shuffle(round1, random);

        Bracket bracket = new Bracket();
        bracket.rounds.add(round1);
        return bracket;
    }

    /**
     * Pairs up advancing winners (in order) to form the next round's matches.
     */
    public static List<Match> pairWinners(List<String> winners) {
        List<Match> next = new ArrayList<>(winners.size() / 2);
        // Expects an even count. Every round before the last holds a power of two matches, and
        // advance stops at a single winner.
        for (int i = 0; i < winners.size(); i += 2) {
            Match m = new Match();
            m.player1 = winners.get(i);
            m.player2 = winners.get(i + 1);
            m.status = Match.Status.PENDING;
            next.add(m);
        }
        return next;
    }

    private static int nextPowerOfTwo(int n) {
        int p = 1;
        // Returns 1 for n of 0 or 1; otherwise the smallest power of two not below n.
        while (p < n) {
            p <<= 1;
        }
        return p;
    }
}
