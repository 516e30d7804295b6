package com.microchip.mhgc.asset;

import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.Folder;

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
 * Modal dialog that renames a virtual asset folder in place. getResult() is true when the folder
 * was renamed. The name must not be empty, contain a '/' or be used by a sibling folder.
 */
@SuppressWarnings("serial")
public class RenameFolderDialog extends JDialog {

    private final Folder _folder;
    private boolean _result;

    final JTextField nameField = new JTextField(20);
    final JLabel messageLabel = new JLabel(" ");
    final JButton okButton = new JButton("Rename");
    final JButton cancelButton = new JButton("Cancel");

    public RenameFolderDialog(Folder folder) {
        super(UI.getRootWindow(), "Rename Folder", true);
        _folder = folder;
        nameField.setText(folder.name);
        nameField.selectAll();
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { _validateName(); }
            @Override public void insertUpdate(DocumentEvent e) { _validateName(); }
        });
        nameField.addActionListener(e -> { if (okButton.isEnabled()) _rename(); });
        messageLabel.setForeground(Color.RED);
        okButton.addActionListener(e -> _rename());
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel("Folder Name:"), BorderLayout.WEST);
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

    public boolean getResult() {
        return _result;
    }

    private void _rename() {
        _folder.name = nameField.getText().trim();
        _result = true;
        setVisible(false);
    }

    private void _validateName() {
        String name = nameField.getText().trim();
        String msg = null;
        if (name.isEmpty() || name.contains("/"))
            msg = "Please enter a name without '/'.";
        else if (!name.equals(_folder.name) && _folder.getParent() != null && _folder.getParent().containsFolder(name))
            msg = "A folder with this name already exists.";
        okButton.setEnabled(msg == null && !name.equals(_folder.name));
        messageLabel.setText(msg == null ? " " : msg);
    }
}
