// Stands in for the maker's support library (com.microchip.utils.property.model): the usual cell of
// a property, a label that is edited in a text field or, given choices, in a combo box.
package com.microchip.utils.property.model;

import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DefaultView extends View
{
    private final JLabel label = new JLabel();
    private final Supplier<List<String>> choices;
    private final JTextField field;
    private final JComboBox<String> combo;
    private boolean filling;

    /** choices null: edited as text, through the property's fromString. */
    public DefaultView(Property property, Supplier<List<String>> choices)
    {
        super(property);
        this.choices = choices;
        label.setOpaque(true);
        label.setBackground(SystemColor.window);
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        label.setEnabled(!property.getLocked());
        label.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                startEdit();
            }
        });
        setRenderer(label);

        JComponent ed;
        if (choices == null)
        {
            combo = null;
            field = new JTextField();
            field.addActionListener(e -> endEdit(true));
            ed = field;
        }
        else
        {
            field = null;
            combo = new JComboBox<>();
            combo.addActionListener(e -> {
                if (!filling)
                    endEdit(true);
            });
            ed = combo;
        }
        ed.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        ed.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    endEdit(false);
            }
        });
        ed.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (!e.isTemporary())
                    endEdit(field != null);
            }
        });
        setEditor(ed);
        updateValue();
    }

    @Override
    public void updateValue()
    {
        String text = getProperty().toString();
        label.setText(text);
        if (field != null)
        {
            field.setText(text);
            return;
        }
        filling = true;
        combo.removeAllItems();
        for (String s : choices.get())
            combo.addItem(s);
        combo.setSelectedItem(getProperty().getValue());
        filling = false;
    }

    @Override
    public Object getValue()
    {
        return field != null ? field.getText() : combo.getSelectedItem();
    }

    @Override
    protected void commit()
    {
        if (field != null)
            getProperty().fromString(field.getText());
        else
            super.commit();
    }
}
