package lib.feedback.model;

/**
 * One row of the feedback list: type 0 is a header, type 1 a choice that can be checked.
 */
public class FeedbackItem {
    public int type;
    public String title;
    public String subtitle;
    public boolean checked;

    public FeedbackItem(int type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }
}
