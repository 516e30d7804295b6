// Stands in for the maker's support library property table widget: the help text panel under the sheet.
package com.microchip.utils.property.table;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the name, type, attributes and description of the selected property.
 */
public class PropertyTableHelpWidget extends JPanel implements PropertyTableWidget.HelpInterface {

    private final JLabel nameLabel = new JLabel();
    private final JLabel typeLabel = new JLabel();
    private final JLabel attrsLabel = new JLabel();
    private final JTextArea textArea = new JTextArea();

    public PropertyTableHelpWidget() {
        super(new BorderLayout(0, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        JPanel head = new JPanel(new GridLayout(0, 1));
        head.setOpaque(false);
        head.add(nameLabel);
        head.add(typeLabel);
        head.add(attrsLabel);
        add(head, BorderLayout.NORTH);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
        JScrollPane scroll = new JScrollPane(textArea);
        scroll.setBorder(null);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        add(scroll, BorderLayout.CENTER);
    }

    public void setHelpText(String name, String type, String attrs, String description) {
        nameLabel.setText(name == null ? "" : name);
        typeLabel.setText(type == null ? "" : type);
        attrsLabel.setText(attrs == null ? "" : attrs);
        textArea.setText(description == null ? "" : description);
        textArea.setCaretPosition(0);
    }

    public void clearHelpText() {
        setHelpText("", "", "", "");
    }
}
