/*
 * Proposes a free copy name and checks the field again on each edit, enabling Copy only for an
 * acceptable name. Copy stores the field text and hides the dialog, while Cancel hides it and
 * leaves the result null. Both the proposal and the check look names up in SchemeManager.
 */
package com.microchip.mhgc.scheme;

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
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that asks for the name of a copy of a scheme. getResult() gives the accepted name,
 * or null if the dialog was cancelled.
 */
@SuppressWarnings("serial")
public class CopySchemeDialog extends JDialog
{
    private final JTextField nameField = new JTextField(20);
    private final JButton copyButton = new JButton("Copy");
    /**
     * Stays null unless Copy was pressed.
     */
    private String _result;

    public CopySchemeDialog(String sourceName)
    {
        super(UI.getRootWindow(), true);
        setTitle("Copy Scheme \"" + sourceName + "\"");
        setIconImage(UI.getMHCIcon());

        JPanel namePanel = new JPanel(new BorderLayout(6, 0));
        namePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        namePanel.add(new JLabel("Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);

        JButton cancelButton = new JButton("Cancel");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(copyButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(namePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter presses Copy, and does nothing while Copy is disabled.
        getRootPane().setDefaultButton(copyButton);

        // Proposes the first free "<source>_copy", "<source>_copy2", ... name.
        String name = sourceName + "_copy";
        // For source "main": "main_copy" if free, otherwise "main_copy2", "main_copy3" and so on,
        // until getScheme finds no scheme.
        for (int i = 2; SchemeManager.getScheme(name) != null; i++)
            name = sourceName + "_copy" + i;
        // Set before the document listener exists, so the proposal is checked by the explicit call
        // further down.
        nameField.setText(name);

        nameField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { _validateName(); }
            @Override public void insertUpdate(DocumentEvent e) { _validateName(); }
        });
        copyButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Stored as typed, without trimming; the pattern it passed already excludes
                // spaces.
                _result = nameField.getText();
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        _validateName();

        pack();
        UI.centerWindow(this);
    }

    public String getResult()
    {
        return _result;
    }

    /**
     * A scheme name must be a C identifier not used by another scheme, as the scheme's own name
     * validator requires.
     */
    private void _validateName()
    {
        String name = nameField.getText();
        // "my_scheme" and "_a1" pass, while "", "2x" and "a b" fail the pattern; an existing name
        // fails the lookup.
        copyButton.setEnabled(name.matches("[a-zA-Z_][a-zA-Z0-9_]*") && SchemeManager.getScheme(name) == null);
    }
}
