/*
 * Draws a tournament bracket from the snapshot held by ClientTournamentState. The screen is a
 * centered popup. The rounds are split into a left half and a right half that converge on a single
 * final column in the middle. func_73866_w_ fixes the popup and content bounds. Each frame,
 * func_73863_a redraws the backdrop and header, rebuilds the register button, then draws either
 * the empty state or the bracket. drawBracket recomputes contentWidth, maxScrollX and maxScrollY
 * and clamps scrollX and scrollY on every frame. The wheel, click, drag and release handlers read
 * these shared fields, so they work against the limits of the last drawn frame. The register
 * button sends a REGISTER or UNREGISTER MessagePlayerAction to the server.
 */
package com.welnoza.eisentournament.client.gui;

import com.welnoza.eisentournament.client.ClientTournamentState;
import com.welnoza.eisentournament.network.MessagePlayerAction;
import com.welnoza.eisentournament.network.PacketHandler;
import com.welnoza.eisentournament.tournament.Match;
import com.welnoza.eisentournament.tournament.TournamentSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Painel grande com a arvore do torneio.
 *
 * Layout em chave simetrica (esquerda → final central → direita):
 *  - As conexoes vao covergir simetricamente para o centro do mapa.
 *  - Match da vencedora fica no centroide vertical dos seus dois filhos (recursivo).
 */
public class GuiBracket extends GuiScreen {

    /**
     * Ids matched in func_146284_a; the register button is found and removed by its id on every
     * frame.
     */
    private static final int PANEL_BUTTON_ID    = 0;
    private static final int REGISTER_BUTTON_ID = 1;

    /**
     * The popup takes 92% by 85% of field_146294_l and field_146295_m but never less than this;
     * e.g. a value of 400 gives 368, so 480 is used and guiLeft becomes (400 - 480) / 2 = -40.
     */
    private static final int MIN_POPUP_WIDTH  = 480;
    private static final int MIN_POPUP_HEIGHT = 300;
    private static final int HEADER_HEIGHT    = 26;

    /**
     * Match boxes are 110x30 px, leaf rows are 40 px apart and columns start 110 + 36 = 146 px
     * apart.
     */
    private static final int BOX_WIDTH             = 110;
    private static final int BOX_HEIGHT            = 30;
    private static final int ROW_HEIGHT            = 40;
    private static final int COL_GAP               = 36;
    private static final int SCROLLBAR_HEIGHT      = 4;

    private int guiLeft, guiTop, popupWidth, popupHeight;
    private int contentTop, contentBottom, contentLeft, contentRight;
    private int viewBottom; // fim da view vertical do mapa, acima da barra de scroll

    // scroll combinado: scrollX move o mapa horizontal, scrollY vertical
    private int scrollX, scrollY;
    /**
     * Set only by drawBracket; while it is still 0, the wheel clamps scrollX to 0 and
     * dragScrollbarToX returns at once.
     */
    private int contentWidth;
    /**
     * Recomputed on each bracket draw; the drag handlers clamp against the values from the
     * previous frame.
     */
    private int maxScrollX, maxScrollY;

    /**
     * Both are set only by a left click and are cleared on any release; the scrollbar branch
     * returns early, so a single press sets at most one of them.
     */
    private boolean draggingScrollbar;
    private boolean draggingContent;
    /**
     * Captured at press time; a content drag applies the total delta from these values, not a
     * per-event increment.
     */
    private int dragStartMouseX, dragStartMouseY;
    private int dragStartScrollX, dragStartScrollY;

    @Override
    public void func_73866_w_() {
        popupWidth  = Math.max(MIN_POPUP_WIDTH,  (int) (this.field_146294_l * 0.92));
        popupHeight = Math.max(MIN_POPUP_HEIGHT,  (int) (this.field_146295_m  * 0.85));
        guiLeft = (this.field_146294_l - popupWidth)  / 2;
        guiTop  = (this.field_146295_m  - popupHeight) / 2;

        // With guiTop 0 and popupHeight 300: contentTop 32, contentBottom 286, viewBottom 278; the
        // scrollbar track is drawn at 282..286, so boxes stop 4 px above it.
        contentTop    = guiTop + HEADER_HEIGHT + 6;
        contentBottom = guiTop + popupHeight - SCROLLBAR_HEIGHT - 10;
        viewBottom    = contentBottom - SCROLLBAR_HEIGHT - 4;
        contentLeft   = guiLeft + 8;
        contentRight  = guiLeft + popupWidth - 8;

        // Cleared so that a repeated init, such as after a resize, does not stack duplicate
        // buttons; the Painel button is added only for ops.
        this.field_146292_n.clear();

        if (ClientTournamentState.instance().isOp()) {
            this.field_146292_n.add(new TournamentButton(PANEL_BUTTON_ID, guiLeft + popupWidth - 68, guiTop + 4, 60, 18, "Painel"));
        }
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        // Opens GuiTournamentAdmin with this screen passed as its argument.
        if (button.field_146127_k == PANEL_BUTTON_ID) {
            this.field_146297_k.func_147108_a(new GuiTournamentAdmin(this));
        } else if (button.field_146127_k == REGISTER_BUTTON_ID) {
            // Chooses the action from the current snapshot; the label changes only when a later
            // snapshot changes registered, because refreshRegisterButton rebuilds the button from
            // it every frame.
            boolean alreadyRegistered = isSelfRegistered(ClientTournamentState.instance().getSnapshot());
            PacketHandler.INSTANCE.sendToServer(new MessagePlayerAction(
                alreadyRegistered ? MessagePlayerAction.Action.UNREGISTER : MessagePlayerAction.Action.REGISTER));
        }
    }

    /**
     * Runs every frame: any existing register button is removed, and one is added back only while
     * the state is "REGISTRATION_OPEN", so visibility and label always follow the latest snapshot.
     */
    private void refreshRegisterButton(TournamentSnapshot snapshot) {
        this.field_146292_n.removeIf(b -> ((GuiButton) b).field_146127_k == REGISTER_BUTTON_ID);
        if (snapshot == null || !"REGISTRATION_OPEN".equals(snapshot.state)) return;

        String label = isSelfRegistered(snapshot) ? "Cancelar Inscricao" : "Inscrever-se";
        this.field_146292_n.add(new TournamentButton(REGISTER_BUTTON_ID, contentLeft, guiTop + HEADER_HEIGHT + 4, 120, 16, label));
    }

    /**
     * True only when registered contains the result of func_70005_c_ on field_71439_g; a null
     * snapshot, list or field_71439_g gives false.
     */
    private boolean isSelfRegistered(TournamentSnapshot snapshot) {
        return snapshot != null && snapshot.registered != null
            && this.field_146297_k.field_71439_g != null
            && snapshot.registered.contains(this.field_146297_k.field_71439_g.func_70005_c_());
    }

    @Override public boolean func_73868_f() { return false; }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // Read once, so the background, the button refresh and the bracket in one frame all use
        // the same snapshot.
        TournamentSnapshot snap = ClientTournamentState.instance().getSnapshot();

        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, TournamentTheme.DIM_BACKDROP);

        // PanelBackground.draw returns false when there is no URL or the texture is not ready, so
        // the flat fills are shown until the image is available; the header line and the border
        // are drawn in both cases.
        boolean customBg = PanelBackground.draw(snap != null ? snap.backgroundImageUrl : null,
            guiLeft, guiTop, popupWidth, popupHeight);

        if (!customBg) {
            func_73734_a(guiLeft, guiTop, guiLeft + popupWidth, guiTop + popupHeight, TournamentTheme.PANEL_BG);
            func_73734_a(guiLeft, guiTop, guiLeft + popupWidth, guiTop + HEADER_HEIGHT, TournamentTheme.PANEL_HEADER_BG);
        }

        func_73734_a(guiLeft, guiTop + HEADER_HEIGHT, guiLeft + popupWidth, guiTop + HEADER_HEIGHT + 2, TournamentTheme.PANEL_BORDER_BRIGHT);
        drawPanelBorder();

        func_73731_b(this.field_146289_q, "\u00a7lChaves do Torneio", guiLeft + 10, guiTop + 9, TournamentTheme.TEXT_HEADER);

        // Done before super.func_73863_a so that the button list drawn in this frame matches this
        // frame's snapshot.
        refreshRegisterButton(snap);

        if (snap == null || snap.rounds == null || snap.rounds.isEmpty()) {
            drawEmptyState(snap);
        } else {
            drawBracket(snap);
        }

        // Called last so the buttons paint over the bracket.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    // ───────────────────────────────────────── empty state

    private void drawEmptyState(TournamentSnapshot snap) {
        // A null snapshot becomes "IDLE", which falls through to the no-tournament message;
        // snap.registered is read only when regOpen, which already implies a non-null snap.
        String state = snap == null ? "IDLE" : snap.state;
        boolean regOpen = "REGISTRATION_OPEN".equals(state);
        // The 22 px offset clears the register button, which spans guiTop+30..46, while contentTop
        // is guiTop+32.
        int y = regOpen ? contentTop + 22 : contentTop;
        if (regOpen && snap.registered != null && !snap.registered.isEmpty()) {
            func_73731_b(this.field_146289_q, "\u00a77Inscricoes abertas -- " + snap.registered.size() + " inscrito(s):", contentLeft, y, TournamentTheme.TEXT_LABEL);
            y += 14;
            for (String name : snap.registered) {
                func_73731_b(this.field_146289_q, "\u00a7f- " + name, contentLeft + 4, y, TournamentTheme.TEXT_BODY);
                y += 11;
            }
        } else if (regOpen) {
            func_73731_b(this.field_146289_q, "\u00a77Inscricoes abertas -- ninguem inscrito ainda.", contentLeft, y, TournamentTheme.TEXT_LABEL);
        } else {
            func_73731_b(this.field_146289_q, "\u00a77Nenhum torneio em andamento no momento.", contentLeft, y, TournamentTheme.TEXT_MUTED);
        }
    }

    // ───────────────────────────────────────── bracket

    private void drawBracket(TournamentSnapshot snap) {
        List<List<Match>> rounds = snap.rounds;

        // Counts rounds by halving the first round's match count; e.g. 8 gives 8→4→2, three
        // passes, so 4 rounds (3 side rounds plus the final); a count of 1 gives 1 round and
        // sideRounds 0.
        int firstRoundSize = rounds.get(0).size();
        int totalRounds = 1;
        for (int n = firstRoundSize; n > 1; n /= 2) totalRounds++;
        int sideRounds = totalRounds - 1;      // ultima round (final) eh renderizada separada

        // ── particiona cada round em metade esquerda / direita
        List<List<Match>> leftRounds  = new ArrayList<>();
        List<List<Match>> rightRounds = new ArrayList<>();
        // Side round r expects firstRoundSize >> r matches, and rounds not yet present are filled
        // with empty Matches; each list is split at size/2, lower half left and upper half right,
        // e.g. 8 matches go 0-3 left and 4-7 right.
        for (int r = 0; r < sideRounds; r++) {
            List<Match> list = roundOrPlaceholder(rounds, r, firstRoundSize >> r);
            int half = list.size() / 2;
            leftRounds.add(list.subList(0, half));
            rightRounds.add(list.subList(half, list.size()));
        }

        // The vertical space available for boxes, above the scrollbar strip.
        int contentH = viewBottom - contentTop;

        // ── calcula centros Y recursivamente para cada metade
        int leafCount = sideRounds > 0 ? leftRounds.get(0).size() : 1;
        int virtualH  = leafCount * ROW_HEIGHT;
        maxScrollY    = Math.max(0, virtualH - contentH);
        scrollY       = clamp(scrollY, 0, maxScrollY);
        int baseY     = contentTop - scrollY + Math.max(0, (contentH - virtualH) / 2);

        // Both halves use the same baseY, so leaves on the left and right line up in the same
        // rows.
        List<int[]> leftCenters  = computeSideCenters(leftRounds,  baseY);
        List<int[]> rightCenters = computeSideCenters(rightRounds, baseY);

        // ── largura total da arvore (esquerda + final + direita)
        int totalCols      = 2 * sideRounds + 1;
        contentWidth       = totalCols * BOX_WIDTH + (totalCols - 1) * COL_GAP;
        int viewW          = contentRight - contentLeft;
        maxScrollX         = Math.max(0, contentWidth - viewW);
        // Clamped after each layout, so a wider view or a smaller tree pulls an old offset back
        // into range.
        scrollX            = clamp(scrollX, 0, maxScrollX);

        // ── desenha metade esquerda ─────────────────────────────────
        for (int r = 0; r < sideRounds; r++) {
            // Left round r sits in column r, so the first round is leftmost.
            int colX      = columnX(r);
            List<Match> matches = leftRounds.get(r);
            int[] centers = leftCenters.get(r);
            // Match i of round r is fed by matches 2i and 2i+1 of round r-1, and a connector is
            // drawn from those two centers.
            if (r > 0) {
                // convergem para a direita, ao centro
                int[] prevCenters = leftCenters.get(r - 1);
                int pColX = columnX(r - 1);
                for (int i = 0; i < matches.size(); i++) {
                    drawConnectorRight(pColX, colX, prevCenters[2 * i], prevCenters[2 * i + 1], centers[i]);
                }
            }
            for (int i = 0; i < matches.size(); i++) {
                drawMatchBox(colX, centers[i] - BOX_HEIGHT / 2, matches.get(i));
            }
        }

        // ── desenha metade direita ──────────────────────────────────
        for (int r = 0; r < sideRounds; r++) {
            // Mirrored: with 3 side rounds the right rounds 0, 1, 2 sit in columns 6, 5, 4.
            int colX     = columnX(2 * sideRounds - r);
            List<Match> matches = rightRounds.get(r);
            int[] centers = rightCenters.get(r);
            if (r > 0) {
                // convergem para a esquerda, ao centro
                int[] prevCenters = rightCenters.get(r - 1);
                int pColX = columnX(2 * sideRounds - (r - 1));
                for (int i = 0; i < matches.size(); i++) {
                    drawConnectorLeft(pColX, colX, prevCenters[2 * i], prevCenters[2 * i + 1], centers[i]);
                }
            }
            for (int i = 0; i < matches.size(); i++) {
                drawMatchBox(colX, centers[i] - BOX_HEIGHT / 2, matches.get(i));
            }
        }

        // ── desenha o final no centro ───────────────────────────────
        List<Match> finalRound = roundOrPlaceholder(rounds, totalRounds - 1, 1);
        Match finalMatch = finalRound.get(0);
        int finalColX = columnX(sideRounds);
        // Used only when there are no side rounds: the center of the first leaf row.
        int finalY   = baseY + BOX_HEIGHT / 2;
        if (sideRounds > 0) {
            // Index 0 is the top match of each side's last round; the final is centered between
            // the two, and an elbow joins each of them to it.
            int leftTopY  = leftCenters .get(sideRounds - 1)[0];
            int rightTopY = rightCenters.get(sideRounds - 1)[0];
            finalY        = (leftTopY + rightTopY) / 2;
            drawElbowRight(columnX(sideRounds - 1), finalColX, leftTopY,  finalY);
            drawElbowLeft (columnX(sideRounds + 1), finalColX, rightTopY, finalY);
        }
        drawMatchBox(finalColX, finalY - BOX_HEIGHT / 2, finalMatch);

        // ── barra de scroll horizontal (so se houver overflow) ────
        if (maxScrollX > 0) {
            drawHorizontalScrollbar(viewW, maxScrollX);
        }

        // ── campeao embaixo ──────────────────────────────────────
        if (snap.champion != null) {
            String s = "\u00a76\u00a7lCampeao: " + snap.champion;
            // Centered across the whole popup at contentBottom + 2, below the scrollbar track.
            int tw = this.field_146289_q.func_78256_a(s);
            func_73731_b(this.field_146289_q, s, guiLeft + (popupWidth - tw) / 2, contentBottom + 2, TournamentTheme.TEXT_HEADER);
        }
    }

    /**
     * Returns the stored list itself when present, otherwise a new list of blank Matches, so boxes
     * and connectors for rounds not yet played still appear.
     */
    private static List<Match> roundOrPlaceholder(List<List<Match>> rounds, int idx, int expectedMatches) {
        if (idx < rounds.size()) return rounds.get(idx);
        List<Match> placeholder = new ArrayList<>(expectedMatches);
        for (int i = 0; i < expectedMatches; i++) placeholder.add(new Match());
        return placeholder;
    }

    /**
     * Centros Y de cada match para os rounds laterais (incluindo rodada 0 das folhas).
     * Round 0 alinha as folhas em linhas de ROW_HEIGHT px; rounds superiores ficam
     * no ponto medio dos filhos.
     */
    private List<int[]> computeSideCenters(List<List<Match>> sideRounds, int baseY) {
        List<int[]> result = new ArrayList<>();
        // A single-round tournament yields an empty list; callers read it only when sideRounds >
        // 0.
        if (sideRounds.isEmpty()) return result;

        int[] leaves = new int[sideRounds.get(0).size()];
        for (int i = 0; i < leaves.length; i++) {
            // Leaf i is centered at baseY + 40i + 15; e.g. baseY 75 gives 90, 130, 170, 210.
            leaves[i] = baseY + i * ROW_HEIGHT + BOX_HEIGHT / 2;
        }
        result.add(leaves);

        for (int r = 1; r < sideRounds.size(); r++) {
            int[] prev = result.get(r - 1);
            int len = sideRounds.get(r).size();
            int[] cur = new int[len];
            for (int i = 0; i < len; i++) {
                // Integer midpoint of the two children: (90+130)/2 = 110 and (170+210)/2 = 190,
                // then (110+190)/2 = 150.
                cur[i] = (prev[2 * i] + prev[2 * i + 1]) / 2;
            }
            result.add(cur);
        }
        return result;
    }

    /** x da coluna de um round empilhado na arvore (com scrollX aplicado). */
    private int columnX(int col) {
        // scrollX is subtracted, so a larger scroll moves the map left; e.g. contentLeft 8, col 2,
        // scrollX 0 gives 8 + 2·146 = 300.
        return contentLeft - scrollX + col * (BOX_WIDTH + COL_GAP);
    }

    private void drawConnectorRight(int pColX, int cColX, int y1, int y2, int childY) {
        // The elbow sits 18 px into the gap right of the feeding column: pColX + 110 + 18.
        int elbowX = pColX + BOX_WIDTH + COL_GAP / 2;
        drawHorizontalLine(pColX + BOX_WIDTH, elbowX, y1);
        drawHorizontalLine(pColX + BOX_WIDTH, elbowX, y2);
        // The vertical segment is skipped when the elbow lies outside the view horizontally;
        // otherwise its ends are clamped by viewY, so a partly visible run is cut at the view
        // edges.
        if (elbowX >= contentLeft && elbowX <= contentRight) {
            func_73734_a(elbowX, viewY(Math.min(y1, y2)), elbowX + 1, viewY(Math.max(y1, y2)), TournamentTheme.PANEL_BORDER);
        }
        drawHorizontalLine(elbowX, cColX, childY);
    }

    private void drawConnectorLeft(int pColX, int cColX, int y1, int y2, int childY) {
        // Mirror of drawConnectorRight: the elbow is 18 px left of the feeding column's left edge,
        // and the child line starts at the child's right edge.
        int elbowX = pColX - COL_GAP / 2;
        drawHorizontalLine(elbowX, pColX, y1);
        drawHorizontalLine(elbowX, pColX, y2);
        if (elbowX >= contentLeft && elbowX <= contentRight) {
            func_73734_a(elbowX, viewY(Math.min(y1, y2)), elbowX + 1, viewY(Math.max(y1, y2)), TournamentTheme.PANEL_BORDER);
        }
        drawHorizontalLine(cColX + BOX_WIDTH, elbowX, childY);
    }

    /**
     * One feeding match only: a horizontal run out of the left column, a vertical run from lY to
     * rY, then a run into the final's left edge.
     */
    private void drawElbowRight(int lColX, int rColX, int lY, int rY) {
        int elbowX = lColX + BOX_WIDTH + COL_GAP / 2;
        drawHorizontalLine(lColX + BOX_WIDTH, elbowX, lY);
        if (elbowX >= contentLeft && elbowX <= contentRight) {
            func_73734_a(elbowX, viewY(Math.min(lY, rY)), elbowX + 1, viewY(Math.max(lY, rY)), TournamentTheme.PANEL_BORDER);
        }
        drawHorizontalLine(elbowX, rColX, rY);
    }

    /**
     * Mirror of drawElbowRight: it starts from the right column's left edge and ends at the
     * final's right edge.
     */
    private void drawElbowLeft(int lColX, int rColX, int lY, int rY) {
        int elbowX = lColX - COL_GAP / 2;
        drawHorizontalLine(elbowX, lColX, lY);
        if (elbowX >= contentLeft && elbowX <= contentRight) {
            func_73734_a(elbowX, viewY(Math.min(lY, rY)), elbowX + 1, viewY(Math.max(lY, rY)), TournamentTheme.PANEL_BORDER);
        }
        drawHorizontalLine(rColX + BOX_WIDTH, elbowX, rY);
    }

    private void drawHorizontalLine(int x1, int x2, int y) {
        // Clipped to contentLeft..contentRight; a line with y outside contentTop..viewBottom is
        // dropped whole instead of clamped.
        int startX = Math.max(x1, contentLeft);
        int endX = Math.min(x2, contentRight);
        if (endX <= startX || y < contentTop || y >= viewBottom) return;
        func_73734_a(startX, y, endX, y + 1, TournamentTheme.PANEL_BORDER);
    }

    /** y preso a view vertical (entre o header e a barra de scroll). */
    private int viewY(int y) {
        return clamp(y, contentTop, viewBottom);
    }

    private void drawMatchBox(int x, int y, Match m) {
        // descarta box inteira que esteja fora da view horizontal, e a que nao caiba inteira na vertical
        if (x + BOX_WIDTH < contentLeft || x > contentRight
            || y < contentTop || y + BOX_HEIGHT > viewBottom) return;

        // Active matches get the bright border; the box is a FIELD_BG fill with four 1 px border
        // strips drawn over it.
        int borderColor = m.status == Match.Status.ACTIVE ? TournamentTheme.PANEL_BORDER_BRIGHT : TournamentTheme.PANEL_BORDER;
        func_73734_a(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, TournamentTheme.FIELD_BG);
        func_73734_a(x, y,                x + BOX_WIDTH, y + 1,         borderColor);
        func_73734_a(x, y + BOX_HEIGHT - 1, x + BOX_WIDTH, y + BOX_HEIGHT, borderColor);
        func_73734_a(x, y, x + 1, y + BOX_HEIGHT, borderColor);
        func_73734_a(x + BOX_WIDTH - 1, y, x + BOX_WIDTH, y + BOX_HEIGHT, borderColor);

        String p1 = m.player1 == null ? "?" : m.player1;
        // A BYE match shows a grey "(bye)" whatever player2 holds; a null name shows "?".
        String p2 = m.status == Match.Status.BYE ? "\u00a77(bye)" : (m.player2 == null ? "?" : m.player2);

        // Names are trimmed by func_78269_a to 110 - 8 = 102 px; colorFor gets the raw player
        // field, not the "?" or "(bye)" label.
        func_73731_b(this.field_146289_q, this.field_146289_q.func_78269_a(p1, BOX_WIDTH - 8), x + 4, y + 5, colorFor(m, m.player1));
        func_73731_b(this.field_146289_q, this.field_146289_q.func_78269_a(p2, BOX_WIDTH - 8), x + 4, y + BOX_HEIGHT - 12, colorFor(m, m.player2));
    }

    private int colorFor(Match m, String player) {
        // In a finished match the name equal to winner gets WIN_COLOR; the other, or a null
        // player, gets LOSE_COLOR.
        if (m.status == Match.Status.FINISHED && m.winner != null) {
            return m.winner.equals(player) ? TournamentTheme.WIN_COLOR : TournamentTheme.LOSE_COLOR;
        }
        if (m.status == Match.Status.ACTIVE) return TournamentTheme.TEXT_HEADER;
        return TournamentTheme.TEXT_BODY;
    }

    private void drawHorizontalScrollbar(int viewW, int maxScrollXLocal) {
        int barY = contentBottom - SCROLLBAR_HEIGHT;
        func_73734_a(contentLeft, barY, contentRight, barY + SCROLLBAR_HEIGHT, TournamentTheme.SCROLLBAR_TRACK);

        // The thumb is proportional and kept between 20 px and viewW; e.g. viewW 464 and content
        // 986 give 218 px, travel 246, and with maxScroll 522 and scrollX 261 the thumb starts 123
        // px in.
        int barW = clamp(viewW * viewW / contentWidth, 20, viewW);
        int travel = Math.max(1, viewW - barW);
        int barX = contentLeft + (scrollX * travel / maxScrollXLocal);

        int color = draggingScrollbar ? TournamentTheme.SCROLLBAR_THUMB_ACTIVE : TournamentTheme.SCROLLBAR_THUMB;
        func_73734_a(barX, barY, barX + barW, barY + SCROLLBAR_HEIGHT, color);
    }

    private void drawPanelBorder() {
        func_73734_a(guiLeft, guiTop, guiLeft + popupWidth, guiTop + 1, TournamentTheme.PANEL_BORDER);
        func_73734_a(guiLeft, guiTop + popupHeight - 1, guiLeft + popupWidth, guiTop + popupHeight, TournamentTheme.PANEL_BORDER);
        func_73734_a(guiLeft, guiTop, guiLeft + 1, guiTop + popupHeight, TournamentTheme.PANEL_BORDER);
        func_73734_a(guiLeft + popupWidth - 1, guiTop, guiLeft + popupWidth, guiTop + popupHeight, TournamentTheme.PANEL_BORDER);
    }

    // ───────────────────────────────────────── input

    @Override
    public void func_146274_d() {
        // Only wheel events with a nonzero delta continue past this point.
        super.func_146274_d();
        int dw = Mouse.getEventDWheel();
        if (dw == 0) return;
        // Converts the raw LWJGL position to screen coordinates by scaling against field_146294_l
        // and field_146295_m and flipping y, whose origin is at the bottom.
        int mx = Mouse.getEventX() * this.field_146294_l / this.field_146297_k.field_71443_c;
        int my = this.field_146295_m - Mouse.getEventY() * this.field_146295_m / this.field_146297_k.field_71440_d - 1;
        if (mx < contentLeft || mx >= contentRight || my < contentTop || my >= contentBottom) return;
        int viewW = contentRight - contentLeft;
        int maxScroll = Math.max(0, contentWidth - viewW);
        // The wheel scrolls only horizontally, by a quarter of the delta; a delta of 120 moves 30
        // px left.
        scrollX = clamp(scrollX - (dw / 4), 0, maxScroll);
    }

    @Override
    protected void func_73864_a(int mx, int my, int btn) {
        // super handles button presses first; only the left button (0) can start a drag.
        super.func_73864_a(mx, my, btn);
        if (btn != 0) return;
        // The scrollbar strip also lies inside the content bounds, so it is tested first; a click
        // there jumps the view to the cursor.
        if (mx >= contentLeft && mx <= contentRight && my >= contentBottom - SCROLLBAR_HEIGHT && my <= contentBottom) {
            draggingScrollbar = true;
            dragScrollbarToX(mx);
            return;
        }
        // Clicks on a visible button do not start a content drag.
        if (mx >= contentLeft && mx <= contentRight && my >= contentTop && my <= contentBottom && !isOverButton(mx, my)) {
            draggingContent  = true;
            dragStartMouseX  = mx;
            dragStartMouseY  = my;
            dragStartScrollX = scrollX;
            dragStartScrollY = scrollY;
        }
    }

    @Override
    protected void func_146273_a(int mx, int my, int btn, long t) {
        super.func_146273_a(mx, my, btn, t);
        if (draggingScrollbar) {
            dragScrollbarToX(mx);
        } else if (draggingContent) {
            // Dragging right lowers scrollX, so the map follows the cursor.
            scrollX = clamp(dragStartScrollX - (mx - dragStartMouseX), 0, maxScrollX);
            scrollY = clamp(dragStartScrollY - (my - dragStartMouseY), 0, maxScrollY);
        }
    }

    @Override
    protected void func_146286_b(int mx, int my, int btn) {
        super.func_146286_b(mx, my, btn);
        // Any button release ends both kinds of drag.
        draggingScrollbar = false;
        draggingContent   = false;
    }

    private boolean isOverButton(int mx, int my) {
        // Buttons whose field_146125_m is false are skipped; the bounds are half-open, matching
        // TournamentButton's hover test.
        for (Object obj : this.field_146292_n) {
            GuiButton b = (GuiButton) obj;
            if (!b.field_146125_m) continue;
            if (mx >= b.field_146128_h && mx < b.field_146128_h + b.field_146120_f
             && my >= b.field_146129_i && my < b.field_146129_i + b.field_146121_g) {
                return true;
            }
        }
        return false;
    }

    private void dragScrollbarToX(int mx) {
        int viewW     = contentRight - contentLeft;
        int maxScroll = Math.max(0, contentWidth - viewW);
        if (maxScroll <= 0) return;
        int relX      = clamp(mx - contentLeft, 0, viewW);
        // Maps the cursor linearly across the full view width; e.g. relX 232 of 464 with maxScroll
        // 522 gives 261.
        scrollX       = clamp((relX * maxScroll) / viewW, 0, maxScroll);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // super is not called, so only Escape does anything; it passes null to func_147108_a.
        if (keyCode == Keyboard.KEY_ESCAPE) this.field_146297_k.func_147108_a(null);
    }

    /**
     * Callers keep hi ≥ lo; every scroll limit comes from Math.max(0, …).
     */
    private static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }
}
