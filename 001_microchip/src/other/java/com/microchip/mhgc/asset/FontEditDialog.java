/*
 * Shows a modal dialog that edits a FontAsset's point size, bold and italic style, anti-aliasing
 * and extended-glyph flags, and its character ranges, with a live preview. All edits stay in the
 * widgets and in a cloned range list until Save is pressed. Save then copies the widget state, a
 * newly derived Font and a fresh clone of the ranges back into the asset. Each size, style or
 * range change derives a preview Font from the asset's font and recomputes the character count and
 * byte size from the working ranges, and Save reads that displayed byte size back into the asset.
 * The caller shows the dialog and then calls getResult to learn whether Save was pressed.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.ui.UIIntf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * The dialog is modal and owned by the application's root window, so showing it blocks the caller
 * until Save or Cancel hides it.
 */
public class FontEditDialog extends JDialog {

    private JCheckBox aliasCheck;
    private JLabel assetNameValue;
    private JCheckBox boldCheck;
    private JButton cancelButton;
    private JLabel charCount;
    private JLabel charCountLabel;
    private JLabel dataSizeLabel1;
    private JLabel dataSizeValue;
    private JLabel fileLabel;
    private JLabel fileNameValue;
    private JPanel fontGroup;
    private JCheckBox glyphCheck;
    private JCheckBox italicCheck;
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel nameLabel;
    private JLabel previewLabel;
    private JButton saveButton;
    private JComboBox sizeCombo;
    private JLabel sizeLabel;
    private JPanel styleGroup;

    /**
     * Stays false until the constructor has filled every widget, so any action event the size
     * combo fires during setup is ignored and Save stays disabled when the dialog opens.
     */
    private boolean _eventsEnabled;

    /**
     * Set to true only by Save; Cancel or closing the window leaves it false.
     */
    private boolean _result;

    /**
     * The asset being edited; the dialog writes to it only in saveButtonActionPerformed.
     */
    FontAsset _font;

    /**
     * The font last derived for the preview; it stays null until _setPreviewFont first runs, and
     * while it is null _updateCountAndSize reports a byte size of 0.
     */
    Font _preview;

    /**
     * Working copy of the asset's ranges, so range edits do not reach the asset until Save; the
     * range editor's result replaces it with a new list.
     */
    List< FontAsset.Range > _ranges;

    /**
     * JLabel renders text that starts with html as HTML, so this shows two centred lines of sample
     * text in the preview.
     */
    private static final String testText =
        "<html><center>The quick brown fox<br>jumped over the lazy dog.</center></html>"
    ;

    /** Creates new form FontEditDialog */
    public FontEditDialog(
        FontAsset font
    ) {
        // Passing true makes the dialog modal on the root window.
        super( UIIntf.getInstance().getRootWindow(), true );
        initComponents();
        UIIntf.getInstance().centerWindow( this );
        setIconImage( UIIntf.getInstance().getMHCIcon() );
        _font = font;
        // Cloning keeps the range editor from changing the asset's own list; a Cancel simply
        // discards this copy.
        _ranges = FontAsset.cloneRangeList( font.ranges );
        // When the asset has no fontData, the caption changes, but the value label below still
        // shows fileName.
        if ( _font.fontData == null ) {
            fileLabel.setText( "System Font:" );
        }
        fileNameValue.setText( _font.fileName );
        assetNameValue.setText( _font.name );
        // Setting the editor text instead of selecting an index lets a size that is not in the
        // list, such as 13, appear; this replaces the "11" chosen in initComponents.
        sizeCombo.getEditor().setItem( String.valueOf( _font.fontSize ) );
        // The listener is added after initComponents and guarded by _eventsEnabled, so only user
        // changes (picking a size or pressing Enter in the editor) enable Save and refresh the
        // preview.
        sizeCombo.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                if ( !_eventsEnabled ) return;
                saveButton.setEnabled( true );
                _setPreviewFont();
            }
        } );
        // setSelected does not fire ActionListeners, so setting these four boxes neither enables
        // Save nor calls the style handlers.
        boldCheck.setSelected( _font.bold );
        italicCheck.setSelected( _font.italic );
        aliasCheck.setSelected( _font.antialiasing );
        glyphCheck.setSelected( _font.extendedGlyph );
        // Fills the count and byte-size labels, replacing the placeholder "999999999", which Save
        // would otherwise parse into the asset.
        _setPreviewFont();
        // Events are enabled only after every widget holds the asset's values.
        _eventsEnabled = true;
        _result = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        fontGroup = new JPanel();
        sizeCombo = new JComboBox<>();
        sizeLabel = new JLabel();
        nameLabel = new JLabel();
        fileLabel = new JLabel();
        fileNameValue = new JLabel();
        assetNameValue = new JLabel();
        styleGroup = new JPanel();
        boldCheck = new JCheckBox();
        italicCheck = new JCheckBox();
        aliasCheck = new JCheckBox();
        glyphCheck = new JCheckBox();
        cancelButton = new JButton();
        saveButton = new JButton();
        jPanel1 = new JPanel();
        previewLabel = new JLabel();
        jPanel2 = new JPanel();
        charCountLabel = new JLabel();
        charCount = new JLabel();
        jButton1 = new JButton();
        dataSizeLabel1 = new JLabel();
        dataSizeValue = new JLabel();

        setTitle(null);
        setResizable(false);

        fontGroup.setBorder(BorderFactory.createTitledBorder("Font"));

        // An editable combo lets the user type any size; every reader takes the editor text, not
        // the selected item.
        sizeCombo.setEditable(true);
        sizeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" }));
        // Index 3 selects "11", a default that the constructor overwrites with the asset's size.
        sizeCombo.setSelectedIndex(3);

        sizeLabel.setText("Size:");

        nameLabel.setText("Asset Name:");

        fileLabel.setText("Import File Name:");

        // Placeholder text; the constructor replaces this and the asset-name label below.
        fileNameValue.setText("jLabel1");

        assetNameValue.setText("jLabel1");

        GroupLayout fontGroupLayout = new GroupLayout(fontGroup);
        fontGroup.setLayout(fontGroupLayout);
        fontGroupLayout.setHorizontalGroup(
                fontGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(fontGroupLayout.createSequentialGroup().addContainerGap()
                                .addGroup(fontGroupLayout.createParallelGroup(Alignment.TRAILING).addComponent(nameLabel)
                                        .addComponent(fileLabel))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(fontGroupLayout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(fontGroupLayout.createSequentialGroup()
                                                .addComponent(assetNameValue).addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(fontGroupLayout.createSequentialGroup().addComponent(fileNameValue)
                                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(sizeLabel).addPreferredGap(ComponentPlacement.RELATED)
                                                .addComponent(sizeCombo, GroupLayout.PREFERRED_SIZE, 73,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));
        fontGroupLayout.setVerticalGroup(fontGroupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(fontGroupLayout.createSequentialGroup()
                        .addGroup(fontGroupLayout.createParallelGroup(Alignment.BASELINE).addComponent(fileLabel)
                                .addComponent(fileNameValue).addComponent(sizeCombo, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(sizeLabel))
                        .addGap(5, 5, 5)
                        .addGroup(fontGroupLayout.createParallelGroup(Alignment.BASELINE).addComponent(nameLabel)
                                .addComponent(assetNameValue))
                        .addGap(10, 10, 10)));

        styleGroup.setBorder(BorderFactory.createTitledBorder("Style"));

        boldCheck.setText("Bold");
        boldCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boldCheckActionPerformed(evt);
            }
        });

        italicCheck.setText("Italic");
        italicCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                italicCheckActionPerformed(evt);
            }
        });

        aliasCheck.setText("Anti-Aliasing");
        aliasCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aliasCheckActionPerformed(evt);
            }
        });

        glyphCheck.setText("Extended Glyph");
        glyphCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                glyphCheckActionPerformed(evt);
            }
        });

        GroupLayout styleGroupLayout = new GroupLayout(styleGroup);
        styleGroup.setLayout(styleGroupLayout);
        styleGroupLayout.setHorizontalGroup(
                styleGroupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(styleGroupLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                                .addGroup(styleGroupLayout.createParallelGroup(Alignment.LEADING).addComponent(boldCheck)
                                        .addComponent(italicCheck))
                                .addGap(76, 76, 76)
                                .addGroup(styleGroupLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(aliasCheck).addComponent(glyphCheck))));
        styleGroupLayout.setVerticalGroup(styleGroupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(styleGroupLayout.createSequentialGroup()
                        .addGroup(styleGroupLayout.createParallelGroup(Alignment.BASELINE).addComponent(boldCheck)
                                .addComponent(aliasCheck))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(styleGroupLayout.createParallelGroup(Alignment.BASELINE).addComponent(italicCheck)
                                .addComponent(glyphCheck))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        // Save stays disabled until a size, style, flag or range change enables it.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Preview"));

        // The background colour shows only because the label is also made opaque below.
        previewLabel.setBackground(UIManager.getDefaults().getColor("TextPane.background"));
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setText(testText);
        previewLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Fixing the minimum, preferred and maximum sizes to 418 by 100 keeps the preview area the
        // same size whatever font is shown.
        previewLabel.setMaximumSize(new Dimension(418, 100));
        previewLabel.setMinimumSize(new Dimension(418, 100));
        previewLabel.setOpaque(true);
        previewLabel.setPreferredSize(new Dimension(418, 100));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
                        jPanel1Layout.createSequentialGroup().addGap(6, 6, 6).addComponent(previewLabel,
                                GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)));

        jPanel2.setBorder(BorderFactory.createTitledBorder("Character Range"));

        charCountLabel.setText("Character Count:");

        // Placeholder; _updateCountAndSize overwrites this and the byte-size value before the
        // dialog is shown.
        charCount.setText("0");

        jButton1.setText("Edit Import Ranges");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        dataSizeLabel1.setText("Size (bytes):");

        dataSizeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        dataSizeValue.setText("999999999");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup().addGap(50, 50, 50).addComponent(
                                                jButton1, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel2Layout.createSequentialGroup().addContainerGap()
                                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(charCountLabel).addComponent(dataSizeLabel1))
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                                                        .addComponent(dataSizeValue, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(charCount, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                                .addContainerGap(30, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING).addGroup(jPanel2Layout
                .createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(charCountLabel)
                        .addComponent(charCount))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE).addComponent(dataSizeLabel1)
                        .addComponent(dataSizeValue))
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(jButton1)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(styleGroup, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(fontGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                Short.MAX_VALUE)
                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 80,
                                                        GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80,
                                                        GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup()
                .addComponent(fontGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(styleGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(cancelButton)
                        .addComponent(saveButton))
                .addGap(6, 6, 6)));

        // pack sizes the non-resizable dialog to the preferred sizes built by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void saveButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_saveButtonActionPerformed
        // Parses the typed size; for example, an editor text of "14" stores 14.
        _font.fontSize = Integer.valueOf( ( String ) sizeCombo.getEditor().getItem() );
        // The byte size is taken from the label, so it is the value computed by the most recent
        // _updateCountAndSize call, which runs for size, style and range changes but not for the
        // anti-aliasing or glyph boxes.
        _font.size = Integer.valueOf( dataSizeValue.getText() );
        _font.bold = boldCheck.isSelected();
        _font.italic = italicCheck.isSelected();
        _font.antialiasing = aliasCheck.isSelected();
        _font.extendedGlyph = glyphCheck.isSelected();
        int style = 0;
        if ( _font.bold )
            style |= Font.BOLD;

        if ( _font.italic )
            style |= Font.ITALIC;

        // Like the preview, the saved Font is derived from the existing font, not rebuilt from
        // fileName. The style is the bitwise OR of the flags. For example, bold plus italic
        // gives Font.BOLD | Font.ITALIC, and neither gives 0 (PLAIN).
        _font.font = _font.font.deriveFont( style, _font.fontSize );
        // A fresh clone keeps the asset's list separate from the dialog's working list, so nothing
        // done in the dialog afterwards can reach the saved ranges.
        _font.ranges = FontAsset.cloneRangeList( _ranges );
        // Hiding the dialog ends the caller's modal wait, and _result is true by the time
        // getResult can be called.
        setVisible( false );
        _result = true;
    }//GEN-LAST:event_saveButtonActionPerformed

    private void cancelButtonActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_cancelButtonActionPerformed
        // Only hides the dialog: _font is left as it was, _result stays false, and the working
        // ranges are discarded.
        setVisible( false );
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Bold changes the preview style, so the preview and the count and size labels are rebuilt
     * before Save is enabled.
     */
    private void boldCheckActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_boldCheckActionPerformed
        _setPreviewFont();
        saveButton.setEnabled( true );
    }//GEN-LAST:event_boldCheckActionPerformed

    /**
     * Same handling as bold: a new preview and new count and size figures, then Save is enabled.
     */
    private void italicCheckActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_italicCheckActionPerformed
        _setPreviewFont();
        saveButton.setEnabled( true );
    }//GEN-LAST:event_italicCheckActionPerformed

    private void aliasCheckActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_aliasCheckActionPerformed
        // Doesn't affect preview.
        saveButton.setEnabled( true );
    }//GEN-LAST:event_aliasCheckActionPerformed

    private void glyphCheckActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_glyphCheckActionPerformed
        // Doesn't affect preview.
        saveButton.setEnabled( true );
    }//GEN-LAST:event_glyphCheckActionPerformed

    /**
     * Opens the range editor on the working list, not on the asset's list.
     */
    private void jButton1ActionPerformed( ActionEvent evt ) {//GEN-FIRST:event_jButton1ActionPerformed
        FontRangeEditDialog red = new FontRangeEditDialog( _ranges );
        red.setVisible( true );
        // Only a non-null result from the range editor replaces the working ranges and enables
        // Save; otherwise the previous list is kept.
        if ( red.getResult() != null ) {
            // Copying into a new ArrayList keeps this dialog's list separate from the list the
            // range editor returned.
            _ranges = new ArrayList<>( red
                .getResult()
            );
            saveButton.setEnabled( true );
        }
        // Runs whether or not the ranges changed, so the count and byte-size labels always reflect
        // the current working list.
        _setPreviewFont();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Rebuilds the preview font from the current widgets and then refreshes the count and size
     * labels, which depend on that font.
     */
    private void _setPreviewFont() {
        // With no asset there is nothing to derive from, so the preview is blanked and the count
        // and size labels are left unchanged.
        if ( _font == null ) {
            previewLabel.setText( "" );
            return;
        }
        // Style bits are ORed together the same way Save does it, so the preview matches what Save
        // will store.
        int style = 0;
        if ( boldCheck.isSelected() )
            style |= Font.BOLD;

        if ( italicCheck.isSelected() )
            style |= Font.ITALIC;

        // The editor text is parsed here too; for example, "24" with bold checked derives a
        // 24-point bold font.
        String sizeComboValue = ( String ) sizeCombo.getEditor().getItem();
        int size = Integer.valueOf( sizeComboValue );
        // Deriving from the asset's font, not from the previous preview, keeps the family fixed
        // and applies the style absolutely, so unchecking bold returns the preview to plain.
        _preview = _font.font.deriveFont( style, size );
        // Must run after _preview is set, because the byte size is computed from this newly
        // derived font.
        _updateCountAndSize();
        // Resets the text, since the null-asset branch above may have blanked it.
        previewLabel.setText( testText );
        previewLabel.setFont( _preview );
    }

    /**
     * Meant to be read after the modal setVisible(true) returns: true means Save wrote the edits
     * into the asset.
     */
    public boolean getResult() {
        return _result;
    }

    /**
     * The count depends only on the working ranges, while the byte size also needs a preview font.
     * For example, a range list of 95 characters shows 95, and its size stays 0 until _preview has
     * been derived. The label written here is what Save stores as the asset's size.
     */
    public void _updateCountAndSize() {
        int size = 0;
        int count = FontAsset.getCharacterCount( _ranges );
        if ( _preview != null ) {
            size = FontAsset.getSize( _preview, _ranges );
        }
        charCount.setText( String.valueOf( count ) );
        dataSizeValue.setText( String.valueOf( size ) );
    }
}
