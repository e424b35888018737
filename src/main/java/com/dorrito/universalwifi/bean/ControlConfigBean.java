/*
 * Read-only holder of the control config response: a top-level interval plus a list of ConfBean
 * entries, each with its own name, switchs, maxnum, interval and e1.
 */
package com.dorrito.universalwifi.bean;

import java.util.List;

/**
 * The remote switches (getControlconfig, getConfigFile): the refresh interval in minutes and one
 * entry per feature.
 */
public class ControlConfigBean {
    private int interval;
    private List<ConfBean> conf;

    public int getInterval() {
        return interval;
    }

    public List<ConfBean> getConf() {
        return conf;
    }

    @Override
    public String toString() {
        // Prints every entry, since List.toString calls each ConfBean's toString.
        return "ControlConfigBean{interval=" + interval + ", conf=" + conf + '}';
    }

    public static class ConfBean {
        private String name;
        private int switchs;
        private int maxnum;
        private int interval;
        private String e1;

        public String getName() {
            return name;
        }

        public int getSwitchs() {
            return switchs;
        }

        public int getMaxnum() {
            return maxnum;
        }

        public int getInterval() {
            return interval;
        }

        public String getE1() {
            // Never returns null: an absent e1 reads as an empty string, so callers can compare it
            // without a null check.
            return e1 == null ? "" : e1;
        }

        @Override
        public String toString() {
            return "ConfBean{name='" + name + "', switchs=" + switchs + ", maxnum=" + maxnum
                    + ", interval=" + interval + ", e1='" + e1 + "'}";
        }
    }
}
