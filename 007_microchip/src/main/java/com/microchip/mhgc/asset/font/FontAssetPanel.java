/*
 * Panel that imports TrueType font files as font assets and edits the selected one: source file,
 * point size, bold, italic, antialias and glyph ranges. Each control writes straight to the
 * FontAsset from getFontAsset(), and range-table edits call updateValues(), which regenerates the
 * font data to show its size, glyph count and a preview. refreshValues() copies a newly selected
 * font into the controls and reloads the range table, whose model reads the ranges live from that
 * font. Reimport swaps the selected font's source file through the asset state and reports a
 * failure in a dialog and the log.
 */
package com.microchip.mhgc.asset.font;

import com.microchip.mh3.environment.Environment;
import com.microchip.mhgc.asset.AssetListPanel;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.options.Options;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.GACState;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

/**
 * Main panel for importing and configuring font assets: the source font file, size and style,
 * and the glyph ranges that are generated besides the glyphs the strings need.
 */
@SuppressWarnings("serial")
public class FontAssetPanel extends AssetListPanel {

    final JButton reimportButton = new JButton();
    final JLabel fileNameValue = new JLabel();
    /**
     * Preset point sizes; the combo is made editable below so any whole number can be typed.
     */
    final JComboBox<String> sizeCombo = new JComboBox<>(new String[] {"8", "10", "12", "14", "16", "18", "20", "24", "28", "32", "36", "48", "72"});
    final JCheckBox boldCheck = new JCheckBox("Bold");
    final JCheckBox italicCheck = new JCheckBox("Italic");
    final JCheckBox aliasCheck = new JCheckBox("Antialias");
    final JLabel glyphCountValue = new JLabel();
    /**
     * Reads the selected font's ranges on every call, so it must be told with fireTableDataChanged
     * when the selection changes.
     */
    final RangeTableModel rangeModel = new RangeTableModel();
    final JTable rangeTable = new JTable(rangeModel);
    final JButton addRangeButton = new JButton("Add Range");
    final JButton removeRangeButton = new JButton("Remove Range");
    /**
     * Sample text; every change is copied into previewLabel, which is drawn in the selected font's
     * styled font.
     */
    final JTextField previewField = new JTextField("The quick brown fox jumped over the lazy dog.");
    final JLabel previewLabel = new JLabel();

    @Override
    public String getDockID() {
        return "FontWindow";
    }

    @Override
    public String getWindowName() {
        return "Font Assets";
    }

    @Override
    public String getOptionKey() {
        return "FONT_WINDOW";
    }

    /**
     * The selected font's glyph ranges: name, first and last code point, glyph count. Name, start
     * and end are edited in place.
     */
    class RangeTableModel extends AbstractTableModel {
        /**
         * Count is computed from start and end and is never stored.
         */
        private final String[] columns = {"Name", "Start Index", "End Index", "Count"};

        @Override
        public int getRowCount() {
            return getFontAsset() == null ? 0 : getFontAsset().getRanges().size();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Integer for columns 1 to 3 makes JTable use a numeric editor, which is why
            // setValueAt can cast those values to Integer.
            return column == 0 ? String.class : Integer.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only Name, Start and End can be edited; Count is derived.
            return column < 3;
        }

        @Override
        public Object getValueAt(int row, int column) {
            FontAsset.Range range = getFontAsset().getRanges().get(row);
            switch (column) {
                case 0: return range.name;
                case 1: return range.start;
                case 2: return range.end;
                // Count includes both ends: a range from 32 to 126 gives 126 - 32 + 1 = 95 glyphs.
                default: return range.end - range.start + 1;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            FontAsset.Range range = getFontAsset().getRanges().get(row);
            // Column 2 falls to the last branch; column 3 never arrives here because
            // isCellEditable rejects it.
            if (column == 0)
                range.name = (String) value;
            else if (column == 1)
                range.start = (Integer) value;
            else
                range.end = (Integer) value;
            // Repaints the whole row, so the Count cell follows a new start or end.
            fireTableRowsUpdated(row, row);
            // A changed range alters the glyph set, so data size, glyph count and preview are
            // regenerated.
            updateValues(getFontAsset());
        }
    }

    public FontAssetPanel() {
        super(Asset.Type.FONT, "Font", "font_icon.png", "*.ttf");
        reimportButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/reimport_icon.png")));
        reimportButton.setToolTipText("Replace Existing Font Data With New Source Font");
        reimportButton.addActionListener(e -> reimportPressed());
        // Index 1 places the reimport button second in the toolbar built by the base panel.
        toolBar.add(reimportButton, 1);

        sizeCombo.setEditable(true);
        // Reads the editor's text rather than the selected item, so a typed size counts as well as
        // a preset; text that is not a whole number after trimming makes Integer.valueOf throw and
        // no size is set.
        sizeCombo.addActionListener(e -> {
            // Every control handler writes to the selected font only while the inherited
            // eventsEnabled flag is set.
            if (eventsEnabled)
                getFontAsset().setSize(Integer.valueOf(((String) sizeCombo.getEditor().getItem()).trim()));
        });
        boldCheck.addActionListener(e -> {
            if (eventsEnabled)
                getFontAsset().setBold(boldCheck.isSelected());
        });
        italicCheck.addActionListener(e -> {
            if (eventsEnabled)
                getFontAsset().setItalic(italicCheck.isSelected());
        });
        aliasCheck.addActionListener(e -> {
            if (eventsEnabled)
                getFontAsset().setAntialias(aliasCheck.isSelected());
        });
        JPanel style = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        style.add(boldCheck);
        style.add(italicCheck);
        style.add(aliasCheck);
        addRow("File:", fileNameValue);
        addRow("Size:", sizeCombo);
        addRow("Style:", style);
        addRow("Glyph Count:", glyphCountValue);

        // A new range starts as the printable ASCII characters, to be edited in the table.
        addRangeButton.addActionListener(e -> getFontAsset().addRange(new FontAsset.Range("New Range", 32, 126)));
        // Does nothing when no row is selected, where getSelectedRow() returns -1.
        removeRangeButton.addActionListener(e -> {
            if (rangeTable.getSelectedRow() >= 0)
                getFontAsset().removeRange(rangeTable.getSelectedRow());
        });
        // Keeps Remove Range usable only while a row is selected.
        rangeTable.getSelectionModel().addListSelectionListener(e -> removeRangeButton.setEnabled(rangeTable.getSelectedRow() >= 0));
        // Makes JTable commit an edit in progress when the table loses focus, so a typed start or
        // end is kept when another control is clicked.
        rangeTable.putClientProperty("terminateEditOnFocusLost", true);
        // All three document events copy the text, so typing, deleting and attribute changes all
        // refresh the preview.
        previewField.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e) { previewLabel.setText(previewField.getText()); }
            @Override public void removeUpdate(DocumentEvent e) { previewLabel.setText(previewField.getText()); }
            @Override public void insertUpdate(DocumentEvent e) { previewLabel.setText(previewField.getText()); }
        });

        JToolBar rangeBar = new JToolBar();
        rangeBar.setFloatable(false);
        rangeBar.add(new JLabel("Glyph Ranges  "));
        rangeBar.add(addRangeButton);
        rangeBar.add(removeRangeButton);
        JPanel preview = new JPanel(new BorderLayout(4, 4));
        preview.setBorder(BorderFactory.createTitledBorder("Preview"));
        preview.add(previewField, BorderLayout.NORTH);
        preview.add(new JScrollPane(previewLabel), BorderLayout.CENTER);
        JPanel ranges = new JPanel(new BorderLayout());
        ranges.add(rangeBar, BorderLayout.NORTH);
        ranges.add(new JScrollPane(rangeTable), BorderLayout.CENTER);
        ranges.add(preview, BorderLayout.SOUTH);
        configPanel.add(ranges, BorderLayout.CENTER);
        // Fills the list only after every control and the range table exist.
        rebuildList(null);
    }

    FontAsset getFontAsset() {
        // The range model and refresh() treat a null result as no font selected.
        return (FontAsset) getSelectedAsset();
    }

    @Override
    protected GACState.LoadResult[] importFiles(File[] files) {
        return AssetManager.getState().importFonts(files);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Reimport needs a font to replace, so it is enabled only while one is selected.
        reimportButton.setEnabled(getFontAsset() != null);
    }

    @Override
    protected void refreshValues(Asset ast) {
        FontAsset font = (FontAsset) ast;
        fileNameValue.setText(font.getFileName());
        // Passed as a string because the combo holds strings; since the combo is editable, a size
        // not among the presets still shows.
        sizeCombo.setSelectedItem(String.valueOf(font.getSize()));
        boldCheck.setSelected(font.getBold());
        italicCheck.setSelected(font.getItalic());
        aliasCheck.setSelected(font.getAntialias());
        // Reloads every row for the newly selected font; a full data change also clears the
        // table's row selection, so Remove Range is disabled next.
        rangeModel.fireTableDataChanged();
        removeRangeButton.setEnabled(false);
        updateValues(font);
    }

    /**
     * Shows the data size and glyph count the font's settings give, and previews it.
     */
    void updateValues(FontAsset font) {
        // Generates the font data from the current settings each time to obtain its size and glyph
        // count.
        FontAsset.FontData data = font.generateFontData();
        dataSizeValue.setText(String.valueOf(data.getFontDataSize()));
        glyphCountValue.setText(String.valueOf(data.glyphCount));
        previewLabel.setFont(font.getStyledFont());
        previewLabel.setText(previewField.getText());
    }

    void reimportPressed() {
        FontAsset font = getFontAsset();
        if (font == null)
            return;
        JFileChooser fc = createFileChooser("Select Source Font File");
        // Stops when the chooser is cancelled or returns no file.
        if (fc.showOpenDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null)
            return;
        File file = fc.getSelectedFile();
        // Remembers the chosen file's folder: replacing the name in "/fonts/Sans.ttf" leaves
        // "/fonts/".
        Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));
        GACState.LoadResult res = AssetManager.getState().replaceFont(font, file);
        // Success shows nothing here; on failure a dialog with one Ok button points to the output
        // window, and logResult writes the details.
        if (!res.result) {
            Object[] options = {"Ok"};
            JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                    "An error occured while importing the selected font file.  See the output window for more information.",
                    "Failed to Import Font File", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
            logResult(file, res);
        }
    }

    public void selectFontAsset(FontAsset ast) {
        selectAsset(ast);
    }
}
