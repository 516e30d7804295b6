/*
 * Modal dialog that shows an image and turns a clicked pixel into a global palette index through
 * the asset state. _picked holds the index on display, set first from the given index and then by
 * each click through _pick(). OK copies it into _result, while Cancel leaves _result at the index
 * given to the constructor.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that picks a global palette index from an image by clicking a pixel: the index of
 * the palette colour nearest to it. getResult() gives the index, or the given one if the dialog
 * was cancelled.
 */
@SuppressWarnings("serial")
public class ImageColorPalettePickDialog extends JDialog {

    private int _picked;
    private int _result;

    final ImagePanel imagePanel = new ImagePanel();
    final JPanel swatch = new JPanel();
    final JLabel indexLabel = new JLabel();
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public ImageColorPalettePickDialog(ImageAsset ast, int index) {
        super(UI.getRootWindow(), "Pick Palette Color From Image: " + ast.getName(), true);
        setIconImage(UI.getMHCIcon());
        _result = index;
        imagePanel.setImage(ast.getImage());
        imagePanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Integer argb = imagePanel.getPixel(e.getX(), e.getY());
                // A null from getPixel is ignored and the pick stays as it was; otherwise the
                // pixel's ARGB value is matched in ARGB_8888 mode.
                if (argb != null)
                    _pick(AssetManager.getState().matchGlobalColor(argb, GACState.ColorMode.ARGB_8888));
            }
        });
        swatch.setPreferredSize(new Dimension(48, 24));
        swatch.setBorder(BorderFactory.createEtchedBorder());
        // Fills the swatch and label with the starting index before any click.
        _pick(index);
        okButton.addActionListener(e -> {
            _result = _picked;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JLabel("Click a pixel to pick its palette color:"));
        buttons.add(swatch);
        buttons.add(indexLabel);
        buttons.add(okButton);
        buttons.add(cancelButton);
        JScrollPane scroll = new JScrollPane(imagePanel);
        // Sized to the image plus 30 pixels each way, capped at 800 by 600: a 1000 by 300 image
        // gives 800 by 330.
        scroll.setPreferredSize(new Dimension(Math.min(ast.getImage().getWidth() + 30, 800), Math.min(ast.getImage().getHeight() + 30, 600)));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    private void _pick(int index) {
        _picked = index;
        int rgba = AssetManager.getState().getGlobalPaletteColor(index);
        // The palette colour is read with red in the top byte, then green and blue, and the low
        // byte is unused: 0xFF804020 shows as red 255, green 128, blue 64, and >>> keeps the top
        // byte within 0 to 255.
        swatch.setBackground(new java.awt.Color(rgba >>> 24, (rgba >> 16) & 0xFF, (rgba >> 8) & 0xFF));
        indexLabel.setText("Index: " + index);
    }

    public int getResult() {
        return _result;
    }
}
