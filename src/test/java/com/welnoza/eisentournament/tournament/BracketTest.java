/*
 * Tests the draw and the pairing of winners without a server. A seeded Random fixes the shuffle,
 * and the checks cover the bracket's shape and status rules rather than a particular order.
 */
package com.welnoza.eisentournament.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class BracketTest {

    @Test
    public void firstRoundPadsToThePowerOfTwoWithByesAndHoldsEachPlayerOnce() {
        List<String> players = Arrays.asList("A", "B", "C", "D", "E");
        List<Match> round = Bracket.generate(players, new Random(7)).rounds.get(0);

        // Five players pad to eight slots, so the first round holds four matches.
        assertEquals(4, round.size());
        List<String> seen = new ArrayList<>();
        int byes = 0;
        for (Match m : round) {
            seen.add(m.player1);
            if (m.status == Match.Status.BYE) {
                byes++;
                assertNull(m.player2);
                assertEquals(m.player1, m.winner);
            } else {
                assertEquals(Match.Status.PENDING, m.status);
                assertNull(m.winner);
                seen.add(m.player2);
            }
        }
        // Eight slots minus five players leave three byes.
        assertEquals(3, byes);
        // Sorting with null uses natural order, so the collected names equal the already sorted
        // input only if every player appears exactly once.
        seen.sort(null);
        assertEquals(players, seen);
    }

    @Test
    public void winnersArePairedInOrder() {
        // Consecutive winners meet: first with second, third with fourth.
        List<Match> next = Bracket.pairWinners(Arrays.asList("A", "B", "C", "D"));
        assertEquals(2, next.size());
        assertEquals("A", next.get(0).player1);
        assertEquals("B", next.get(0).player2);
        assertEquals("C", next.get(1).player1);
        assertEquals("D", next.get(1).player2);
        assertEquals(Match.Status.PENDING, next.get(1).status);
    }
}
