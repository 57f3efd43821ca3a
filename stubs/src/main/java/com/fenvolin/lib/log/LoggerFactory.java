// Stand-in for the maker's log library: hands out one Logger per name.
package com.fenvolin.lib.log;

import java.util.concurrent.ConcurrentHashMap;

public final class LoggerFactory {

    private static final ConcurrentHashMap<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    private static final String DEFAULT_NAME = "default";

    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        String key = name == null || name.length() == 0 ? DEFAULT_NAME : name;
        Logger logger = LOGGERS.get(key);
        if (logger == null) {
            // android.util.Log tags are kept short
            Logger created = new Logger(key.length() > 23 ? key.substring(0, 23) : key);
            logger = LOGGERS.putIfAbsent(key, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }

    public static Logger getDefaultLogger() {
        return getLogger(DEFAULT_NAME);
    }
}
