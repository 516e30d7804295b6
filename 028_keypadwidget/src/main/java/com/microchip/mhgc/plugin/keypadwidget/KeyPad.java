/*
 * Models a key pad widget as a grid of per-key settings sized by two integer properties. The row
 * and column properties resize a list of row lists whenever they change, adding default cells or
 * dropping cells from the end. The same grid is written as Cell nodes and read back from them, or
 * filled from a legacy Table node. The widget's size is divided among the cells, with leftover
 * pixels going to the first rows and columns, and point lookups scan those bounds. Memory usage
 * grows with the number of enabled cells, and one key click event is exposed and saved with the
 * cells.
 */
package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.data.LegacyDataLoader;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class KeyPad extends Widget {

    private static int memoryUsage = 176; // Size of widget in bytes.
    private static int buttonCellSize = 16; // Size of GOL cell in bytes. 
    /**
     * Added once per enabled cell, together with buttonCellSize. A 3 by 3 pad with every key
     * enabled reports 176 + 9 * (16 + 224) = 2336 bytes.
     */
    private static int buttonWidgetSize = 224;
    
    /**
     * Defines the available Key Pad action triggers.
     */
    public enum ActionTrigger {
        /**
         * KeyRelease is declared first, so its ordinal 0 is the default of the Trigger property
         * and of the Set Trigger action.
         */
        KeyRelease,
        KeyPress

    };
    IntegerProperty rowCount;
    IntegerProperty colCount;
    EnumProperty trigger;
    TextProperty configure;
    /**
     * Indexed as cells.get(row).get(col). updateRowCount and updateColCount keep it at rowCount
     * rows of colCount cells, which getCell, resetCells and writeObjectData rely on.
     */
    private List<List<KeyPadCell>> cells = new ArrayList<>();

    EventProperty keyClickEventProperty;
    Event keyClickEvent = new Event(this, "KeyClickEvent", "Key Click");

    /**
     * Holds the open scheme help window, or null when none is open, so the help button focuses an
     * existing window instead of opening another.
     */
    SchemeHelper schm;


    /**
     * Represents the configuration of a single key pad cell.
     */
    public static class KeyPadCell {

        boolean enabled;
        String string;
        CellAction action;
        String value;
        String pressIcon;
        String releaseIcon;
        Common.RelativePosition pos;
        int imageMargin;
        boolean background;

        /**
         * A new key starts enabled, with empty text, value and images, no action, the image behind
         * the text with a margin of 10, and the background on. resetCells and the grid resizing
         * both create keys in this state.
         */
        public KeyPadCell() {
            this.enabled = true;
            this.string = "";
            this.action = CellAction.None;
            this.value = "";
            this.pressIcon = "";
            this.releaseIcon = "";
            this.pos = Common.RelativePosition.Behind;
            this.imageMargin = 10;
            this.background = true;
        }

        /**
         * Saved data stores these by constant name and reads them back with valueOf, so the names
         * must stay stable for saved files to load.
         */
        enum CellAction {
            None,
            Accept,
            Append,
            Backspace,
            Clear,
            Set
        };
    };

    
    public KeyPad(String name) {
        super(name);

        keyClickEvent.setDescription("This event is generated when a key pad button is pressed and released.");
        keyClickEvent.setHelpText("Enables key click event.");


        // The properties must exist before updateRowCount and updateColCount read them. Starting
        // from an empty grid, the row update builds 3 rows of 3 default cells from the default
        // counts, and the column update then finds nothing to change.
        createPropertyModel();

        updateRowCount();
        updateColCount();
        
        setSize(new Dimension(200, 200));

        // backgroundType is inherited from Widget; the keypad starts with no background of its
        // own.
        backgroundType.setValue(BackgroundType.None.toString());
    }

    @Override
    public void destroy() {
        
        super.destroy();
    }
    
    public int getMemoryUsage() {
        // A fixed widget size plus one cell and one button widget per enabled key, so disabled
        // keys add nothing.
        return memoryUsage + (getEnabledCellCount() * (buttonCellSize + buttonWidgetSize));
    }

    public String getMemoryDesc() {
        // An empty grid, as with a row count of 0, gives an empty description instead of a zero
        // count.
        if (cells.isEmpty()) {
            return "";
        }
        return "Allocates " + getEnabledCellCount() + " button cells,";
    }

    public WidgetFactory getFactory() {
        // A new Factory is made on each call; the static icon cache keeps repeated icon requests
        // cheap.
        return new Factory();
    }

    @Override
    public String getType() {
        // Ties the widget type to the factory name, so both always agree.
        return new Factory().getName();
    }

    @Override
    public List<Event> getEventList() {
        // A fresh list is built on each call, holding the widget's single key click event.
        List<Event> events = new ArrayList<>();
        events.add(keyClickEvent);
        return events;
    }

    private void createPropertyModel() {
        // Attaches a help button action to the inherited Scheme property.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // The window listener clears schm on close, so the next click creates a new helper
                // window instead of focusing a disposed one.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("KeyPad", "Key Pad");

        // The overridden valueChanged resizes the grid as soon as the count changes, so the cell
        // list follows the property.
        rowCount = new IntegerProperty("RowCount", "Row Count", 3) {
            @Override
            protected void valueChanged(Integer oldVal, Integer newVal) {
                updateRowCount();
            }
        };
        rowCount.setHelpText("Sets the number of rows in the key pad.");
        category.addProperty(rowCount);

        colCount = new IntegerProperty("ColCount", "Column Count", 3) {
            @Override
            protected void valueChanged(Integer oldVal, Integer newVal) {
                updateColCount();
            }
        };
        colCount.setHelpText("Sets the number of columns in the key pad.");
        category.addProperty(colCount);

        trigger = new EnumProperty("Trigger", "Action Trigger", ActionTrigger.class, ActionTrigger.KeyRelease.ordinal());
        trigger.setHelpText("Sets the trigger for key action and events.");
        category.addProperty(trigger);

        configure = new TextProperty("Configure", "Key Pad Configuration Dialog", "");
        configure.setHelpText("Press button to launch Key Pad Configuration Dialog.");
        // The property is neither saved nor editable, so it serves only as a button that opens
        // PadConfigureDialog on this widget.
        configure.setPersistent(false);
        configure.setLocked(true);
        configure.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public void handleButtonAction() {
                PadConfigureDialog pcd = new PadConfigureDialog(KeyPad.this);
                pcd.setVisible(true);
            }
        });
        category.addProperty(configure);


        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        keyClickEventProperty = new EventProperty(keyClickEvent);
        events.addProperty(keyClickEventProperty);
    }

    // This handles property updating. 
    @Override
    public void modelPropertyModified() {
        
        super.modelPropertyModified();
        
    }

    void updateRowCount() {
        int count = (Integer) rowCount.getValue();
        // Shrinking drops rows from the end and discards their key settings. Growing appends rows
        // already filled with colCount default cells. For example, going from 3 to 5 rows with 4
        // columns adds two rows of four cells.
        if (cells.size() > count) {
            while (cells.size() > count) {
                cells.remove(cells.size() - 1);
            }
        } else if (cells.size() < count) {
            for (int i = cells.size(); i < count; i++) {
                List<KeyPadCell> lst = new ArrayList<>();
                for (int c = 0; c < (Integer) colCount.getValue(); c++) {
                    lst.add(new KeyPadCell());
                }
                cells.add(lst);
            }
        }
    }

    void updateColCount() {
        int count = (Integer) colCount.getValue();
        // Trims or extends every existing row from its end. Rows added later by updateRowCount get
        // the current column count themselves.
        for (List<KeyPadCell> row : cells) {
            if (row.size() > count) {
                while (row.size() > count) {
                    row.remove(row.size() - 1);
                }
            } else if (row.size() < count) {
                for (int i = row.size(); i < count; i++) {
                    row.add(new KeyPadCell());
                }
            }
        }
    }

    void setCell(int row, int col, KeyPadCell cell) {
        // Replaces the cell in place. The indexes must lie inside the grid, otherwise the list
        // throws IndexOutOfBoundsException.
        List<KeyPadCell> rowList = cells.get(row);
        rowList.set(col, cell);
    }

    void resetCells() {
        // Replaces every cell with a new default one and keeps the grid size, so the grid must
        // already match both counts.
        for (int row = 0; row < (Integer) rowCount.getValue(); row++) {
            List<KeyPadCell> rowList = cells.get(row);
            for (int col = 0; col < (Integer) colCount.getValue(); col++) {
                rowList.set(col, new KeyPadCell());
            }
        }
    }

    public void readObjectData(DataNode objectNode) {
        // The counts were just read without change handling, so the grid is sized to them here.
        updateRowCount();
        updateColCount();
        // Any cell the saved data does not mention stays at its defaults after this reset.
        resetCells();
        DataNode cellsNode = objectNode.getFirstChildByName("Cells");
        if (cellsNode != null) {
            List<DataNode> cellNodes = cellsNode.getChildrenByName("Cell");
            for (DataNode cellNode : cellNodes) {
                KeyPadCell cell = new KeyPadCell();
                // Each Cell node carries its own row and col, so node order does not matter, but
                // the position must lie inside the grid sized above.
                int row = cellNode.getIntegerAttribute("row");
                int col = cellNode.getIntegerAttribute("col");

                cell.enabled = cellNode.getBooleanAttribute("enabled");
                cell.string = cellNode.getAttribute("string");
                // Action and image position are stored as enum constant names. valueOf throws
                // IllegalArgumentException for a name that is not in the enum.
                cell.action = KeyPadCell.CellAction.valueOf(cellNode.getAttribute("action"));
                cell.value = cellNode.getAttribute("value");
                cell.pressIcon = cellNode.getAttribute("pressIcon");
                cell.releaseIcon = cellNode.getAttribute("releaseIcon");
                cell.pos = Common.RelativePosition.valueOf(cellNode.getAttribute("imagePos"));
                cell.imageMargin = cellNode.getIntegerAttribute("imageMargin");
                cell.background = cellNode.getBooleanAttribute("background");

                setCell(row, col, cell);
            }
        }

        // Handle reading events.
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Without an Events node, the event keeps its current state.
        if (eventsNode == null) {
            return;
        }
        keyClickEvent.readData(eventsNode);
    }

    public void readLegacyObjectData(DataNode objectNode) {
        DataNode tableNode = objectNode.getFirstChildByName("Table");
        if (tableNode == null) {
            return;
        }

        int rows = tableNode.getIntegerAttribute("rows");
        int cols = tableNode.getIntegerAttribute("columns");

        // Resets using the counts in effect before the legacy table's size is applied.
        resetCells();

        // A table with zero rows or columns leaves the counts as they are and returns here, before
        // any events are read.
        if (rows == 0 || cols == 0) {
            return;
        }

        // Setting the counts through the properties lets their valueChanged hooks resize the grid
        // before getCell is used below.
        rowCount.setValue(rows);
        colCount.setValue(cols);

        List<DataNode> rowNodes = tableNode.getChildrenByName("Row");
        if (rowNodes == null || rowNodes.isEmpty()) {
            return;
        }

        // Legacy rows and columns map to cells by their position in the data. A row with no Column
        // nodes returns from the whole method, so later rows and the events block are not read.
        for (int r = 0; r < rowNodes.size(); r++) {
            DataNode rowNode = rowNodes.get(r);
            List<DataNode> colNodes = rowNode.getChildrenByName("Column");
            if (colNodes == null || colNodes.isEmpty()) {
                return;
            }
            for (int c = 0; c < colNodes.size(); c++) {
                DataNode colNode = colNodes.get(c);
                KeyPadCell cell = getCell(r, c);
                String string = colNode.getValue();

                // Only non-empty text is imported. It is matched or added as a string in the
                // widget's scheme, and the key stores the returned string name.
                if (string != null && !string.isEmpty()) {
                    String stringName = LegacyDataLoader.findOrCreateString(string, scheme.getScheme());
                    cell.string = stringName;
                }
            }
        }

        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            for (DataNode eventNode : eventNodes) {
                boolean enabled = eventNode.getBooleanAttribute("enabled");
                // Only the legacy text-entry press event is mapped, onto keyClickEvent; any other
                // event name is ignored.
                switch (eventNode.getAttribute("name")) {
                    case "GFX_GOL_TEXTENTRY_ACTION_PRESS":
                        keyClickEvent.setEnabled(enabled);
                        keyClickEventProperty.update();
                        // An event with no children carries no actions, so only its enabled flag
                        // is taken.
                        if (eventNode.getChildCount() == 0) {
                            break;
                        }
                        DataNode actionsNode = eventNode.getFirstChildByName("Actions");
                        List<DataNode> actionNodes = actionsNode.getChildrenByName("Action");
                        // Actions are converted and added only when the count attribute is
                        // positive. The widget's name is passed to the converter.
                        if (actionsNode.getIntegerAttribute("count") > 0) {
                            keyClickEvent.addActions(LegacyDataLoader.convertLegacyActions(actionNodes, (String) name.getValue()));
                        }
                        break;
                }
            }
        }
    }

    public void writeObjectData(DataNode objectNode) {
        DataNode cellsNode = new DataNode("Cells");
        objectNode.addChild(cellsNode);

        // Writes one Cell node for every position, enabled or not, in row-major order. Each node
        // is tagged with row and col for readObjectData.
        for (int r = 0; r < (Integer) rowCount.getValue(); r++) {
            for (int c = 0; c < (Integer) colCount.getValue(); c++) {
                KeyPadCell cell = getCell(r, c);
                DataNode cellNode = new DataNode("Cell");
                cellNode.setIntegerAttribute("row", r);
                cellNode.setIntegerAttribute("col", c);

                cellNode.setBooleanAttribute("enabled", cell.enabled);
                cellNode.setAttribute("string", cell.string);
                cellNode.setAttribute("action", cell.action.toString());
                cellNode.setAttribute("value", cell.value);
                cellNode.setAttribute("pressIcon", cell.pressIcon);
                cellNode.setAttribute("releaseIcon", cell.releaseIcon);
                cellNode.setAttribute("imagePos", cell.pos.toString());
                cellNode.setIntegerAttribute("imageMargin", cell.imageMargin);
                cellNode.setBooleanAttribute("background", cell.background);
                cellsNode.addChild(cellNode);
            }
        }

        // Write events
        DataNode eventsNode = new DataNode("Events");
        objectNode.addChild(eventsNode);
        // The key click event is written into its own Events node, after the cells.
        keyClickEvent.writeData(eventsNode);
    }

    public BufferedImage paintObject() {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        List<String> flags = new ArrayList<>();
        // The keypad contributes no configuration flags, so an empty list is returned.
        return flags;
    }

    public KeyPadCell getCell(int row, int col) {
        // -1 is the no-hit result of getCellRowAtPoint and getCellColAtPoint, so a point off the
        // grid gives null. Any other index outside the grid throws from the list.
        if (row == -1 || col == -1) {
            return null;
        }
        return cells.get(row).get(col);
    }

    public int getEnabledCellCount() {
        // Starts from the full cell count and subtracts each disabled key. A 3 by 3 pad with 2
        // disabled keys gives 9 - 2 = 7.
        int count = (Integer) rowCount.getValue() * (Integer) colCount.getValue();

        for (int r = 0; r < (Integer) rowCount.getValue(); r++) {
            for (int c = 0; c < (Integer) colCount.getValue(); c++) {
                if (!getCell(r, c).enabled) {
                    count--;
                }
            }
        }

        return count;
    }

    public Rectangle getCellBounds(int row, int col) {
        // The grid is empty when either count is 0, and returning early also avoids dividing
        // by that zero.
        if (cells.isEmpty() || (Integer) colCount.getValue() == 0) {
            return new Rectangle();
        }

        Rectangle rect = new Rectangle();

        Dimension sz = getSize();

        // Calculate the width and height of row
        int cellWidth = sz.width / (int) colCount.getValue();
        int cellHeight = sz.height / (int) rowCount.getValue();

        // The remainder is spread one pixel at a time over the first columns and rows. Width 200
        // over 3 columns gives cellWidth 66 and wrem 2, so columns 0, 1 and 2 get x values 0, 67
        // and 134 with widths 67, 67 and 66, ending exactly at 200.
        int wrem = sz.width - (cellWidth * (int) colCount.getValue());
        int hrem = sz.height - (cellHeight * (int) rowCount.getValue());

        rect.x = col * cellWidth;
        rect.y = row * cellHeight;
        rect.width = cellWidth;
        rect.height = cellHeight;

        if (col < wrem) {
            // Add an extra point.
            rect.width++;
        }

        // Each earlier column that got an extra pixel shifts this one right by one, up to wrem
        // pixels in all.
        if (col <= wrem) {
            rect.x += col;
        } else {
            rect.x += wrem;
        }

        if (row < hrem) {
            // Add an extra point.
            rect.height++;
        }

        // Rows shift down in the same way, by one pixel for each earlier row that got an extra
        // pixel, up to hrem in all.
        if (row <= hrem) {
            rect.y += row;
        } else {
            rect.y += hrem;
        }

        return rect;
    }

    public int getCellRowAtPoint(Point pt) {
        for (int i = 0; i < (Integer) rowCount.getValue(); i++) {
            // Every cell in a row shares the same y range, so testing column 0 is enough. -1 means
            // the point lies above or below the grid.
            Rectangle rect = getCellBounds(i, 0);
            if (pt.y >= rect.y && pt.y < (rect.y + rect.height)) {
                return i;
            }
        }
        return -1;
    }

    public int getCellColAtPoint(Point pt) {
        for (int i = 0; i < (Integer) colCount.getValue(); i++) {
            // Every cell in a column shares the same x range, so testing row 0 is enough. -1 means
            // the point lies left or right of the grid.
            Rectangle rect = getCellBounds(0, i);
            if (pt.x >= rect.x && pt.x < (rect.x + rect.width)) {
                return i;
            }
        }
        return -1;
    }
}
