package com.welnoza.eisentournament.client.gui;

/**
 * Paleta compartilhada pela interface do torneio.
 *
 * <p>A cor de destaque (vinda do config, hex RGB) alimenta as bordas, titulos
 * e barras de scroll via applyAccent(). As cores de vitoria/derrota sao
 * constantes e nao acompanham a cor de destaque.
 */
public final class TournamentTheme {

    /** Escurecimento translucido atras das telas. */
    public static final int DIM_BACKDROP = 0xB0000A12;

    /** Fundo do painel central, quase opaco. */
    public static final int PANEL_BG = 0xF00A0E16;
    /** Faixa do cabecalho do painel central. */
    public static final int PANEL_HEADER_BG = 0xFF121821;

    /** Cor de destaque padrao (azul claro, #6FC3F0), aplicada ao carregar a classe. */
    public static final int DEFAULT_ACCENT = 0x6FC3F0;

    /** Bordas do painel: tom escurecido e tom pleno da cor de destaque. */
    public static int PANEL_BORDER;
    public static int PANEL_BORDER_BRIGHT;
    public static final int FIELD_BG = 0xFF10151D;
    /** Fundo de linha selecionada/destacada, semitransparente. */
    public static final int SELECTED_ROW_BG = 0x552C5875;
    /** Trilha/thumb reutilizados nas listas com scroll customizado. */
    public static final int SCROLLBAR_TRACK = 0x50101820;
    public static int SCROLLBAR_THUMB;
    public static int SCROLLBAR_THUMB_ACTIVE;

    /** Titulos de secao. */
    public static int TEXT_HEADER;
    /** Labels secundarios. */
    public static final int TEXT_LABEL = 0xFF7F98AC;
    /** Texto base de botoes/campos. */
    public static final int TEXT_BODY = 0xFFD8E4EC;
    /** Texto mais apagado. */
    public static final int TEXT_MUTED = 0xFF5B7185;
    /** Cor do vencedor. */
    public static final int WIN_COLOR = 0xFF8CE99A;
    /** Cor do perdedor. */
    public static final int LOSE_COLOR = 0xFF5B7185;

    static {
        // The accent fields are not final and would stay 0, fully transparent black, until
        // applyAccent runs, so the default is applied once when the class loads.
        applyAccent(DEFAULT_ACCENT);
    }

    private TournamentTheme() {}

    /**
     * Redefine a cor de destaque da interface (bordas, titulos de secao e
     * barras de scroll) a partir do hex RGB configurado (ex: 0x6FC3F0). Os
     * tons escurecidos (PANEL_BORDER, SCROLLBAR_THUMB) sao derivados na mesma
     * hora. As cores de resultado (vitoria/derrota) NAO acompanham essa cor.
     */
    public static void applyAccent(int rgb) {
        // Forces full alpha and drops any bits above RGB, so a value with a stray alpha byte still
        // draws opaque.
        int bright = 0xFF000000 | (rgb & 0x00FFFFFF);
        // For the default 0x6FC3F0 the dim tone is 0xFF3D6B84 (111, 195 and 240 scaled by 0.55 and
        // truncated to 61, 107 and 132).
        int dim = 0xFF000000 | scale(rgb, 0.55f);

        PANEL_BORDER_BRIGHT = bright;
        TEXT_HEADER = bright;
        SCROLLBAR_THUMB_ACTIVE = bright;

        PANEL_BORDER = dim;
        SCROLLBAR_THUMB = dim;
    }

    /**
     * Each channel is scaled and truncated on its own. A factor at or below 1 keeps every channel
     * within 0..255, so nothing spills into the next channel.
     */
    private static int scale(int rgb, float factor) {
        int r = (int) (((rgb >> 16) & 0xFF) * factor);
        int g = (int) (((rgb >> 8) & 0xFF) * factor);
        int b = (int) ((rgb & 0xFF) * factor);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Converte uma string hex (com ou sem "#", 6 digitos) pra um int RGB,
     * ou null se nao for um hex valido.
     */
    public static Integer tryParseHex(String hex) {
        if (hex == null) return null;
        String cleaned = hex.trim();
        if (cleaned.startsWith("#")) cleaned = cleaned.substring(1);
        // Exactly six hex digits are required, so signs, "0x" and short forms like "FFF" return
        // null, and parseInt cannot overflow.
        if (!cleaned.matches("[0-9a-fA-F]{6}")) return null;
        return Integer.parseInt(cleaned, 16) & 0x00FFFFFF;
    }
}
