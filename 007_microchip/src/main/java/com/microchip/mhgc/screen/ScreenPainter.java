/*
 * Draws a Screen and its widget trees onto a Graphics2D, then adds the editor's extras on top:
 * corner markers, coordinate labels, size braces, the grid, snap guides and the tool overlay. Each
 * extra appears only when its StateManager toggle is set. paintScreen is the editor path and
 * scales everything by the current zoom level. The one-argument screenToImage paints only the
 * layers at native size onto black, with no zoom and no component offset. paintObject recurses
 * through each layer's widgets, multiplying alpha down the tree, and restores the composite and
 * clip it changed before returning, so siblings start from the state their parent left.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class ScreenPainter {

    /**
     * Length in pixels of each arm of the corner marker drawn by paintPhysicalCaret; it is not
     * multiplied by the zoom level.
     */
    private static final int PHYSICAL_CARET_LENGTH = 50;
    /**
     * Gap between the screen edge and the dimension braces; with DIM_BRACE_LENGTH as the tick
     * length, the joining line sits 5 + 20/2 = 15 px outside the edge.
     */
    private static final int DIM_MARGIN_LENGTH = 5;
    private static final int DIM_BRACE_LENGTH = 20;
    
    /**
     * Paints in layers: background rectangle, layer widget trees, info markers, grid, snap guides,
     * then the tool overlay, so later items appear above earlier ones.
     */
    public static void paintScreen(Screen scr, Graphics2D g2) {
    
        scr.getLocation();
        Dimension sz = scr.getSize();
        Shape s = g2.getClip();
        
        // The size is copied so that the swap and the zoom multiply below change only this local
        // value and not the size held by ScreenManager.
        Dimension rotSize = new Dimension(ScreenManager.getScreenSize());
        
        // Rotated screens swap width and height, for example 480x272 at 90 degrees becomes
        // 272x480.
        if (scr.getOrientation() == Screen.Orientation.DEGREES_90 || 
                scr.getOrientation() == Screen.Orientation.DEGREES_270) {
            rotSize = new Dimension(rotSize.height, rotSize.width);
        }
        
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);   
        // With zoom 2 the 272x480 example becomes 544x960, which is the area filled and framed
        // below.
        rotSize.width *= zoomLevel;
        rotSize.height *= zoomLevel;
        
        // Fills with whatever colour g2 currently holds, covering the zoomed screen area at the
        // screen's position in the component.
        g2.fillRect(scr.position.x, scr.position.y, 
                rotSize.width, rotSize.height);
        
        // Layers are painted in list order, so a later layer is drawn over an earlier one; layers
        // start in component space with zoom applied.
        for (Layer layer : scr.Layer().getList()) {
            // Hidden or invisible layers are skipped. Each layer's own alpha level is passed in as
            // the inherited alpha for its children.
            if (!layer.getHidden() && ((Boolean)layer.visible.getValue()) == true) {
                paintObject(scr, layer, g2, true, layer.getAlphaLevel(), false);
            }   
        }
        
        g2.setClip(s); // reset clipping area
        
        // The markers receive copies of the position and the zoomed size, so they are placed
        // around the screen as it appears on the component.
        if (StateManager.getBoolean(StateManager.PropertyID.INFO_TOGGLED)) {
            paintPhysicalCaret(scr, g2, scr.position.getLocation(), rotSize.getSize());
            paintLogicalCoordinates(scr, g2, scr.position.getLocation(), rotSize.getSize());
            paintDimensionBraces(scr, g2, scr.position.getLocation(), rotSize.getSize());
        }
        
        if (StateManager.getBoolean(StateManager.PropertyID.GRID_TOGGLED)) {
            Integer clr = StateManager.getInteger(StateManager.PropertyID.GRID_COLOR);
            // The stored grid colour is an ARGB int; passing true keeps its alpha byte instead of
            // forcing it opaque.
            Color c = new Color(clr.intValue(), true);

            Composite originalComposite = g2.getComposite();
            int type = AlphaComposite.SRC_OVER;
            float amt = (float)c.getAlpha()/255;
            // The composite is swapped only for a translucent grid colour, and the matching check
            // below restores it under the same condition.
            if (c.getAlpha() < 0xFF) {
                g2.setComposite(AlphaComposite.getInstance(type, amt));
            }
   
            
            int gridSizeX = StateManager.getInteger(StateManager.PropertyID.GRID_X)*1;
            int gridSizeY = StateManager.getInteger(StateManager.PropertyID.GRID_Y)*1;
            g2.setColor(c);
            g2.setStroke(new BasicStroke(1));
            
            int x = scr.position.x;
            int y = scr.position.y;
            
            // paint vertical lines
            for (int i=x; i>=0; i-=gridSizeX*zoomLevel) {
                g2.fillRect(i, 0, 1, sz.height);
            }
            
            // paint horizontal lines
            for (int i=y; i>=0; i-=gridSizeY*zoomLevel) {
                g2.fillRect(0, i, sz.width, 1);
            }         
            for (int i=x+(gridSizeX*zoomLevel); i<=sz.width; i+=(gridSizeX*zoomLevel)) {
                g2.fillRect(i, 0, 1, sz.height);
            }
            for (int i=y+(gridSizeY*zoomLevel); i<=sz.height; i+=(gridSizeY*zoomLevel)) {
                g2.fillRect(0, i, sz.width, 1);
            }
            
            if (c.getAlpha() < 0xFF) {
                g2.setComposite(originalComposite);
            }   
        }
        
        // Snap lines are held in screen coordinates and converted to component coordinates one by
        // one; all candidate lines are dark green and span the full component height or width.
        if (scr.snapModel != null && scr.snapModel.getEnabled()) {
            Point draw = new Point();
            g2.setStroke(new BasicStroke(1));
            
            g2.setColor(new Color(0x00,0x64,0x00));
            for (int x : scr.snapModel.xLines) {
                draw.x = x;
                draw.y = 0;
                // The converted point is assigned back to draw, so the next iteration resets both
                // fields before converting again.
                draw = ScreenUtils.toComponentCoords(scr, draw);
                g2.fillRect(draw.x, 0, 1, scr.getHeight());
            }
            
            for (int y : scr.snapModel.yLines) {
                draw.x = 0;
                draw.y = y;
                draw = ScreenUtils.toComponentCoords(scr, draw);
                g2.fillRect(0, draw.y, scr.getWidth(), 1);
            }
                    
            // The currently active snap line on each axis is redrawn in bright green over the dark
            // candidates.
            g2.setColor(new Color(0x00,0xFF,0x00));
            if (scr.snapModel.xIsActive) {
                draw.x = scr.snapModel.activeX;
                draw.y = 0;
                draw = ScreenUtils.toComponentCoords(scr, draw);
                g2.fillRect(draw.x, 0, 1, scr.getHeight());
            }
            
            if (scr.snapModel.yIsActive) {
                draw.x = 0;
                draw.y = scr.snapModel.activeY;
                draw = ScreenUtils.toComponentCoords(scr, draw);
                g2.fillRect(0, draw.y, scr.getWidth(), 1);
            }
        }
        

        //paint tool overlay
        if (scr.toolOverlay != null) {
            scr.toolOverlay.paintComponents(g2);
        }
    }
    
    /**
     * Enlarges an image by the integer zoom level with nearest-neighbour sampling, so each source
     * pixel becomes a solid zoom×zoom block; at zoom 1 the same instance is returned unchanged.
     */
    private static BufferedImage scaleImage(BufferedImage img) {      
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        if (zoomLevel == 1) 
            return img;
        
        int w = img.getWidth()*zoomLevel;
        int h = img.getHeight()*zoomLevel;
        // A 10x5 image at zoom 3 gives a 30x15 ARGB target, which filter writes into and returns.
        BufferedImage after = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        AffineTransform at = new AffineTransform();
        at.scale(zoomLevel, zoomLevel);
        AffineTransformOp scaleOp = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);    
        after = scaleOp.filter(img, after);
        return after;     
    }
    
    /**
     * Paints one widget's image and then its visible children recursively; componentSpace chooses
     * whether positions are moved into component coordinates, and ignoreZoom turns off all zoom
     * scaling for image export.
     */
    private static void paintObject(Screen scr, Widget wgt, Graphics2D g, 
            boolean componentSpace, int alpha, boolean ignoreZoom) {
        
        BufferedImage img;
        //if we should paint the zoom level, scale the image, if we're making an image,
        //we don't need to apply a zoom
        if (!ignoreZoom) {
            img = scaleImage(wgt.paintObject());
        } else {
            img = wgt.paintObject();
        }
        //clamp the alpha level and generate an AlphaComposite for it
        float localAlpha = ((float)wgt.getAlphaLevel())/255;
        float inheritedAlpha = ((float)alpha)/255;
        // Alpha multiplies down the tree: a widget at 128 under an inherited 255 gives about
        // 0.502, and its children inherit (int)(0.502*255) = 128.
        float actualAlpha = localAlpha * inheritedAlpha;
        boolean shouldPaint = true;

        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        // Export painting forces zoom 1 here so the rectangles and image sizes agree with the
        // unscaled image.
        if (ignoreZoom) {
            zoomLevel = 1;
        }
        
        //if we're enabling alpha we need to make a note of the current graphics
        //context composite so we can pop it at the end of the paint
        //we draw the image at the current location, regardless if we're
        //actually painting it
        Composite originalComposite = null;
        // An opaque result needs no composite change; originalComposite stays null in that case,
        // which is how the restore at the end knows to skip.
        if (wgt.getAlphaEnable() && actualAlpha < 1) {
            //save old composite
            originalComposite = g.getComposite();

            int type = AlphaComposite.SRC_OVER;
            //alpha cannot be less than 0 or greater than 1 per api spec
            if (actualAlpha < 0) {
                actualAlpha = 0;
            }
            else if (actualAlpha > 1) {
                actualAlpha = 1;
            }
            g.setComposite( AlphaComposite.getInstance(type, actualAlpha));
        }
        
        //translate the object to absolute screen space and scale it to our zoom level
        Rectangle childRect;
        // The bounding box is scaled the same way as the image, so the image lands on the widget's
        // zoomed position.
        if (!ignoreZoom) {
            childRect = Utils.zoomScaleRectangle(wgt.getBoundingBox(true));
        } else {
            childRect = wgt.getBoundingBox(true);
        }
         
        // Export painting leaves rectangles in screen coordinates, so the image is drawn relative
        // to the screen's own origin.
        if (componentSpace)
            childRect.setLocation(ScreenUtils.toComponentCoords(scr, childRect.getLocation()));
       
        Rectangle parentRect = null;
        Shape originalClip = g.getClip();
        // Clipping applies only to widgets with a parent and only when the clip toggle is on;
        // otherwise parentRect stays null and every visible child is painted.
        if (wgt.getParent() != null && 
                StateManager.getBoolean(StateManager.PropertyID.CLIP_TOGGLED)) {

            if (!ignoreZoom) {
                parentRect = Utils.zoomScaleRectangle(wgt.getParent().getBoundingBox(true));
            } else {
                parentRect = wgt.getParent().getBoundingBox(true);
            }
            
            if (componentSpace)
                parentRect.setLocation(ScreenUtils.toComponentCoords(scr, parentRect.getLocation()));
            Rectangle clipRect;
            if (!ignoreZoom) {
                clipRect = Utils.zoomScaleRectangle(wgt.getTreeClipRect());
            } else {
                clipRect = wgt.getTreeClipRect();
            }
            
            if (clipRect != null) {
                if (componentSpace)
                    clipRect.setLocation(ScreenUtils.toComponentCoords(scr, clipRect.getLocation()));
                // This clip applies to this widget and its children, and is restored at the end
                // of this method.
                g.setClip(clipRect);
            }
        }           

        // The image is drawn before the children, so children appear on top of their parent.
        g.drawImage(img, childRect.x, childRect.y, null);
        
        //loop through all children, starting at 0 and paint out the object, passing in the same
        //screen and graphics objects, as they're just references anyway
        for (Widget child : wgt.getChildren()) {
            // When clipping is on and this widget's rectangle does not meet its parent's
            // rectangle, none of its children are painted, although the widget itself was still
            // drawn under the clip.
            if (!child.getHidden() && ((Boolean)child.visible.getValue()) == true 
                    && (parentRect == null || parentRect.intersects(childRect))) {
                //send along the acculmulated alpha
                paintObject(scr, child, g, componentSpace, (int)(actualAlpha*255), ignoreZoom);
            }
        }
        
        //pop composite if necessary
        if (originalComposite != null) {
            g.setComposite(originalComposite);
        }
        // Restoring the clip unconditionally undoes the tree clip set above, so a sibling painted
        // next starts from the clip its parent had.
        g.setClip(originalClip);
    }
    
    
    /**
     * Renders the layers at native resolution with no zoom, onto black.
     */
    public static BufferedImage screenToImage(Screen scr) {

        // This size is only read or replaced by the swap, never modified, so no copy is needed
        // here.
        Dimension rotSize = ScreenManager.getScreenSize();
        
        if (scr.getOrientation() == Screen.Orientation.DEGREES_90 || 
                scr.getOrientation() == Screen.Orientation.DEGREES_270) {
            rotSize = new Dimension(rotSize.height, rotSize.width);
        }
        
        // An RGB image has no alpha channel, so translucent widgets blend against the black fill
        // instead of leaving transparent pixels.
        BufferedImage img = new BufferedImage(rotSize.width, rotSize.height, BufferedImage.TYPE_INT_RGB);
        
        Graphics2D g2 = img.createGraphics();
        
        //draw the background color
        g2.setColor(java.awt.Color.black);
        g2.fillRect(0, 0, rotSize.width, rotSize.height);
        
        // Same visibility rule as paintScreen, but widgets are painted in screen coordinates at
        // native resolution.
        for (Layer layer : scr.Layer().getList()) {
            if (layer.getHidden() || !(Boolean)layer.visible.getValue())
                continue;
            
            //we're creating the image at a system level, so we don't
            //need to apply a zoom
            paintObject(scr, layer, g2, false, layer.getAlphaLevel(), true);  
        }
        return img;
    }
    
    /**
     * Captures the whole component as it is painted, including grid and overlays, at the
     * component's current size.
     */
    public static BufferedImage screenToImage(Screen scr, boolean hideOverlay, 
            boolean screenOnly) {
        
        boolean transBoxVisible = false;

        Dimension d = scr.getSize();
        
        BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        
        
        // The selection box is hidden only for the capture and shown again only if it was visible
        // beforehand, so its state is unchanged afterwards.
        if (hideOverlay) {
            if (scr.selBox.isVisible()) {
                transBoxVisible = true;
                scr.selBox.setVisible(false);
            }
        }
        
        scr.paintComponent(img.getGraphics());
        
        if (hideOverlay) {
            if (transBoxVisible)
                scr.selBox.setVisible(true);
        }
        
        return img;
    }
    /**
     * Draws a green L of two 50 px arms just outside one corner of the screen; the corner depends
     * on orientation: top-left at 0, bottom-left at 90, bottom-right at 180 and top-right at 270
     * degrees.
     */
    private static void paintPhysicalCaret(Screen scr, Graphics2D g2, Point screenLocation, Dimension screenDimension) {
        g2.setColor(new Color(0, 172, 0));
        if (scr.orientation.matches(Screen.Orientation.DEGREES_0.toString())) {
            // The -1 offsets keep the arms one pixel outside the screen's edge pixels so they do
            // not cover screen content.
            g2.drawLine(screenLocation.x-PHYSICAL_CARET_LENGTH-1, screenLocation.y, screenLocation.x-1, screenLocation.y);
            g2.drawLine(screenLocation.x, screenLocation.y-PHYSICAL_CARET_LENGTH-1, screenLocation.x, screenLocation.y-1);
        }
        else if (scr.orientation.matches(Screen.Orientation.DEGREES_90.toString())) {
            g2.drawLine(screenLocation.x-PHYSICAL_CARET_LENGTH-1, 
                        screenLocation.y+screenDimension.height-1,
                        screenLocation.x-1, 
                        screenLocation.y+screenDimension.height-1);
            
            g2.drawLine(screenLocation.x, 
                        screenLocation.y+screenDimension.height,
                        screenLocation.x, 
                        screenLocation.y+screenDimension.height+PHYSICAL_CARET_LENGTH);
        }
        else if (scr.orientation.matches(Screen.Orientation.DEGREES_180.toString())) {
            g2.drawLine(screenLocation.x+screenDimension.width, 
                        screenLocation.y+screenDimension.height-1, 
                        screenLocation.x+screenDimension.width+PHYSICAL_CARET_LENGTH, 
                        screenLocation.y+screenDimension.height-1);
            
            g2.drawLine(screenLocation.x+screenDimension.width-1, 
                        screenLocation.y+screenDimension.height, 
                        screenLocation.x+screenDimension.width-1, 
                        screenLocation.y+screenDimension.height+PHYSICAL_CARET_LENGTH);
        }
        else if (scr.orientation.matches(Screen.Orientation.DEGREES_270.toString())) {
            g2.drawLine(screenLocation.x+screenDimension.width, 
                        screenLocation.y, 
                        screenLocation.x+screenDimension.width+PHYSICAL_CARET_LENGTH, 
                        screenLocation.y);
            
            g2.drawLine(screenLocation.x+screenDimension.width-1, 
                        screenLocation.y-PHYSICAL_CARET_LENGTH-1, 
                        screenLocation.x+screenDimension.width-1, 
                        screenLocation.y-1);
        }        
    }

    /**
     * Labels the four corners with logical pixel coordinates taken from the unzoomed screen size,
     * while label positions use the zoomed size passed in.
     */
    private static void paintLogicalCoordinates(Screen scr, Graphics2D g2, Point screenLocation, Dimension screenDimension) {
        Font font = new Font("Tahoma", java.awt.Font.BOLD, 11);
        g2.setFont(font);
        g2.setColor(new java.awt.Color(0x80,0,0x8E));
        
        int screenWidth = ScreenManager.getScreenSize().width;
        int screenHeight = ScreenManager.getScreenSize().height;
        
        int degrees = scr.getRotationDegrees();
        
        // For 90 and 270 degrees the logical axes swap, so a 480x272 screen is labelled up to
        // (271,479).
        if (degrees == 90 || degrees == 270) {
            screenWidth = ScreenManager.getScreenSize().height;
            screenHeight = ScreenManager.getScreenSize().width;
        }
        
        g2.drawString("(0,0)", screenLocation.x-40, screenLocation.y-10);
        g2.drawString("("+(screenWidth-1)+",0)", screenLocation.x+screenDimension.width+10, screenLocation.y-10);
        g2.drawString("("+(screenWidth-1)+","+(screenHeight-1)+")", 
                screenLocation.x+screenDimension.width+10, 
                screenLocation.y+screenDimension.height+20);
        // A drawn height above 999 px moves the bottom-left label 10 px further left, leaving room
        // for a wider number.
        if (screenDimension.height > 999) {
            g2.drawString("(0,"+(screenHeight-1)+")", screenLocation.x-60, screenLocation.y+screenDimension.height+20);
        } else {
            g2.drawString("(0,"+(screenHeight-1)+")", screenLocation.x-50, screenLocation.y+screenDimension.height+20);
        }
    }
    
    /**
     * Draws a red width brace above the screen and a blue height brace to its left, each labelled
     * with the logical unzoomed size, swapped for 90 and 270 degrees.
     */
    private static void paintDimensionBraces(Screen scr, Graphics2D g2, Point screenLocation, Dimension screenDimension) {
        Font font = new Font("Tahoma", java.awt.Font.BOLD, 11);
        g2.setFont(font);

        int screenWidth = ScreenManager.getScreenSize().width;
        int screenHeight = ScreenManager.getScreenSize().height;
        
        int degrees = scr.getRotationDegrees();
        
        if (degrees == 90 || degrees == 270) {
            screenWidth = ScreenManager.getScreenSize().height;
            screenHeight = ScreenManager.getScreenSize().width;
        }

        //draw horizontal (width) brace
        g2.setColor(java.awt.Color.red);
        // Each tick runs from 25 to 5 px outside the edge, and the joining line sits at 15 px,
        // spanning from the first to the last edge pixel.
        g2.drawLine(screenLocation.x, screenLocation.y-DIM_MARGIN_LENGTH-DIM_BRACE_LENGTH, 
                screenLocation.x, screenLocation.y-DIM_MARGIN_LENGTH);
        g2.drawLine(screenLocation.x+screenDimension.width-1, screenLocation.y-DIM_MARGIN_LENGTH-DIM_BRACE_LENGTH, 
                screenLocation.x+screenDimension.width-1, screenLocation.y-DIM_MARGIN_LENGTH);
        g2.drawLine(screenLocation.x, screenLocation.y-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2), 
                screenLocation.x+screenDimension.width-1, screenLocation.y-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2));
        // The width label sits 30 px above the top edge, starting 10 px left of the horizontal
        // centre.
        g2.drawString(String.valueOf(screenWidth), screenLocation.x+screenDimension.width/2-DIM_BRACE_LENGTH/2, 
                screenLocation.y-DIM_MARGIN_LENGTH*6);
        
        //draw vertical (height) brace
        g2.setColor(java.awt.Color.blue);
        g2.drawLine(screenLocation.x-DIM_MARGIN_LENGTH-DIM_BRACE_LENGTH, screenLocation.y, 
                screenLocation.x-DIM_MARGIN_LENGTH, screenLocation.y);
        g2.drawLine(screenLocation.x-DIM_MARGIN_LENGTH-DIM_BRACE_LENGTH, screenLocation.y+screenDimension.height-1, 
                screenLocation.x-DIM_MARGIN_LENGTH, screenLocation.y+screenDimension.height-1);
        g2.drawLine(screenLocation.x-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2), screenLocation.y, 
                screenLocation.x-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2), screenLocation.y+screenDimension.height-1);
        
        // Tall screens move the height label 30 px left of the brace instead of 40, measured from
        // 15 px outside the left edge.
        if (screenDimension.height > 999) {
            g2.drawString(String.valueOf(screenHeight), screenLocation.x-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2)-30, 
                    screenLocation.y+screenDimension.height/2);
        } else {
            g2.drawString(String.valueOf(screenHeight), screenLocation.x-DIM_MARGIN_LENGTH-(DIM_BRACE_LENGTH/2)-DIM_BRACE_LENGTH*2, 
                    screenLocation.y+screenDimension.height/2);
        }
    }
    
}
