/*
 * Lets the user pick a new width and height for a GACImage and applies them through its resize
 * call when Resize is pressed. The two spinners are linked by _keepAspect: while the check box is
 * ticked, editing one recomputes the other, and a shared flag stops that write from feeding back.
 * Cancel or closing the window hides the dialog without touching the image.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.GACImage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog that scales an image asset's picture to a new width and height, optionally keeping its
 * aspect ratio. Resetting the image undoes it.
 */
@SuppressWarnings("serial")
public class ResizeDialog extends JDialog {

    private final GACImage _image;
    /**
     * Cleared while _keepAspect writes the other spinner, because that write fires the other
     * spinner's own listener, which would otherwise recompute the first spinner in turn.
     */
    private boolean _eventsEnabled = true;

    final JSpinner widthSpinner, heightSpinner;
    final JCheckBox aspectCheck = new JCheckBox("Maintain Aspect Ratio", true);
    final JButton okButton = new JButton("Resize");
    final JButton cancelButton = new JButton("Cancel");

    public ResizeDialog(Window owner, boolean modal, GACImage image) {
        super(owner, "Resize Image", modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setIconImage(UI.getMHCIcon());
        _image = image;
        widthSpinner = new JSpinner(new SpinnerNumberModel(image.getWidth(), 1, 8192, 1));
        heightSpinner = new JSpinner(new SpinnerNumberModel(image.getHeight(), 1, 8192, 1));
        // The ratio is read from the image on each change, so it follows the image's shape, not
        // the typed values; for a 200 by 100 image, typing width 50 sets height to round(50 × 0.5)
        // = 25.
        widthSpinner.addChangeListener(e -> _keepAspect(widthSpinner, heightSpinner, (double) image.getHeight() / image.getWidth()));
        heightSpinner.addChangeListener(e -> _keepAspect(heightSpinner, widthSpinner, (double) image.getWidth() / image.getHeight()));
        okButton.addActionListener(e -> {
            _image.resize((Integer) widthSpinner.getValue(), (Integer) heightSpinner.getValue());
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Width:"));
        fields.add(widthSpinner);
        fields.add(new JLabel("Height:"));
        fields.add(heightSpinner);
        fields.add(aspectCheck);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void _keepAspect(JSpinner changed, JSpinner other, double ratio) {
        if (!_eventsEnabled || !aspectCheck.isSelected())
            return;
        _eventsEnabled = false;
        // The result never goes below 1, the spinners' minimum: width 1 on a 300 by 1 image gives
        // round(1 / 300) = 0, which is raised to 1.
        other.setValue(Math.max(1, (int) Math.round((Integer) changed.getValue() * ratio)));
        _eventsEnabled = true;
    }
}
