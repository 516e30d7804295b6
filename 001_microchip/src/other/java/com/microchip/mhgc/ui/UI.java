/*
 * Static helpers that forward root-window lookup and window centering to the UIIntf instance,
 * returning null or doing nothing when no instance exists. The icon getter always returns null.
 */
package com.microchip.mhgc.ui;

import com.microchip.mhc.ui.UIIntf;

import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class UI {
    
    public BufferedImage getWindowIcon() {
        return null;
    }

    public static JFrame getRootWindow() {
	    return UIIntf.getInstance() != null ? UIIntf.getInstance().getRootWindow() : null;
    }

    public static void centerWindow(Window window) {
        if (UIIntf.getInstance() != null) {
            UIIntf.getInstance().centerWindow(window);
        }
    }
}
