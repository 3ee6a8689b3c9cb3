/*
 * Dispatches the subcommands of /torneio, picking the branch from the first argument in lowercase.
 * The three player subcommands (inscrever, cancelarinscricao, chaves) run before the op check, and
 * every branch after that check needs permission level 2. Most admin branches change
 * TournamentConfig and then call manager.syncAll() so the shared state is pushed out again.
 * TournamentManager calls report success with null and failure with a message, which is shown with
 * a §c prefix. Malformed input or wrong argument counts throw WrongUsageException carrying the
 * full usage string.
 */
package com.welnoza.eisentournament.command;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.network.MessageOpenBracket;
import com.welnoza.eisentournament.network.PacketHandler;
import com.welnoza.eisentournament.tournament.TournamentManager;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Unico ponto de entrada textual do torneio, usado tanto por jogadores
 * comuns (inscricao/cancelamento/chaves) quanto pelo admin
 * (controle do fluxo e configuracao).
 *
 * <p>Subcomandos, com o nivel de permissao exigido:
 * <ul>
 *   <li>inscrever / cancelarinscricao / chaves: qualquer jogador</li>
 *   <li>abrir / iniciar / cancelar / forcarvencedor: admin (op)</li>
 *   <li>arena a|b|espectador: admin, usa a posicao atual do proprio admin</li>
 *   <li>timer &lt;segundos&gt; [extensao]: admin</li>
 *   <li>cmdmode &lt;off|whitelist|blacklist&gt;: admin</li>
 *   <li>cmdlist add|remove|list &lt;comando&gt;: admin</li>
 *   <li>cor &lt;RRGGBB&gt;: admin, cor de destaque da interface</li>
 *   <li>fundo &lt;url&gt;|limpar: admin, imagem de fundo das telas</li>
 *   <li>hpnbt &lt;caminho&gt; | atributo &lt;1-6&gt; &lt;caminho&gt; |
 *       elegibilidade ...: admin, caminhos NBT; o admin confere o caminho
 *       certo com /torneio verificarnbt.</li>
 *   <li>verificarnbt [jogador] / simular ...: admin</li>
 * </ul>
 */
public class CommandTorneio extends CommandBase {

    /**
     * Returns "torneio", the same string that isOp passes to the permission check.
     */
    @Override
    public String func_71517_b() {
        return "torneio";
    }

    /**
     * This text is also the message of every WrongUsageException thrown below, so any subcommand
     * form added to the dispatcher should be listed here too.
     */
    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/torneio inscrever|cancelarinscricao|chaves | abrir|iniciar|cancelar (admin) | forcarvencedor <jogador> (admin) | arena a|b|espectador (admin, usa sua posicao atual) | timer <segundos> [extensao] (admin) | cmdmode off|whitelist|blacklist (admin) | cmdlist add|remove|list <comando> (admin) | cor <RRGGBB> (admin) | fundo <url>|limpar (admin, imagem de fundo das telas) | hpnbt <caminho>|limpar (admin, ex: ForgeData.jrmcore.HP) | atributo <1-6> <caminho>|limpar (admin, os 6 atributos do DragonBlockC) | elegibilidade off|maxcada <valor>|minsoma <valor> (admin, requisito de inscricao) | verificarnbt [jogador] (admin, acha o caminho certo) | simular bot [nome]|bots <quantidade>|remover <nome> (admin, testar sozinho)";
    }

    /** Cada subcomando valida a propria permissao, pra aceitar tanto jogador quanto console. */
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        // Because this grants access to every sender, the isOp gate inside the dispatcher is the
        // only thing that keeps non-ops out of the admin subcommands.
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // A bare "/torneio" carries no subcommand to dispatch on, so it gets the usage text.
        if (args.length == 0) {
            throw new WrongUsageException(func_71518_a(sender));
        }

        TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
        TournamentConfig config = EisenTournamentMod.instance.getConfig();
        // Only the subcommand is lowercased, so "INSCREVER" matches. Later arguments keep their
        // case unless a branch compares them with equalsIgnoreCase or lowercases them itself.
        String sub = args[0].toLowerCase();
        // The alias has to be rewritten before dispatch. Otherwise "arena espectador" would reach
        // the arena branch, match neither "a" nor "b", and throw the usage error.
        if (sub.equals("arena") && args.length == 2 && args[1].equalsIgnoreCase("espectador")) {
            sub = "espectador"; // "arena espectador", como diz o uso, e o mesmo que "espectador"
        }

        if (sub.equals("inscrever")) {
            EntityPlayer player = asPlayer(sender);
            // This branch checks for EntityPlayerMP, not just non-null, because manager.register
            // takes an EntityPlayerMP.
            if (!(player instanceof EntityPlayerMP)) {
                sender.func_145747_a(new ChatComponentText("\u00A7cApenas jogadores podem se inscrever."));
                return;
            }
            String result = manager.register((EntityPlayerMP) player);
            sender.func_145747_a(new ChatComponentText(result == null ? "\u00A7aInscricao confirmada!" : "\u00A7c" + result));
            return;
        }

        if (sub.equals("cancelarinscricao")) {
            EntityPlayer player = asPlayer(sender);
            if (player == null) {
                sender.func_145747_a(new ChatComponentText("\u00A7cApenas jogadores podem cancelar inscricao."));
                return;
            }
            // Unregistering uses the sender's name and not the entity, so it looks up the same
            // kind of key that "simular remover <nome>" passes for any name.
            String result = manager.unregister(sender.func_70005_c_());
            sender.func_145747_a(new ChatComponentText(result == null ? "\u00A77Inscricao cancelada." : "\u00A7c" + result));
            return;
        }

        if (sub.equals("chaves")) {
            EntityPlayer player = asPlayer(sender);
            if (player == null) {
                sender.func_145747_a(new ChatComponentText("\u00A7cApenas jogadores podem abrir as chaves."));
                return;
            }
            PacketHandler.INSTANCE.sendTo(new MessageOpenBracket(), (EntityPlayerMP) player);
            return;
        }

        // The order is what matters here: everything below this line is admin-only. A non-op who
        // types an unknown subcommand such as "/torneio xyz" gets this permission message, not the
        // usage text.
        if (!isOp(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00A7cVoce nao tem permissao para usar esse subcomando."));
            return;
        }

        if (sub.equals("abrir")) {
            String result = manager.openRegistration();
            sender.func_145747_a(new ChatComponentText(result == null ? "\u00A7aInscricoes abertas." : "\u00A7c" + result));
        } else if (sub.equals("iniciar")) {
            // Only a failure is reported here. On success this branch sends nothing back to the
            // sender.
            String result = manager.startTournament();
            if (result != null) {
                sender.func_145747_a(new ChatComponentText("\u00A7c" + result));
            }
        } else if (sub.equals("cancelar")) {
            String result = manager.cancelTournament();
            if (result != null) {
                sender.func_145747_a(new ChatComponentText("\u00A7c" + result));
            }
        } else if (sub.equals("forcarvencedor") && args.length == 2) {
            // Requires exactly one name argument. "forcarvencedor" with no name, or a name split
            // by spaces, falls through to the final usage error.
            String result = manager.forceWinner(args[1]);
            sender.func_145747_a(new ChatComponentText(result == null ? "\u00A7a" + args[1] + " foi declarado vencedor da luta." : "\u00A7c" + result));
        } else if (sub.equals("arena") && args.length == 2) {
            EntityPlayer player = asPlayer(sender);
            if (player == null) {
                sender.func_145747_a(new ChatComponentText("\u00A7cPrecisa estar em jogo para marcar um ponto."));
                return;
            }
            // Each arena point is taken from the admin's current position, which is why a player
            // sender is required above.
            if (args[1].equalsIgnoreCase("a")) {
                config.setArenaA(player);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText("\u00A7aPonto da arena A salvo."));
            } else if (args[1].equalsIgnoreCase("b")) {
                config.setArenaB(player);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText("\u00A7aPonto da arena B salvo."));
            } else {
                throw new WrongUsageException(func_71518_a(sender));
            }
        } else if (sub.equals("espectador")) {
            EntityPlayer player = asPlayer(sender);
            if (player == null) {
                sender.func_145747_a(new ChatComponentText("\u00A7cPrecisa estar em jogo para marcar um ponto."));
                return;
            }
            config.setSpectator(player);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText("\u00A7aPonto de espectador salvo."));
        } else if (sub.equals("timer") && args.length >= 2) {
            Integer duration = parseInt(args[1]);
            // If the extension is left out, the current config.extensionSeconds is kept. For
            // example, "/torneio timer 300" changes only the duration and leaves the extension as
            // it was.
            Integer extension = args.length >= 3 ? parseInt(args[2]) : Integer.valueOf(config.extensionSeconds);
            // Both values must be positive integers. "timer 0", "timer -5" or "timer abc" all
            // throw the usage error, and then nothing is saved.
            if (duration == null || extension == null || duration <= 0 || extension <= 0) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            config.setDurations(duration, extension);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText("\u00A7aTimer configurado: " + duration + "s (extensao: " + extension + "s)."));
        } else if (sub.equals("cmdmode") && args.length == 2) {
            // The argument is uppercased and matched against the enum constant names, so
            // "whitelist" resolves to WHITELIST. Any other word gives null and then a usage error.
            TournamentConfig.CommandFilterMode mode = parseFilterMode(args[1]);
            if (mode == null) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            config.setCommandFilterMode(mode);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText("\u00A7aModo de filtro de comandos: " + mode.name()));
        } else if (sub.equals("cmdlist") && args.length >= 2) {
            String action = args[1].toLowerCase();
            // "list" needs no third argument and changes nothing, so it skips syncAll. add/remove
            // need exactly three arguments, so a command name can't contain spaces.
            if (action.equals("list")) {
                sender.func_145747_a(new ChatComponentText("\u00A77Lista atual: " + join(config.getCommandList())));
            } else if (args.length == 3 && action.equals("add")) {
                config.addCommand(args[2]);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText("\u00A7aComando '" + args[2] + "' adicionado a lista."));
            } else if (args.length == 3 && action.equals("remove")) {
                config.removeCommand(args[2]);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText("\u00A7cComando '" + args[2] + "' removido da lista."));
            } else {
                throw new WrongUsageException(func_71518_a(sender));
            }
        } else if (sub.equals("cor") && args.length == 2) {
            // setAccentColor reports whether the hex was accepted. Clients are synced only on
            // success, and the confirmation reads back config.accentColor with a "#" in front.
            boolean changed = config.setAccentColor(args[1]);
            if (changed) {
                manager.syncAll();
            }
            sender.func_145747_a(new ChatComponentText(changed
                    ? "\u00A7aCor de destaque atualizada para #" + config.accentColor + "."
                    : "\u00A7cHex invalido. Use 6 digitos, ex: 6FC3F0 (com ou sem #)."));
        } else if (sub.equals("fundo") && args.length >= 2) {
            // "limpar" tira a imagem e volta ao painel padrao; qualquer outra
            // coisa e tratada como URL de imagem, juntando os args restantes.
            String value = args[1].equalsIgnoreCase("limpar") ? "" : joinFrom(args, 1);
            // An empty string is how the background is cleared; the reply below chooses its text
            // by value.isEmpty().
            config.setBackgroundImageUrl(value);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText(value.isEmpty()
                    ? "\u00A77Fundo removido, voltando ao painel padrao."
                    : "\u00A7aFundo configurado: " + value));
        } else if (sub.equals("hpnbt") && args.length >= 2) {
            // Sem default: o admin confere o caminho com /torneio verificarnbt.
            // "limpar" tira o caminho e volta a usar a vida vanilla.
            String value = args[1].equalsIgnoreCase("limpar") ? "" : joinFrom(args, 1);
            // As with the background, "limpar" stores an empty path. The reply says this means the
            // tiebreak uses vanilla health again.
            config.setHpNbtPath(value);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText(value.isEmpty()
                    ? "\u00A77Desempate por HP voltou a usar a vida vanilla."
                    : "\u00A7aCaminho de HP configurado: " + value + " (confira com /torneio verificarnbt)"));
        } else if (sub.equals("atributo") && args.length >= 3) {
            // Slot 1-6 escolhido pelo admin; cada atributo e independente e o
            // que ficar sem caminho conta como 0.
            Integer slot = parseInt(args[1]);
            // The slot check rejects both non-numbers and values outside 1..6 before anything is
            // stored.
            if (slot == null || slot < 1 || slot > 6) {
                throw new WrongUsageException(func_71518_a(sender));
            }
            // The path is joined from args[2] onward, because args[1] holds the slot number.
            String path = args[2].equalsIgnoreCase("limpar") ? "" : joinFrom(args, 2);
            // The admin's slot is 1-based and the config index is 0-based. "atributo 1 <caminho>"
            // writes index 0, and "atributo 6" writes index 5.
            config.setAttributePath(slot - 1, path);
            manager.syncAll();
            sender.func_145747_a(new ChatComponentText(path.isEmpty()
                    ? "\u00A77Atributo " + slot + " voltou a ficar sem caminho configurado (conta como 0)."
                    : "\u00A7aAtributo " + slot + " configurado: " + path + " (confira com /torneio verificarnbt)"));
        } else if (sub.equals("elegibilidade") && args.length >= 2) {
            // Requisito de atributos pra poder se inscrever - "off" remove a
            // trava. maxcada/minsoma combinam um modo com o valor do limite,
            // lido como double (aceita notacao tipo 1e9).
            String mode = args[1].toLowerCase();
            if (mode.equals("off")) {
                // "off" stores NONE with a limit of 0.0, so no value argument is read.
                config.setEligibility(TournamentConfig.EligibilityMode.NONE, 0.0);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText("\u00A77Torneio sem requisito de atributos para inscricao."));
            } else if ((mode.equals("maxcada") || mode.equals("minsoma")) && args.length == 3) {
                // The reply below echoes args[2] exactly as typed, not the parsed double. So "1e9"
                // shows up as "1e9" in chat.
                Double value = parseDouble(args[2]);
                if (value == null) {
                    throw new WrongUsageException(func_71518_a(sender));
                }
                TournamentConfig.EligibilityMode eligibilityMode = mode.equals("maxcada")
                        ? TournamentConfig.EligibilityMode.MAX_EACH
                        : TournamentConfig.EligibilityMode.MIN_TOTAL;
                config.setEligibility(eligibilityMode, value);
                manager.syncAll();
                sender.func_145747_a(new ChatComponentText(mode.equals("maxcada")
                        ? "\u00A7aInscricao agora exige no maximo " + args[2] + " em cada um dos 6 atributos."
                        : "\u00A7aInscricao agora exige no minimo " + args[2] + " na soma dos 6 atributos."));
            } else {
                throw new WrongUsageException(func_71518_a(sender));
            }
        } else if (sub.equals("verificarnbt")) {
            // Sem argumentos, mostra o NBT do proprio remetente, pra achar o
            // caminho certo do HP/atributos.
            EntityPlayerMP target;
            // With an argument, the remaining words are joined into one player name and looked up
            // among online players. A miss gives null, which leads to the not-found message.
            if (args.length >= 2) {
                target = MinecraftServer.func_71276_C().func_71203_ab()
                        .func_152612_a(joinFrom(args, 1));
            } else {
                EntityPlayer self = asPlayer(sender);
                // With no argument, only a server-side player sender can inspect itself. The
                // console or any other non-player sender ends up with target null.
                target = (self instanceof EntityPlayerMP) ? (EntityPlayerMP) self : null;
            }

            if (target == null) {
                sender.func_145747_a(new ChatComponentText("\u00A7cJogador nao encontrado/online. Use /torneio verificarnbt <jogador>."));
                return;
            }
            sender.func_145747_a(new ChatComponentText("\u00A7a" + manager.dumpNbt(target)
                    + " Procure a chave certa e configure com /torneio hpnbt <caminho>."));
        } else if (sub.equals("simular") && args.length >= 2) {
            // Inscricoes falsas, pra testar o torneio sem outros jogadores.
            String action = args[1].toLowerCase();
            if (action.equals("bot")) {
                // With no name given, null is passed to registerFake, so choosing the name is left
                // to the manager.
                String name = args.length >= 3 ? joinFrom(args, 2) : null;
                String result = manager.registerFake(name);
                sender.func_145747_a(new ChatComponentText(result == null ? "\u00A7aBot inscrito." : "\u00A7c" + result));
            } else if (action.equals("bots") && args.length == 3) {
                Integer count = parseInt(args[2]);
                // A count below 1 is rejected, so "simular bots 0" throws the usage error and
                // registers nothing.
                if (count == null || count < 1) {
                    throw new WrongUsageException(func_71518_a(sender));
                }
                String result = manager.registerFakeBots(count);
                sender.func_145747_a(new ChatComponentText(result == null
                        ? "\u00A7a" + count + " bots inscritos."
                        : "\u00A7c" + result));
            } else if (action.equals("remover") && args.length >= 3) {
                // Remove uma inscricao qualquer pelo nome.
                String result = manager.unregister(joinFrom(args, 2));
                sender.func_145747_a(new ChatComponentText(result == null ? "\u00A77Removido." : "\u00A7c" + result));
            } else {
                throw new WrongUsageException(func_71518_a(sender));
            }
        } else {
            // Reached by unknown subcommands from ops, and also by known ones whose argument count
            // didn't fit their guard, for example "cmdmode" with no mode.
            throw new WrongUsageException(func_71518_a(sender));
        }
    }

    /**
     * Returns null for any sender that is not an EntityPlayer, such as the console. Callers use
     * that null to reject player-only actions.
     */
    private static EntityPlayer asPlayer(ICommandSender sender) {
        return (sender instanceof EntityPlayer) ? (EntityPlayer) sender : null;
    }

    /** Permissao de administrador: nivel 2 (op). */
    private static boolean isOp(ICommandSender sender) {
        // The "torneio" string here is the same value the command returns as its name.
        return sender.func_70003_b(2, "torneio");
    }

    /**
     * Returns null rather than throwing on bad input, so each caller can turn a non-number into a
     * usage error with its own range checks.
     */
    private static Integer parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Aceita notacao cientifica (ex: 1e9 = um bilhao). */
    private static Double parseDouble(String value) {
        // Double.parseDouble also accepts forms like "NaN", "Infinity" and a trailing "d", so
        // these pass this parser as valid limits.
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * valueOf throws IllegalArgumentException for a name that isn't a constant; this method turns
     * that into null.
     */
    private static TournamentConfig.CommandFilterMode parseFilterMode(String value) {
        try {
            return TournamentConfig.CommandFilterMode.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Reagrupa os args a partir de fromInclusive, separados por espaco. */
    private static String joinFrom(String[] args, int fromInclusive) {
        // Returns an empty string when fromInclusive is past the end. For args {"fundo","a","b"}
        // joined from 1, the result is "a b".
        StringBuilder sb = new StringBuilder();
        for (int i = fromInclusive; i < args.length; i++) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(args[i]);
        }
        return sb.toString();
    }

    /**
     * Joins with a comma and a space, for the chat list display.
     */
    private static String join(Iterable<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(value);
        }
        // An empty list is shown as "(vazia)" rather than a blank line.
        return sb.length() == 0 ? "(vazia)" : sb.toString();
    }
}
