// Stands in for the maker's support library (com.microchip.utils.property.basetypes): a true/false
// property shown as a check box.
package com.microchip.utils.property.basetypes;

import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.View;

import java.awt.SystemColor;

import javax.swing.JCheckBox;

public class BooleanProperty extends Property<Boolean>
{
    public BooleanProperty(String id, String text)
    {
        this(id, text, false);
    }

    public BooleanProperty(String id, String text, boolean value)
    {
        super(id, text, value);
    }

    @Override
    public void fromString(String value)
    {
        setValue(Boolean.parseBoolean(value.trim()));
    }

    @Override
    public Class getType()
    {
        return Boolean.class;
    }

    @Override
    public void updateView()
    {
        final JCheckBox box = new JCheckBox();
        box.setOpaque(true);
        box.setBackground(SystemColor.window);
        box.setEnabled(!getLocked());
        _view = new View(this)
        {
            @Override
            public void updateValue()
            {
                box.setSelected(Boolean.TRUE.equals(BooleanProperty.this.getValue()));
            }

            @Override
            public Object getValue()
            {
                return box.isSelected();
            }
        };
        box.addActionListener(e -> {
            setValue(box.isSelected());
            _view.updateValue();
        });
        _view.setRenderer(box);
        _view.updateValue();
    }
}
