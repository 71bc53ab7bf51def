/*
 * Stand-in for the voice-read SDK's event bus (not in the first commit): subscribers registered on it
 * get every posted event, in the poster's thread.
 */
package com.meltara.speech.voicereadsdk.senduobus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Senduobus {

    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final Senduobus DEFAULT = new Senduobus();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static Senduobus getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
