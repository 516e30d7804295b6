/*
 * A transparent overlay for a Layer placed on a Screen. When painted, it draws a dashed box around
 * the layer's bounds and, while the layer's input rectangle is unlocked, a magenta outline of that
 * input rectangle. Both are moved into the overlay's coordinate space with
 * ScreenUtils.toComponentCoords. updateTransformer makes the overlay visible once it has a parent.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.Utils;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenUtils;
import com.microchip.mhgc.widget.BaseTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class LayerHighlighter extends BaseTransformer {
   
    public LayerHighlighter(Layer layer) {
        super(layer);
        
        // Non-opaque, so the layer under the overlay stays visible where nothing is drawn.
        setOpaque(false);
    }
    
    private enum DragType {
        None,
        Box,
        Manipulator
    }
    
    private void drawBox(Graphics2D g) {
        // With no parent, nothing is drawn. The parent is assumed to be a Screen, and any other
        // component type would fail the cast.
        Component p = getParent();
        if (p == null)
            return;
        
        Screen scr = (Screen) p;        
        
        // The first transformed object is taken as the highlighted layer.
        Layer layer = (Layer) _objects.get(0);
                    
        Rectangle layerRect = new Rectangle();
        layerRect.x = layer.position.get().x;
        layerRect.y = layer.position.get().y;
        layerRect.width = layer.getSize().width;
        layerRect.height = layer.getSize().height;
        // Only the corner is converted. Width and height are used as they are, without any
        // scaling.
        layerRect.setLocation(ScreenUtils.toComponentCoords(scr, layerRect.getLocation()));
        
        // Draw selection indicator
        int dx = layerRect.width;
        int dy = layerRect.height;
        Utils.drawDashedBox(g, layerRect.x, layerRect.y, dx, dy);      
          
        // Draw input rectangle
        if(!((Boolean)layer.inputRectLocked.getValue()))
        {
            // A 1-pixel solid stroke is set before the outline is drawn.
            g.setStroke(new BasicStroke(1));
            Rectangle inputRect = new Rectangle();
            inputRect.x = (int) layer.inputRectX.getValue();
            inputRect.y = (int) layer.inputRectY.getValue();
            inputRect.width = (int) layer.inputRectWidth.getValue();
            inputRect.height = (int) layer.inputRectHeight.getValue();
            inputRect.setLocation(ScreenUtils.toComponentCoords(scr, inputRect.getLocation()));

            g.setColor(Color.MAGENTA);
            g.drawRect(inputRect.x, inputRect.y, inputRect.width, inputRect.height);
        }
    }
    
    @Override
    public void paintComponent(Graphics g)
    {        
        // The base painting runs first, so the highlight is drawn on top of it.
        super.paintComponent(g);
        
        Graphics2D g2 = (Graphics2D) g;
        
        drawBox(g2);
    }
    
    @Override
    public void updateTransformer() {
        // The overlay is shown once it is attached to a parent. This method never hides it.
        Component p = getParent();
        if (p != null) {
            setVisible(true);
        }
    }
}
