// Stands in for the maker's support library property table widget: the sheet with its help panel below.
package com.microchip.utils.property.table;

import com.microchip.utils.property.model.PropertyModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class PropertyTableCombo extends JPanel {

    private final PropertyTableWidget table = new PropertyTableWidget();
    private final PropertyTableHelpWidget help = new PropertyTableHelpWidget();
    private final JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, table, help);

    public PropertyTableCombo() {
        super(new BorderLayout());
        table.setHelpInterface(help);
        split.setResizeWeight(0.8);
        split.setBorder(null);
        add(split, BorderLayout.CENTER);
    }

    public PropertyTableWidget getTable() {
        return table;
    }

    public void setModel(PropertyModel model) {
        table.setModel(model);
    }

    public void setHelpText(String name, String type, String attrs, String description) {
        help.setHelpText(name, type, attrs, description);
    }

    public void showHelpText(boolean show) {
        help.setVisible(show);
        revalidate();
    }
}
