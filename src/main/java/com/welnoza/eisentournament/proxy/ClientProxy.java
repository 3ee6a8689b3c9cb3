package com.welnoza.eisentournament.proxy;

import com.welnoza.eisentournament.client.gui.GuiBracket;
import com.welnoza.eisentournament.client.gui.MatchHud;
import com.welnoza.eisentournament.network.MessageRequestBracketSync;
import com.welnoza.eisentournament.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

/**
 * Client side: draws the match HUD and opens the bracket screen.
 */
public class ClientProxy extends CommonProxy {

    @Override
    public void init() {
        MinecraftForge.EVENT_BUS.register(new MatchHud());
    }

    /** Asks the server for a fresh snapshot, then opens the bracket. */
    @Override
    public void openBracket() {
        PacketHandler.INSTANCE.sendToServer(new MessageRequestBracketSync());
        Minecraft.func_71410_x().func_147108_a(new GuiBracket());
    }
}
