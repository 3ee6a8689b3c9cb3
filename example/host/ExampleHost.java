/*
 * Runs the mod from typed input, one action per line. The constructor sets up the event bus,
 * server and client, loads the mod class by reflection, fills its @Mod.Instance and @SidedProxy
 * fields, adds a /kill command and fires the pre-init, init and server-starting events in that
 * order. main then passes each line of standard input to line(), which chooses by the first word
 * between joining, ticking, client input, console commands and actions on one player. All of these
 * share one World, server and client, reach the mod through MinecraftForge.EVENT_BUS and the FML
 * bus, and report through lines starting with "* ".
 */
package host;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.lwjgl.input.Keyboard;

/**
 * The example host: does the game's part on this machine, over the stand-in in stubs/ (this is
 * not Minecraft). It loads the mod as FML does, on the client side, runs one server with the
 * game client beside it, and takes one action a line (see README.md); everything the players and
 * the console are told is printed.
 */
public class ExampleHost {

    static {
        // These are set in a static block above LOGGER, and static initializers run in source
        // order, so log4j reads them before getLogger runs. They keep logged command errors at
        // INFO on standard output, beside the printed lines.
        System.setProperty("org.apache.logging.log4j.simplelog.level", "INFO");
        System.setProperty("org.apache.logging.log4j.simplelog.logFile", "system.out");
    }

    /**
     * Loaded by Class.forName in the constructor, so this class needs a public no-argument
     * constructor.
     */
    public static final String MOD_CLASS = "com.welnoza.eisentournament.EisenTournamentMod";
    private static final Logger LOGGER = LogManager.getLogger("Host");

    /**
     * Every joined player is built in this one World; the client's player gets its own World(true)
     * instead.
     */
    private final World world = new World(false);
    private final MinecraftServer server;
    private final Minecraft client;

    /** Starts the game, with vanilla's /kill, and the mod; the config goes under runDir/config. */
    public ExampleHost(File runDir) throws Exception {
        // All of this is created before the mod class loads, so anything its handlers reach
        // already exists. Because the client is created last here, Minecraft.func_71410_x()
        // returns it. A fresh EventBus also means no subscribers are left from an earlier host.
        MinecraftForge.EVENT_BUS = new EventBus();
        new FMLCommonHandler();
        server = new MinecraftServer();
        client = new Minecraft();
        Class<?> modClass = Class.forName(MOD_CLASS);
        Object mod = modClass.newInstance();
        // getFields sees only public fields, and set(null, …) works only on static ones. The proxy
        // is always built from clientSide, so the client proxy runs even though a server runs here
        // too.
        for (Field field : modClass.getFields()) {
            if (field.isAnnotationPresent(Mod.Instance.class)) {
                field.set(null, mod);
            }
            if (field.isAnnotationPresent(SidedProxy.class)) {
                field.set(null, Class.forName(field.getAnnotation(SidedProxy.class).clientSide()).newInstance());
            }
        }
        // Added before the lifecycle events. FMLServerStartingEvent.registerServerCommand puts
        // commands by name into this same map, so a mod command named kill would replace this one.
        server.commands.put("kill", new CommandBase() {
            @Override
            public String func_71517_b() {
                return "kill";
            }

            @Override
            public String func_71518_a(ICommandSender sender) {
                return "/kill";
            }

            @Override
            public boolean func_71519_b(ICommandSender sender) {
                return true;
            }

            @Override
            public void func_71515_b(ICommandSender sender, String[] args) {
                // From the console the sender is the server, so this cast throws
                // ClassCastException, which command() reports as an unknown error and logs.
                die((EntityPlayerMP) sender);
                sender.func_145747_a(new ChatComponentText("Ouch. That looks like it hurt."));
            }
        });
        // Events are fired strictly in this order: pre-init with runDir/config, then init, then
        // server start.
        Object[] lifecycle = {new FMLPreInitializationEvent(new File(runDir, "config")),
            new FMLInitializationEvent(), new FMLServerStartingEvent(server)};
        for (Object event : lifecycle) {
            for (Method method : modClass.getMethods()) {
                // The first parameter must be exactly the event's class (==), so a handler
                // declared with a supertype of the event is not called.
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    method.invoke(mod, event);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // "run" is resolved against the working directory.
        ExampleHost host = new ExampleHost(new File("run"));
        System.out.println("* EisenTournament loaded; one action a line (see README.md)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // There is no quit word; the host ends when standard input reaches end of file.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.line(line);
        }
    }

    /** Carries out one line of input; a line that fails prints its error and the host goes on. */
    public void line(String line) {
        // For "  alice   hurt 5 ", words is [alice, hurt, 5] and rest is "hurt 5", the text after
        // the first word with its inner spacing kept. A blank line gives words [""], which returns
        // at once.
        String[] words = line.trim().split(" +");
        String rest = line.trim().substring(words[0].length()).trim();
        // Missing words raise ArrayIndexOutOfBoundsException and bad numbers
        // NumberFormatException. Both are printed as "* <word> failed: …", and the loop reads the
        // next line.
        try {
            if (words[0].isEmpty()) {
                return;
            } else if (words[0].equals("join")) {
                // Op is granted only when the third word is exactly "op".
                join(words[1], words.length > 2 && words[2].equals("op"));
            } else if (words[0].equals("tick")) {
                tick(Integer.parseInt(words[1]));
            } else if (words[0].equals("client")) {
                EntityPlayerMP player = player(words[1]);
                // An offline name sets the client's player to null rather than keeping the
                // previous one.
                client.field_71439_g = player == null ? null : new EntityClientPlayerMP(new World(true), player.func_70005_c_());
                System.out.println(player == null ? "* " + words[1] + " is not online" : "* the game client plays as " + words[1]);
            } else if (Arrays.asList("click", "drag", "type", "key", "shot").contains(words[0])) {
                client(words, rest);
            } else if (words[0].equals("console") && rest.startsWith("/")) {
                command(server, rest.substring(1));
            } else if (player(words[0]) != null && words.length > 1) {
                act(player(words[0]), words, rest);
            } else {
                System.out.println("* not understood: " + line);
            }
        } catch (Throwable t) {
            System.out.println("* " + words[0] + " failed: " + t);
        }
    }

    private void join(String name, boolean op) {
        EntityPlayerMP player = new EntityPlayerMP(world, name, op);
        player.field_70163_u = 64;
        // Nothing checks whether the name is already online; a second join adds another entry to
        // the list.
        server.func_71203_ab().field_72404_b.add(player);
        // §e selects yellow in the chat formatting codes.
        server.func_71203_ab().func_148539_a(new ChatComponentText("\u00a7e" + name + " joined the game"));
    }

    private EntityPlayerMP player(String name) {
        return server.func_71203_ab().func_152612_a(name);
    }

    /** Server ticks at the game's pace: 20 a second. */
    private void tick(int count) throws InterruptedException {
        // Each tick posts START, then a LivingUpdateEvent for each player, then END, and sleeps
        // whatever is left of 50 ms. For example, 12 ms of work sleeps 38 ms, while 70 ms of work
        // sleeps 0, so slow ticks fall behind and are not made up.
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            // A copy of the list is walked, so a handler that adds or removes players during the
            // tick does not disturb the loop.
            for (Object player : server.func_71203_ab().field_72404_b.toArray()) {
                MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent((EntityPlayerMP) player));
            }
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1000000));
        }
    }

    /** What happens to one player: a command, damage, death, a step, another mod's data. */
    private void act(EntityPlayerMP player, String[] words, String rest) {
        String name = player.func_70005_c_();
        // This is tested before words[1], so "alice /hurt" runs a command and does not hurt alice.
        if (rest.startsWith("/")) {
            command(player, rest.substring(1));
        } else if (words[1].equals("hurt")) {
            // Handlers may cancel the damage or change ammount. Only the amount left after the
            // handlers is subtracted.
            LivingHurtEvent hurt = new LivingHurtEvent(player, Float.parseFloat(words[2]));
            if (MinecraftForge.EVENT_BUS.post(hurt)) {
                System.out.println("* " + name + " takes no damage");
            } else {
                // Health stops at 0. For example, health 20 hurt by 25 becomes 0, which calls die
                // and restores 20.
                player.health = Math.max(0, player.health - hurt.ammount);
                System.out.println("* " + name + " has " + player.health + " health");
                if (player.health == 0) {
                    die(player);
                }
            }
        } else if (words[1].equals("die")) {
            die(player);
        } else if (words[1].equals("move")) {
            // Only the coordinates change; no event is posted.
            player.field_70165_t = Double.parseDouble(words[2]);
            player.field_70163_u = Double.parseDouble(words[3]);
            player.field_70161_v = Double.parseDouble(words[4]);
            System.out.println("* " + name + " walked to " + words[2] + " " + words[3] + " " + words[4]);
        } else if (words[1].equals("nbt")) {
            // "stats.kills 3" creates compound stats under modData if it is missing, and replaces
            // any non-compound value there, then stores kills in it.
            String[] keys = words[2].split("\\.");
            NBTTagCompound parent = player.modData;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(parent.func_74781_a(keys[i]) instanceof NBTTagCompound)) {
                    parent.func_74782_a(keys[i], new NBTTagCompound());
                }
                parent = (NBTTagCompound) parent.func_74781_a(keys[i]);
            }
            // Text matching -?\d+ is stored as an Integer under type 3; anything else is parsed as
            // a Double under type 6. A whole number beyond int range matches but fails parseInt,
            // and line() reports the error.
            boolean whole = words[3].matches("-?\\d+");
            parent.func_74782_a(keys[keys.length - 1], whole ? new NBTBase.NBTPrimitive(3, Integer.parseInt(words[3]))
                    : new NBTBase.NBTPrimitive(6, Double.parseDouble(words[3])));
            System.out.println("* " + name + "'s data: " + words[2] + " = " + words[3]);
        } else {
            System.out.println("* not understood: " + name + " " + rest);
        }
    }

    /** Death, then respawn with full health where the player fell. */
    private void die(EntityPlayerMP player) {
        System.out.println("* " + player.func_70005_c_() + " died");
        // The post result is ignored, so health is reset and the player stays in place even if a
        // handler cancels.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
        player.health = 20.0F;
    }

    /** A command typed in chat or on the console, dispatched as the game does. */
    private void command(ICommandSender sender, String commandLine) {
        // The split is on single spaces, so two spaces in a row give an empty argument. Only the
        // command name is lowercased.
        String[] words = commandLine.split(" ");
        ICommand command = server.commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUnknown command. Try /help for a list of commands"));
            return;
        }
        // The event is posted before the permission check. A handler that cancels it stops the
        // command with no message, and the command runs with event.parameters, which handlers may
        // replace.
        CommandEvent event = new CommandEvent(command, sender, Arrays.copyOfRange(words, 1, words.length));
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("\u00a7cYou do not have permission to use this command."));
            return;
        }
        // A WrongUsageException shows its message as usage. Other runtime exceptions produce a
        // generic chat error plus a log entry. Errors are not caught here and reach line().
        try {
            command.func_71515_b(sender, event.parameters);
        } catch (WrongUsageException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7cUsage: " + e.getMessage()));
        } catch (RuntimeException e) {
            sender.func_145747_a(new ChatComponentText("\u00a7cAn unknown error occurred while attempting to perform this command"));
            LOGGER.error("Couldn't process command: '" + commandLine + "'", e);
        }
    }

    /** Input and drawing of the game client; each line first draws a frame, as the game always does. */
    private void client(String[] words, String rest) throws Exception {
        // The frame is drawn before the input, so a shot shows the current state and the screen
        // has drawn at least once before it is clicked.
        frame();
        GuiScreen screen = client.field_71462_r;
        if (words[0].equals("shot")) {
            // The absolute path gives a bare name like shot.png a non-null parent for mkdirs.
            File file = new File(words[1]).getAbsoluteFile();
            file.getParentFile().mkdirs();
            ImageIO.write(client.window, "png", file);
            System.out.println("* " + words[1] + " written (" + (screen == null ? "no screen" : screen.getClass().getSimpleName()) + ")");
        } else if (screen == null) {
            System.out.println("* no screen is open");
        } else if (words[0].equals("click")) {
            // A click is a press and release at the same point; a drag presses at the first point
            // and moves and releases at the second.
            int x = Integer.parseInt(words[1]), y = Integer.parseInt(words[2]);
            screen.mouseDown(x, y);
            screen.mouseUp(x, y);
        } else if (words[0].equals("drag")) {
            screen.mouseDown(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            screen.mouseDrag(Integer.parseInt(words[3]), Integer.parseInt(words[4]));
            screen.mouseUp(Integer.parseInt(words[3]), Integer.parseInt(words[4]));
        } else if (words[0].equals("type")) {
            // rest keeps inner spaces, so "type a b" also sends the space. Each character goes
            // with key code 0.
            for (char c : rest.toCharArray()) {
                screen.key(c, 0);
            }
        } else {
            int key = Keyboard.getKeyIndex(words[1]);
            // Only RETURN and TAB carry a character; any other named key sends char 0 with its key
            // code.
            screen.key(key == Keyboard.KEY_RETURN ? '\r' : key == Keyboard.KEY_TAB ? '\t' : (char) 0, key);
        }
    }

    /** One frame of the game client: the world (a plain backdrop here), the HUD, the open screen. */
    private void frame() {
        // The fill uses the scaled GUI size. The client's graphics are already scaled, so this
        // covers the whole window.
        ScaledResolution resolution = new ScaledResolution(client, client.field_71443_c, client.field_71440_d);
        client.graphics.setColor(new Color(0x3A5F2B));
        client.graphics.fillRect(0, 0, resolution.func_78326_a(), resolution.func_78328_b());
        // This is the ALL element that MatchHud draws on.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL, resolution));
        if (client.field_71462_r != null) {
            // The open screen is drawn last, over the HUD. The mouse is passed as -1, -1, outside
            // any on-screen position.
            client.field_71462_r.func_73863_a(-1, -1, 0);
        }
    }
}
