package app.conf.v4;

/**
 * A reaction under a chat message: the emoji and how many people gave it.
 */
public class ReactionItem {
    public final String emoji;
    public final int count;

    public ReactionItem(String emoji, int count) {
        this.emoji = emoji;
        this.count = count;
    }
}
