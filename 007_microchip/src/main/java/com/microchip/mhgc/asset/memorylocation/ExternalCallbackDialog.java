/*
 * Edits three function names held in the shared StateManager state. The text fields are filled
 * from the current state values when the dialog is built, so each new instance shows the latest
 * settings. OK writes all three back with surrounding whitespace trimmed, sets the result and
 * hides the dialog. Cancel or closing the window hides it without writing anything and leaves
 * getResult false. Because the dialog is modal, a caller's setVisible(true) returns only after one
 * of these has happened.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that names the application functions through which the generated code opens,
 * reads and closes assets kept in external memory locations (the design's EXTERNAL_MEDIA_*
 * state). getResult() is true when they were applied.
 */
@SuppressWarnings("serial")
public class ExternalCallbackDialog extends JDialog {

    private boolean _result;

    /**
     * Field initialisers run before the constructor body, so these reads happen once per dialog,
     * and state changes made while it is open are not shown.
     */
    final JTextField openField = new JTextField(StateManager.getString(PropertyID.EXTERNAL_MEDIA_OPEN), 24);
    final JTextField readField = new JTextField(StateManager.getString(PropertyID.EXTERNAL_MEDIA_READ), 24);
    final JTextField closeField = new JTextField(StateManager.getString(PropertyID.EXTERNAL_MEDIA_CLOSE), 24);
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public ExternalCallbackDialog() {
        super(UI.getRootWindow(), "External Media Application Callbacks", true);
        setIconImage(UI.getMHCIcon());
        okButton.addActionListener(e -> {
            // All three are written even when unchanged, and a field left blank or holding only
            // spaces is passed as an empty string.
            StateManager.setString(PropertyID.EXTERNAL_MEDIA_OPEN, openField.getText().trim());
            StateManager.setString(PropertyID.EXTERNAL_MEDIA_READ, readField.getText().trim());
            StateManager.setString(PropertyID.EXTERNAL_MEDIA_CLOSE, closeField.getText().trim());
            _result = true;
            setVisible(false);
        });
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new GridLayout(3, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Media Open Function:"));
        fields.add(openField);
        fields.add(new JLabel("Media Read Function:"));
        fields.add(readField);
        fields.add(new JLabel("Media Close Function:"));
        fields.add(closeField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        UI.centerWindow(this);
    }

    public boolean getResult() {
        return _result;
    }
}
