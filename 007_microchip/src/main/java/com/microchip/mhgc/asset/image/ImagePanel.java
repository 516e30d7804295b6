package com.microchip.mhgc.asset.image;

import com.microchip.utils.gac.GACImage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Shows an image asset's picture at its size over a checkerboard (so transparent pixels show),
 * with an optional selection rectangle.
 */
@SuppressWarnings("serial")
public class ImagePanel extends JPanel {

    private GACImage image;
    /**
     * Set by the crop dialog; when null, no outline is drawn.
     */
    Rectangle selection;

    public void setImage(GACImage image) {
        this.image = image;
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The panel is exactly the picture's size, so panel coordinates are pixel coordinates and
        // the scroll pane covers the whole image.
        return image == null ? super.getPreferredSize() : new Dimension(image.getWidth(), image.getHeight());
    }

    /**
     * The ARGB colour of the pixel at a point of the panel, or null outside the picture.
     */
    Integer getPixel(int x, int y) {
        // The panel can be larger than the picture inside a bigger viewport, so points beyond the
        // image give null.
        if (image == null || x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight())
            return null;
        return image.toImage().getRGB(x, y);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null)
            return;
        for (int y = 0; y < image.getHeight(); y += 8)
            for (int x = 0; x < image.getWidth(); x += 8) {
                // The parity of (x+y)/8 alternates the 8-pixel squares: (0,0) is white, (8,0) is
                // grey and (8,8) is white.
                g.setColor(((x + y) / 8) % 2 == 0 ? Color.WHITE : Color.LIGHT_GRAY);
                // Squares at the right and bottom edges are cut to the picture.
                g.fillRect(x, y, Math.min(8, image.getWidth() - x), Math.min(8, image.getHeight() - y));
            }
        g.drawImage(image.toImage(), 0, 0, null);
        if (selection != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(Color.RED);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4, 4}, 0));
            // drawRect covers width+1 pixels, so subtracting 1 puts the outline on the selection's
            // last row and column.
            g2.drawRect(selection.x, selection.y, selection.width - 1, selection.height - 1);
        }
    }
}
