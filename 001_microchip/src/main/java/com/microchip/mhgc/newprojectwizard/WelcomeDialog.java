/*
 * Builds a modal dialog of three stacked buttons, each tied to one Result. A press stores that
 * value in the public result field and disposes the dialog, which ends the blocking
 * setVisible(true).
 */
package com.microchip.mhgc.newprojectwizard;

import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Start-up choice: create a new design, open an existing one, or close and keep the current design.
 * The caller reads result after the modal setVisible(true) returns; closing the dialog leaves Cancel.
 */
public class WelcomeDialog extends JDialog {

    public enum Result {
        CreateNew, Loaded, Cancel
    }

    public Result result = Result.Cancel;

    public WelcomeDialog() {
        super(UI.getRootWindow(), "Welcome", true);
        setIconImage(UI.getMHCIcon());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel label = new JLabel("What would you like to do?");
        // Zero rows and one column stack any number of buttons in a single column, 6 pixels apart
        // and all the same width.
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
        buttons.add(_button("createButton", "Create New Design", Result.CreateNew));
        buttons.add(_button("openButton", "Open Existing Design", Result.Loaded));
        buttons.add(_button("closeButton", "Close", Result.Cancel));

        JPanel content = new JPanel(new BorderLayout(0, 12));
        content.setBorder(BorderFactory.createEmptyBorder(16, 24, 16, 24));
        content.add(label, BorderLayout.NORTH);
        content.add(buttons, BorderLayout.CENTER);
        setContentPane(content);
        setResizable(false);
        pack();
        UI.centerWindow(this);
    }

    /**
     * res is final so the anonymous listener can capture it; the Close button writes Cancel
     * explicitly, the same value result starts with.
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
