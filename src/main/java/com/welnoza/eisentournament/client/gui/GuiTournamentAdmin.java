/*
 * Builds a scrollable admin panel that reads the client's latest tournament snapshot to fill its
 * form and turns each button press into a MessageAdminAction sent to the server. Layout runs in
 * func_73866_w_: it places every widget at a base Y, records those bases, measures the content
 * height and derives maxScroll. Every scroll source (wheel, track click, drag) changes
 * scrollOffset through the clamping helpers and then calls applyScroll, which moves widgets by
 * base minus offset and hides those outside the view. Rendering draws labels at the same scrolled
 * coordinates. Keyboard input is routed to the one focused text field.
 */
package com.welnoza.eisentournament.client.gui;

import com.welnoza.eisentournament.client.ClientTournamentState;
import com.welnoza.eisentournament.config.TournamentConfig;
import com.welnoza.eisentournament.network.MessageAdminAction;
import com.welnoza.eisentournament.network.PacketHandler;
import com.welnoza.eisentournament.tournament.Match;
import com.welnoza.eisentournament.tournament.TournamentSnapshot;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Painel de administração do torneio. */
//It provides a graphical interface for server administrators (or ops) to manage the
// tournament's configuration and state without needing to use server commands.
public class GuiTournamentAdmin extends GuiScreen {

    /**
     * Button ids are the keys the action switch dispatches on; each must be unique. BACK_ID is
     * also how layout leaves the Back button out of scrolling.
     */
    private static final int OPEN_ID = 0, START_ID = 1, CANCEL_ID = 2;
    private static final int ARENA_A_ID = 3, ARENA_B_ID = 4, SPECTATOR_ID = 5, SAVE_TIMER_ID = 6;
    private static final int CMD_MODE_ID = 7, CMD_ADD_ID = 8, CMD_REMOVE_ID = 9;
    private static final int APPLY_COLOR_ID = 10, FORCE_1_ID = 11, FORCE_2_ID = 12, BACK_ID = 13;
    private static final int BOT_ADD_ID = 14, BOT_ADD8_ID = 15, BOT_REMOVE_ID = 16;
    private static final int SAVE_HPNBT_ID = 17, VERIFY_NBT_ID = 18, APPLY_BG_ID = 19;
    private static final int ELIGIBILITY_MODE_ID = 20, SAVE_ELIGIBILITY_ID = 21, SAVE_ATTRIBUTES_ID = 22;

    /**
     * Painel com rolagem própria: o painel ocupa a altura que couber (entre o mínimo e o natural) e todo
     * o conteúdo rola dentro de uma região. Cada widget guarda a coordenada BASE em
     * {@link #buttonBaseY} / {@link #textFieldBaseY}; {@link #applyScroll()} reaplica
     * {@code base - scrollOffset} a cada mudança de rolagem, e oculta qualquer um que caia fora da região.
     * "Voltar" NÃO entra nesse sistema: fica fixo na borda inferior do painel, sempre clicável.
     */
    private static final int PANEL_WIDTH = 380, NATURAL_PANEL_HEIGHT = 560, MIN_PANEL_HEIGHT = 320, HEADER_HEIGHT = 26;
    /**
     * Width of the scrollbar track and thumb, drawn 10 pixels in from the panel's right edge; the
     * click hit-test uses the same value.
     */
    private static final int SCROLLBAR_WIDTH = 5;

    private final GuiScreen parent;
    /**
     * Computed on each layout pass from the screen size; panelHeight falls between
     * MIN_PANEL_HEIGHT and NATURAL_PANEL_HEIGHT.
     */
    private int panelLeft, panelTop, panelHeight;
    /** Altura total do conteúdo rolável (do topo do conteúdo até a última linha), em pixels. */
    private int contentHeight;
    /** Borda útil da região rolável (do fundo do cabeçalho até acima do "Voltar" fixo). */
    private int contentViewTop, contentViewBottom;
    /**
     * scrollOffset is kept within 0..maxScroll by clampInt. maxScroll is 0 when the content fits,
     * and that value hides the scrollbar and turns off track clicks.
     */
    private int scrollOffset, maxScroll;
    /**
     * Set when a left click lands on the track and cleared on any mouse release; while set, mouse
     * drags move the scroll position.
     */
    private boolean draggingScrollbar;

    /**
     * Unscrolled Y of each scrollable button, keyed by button identity. It is cleared and refilled
     * on every layout because the buttons are recreated.
     */
    private final Map<GuiButton, Integer> buttonBaseY = new IdentityHashMap<GuiButton, Integer>();
    /**
     * Parallel to textFields: index i holds the unscrolled Y of textFields[i].
     */
    private int[] textFieldBaseY;

    private GuiTextField durationField, extensionField, cmdField, colorField, botNameField, hpNbtField, backgroundField;
    private GuiTextField eligibilityValueField;
    private GuiTextField[] attributeFields; // 6 campos: caminho NBT de cada atributo (ordem 1-6)
    /**
     * Client-side copies of the two modes. The command-filter mode is sent to the server as soon
     * as it is cycled; the eligibility mode is sent only with the Save Eligibility button.
     */
    private TournamentConfig.CommandFilterMode currentMode = TournamentConfig.CommandFilterMode.OFF;
    private TournamentConfig.EligibilityMode currentEligibilityMode = TournamentConfig.EligibilityMode.NONE;
    /**
     * Names from the match that was active at layout time. They stay null when no match was
     * active, and in that case the force buttons are never created.
     */
    private String forcePlayer1, forcePlayer2;
    private GuiTextField[] textFields; // todos os campos, para o foco percorrer a tela toda
    private GuiTextField focusedField;                // campo de texto com foco
    /**
     * Unscrolled Y coordinates of text rows that have no widget, such as labels, the command list
     * and the colour swatch. Rendering passes them through scrolled() and rowVisible().
     */
    private int labelTorneioY, labelBotsY, labelPontosY, labelTimerY, labelFiltroY,
                listY, labelCorY, swatchX, swatchY, labelHpNbtY, labelFundoY,
                labelEligY, labelAttributesY, labelForcarY;

    /**
     * The parent screen is where both Back and ESC return to.
     */
    public GuiTournamentAdmin(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // The panel takes 90% of the screen height, clamped between the minimum and natural
        // heights. A 400 px screen gives 360; a 300 px screen gives 270, raised to 320; a 700 px
        // screen gives 630, capped at 560.
        panelHeight = Math.max(MIN_PANEL_HEIGHT, Math.min(NATURAL_PANEL_HEIGHT, (int) (this.field_146295_m * 0.90)));
        panelLeft = (this.field_146294_l - PANEL_WIDTH) / 2;
        panelTop = (this.field_146295_m - panelHeight) / 2;
        // A 14 px margin on each side leaves a form width of 380 - 28 = 352.
        int formLeft = panelLeft + 14, fullWidth = PANEL_WIDTH - 28;
        // Viewport do conteúdo rolável: do fundo do cabeçalho até acima do "Voltar" fixo.
        contentViewTop = panelTop + HEADER_HEIGHT + 6;
        // The bottom 36 px are kept free for the fixed Back button, placed at panelHeight - 30
        // with a height of 20. With panelHeight 360 the view is 360 - 32 - 36 = 292 px tall.
        contentViewBottom = panelTop + panelHeight - 36;
        // Começa sempre do topo: a montagem recria todos os widgets do zero.
        scrollOffset = 0;
        buttonBaseY.clear();

        TournamentSnapshot snapshot = ClientTournamentState.instance().getSnapshot();
        // Without a snapshot the form falls back to fixed defaults: 120 s duration, 60 s
        // extension, colour 6FC3F0, and empty paths and URL.
        int duration = snapshot != null ? snapshot.matchDurationSeconds : 120;
        int extension = snapshot != null ? snapshot.extensionSeconds : 60;
        String color = snapshot != null && snapshot.accentColor != null ? snapshot.accentColor : "6FC3F0";
        String hpNbtPath = snapshot != null && snapshot.hpNbtPath != null ? snapshot.hpNbtPath : "";
        String backgroundUrl = snapshot != null && snapshot.backgroundImageUrl != null ? snapshot.backgroundImageUrl : "";
        // Both modes are rebuilt from the enum constant name carried in the snapshot, so that
        // string must match a constant name exactly.
        this.currentMode = snapshot != null && snapshot.commandFilterMode != null
                ? TournamentConfig.CommandFilterMode.valueOf(snapshot.commandFilterMode)
                : TournamentConfig.CommandFilterMode.OFF;
        this.currentEligibilityMode = snapshot != null && snapshot.eligibilityMode != null
                ? TournamentConfig.EligibilityMode.valueOf(snapshot.eligibilityMode)
                : TournamentConfig.EligibilityMode.NONE;
        String eligibilityValueText = snapshot != null ? formatEligibilityValue(snapshot.eligibilityValue) : "0";
        // A fresh String[6] holds only nulls; the grid loop below turns those nulls into empty
        // text.
        String[] attributePaths = snapshot != null && snapshot.attributeNbtPaths != null
                ? snapshot.attributeNbtPaths : new String[6];

        // The button list is emptied first because layout can run again on the same screen, and it
        // must not stack duplicate buttons.
        this.field_146292_n.clear();
        // Content starts 14 px below the header. Each row is an 11 px label followed by its
        // widgets. thirdWidth is (352 - 12) / 3 = 113, which leaves two 6 px gaps between three
        // buttons.
        int y = panelTop + HEADER_HEIGHT + 14, thirdWidth = (fullWidth - 12) / 3;
        labelTorneioY = y; y += 11;
        this.field_146292_n.add(new TournamentButton(OPEN_ID, formLeft, y, thirdWidth, 20, "Abrir"));
        this.field_146292_n.add(new TournamentButton(START_ID, formLeft + thirdWidth + 6, y, thirdWidth, 20, "Iniciar"));
        this.field_146292_n.add(new TournamentButton(CANCEL_ID, formLeft + (thirdWidth + 6) * 2, y, thirdWidth, 20, "Cancelar"));
        y += 30;
        labelBotsY = y; y += 11;
        botNameField = new GuiTextField(this.field_146289_q, formLeft, y, 110, 16);
        // Buttons are 20 px tall and text fields 16 px, so buttons on a field's row start 2 px
        // higher so that both are centred on the same line.
        this.field_146292_n.add(new TournamentButton(BOT_ADD_ID, formLeft + 116, y - 2, 70, 20, "+ Bot"));
        this.field_146292_n.add(new TournamentButton(BOT_ADD8_ID, formLeft + 190, y - 2, 70, 20, "+8 Bots"));
        this.field_146292_n.add(new TournamentButton(BOT_REMOVE_ID, formLeft + 264, y - 2, fullWidth - 264, 20, "Remover"));
        y += 26;
        labelPontosY = y; y += 11;
        this.field_146292_n.add(new TournamentButton(ARENA_A_ID, formLeft, y, thirdWidth, 20, "Marcar Arena A"));
        this.field_146292_n.add(new TournamentButton(ARENA_B_ID, formLeft + thirdWidth + 6, y, thirdWidth, 20, "Marcar Arena B"));
        this.field_146292_n.add(new TournamentButton(SPECTATOR_ID, formLeft + (thirdWidth + 6) * 2, y, thirdWidth, 20, "Marcar Espectador"));
        y += 30;
        labelTimerY = y; y += 11;
        durationField = new GuiTextField(this.field_146289_q, formLeft, y, 60, 16);
        durationField.func_146180_a(String.valueOf(duration));
        extensionField = new GuiTextField(this.field_146289_q, formLeft + 66, y, 60, 16);
        extensionField.func_146180_a(String.valueOf(extension));
        this.field_146292_n.add(new TournamentButton(SAVE_TIMER_ID, formLeft + 132, y - 2, fullWidth - 132, 20, "Salvar Timer"));
        y += 26;
        labelFiltroY = y; y += 11;
        this.field_146292_n.add(new TournamentButton(CMD_MODE_ID, formLeft, y - 2, 90, 20, "Modo: " + this.currentMode.name()));
        cmdField = new GuiTextField(this.field_146289_q, formLeft + 96, y, 130, 16);
        this.field_146292_n.add(new TournamentButton(CMD_ADD_ID, formLeft + 232, y - 2, 58, 20, "+"));
        this.field_146292_n.add(new TournamentButton(CMD_REMOVE_ID, formLeft + 294, y - 2, 58, 20, "-"));
        // No widget sits on this row; rendering draws the current command list here as plain text.
        listY = y + 22;
        y = listY + 10;
        labelCorY = y; y += 11;
        colorField = new GuiTextField(this.field_146289_q, formLeft, y, 90, 16);
        colorField.func_146180_a(color);
        swatchX = formLeft + 96; swatchY = y;
        this.field_146292_n.add(new TournamentButton(APPLY_COLOR_ID, formLeft + 122, y - 2, fullWidth - 122, 20, "Aplicar Cor"));
        y += 26;
        labelHpNbtY = y; y += 11;
        hpNbtField = new GuiTextField(this.field_146289_q, formLeft, y, fullWidth - 176, 16);
        hpNbtField.func_146180_a(hpNbtPath);
        this.field_146292_n.add(new TournamentButton(SAVE_HPNBT_ID, formLeft + fullWidth - 174, y - 2, 84, 20, "Salvar"));
        this.field_146292_n.add(new TournamentButton(VERIFY_NBT_ID, formLeft + fullWidth - 86, y - 2, 86, 20, "Ver meu NBT"));
        y += 26;
        labelFundoY = y; y += 11;
        backgroundField = new GuiTextField(this.field_146289_q, formLeft, y, fullWidth - 90, 16);
        backgroundField.func_146180_a(backgroundUrl);
        this.field_146292_n.add(new TournamentButton(APPLY_BG_ID, formLeft + fullWidth - 88, y - 2, 88, 20, "Aplicar Fundo"));
        y += 26;
        labelEligY = y; y += 11;
        this.field_146292_n.add(new TournamentButton(ELIGIBILITY_MODE_ID, formLeft, y - 2, 110, 20, "Modo: " + this.currentEligibilityMode.name()));
        eligibilityValueField = new GuiTextField(this.field_146289_q, formLeft + 116, y, 70, 16);
        eligibilityValueField.func_146180_a(eligibilityValueText);
        this.field_146292_n.add(new TournamentButton(SAVE_ELIGIBILITY_ID, formLeft + 192, y - 2, fullWidth - 192, 20, "Salvar Elegibilidade"));
        y += 26;
        // 6 caminhos NBT dos atributos do DragonBlockC, numerados 1-6, em grade de 2 colunas x 3 linhas.
        labelAttributesY = y; y += 11;
        // Two columns with a 6 px gap: (352 - 6) / 2 = 173 px each.
        int attrColWidth = (fullWidth - 6) / 2;
        attributeFields = new GuiTextField[6];
        for (int row = 0; row < 3; row++) {
            int rowY = y + row * 20;
            for (int c = 0; c < 2; c++) {
                // row * 2 + c fills the array left to right, top to bottom: indices 0,1 / 2,3 /
                // 4,5. On save these are sent as numbers 1 to 6.
                int attrIndex = row * 2 + c;
                int colX = formLeft + c * (attrColWidth + 6);
                attributeFields[attrIndex] = new GuiTextField(this.field_146289_q, colX, rowY, attrColWidth, 16);
                // A snapshot array shorter than six, or one with null entries, leaves the
                // remaining fields empty instead of failing.
                attributeFields[attrIndex].func_146180_a(attributePaths.length > attrIndex && attributePaths[attrIndex] != null
                        ? attributePaths[attrIndex] : "");
            }
        }
        // Three grid rows of 20 px, plus a 4 px gap before the Save Attributes button.
        y += 60 + 4;
        this.field_146292_n.add(new TournamentButton(SAVE_ATTRIBUTES_ID, formLeft, y, fullWidth, 20, "Salvar Atributos"));
        y += 26;
        // A luta ativa vem do snapshot presente ao montar a tela.
        Match active = findActiveMatch(snapshot);
        forcePlayer1 = active != null ? active.player1 : null;
        forcePlayer2 = active != null ? active.player2 : null;
        labelForcarY = y;
        if (active != null) {
            y += 11;
            int halfWidth = (fullWidth - 6) / 2;
            this.field_146292_n.add(new TournamentButton(FORCE_1_ID, formLeft, y, halfWidth, 20, forcePlayer1));
            this.field_146292_n.add(new TournamentButton(FORCE_2_ID, formLeft + halfWidth + 6, y, halfWidth, 20, forcePlayer2));
            y += 26;
        }
        // Altura total do conteúdo (usada para calcular a distância máxima de rolagem e o tamanho do
        // polegar da barra lateral). O botão "Voltar" fixo fica FORA do conteúdo rolável.
        contentHeight = y - (panelTop + HEADER_HEIGHT + 14);
        int viewHeight = contentViewBottom - contentViewTop;
        // With a 292 px view and 448 px of content, maxScroll is 156. At the natural 560 px height
        // the view is 492 px, so maxScroll is 0 and nothing scrolls.
        maxScroll = Math.max(0, contentHeight - viewHeight);

        // "Voltar" fica PRESO ao fundo do painel, fora da região que rola.
        this.field_146292_n.add(new TournamentButton(BACK_ID, formLeft, panelTop + panelHeight - 30, fullWidth, 20, "Voltar"));
        // The array order sets the Tab cycle order, which is not the visual order (the bot name
        // field is fifth). It also fixes the indices that textFieldBaseY mirrors.
        textFields = new GuiTextField[] { durationField, extensionField, cmdField, colorField,
                botNameField, hpNbtField, backgroundField, eligibilityValueField,
                attributeFields[0], attributeFields[1], attributeFields[2],
                attributeFields[3], attributeFields[4], attributeFields[5] };
        // Focus is reset because the previous field objects have been discarded.
        focusedField = null;

        // Registra a posição BASE de cada widget rolável; applyScroll() subtrai o deslocamento atual.
        for (Object widget : this.field_146292_n) {
            GuiButton button = (GuiButton) widget;
            if (button.field_146127_k != BACK_ID) {
                buttonBaseY.put(button, button.field_146129_i);
            }
        }
        textFieldBaseY = new int[textFields.length];
        for (int i = 0; i < textFields.length; i++) {
            textFieldBaseY[i] = textFields[i].field_146210_g;
        }
        // Run once here, at offset 0, so widgets that start below the view are already hidden on
        // the first frame.
        applyScroll();
    }

    /** Reaplica {@code base - scrollOffset} em todos os widgets rolaveis e oculta os fora da regiao. */
    private void applyScroll() {
        for (Map.Entry<GuiButton, Integer> entry : buttonBaseY.entrySet()) {
            GuiButton button = entry.getKey();
            // A button stays visible while any part of its height overlaps the band from
            // contentViewTop to contentViewBottom.
            int scrolledY = entry.getValue() - scrollOffset;
            button.field_146129_i = scrolledY;
            // Sem visible=false, o botao ainda desenharia por cima do titulo/cabecalho ao rolar.
            button.field_146125_m = scrolledY + button.field_146121_g >= contentViewTop && scrolledY <= contentViewBottom;
        }
        for (int i = 0; i < textFields.length; i++) {
            GuiTextField field = textFields[i];
            int scrolledY = textFieldBaseY[i] - scrollOffset;
            field.field_146210_g = scrolledY;
            // The same overlap test as for buttons, using the field's height.
            boolean visible = scrolledY + field.field_146219_i >= contentViewTop && scrolledY <= contentViewBottom;
            // Oculta o campo fora da regiao e tira o foco dele.
            field.func_146189_e(visible);
            // A field that scrolls out while focused loses focus, and focusedField is cleared, so
            // keystrokes cannot reach a hidden field.
            if (!visible && field.func_146206_l()) {
                field.func_146195_b(false);
                if (focusedField == field) {
                    focusedField = null;
                }
            }
        }
    }

    private void scrollBy(int delta) {
        // Clamping makes scrolling past either end stop at 0 or maxScroll rather than overshoot.
        scrollOffset = clampInt(scrollOffset + delta, 0, maxScroll);
        applyScroll();
    }

    /** Desloca a rolagem proporcionalmente à posição Y do mouse na trilha. */
    private void dragScrollbarToY(int mouseY) {
        int viewHeight = contentViewBottom - contentViewTop;
        // This guard also keeps the division below from ever using a zero view height.
        if (viewHeight <= 0 || maxScroll <= 0) {
            return;
        }
        int relative = clampInt(mouseY - contentViewTop, 0, viewHeight);
        // The mouse position maps linearly onto the scroll range. In a 292 px view with maxScroll
        // 156, a pointer 146 px below the top gives 146 * 156 / 292 = 78.
        scrollOffset = clampInt(relative * maxScroll / viewHeight, 0, maxScroll);
        applyScroll();
    }

    private static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** Aplica a rolagem a uma coordenada base de conteúdo (mesma subtração que applyScroll faz nos widgets). */
    private int scrolled(int baseY) {
        return baseY - scrollOffset;
    }

    /** Indica se uma linha de texto solta (rótulo/lista) cai dentro da região rolável. */
    private boolean rowVisible(int baseY) {
        int scrolledY = scrolled(baseY);
        // A loose text row counts as visible while its span, from 2 px above to 14 px below its Y,
        // touches the view, so partly clipped rows still draw.
        return scrolledY + 14 >= contentViewTop && scrolledY - 2 <= contentViewBottom;
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // The wheel delta is divided by 4, with its sign inverted: a positive delta lowers the
            // offset and moves content up toward the start. A delta of 120 moves 30 px.
            scrollBy(-wheel / 4);
        }
    }

    /**
     * Returns the first match with ACTIVE status, scanning rounds in order, or null when there is
     * no snapshot, no rounds or no active match.
     */
    private static Match findActiveMatch(TournamentSnapshot snapshot) {
        if (snapshot == null || snapshot.rounds == null) {
            return null;
        }
        for (List<Match> round : snapshot.rounds) {
            for (Match match : round) {
                if (match.status == Match.Status.ACTIVE) {
                    return match;
                }
            }
        }
        return null;
    }
    /**
     * Undoes the key-repeat setting turned on at layout.
     */
    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Snapshot atual do cliente (usado para o fundo e para a lista de comandos).
        TournamentSnapshot snapshot = ClientTournamentState.instance().getSnapshot();
        // Véu translúcido sobre o jogo.
        this.func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, TournamentTheme.DIM_BACKDROP);
        // When PanelBackground.draw returns false, the plain panel fill and header are painted
        // instead. The header strip and border are drawn in both cases.
        boolean customBg = PanelBackground.draw(
                snapshot != null ? snapshot.backgroundImageUrl : null, panelLeft, panelTop, PANEL_WIDTH, panelHeight);
        if (!customBg) {
            this.func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, TournamentTheme.PANEL_BG);
            this.func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + HEADER_HEIGHT,
                    TournamentTheme.PANEL_HEADER_BG);
        }
        // Faixa de destaque logo abaixo do cabecalho.
        this.func_73734_a(panelLeft, panelTop + HEADER_HEIGHT, panelLeft + PANEL_WIDTH,
                panelTop + HEADER_HEIGHT + 2, TournamentTheme.PANEL_BORDER_BRIGHT);
        drawPanelBorder();
        this.func_73731_b(this.field_146289_q, "\u00A7lPainel do Torneio", panelLeft + 14, panelTop + 9,
                TournamentTheme.TEXT_HEADER);

        // Each label below is drawn at its scrolled Y, and only if rowVisible allows it. Text
        // fields are drawn on every frame and rely on the visibility flag that applyScroll sets.
        int formLeft = panelLeft + 14;
        if (rowVisible(labelTorneioY)) {
            this.func_73731_b(this.field_146289_q, "Torneio", formLeft, scrolled(labelTorneioY), TournamentTheme.TEXT_LABEL);
        }
        if (rowVisible(labelBotsY)) {
            this.func_73731_b(this.field_146289_q, "Bots de teste (nome opcional -- em branco gera \"BotN\")",
                    formLeft, scrolled(labelBotsY), TournamentTheme.TEXT_LABEL);
        }
        botNameField.func_146194_f();
        if (rowVisible(labelPontosY)) {
            this.func_73731_b(this.field_146289_q, "Pontos (usa sua posicao atual)", formLeft, scrolled(labelPontosY), TournamentTheme.TEXT_LABEL);
        }
        if (rowVisible(labelTimerY)) {
            this.func_73731_b(this.field_146289_q, "Timer (segundos) / Extensao", formLeft, scrolled(labelTimerY), TournamentTheme.TEXT_LABEL);
        }
        durationField.func_146194_f();
        extensionField.func_146194_f();
        if (rowVisible(labelFiltroY)) {
            this.func_73731_b(this.field_146289_q, "Filtro de comandos", formLeft, scrolled(labelFiltroY), TournamentTheme.TEXT_LABEL);
        }
        cmdField.func_146194_f();
        // The list comes from the snapshot read this frame, not from layout, so additions and
        // removals show up without a new layout. The text is passed through func_78269_a with the
        // 352 px form width before drawing.
        String list = snapshot == null || snapshot.commandList == null || snapshot.commandList.isEmpty()
                ? "(lista vazia)" : join(snapshot.commandList);
        if (rowVisible(listY)) {
            this.func_73731_b(this.field_146289_q,
                    this.field_146289_q.func_78269_a("Lista: " + list, PANEL_WIDTH - 28), formLeft, scrolled(listY),
                    TournamentTheme.TEXT_MUTED);
        }
        if (rowVisible(labelCorY)) {
            this.func_73731_b(this.field_146289_q, "Cor do menu (RRGGBB)", formLeft, scrolled(labelCorY), TournamentTheme.TEXT_LABEL);
        }
        colorField.func_146194_f();
        if (rowVisible(swatchY)) {
            // The preview follows the field text as typed. Valid hex has its top (alpha) byte
            // forced to full so it draws opaque; text that does not parse shows the border colour
            // instead.
            Integer previewColor = TournamentTheme.tryParseHex(colorField.func_146179_b());
            int swatch = previewColor != null ? (0xFF000000 | previewColor) : TournamentTheme.PANEL_BORDER;
            int sy = scrolled(swatchY);
            // A 16x16 fill, then four 1 px edges forming a bright frame around it.
            this.func_73734_a(swatchX, sy, swatchX + 16, sy + 16, swatch);
            this.func_73734_a(swatchX, sy, swatchX + 16, sy + 1, TournamentTheme.PANEL_BORDER_BRIGHT);
            this.func_73734_a(swatchX, sy + 15, swatchX + 16, sy + 16, TournamentTheme.PANEL_BORDER_BRIGHT);
            this.func_73734_a(swatchX, sy, swatchX + 1, sy + 16, TournamentTheme.PANEL_BORDER_BRIGHT);
            this.func_73734_a(swatchX + 15, sy, swatchX + 16, sy + 16, TournamentTheme.PANEL_BORDER_BRIGHT);
        }
        if (rowVisible(labelHpNbtY)) {
            this.func_73731_b(this.field_146289_q, "Caminho NBT do HP (vazio = vida vanilla; ex: ForgeData.jrmcore.HP)",
                    formLeft, scrolled(labelHpNbtY), TournamentTheme.TEXT_LABEL);
        }
        hpNbtField.func_146194_f();
        if (rowVisible(labelFundoY)) {
            this.func_73731_b(this.field_146289_q, "URL da imagem de fundo (vazio = padrao)", formLeft, scrolled(labelFundoY), TournamentTheme.TEXT_LABEL);
        }
        backgroundField.func_146194_f();
        if (rowVisible(labelEligY)) {
            this.func_73731_b(this.field_146289_q, "Requisito de inscricao (valor usado pelo modo atual)", formLeft, scrolled(labelEligY), TournamentTheme.TEXT_LABEL);
        }
        eligibilityValueField.func_146194_f();
        if (rowVisible(labelAttributesY)) {
            this.func_73731_b(this.field_146289_q,
                    this.field_146289_q.func_78269_a("Caminhos NBT dos 6 atributos do DragonBlockC (ordem 1-6)", PANEL_WIDTH - 28),
                    formLeft, scrolled(labelAttributesY), TournamentTheme.TEXT_LABEL);
        }
        for (GuiTextField field : attributeFields) {
            field.func_146194_f();
        }
        // The label appears under the same condition that created the force buttons at layout.
        if (forcePlayer1 != null && rowVisible(labelForcarY)) {
            this.func_73731_b(this.field_146289_q, "Forcar vencedor da luta ativa", formLeft, scrolled(labelForcarY), TournamentTheme.TEXT_LABEL);
        }
        // Barra de rolagem só aparece se o conteúdo de fato não cabe na região.
        if (maxScroll > 0) {
            drawVerticalScrollbar();
        }
        // Botoes (inclui "Voltar" fixo) via super.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawVerticalScrollbar() {
        int barLeft = panelLeft + PANEL_WIDTH - 10;
        int viewHeight = contentViewBottom - contentViewTop;
        this.func_73734_a(barLeft, contentViewTop, barLeft + SCROLLBAR_WIDTH, contentViewBottom,
                TournamentTheme.SCROLLBAR_TRACK);
        // The thumb is as large a share of the track as the view is of the content, with a minimum
        // of 14 px. A 292 px view over 448 px of content gives 292 * 292 / 448 = 190.
        int thumbHeight = clampInt(viewHeight * viewHeight / contentHeight, 14, viewHeight);
        int travel = Math.max(1, viewHeight - thumbHeight);
        // The thumb moves over the track length minus its own height. With travel 102 and
        // maxScroll 156, offset 156 puts the thumb 102 px down, which is the bottom.
        int thumbY = contentViewTop + scrollOffset * travel / maxScroll;
        int thumbColor = draggingScrollbar ? TournamentTheme.SCROLLBAR_THUMB_ACTIVE : TournamentTheme.SCROLLBAR_THUMB;
        this.func_73734_a(barLeft, thumbY, barLeft + SCROLLBAR_WIDTH, thumbY + thumbHeight, thumbColor);
    }

    /**
     * Joins values with ", " and inserts no separator before the first one; an empty input gives
     * an empty string.
     */
    private static String join(Iterable<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Four 1 px strips: top, bottom, left and right.
     */
    private void drawPanelBorder() {
        this.func_73734_a(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + 1, TournamentTheme.PANEL_BORDER);
        this.func_73734_a(panelLeft, panelTop + panelHeight - 1, panelLeft + PANEL_WIDTH, panelTop + panelHeight, TournamentTheme.PANEL_BORDER);
        this.func_73734_a(panelLeft, panelTop, panelLeft + 1, panelTop + panelHeight, TournamentTheme.PANEL_BORDER);
        this.func_73734_a(panelLeft + PANEL_WIDTH - 1, panelTop, panelLeft + PANEL_WIDTH, panelTop + panelHeight, TournamentTheme.PANEL_BORDER);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Each case maps one button id to an action message. Most of them send only what the
        // fields hold right now.
        switch (button.field_146127_k) {
            case OPEN_ID: send(MessageAdminAction.of(MessageAdminAction.Action.OPEN_REGISTRATION)); break;
            case START_ID: send(MessageAdminAction.of(MessageAdminAction.Action.START_TOURNAMENT)); break;
            case CANCEL_ID: send(MessageAdminAction.of(MessageAdminAction.Action.CANCEL_TOURNAMENT)); break;
            case ARENA_A_ID: send(MessageAdminAction.of(MessageAdminAction.Action.SET_ARENA_A)); break;
            case ARENA_B_ID: send(MessageAdminAction.of(MessageAdminAction.Action.SET_ARENA_B)); break;
            case SPECTATOR_ID: send(MessageAdminAction.of(MessageAdminAction.Action.SET_SPECTATOR)); break;
            case SAVE_TIMER_ID:
                // Both timer values are sent as raw, untrimmed text; this screen does no numeric
                // check.
                send(MessageAdminAction.of(MessageAdminAction.Action.SET_TIMER, durationField.func_146179_b(), extensionField.func_146179_b()));
                break;
            case CMD_MODE_ID: cycleMode(); break;
            case CMD_ADD_ID:
                // Blank or whitespace-only input sends nothing. After a send the field is cleared,
                // so pressing again does not repeat the same command.
                if (!cmdField.func_146179_b().trim().isEmpty()) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.ADD_CMD, cmdField.func_146179_b().trim()));
                    cmdField.func_146180_a("");
                }
                break;
            case CMD_REMOVE_ID:
                if (!cmdField.func_146179_b().trim().isEmpty()) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.REMOVE_CMD, cmdField.func_146179_b().trim()));
                    cmdField.func_146180_a("");
                }
                break;
            case APPLY_COLOR_ID:
                send(MessageAdminAction.of(MessageAdminAction.Action.SET_COLOR, colorField.func_146179_b().trim()));
                break;
            case FORCE_1_ID:
                // The null check covers a press arriving when no active match was captured at
                // layout.
                if (forcePlayer1 != null) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.FORCE_WINNER, forcePlayer1));
                }
                break;
            case FORCE_2_ID:
                if (forcePlayer2 != null) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.FORCE_WINNER, forcePlayer2));
                }
                break;
            // Returns to the parent screen, the same as ESC.
            case BACK_ID: this.field_146297_k.func_147108_a(parent); break;
            case BOT_ADD_ID:
                // Unlike Remove, Add sends even a blank name: the trimmed text goes out as an
                // empty string.
                send(MessageAdminAction.of(MessageAdminAction.Action.ADD_BOT, botNameField.func_146179_b().trim()));
                botNameField.func_146180_a("");
                break;
            case BOT_ADD8_ID:
                // The count is a fixed "8"; the name field is ignored.
                send(MessageAdminAction.of(MessageAdminAction.Action.ADD_BOTS, "8"));
                break;
            case BOT_REMOVE_ID:
                // Removal needs a name, so blank input is ignored and the field is kept.
                if (!botNameField.func_146179_b().trim().isEmpty()) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.REMOVE_REGISTERED,
                            botNameField.func_146179_b().trim()));
                    botNameField.func_146180_a("");
                }
                break;
            case SAVE_HPNBT_ID:
                send(MessageAdminAction.of(MessageAdminAction.Action.SET_HP_NBT_PATH, hpNbtField.func_146179_b().trim()));
                break;
            case VERIFY_NBT_ID:
                send(MessageAdminAction.of(MessageAdminAction.Action.DUMP_NBT));
                break;
            case APPLY_BG_ID:
                send(MessageAdminAction.of(MessageAdminAction.Action.SET_BACKGROUND_IMAGE,
                        backgroundField.func_146179_b().trim()));
                break;
            case ELIGIBILITY_MODE_ID:
                cycleEligibilityMode();
                break;
            case SAVE_ELIGIBILITY_ID:
                // The mode sent is the one chosen locally with the mode button, paired with the
                // trimmed value text.
                send(MessageAdminAction.of(MessageAdminAction.Action.SET_ELIGIBILITY,
                        currentEligibilityMode.name(), eligibilityValueField.func_146179_b().trim()));
                break;
            case SAVE_ATTRIBUTES_ID:
                // Sends six separate messages, one per field, numbered 1 to 6 in grid order. Empty
                // fields are sent as empty strings, not skipped.
                for (int i = 0; i < attributeFields.length; i++) {
                    send(MessageAdminAction.of(MessageAdminAction.Action.SET_ATTRIBUTE_PATH,
                            String.valueOf(i + 1), attributeFields[i].func_146179_b().trim()));
                }
                break;
            default:
                break;
        }
    }

    private void cycleEligibilityMode() {
        TournamentConfig.EligibilityMode[] modes = TournamentConfig.EligibilityMode.values();
        // The mode advances to the next enum constant and wraps from the last to the first. Only
        // the button label changes here; nothing is sent.
        currentEligibilityMode = modes[(currentEligibilityMode.ordinal() + 1) % modes.length];
        for (Object obj : this.field_146292_n) {
            GuiButton button = (GuiButton) obj;
            if (button.field_146127_k == ELIGIBILITY_MODE_ID) {
                button.field_146126_j = "Modo: " + currentEligibilityMode.name();
            }
        }
    }

    private static String formatEligibilityValue(double v) {
        // Whole finite values print without a fraction, so 5.0 becomes "5". Other values use the
        // default form, so 2.5 stays "2.5", and NaN fails the equality test and prints as "NaN".
        if (v == Math.floor(v) && !Double.isInfinite(v)) {
            return String.valueOf((long) v);
        }
        return String.valueOf(v);
    }

    private void cycleMode() {
        TournamentConfig.CommandFilterMode[] modes = TournamentConfig.CommandFilterMode.values();
        currentMode = modes[(currentMode.ordinal() + 1) % modes.length];
        // Unlike the eligibility mode, each step of this cycle is sent to the server at once.
        send(MessageAdminAction.of(MessageAdminAction.Action.SET_CMD_MODE, currentMode.name()));
        for (Object obj : this.field_146292_n) {
            GuiButton button = (GuiButton) obj;
            if (button.field_146127_k == CMD_MODE_ID) {
                button.field_146126_j = "Modo: " + currentMode.name();
            }
        }
    }

    private static void send(MessageAdminAction message) {
        // Every action leaves the screen through this single call to the server.
        PacketHandler.INSTANCE.sendToServer(message);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // Tem de chamar o pai primeiro: e ele que chama actionPerformed (nosso func_146284_a) dos botoes.
        super.func_73864_a(mouseX, mouseY, mouseButton);
        // Clique na trilha da barra posiciona a rolagem e inicia o arraste.
        if (mouseButton == 0 && maxScroll > 0) {
            // The hit-test is inclusive on both ends, so the clickable strip is 6 px wide and
            // spans exactly the view band.
            int barLeft = panelLeft + PANEL_WIDTH - 10;
            if (mouseX >= barLeft && mouseX <= barLeft + SCROLLBAR_WIDTH
                    && mouseY >= contentViewTop && mouseY <= contentViewBottom) {
                draggingScrollbar = true;
                dragScrollbarToY(mouseY);
                // A click on the track returns early and never reaches the text fields.
                return;
            }
        }
        // Repassa o clique aos campos visiveis; o ultimo campo com foco vira o focusedField.
        for (GuiTextField field : textFields) {
            // Hidden fields are skipped so that a scrolled-out field cannot take focus from a
            // click.
            if (field.func_146176_q()) {
                field.func_146192_a(mouseX, mouseY, mouseButton);
            }
        }
        // Focus is recomputed from the fields' own state; if several report focus, the last one in
        // array order becomes focusedField.
        focusedField = null;
        for (GuiTextField field : textFields) {
            if (field.func_146206_l()) {
                focusedField = field;
            }
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int lastButtonClicked, long timeSinceLastClick) {
        // The drag only follows the pointer after a press that started on the track.
        super.func_146273_a(mouseX, mouseY, lastButtonClicked, timeSinceLastClick);
        if (draggingScrollbar) {
            dragScrollbarToY(mouseY);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        super.func_146286_b(mouseX, mouseY, state);
        // Any button release ends a drag, including one that happens off the track.
        draggingScrollbar = false;
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // ESC opens the parent screen instead of closing to the game.
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(parent); // ESC fecha
            return;
        }
        if (keyCode == Keyboard.KEY_TAB) {
            cycleFocus(); // Tab percorre os campos
            return;
        }
        // With no field focused, all keys other than ESC and Tab are dropped.
        if (focusedField != null) {
            focusedField.func_146201_a(typedChar, keyCode); // GuiTextField cuida das teclas do campo focado
        }
    }

    /** Move o foco para o proximo campo que esta visivel na tela, dando a volta. */
    private void cycleFocus() {
        // current stays -1 when nothing is focused, so the search starts at index 0.
        int current = -1;
        for (int i = 0; i < textFields.length; i++) {
            if (textFields[i] == focusedField) {
                current = i;
                break;
            }
        }
        // Tira o foco de todos antes de ligar so o proximo.
        for (GuiTextField field : textFields) {
            field.func_146195_b(false);
        }
        for (int step = 1; step <= textFields.length; step++) {
            // The search wraps around the array: from index 13, the last attribute field, step 1
            // lands on index 0, the duration field. Each field is tried at most once, with the
            // current field last.
            int candidate = (current + step) % textFields.length;
            // So campos visiveis (dentro da regiao rolavel) recebem foco.
            if (textFields[candidate].func_146176_q()) {
                textFields[candidate].func_146195_b(true);
                focusedField = textFields[candidate];
                return;
            }
        }
    }
}
