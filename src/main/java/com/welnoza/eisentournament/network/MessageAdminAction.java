/*
 * Carries one operator action and up to two string arguments from the client to the server, and
 * applies it there. The client builds it with an of factory, toBytes writes the action ordinal
 * followed by both arguments, and fromBytes rebuilds them on the server. The Handler then checks
 * the sender with func_70003_b and dispatches on the action to TournamentManager or
 * TournamentConfig. Config changes are followed by manager.syncAll(), and manager calls that
 * return an error string have it sent back to the sender in chat.
 */
package com.welnoza.eisentournament.network;

import com.welnoza.eisentournament.EisenTournamentMod;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/** Acoes de operador enviadas do bracket para o servidor. */
public class MessageAdminAction implements IMessage {

    /**
     * Encoded on the wire by ordinal, so client and server must share the same constant order;
     * reordering or inserting constants changes which action a given int selects. Unused arguments
     * travel as empty strings.
     */
    public enum Action {
        OPEN_REGISTRATION, START_TOURNAMENT, CANCEL_TOURNAMENT, FORCE_WINNER,
        SET_ARENA_A, SET_ARENA_B, SET_SPECTATOR,
        SET_TIMER,          // arg1 = total, arg2 = prorrogacao
        SET_CMD_MODE,       // arg1 = nome do modo do filtro
        ADD_CMD, REMOVE_CMD, // arg1 = comando
        SET_COLOR,          // arg1 = hex (6 digit)
        ADD_BOT,            // arg1 = nome do bot (opcional)
        ADD_BOTS,           // arg1 = quantidade
        REMOVE_REGISTERED,  // arg1 = nome
        SET_BACKGROUND_IMAGE, // arg1 = URL
        SET_HP_NBT_PATH,      // arg1 = caminho NBT de vida
        DUMP_NBT,             // debug: envia ao jogador o dump NBT
        SET_ATTRIBUTE_PATH,   // arg1 = slot (base 1), arg2 = path
        SET_ELIGIBILITY       // arg1 = NONE ou nome do modo, arg2 = valor
    }

    /**
     * Both arguments are always raw strings; each Handler case parses them according to the
     * action.
     */
    private Action action;
    private String arg1;
    private String arg2;

    public MessageAdminAction() {}

    private MessageAdminAction(Action action, String arg1, String arg2) {
        this.action = action;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Fills unused arguments with "" rather than null, so the Handler can call trim() on them
     * without a null check.
     */
    public static MessageAdminAction of(Action action) {
        return new MessageAdminAction(action, "", "");
    }

    public static MessageAdminAction of(Action action, String arg1) {
        return new MessageAdminAction(action, arg1, "");
    }

    public static MessageAdminAction of(Action action, String arg1, String arg2) {
        return new MessageAdminAction(action, arg1, arg2);
    }

    /**
     * Layout is int ordinal, then arg1 and arg2, each as an int byte length followed by UTF-8
     * bytes.
     */
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(action.ordinal());
        writeString(buf, arg1);
        writeString(buf, arg2);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // An ordinal outside the enum range throws ArrayIndexOutOfBoundsException and the message
        // is not built.
        action = Action.values()[buf.readInt()];
        arg1 = readString(buf);
        arg2 = readString(buf);
    }

    private static void writeString(ByteBuf buf, String value) {
        // Null becomes the empty string, so a decoded message never carries a null argument; for
        // example, null is sent as length 0 with no bytes.
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    private static String readString(ByteBuf buf) {
        int len = buf.readInt();
        // Rejects a negative length or one larger than what remains before allocating; for
        // example, a declared length of 50 with 10 readable bytes throws instead of reading past
        // the payload.
        if (len < 0 || len > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid string length: " + len);
        }
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static class Handler implements IMessageHandler<MessageAdminAction, IMessage> {

        @Override
        public IMessage onMessage(MessageAdminAction message, MessageContext ctx) {
            // When deferToServerThread returns true, this call returns at once and none of the
            // action logic below runs.
            if (EisenTournamentMod.instance.deferToServerThread(this, message, ctx)) {
                return null;
            }
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Sends that fail this check are silently ignored, with no chat reply.
            if (!player.func_70003_b(2, "torneio")) {
                return null;
            }
            TournamentManager manager = EisenTournamentMod.instance.getTournamentManager();
            TournamentConfig config = EisenTournamentMod.instance.getConfig();

            switch (message.action) {
                case OPEN_REGISTRATION:
                    manager.openRegistration();
                    break;
                case START_TOURNAMENT: {
                    // A non-null return is an error text, shown to the operator with the §c
                    // prefix; null means success.
                    String error = manager.startTournament();
                    if (error != null) {
                        player.func_145747_a(new ChatComponentText("§c" + error));
                    }
                    break;
                }
                case CANCEL_TOURNAMENT:
                    manager.cancelTournament();
                    break;
                case FORCE_WINNER: {
                    String error = manager.forceWinner(message.arg1);
                    if (error != null) {
                        player.func_145747_a(new ChatComponentText("§c" + error));
                    }
                    break;
                }
                case SET_ARENA_A:
                    // The arena and spectator setters receive the operator's player object itself,
                    // not any message argument.
                    config.setArenaA(player);
                    manager.syncAll();
                    break;
                case SET_ARENA_B:
                    config.setArenaB(player);
                    manager.syncAll();
                    break;
                case SET_SPECTATOR:
                    config.setSpectator(player);
                    manager.syncAll();
                    break;
                case SET_TIMER: {
                    Integer total = parseInt(message.arg1);
                    Integer overtime = parseInt(message.arg2);
                    // Both values must parse and be strictly positive; for example, "300" and "60"
                    // are applied, while "0" and "60" or "abc" and "60" change nothing and send no
                    // reply.
                    if (total != null && overtime != null && total > 0 && overtime > 0) {
                        config.setDurations(total, overtime);
                        manager.syncAll();
                    }
                    break;
                }
                case SET_CMD_MODE:
                    try {
                        // valueOf matches the constant name exactly, case included; an unknown
                        // name is ignored and sync is skipped.
                        config.setCommandFilterMode(TournamentConfig.CommandFilterMode.valueOf(message.arg1));
                        manager.syncAll();
                    } catch (IllegalArgumentException ignored) {
                    }
                    break;
                case ADD_CMD:
                    // Blank commands are rejected, but the accepted command is passed on
                    // untrimmed.
                    if (!message.arg1.trim().isEmpty()) {
                        config.addCommand(message.arg1);
                        manager.syncAll();
                    }
                    break;
                case REMOVE_CMD:
                    config.removeCommand(message.arg1);
                    manager.syncAll();
                    break;
                case SET_COLOR:
                    // setAccentColor reports validity through its boolean, and only a rejected
                    // value produces the chat hint.
                    if (config.setAccentColor(message.arg1)) {
                        manager.syncAll();
                    } else {
                        player.func_145747_a(new ChatComponentText("§cHex invalido. Use 6 digitos, ex: 6FC3F0."));
                    }
                    break;
                case ADD_BOT: {
                    // A blank name is passed as null to registerFake; otherwise the trimmed name
                    // is used.
                    String botName = message.arg1.trim().isEmpty() ? null : message.arg1.trim();
                    String error = manager.registerFake(botName);
                    if (error != null) {
                        player.func_145747_a(new ChatComponentText("§c" + error));
                    }
                    break;
                }
                case ADD_BOTS: {
                    Integer quantity = parseInt(message.arg1);
                    // Only a positive count reaches registerFakeBots; zero, negative or
                    // non-numeric input is ignored without a reply.
                    if (quantity != null && quantity > 0) {
                        String error = manager.registerFakeBots(quantity);
                        if (error != null) {
                            player.func_145747_a(new ChatComponentText("§c" + error));
                        }
                    }
                    break;
                }
                case REMOVE_REGISTERED: {
                    String error = manager.unregister(message.arg1);
                    if (error != null) {
                        player.func_145747_a(new ChatComponentText("§c" + error));
                    }
                    break;
                }
                case SET_BACKGROUND_IMAGE:
                    config.setBackgroundImageUrl(message.arg1);
                    manager.syncAll();
                    break;
                case SET_HP_NBT_PATH:
                    config.setHpNbtPath(message.arg1);
                    manager.syncAll();
                    break;
                case DUMP_NBT:
                    // The dump text is sent with the §a prefix rather than the §c error prefix
                    // used elsewhere.
                    player.func_145747_a(new ChatComponentText("§a" + manager.dumpNbt(player)));
                    break;
                case SET_ATTRIBUTE_PATH: {
                    Integer slot = parseInt(message.arg1);
                    if (slot != null) {
                        // Converts the one-based slot from the client to a zero-based index; for
                        // example, "1" becomes index 0 and "3" becomes index 2.
                        config.setAttributePath(slot - 1, message.arg2);
                        manager.syncAll();
                    }
                    break;
                }
                case SET_ELIGIBILITY:
                    // "NONE" in any letter case clears eligibility with value 0 and ignores arg2.
                    if ("NONE".equalsIgnoreCase(message.arg1)) {
                        config.setEligibility(TournamentConfig.EligibilityMode.NONE, 0);
                        manager.syncAll();
                    } else {
                        try {
                            TournamentConfig.EligibilityMode mode =
                                    TournamentConfig.EligibilityMode.valueOf(message.arg1.toUpperCase());
                            // Mode names are upper-cased before lookup, and the value is trimmed,
                            // so " 2.5 " parses as 2.5. An unknown mode or a non-numeric value
                            // throws a RuntimeException that is caught below, so neither the
                            // config nor the sync changes.
                            double value = Double.parseDouble(message.arg2.trim());
                            config.setEligibility(mode, value);
                            manager.syncAll();
                        } catch (RuntimeException ignored) {
                            // modo invalido / valor nao numerico
                        }
                    }
                    break;
            }
            return null;
        }

        /**
         * Trims before parsing and returns null for non-numeric text; for example, " 8 " gives 8
         * and "8a" gives null.
         */
        private static Integer parseInt(String value) {
            try {
                return Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
