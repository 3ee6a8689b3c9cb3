package com.welnoza.eisentournament.client;

import com.welnoza.eisentournament.tournament.TournamentSnapshot;

/**
 * Estado do torneio no cliente: o ultimo snapshot recebido do servidor, se o
 * jogador e op, e o countdown e o cronometro da luta, cada um contando a partir
 * de quando o servidor mandou iniciar.
 */
public final class ClientTournamentState {

    private static final ClientTournamentState INSTANCE = new ClientTournamentState();

    private TournamentSnapshot snapshot;
    private boolean op;
    private long countdownEndMillis;
    private long timerEndMillis;
    private String timerPlayer1;
    private String timerPlayer2;

    private ClientTournamentState() {}

    public static ClientTournamentState instance() {
        return INSTANCE;
    }

    public synchronized void applySnapshot(TournamentSnapshot snapshot, boolean op) {
        this.snapshot = snapshot;
        this.op = op;
    }

    public synchronized TournamentSnapshot getSnapshot() {
        return snapshot;
    }

    public synchronized boolean isOp() {
        return op;
    }

    public synchronized void startCountdown(int seconds) {
        countdownEndMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    public synchronized void startTimer(int seconds, String player1, String player2) {
        timerEndMillis = System.currentTimeMillis() + seconds * 1000L;
        timerPlayer1 = player1;
        timerPlayer2 = player2;
    }

    /** A luta acabou (ou o torneio foi cancelado): para o cronometro e o countdown. */
    public synchronized void stopTimer() {
        timerEndMillis = 0;
        countdownEndMillis = 0;
    }

    /** Segundos que faltam do countdown, arredondados pra cima; 0 quando nao esta correndo. */
    public synchronized int getCountdownSecondsLeft() {
        return secondsLeft(countdownEndMillis);
    }

    /** Segundos que faltam da luta, arredondados pra cima; 0 quando o cronometro esta parado. */
    public synchronized int getTimerSecondsLeft() {
        return secondsLeft(timerEndMillis);
    }

    public synchronized String getTimerPlayer1() {
        return timerPlayer1;
    }

    public synchronized String getTimerPlayer2() {
        return timerPlayer2;
    }

    private static int secondsLeft(long endMillis) {
        long left = endMillis - System.currentTimeMillis();
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }
}
