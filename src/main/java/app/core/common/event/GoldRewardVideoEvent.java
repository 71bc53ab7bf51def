package app.core.common.event;

/**
 * EventBus event: a gold reward video finished. It carries nothing; the old home subscribes to it.
 */
public class GoldRewardVideoEvent {
}
