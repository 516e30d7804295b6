/*
 * Shared window helpers for the designer: the main window comes from DesignerManager, other
 * windows are centred on it or on the screen, and the application icon is read once from the
 * classpath and cached.
 */
package com.microchip.mhgc.ui;

import com.microchip.mhgc.DesignerManager;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class UI 
{
	/**
	 * Cache for getMHCIcon; it stays null until a read succeeds, so a failed read is tried again
	 * on the next call.
	 */
	private static BufferedImage mhcIcon = null;
	
	public static JFrame getRootWindow()
	{
		return DesignerManager.getMainWindow();
	}

	public static void centerWindow(Window window)
	{
		Window parent = getRootWindow();
		
		// With no main window, the window is centred on the full screen size.
		if(parent == null)
			window.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - window.getWidth() / 2,
				Toolkit.getDefaultToolkit().getScreenSize().height / 2 - window.getHeight() / 2);
		else
			window.setLocationRelativeTo(parent);
	}
	
	public static BufferedImage getMHCIcon()
	{
		if(mhcIcon != null)
			return mhcIcon;
		
		InputStream imgStream;
		
		try{			
			
			imgStream = DesignerManager.class.getResourceAsStream("/com/microchip/mhgc/resources/mhc_icon.png");
		}
		catch(Exception ex){
			
			return null;
		}		
		
		try {
			
			mhcIcon = ImageIO.read(imgStream);
			
		}catch (IOException ex) {				
			mhcIcon = null;			
		}
		
		return mhcIcon;
	}
}
