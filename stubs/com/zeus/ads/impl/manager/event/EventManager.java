// Stand-in for the host framework's ads event bus (the host program is not rebuilt).
package com.zeus.ads.impl.manager.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private static final EventManager sInstance = new EventManager();
    private final List<Subscriber> mSubscribers = new ArrayList<>();

    public interface Subscriber {
        void onEvent(Object event);
    }

    public static EventManager getInstance() {
        return sInstance;
    }

    public synchronized void register(Subscriber subscriber) {
        mSubscribers.add(subscriber);
    }

    public synchronized void unregister(Subscriber subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Subscriber> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
