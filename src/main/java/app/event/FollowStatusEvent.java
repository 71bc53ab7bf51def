package app.event;

/**
 * Posted when another user's profile loads: whether the viewer follows that user.
 */
public class FollowStatusEvent {

    public final boolean followed;

    public FollowStatusEvent(boolean followed) {
        this.followed = followed;
    }
}
