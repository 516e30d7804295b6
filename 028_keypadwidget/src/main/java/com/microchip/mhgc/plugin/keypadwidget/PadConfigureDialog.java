/*
 * Edits the settings of one key pad cell at a time. The preview draws the key pad image and frames
 * the selected cell in red. A click turns the point into a row and column through the key pad, and
 * selectCell rebuilds the property model and table for that cell. When a property changes, the
 * model calls back through modelPropertyModified, which copies every value into the cell at the
 * stored row and column. Because the property fields and row/col are replaced together on each
 * selection, the write-back always reads the properties of the cell last shown.
 */
package com.microchip.mhgc.plugin.keypadwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Common;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.StringAsset;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.ComboProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal editor for the key pad cells: a click on a cell of the preview selects it, and the
 * property table below edits that cell. Edits go straight into the key pad's cells.
 */
public class PadConfigureDialog extends JDialog implements PropertyModel.Owner {

    /**
     * The cells of this key pad are changed in place; nothing is copied, so edits are live as soon
     * as they are written back.
     */
    KeyPad keyPad;
    /**
     * Both stay -1 until a cell is found; paintComponent skips the red frame while either is -1.
     */
    int row = -1;
    int col = -1;
    /**
     * A new model is made on each selection; getPropertyModel hands this one to the table
     * machinery.
     */
    PropertyModel model;
    PropertyTableCombo propertyTable;
    JPanel preview;

    /**
     * These nine properties belong to the current model and are replaced by selectCell;
     * modelPropertyModified reads its values from them.
     */
    BooleanProperty enabled;
    ComboProperty string;
    EnumProperty action;
    ComboProperty value;
    ComboProperty pressIcon;
    ComboProperty releaseIcon;
    EnumProperty imagePosition;
    IntegerProperty imageMargin;
    BooleanProperty background;

    public PadConfigureDialog(KeyPad keyPad) {
        // Modal over the root window, so the rest of the tool takes no input until Exit hides the
        // dialog.
        super(UI.getRootWindow(), true);
        this.keyPad = keyPad;
        setTitle("Key Pad Configuration Dialog");
        setIconImage(UI.getMHCIcon());

        preview = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                // The whole pad is rendered again on every paint, so a repaint after an edit shows
                // the new cell settings.
                g.drawImage(Paint.paint(PadConfigureDialog.this.keyPad), 0, 0, null);
                if (row != -1 && col != -1) {
                    Rectangle rect = PadConfigureDialog.this.keyPad.getCellBounds(row, col);
                    g.setColor(Color.RED);
                    // Width and height are reduced by one because drawRect covers width+1 pixels;
                    // a 40-wide cell at x=10 is framed from x=10 to x=49, inside the cell.
                    g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
                }
            }
        };
        // The image is drawn at 0,0 at the pad's own size, so a click point in the preview is also
        // a point in key pad coordinates.
        preview.setPreferredSize(keyPad.getSize());
        preview.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The same click point is passed to both lookups; a point between cells is handled
                // by selectCell's null check.
                selectCell(PadConfigureDialog.this.keyPad.getCellRowAtPoint(e.getPoint()),
                        PadConfigureDialog.this.keyPad.getCellColAtPoint(e.getPoint()));
            }
        });

        propertyTable = new PropertyTableCombo();

        JButton exitButton = new JButton("Exit");
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Only hides the dialog; every edit has already gone into the cells.
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(exitButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(preview, BorderLayout.NORTH);
        getContentPane().add(propertyTable, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // The first cell is selected to start with; a key pad without cells leaves the table empty.
        selectCell(keyPad.getCellRowAtPoint(new Point(0, 0)), keyPad.getCellColAtPoint(new Point(0, 0)));

        // Width is the pad width plus 20 but at least 420, and height leaves 360 pixels for the
        // table and buttons; a 300x200 pad gives 420x560.
        setSize(Math.max(420, keyPad.getSize().width + 20), keyPad.getSize().height + 360);
        UI.centerWindow(this);
    }

    /**
     * Shows the settings of the cell at row, col in a new property model; -1 (no cell hit) keeps
     * the current selection.
     */
    void selectCell(int row, int col) {
        // The null check comes before row and col are stored, so a miss leaves the old selection
        // and its model untouched.
        KeyPad.KeyPadCell cell = keyPad.getCell(row, col);
        if (cell == null) {
            return;
        }
        this.row = row;
        this.col = col;

        // Each list starts with an empty entry for "no string" or "no image" and is rebuilt from
        // the asset manager on every selection, so assets added in the meantime are offered.
        List<String> strings = new ArrayList<>();
        strings.add("");
        for (StringAsset str : AssetManager.getState().getStringList()) {
            strings.add(str.getName());
        }
        List<String> images = new ArrayList<>();
        images.add("");
        for (Asset img : AssetManager.getState().getAssetListByType(Asset.Type.IMAGE)) {
            images.add(img.getName());
        }

        // The dialog is the owner, which is how table edits reach modelPropertyModified.
        model = new PropertyModel(this, null);
        CategoryNode category = model.addCategory("Cell", "Cell (Row " + row + ", Column " + col + ")");

        enabled = new BooleanProperty("Enabled", "Enabled", cell.enabled);
        enabled.setHelpText("Disabled keys are invisible and unselectable.");
        category.addProperty(enabled);

        string = new ComboProperty("String", "Text String", strings, cell.string);
        string.setHelpText("Sets the string for this key.");
        category.addProperty(string);

        // The initial enum choice is given as the constant's ordinal.
        action = new EnumProperty("Action", "Action", KeyPad.KeyPadCell.CellAction.class, cell.action.ordinal());
        action.setHelpText("Sets the action this key performs on the edit widget.");
        category.addProperty(action);

        // Value offers the same string asset names as the text string.
        value = new ComboProperty("Value", "Value", strings, cell.value);
        value.setHelpText("Sets the string this key passes with its action.");
        category.addProperty(value);

        pressIcon = new ComboProperty("PressedImage", "Pressed Image", images, cell.pressIcon);
        pressIcon.setHelpText("Sets the image for the pressed state.");
        category.addProperty(pressIcon);

        releaseIcon = new ComboProperty("ReleasedImage", "Released Image", images, cell.releaseIcon);
        releaseIcon.setHelpText("Sets the image for the released state.");
        category.addProperty(releaseIcon);

        imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, cell.pos.ordinal());
        imagePosition.setHelpText("Sets the position of the images relative to the text.");
        category.addProperty(imagePosition);

        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", cell.imageMargin);
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty(imageMargin);

        background = new BooleanProperty("Background", "Background", cell.background);
        background.setHelpText("Indicates whether the key fills its background.");
        category.addProperty(background);

        // Swapping in the new model replaces the table's rows with this cell's settings.
        propertyTable.setModel(model);
        preview.repaint();
    }

    @Override
    public PropertyModel getPropertyModel() {
        return model;
    }

    /**
     * Writes every setting of the table back into the selected cell.
     */
    @Override
    public void modelPropertyModified() {
        KeyPad.KeyPadCell cell = keyPad.getCell(row, col);
        // The casts follow each property kind: Boolean for flags, String for combos and enums,
        // Integer for the margin.
        cell.enabled = (Boolean) enabled.getValue();
        cell.string = (String) string.getValue();
        // An enum property's value is the constant's name, so valueOf maps it back to the
        // constant.
        cell.action = KeyPad.KeyPadCell.CellAction.valueOf((String) action.getValue());
        cell.value = (String) value.getValue();
        cell.pressIcon = (String) pressIcon.getValue();
        cell.releaseIcon = (String) releaseIcon.getValue();
        cell.pos = Common.RelativePosition.valueOf((String) imagePosition.getValue());
        cell.imageMargin = (Integer) imageMargin.getValue();
        cell.background = (Boolean) background.getValue();
        // Marks the project as changed so the edit counts as unsaved.
        StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
        preview.repaint();
    }
}
