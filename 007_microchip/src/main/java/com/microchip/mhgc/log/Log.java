/*
 * Every write prints one line to standard output, then passes the message to each registered
 * listener in the order they were added. The two-argument write uses USER level, and
 * printException logs at DEBUG with a stack trace. initialize and shutdown both remove all
 * listeners.
 */
package com.microchip.mhgc.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The composer's message log. Every message is printed to standard output and handed to the
 * registered listeners (the console window shows them).
 */
public class Log {

    public enum Severity {
        Info, Warning, Error
    }

    public enum Level {
        USER, DEBUG, ALL
    }

    public interface Listener {
        void messageWritten(String src, Severity sev, Level lvl, String msg);
    }

    /**
     * A copy-on-write list, so a listener added during a write is not called for that message.
     */
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void initialize() {
        listeners.clear();
    }

    public static void shutdown() {
        listeners.clear();
    }

    public static void addListener(Listener l) {
        listeners.add(l);
    }

    public static void write(String src, Severity sev, String msg) {
        write(src, sev, Level.USER, msg);
    }

    public static void write(String src, Severity sev, Level lvl, String msg) {
        System.out.println("[" + sev + "] " + src + ": " + msg);
        // An exception thrown by a listener propagates to the caller and skips the listeners after
        // it.
        for (Listener l : listeners)
            l.messageWritten(src, sev, lvl, msg);
    }

    public static void printException(Throwable ex) {
        write("Composer", Severity.Error, Level.DEBUG, ex.toString());
        ex.printStackTrace(System.out);
    }
}
