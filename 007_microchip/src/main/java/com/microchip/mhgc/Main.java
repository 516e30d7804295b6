/*
 * Starts the designer standalone, passing the value of the Path=... argument to DesignerManager on
 * the Swing event thread.
 */
package com.microchip.mhgc;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class Main {
    public static void main(String[] args) {
        int x = 0;
        List<String> argList = Arrays.asList(args);
        
        final Map<String, String> argMap = new HashMap<String, String>();
        
        for(String arg : argList) {
            // Arguments are key=value; for "Path=a=b" the parts are Path, a and b, so only "a" is
            // stored.
            String[] parts = arg.split("=");
            argMap.put(parts[0], parts[1]);
        }
        
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                DesignerManager.initializeStandalone(argMap.get("Path"));
            }
        });
    }
}
