/*
 * A subclass supplies the title, the labels, the old name and the check. Each edit of the text
 * reruns validate, which trims the text, compares it with the old name, asks the check, enables OK
 * and shows the message. OK, or Enter while OK is enabled, stores the name through accept and
 * hides the dialog.
 */
package com.microchip.mhgc.dialog;

import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that asks for a name, the base of the naming and renaming dialogs. OK is enabled only
 * for a changed name that the check accepts (it returns null); otherwise the reason it returns is
 * shown. The accepted name, trimmed, is kept in _result; it stays null when the dialog is cancelled.
 */
@SuppressWarnings("serial")
public abstract class NameDialog extends JDialog {

    /**
     * Stays null until accept runs.
     */
    protected String _result;

    public final JTextField nameField = new JTextField(20);
    public final JLabel messageLabel = new JLabel(" ");
    public final JButton okButton;

    /**
     * check receives the trimmed name and is never called for the unchanged old name.
     */
    protected NameDialog(String title, String label, String okText, final String oldName, final Function<String, String> check) {
        super(UI.getRootWindow(), title, true);
        setIconImage(UI.getMHCIcon());
        okButton = new JButton(okText);
        JButton cancelButton = new JButton("Cancel");
        // These names let the components be found later through Component.getName.
        nameField.setName("nameField");
        messageLabel.setName("messageLabel");
        okButton.setName("okButton");
        cancelButton.setName("cancelButton");
        // The text is set before the document listener exists, so no validation runs here; the
        // explicit call near the end covers this.
        nameField.setText(oldName);
        nameField.selectAll();
        final Runnable validate = () -> {
            String name = nameField.getText().trim();
            // An unchanged name maps to "", which disables OK with no message; with old name
            // "foo", typing " foo " trims to "foo" and is treated the same.
            String msg = name.equals(oldName) ? "" : check.apply(name);
            okButton.setEnabled(msg == null);
            messageLabel.setText(msg == null || msg.isEmpty() ? " " : msg);
        };
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            // The document of a plain text field reports no attribute change that could alter the
            // name.
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { validate.run(); }
            @Override public void insertUpdate(DocumentEvent e) { validate.run(); }
        });
        // Enter accepts only under the same rule that enables OK, so an invalid name typed here is
        // not taken.
        nameField.addActionListener(e -> { if (okButton.isEnabled()) accept(nameField.getText().trim()); });
        messageLabel.setForeground(Color.RED);
        okButton.addActionListener(e -> accept(nameField.getText().trim()));
        cancelButton.addActionListener(e -> setVisible(false));

        JPanel fields = new JPanel(new BorderLayout(6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        fields.add(new JLabel(label), BorderLayout.WEST);
        fields.add(nameField, BorderLayout.CENTER);
        fields.add(messageLabel, BorderLayout.SOUTH);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The first run sees the old name, so OK starts disabled until the text is changed.
        validate.run();
        pack();
        UI.centerWindow(this);
    }

    /**
     * Gets the already-trimmed name; a subclass overriding this must still set _result and hide
     * the dialog for the caller to get the name.
     */
    protected void accept(String name) {
        _result = name;
        setVisible(false);
    }
}
