/*
 * Process-wide holder of one RxCache, created lazily, that persists to the app's external cache
 * directory with Gson and hands out cache-backed implementations of provider interfaces.
 */
package com.dorrito.universalwifi.main.news.data;

import com.dorrito.universalwifi.App;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class CacheProvider {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile CacheProvider cacheProvider;
    private RxCache rxCache;

    public static CacheProvider getInstance(){
        if(cacheProvider == null) {
            synchronized(CacheProvider.class) {
                if(cacheProvider == null) {
                    cacheProvider = new CacheProvider();
                }
            }
        }

        return cacheProvider;
    }

    private CacheProvider() {
        rxCache = new RxCache.Builder()
                .useExpiredDataIfLoaderNotAvailable(true)
                .persistence(App.getContext().getExternalCacheDir(), new GsonSpeaker());
    }

    /**
     * A null service throws NullPointerException before RxCache is asked for its implementation.
     */
    public <T> T cacheServices(final Class<T> service) {
        checkNotNull(service);
        return checkNotNull(rxCache).using(service);
    }

    private <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
