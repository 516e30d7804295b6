/*
 * A modal Swing dialog that edits one FontAsset in place: the style controls, the name field and
 * the source-file button write straight to the asset, and each change then calls _updateValues.
 * That method regenerates the font data, shows its byte size and glyph count, and re-derives the
 * preview font. The Glyphs tab shows the asset's custom ranges through RangeTableModel. The
 * Strings tab lists every string asset as a header row followed by one row per language through
 * StringTableModel, where the Bound column adds or removes a string-language pair from the font.
 * Both models read the asset and AssetManager's shared state on every call, and their change
 * events lead back to _updateValues(false).
 */
package com.microchip.mhgc.asset.font;

import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.NameValidator;
import com.microchip.utils.gac.StringAsset;
import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Implements TableModelListener so the dialog itself can be registered on each RangeTableModel,
 * and every cell edit in the Glyphs table reaches tableChanged. Because the dialog is modal, a
 * caller of setVisible(true) waits until the Exit button hides it.
 */
@SuppressWarnings("serial")
public class FontConfigureDialog extends JDialog implements TableModelListener {

    /**
     * The asset is changed in place. Every control handler calls its setters at once, so there is
     * nothing to commit or roll back when the dialog closes.
     */
    FontAsset _font; // font being adjusted
    /**
     * Holds the last result of generateFontData and is replaced on every _updateValues call. Its
     * byte size and glyph count fill the size label and both count labels.
     */
    FontAsset.FontData fontData;
    /**
     * The AWT font shown in the preview label. _setPreviewFont rebuilds it from the asset's base
     * font, its style flags and its size.
     */
    Font _preview;
    
    Icon minimized = null;
    Icon maximized = null;
    
    /**
     * Creates new form FontConfigureDialog
     * @param font The font to work with
     */
    public FontConfigureDialog(FontAsset font) {
        // Passing true makes the dialog modal, owned by the application root window.
        // initComponents must run next, because every control field stays null until it creates
        // them.
        super(UIIntf.getInstance().getRootWindow(), true);
        initComponents();
        // The leading slash makes getResource resolve the path from the classpath root rather than
        // from this class's package.
        minimized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"));
        maximized = new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png"));
        UIIntf.getInstance().centerWindow(this);
        setIconImage(UIIntf.getInstance().getMHCIcon());
        _font = font;
        nameTextField.setText(font.getName());
        fileNameValue.setText(font.getFileName());
        // The size goes into the combo's editor text rather than its list model, so a size outside
        // the preset list, such as 13, still shows.
        sizeCombo.getEditor().setItem(String.valueOf(_font.getSize()));
        // setSelected on a check box fires no ActionEvent, so seeding the boxes from the asset
        // does not call back into the setters.
        boldCheck.setSelected(_font.getBold());
        italicCheck.setSelected(_font.getItalic());
        aliasCheck.setSelected(_font.getAntialias());
        // Copies the field's text into the preview label on every insert or removal, so the
        // preview follows typing without Enter. The font itself is left to _setPreviewFont.
        previewTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                previewLabel.setText(previewTextField.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                previewLabel.setText(previewTextField.getText());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                previewLabel.setText(previewTextField.getText());
            }
        });
        
        customRangeTable.getTableHeader().setReorderingAllowed(false);
        // A click below the last row or outside any column makes rowAtPoint or columnAtPoint
        // return -1. Clearing the selection then fires the selection listener, which disables
        // Remove.
        customRangeTable.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    // The source is customRangeTable, the only component this listener is added
                    // to.
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    // we clicked on an empty cell so there is nothing selected
                    if (row < 0 || column < 0) {
                        target.getSelectionModel().clearSelection();
                    }
                }
            }
        });
        // Events flagged as adjusting arrive while a mouse drag is still extending the selection.
        // Waiting for the final event refreshes the Remove button once per selection change.
        customRangeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    refreshCustomButtonState();
                }
            }
        });
        // This registers on the model that exists now. _updateValues(true) below installs a
        // RangeTableModel, and _rebuildTables registers again on each model it installs.
        customRangeTable.getModel().addTableModelListener(this);
                
        // update all with optional table re-build
        _updateValues(true);
}

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the three tabs (Style, Strings, Glyphs) below a header row with the name, file
        // and byte size. Both tables get placeholder four-row models here. The constructor's
        // _updateValues(true) then replaces them with RangeTableModel and StringTableModel.
        exitButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel3 = new javax.swing.JPanel();
        boldCheck = new javax.swing.JCheckBox();
        aliasCheck = new javax.swing.JCheckBox();
        italicCheck = new javax.swing.JCheckBox();
        sizeCombo = new javax.swing.JComboBox<>();
        sizeLabel = new javax.swing.JLabel();
        previewLabel = new javax.swing.JLabel();
        previewTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        stringTable = new javax.swing.JTable();
        jLabel4 = new javax.swing.JLabel();
        charCount2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        charCountLabel = new javax.swing.JLabel();
        charCount = new javax.swing.JLabel();
        customAddButton = new javax.swing.JButton();
        customRemoveButton = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        customRangeTable = new javax.swing.JTable();
        jLabel3 = new javax.swing.JLabel();
        customClearButton = new javax.swing.JButton();
        nameLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        dataSizeLabel1 = new javax.swing.JLabel();
        dataSizeValue = new javax.swing.JLabel();
        fileLabel = new javax.swing.JLabel();
        fileNameValue = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();

        setTitle("Font Configuration Dialog");
        setResizable(false);

        exitButton.setText("Exit");
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        boldCheck.setText("Bold");
        boldCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                boldCheckActionPerformed(evt);
            }
        });

        aliasCheck.setText("Anti-Aliasing");
        aliasCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aliasCheckActionPerformed(evt);
            }
        });

        italicCheck.setText("Italic");
        italicCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                italicCheckActionPerformed(evt);
            }
        });

        // Editable, so any integer size can be typed. Index 3 ("11") is selected before the action
        // listener is attached, so no size event reaches the still-null _font during construction.
        sizeCombo.setEditable(true);
        sizeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" }));
        sizeCombo.setSelectedIndex(3);
        sizeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sizeComboActionPerformed(evt);
            }
        });

        sizeLabel.setText("Size:");

        previewLabel.setBackground(UIManager.getDefaults().getColor("TextPane.background"));
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setText("The quick brown fox jumped over the lazy dog.");
        previewLabel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        previewLabel.setMaximumSize(new java.awt.Dimension(418, 100));
        previewLabel.setMinimumSize(new java.awt.Dimension(418, 100));
        // Opaque, so the text-pane background colour set above actually paints behind the preview
        // text.
        previewLabel.setOpaque(true);
        previewLabel.setPreferredSize(new java.awt.Dimension(418, 100));

        previewTextField.setText("The quick brown fox jumped over the lazy dog.");
        previewTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewTextFieldActionPerformed(evt);
            }
        });

        jLabel1.setText("Preview Text:");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(previewTextField))
                    .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(boldCheck)
                            .addComponent(italicCheck)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(sizeLabel)
                                .addGap(18, 18, 18)
                                .addComponent(sizeCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                            .addComponent(aliasCheck))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sizeLabel)
                    .addComponent(sizeCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(boldCheck)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(italicCheck)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(aliasCheck)
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(previewTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Style", jPanel3);

        jLabel2.setText("String Associations:");

        stringTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(stringTable);

        jLabel4.setText("Unique Character Count:");

        charCount2.setText("0");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(charCount2)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(charCount2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(115, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Strings", jPanel1);

        charCountLabel.setText("Unique Character Count:");

        charCount.setHorizontalAlignment(SwingConstants.RIGHT);
        charCount.setText("0");

        customAddButton.setText("Add");
        customAddButton.setPreferredSize(new java.awt.Dimension(80, 23));
        customAddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customAddButtonActionPerformed(evt);
            }
        });

        customRemoveButton.setText("Remove");
        customRemoveButton.setPreferredSize(new java.awt.Dimension(80, 23));
        customRemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customRemoveButtonActionPerformed(evt);
            }
        });

        // Placeholder model whose header titles match what RangeTableModel reports for a non-auto
        // table. _rebuildTables replaces it.
        customRangeTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null},
                {null, null, null, null, null, null}
            },
            new String [] {
                "Name", "Start Index", "Start Character", "End Index", "End Character", "Count"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Integer.class, Object.class, Integer.class, String.class, Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // Stretches the table over the whole scroll area, so clicks on the empty space below the
        // rows still reach the table's mouse listener.
        customRangeTable.setFillsViewportHeight(true);
        jScrollPane2.setViewportView(customRangeTable);

        jLabel3.setText("Custom Ranges:");

        customClearButton.setText("Clear");
        customClearButton.setPreferredSize(new java.awt.Dimension(80, 23));
        customClearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customClearButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(charCountLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(charCount))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(customAddButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(customRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(customClearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(charCount)
                    .addComponent(charCountLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 355, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customAddButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(customClearButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jTabbedPane1.addTab("Glyphs", jPanel4);

        nameLabel.setText("Asset Name:");

        nameTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameTextFieldActionPerformed(evt);
            }
        });

        dataSizeLabel1.setText("Size (bytes):");

        dataSizeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text; _updateValues overwrites it with the generated data size before the
        // dialog is shown.
        dataSizeValue.setText("999999999");

        fileLabel.setText("Original File Name:");

        fileNameValue.setText("filename");

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/folder2.png"))); // NOI18N
        jButton1.setToolTipText("Select New Source Font");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPane1, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(fileLabel)
                            .addComponent(nameLabel))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(nameTextField)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(fileNameValue)
                                .addGap(18, 18, 18)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addGap(18, 18, 18)
                        .addComponent(dataSizeLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(dataSizeValue))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(exitButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameLabel)
                    .addComponent(dataSizeLabel1)
                    .addComponent(dataSizeValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fileNameValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fileLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jTabbedPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(exitButton)
                .addGap(6, 6, 6))
        );

        // pack sizes the dialog to the layout's preferred sizes. With setResizable(false) that
        // size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the dialog without disposing it. Every change was already written to the asset, so
     * there is no save step, and control returns to the caller of setVisible(true).
     */
    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_exitButtonActionPerformed

    /**
     * Writes the toggle to the asset, then regenerates the data without rebuilding the tables,
     * because the range and string lists are unchanged. The byte size, counts and preview update
     * at once.
     */
    private void boldCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_boldCheckActionPerformed
        _font.setBold(boldCheck.isSelected());
        _updateValues(false);
    }//GEN-LAST:event_boldCheckActionPerformed

    /**
     * Same pattern as the bold toggle, for the italic flag.
     */
    private void italicCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_italicCheckActionPerformed
        _font.setItalic(italicCheck.isSelected());
        _updateValues(false);
    }//GEN-LAST:event_italicCheckActionPerformed

    /**
     * Same pattern as the bold toggle, for the antialias flag. The byte size and counts come from
     * the regenerated data.
     */
    private void aliasCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aliasCheckActionPerformed
        _font.setAntialias(aliasCheck.isSelected());
        _updateValues(false);
    }//GEN-LAST:event_aliasCheckActionPerformed

    /**
     * Fires when Enter is pressed in the name field. renameAsset validates the new name against
     * the current one in the shared state. On failure the validator's message is shown, and the
     * field is reset to the asset's current name so it never shows a name the asset lacks.
     */
    private void nameTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nameTextFieldActionPerformed
        // attempt to rename the asset
        NameValidator.NameValidationResult res = AssetManager.getState().renameAsset(_font.getName(), nameTextField.getText());
        if (!res.result) {
            Object[] options = { "OK" };
            // The options array supplies the only button, "OK", so the YES_NO_OPTION type does not
            // decide which buttons appear.
            JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
                    "<html>New font name is invalid.<br><br>"+res.msg+"</html>", "Font Rename Failed", 
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            nameTextField.setText(_font.getName());
        }
    }//GEN-LAST:event_nameTextFieldActionPerformed

    /**
     * getResult is read after setVisible returns, and only a non-null result is added to the
     * asset. The tables are rebuilt because the row count changed. For example, adding a range 65
     * to 90 adds one row with count 26.
     */
    private void customAddButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customAddButtonActionPerformed
        FontRangeAddDialog fad = new FontRangeAddDialog();
        fad.setVisible(true);
        if (fad.getResult() != null) {
            _font.addRange(fad.getResult());
            _updateValues(true);
        }        
    }//GEN-LAST:event_customAddButtonActionPerformed

    /**
     * The selected row index goes straight to removeRange. getSelectedRow returns -1 with nothing
     * selected, but refreshCustomButtonState keeps Remove disabled then. Rebuilding installs a
     * fresh model for the shorter list.
     */
    private void customRemoveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customRemoveButtonActionPerformed
        int selectedRow = customRangeTable.getSelectedRow();
        _font.removeRange(selectedRow);
        _updateValues(true);
    }//GEN-LAST:event_customRemoveButtonActionPerformed

    /**
     * Fires when a preset is picked or Enter is pressed in the editor. Reading the editor item
     * instead of the selected item gets the typed text. That text must parse as a decimal integer,
     * for example "13" sets size 13, and the asset changes only after parsing succeeds.
     */
    private void sizeComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sizeComboActionPerformed
        String val = (String)sizeCombo.getEditor().getItem();
        _font.setSize(Integer.valueOf(val));
        _updateValues(false);
    }//GEN-LAST:event_sizeComboActionPerformed

    private void previewTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_previewTextFieldActionPerformed
        previewLabel.setText(previewTextField.getText());
    }//GEN-LAST:event_previewTextFieldActionPerformed

    private void customClearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customClearButtonActionPerformed
    }//GEN-LAST:event_customClearButtonActionPerformed

    // browse for a new source font
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Select Source Image File");
        // The chooser opens in the last folder a font was taken from, stored in Options. It falls
        // back to the project configuration path when the option is unset or that folder no longer
        // exists.
        String path = Options.get("LastUsedAssetPath");
        if (path == null || !new File(path).exists()) {
            path = Environment.projectConfigurationPath();
        }
        File file = new File(path);            
        fc.setCurrentDirectory(file);
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File path) {
                if (path.isDirectory()) {
                    return true;
                } else {
                    return true;
                }
            }

            @Override
            public String getDescription() {
                return "*.ttf";
            }
        });
        
        int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            // The chooser can approve without a selected file, so a null file ends the handler
            // before anything is stored.
            file = fc.getSelectedFile();
            if (file == null) {
                return;
            }
            // Stores the chosen file's folder for the next browse. Replacing the file name with ""
            // in the absolute path leaves the directory, so "/fonts/arial.ttf" becomes "/fonts/".
            // This happens before the import result is known, so a failed import still updates the
            // stored folder.
            Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));
            // replace the file
            GACState.LoadResult res = AssetManager.getState().replaceFont(_font, file);
            if (res.result == false) {
                Object[] options = { "Ok" };
                JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
                        "An error occured while importing the selected font file.  See the output window for more information.", 
                        "Failed to Import Font File", 
                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                Log.write("Composer", Log.Severity.Info, "Failed to import font: "+file.getAbsolutePath());
                Log.write("Composer", Log.Severity.Error, res.msg);
                if (res.ex != null) {
                    Log.printException(res.ex);
                }
            } else {
                nameTextField.setText(_font.getName());
                fileNameValue.setText(_font.getFileName());
                _updateValues(false);
            }
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Builds the style by OR-ing flags onto PLAIN (0). Bold alone gives 1, and bold plus italic
     * gives BOLD|ITALIC = 3. deriveFont(int, float) keeps the asset's base font and applies that
     * style and the asset's integer size as a float. The text is reset from the preview field
     * before the font is set, so the label shows the current input.
     */
    private void _setPreviewFont() {
        int style = Font.PLAIN;
        if (_font.getBold()) {
            style |= Font.BOLD;
        }
        if (_font.getItalic()) {
            style |= Font.ITALIC;
        }
        _preview = _font.getFont().deriveFont(style, (float)_font.getSize());
        previewLabel.setText(previewTextField.getText());
        previewLabel.setFont(_preview);
    }
    
    /**
     * Refresh point for every change. It regenerates the font data, shows the byte size and the
     * glyph count (the same count on the Strings and Glyphs tabs), reinstalls both tables when
     * asked, and re-derives the preview last. Callers pass true only when the range list changes
     * shape (construction, add, remove). Cell edits pass false so the current models stay. Being
     * final, this method cannot be overridden by a subclass even though the constructor calls it.
     */
    final void _updateValues(boolean rebuildTables) {
        fontData = _font.generateFontData();
        dataSizeValue.setText(String.valueOf(fontData.getFontDataSize()));
        charCount.setText(String.valueOf(fontData.glyphCount));
        charCount2.setText(String.valueOf(fontData.glyphCount));
        if (rebuildTables) {
            _rebuildTables();
        }
        _setPreviewFont();
    }
    
    /**
     * setModel makes the table recreate its columns from the new model. So the centred renderer,
     * one instance shared by columns 1 to 5, must be set afterwards, and the dialog must register
     * again on the new model to keep receiving edits. Column 0 keeps the default renderer.
     */
    private void _rebuildTables() {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);         
        customRangeTable.setModel(new RangeTableModel(false));
        customRangeTable.getModel().addTableModelListener(this);
        customRangeTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
        customRangeTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
        customRangeTable.getColumnModel().getColumn(3).setCellRenderer(renderer);
        customRangeTable.getColumnModel().getColumn(4).setCellRenderer(renderer);
        customRangeTable.getColumnModel().getColumn(5).setCellRenderer(renderer);
        refreshCustomButtonState();
        
        // Rebuilding the string table here means one call refreshes both tabs.
        rebuildStringTable();
    }

    /**
     * Remove is enabled only while at least one row is selected. The selection listener calls
     * this, and so does each table rebuild.
     */
    void refreshCustomButtonState() {
        int count = customRangeTable.getSelectedRowCount();
        customRemoveButton.setEnabled(count > 0);
    }

    /**
     * Called by each RangeTableModel the dialog is registered on, after a name, start or end cell
     * changes. It recomputes data size, counts and preview while the current model and selection
     * stay in place.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        _updateValues(false);
    }

    /**
     * Adapts the asset's range list to the Glyphs table without keeping a copy. Every method calls
     * getFilteredRanges(auto) again, so the table always shows the asset's current list. The
     * dialog installs it only with auto set to false. Its listeners are the JTable, which
     * registers itself in setModel, and the dialog.
     */
    class RangeTableModel implements TableModel {

        /**
         * When true, column 0 has a blank header and its cells are read-only.
         */
        boolean auto;

        public RangeTableModel(boolean autogenerated) {
            auto = autogenerated;
        }
        /**
         * Filled by addTableModelListener; _notifyListeners calls the listeners in the order they
         * were added.
         */
        List<TableModelListener> _listeners = new ArrayList<>();

        @Override
        public int getRowCount() {
            // The row count is the filtered list's size, so row i is element i of that list.
            return _font.getFilteredRanges(auto).size();
        }

        @Override
        public int getColumnCount() {
            return 6;
        }

        /**
         * Any column index above 5 falls through to null. The Name header is blank only for an
         * auto model.
         */
        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    if (auto == true) {
                        return "";
                    } else {
                        return "Name";
                    }
                case 1:
                    return "Start Index";
                case 2:
                    return "Start Character";
                case 3:
                    return "End Index";
                case 4:
                    return "End Character";
                case 5:
                    return "Count";
            }
            return null;
        }

        /**
         * The declared classes decide which default editor JTable uses per column. _rebuildTables
         * replaces the renderers of columns 1 to 5 with a centred one.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return String.class;
                case 1:
                    return Integer.class;
                case 2:
                    return Character.class;
                case 3:
                    return Integer.class;
                case 4:
                    return Character.class;
                case 5:
                    return Integer.class;
            }
            return null;
        }

        /**
         * Column 5 is always derived from start and end, so it is never editable. Name cells are
         * editable only on a non-auto model, and every other column is editable.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // we cannot edit auto name cells
            if (columnIndex == 0 && auto == true) {
                return false;
            }
            // we cannot edit count cells
            if (columnIndex == 5) {
                return false;
            }
            return true;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return _font.getFilteredRanges(auto).get(rowIndex).name;
            }
            if (columnIndex == 1) {
                return _font.getFilteredRanges(auto).get(rowIndex).start;
            }
            if (columnIndex == 2) {
                // Character.toChars gives one char for a code point up to 0xFFFF and a surrogate
                // pair above that. The first element is returned, so start 65 shows 'A'.
                char[] chr = Character.toChars(_font.getFilteredRanges(auto).get(rowIndex).start);
                return chr[0];
            }
            if (columnIndex == 3) {
                return _font.getFilteredRanges(auto).get(rowIndex).end;
            }
            if (columnIndex == 4) {
                char[] chr = Character.toChars(_font.getFilteredRanges(auto).get(rowIndex).end);
                return chr[0];
            }
            if (columnIndex == 5) {
                // The count includes both ends: start 65 and end 90 give 90 - 65 + 1 = 26.
                return (_font.getFilteredRanges(auto).get(rowIndex).end - _font.getFilteredRanges(auto).get(rowIndex).start + 1);
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                _font.getFilteredRanges(auto).get(rowIndex).name = (String)aValue;
                _notifyListeners(rowIndex, columnIndex);
            } else if (columnIndex == 1 || columnIndex == 2) {
                _font.getFilteredRanges(auto).get(rowIndex).start = (int)aValue;
                _notifyListeners(rowIndex, columnIndex);
            } else if (columnIndex == 3 || columnIndex == 4) {
                _font.getFilteredRanges(auto).get(rowIndex).end = (int)aValue;
                _notifyListeners(rowIndex, columnIndex);
            }
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Builds one event naming the changed cell and hands it to each registered listener in
         * turn.
         */
        private void _notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> lItr = _listeners.iterator();
            while (lItr.hasNext()) {
                lItr.next().tableChanged(evt);
            }
        }
    }
    
    // returns the language index of a language row in the string table
    static int getLanguageRow(int row) {
        // Each string asset owns a block of langCount + 1 rows: its header at min and its
        // languages at min+1 to max. Subtracting min+1 gives the language index. With 2 languages,
        // rows 0 to 2 belong to string 0, and row 2 gives 2 - 1 = 1. Row 4 falls in block 3 to 5
        // and gives 4 - 4 = 0. Rows past the last block give 0. Callers pass only language rows,
        // because a header row would give -1.
        int min = 0, max;
        int langCount =0;
        langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            max = min + langCount;
            if (row >= min && row <= max) {
                row -= (min+1);
                return row % langCount;
            }
            min = (max+1);
        }
        return 0;
    }

    // returns true if the specified row in string table
    // contains a string asset header row
    static boolean isHeaderRow(int row) {
        // Header rows fall every langCount + 1 rows, starting at 0. With 2 languages and three
        // strings they are rows 0, 3 and 6. Rows past the last block are not headers.
        int count = 0;
        int langCount =0;
        langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            if (row == count) {
                return true;
            }
            count++;
            count += langCount;
        }
        return false;
    }
    
    // returns a string row given a table row
    // this will return the same row if its a string row
    // or return the string row that the selected language 
    // row depends
    static int getStringRow(int row) {
        // Maps any row in a block to that block's string index. With 2 languages, rows 0 to 2 give
        // 0 and rows 3 to 5 give 1. Rows past the last block give 0.
        int count = 0;
        int min = 0, max;
        int langCount =0;
        langCount = AssetManager.getState().getStringLanguageCount();
        for (StringAsset ast : AssetManager.getState().getStringList()) {
            max = min + langCount;
            if (row >= min && row <= max) {
                return count;
            }
            min = (max+1);
            count++;
        }            
        return 0;
    }

    
    /**
     * Flattens all string assets into a nested-looking table: a header row with the string name,
     * then one row per language with that language's text and whether the font is bound to it.
     * Like RangeTableModel, it stores no data of its own and asks AssetManager's state on every
     * call.
     */
    class StringTableModel implements TableModel {
        
        public StringTableModel() {
            _listeners = new ArrayList<>();
        }
        
        private final String[] columns = {"Name", "Value", "Bound"};
        List<TableModelListener> _listeners;

        @Override
        public int getRowCount() {
            // Total rows = strings × (languages + 1), so 3 strings in 2 languages give 9 rows.
            int count = 0;
            int langCount =0;
            langCount = AssetManager.getState().getStringLanguageCount();
            for (StringAsset ast : AssetManager.getState().getStringList()) {
                count++;
                count += langCount;
            }
            return count;
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns[columnIndex];
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0: return String.class;
                case 1: return String.class;
                case 2: return Boolean.class;
            }
            return null;
        }

        /**
         * Header rows allow editing only the string name. Language rows allow editing the text and
         * the Bound check box, never the language name.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (isHeaderRow(rowIndex)) {
                return columnIndex == 0;
            } else {
                return columnIndex == 1 || columnIndex == 2;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 shows the string name on a header row and the language name on a language
            // row. Column 1 is empty on headers. Column 2 returns null because BoundRenderer reads
            // the binding from the asset itself.
            if (columnIndex == 0) {
                if (isHeaderRow(rowIndex)) {
                    return AssetManager.getState().getStringName(getStringRow(rowIndex));
                } else {
                    int idx = getLanguageRow(rowIndex);
                    return AssetManager.getState().getStringLanguage(idx);
                }
            }
            else if (columnIndex == 1) {
                if (isHeaderRow(rowIndex)) {
                    return "";
                } else {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    return AssetManager.getState().getStringText(name, language);
                }                
            }
            return null;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Header edits rename the string. A failed rename shows the validator's message, and
            // the next repaint reads the name back from the state.
            if (isHeaderRow(rowIndex)) {
                // a special case to handle renaming of strings since the name affects
                // all rows and the string table has an extra name row column
                if (columnIndex == 0) {
                    int row = getStringRow(rowIndex);
                    NameValidator.NameValidationResult res = AssetManager.getState().setStringName(row, (String)aValue);
                    if (!res.result) {
                        Object[] options = { "OK" };
                        JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), 
                                "<html>Please provide a valid asset name.<br><br>"+res.msg+"</html>", "Font Rename Failed", 
                                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                    }
                }
            } else {
                // Text is stored under the string's name and the language's name, both derived
                // from the row through the helper methods.
                if (columnIndex == 1) {
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    String language = AssetManager.getState().getStringLanguage(idx);
                    AssetManager.getState().setStringText(name, language, (String)aValue);
                }
                else if (columnIndex == 2) {
                    // The incoming value is ignored: the binding for this string name and language
                    // index is flipped, added when absent and removed when present.
                    int idx = getLanguageRow(rowIndex);
                    String name = AssetManager.getState().getStringName(getStringRow(rowIndex));
                    if (!_font.containsString(name, idx)) {
                        AssetManager.getState().addStringToFont(_font.getName(), name, idx);
                    } else {
                        AssetManager.getState().removeStringFromFont(_font.getName(), name, idx);
                    }
                }
            }            
            // Every path ends here, even a failed rename. The listener added in rebuildStringTable
            // then calls _updateValues(false), so glyph count and data size follow the bindings.
            notifyListeners(rowIndex, columnIndex);
        }

        @Override
        public void addTableModelListener(TableModelListener l) {
            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(TableModelListener l) {
            _listeners.remove(l);
        }

        /**
         * Builds one event for the changed cell and passes it to every listener, the JTable and
         * the dialog's anonymous listener included.
         */
        public void notifyListeners(int row, int col) {
            TableModelEvent evt = new TableModelEvent(this, row, col);
            for (TableModelListener l: _listeners) {
                l.tableChanged(evt);
            }
        }
    }
       
    /**
     * Paints an opaque, centred, icon-free cell whose foreground and background are both the
     * table's grid colour. The cell value is never written to the label.
     */
    class MinimizeRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();

        public MinimizeRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            label.setIcon(null);

            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setBackground(table.getGridColor());
            label.setForeground(table.getGridColor());

            return label;
        }
    }

    /**
     * Indents header names by 10 px and language names by 20 px, so languages appear nested under
     * their string. Unselected language rows get a light grey (225, 225, 225) background. One
     * label is reused for every cell, which is why border, colours and font are set again on each
     * call.
     */
    class NameRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        int nameMargin = 10;
        int languageMargin = 20;

        public NameRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isHeaderRow(row)) {
                label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));
            } else {
                label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));
            }
            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());
            if (isSelected) {                
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                if (!isHeaderRow(row)) {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }
            return label;
        }
    }   
    
    /**
     * Left-aligned text with an indent set at construction. An unselected header row is shaded the
     * same grey in the Value column, marking a cell that never holds text.
     */
    class MarginRenderer extends DefaultTableCellRenderer {
        JLabel label = new JLabel();
        int margin = 10;
        
        public MarginRenderer(int margin) {
            // The argument replaces the default indent of 10.
            this.margin = margin;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
            if (value != null) {
                label.setText(value.toString());
            }
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setOpaque(true);
            label.setFont(table.getFont());

            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                if (isHeaderRow(row) && column == 1) {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(SystemColor.textText);
                } else {
                    label.setBackground(table.getBackground());
                    label.setForeground(table.getForeground());
                }
            }
            return label;
        }        
    }
    
    /**
     * Header rows show an opaque label whose text and background share the same grey when
     * unselected, so the cell reads as a shaded blank. Language rows show a centred check box,
     * ticked when the asset contains that string in that language. The tick is read straight from
     * the asset, not from the model value.
     */
    class BoundRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        JCheckBox check = new JCheckBox();

        public BoundRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (isHeaderRow(row)) {
                label.setOpaque(true);
                if (isSelected) {
                    label.setBackground(table.getSelectionBackground());
                    label.setForeground(table.getSelectionForeground());
                } else {
                    label.setBackground(new Color(225, 225, 225));
                    label.setForeground(new Color(225, 225, 225));
                }
                return label;
            } else {

                int stringRow = getStringRow(row);
                int langRow = getLanguageRow(row);
                String name = AssetManager.getState().getStringName(stringRow);
                
                check.setHorizontalAlignment(SwingConstants.CENTER);
                check.setSelected(_font.containsString(name, langRow));
                
                if (isSelected) {
                    check.setBackground(table.getSelectionBackground());
                    check.setForeground(table.getSelectionForeground());
                } else {
                    check.setBackground(table.getBackground());
                    check.setForeground(table.getForeground());                    
                }
                return check;
            }
        }
    }   
        
    /**
     * Installs a fresh StringTableModel and routes its edits to _updateValues(false). As with the
     * range table, setModel recreates the columns, so renderers and widths must be set afterwards.
     * Columns 0 and 2 are pinned at 240 and 80 px because their minimum equals their maximum.
     * Column 1 starts at 120 px and has no maximum, so it takes the spare width.
     */
    public void rebuildStringTable() {
        stringTable.setModel(new StringTableModel());
        stringTable.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                _updateValues(false);
            }
        });
        stringTable.getColumnModel().getColumn(0).setCellRenderer(new NameRenderer());
        stringTable.getColumnModel().getColumn(0).setWidth(240);
        stringTable.getColumnModel().getColumn(0).setPreferredWidth(240);
        stringTable.getColumnModel().getColumn(0).setMinWidth(240);
        stringTable.getColumnModel().getColumn(0).setMaxWidth(240);
        stringTable.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
        stringTable.getColumnModel().getColumn(1).setWidth(120);
        stringTable.getColumnModel().getColumn(1).setPreferredWidth(120);
        stringTable.getColumnModel().getColumn(1).setMinWidth(120);
        stringTable.getColumnModel().getColumn(2).setCellRenderer(new BoundRenderer());
        stringTable.getColumnModel().getColumn(2).setWidth(80);
        stringTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        stringTable.getColumnModel().getColumn(2).setMinWidth(80);
        stringTable.getColumnModel().getColumn(2).setMaxWidth(80);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox aliasCheck;
    private javax.swing.JCheckBox boldCheck;
    private javax.swing.JLabel charCount;
    private javax.swing.JLabel charCount2;
    private javax.swing.JLabel charCountLabel;
    private javax.swing.JButton customAddButton;
    private javax.swing.JButton customClearButton;
    private javax.swing.JTable customRangeTable;
    private javax.swing.JButton customRemoveButton;
    private javax.swing.JLabel dataSizeLabel1;
    private javax.swing.JLabel dataSizeValue;
    private javax.swing.JButton exitButton;
    private javax.swing.JLabel fileLabel;
    private javax.swing.JLabel fileNameValue;
    private javax.swing.JCheckBox italicCheck;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JLabel previewLabel;
    private javax.swing.JTextField previewTextField;
    /**
     * Raw type; sizeComboActionPerformed casts the editor item to String.
     */
    private javax.swing.JComboBox sizeCombo;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JTable stringTable;
    // End of variables declaration//GEN-END:variables

}
