package unnamed;

/**
 * One question of the quiz: its slot and id, the text, the answers and the index of the right one.
 */
public final class QuizQuestion {
    public byte slot;
    public short questionId;
    public String text;
    public String[] answers;
    public byte correctAnswer;
}
