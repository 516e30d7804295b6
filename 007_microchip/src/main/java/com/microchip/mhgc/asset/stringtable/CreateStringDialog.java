package com.microchip.mhgc.asset.stringtable;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.NameValidator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that asks for the name of a new string. getResult() gives the name, or null if the
 * dialog was cancelled. OK is enabled only for a name the asset library accepts.
 */
@SuppressWarnings("serial")
public class CreateStringDialog extends JDialog {

    private final String _oldName;
    private String _result;

    final JTextField nameField = new JTextField(20);
    final JLabel messageLabel = new JLabel(" ");
    final JButton okButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");

    public CreateStringDialog() {
        this("Create New String", null);
    }

    CreateStringDialog(String title, String oldName) {
        super(UI.getRootWindow(), title, true);
        setIconImage(UI.getMHCIcon());
        _oldName = oldName;
        nameField.setText(oldName);
        nameField.selectAll();
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { _validateName(); }
            @Override public void insertUpdate(DocumentEvent e) { _validateName(); }
        });
        nameField.addActionListener(e -> { if (okButton.isEnabled()) _accept(); });
        messageLabel.setForeground(Color.RED);
        okButton.addActionListener(e -> _accept());
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("String Name:"), BorderLayout.WEST);
        fields.add(nameField, BorderLayout.CENTER);
        fields.add(messageLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        _validateName();
        pack();
        UI.centerWindow(this);
    }

    public String getResult() {
        return _result;
    }

    private void _accept() {
        _result = nameField.getText();
        setVisible(false);
    }

    private void _validateName() {
        String name = nameField.getText();
        NameValidator.NameValidationResult res = null;
        if (!name.isEmpty() && !name.equals(_oldName))
            res = AssetManager.getState().validateStringName(name);
        okButton.setEnabled(res != null && res.result);
        messageLabel.setText((res == null || res.result) ? " " : res.msg);
    }
}
