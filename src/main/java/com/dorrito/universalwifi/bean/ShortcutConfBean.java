/*
 * Holds the conf list used by two configs, with one Conf type carrying the fields of both.
 */
package com.dorrito.universalwifi.bean;

import java.util.List;

/**
 * The URL config (getUrlConf: name, url) and the shortcut config (getShortcutConf: name, value,
 * switchs, adswitch).
 */
public class ShortcutConfBean {
    private List<Conf> conf;

    public List<Conf> getConf() {
        return conf;
    }

    /**
     * An entry fills only its own config's fields; the rest keep their defaults, 0 for the ints
     * and null for url.
     */
    public static class Conf {
        private String name;
        private String url;
        private int value;
        private int switchs;
        private int adswitch;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public int getValue() {
            return value;
        }

        public int getSwitchs() {
            return switchs;
        }

        public int getAdswitch() {
            return adswitch;
        }
    }
}
