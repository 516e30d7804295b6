/*
 * Shows a modal dialog that exports a chosen subset of the string table to a CSV file. Two inner
 * table models each keep a name-to-checked map for the languages or strings in AssetManager's
 * current state, and every entry starts checked. Row names are read live from that state, while
 * the maps supply only the check marks. Checkbox edits, the select-all/none buttons and string-row
 * selection all lead to rebuildInfoPanel, which previews the selected string in each checked
 * language and then calls enableExport. Export passes the checked lists and the path text to
 * exportStringTable, and the dialog closes only if that call succeeds.
 */
package com.microchip.mhgc.asset.stringtable;

import com.microchip.mh3.environment.Environment;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.data.DataManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.gac.StringAsset;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Modal dialog that is hidden rather than disposed on Export success and on Cancel, so a caller
 * blocked in setVisible(true) resumes when either runs.
 */
public class AdvancedExportStringDialog extends JDialog {

    /**
     * Holds the path field text as of the last Enter press in that field.
     */
    String lastValidName;
    /**
     * Set to null by Cancel; the export path leaves it unchanged.
     */
    String _result;
    
    /**
     * Created in the constructor after initComponents. It must exist before enableExport or
     * rebuildInfoPanel runs, because both dereference it without a null check.
     */
    private LanguageTableModel languageModel;
    private StringTableModel stringModel;
    
    /** Creates new Export String Dialog */
    public AdvancedExportStringDialog() {
        // Modal, owned by the application's root window. A caller's setVisible(true) blocks until
        // one of the handlers hides the dialog.
        super(UI.getRootWindow(), true);
        // Must run first: every component field is created here, and pack() fixes the dialog size
        // that centering relies on.
        initComponents();

        // Centering works here because initComponents has already packed the dialog, so its final
        // size is known.
        UI.centerWindow(this);
        setIconImage(UI.getMHCIcon());
        // Default target is stringtable.csv in the parent of the design path. Its parent directory
        // normally exists, so the Export button can start enabled.
        pathField.setText(DesignerManager.getDesignPath().getParent() + File.separator + "stringtable.csv");
        
        // setup the languages table
        languageModel = new LanguageTableModel();
        // Replacing the model makes JTable rebuild its column model, so the width settings below
        // must come after setModel or they would apply to discarded columns.
        languageTable.setModel(languageModel);
        // Pins the checkbox column to 40 pixels so the name column takes the remaining width.
        languageTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        languageTable.getColumnModel().getColumn(0).setMaxWidth(40);
        languageTable.getColumnModel().getColumn(0).setResizable(false);
        // The language table is only checked and unchecked, never selected; the preview depends
        // solely on which string row is selected.
        languageTable.setRowSelectionAllowed(false);
        
        // setup the strings table
        stringModel = new StringTableModel();
        stringTable.setModel(stringModel);
        stringTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        stringTable.getColumnModel().getColumn(0).setMaxWidth(40);
        stringTable.getColumnModel().getColumn(0).setResizable(false);
        // Single selection guarantees rebuildInfoPanel has exactly one row to preview.
        stringTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        stringTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               // Any selection change, including clearing it, rebuilds the preview and
               // re-evaluates the Export button.
               rebuildInfoPanel();
          }           
        });

        // Sets the initial Export state. The button was created disabled, and this enables it only
        // if both maps have a checked entry and the default path's parent exists.
        enableExport();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        cancelButton = new JButton();
        exportButton = new JButton();
        pathLabel = new JLabel();
        pathField = new JTextField();
        browseButton = new JButton();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        infoPanel = new JTextArea();
        jLabel2 = new JLabel();
        jScrollPane3 = new JScrollPane();
        languageTable = new JTable();
        jScrollPane1 = new JScrollPane();
        stringTable = new JTable();
        jToolBar1 = new JToolBar();
        selectAllLanguagesButton = new JButton();
        selectNoLanguagesButton = new JButton();
        jToolBar2 = new JToolBar();
        selectAllStringsButton = new JButton();
        selectNoStringsButton = new JButton();

        setTitle("Export String Dialog");
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        exportButton.setText("Export");
        // Starts disabled; only enableExport turns it on.
        exportButton.setEnabled(false);
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        pathLabel.setFont(new Font("Tahoma", 0, 12));
        pathLabel.setText("File Path:");

        pathField.setToolTipText("");
        // Enter in the path field is the only event that re-checks a typed path.
        pathField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pathFieldActionPerformed(evt);
            }
        });

        // Icons are loaded from the classpath relative to the resources package.
        browseButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/folder2.png")));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Languages to Export:");

        jScrollPane2.setBorder(BorderFactory.createEtchedBorder());

        infoPanel.setEditable(false);
        infoPanel.setColumns(20);
        infoPanel.setRows(5);
        infoPanel.setBorder(BorderFactory.createEmptyBorder(2, 5, 1, 1));
        infoPanel.setMargin(new Insets(5, 1, 1, 1));
        // Non-opaque so the surrounding panel's background shows behind the preview text.
        infoPanel.setOpaque(false);
        jScrollPane2.setViewportView(infoPanel);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2)
        );

        jLabel2.setText("Strings to Export:");

        // Placeholder model for design-time layout; its single null row is never shown because the
        // constructor installs LanguageTableModel.
        languageTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Export", "Language Name"
            }
        ) {
            Class[] types = new Class [] {
                Boolean.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Width changes go to the last column, keeping the checkbox column narrow.
        languageTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        jScrollPane3.setViewportView(languageTable);

        stringTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Export", "String Name"
            }
        ) {
            Class[] types = new Class [] {
                Boolean.class, Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(stringTable);

        // Toolbars are fixed in place and cannot be dragged out of the dialog.
        jToolBar1.setBorder(BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        selectAllLanguagesButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/filled_check.png")));
        selectAllLanguagesButton.setToolTipText("Select All Languages");
        selectAllLanguagesButton.setFocusable(false);
        selectAllLanguagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        selectAllLanguagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        selectAllLanguagesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllLanguagesButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(selectAllLanguagesButton);

        selectNoLanguagesButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/empty_check.png")));
        selectNoLanguagesButton.setToolTipText("Select No Languages");
        selectNoLanguagesButton.setFocusable(false);
        selectNoLanguagesButton.setHorizontalTextPosition(SwingConstants.CENTER);
        selectNoLanguagesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        selectNoLanguagesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectNoLanguagesButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(selectNoLanguagesButton);

        jToolBar2.setBorder(BorderFactory.createEtchedBorder());
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        selectAllStringsButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/filled_check.png")));
        selectAllStringsButton.setToolTipText("Select All Languages");
        selectAllStringsButton.setFocusable(false);
        selectAllStringsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        selectAllStringsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        selectAllStringsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllStringsButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(selectAllStringsButton);

        selectNoStringsButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/empty_check.png")));
        selectNoStringsButton.setToolTipText("Select No Languages");
        selectNoStringsButton.setFocusable(false);
        selectNoStringsButton.setHorizontalTextPosition(SwingConstants.CENTER);
        selectNoStringsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        selectNoStringsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectNoStringsButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(selectNoStringsButton);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the path row across the top, then three columns (languages, strings,
        // preview panel), then Export and Cancel pushed to the right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(pathLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pathField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(browseButton, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 772, Short.MAX_VALUE)
                        .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jToolBar1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane3, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel2)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                            .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Vertical layout: path row, the two column labels, the toolbars with no gap before the
        // tables, then the button row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(browseButton, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pathLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pathField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(jScrollPane3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(exportButton)
                    .addComponent(cancelButton))
                .addGap(3, 3, 3))
        );

        // Sizes the dialog to its preferred layout. With setResizable(false) above, this is the
        // final size.
        pack();
    }// </editor-fold>

    // language table model
    public class LanguageTableModel implements TableModel {
        /**
         * Listeners are registered by JTable when the model is installed; a HashSet gives no
         * defined notification order.
         */
        Set<TableModelListener> listeners;
        Map<String, Boolean> checkState;
        
        public LanguageTableModel() {
            listeners = new HashSet<TableModelListener>();
            checkState = new HashMap<String, Boolean>();
            
            for(int i = 0; i < AssetManager.getState().getStringLanguageCount(); i ++) {
                checkState.put(AssetManager.getState().getStringLanguage(i), true);
            }
        }

        /**
         * Returns names in HashMap iteration order, not table row order, and returns an empty list
         * when nothing is checked.
         */
        public List<String> getCheckedEntries() {
            List<String> entries = new ArrayList<String>();
            
            for(String key : checkState.keySet()) {
                if (checkState.get(key).booleanValue()) {
                    entries.add(key);
                }
            }
            
            return entries;
        }
        
        public boolean anyEntryChecked() {
            // Scans the values for TRUE; an empty map yields false, which keeps Export disabled.
            return checkState.containsValue(Boolean.TRUE);
        }
        
        /**
         * Sets every entry, then sends one update event for rows 0 to size minus 1 so the table
         * repaints all checkboxes; with 3 languages that is rows 0 to 2. The caller must refresh
         * the preview and the Export button itself.
         */
        public void selectAll() {
            for(String key : checkState.keySet()) {
                checkState.put(key, true);
            }

            TableModelEvent evt = new TableModelEvent(this, 0, checkState.size() - 1);
            for(TableModelListener l : listeners) {
                l.tableChanged(evt);
            }
        }
        
        /**
         * Mirrors selectAll with every entry set to false, which makes anyEntryChecked return
         * false.
         */
        public void selectNone() {
            for(String key : checkState.keySet()) {
                checkState.put(key, false);
            }

            TableModelEvent evt = new TableModelEvent(this, 0, checkState.size() - 1);
            for(TableModelListener l : listeners) {
                l.tableChanged(evt);
            }
        }
        
        public int getRowCount() {
            // Row count comes live from the asset state, not from the size of the map.
            return AssetManager.getState().getStringLanguageCount();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int columnIndex) {
            if (columnIndex == 0) return "Export";
            else return "Language Name";
        }

        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == 0) return Boolean.class;
            else return String.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Resolves the row to a language name through the asset state, then looks up that
            // name's check mark for column 0.
            String languageName = AssetManager.getState().getStringLanguage(rowIndex);
            if (columnIndex == 0) return checkState.get(languageName);
            else return languageName;
        }

        /**
         * JTable calls this after a checkbox edit. Only column 0 is editable, so aValue is a
         * Boolean. No event is fired because JTable repaints the edited cell itself, and
         * rebuildInfoPanel then refreshes the preview and the Export button.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            String languageName = AssetManager.getState().getStringLanguage(rowIndex);
            checkState.put(languageName, (Boolean)aValue);
            rebuildInfoPanel();
        }

        public void addTableModelListener(TableModelListener l) {
            listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            listeners.remove(l);
        }
        
    }
        
    // string table model
    public class StringTableModel implements TableModel {

        Set<TableModelListener> listeners;
        Map<String, Boolean> checkState;
        
        public StringTableModel() {
            listeners = new HashSet<TableModelListener>();
            checkState = new HashMap<String, Boolean>();

            for(int i = 0; i < AssetManager.getState().getStringCount(); i ++) {
                checkState.put(AssetManager.getState().getStringName(i), true);
            }
        }
        
        /**
         * Unordered like the language version; exportButtonActionPerformed sorts the result before
         * use.
         */
        public List<String> getCheckedEntries() {
            List<String> entries = new ArrayList<String>();

            for(String key : checkState.keySet()) {
                if (checkState.get(key).booleanValue()) {
                    entries.add(key);
                }
            }

            return entries;
        }
        
        public boolean anyEntryChecked() {
            return checkState.containsValue(Boolean.TRUE);
        }
        
        public void selectAll() {
            for(String key : checkState.keySet()) {
                checkState.put(key, true);
            }

            // One event covers every row of the map, so a single repaint updates all string
            // checkboxes.
            TableModelEvent evt = new TableModelEvent(this, 0, checkState.size() - 1);
            for(TableModelListener l : listeners) {
                l.tableChanged(evt);
            }
        }
        
        public void selectNone() {
            for(String key : checkState.keySet()) {
                checkState.put(key, false);
            }

            TableModelEvent evt = new TableModelEvent(this, 0, checkState.size() - 1);
            for(TableModelListener l : listeners) {
                l.tableChanged(evt);
            }
        }
        
        public int getRowCount() {
            return AssetManager.getState().getStringCount();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int columnIndex) {
            if (columnIndex == 0) return "Export";
            else return "String Name";
        }

        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == 0) return Boolean.class;
            else return String.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Row index is turned into a string name through the asset state, and that name is the
            // key into checkState.
            String stringName = AssetManager.getState().getStringName(rowIndex);
            if (columnIndex == 0) return checkState.get(stringName);
            else return stringName;
        }

        /**
         * Like the language model, this updates only the map and rebuilds the preview, which also
         * re-runs enableExport.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            String stringName = AssetManager.getState().getStringName(rowIndex);
            checkState.put(stringName, (Boolean)aValue);
            rebuildInfoPanel();
        }

        public void addTableModelListener(TableModelListener l) {
            listeners.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            listeners.remove(l);
        }
        
    }

    /**
     * Runs only while enableExport has left the button enabled. It gathers both checked lists and
     * writes the CSV to the path field's current text.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        // get the list of selected languages
        List<String> languages = languageModel.getCheckedEntries();
        
        // get the list of selected strings
        List<String> strings = stringModel.getCheckedEntries();
        // Natural String order is case-sensitive, so ["b", "A", "a"] becomes ["A", "a", "b"];
        // languages keep map order.
        Collections.sort(strings);
        
        // export the strings to a csv file
        try {
            // Uses the live field text rather than lastValidName. Any exception from the export is
            // caught below and leaves the dialog open.
            AssetManager.getState().exportStringTable(pathField.getText(), languages, strings);
            // Hides the dialog only after a successful write, which returns control to the caller.
            setVisible(false);
        } catch (Exception ex) {
            Object[] options = { "Ok" };
            StringBuilder message = new StringBuilder();

            // The <HTML> prefix makes JOptionPane render the message as HTML, so the <br> tags
            // become line breaks before the exception text.
            message.append("<HTML>An error occured while attempting to export the string table.<br><br>");
            message.append(ex.toString());
            
            // Blocks until dismissed. The export dialog then stays open so the user can change the
            // path or selection and try again.
            JOptionPane.showOptionDialog(UI.getRootWindow(), message.toString(), "Export Error Occured", 
                    JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE, 
                    null, options, options[0]);
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        // Clears the result before hiding so the caller sees no choice was made.
        _result = null;
        setVisible(false);
    }
   
    /**
     * Pressing Enter in the path field records the field text and re-evaluates whether the path
     * can be exported to.
     */
    private void pathFieldActionPerformed(ActionEvent evt) {
        // check the path's parent directory and update the Export button
        lastValidName = pathField.getText();
        enableExport();
    }
    
    private void browseButtonActionPerformed(ActionEvent evt) {
        // A fresh chooser each time, so no previous directory carries over between browses.
        JFileChooser chooser = new JFileChooser();

        chooser.setDialogTitle("Browse for MPLAB Harmony Graphics Composer XML File");
        
        // In IDE mode the chooser starts in the project configuration path; otherwise it starts in
        // the current model's path when a model is loaded.
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
            chooser.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
        } else {
            try {
                if (DataManager.getCurrentModel() != null) {
                    chooser.setCurrentDirectory(new File(DataManager.getCurrentModel().getPath()));
                }
            } catch (Exception ex) {
                chooser.setCurrentDirectory(new File("."));
            }
        }
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
               // Directories must pass the filter or the user could not navigate into them.
               if (path.isDirectory()) return true;
                String name = path.toString();
                // The suffix match is case-sensitive, so a file named TABLE.CSV is hidden.
                return name.endsWith(".csv");
            }

            @Override
            public String getDescription() {
                return "*.csv";
            }
        });
        
        int returnValue = chooser.showOpenDialog(UI.getRootWindow());

        // Cancel or an error leaves the path field unchanged.
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().toString();
            // Appends the suffix when missing: "out/strings" becomes "out/strings.csv", and
            // "table.CSV" becomes "table.CSV.csv" because the check is case-sensitive.
            if (!path.endsWith(".csv")) {
                path += ".csv";
            }
            
            // Setting the text programmatically does not fire the field's action listener, so a
            // browsed path skips the check run on Enter.
            pathField.setText(path);
        }        
    }
    
    /**
     * Each select button updates its model, rebuilds the preview so its language list matches the
     * new check marks, and re-evaluates Export.
     */
    private void selectAllLanguagesButtonActionPerformed(ActionEvent evt) {
        languageModel.selectAll();
        rebuildInfoPanel();
        enableExport();
    }
    
    private void selectNoLanguagesButtonActionPerformed(ActionEvent evt) {
        languageModel.selectNone();
        rebuildInfoPanel();
        enableExport();
    }
    
    private void selectAllStringsButtonActionPerformed(ActionEvent evt) {
        stringModel.selectAll();
        rebuildInfoPanel();
        enableExport();
    }
    
    private void selectNoStringsButtonActionPerformed(ActionEvent evt) {
        stringModel.selectNone();
        rebuildInfoPanel();
        enableExport();
    }

    // shows the selected string's values for the checked languages
    private void rebuildInfoPanel() {
        // Returns -1 when no row is selected. No row sorter is installed, so the view index here
        // equals the model index used by getStringName.
        int selectedRow = stringTable.getSelectedRow();
        if (selectedRow == -1) {
            // With nothing selected the preview is cleared, but the Export state is still
            // refreshed because a checkbox edit can land here.
            infoPanel.setText("");
            enableExport();
            return;
        }
        
        StringBuilder message = new StringBuilder();
        // Row to name, then name to asset, so the preview follows the same ordering as the string
        // table rows.
        String stringName = AssetManager.getState().getStringName(selectedRow);
        StringAsset stringAsset = AssetManager.getState().getString(stringName);

        message.append(stringAsset.getName()).append("\n");
        message.append("\n");
        // The description block and its blank line appear only for a non-empty description.
        if (stringAsset.getDescription() != null && !stringAsset.getDescription().isEmpty()) {
            message.append(stringAsset.getDescription()).append("\n");
            message.append("\n");
        }

        // Language row i is paired with entry i of the asset's string list, so that list must
        // follow the state's language order. With English checked and French unchecked, the output
        // is the name, a blank line, then "English:", its value and a blank line.
        for (int i = 0; i < languageModel.getRowCount(); i ++) {
            // Unboxes the check mark read through the model, the same value the checkbox shows.
            if ((Boolean)languageModel.getValueAt(i, 0)) {
                message.append((String)languageModel.getValueAt(i, 1)).append(":\n");
                message.append((String)stringAsset.getStringList().get(i)).append("\n\n");
            }
        }

        infoPanel.setText(message.toString());
        
        // also check to see if anything can be exported
        enableExport();
    }
    
    private void enableExport() {
        // Both tables need at least one checked entry; otherwise the export would have no rows or
        // no columns.
        boolean tablesOk = languageModel.anyEntryChecked() && stringModel.anyEntryChecked();
        
        if (!tablesOk) {
            exportButton.setEnabled(false);
            return;
        }
        
        // Only the parent directory is checked, not the file or its writability. A bare name such
        // as "out.csv" has a null parent and disables Export, as does a path whose folder does not
        // exist.
        File savePath = new File(pathField.getText());
        File parentDir = savePath.getParentFile();
        // The path field has no document listener, so typing a new path does not re-run this
        // check; it runs only after a table or selection change, or Enter in the path field.
        if (parentDir == null || !parentDir.exists()) {
            exportButton.setEnabled(false);
            return;
        }
        
        // looks ok
        exportButton.setEnabled(true);
    }
    
    // <editor-fold defaultstate="collapsed" desc="Variables declaration">
    private JButton browseButton;
    private JButton cancelButton;
    private JButton exportButton;
    /**
     * Read-only preview filled by rebuildInfoPanel.
     */
    private JTextArea infoPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JTable languageTable;
    /**
     * Its text is read by enableExport and by the export itself; its initial value is set in the
     * constructor.
     */
    private JTextField pathField;
    private JLabel pathLabel;
    private JButton selectAllLanguagesButton;
    private JButton selectAllStringsButton;
    private JButton selectNoLanguagesButton;
    private JButton selectNoStringsButton;
    /**
     * Single-selection table whose selected row drives the preview.
     */
    private JTable stringTable;
    // </editor-fold>
    
    
}
