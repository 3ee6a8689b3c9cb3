package com.welnoza.eisentournament.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Imagens de fundo das telas, por URL (http, https ou file). O download roda em
 * segundo plano; a textura e criada uma vez so, na thread de desenho (quem chama
 * get). Uma URL que falhou fica sem imagem, sem baixar de novo a cada frame.
 */
public final class ImageCache {

    private static final Logger LOGGER = LogManager.getLogger("EisenTournament");

    private static final Set<String> REQUESTED = ConcurrentHashMap.newKeySet();
    private static final Map<String, BufferedImage> DOWNLOADED = new ConcurrentHashMap<String, BufferedImage>();
    private static final Map<String, ResourceLocation> TEXTURES = new ConcurrentHashMap<String, ResourceLocation>();

    private ImageCache() {}

    /** A textura da imagem, ou null enquanto ela nao foi baixada (ou se falhou). */
    public static ResourceLocation get(final String url) {
        ResourceLocation texture = TEXTURES.get(url);
        if (texture != null) {
            return texture;
        }
        BufferedImage image = DOWNLOADED.remove(url);
        if (image != null) {
            texture = Minecraft.func_71410_x().func_110434_K()
                    .func_110578_a("eisentournament_bg", new DynamicTexture(image));
            TEXTURES.put(url, texture);
            return texture;
        }
        if (REQUESTED.add(url)) {
            Thread download = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BufferedImage read = ImageIO.read(new URL(url));
                        if (read == null) {
                            throw new IOException("formato de imagem nao reconhecido");
                        }
                        DOWNLOADED.put(url, read);
                    } catch (IOException | RuntimeException e) {
                        LOGGER.warn("EisenTournament: nao foi possivel baixar a imagem de fundo {}: {}", url, e.toString());
                    }
                }
            }, "EisenTournament image download");
            download.setDaemon(true);
            download.start();
        }
        return null;
    }
}
