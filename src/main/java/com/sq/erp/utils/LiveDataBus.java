/*
 * Keeps a single process-wide map from channel name to MutableLiveData. Senders and observers both
 * call with(name) and get the same object. Channels are created lazily and are never removed.
 */
package com.sq.erp.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide message channels by name ("haslogin", "notification"): one MutableLiveData per name,
 * made on first use, so a sender and its observers meet under the same name.
 */
public final class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    /**
     * Only read and written inside the synchronized with(String, Class), so concurrent first calls
     * for a name still share one channel.
     */
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    private LiveDataBus() {
    }

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * The channel of that name, carrying values of type T.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            // A new channel holds no value, so observers see nothing until the first
            // setValue/postValue. Later observers of an existing channel get its last value on
            // subscribing.
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        // The type argument only drives this unchecked cast. Asking for "x" as String and then as
        // Integer returns the same object, and a value of the wrong type fails only when an
        // observer casts it.
        return (MutableLiveData<T>) liveData;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class);
    }
}
