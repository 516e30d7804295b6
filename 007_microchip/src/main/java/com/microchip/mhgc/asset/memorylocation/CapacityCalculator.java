/*
 * Converts a size in one of five units into a byte count and shows the figure live beside the unit
 * list. The spinner and the unit combo both call _update, which recomputes through _bytes. OK
 * stores that same figure as the result and hides the dialog, while Cancel or closing leaves -1.
 * The combo starts on its first unit, Bytes, so the figure shown first equals the bytes argument.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that turns a memory size given in bytes, kilo/megabytes or kilo/megabits (as
 * memory parts are sold) into the capacity in bytes. getResult() gives the bytes, or -1 if the
 * dialog was cancelled.
 */
@SuppressWarnings("serial")
public class CapacityCalculator extends JDialog {

    static final String[] UNITS = {"Bytes", "KB", "MB", "Kbit", "Mbit"};
    /**
     * Bits per unit, indexed in step with UNITS. A kilobyte is 8 × 1024 bits and a kilobit is 1024
     * bits, so 2 Mbit is 2 × 1048576 / 8 = 262144 bytes.
     */
    static final long[] UNIT_BITS = {8, 8L << 10, 8L << 20, 1 << 10, 1 << 20};

    private int _result = -1;

    final JSpinner sizeSpinner;
    final JComboBox<String> unitCombo = new JComboBox<>(UNITS);
    final JLabel bytesLabel = new JLabel();
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public CapacityCalculator(Window owner, int bytes) {
        super(owner, "Capacity Calculator", ModalityType.APPLICATION_MODAL);
        setIconImage(UI.getMHCIcon());
        sizeSpinner = new JSpinner(new SpinnerNumberModel(bytes, 0, Integer.MAX_VALUE, 1));
        sizeSpinner.addChangeListener(e -> _update());
        unitCombo.addActionListener(e -> _update());
        okButton.addActionListener(e -> {
            _result = (int) _bytes();
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Memory Size:"));
        fields.add(sizeSpinner);
        fields.add(unitCombo);
        fields.add(bytesLabel);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _update();
        pack();
        setLocationRelativeTo(owner);
    }

    public int getResult() {
        return _result;
    }

    private long _bytes() {
        // Multiplying the Integer by a long element does the arithmetic in long, so even
        // Integer.MAX_VALUE MB cannot overflow before the clamp. The clamp keeps the int cast in
        // the OK handler exact.
        return Math.min(Integer.MAX_VALUE, (Integer) sizeSpinner.getValue() * UNIT_BITS[unitCombo.getSelectedIndex()] / 8);
    }

    private void _update() {
        bytesLabel.setText("= " + _bytes() + " bytes");
    }
}
