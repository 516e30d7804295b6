package com.microchip.mhgc.dialog;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.NameValidator;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * Modal dialog that asks for a new asset name. getResult() gives the accepted name, or null if the
 * dialog was cancelled. Rename is enabled only for a changed name the asset library accepts (a C
 * identifier, no reserved word, not used by another asset or string); the reason is shown otherwise.
 */
public class AssetRenameDialog extends JDialog {

    private final Asset _asset;
    private String _result = null;

    final JTextField nameField = new JTextField(20);
    final JLabel messageLabel = new JLabel(" ");
    final JButton renameButton = new JButton("Rename");
    final JButton cancelButton = new JButton("Cancel");

    public AssetRenameDialog(Asset asset) {
        super(UI.getRootWindow(), "Rename Asset", true);
        setIconImage(UI.getMHCIcon());
        _asset = asset;

        nameField.setName("nameField");
        nameField.setText(asset.getName());
        nameField.selectAll();
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { _validateName(); }
            @Override public void insertUpdate(DocumentEvent e) { _validateName(); }
        });
        // Enter submits only while Rename is enabled.
        nameField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (renameButton.isEnabled())
                    _rename();
            }
        });
        messageLabel.setName("messageLabel");
        messageLabel.setForeground(Color.RED);

        renameButton.setName("renameButton");
        renameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _rename();
            }
        });
        cancelButton.setName("cancelButton");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                _result = null;
                setVisible(false);
            }
        });

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Name:"), BorderLayout.WEST);
        fields.add(nameField, BorderLayout.CENTER);
        fields.add(messageLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(renameButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        _validateName();
        setResizable(false);
        pack();
        UI.centerWindow(this);
    }

    public String getResult() {
        return _result;
    }

    private void _rename() {
        _result = nameField.getText();
        setVisible(false);
    }

    private void _validateName() {
        String name = nameField.getText();
        NameValidator.NameValidationResult res = null;
        if (!name.equals(_asset.getName()))
            res = AssetManager.getState().validateStringName(name);
        renameButton.setEnabled(res != null && res.result);
        messageLabel.setText((res == null || res.result) ? " " : res.msg);
    }
}
