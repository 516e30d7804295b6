/*
 * Modal dialog that picks a crop rectangle on an image, starting from the whole picture. Mouse
 * drags and the four spinners both go through _select(), which clips the rectangle to the image
 * panel's preferred size, stores it as the panel's selection and writes it back to the spinners.
 * Crop copies the selection into the result; Cancel leaves it null.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.ImageAsset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that chooses the part of an image to keep, by dragging over the picture or with the
 * spinners. getResult() gives the rectangle, or null if the dialog was cancelled.
 */
@SuppressWarnings("serial")
public class ImageCropDialog extends JDialog {

    private Rectangle _result;
    /**
     * Cleared while _select() writes the spinners, so those writes do not re-enter the spinner
     * listener.
     */
    private boolean _eventsEnabled = true;

    final ImagePanel imagePanel = new ImagePanel();
    final JSpinner xSpinner, ySpinner, widthSpinner, heightSpinner;
    final JButton okButton = new JButton("Crop");
    final JButton cancelButton = new JButton("Cancel");

    public ImageCropDialog(ImageAsset ast) {
        super(UI.getRootWindow(), "Crop Image: " + ast.getName(), true);
        setIconImage(UI.getMHCIcon());
        int w = ast.getImage().getWidth(), h = ast.getImage().getHeight();
        imagePanel.setImage(ast.getImage());
        imagePanel.selection = new Rectangle(0, 0, w, h);
        // x and y range over pixel positions, width and height from 1 to the full size; x plus
        // width may still pass the edge, and _select() clips it.
        xSpinner = new JSpinner(new SpinnerNumberModel(0, 0, w - 1, 1));
        ySpinner = new JSpinner(new SpinnerNumberModel(0, 0, h - 1, 1));
        widthSpinner = new JSpinner(new SpinnerNumberModel(w, 1, w, 1));
        heightSpinner = new JSpinner(new SpinnerNumberModel(h, 1, h, 1));
        for (JSpinner s : new JSpinner[] {xSpinner, ySpinner, widthSpinner, heightSpinner})
            s.addChangeListener(e -> {
                if (_eventsEnabled)
                    _select(new Rectangle((Integer) xSpinner.getValue(), (Integer) ySpinner.getValue(),
                            (Integer) widthSpinner.getValue(), (Integer) heightSpinner.getValue()));
            });
        MouseAdapter drag = new MouseAdapter() {
            Point start;

            @Override
            public void mousePressed(MouseEvent e) {
                start = e.getPoint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                // A zero-size rectangle at the press point grows to include the drag point in any
                // direction; adding one to width and height puts both corner pixels inside.
                // Dragging from (2,3) to (5,7) gives x 2, y 3, width 4, height 5.
                Rectangle r = new Rectangle(start);
                r.add(e.getPoint());
                r.width++;
                r.height++;
                _select(r);
            }
        };
        imagePanel.addMouseListener(drag);
        imagePanel.addMouseMotionListener(drag);
        okButton.addActionListener(e -> {
            // A copy, so later changes to the panel's selection do not alter the result.
            _result = new Rectangle(imagePanel.selection);
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.add(new JLabel("X:"));
        fields.add(xSpinner);
        fields.add(new JLabel("Y:"));
        fields.add(ySpinner);
        fields.add(new JLabel("Width:"));
        fields.add(widthSpinner);
        fields.add(new JLabel("Height:"));
        fields.add(heightSpinner);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(fields, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        JScrollPane scroll = new JScrollPane(imagePanel);
        scroll.setPreferredSize(new Dimension(Math.min(w + 30, 800), Math.min(h + 30, 600)));
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public Rectangle getResult() {
        return _result;
    }

    /**
     * Keeps the selection inside the picture and shows it in the spinners.
     */
    private void _select(Rectangle r) {
        // Clips to the panel's preferred size: for a panel 100 pixels wide, x 90 with width 50
        // becomes width 10.
        Rectangle sel = r.intersection(new Rectangle(imagePanel.getPreferredSize()));
        // A rectangle wholly outside is dropped and the previous selection stays.
        if (sel.isEmpty())
            return;
        imagePanel.selection = sel;
        // Each setValue fires the change listener; without the guard it would call _select() again
        // with a mix of new and old values, such as the new x with the old width.
        _eventsEnabled = false;
        xSpinner.setValue(sel.x);
        ySpinner.setValue(sel.y);
        widthSpinner.setValue(sel.width);
        heightSpinner.setValue(sel.height);
        _eventsEnabled = true;
        imagePanel.repaint();
    }
}
