package app.core.common.event;

/**
 * EventBus event: the comment count of a video changed (the video's id, its new count and its
 * position in the list it is shown in).
 */
public class CommentCountEvent {

    public String videoId;
    public int commentCount;
    public int position;

    public CommentCountEvent(String videoId, int commentCount, int position) {
        this.videoId = videoId;
        this.commentCount = commentCount;
        this.position = position;
    }
}
