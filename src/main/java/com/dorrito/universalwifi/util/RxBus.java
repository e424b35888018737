/*
 * Holds one serialized PublishSubject, so events sent from any thread reach subscribers one at a
 * time; a subscriber only gets events sent after it subscribed.
 */
package com.dorrito.universalwifi.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An app-wide event bus over an Rx subject.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    /**
     * Sent when the junk clean has finished, so app caches are cleared.
     */
    public static class CleanAppCacheEvent {
    }
}
