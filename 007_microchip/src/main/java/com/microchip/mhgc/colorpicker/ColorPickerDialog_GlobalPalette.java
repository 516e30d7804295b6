/*
 * Draws the 256 palette colours from AssetManager state each time the grid repaints, so the grid
 * shows the palette as it is at that moment. The constructor argument and every click go through
 * setIndex, which clamps the index, updates the label and repaints the highlight. OK sets result
 * before hiding, while Cancel only hides.
 */
package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal picker of one of the 256 global palette colours, shown as a 16 x 16 grid; a click selects
 * a colour. getResult() is true when OK was pressed, and getIndex() gives the palette index.
 */
@SuppressWarnings("serial")
public class ColorPickerDialog_GlobalPalette extends JDialog {

    /**
     * The side of one cell in pixels, so the grid's preferred size is 320 x 320.
     */
    private static final int CELL = 20;

    /**
     * Kept within 0..255 by setIndex, and read by paintComponent to place the highlight.
     */
    private int index;
    private boolean result;

    final JLabel indexLabel = new JLabel();
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");
    final JPanel grid = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Cell i sits at column i % 16 and row i / 16; index 37 lands at column 5, row 2,
            // which is pixel (100, 40).
            for (int i = 0; i < 256; i++) {
                int rgba = AssetManager.getState().getGlobalPaletteColor(i);
                // The top three bytes are taken as red, green and blue; the low byte is not used,
                // so every cell is drawn opaque.
                g.setColor(new java.awt.Color(rgba >>> 24, (rgba >> 16) & 0xFF, (rgba >> 8) & 0xFF));
                g.fillRect((i % 16) * CELL, (i / 16) * CELL, CELL, CELL);
            }
            // The selected cell gets a white outline on its edge and a black one a pixel inside
            // it, so one of the two stands out against any cell colour.
            g.setColor(java.awt.Color.WHITE);
            g.drawRect((index % 16) * CELL, (index / 16) * CELL, CELL - 1, CELL - 1);
            g.setColor(java.awt.Color.BLACK);
            g.drawRect((index % 16) * CELL + 1, (index / 16) * CELL + 1, CELL - 3, CELL - 3);
        }
    };

    public ColorPickerDialog_GlobalPalette(int index) {
        super(UI.getRootWindow(), "Select Global Palette Color", true);
        setIconImage(UI.getMHCIcon());
        grid.setPreferredSize(new Dimension(16 * CELL, 16 * CELL));
        grid.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A click at (105, 47) gives column 5, row 2, which is index 37; the check skips
                // points past the 16 x 16 cells when the grid is larger than its preferred size.
                int col = e.getX() / CELL, row = e.getY() / CELL;
                if (col < 16 && row < 16)
                    setIndex(row * 16 + col);
            }
        });
        okButton.addActionListener(e -> {
            result = true;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));
        // Runs after the listeners are set up, and clamps the argument and fills in the label
        // before the first layout.
        setIndex(index);

        JPanel center = new JPanel(new BorderLayout(6, 6));
        center.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        center.add(grid, BorderLayout.CENTER);
        center.add(indexLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    private void setIndex(int index) {
        // An out-of-range value is pulled to the nearest end, so 300 gives 255 and -1 gives 0.
        this.index = Math.max(0, Math.min(255, index));
        indexLabel.setText("Index: " + this.index);
        grid.repaint();
    }

    public int getIndex() {
        return index;
    }

    public boolean getResult() {
        return result;
    }
}
