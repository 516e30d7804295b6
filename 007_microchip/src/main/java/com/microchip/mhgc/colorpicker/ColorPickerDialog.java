/*
 * A modal dialog that edits one colour as a spinner per channel. The number of values the subclass
 * passes picks the layout: one value gives a single grayscale intensity spinner, more give red,
 * green, blue and, with a fourth value, alpha in that order. Each spinner change and each chooser
 * pick repaints the swatch through getColor, which builds a new Color from the current spinner
 * values on every call. OK sets result before hiding, while Cancel only hides.
 */
package com.microchip.mhgc.colorpicker;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal colour picker for one colour mode: a spinner per channel in the mode's range (one
 * intensity channel for grayscale), a swatch of the colour as the mode shows it, and a chooser
 * for picking visually. getResult() is true when OK was pressed.
 */
@SuppressWarnings("serial")
public abstract class ColorPickerDialog extends JDialog {

    /**
     * Sets the spinner ranges, how the swatch is painted, how a chooser colour is split into
     * channels, and how getColor packs the values.
     */
    private final Designer.ColorMode mode;
    /**
     * Stays false unless OK was pressed, so closing the window or pressing Cancel both read as
     * cancelled.
     */
    private boolean result;

    /**
     * One spinner per constructor value, in the order of the channel names: red, green, blue,
     * alpha, or intensity alone.
     */
    final JSpinner[] channelSpinners;
    final JPanel swatch = new JPanel();
    final JButton chooseButton = new JButton("Choose...");
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    /**
     * values must hold one, three or four entries, because getColor reads spinners 0 to 2 whenever
     * there is more than one.
     */
    ColorPickerDialog(Designer.ColorMode mode, int... values) {
        super(UI.getRootWindow(), "Select Color (" + mode + ")", true);
        setIconImage(UI.getMHCIcon());
        this.mode = mode;
        // With three values only the first three names are used, so the Alpha row appears only for
        // four values.
        String[] names = values.length == 1 ? new String[] {"Intensity"} : new String[] {"Red", "Green", "Blue", "Alpha"};
        // The grayscale maximum comes from getGrayMax whatever the mode, while colour channels
        // take each maximum from the mode.
        int[] max = values.length == 1 ? new int[] {Color.getGrayMax()}
                : new int[] {Color.getRedMax(mode), Color.getGreenMax(mode), Color.getBlueMax(mode), Color.getAlphaMax(mode)};
        // One grid row per channel, with the label in the first column and the spinner in the
        // second.
        JPanel channels = new JPanel(new GridLayout(values.length, 2, 6, 6));
        channelSpinners = new JSpinner[values.length];
        for (int i = 0; i < values.length; i++) {
            // Clamps the start value into 0..max, since SpinnerNumberModel rejects a value outside
            // its bounds; with max 31, 300 becomes 31 and -4 becomes 0.
            channelSpinners[i] = new JSpinner(new SpinnerNumberModel(Math.max(0, Math.min(values[i], max[i])), 0, max[i], 1));
            // Builds the whole colour again from every spinner; the listener runs only on later
            // value changes, not while the spinners are created.
            channelSpinners[i].addChangeListener(e -> swatch.setBackground(getColor().toPaintColor(this.mode)));
            channels.add(new JLabel(names[i] + " (0-" + max[i] + "):"));
            channels.add(channelSpinners[i]);
        }
        swatch.setPreferredSize(new Dimension(64, 64));
        swatch.setBorder(BorderFactory.createEtchedBorder());
        // Paints the first swatch here, after the loop, because getColor reads every spinner and
        // all of them must exist by then.
        swatch.setBackground(getColor().toPaintColor(mode));

        // The chooser sets the colour channels; alpha stays as it is.
        chooseButton.addActionListener(e -> {
            // Returns null when the chooser is cancelled, and then no spinner changes.
            java.awt.Color awt = JColorChooser.showDialog(this, "Choose Color", getColor().toPaintColor(this.mode));
            if (awt == null)
                return;
            // Each setValue below fires that spinner's listener, so the swatch repaints once per
            // channel changed.
            Color clr = new Color(awt);
            if (channelSpinners.length == 1) {
                channelSpinners[0].setValue(clr.getGray());
            } else {
                channelSpinners[0].setValue(clr.getRed(this.mode));
                channelSpinners[1].setValue(clr.getGreen(this.mode));
                channelSpinners[2].setValue(clr.getBlue(this.mode));
            }
        });
        // result is set before hiding, so the caller sees it as soon as the modal setVisible(true)
        // returns.
        okButton.addActionListener(e -> {
            result = true;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel center = new JPanel(new BorderLayout(12, 6));
        center.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        center.add(channels, BorderLayout.CENTER);
        center.add(swatch, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(chooseButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The window is sized first, so centring uses its final size.
        pack();
        UI.centerWindow(this);
    }

    /**
     * The cast holds because each spinner's model was built from int values.
     */
    int getValue(int channel) {
        return (Integer) channelSpinners[channel].getValue();
    }

    public boolean getResult() {
        return result;
    }

    /**
     * The picked colour; modes without alpha give an opaque colour.
     */
    public Color getColor() {
        Color clr = new Color();
        // One spinner sets only the gray value; otherwise spinners 0 to 2 give red, green and
        // blue, and spinner 3 gives alpha when it exists, with 0 passed in its place otherwise.
        if (channelSpinners.length == 1)
            clr.setGray(getValue(0));
        else
            clr.setColor(getValue(0), getValue(1), getValue(2), channelSpinners.length > 3 ? getValue(3) : 0, mode);
        return clr;
    }
}
