// Stands in for the host configurator program: its log, written to standard error.
package com.microchip.mh3.log;

public class Log {
    public enum Severity { Error }

    public static void write(String category, Severity severity, String msg) {
        System.err.println(category + " [" + severity + "] " + msg);
    }

    public static void printException(Exception ex) {
        ex.printStackTrace();
    }
}
