/*
 * Runs the tournament on the server as a state machine over one Tournament object. Registration
 * fills the name list, and startTournament builds the bracket. advance then walks the bracket
 * match by match, skipping byes and building each next round from the previous winners. The single
 * live match sits in activeMatch with its tick counters. tick() moves it from a five-second
 * countdown through the main timer and one extension to an HP decision, while deaths and admin
 * overrides can end it early through finishActiveMatch, which calls advance again. Public commands
 * return null on success or a chat-ready error message, and state changes reach clients through
 * syncAll and chat broadcasts.
 */
package com.welnoza.eisentournament.tournament;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.config.TournamentPoint;
import com.welnoza.eisentournament.network.MessageBracketSync;
import com.welnoza.eisentournament.network.MessageCountdown;
import com.welnoza.eisentournament.network.MessageMatchTimer;
import com.welnoza.eisentournament.network.PacketHandler;
import com.welnoza.eisentournament.tournament.Tournament.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Server-side authority for the whole tournament: registration, bracket
 * generation, teleports, countdowns, timers, win conditions and broadcasts.
 * All public mutating methods are synchronized, so they are safe to call from
 * commands, the scheduler tick and entity events.
 */
public class TournamentManager {

    /**
     * Used only by dumpNbt to write a player's NBT to the server console.
     */
    private static final Logger LOGGER = LogManager.getLogger("EisenTournament");

    /**
     * Source of the config, which is fetched again on each use, so config changes take effect at
     * the next call that reads it.
     */
    private final EisenTournamentMod mod;
    /**
     * Shared by bracket shuffling in startTournament and the coin-flip tiebreak in tick.
     */
    private final Random random = new Random();

    private static final int COUNTDOWN_SECONDS = 5;

    /**
     * Replaced with a fresh instance by openRegistration and cancelTournament, which drops every
     * registration and any bracket.
     */
    private Tournament tournament = new Tournament();

    // --- Live match runtime state (ticks) ---
    private Match activeMatch;
    /**
     * Ticks left in the pre-fight freeze. While above zero the match is ACTIVE but deaths are
     * ignored, and beginFight runs on the tick it reaches zero.
     */
    private int countdownTicks;
    /**
     * Ticks left in the current fight phase, covering either the main timer or the extension.
     */
    private int remainingTicks;
    /**
     * Reset by startMatch and set once the main timer runs out, so each match gets at most one
     * extension.
     */
    private boolean extended;

    // --- Counter for generating bot names ---
    private int botCounter;

    public TournamentManager(EisenTournamentMod mod) {
        this.mod = mod;
    }

    // ---------------------------------------------------------------------
    // Registration
    // ---------------------------------------------------------------------

    public synchronized String openRegistration() {
        // Only a running tournament blocks reopening; FINISHED or already-open state is discarded
        // and replaced.
        if (tournament.state == State.IN_PROGRESS) {
            return "Ha um torneio em andamento. Cancele-o primeiro (/torneio cancelar).";
        }
        tournament = new Tournament();
        tournament.state = State.REGISTRATION_OPEN;
        broadcast("§aInscricoes para o torneio abertas! Use /torneio inscrever para participar.");
        syncAll();
        return null;
    }

    /**
     * The value of func_70005_c_ is the key stored in registered and matched against bracket slots
     * later.
     */
    public synchronized String register(EntityPlayerMP player) {
        if (tournament.state != State.REGISTRATION_OPEN) {
            return "As inscricoes nao estao abertas.";
        }
        String name = player.func_70005_c_();
        // The duplicate check runs before the eligibility check, so an already registered player
        // is never re-evaluated.
        if (tournament.registered.contains(name)) {
            return "Voce ja esta inscrito.";
        }
        String eligibilityError = eligibilityError(player);
        if (eligibilityError != null) {
            return eligibilityError;
        }
        tournament.registered.add(name);
        broadcast("§7" + name + " se inscreveu no torneio. (" + tournament.registered.size() + " inscritos)");
        syncAll();
        return null;
    }

    /**
     * Checks the player against the configured attribute-eligibility rule.
     * Returns a human-readable reason when the player is excluded, or null when
     * they qualify (or when the mode is NONE).
     */
    private String eligibilityError(EntityPlayerMP player) {
        // Paths that are null or blank, and paths that do not resolve to a number, count as 0.
        // With MIN_TOTAL and a limit of 100, paths yielding 40, nothing and 50 sum to 90, and the
        // player is rejected.
        TournamentConfig config = mod.getConfig();
        if (config.eligibilityMode == TournamentConfig.EligibilityMode.NONE) {
            return null;
        }
        double sum = 0;
        for (String path : config.attributeNbtPaths) {
            double value = 0;
            if (path != null && !path.trim().isEmpty()) {
                Double number = NbtPathReader.readNumber(player, path.trim());
                value = number != null ? number : 0;
            }

            // MAX_EACH stops at the first attribute above the limit, so the message reports only
            // that one value.
            if (config.eligibilityMode == TournamentConfig.EligibilityMode.MAX_EACH
                    && value > config.eligibilityValue) {
                return "Voce nao atende ao requisito do torneio: cada atributo deve ser no maximo "
                        + formatValue(config.eligibilityValue) + " (o seu esta em " + formatValue(value) + ").";
            }
            sum += value;
        }
        // Only MIN_TOTAL looks at the sum; in every other mode, once the loop finishes, the method
        // reports eligible.
        if (config.eligibilityMode == TournamentConfig.EligibilityMode.MIN_TOTAL
                && sum < config.eligibilityValue) {
            return "Voce nao atende ao requisito do torneio: a soma dos atributos deve ser no minimo "
                    + formatValue(config.eligibilityValue) + " (a sua soma e " + formatValue(sum) + ").";
        }
        return null;
    }

    /**
     * Whole numbers print without a decimal, so 5.0 becomes "5" while 5.5 stays "5.5". Infinity is
     * excluded because casting it to long would print a huge integer instead.
     */
    private static String formatValue(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value)
                ? String.valueOf((long) value) : String.valueOf(value);
    }

    public synchronized String unregister(String playerName) {
        if (tournament.state != State.REGISTRATION_OPEN) {
            return "As inscricoes nao estao abertas.";
        }
        // List.remove returns false when the name is absent, which doubles as the not-registered
        // check.
        if (!tournament.registered.remove(playerName)) {
            return "Voce nao esta inscrito.";
        }
        syncAll();
        return null;
    }

    /**
     * Registers a fake/bot entry without needing a real player. If no explicit
     * name is given an auto-generated "BotN" name is used. This is purely for
     * testing the bracket logic.
     */
    public synchronized String registerFake(String requestedName) {
        if (tournament.state != State.REGISTRATION_OPEN) {
            return "As inscricoes nao estao abertas.";
        }
        String name = (requestedName == null || requestedName.trim().isEmpty())
                ? nextBotName() : requestedName.trim();
        if (tournament.registered.contains(name)) {
            return "Ja existe um inscrito com esse nome.";
        }
        tournament.registered.add(name);
        broadcast("§7" + name + " (bot de teste) foi inscrito. (" + tournament.registered.size() + " inscritos)");
        syncAll();
        return null;
    }

    /** Registers {@code count} fake bot players at once. */
    public synchronized String registerFakeBots(int count) {
        if (tournament.state != State.REGISTRATION_OPEN) {
            return "As inscricoes nao estao abertas.";
        }
        // No duplicate check is needed here, because nextBotName never returns a name already in
        // the list.
        for (int i = 0; i < count; i++) {
            tournament.registered.add(nextBotName());
        }
        broadcast("§7" + count + " bots de teste inscritos. (" + tournament.registered.size() + " inscritos)");
        syncAll();
        return null;
    }

    /**
     * botCounter lives on the manager rather than the tournament, so numbering keeps rising across
     * tournaments. A taken name such as a manually added "Bot3" is skipped, and the counter moves
     * on to Bot4.
     */
    private String nextBotName() {
        String name;
        do {
            botCounter++;
            name = "Bot" + botCounter;
        } while (tournament.registered.contains(name));
        return name;
    }

    // ---------------------------------------------------------------------
    // Tournament flow
    // ---------------------------------------------------------------------

    public synchronized String startTournament() {
        if (tournament.state != State.REGISTRATION_OPEN) {
            return "Abra as inscricoes primeiro (/torneio abrir).";
        }
        if (tournament.registered.size() < 2) {
            return "Sao necessarios pelo menos 2 inscritos.";
        }

        // The bracket is built from a shuffled copy of the registered list, and advance
        // immediately starts the first non-bye match.
        tournament.bracket = Bracket.generate(tournament.registered, random);
        tournament.state = State.IN_PROGRESS;
        tournament.currentRound = 0;
        tournament.currentMatchIndex = 0;
        broadcast("§6§lO torneio comecou! " + tournament.registered.size() + " lutadores sortearam suas chaves.");
        advance();
        return null;
    }

    public synchronized String cancelTournament() {
        if (tournament.state == State.IDLE) {
            return "Nao ha torneio em andamento.";
        }
        // Clearing activeMatch first makes tick, isActiveFighter and onPlayerDied treat the match
        // as over at once.
        activeMatch = null;
        tournament = new Tournament();
        PacketHandler.INSTANCE.sendToAll(MessageMatchTimer.stop());
        broadcast("§cO torneio foi cancelado.");
        syncAll();
        return null;
    }

    /** Admin override to force the winner of the live match. */
    public synchronized String forceWinner(String playerName) {
        if (activeMatch == null || activeMatch.status != Match.Status.ACTIVE) {
            return "Nao ha luta ativa.";
        }
        // Names compare case-insensitively, but the stored spelling is passed on, so the winner
        // string matches the bracket exactly. The override also works during the countdown, since
        // the status is already ACTIVE then.
        if (!playerName.equalsIgnoreCase(activeMatch.player1)
                && !playerName.equalsIgnoreCase(activeMatch.player2)) {
            return "Esse jogador nao esta na luta ativa.";
        }
        String actual = playerName.equalsIgnoreCase(activeMatch.player1)
                ? activeMatch.player1 : activeMatch.player2;
        finishActiveMatch(actual, "por decisao do admin");
        return null;
    }

    // ---------------------------------------------------------------------
    // Queries used from other systems (combat / render / GUI)
    // ---------------------------------------------------------------------

    public synchronized boolean isActiveFighter(String playerName) {
        // Returns true during the countdown too; callers that need to know whether fighting is
        // allowed must also check isCountingDown.
        return activeMatch != null && activeMatch.status == Match.Status.ACTIVE
                && (playerName.equals(activeMatch.player1) || playerName.equals(activeMatch.player2));
    }

    public synchronized boolean isCountingDown() {
        return activeMatch != null && activeMatch.status == Match.Status.ACTIVE && countdownTicks > 0;
    }

    /** The arena to pin a fighter to during the pre-match countdown, or null. */
    public synchronized TournamentPoint getFreezePointFor(String playerName) {
        // activeMatch is non-null only between startMatch and the match's end, so this returns a
        // point only for the two fighters of the live match. player1 maps to arenaA and player2 to
        // arenaB, and the result is null if that arena is unset.
        if (activeMatch == null) {
            return null;
        }
        TournamentConfig cfg = mod.getConfig();
        if (playerName.equals(activeMatch.player1)) {
            return cfg.arenaA;
        }
        if (playerName.equals(activeMatch.player2)) {
            return cfg.arenaB;
        }
        return null;
    }

    // ---------------------------------------------------------------------
    // Events pushed in from gameplay code
    // ---------------------------------------------------------------------

    /** Called when a tournament player dies. Awards the win to their opponent. */
    public synchronized void onPlayerDied(String playerName) {
        // Deaths during the countdown, outside a match, or of players not in the live match are
        // ignored.
        if (activeMatch == null || activeMatch.status != Match.Status.ACTIVE || countdownTicks > 0) {
            return;
        }
        if (playerName.equals(activeMatch.player1)) {
            finishActiveMatch(activeMatch.player2, "porque " + playerName + " foi derrotado");
        } else if (playerName.equals(activeMatch.player2)) {
            finishActiveMatch(activeMatch.player1, "porque " + playerName + " foi derrotado");
        }
    }

    // ---------------------------------------------------------------------
    // Scheduler tick (called every server tick)
    // ---------------------------------------------------------------------

    public synchronized void tick() {
        if (activeMatch == null || activeMatch.status != Match.Status.ACTIVE) {
            return;
        }

        // With COUNTDOWN_SECONDS 5, countdownTicks starts at 100, and beginFight runs on the 100th
        // tick after startMatch.
        if (countdownTicks > 0) {
            countdownTicks--;
            if (countdownTicks == 0) {
                beginFight();
            }
            return;
        }

        // With a 60-second duration, remainingTicks starts at 1200, so the expiry branch below is
        // reached on the 1201st tick after the fight begins.
        if (remainingTicks > 0) {
            remainingTicks--;
            return;
        }

        // Main timer expired.
        TournamentConfig cfg = mod.getConfig();
        // The first expiry grants the extension and restarts the client timer; only the second
        // expiry reaches the HP decision.
        if (!extended) {
            extended = true;
            remainingTicks = cfg.extensionSeconds * 20;
            broadcast("§eO tempo esgotou! A luta entre " + activeMatch.player1 + " e " + activeMatch.player2
                    + " foi estendida por " + cfg.extensionSeconds + " segundos.");
            PacketHandler.INSTANCE.sendToAll(MessageMatchTimer.start(cfg.extensionSeconds,
                    activeMatch.player1, activeMatch.player2));
            return;
        }

        // Extension expired: highest remaining HP wins, random as final tiebreaker.
        EntityPlayerMP p1 = findPlayer(activeMatch.player1);
        EntityPlayerMP p2 = findPlayer(activeMatch.player2);
        String winner;
        // An offline fighter loses. If both are offline, p1 is checked first, so player2 wins.
        if (p1 == null) {
            winner = activeMatch.player2;
        } else if (p2 == null) {
            winner = activeMatch.player1;
        } else {
            double hp1 = readHp(p1);
            double hp2 = readHp(p2);
            if (hp1 > hp2) {
                winner = activeMatch.player1;
            } else if (hp2 > hp1) {
                winner = activeMatch.player2;
            } else {
                // Exactly equal HP is settled by a coin flip from the shared Random.
                winner = random.nextBoolean() ? activeMatch.player1 : activeMatch.player2;
            }
        }
        finishActiveMatch(winner, "pela vida restante ao fim da extensao");
    }

    /**
     * Reads HP, preferring a configured NBT path so the check works with custom
     * health systems instead of Minecraft's vanilla health.
     */
    private double readHp(EntityPlayerMP player) {
        // Falls back to func_110143_aJ when the path is blank or does not resolve to a number.
        String path = mod.getConfig().hpNbtPath;
        if (path != null && !path.trim().isEmpty()) {
            Double hp = NbtPathReader.readNumber(player, path.trim());
            if (hp != null) {
                return hp;
            }
        }
        return player.func_110143_aJ();
    }

    /**
     * Admin diagnostic: logs the target player's full NBT to the server console
     * and returns a confirmation message. Useful for discovering the correct
     * attribute / HP NBT keys when configuring eligibility and custom HP.
     */
    public String dumpNbt(EntityPlayerMP target) {
        // Not synchronized, and it reads no tournament state, only the given player's data.
        NBTTagCompound nbt = new NBTTagCompound();
        target.func_70109_d(nbt);
        LOGGER.info("EisenTournament: NBT de {} -> {}", target.func_70005_c_(), nbt);
        return "NBT de " + target.func_70005_c_() + " foi escrito no log/console do servidor.";
    }

    // ---------------------------------------------------------------------
    // Internal helpers
    // ---------------------------------------------------------------------

    /** Walks the bracket to the next pending match, advancing byes, or declares the champion. */
    private void advance() {
        // Loops until it either starts a PENDING match or declares a champion. It assumes the
        // bracket exists, which startTournament guarantees before the first call.
        while (true) {
            List<Match> round = tournament.bracket.rounds.get(tournament.currentRound);

            // Winners are collected in match order, so pairWinners pairs neighbours. With 5
            // players, round one has 4 matches and round two has 2; round three then has 1 match,
            // whose single winner becomes champion.
            if (tournament.currentMatchIndex >= round.size()) {
                // Round complete: collect winners (including players advanced by byes).
                List<String> winners = new ArrayList<>();
                for (Match m : round) {
                    winners.add(m.winner);
                }

                if (winners.size() == 1) {
                    tournament.champion = winners.get(0);
                    tournament.state = State.FINISHED;
                    activeMatch = null;
                    broadcast("§6§l" + tournament.champion + " e o campeao do torneio!");
                    syncAll();
                    return;
                }

                round = Bracket.pairWinners(winners);
                // Each new round is appended to the bracket, so synced snapshots show the tree
                // growing round by round.
                tournament.bracket.rounds.add(round);
                tournament.currentRound++;
                tournament.currentMatchIndex = 0;
                continue;
            }

            Match match = round.get(tournament.currentMatchIndex);
            // Bye matches already carry their winner from generation; they are only announced and
            // skipped here.
            if (match.status == Match.Status.BYE) {
                broadcast("§7" + match.winner + " avanca de bye para a proxima rodada.");
                tournament.currentMatchIndex++;
                continue;
            }
            if (match.status == Match.Status.FINISHED) {
                tournament.currentMatchIndex++;
                continue;
            }

            // Returns right away; advance runs again only when finishActiveMatch ends this match.
            startMatch(match);
            return;
        }
    }

    private void startMatch(Match match) {
        TournamentConfig cfg = mod.getConfig();
        match.status = Match.Status.ACTIVE;
        activeMatch = match;
        // COUNTDOWN_SECONDS * 20 converts seconds to ticks, since tick() runs once per server
        // tick.
        countdownTicks = COUNTDOWN_SECONDS * 20;
        extended = false;

        EntityPlayerMP p1 = findPlayer(match.player1);
        EntityPlayerMP p2 = findPlayer(match.player2);

        // An offline fighter or an unset arena simply skips that teleport; the match still starts.
        if (p1 != null && cfg.arenaA != null) {
            teleport(p1, cfg.arenaA);
        }
        if (p2 != null && cfg.arenaB != null) {
            teleport(p2, cfg.arenaB);
        }
        if (cfg.spectator != null) {
            for (Object obj : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
                EntityPlayerMP p = (EntityPlayerMP) obj;
                // Everyone online except the two fighters goes to the spectator point. An offline
                // fighter's variable is null, so no online player is excluded on their behalf.
                if (p != p1 && p != p2) {
                    teleport(p, cfg.spectator);
                }
            }
        }

        broadcast("§b§lProxima luta: §f" + match.player1 + " §7vs §f" + match.player2
                + " §7-- parados por " + COUNTDOWN_SECONDS + "s antes do PVP liberar.");
        PacketHandler.INSTANCE.sendToAll(new MessageCountdown(COUNTDOWN_SECONDS));
        syncAll();
    }

    /**
     * Runs from tick on the tick the countdown reaches zero. It arms the main timer and starts the
     * client timer display.
     */
    private void beginFight() {
        TournamentConfig cfg = mod.getConfig();
        remainingTicks = cfg.matchDurationSeconds * 20;
        broadcast("§a§lLuta!");
        PacketHandler.INSTANCE.sendToAll(MessageMatchTimer.start(cfg.matchDurationSeconds,
                activeMatch.player1, activeMatch.player2));
    }

    private void finishActiveMatch(String winnerName, String reason) {
        // Guards against a match that was already cleared, for example by cancelTournament.
        if (activeMatch == null) {
            return;
        }
        Match match = activeMatch;
        match.winner = winnerName;
        match.status = Match.Status.FINISHED;
        // activeMatch is cleared before advance, so startMatch can install the next match without
        // seeing the finished one.
        activeMatch = null;

        PacketHandler.INSTANCE.sendToAll(MessageMatchTimer.stop());
        broadcast("§a" + winnerName + " venceu a luta " + reason + "!");

        // Send the fighters to the spectator zone once the result is decided.
        TournamentConfig cfg = mod.getConfig();
        if (cfg.spectator != null) {
            EntityPlayerMP p1 = findPlayer(match.player1);
            EntityPlayerMP p2 = findPlayer(match.player2);
            if (p1 != null) {
                teleport(p1, cfg.spectator);
            }
            if (p2 != null) {
                teleport(p2, cfg.spectator);
            }
        }

        // Clients receive the finished result before advance starts the next match and syncs
        // again.
        syncAll();
        advance();
    }

    // ---------------------------------------------------------------------
    // Sync to clients
    // ---------------------------------------------------------------------

    public synchronized TournamentSnapshot buildSnapshot() {
        return TournamentSnapshot.from(tournament, mod.getConfig());
    }

    /** Pushes the current state to every online player, with op flagged per player. */
    public synchronized void syncAll() {
        // One snapshot is built per sync and shared by all recipients; only the op flag differs
        // per player.
        TournamentSnapshot snapshot = buildSnapshot();
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null) {
            return;
        }
        for (Object obj : server.func_71203_ab().field_72404_b) {
            EntityPlayerMP p = (EntityPlayerMP) obj;
            // The op flag comes from func_70003_b(2, "torneio") evaluated for each recipient.
            boolean op = p.func_70003_b(2, "torneio");
            PacketHandler.INSTANCE.sendTo(new MessageBracketSync(snapshot, op), p);
        }
    }

    private void broadcast(String message) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // Without a running server, broadcasts are silently dropped.
        if (server != null) {
            server.func_71203_ab().func_148539_a(new ChatComponentText(message));
        }
    }

    private EntityPlayerMP findPlayer(String name) {
        // Bye slots carry a null player2, so this returns null for them without asking the server.
        if (name == null) {
            return null;
        }
        MinecraftServer server = MinecraftServer.func_71276_C();
        return server == null ? null : server.func_71203_ab().func_152612_a(name);
    }

    private void teleport(EntityPlayerMP player, TournamentPoint point) {
        // The dimension call runs only when field_71093_bK differs from point.dimension; the
        // position and rotation are then applied in either case.
        if (player.field_71093_bK != point.dimension) {
            player.func_71027_c(point.dimension);
        }
        player.field_71135_a.func_147364_a(point.x, point.y, point.z, point.yaw, point.pitch);
    }

}
