/*
 * Modal dialog that shows an image and picks the colour of a clicked pixel. _picked tracks the
 * last click and starts as the given colour, so OK without a click returns that colour, while
 * Cancel leaves _result as given. The swatch shows the current pick.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.ui.UI;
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
 * Modal dialog that picks a colour from an image by clicking a pixel. getResult() gives the
 * picked colour, or the given one if the dialog was cancelled.
 */
@SuppressWarnings("serial")
public class ImageColorPickDialog extends JDialog {

    private Color _picked;
    private Color _result;

    final ImagePanel imagePanel = new ImagePanel();
    final JPanel swatch = new JPanel();
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public ImageColorPickDialog(ImageAsset ast, Color color) {
        super(UI.getRootWindow(), "Pick Color From Image: " + ast.getName(), true);
        setIconImage(UI.getMHCIcon());
        _picked = _result = color;
        imagePanel.setImage(ast.getImage());
        imagePanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Integer argb = imagePanel.getPixel(e.getX(), e.getY());
                if (argb == null)
                    return;
                // Splits the packed ARGB into four fractions from 0 to 1 in the order red, green,
                // blue, alpha: 0x80FF0000 gives 1.0, 0.0, 0.0 and 128/255, about 0.5. Alpha uses
                // >>> so a top byte of 128 or more stays positive.
                _picked = new Color((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
                // The true flag keeps the pixel's alpha in the swatch.
                swatch.setBackground(new java.awt.Color(argb, true));
            }
        });
        swatch.setPreferredSize(new Dimension(48, 24));
        swatch.setBorder(BorderFactory.createEtchedBorder());
        // With no starting colour the swatch keeps its default background until a pixel is
        // clicked.
        if (color != null)
            swatch.setBackground(new java.awt.Color(color.red, color.green, color.blue, color.alpha));
        okButton.addActionListener(e -> {
            _result = _picked;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new JLabel("Click a pixel to pick its color:"));
        buttons.add(swatch);
        buttons.add(okButton);
        buttons.add(cancelButton);
        JScrollPane scroll = new JScrollPane(imagePanel);
        // Sized to the image plus a 30-pixel margin, capped at 800 by 600.
        scroll.setPreferredSize(new Dimension(Math.min(ast.getImage().getWidth() + 30, 800), Math.min(ast.getImage().getHeight() + 30, 600)));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public Color getResult() {
        return _result;
    }
}
