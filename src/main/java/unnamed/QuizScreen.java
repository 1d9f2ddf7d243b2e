package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The quiz the server sends (GameSession.readStateUpdate): one question at a time with its
 * answers; up and down pick an answer, fire gives it and shows whether it was right, then the
 * next question comes. The left soft key goes back to the world.
 */
public final class QuizScreen extends BaseScreen2 {
    private static QuizScreen instance;
    public static Vector questions = new Vector();
    public static short capacity;
    public GameSession owner;
    private int current;
    private int choice;
    private int answered = -1;

    public static QuizScreen getInstance() {
        return instance == null ? (instance = new QuizScreen()) : instance;
    }

    public QuizScreen() {
        leftItem = new MenuItem("", new ViewRefresher());
    }

    public final void reset() {
        current = 0;
        choice = 0;
        answered = -1;
    }

    public final void onHide() {
        if (current >= questions.size()) {
            return;
        }
        QuizQuestion q = (QuizQuestion) questions.elementAt(current);
        if (answered != -1) {
            if (GameCanvas.consumeKey(5)) {
                answered = -1;
                choice = 0;
                current++;
            }
            return;
        }
        if (GameCanvas.consumeKey(2) && choice > 0) {
            choice--;
        }
        if (GameCanvas.consumeKey(8) && choice < q.answers.length - 1) {
            choice++;
        }
        if (GameCanvas.consumeKey(5)) {
            answered = choice;
        }
    }

    public final void paint(Graphics g) {
        if (owner != null) {
            owner.paint(g);
        }
        GameCanvas.resetClip(g);
        GameCanvas.dimBackground(g);
        int lineHeight = Fonts.fonts[0].height + 4;
        int y = 20;
        if (current >= questions.size()) {
            super.paint(g);
            return;
        }
        QuizQuestion q = (QuizQuestion) questions.elementAt(current);
        String[] text = Fonts.fonts[0].wrap(q.text, GameCanvas.screenWidth - 20);
        for (int i = 0; i < text.length; i++, y += lineHeight) {
            Fonts.fonts[0].drawString(g, text[i], 10, y, 0);
        }
        y += lineHeight;
        for (int i = 0; i < q.answers.length; i++, y += lineHeight) {
            int color = answered == -1 ? (i == choice ? 0xFFFF00 : 0xFFFFFF) : (i == q.correctAnswer ? 0x40FF40 : i == answered ? 0xFF4040 : 0xFFFFFF);
            g.setColor(color);
            g.fillRect(10, y + lineHeight / 2 - 2, 4, 4);
            Fonts.fonts[0].drawString(g, q.answers[i], 20, y, 0);
        }
        super.paint(g);
    }
}
