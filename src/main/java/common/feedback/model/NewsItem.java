package common.feedback.model;

/**
 * One message of the feedback conversation, as PrefsUtils reads it from and writes it to JSON.
 */
public class NewsItem {
    public String content;
    /** Who wrote it. */
    public Integer source;
    /** The time as shown. */
    public String time;
    /** The time in milliseconds, for messages from the server. */
    public long timeMillis;
    public boolean read;
}
