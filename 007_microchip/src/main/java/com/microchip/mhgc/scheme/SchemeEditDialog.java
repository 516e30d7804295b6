package com.microchip.mhgc.scheme;

import com.microchip.mhgc.ui.UI;
import com.microchip.utils.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal editor for the name and colours of a scheme. It edits a copy; after OK, getResult() is
 * true and getScheme() returns the edited copy, which the caller stores in place of the original.
 */
@SuppressWarnings("serial")
public class SchemeEditDialog extends JDialog
{
    private final String originalName;
    /**
     * Edits go to a clone, so Cancel or closing the window leaves the source scheme untouched.
     */
    private final Scheme scheme;
    /**
     * True only after OK passes the name check; closing the window leaves it false.
     */
    private boolean result;

    public SchemeEditDialog(Scheme source)
    {
        super(UI.getRootWindow(), true);
        setTitle("Edit Scheme");
        setIconImage(UI.getMHCIcon());

        originalName = source.getName();
        scheme = source.clone();

        PropertyTableCombo propertyCombo = new PropertyTableCombo();
        // The property table edits the clone's model, not the source's.
        propertyCombo.setModel(scheme.getPropertyModel());
        propertyCombo.setPreferredSize(new Dimension(420, 520));

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(propertyCombo, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The copy is not held by the SchemeManager, so its own name validator accepts
                // anything; the rules for a registered scheme are applied here.
                String name = scheme.getName();
                Scheme other = SchemeManager.getScheme(name);
                // Keeping the original name passes even though the manager still holds the source
                // under it: editing "Dark" and keeping "Dark" is accepted, renaming it to an
                // existing "Light" is refused.
                if (!name.matches("[a-zA-Z_][a-zA-Z0-9_]*") || (other != null && !name.equals(originalName)))
                {
                    JOptionPane.showMessageDialog(SchemeEditDialog.this,
                        "\"" + name + "\" is not a valid name or is used by another scheme.",
                        "Invalid Scheme Name", JOptionPane.ERROR_MESSAGE);
                    // The dialog stays open so the name can be corrected.
                    return;
                }
                result = true;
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

        pack();
        UI.centerWindow(this);
    }

    public boolean getResult()
    {
        return result;
    }

    public Scheme getScheme()
    {
        return scheme;
    }
}
