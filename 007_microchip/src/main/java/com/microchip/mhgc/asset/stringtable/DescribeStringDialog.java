/*
 * Edits a StringAsset's description in a word-wrapping text area that starts with the current
 * text. OK writes the text back only when it differs from the stored description. getResult
 * therefore stays false when nothing changed, on Cancel, and when the window is closed.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.StringAsset;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that edits the description of a string. getResult() is true when it was changed.
 */
@SuppressWarnings("serial")
public class DescribeStringDialog extends JDialog {

    private final StringAsset _string;
    private boolean _result;

    final JTextArea descriptionArea = new JTextArea(6, 40);
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public DescribeStringDialog(StringAsset ast) {
        super(UI.getRootWindow(), "Describe String: " + ast.getName(), true);
        setIconImage(UI.getMHCIcon());
        _string = ast;
        descriptionArea.setText(ast.getDescription());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        okButton.addActionListener(e -> {
            // The comparison is exact, so an edit that only adds or removes whitespace still
            // counts as a change and is written.
            if (!descriptionArea.getText().equals(_string.getDescription())) {
                _string.setDescription(descriptionArea.getText());
                _result = true;
            }
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JScrollPane scroll = new JScrollPane(descriptionArea);
        // The empty border adds a margin outside the scroll pane's own border, which stays in
        // place inside it.
        scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12), scroll.getBorder()));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public boolean getResult() {
        return _result;
    }
}
