/*
 * Builds a modal yes/no dialog over the root window and records which button closed it. Each
 * button's listener stores its own fixed Result and disposes the dialog, which ends the blocking
 * setVisible(true), so the caller reads getResult() afterwards. A close from the window frame
 * disposes without running either listener.
 */
package com.microchip.mhgc.dialog;

import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks whether a design that holds only the older "Designer" data should be converted. getResult()
 * is NO unless Convert was pressed.
 */
public class LegacyInternalImportDialog extends JDialog {

    public enum Result {
        YES, NO
    }

    /**
     * The NO default is what a frame close reports, because DISPOSE_ON_CLOSE never touches this
     * field.
     */
    private Result result = Result.NO;

    public LegacyInternalImportDialog() {
        // The true flag makes the dialog modal, so setVisible(true) blocks the caller until
        // dispose runs.
        super(UI.getRootWindow(), "Convert Older Design?", true);
        setIconImage(UI.getMHCIcon());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel label = new JLabel("<HTML>This design was made with an older version of the composer.<br>"
                + "Do you want to convert it to the current format?<br>"
                + "The older data is replaced by the converted design when the design is saved.</HTML>");
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_button("yesButton", "Convert", Result.YES));
        buttons.add(_button("noButton", "Don't Convert", Result.NO));

        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setResizable(false);
        pack();
        UI.centerWindow(this);
    }

    public Result getResult() {
        return result;
    }

    /**
     * res is final so the anonymous listener can capture it; each button writes only its own value
     * before disposing.
     */
    private JButton _button(String name, String text, final Result res) {
        JButton button = new JButton(text);
        button.setName(name);
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                result = res;
                dispose();
            }
        });
        return button;
    }
}
