/*
 * Shows the project's image assets as a Swing table panel with a toolbar to import, delete and
 * configure them. The table model keeps no rows of its own: each call reads the live image list
 * from AssetManager.getState(), and cell edits go back to that state through renameAsset or
 * setAssetLocation before listeners are notified. The thumbnail column draws a generic icon, and
 * its tooltip paints a preview image. createCustomTooltip loads that image into the shared static
 * previewImg, and ImageToolTipUI then reads it to size and paint the tooltip. The constructor
 * creates the buttons first, then rebuilds the table and sets button states, which later follow
 * every selection change.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.NameValidator;
import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetLocationCombo;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.AssetTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ToolTipUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Relies on AssetTable for the headerLabel, toolbar and table fields and for the hooks overridden
 * here (createCustomTooltip, selectionChanged, getTableModel, rebuildTable).
 */
@SuppressWarnings("serial")
public class ImageTable extends AssetTable 
{
    /**
     * The enabled state of these three buttons is recomputed from the table selection in
     * refreshButtonState.
     */
    private JButton addButton;
    private JButton editButton;
    private JButton removeButton;
    
    /**
     * Create an new image table.
     * 
     */
    public ImageTable()
    {
        // Must run first because headerLabel and toolbar are inherited fields that the following
        // lines use.
        super();
        
        headerLabel.setText("Images");
        headerLabel.setToolTipText("The image table manages image assets.");
        
        addButton = new JButton();
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        addButton.setToolTipText("Add Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        // Equal maximum, minimum and preferred sizes fix the button at 32x32, so the toolbar
        // layout cannot stretch or shrink it.
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        addButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                addImagePressed();
            }
        });
        toolbar.add(addButton);

        removeButton = new JButton();
        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        removeButton.setToolTipText("Remove Image Asset");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        removeButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                removeImagePressed();
            }
        });
        toolbar.add(removeButton);
        

        
        editButton = new JButton();
        editButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        editButton.setToolTipText("Configure Image Asset");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(32, 32));
        editButton.setMinimumSize(new Dimension(32, 32));
        editButton.setPreferredSize(new Dimension(32, 32));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) 
            {
                editImagePressed();
            }
        });
        toolbar.add(editButton);
        
        // refreshButtonState reads the table's selection and the button fields, so it has to run
        // after the buttons exist; with nothing selected yet, remove and edit start disabled and
        // add starts enabled.
        rebuild();
        refreshButtonState();
    }

    /***************************************************
     * Form editor layout. The constructor builds the toolbar itself and
     * does not call this method.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Not called from the constructor, which builds its own buttons with different tooltip
        // texts.
        addButton = new JButton();
        removeButton = new JButton();
        editButton = new JButton();
        
        addButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); 
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new Dimension(32, 32));
        addButton.setMinimumSize(new Dimension(32, 32));
        addButton.setPreferredSize(new Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); 
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new Dimension(32, 32));
        removeButton.setMinimumSize(new Dimension(32, 32));
        removeButton.setPreferredSize(new Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        

        editButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); 
        editButton.setToolTipText("Edit Selected Image");
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(32, 32));
        editButton.setMinimumSize(new Dimension(32, 32));
        editButton.setPreferredSize(new Dimension(32, 32));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        
        

        setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        setPreferredSize(new Dimension(118, 200));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The layout holds only flexible gaps: preferred 452 wide and 247 tall, growing up to
        // Short.MAX_VALUE.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGap(0, 452, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING).addGap(0, 247, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Written by createCustomTooltip and read by ImageToolTipUI at paint and size time; being
     * static, it is shared by every ImageTable, so the preview painted is whichever image was
     * loaded last.
     */
    static BufferedImage previewImg;
    
    /**
     * Only the thumbnail column gets a tooltip. The asset is looked up by the name in column 1,
     * and null comes back when no such asset exists. The preview is stored before the tooltip is
     * created, because the tooltip's UI reads previewImg when it is measured and painted.
     */
    @Override
    protected JToolTip createCustomTooltip(JTable table, int row, int col, Component c) 
    {
        if (col == 0)
        {
            String name = (String) table.getModel().getValueAt(row, 1);
            ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(name);
            if (ast == null) return null;
            previewImg = ast.getImage().toImage();

            TableCellRenderer renderer = table.getCellRenderer(row, col);
            // prepareRenderer returns the thumbnail renderer's shared label, which rebuildTable
            // installs for column 0, so the JLabel cast holds; its createToolTip override yields
            // an ImageToolTip.
            Component component = table.prepareRenderer(renderer, row, col);  
            JLabel label = (JLabel) component;
            return label.createToolTip();
        }
        return null;
    }

    
    /**
     * Keeps the toolbar consistent with the selection, for example disabling edit as soon as a
     * second row is selected.
     */
    protected void selectionChanged(ListSelectionEvent evt) {
        refreshButtonState();
    }
    
    /**
     * Get the table model for images.
     * @return a new image table model
     */
    protected TableModel getTableModel() {
        // Returns a fresh model each time; the model holds no data besides its listener list, so
        // instances are interchangeable.
        return new ImageTableModel();
    }

    /**
     * A class detailing how images are displayed in the table.
     * 
     */
    class ImageTableModel implements TableModel {

        /**
         * Holds listeners in insertion order; because it is an ArrayList, adding one listener
         * twice notifies it twice, and a removal drops only one occurrence.
         */
        List<TableModelListener> _listeners;

        /**
         * Creates a new ImageTableModel, providing the table with image data and
         * handling user actions.
         */
        public ImageTableModel() {
            super();
            _listeners = new ArrayList<TableModelListener>();
        }

        /**
         * The headers for the table: thumbnail, name, size, format, location and reference count
         */
        private final String columns[] = { "", "Name", "Size", "Format", "Location", "Ref" };

        /**
         * Counted live on every call, so rows always reflect the current asset state without any
         * notification from this class.
         */
        public int getRowCount() {
            return AssetManager.getState().getAssetListByType(Asset.Type.IMAGE).size();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        /**
         * Size and reference count are reported as Integer; any index outside 0 to 5 yields null.
         */
        public Class<?> getColumnClass(int columnIndex) {

            switch (columnIndex) {
                case 0: return Object.class;
                case 1: return String.class;
                case 2: return Integer.class;
                case 3: return String.class;
                case 4: return String.class;
                case 5: return Integer.class;
                default: return null;
            }

        }

        /**
         * Name is edited through the text field editor and location through the location combo;
         * for column 0 setValueAt changes no asset and only notifies listeners.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return (columnIndex == 0 || columnIndex == 1 || columnIndex == 4);
        }

        /**
         * Row indexes are positions in the list returned by getAssetListByType, refetched on each
         * call. For example, row 2, column 4 gives the memory location name of the third image in
         * that list. Column 0 yields null because the thumbnail renderer ignores the value.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {

            List<Asset> images = AssetManager.getState().getAssetListByType(Asset.Type.IMAGE);
            ImageAsset img = (ImageAsset) images.get(rowIndex);
            if (columnIndex == 0) {
                return null;
            } else if (columnIndex == 1) {
                return img.getName();
            } else if (columnIndex == 2) {
                return img.getDataSize();
            } else if (columnIndex == 3) {
                return img.getDescription();
            } else if (columnIndex == 4) {
                return AssetManager.getState().getMemoryLocationName(img.getLocation());
            } else if (columnIndex == 5) {
                return img.getReferenceCount();
            }

            return null;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

            // Read from the table before any change is applied, so for the name column this is the
            // old name, which renameAsset needs as its key.
            String name = (String) ImageTable.this.table.getValueAt(rowIndex, columnIndex);
            if (columnIndex == 1) {   // new name
                // renameAsset validates the new name and reports result and msg; on failure a
                // modal error dialog shows the validator's message. The options array replaces
                // JOptionPane's default buttons, so only "OK" is offered.
                NameValidator.NameValidationResult res = AssetManager.getState().renameAsset(name, (String)aValue);
                if (res.result == false)
                {
                    Object[] options = {"OK"};
                    JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                            "<html>Please provide a valid asset name.<br><br>"+ res.msg + "</html>",
                            "Image Rename Failed",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            options,
                            options[0]
                            );
                }
            }
            else if (columnIndex == 4) // new location
            {
               // For the location column the new location is taken from aValue, and the asset is
               // found by the name in column 1.
               String loc = (String) aValue;
               // The asset is found by re-reading column 1 of the current row, not by the name
               // read above, which for this column holds the location text.
               AssetManager.getState().setAssetLocation((String) getValueAt(rowIndex, 1), loc);
            }

            // Runs for every edit, including a rejected rename, so the cell repaints with whatever
            // the asset state now holds.
            notifyListeners(rowIndex, columnIndex);
        }

        /**
         * Adds a listener to this model. The listener will receive events when
         * data in the model changes, which should trigger a table repaint.
         * 
         * @param l
         *            a listener to add to this model.
         */
        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        /**
         * Removes a listener from this model.
         */
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Notifies listeners to this model that a data change has occurred.
         */
        public void notifyListeners(int row, int col) {
            // This TableModelEvent constructor marks one cell, (row, col), as updated.
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for (TableModelListener l : _listeners)
                l.tableChanged(evt);
        }
    }

    /**
     * A tooltip whose UI paints the preview image instead of any text.
     */
    static class ImageToolTip extends JToolTip
    {
        public ImageToolTip()
        {
            setUI(new ImageToolTipUI() );
        }
    }

    static class ImageToolTipUI extends ToolTipUI
    {
        /**
         * drawRect covers width+1 by height+1 pixels, so the minus one keeps the frame inside the
         * image: for a 64x48 preview the rectangle spans pixels 0 to 63 across and 0 to 47 down.
         */
        public void paint(Graphics g, JComponent c) 
        {
            g.drawImage(ImageTable.previewImg, 0, 0, null);
            g.setColor(Color.darkGray);
            g.drawRect(0, 0, ImageTable.previewImg.getWidth()-1, ImageTable.previewImg.getHeight()-1);
        }

        public Dimension getPreferredSize(JComponent c) 
        {
            // Sizing the tooltip exactly to the image puts the dark gray frame on its outer edge.
            return new Dimension(ImageTable.previewImg.getWidth(), ImageTable.previewImg.getHeight());
        }
    }

    /**
     * Every instance shares the static label, and only the first construction builds it; each
     * rebuildTable creates a new renderer that reuses the same label.
     */
    static class ImageThumbnailRenderer extends DefaultTableCellRenderer
    {
        static JLabel label;
        
        
        public ImageThumbnailRenderer()
        {
            if (label != null) return;
            label = new JLabel()
                {
                    // Makes Swing's tooltip for this label an ImageToolTip, so hovering a
                    // thumbnail shows the preview rather than text.
                    public JToolTip createToolTip() 
                    {
                        return new ImageToolTip();
                    }
                };
                
            // A non-null tooltip text registers the label with Swing's ToolTipManager;
            // ImageToolTipUI never paints the text itself.
            label.setToolTipText("asdf");
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setOpaque(true);
            label.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/image_icon.png")));
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row,
                int column)
        {
            // The text changes for each rendered cell, but the image tooltip UI never displays it.
            label.setToolTipText(row+", "+column);
            
            // Unselected thumbnails use the system control color, matching the read-only columns
            // drawn by MarginRenderer.
            if (isSelected) 
            {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            }
            else
            {
                label.setBackground(SystemColor.control);
                label.setForeground(SystemColor.textText);
            }
            return label;
        }
        
    }
    
    /**
     * Allows space to the left of objects in a table.
     * 
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        /**
         * One label per renderer instance, reconfigured on each call; rebuildTable gives each
         * column its own instance, so tooltips set here stay with that column.
         */
        JLabel label = new JLabel();
        int margin = 10;

        /**
         * Create a new margin renderer.  Specify the margin you want.
         * 
         * @param margin the number of pixels of margin to leave (from left)
         */
        public MarginRenderer(int margin) {
            this.margin = margin;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus,
                int row, int column) {

            // Leave margin on the left
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            // The empty left border set above indents the text by margin pixels: 10 for name, size
            // and reference count, 5 for format.
            label.setText(value.toString());
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (column == 1) {
                label.setToolTipText("The name of this image asset.");
            } else if (column == 2) {
                label.setToolTipText("The size of this image asset in bytes.");
            } else if (column == 3) {
                label.setToolTipText("A summary of this image asset's settings.  Use the configure button to change an image asset's options.");
            } else if (column == 5) {
                label.setToolTipText("The number of entities that are referencing this image asset.");
            }

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                // Columns 2, 3 and 5 are not editable and get the control color, while the
                // editable name column uses the table background, so editable cells stand out.
                if (column == 0 || column == 2 || column == 3 || column == 5) {
                    label.setBackground(SystemColor.control);
                    label.setForeground(SystemColor.textText);
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }

            return label;
        }
    }

    @Override
    public void rebuildTable()
    {
        // Column setup comes after setModel because, under JTable's default auto-create setting, a
        // new model rebuilds the column model and drops earlier renderers and widths.
        table.setModel(new ImageTableModel());
        
        // Editor for the name column: a text field in the table font with a black line border.
        JTextField textField = new JTextField();
        textField.setFont(table.getFont());

        textField.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor dce = new DefaultCellEditor(textField);
        
        // Equal minimum and maximum widths pin the columns: 24 for the thumbnail, 240 for name,
        // 120 for size, 160 for location and 40 for reference count. Format (column 3) gets only a
        // width and a preferred width, so it is the one column that can absorb extra space.
        table.getColumnModel().getColumn(0).setWidth(24);
        table.getColumnModel().getColumn(0).setPreferredWidth(24);
        table.getColumnModel().getColumn(0).setMinWidth(24);
        table.getColumnModel().getColumn(0).setMaxWidth(24);
        table.getColumnModel().getColumn(0).setCellRenderer(new ImageThumbnailRenderer());


        table.getColumnModel().getColumn(1).setCellEditor(dce);
        table.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(1).setWidth(240);
        table.getColumnModel().getColumn(1).setPreferredWidth(240);
        table.getColumnModel().getColumn(1).setMinWidth(240);
        table.getColumnModel().getColumn(1).setMaxWidth(240);


        table.getColumnModel().getColumn(2).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(2).setWidth(120);
        table.getColumnModel().getColumn(2).setPreferredWidth(120);
        table.getColumnModel().getColumn(2).setMinWidth(120);
        table.getColumnModel().getColumn(2).setMaxWidth(120);

        table.getColumnModel().getColumn(3).setCellRenderer(new MarginRenderer(5));
        table.getColumnModel().getColumn(3).setWidth(160);
        table.getColumnModel().getColumn(3).setPreferredWidth(160);

        // The combo installs itself as the location column's editor
        new AssetLocationCombo(table, 4, 1);

        table.getColumnModel().getColumn(4).setWidth(160);
        table.getColumnModel().getColumn(4).setPreferredWidth(160);   
        table.getColumnModel().getColumn(4).setMinWidth(160);
        table.getColumnModel().getColumn(4).setMaxWidth(160);

        table.getColumnModel().getColumn(5).setCellRenderer(new MarginRenderer(10));
        table.getColumnModel().getColumn(5).setWidth(40);
        table.getColumnModel().getColumn(5).setPreferredWidth(40);
        table.getColumnModel().getColumn(5).setMinWidth(40);
        table.getColumnModel().getColumn(5).setMaxWidth(40);
    }

    /**
     * Handle the user pressing the add image button.
     * 
     */
    void addImagePressed() {
        // The start directory given here is replaced below by setCurrentDirectory.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Import Image File");
        fc.setMultiSelectionEnabled(true);

        // If a path exists in the options use that.
        String path = Options.get("LastUsedAssetPath");

        // Falls back to the project configuration path when no path was saved or the saved one no
        // longer exists.
        if (path == null || (new File(path)).exists() == false) {
            path = Environment.projectConfigurationPath();
        }

        File file = new File(path);
        fc.setCurrentDirectory(file);

        // Accepts every entry, directories and files alike, so all files show and importImages
        // decides what loads.
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File path) {
                if (path.isDirectory())
                    return true;
                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }
        });

        int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();

            // Return if nothing was selected
            if (files == null || files.length == 0)
                return;

            // Save the current path
            String newPath = files[0].getAbsolutePath();
            // The directory is derived by cutting the file name out of the absolute path:
            // /work/img/logo.png becomes /work/img/.
            newPath = newPath.replace(files[0].getName(), "");
            newPath = Environment.sanitizeLogicalPath(newPath);
            // Stored after sanitizing and read back by the Options.get above on the next import.
            Options.set("LastUsedAssetPath", newPath);

          // Status entries are matched to the selected files by index in the loop below.
          GACState.LoadResult[] status = AssetManager.getState().importImages(files); 

          if (status == null || status.length == 0)
              return;
                 
          for (int i=0; i<status.length; i++)
          {
              // A success logs one info line; a failure logs an info line, an error line with the
              // message and, when an exception was captured, its stack trace.
              if (status[i].result == true)
                  Log.write("Composer", Log.Severity.Info, "Successfully imported image: " + files[i].getAbsolutePath());
              else
              {
                  Log.write("Composer", Log.Severity.Info, "Failed to import image: " + files[i].getAbsolutePath());
                  Log.write("Composer", Log.Severity.Error, status[i].msg);
                  if (status[i].ex != null)
                      Log.printException(status[i].ex);
              }
          }
        }
    }

    /**
     * Handle a user pressing the remove button
     * 
     */
    void removeImagePressed() {

        // Uses the full selection; the remove button is enabled for one or more selected rows.
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length == 0)
            return;

        int choice = 0;

        Object[] options = { "Yes", "No" };
        // The dialog wording is singular for one row and plural otherwise; in both cases the
        // default button is "No".
        if (rows.length == 1)
            choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                    "There may be objects referencing the selected image.  If this image is deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete this image?",
                    "Confirm Image Asset Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    options,
                    options[1]);
        else
            choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                    "There may be objects referencing the selected images.  If these images are deleted all associations will be removed.  This can not be undone.\nAre you sure you want to delete these images?",
                    "Confirm Image Asset Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    options,
                    options[1]);

        // Only "Yes" (index 0) proceeds; "No" and closing the dialog, which returns
        // JOptionPane.CLOSED_OPTION, both cancel.
        if (choice != 0)
            return;

        List<String> assets = new ArrayList<String>();

        // Create a list of selected assets by name
        for (Integer row : rows) {
            String name = (String) table.getModel().getValueAt(row, 1);
            assets.add(name);
        }

        AssetManager.getState().deleteAssets(assets);
    }

    /**
     * Pop up a dialog used to configure images.
     * 
     */
    void editImagePressed() {
        // Only the first selected row is configured; the edit button is enabled only when exactly
        // one row is selected.
        int[] rows = table.getSelectedRows();
        if (rows == null || rows.length == 0)
            return;

        String name = (String) table.getModel().getValueAt(rows[0], 1);
        ImageAsset ast = (ImageAsset) AssetManager.getState().getAssetByName(name);

        ImageConfigureDialog icd = new ImageConfigureDialog(ast);
        icd.setVisible(true);
        // Repaints once setVisible returns, so size and format changes made in the dialog appear
        // in the table.
        table.repaint();
    }

    /**
     * Leaves buttons disabled when there is nothing for them to modify
     * 
     */
    void refreshButtonState() {

        // Add never depends on the selection; remove needs at least one selected row and edit
        // exactly one, so with three rows selected remove is enabled and edit is not.
        this.addButton.setEnabled(true);

        int selectedRows = this.table.getSelectedRowCount();
        
        this.removeButton.setEnabled(selectedRows > 0);
        this.editButton.setEnabled(selectedRows == 1);
    }

}
