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

import java.io.File;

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

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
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
        FMLCommonHandler.instance().bus().register(this);
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        tournamentManager = new TournamentManager(this);
        event.registerServerCommand(new CommandTorneio());
    }

    /** Drives countdowns, timers and overtime: once a tick. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && tournamentManager != null) {
            tournamentManager.tick();
        }
    }

    public TournamentConfig getConfig() {
        return config;
    }

    public TournamentManager getTournamentManager() {
        return tournamentManager;
    }
}
