package com.welnoza.eisentournament;

import com.welnoza.eisentournament.command.CommandTorneio;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.event.CommandFilterHandler;
import com.welnoza.eisentournament.event.MatchGuardHandler;
import com.welnoza.eisentournament.event.PlayerDeathHandler;
import com.welnoza.eisentournament.network.PacketHandler;
import com.welnoza.eisentournament.proxy.CommonProxy;
import com.welnoza.eisentournament.tournament.TournamentManager;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraftforge.common.MinecraftForge;

/**
 * Mod entry point: loads the config, registers the network messages, the event
 * handlers and the server tick, and creates the tournament when the server starts.
 */
@Mod(modid = EisenTournamentMod.MODID, name = "EisenTournament", version = "1.0")
public class EisenTournamentMod {

    public static final String MODID = "eisentournament";

    @Mod.Instance(MODID)
    public static EisenTournamentMod instance;

    @SidedProxy(clientSide = "com.welnoza.eisentournament.proxy.ClientProxy",
                serverSide = "com.welnoza.eisentournament.proxy.CommonProxy")
    public static CommonProxy proxy;

    private TournamentConfig config;
    private TournamentManager tournamentManager;
    /**
     * Stays null until the server starts, and no thread equals null, so before then every message
     * is queued.
     */
    private Thread serverThread;
    /** Messages from Netty's thread, handled on the server thread at its next tick. */
    private final Queue<Runnable> serverTasks = new ConcurrentLinkedQueue<Runnable>();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Loaded in preInit, so the config exists before any message handler or the tournament
        // reads it.
        config = new TournamentConfig(new File(event.getModConfigurationDirectory(), "eisentournament.json"));
        config.load();
        PacketHandler.registerMessages();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        MinecraftForge.EVENT_BUS.register(new CommandFilterHandler());
        MinecraftForge.EVENT_BUS.register(new MatchGuardHandler());
        MinecraftForge.EVENT_BUS.register(new PlayerDeathHandler());
        // Registers onServerTick; ServerTickEvent is posted on the FML bus, not on
        // MinecraftForge.EVENT_BUS.
        FMLCommonHandler.instance().bus().register(this);
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // serverStarting runs on the server thread; deferToServerThread compares against the
        // thread kept here.
        serverThread = Thread.currentThread();
        // A new manager for each server start; until it exists, onServerTick only drains the
        // queue.
        tournamentManager = new TournamentManager(this);
        event.registerServerCommand(new CommandTorneio());
    }

    /** Handles the messages queued from Netty's thread, then drives countdowns, timers and overtime: once a tick. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Drains in both tick phases, until poll finds the queue empty, tasks added meanwhile
        // included.
        for (Runnable task = serverTasks.poll(); task != null; task = serverTasks.poll()) {
            task.run();
        }
        // Only the END phase, so the tournament advances once per tick, not twice.
        if (event.phase == TickEvent.Phase.END && tournamentManager != null) {
            tournamentManager.tick();
        }
    }

    /**
     * Forge runs a message handler on Netty's thread: there it queues the message to be handled
     * again on the server thread, at its next tick, and answers true; on the server thread, false.
     */
    public <REQ extends IMessage> boolean deferToServerThread(final IMessageHandler<REQ, ?> handler,
                                                              final REQ message, final MessageContext ctx) {
        // Returning false tells the caller to handle the message now, on this thread.
        if (Thread.currentThread() == serverThread) {
            return false;
        }
        serverTasks.add(new Runnable() {
            @Override
            public void run() {
                // Runs on the server thread, so this call's own deferToServerThread returns false
                // and the handler goes on; its reply is dropped.
                handler.onMessage(message, ctx);
            }
        });
        return true;
    }

    public TournamentConfig getConfig() {
        return config;
    }

    public TournamentManager getTournamentManager() {
        return tournamentManager;
    }
}
