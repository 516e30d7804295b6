/*
 * Runs a modal Swing dialog that loads a TrueType or Type 1 font file, previews it at the chosen
 * size and style, tracks the character ranges to import, and builds a FontAsset holding the file's
 * bytes and settings. The file button loads the base font into _font, registers it, derives a
 * default name and enables the controls. Size and style changes derive _preview from _font and
 * recompute the character count and byte-size labels from ranges. Import checks the name with the
 * NameValidator, copies the widget values, reads the file bytes and hides the dialog. The caller
 * then collects the asset through getFontAsset. The size listener, the handlers and the helpers
 * share _font, _preview, ranges, the static _fileName and the _eventsEnabled guard.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The true flag passed to super makes the dialog modal, so the caller's setVisible(true) blocks
 * until a handler calls setVisible(false).
 */
public class FileFontImportDialog extends JDialog {
    /**
     * The size listener reads this guard. It is false until construction finishes, and
     * _enableDialog clears it while it toggles controls, so size actions raised at those times
     * neither rename the asset nor redraw the preview.
     */
    private boolean _eventsEnabled;

    /**
     * Only a successful import builds this; it stays null after Cancel, after a rejected name and
     * after a failed file read.
     */
    FontAsset _result;
    /**
     * Holds the base font loaded from the chosen file. It is null until a file loads and is reset
     * to null when loading fails; while it is null, _setPreviewFont blanks the preview.
     */
    Font _font = null;
    /**
     * Derived from _font with the checked style and the typed size; it is used both for the
     * preview label and for the byte-size estimate.
     */
    Font _preview = null;
    /**
     * Because this is static, every instance of the dialog shares the last loaded file name; it
     * holds only the last path component, e.g. Arial.ttf.
     */
    static String _fileName = null;
    /**
     * Holds the same markup as the preview label's initial text; _setPreviewFont puts it back
     * after the label was blanked.
     */
    private static final String testText = "<html><center>"
            + "The quick brown fox<br>jumped over the lazy dog."
            + "</center></html>";
    /**
     * Lists the character ranges to import. It starts as one range named default covering 32 to
     * 127, is replaced as a whole when the range editor returns a result, and feeds both the count
     * label and the size label.
     */
    List<FontAsset.Range> ranges;
    /**
     * Consulted only when Import is pressed.
     */
    private final NameValidator validator;

    public FileFontImportDialog(NameValidator validator) {
        // Creates the dialog as a modal child of the application root window.
        super(UIIntf.getInstance().getRootWindow(), true);
        // This call must come first, because it creates every widget that the following lines and
        // the size listener use.
        initComponents();
        UIIntf.getInstance().centerWindow(this);
        setIconImage(UIIntf.getInstance().getMHCIcon());

        ranges = new ArrayList<>();
        ranges.add(new FontAsset.Range("default", 32, 127));

        // The listener is added after initComponents, so the initial setSelectedIndex does not
        // reach it. A size change renames the asset and redraws the preview at the new size.
        sizeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                if (_eventsEnabled == false) {
                    return;
                }

                _updateFontName();

                _setPreviewFont();

            }
        });

        // With no font loaded yet, this call only empties the preview label.
        _setPreviewFont();
        // Keeps every option and the Import button disabled until a font file loads.
        _enableDialog(false);
        cancelButton.requestFocus();
        _eventsEnabled = true;
        _result = null;
        this.validator = validator;
    }

    /**
     * Builds the default asset name from the file name without its extension, followed by the
     * selected size text; e.g. Arial.ttf at size 12 gives Arial12. With no file loaded, the name
     * field is cleared.
     */
    private void _updateFontName() {
        if (_fileName != null) {
            String assetName = _fileName.substring(0, _fileName.lastIndexOf("."));
            nameField.setText(assetName.concat((String) sizeCombo.getSelectedItem().toString()));
        } else {
            nameField.setText("");
        }
    }

    @SuppressWarnings("unchecked")


    private void initComponents() {

        fontGroup = new JPanel();
        sizeCombo = new JComboBox<>();
        fileField = new JTextField();
        fileButton = new JButton();
        sizeLabel = new JLabel();
        nameLabel = new JLabel();
        fileLabel = new JLabel();
        nameField = new JTextField();
        styleGroup = new JPanel();
        boldCheck = new JCheckBox();
        italicCheck = new JCheckBox();
        aliasCheck = new JCheckBox();
        glyphCheck = new JCheckBox();
        cancelButton = new JButton();
        importButton = new JButton();
        jPanel1 = new JPanel();
        previewLabel = new JLabel();
        jPanel2 = new JPanel();
        charCountLabel = new JLabel();
        charCount = new JLabel();
        editRangeButton = new JButton();
        dataSizeLabel3 = new JLabel();
        dataSizeValue = new JLabel();

        setTitle(null);

        fontGroup.setBorder(BorderFactory.createTitledBorder("Font"));

        sizeCombo.setEditable(true);
        // Preset point sizes. The combo is editable, so other sizes can be typed in, and those are
        // later parsed from the editor text.
        sizeCombo.setModel(new DefaultComboBoxModel<>(new String[] { "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" }));
        // Index 3 makes 11 the starting size.
        sizeCombo.setSelectedIndex(3);

        // Only the file chooser fills this field, and only with a path whose font loaded; a failed
        // load clears it.
        fileField.setEditable(false);
        fileField.setPreferredSize(new Dimension(59, 20));

        fileButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mplab/modules/mhc/resources/folder2.png"))); 
        fileButton.setPreferredSize(new Dimension(20, 20));
        fileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fileButtonActionPerformed(evt);
            }
        });

        sizeLabel.setText("Size:");

        nameLabel.setText("Name:");

        fileLabel.setText("File:");

        // Lays out two rows: the file path with its browse button, then the asset name beside the
        // size combo.
        GroupLayout fontGroupLayout = new GroupLayout(fontGroup);
        fontGroup.setLayout(fontGroupLayout);
        fontGroupLayout.setHorizontalGroup(
            fontGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fontGroupLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fontGroupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(nameLabel)
                    .addComponent(fileLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(fontGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(fontGroupLayout.createSequentialGroup()
                        .addComponent(nameField)
                        .addGap(24, 24, 24)
                        .addComponent(sizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sizeCombo, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE))
                    .addGroup(fontGroupLayout.createSequentialGroup()
                        .addComponent(fileField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(fileButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))) 
                .addContainerGap())
        );
        fontGroupLayout.setVerticalGroup(
            fontGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fontGroupLayout.createSequentialGroup()
                .addGroup(fontGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(fontGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fileField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fileLabel))
                    .addComponent(fileButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)) 
                .addGap(5, 5, 5)
                .addGroup(fontGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sizeCombo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sizeLabel)
                    .addComponent(nameLabel)
                    .addComponent(nameField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)) 
                .addGap(6, 6, 6))
        ); 

        styleGroup.setBorder(BorderFactory.createTitledBorder("Style"));

        boldCheck.setText("Bold");
        boldCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                boldCheckActionPerformed(evt);
            }
        });

        italicCheck.setText("Italic");
        italicCheck.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                italicCheckActionPerformed(evt);
            }
        });

        // Anti-Aliasing and Extended Glyph do not affect the preview; their values are only copied
        // into the asset on import.
        aliasCheck.setText("Anti-Aliasing");

        glyphCheck.setText("Extended Glyph");

        // Arranges a two-column grid with Bold and Italic on the left and Anti-Aliasing and
        // Extended Glyph on the right.
        GroupLayout styleGroupLayout = new GroupLayout(styleGroup);
        styleGroup.setLayout(styleGroupLayout);
        styleGroupLayout.setHorizontalGroup(
            styleGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(styleGroupLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(styleGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(boldCheck)
                    .addComponent(italicCheck))
                .addGap(76, 76, 76)
                .addGroup(styleGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(aliasCheck)
                    .addComponent(glyphCheck))
                .addContainerGap(15, Short.MAX_VALUE))
        );
        styleGroupLayout.setVerticalGroup(
            styleGroupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(styleGroupLayout.createSequentialGroup()
                .addGroup(styleGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(boldCheck)
                    .addComponent(aliasCheck))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED )
                .addGroup(styleGroupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(italicCheck)
                    .addComponent(glyphCheck))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        importButton.setText("Import");
        // Starts disabled; _enableDialog(true) turns it on once a font loads.
        importButton.setEnabled(false);
        importButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder("Preview"));

        // The label is opaque with the text pane background color, so the sample reads like a text
        // area. Its minimum, maximum and preferred sizes all fix it at 418 by 100.
        previewLabel.setBackground(UIManager.getDefaults().getColor("TextPane.background"));
        previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
        previewLabel.setText("<html><center>The quick brown fox<br>jumped over the lazy dog.</center></html>");
        previewLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        previewLabel.setMaximumSize(new Dimension(418, 100));
        previewLabel.setMinimumSize(new Dimension(418, 100));
        previewLabel.setOpaque(true);
        previewLabel.setPreferredSize(new Dimension(418, 100)); 

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)) 
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Character Range"));

        charCountLabel.setText("Character Count:");

        // Both counters read 0 until _updateCountAndSize first runs with a font.
        charCount.setText("0");

        editRangeButton.setText("Edit Import Ranges");
        editRangeButton.setEnabled(false);
        editRangeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editRangeButtonActionPerformed(evt);
            }
        });

        dataSizeLabel3.setText("Size (bytes):");

        dataSizeValue.setHorizontalAlignment(SwingConstants.RIGHT);
        dataSizeValue.setText("0");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(50, 50, 50)
                        .addComponent(editRangeButton, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(charCountLabel)
                            .addComponent(dataSizeLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED) 
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(dataSizeValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(charCount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(charCountLabel)
                    .addComponent(charCount))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataSizeLabel3)
                    .addComponent(dataSizeValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editRangeButton))
        );

        // Places Import and Cancel at the trailing edge at a fixed 80-pixel width each, with the
        // font, style-plus-range and preview panels stacked above them.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(importButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addGap(12, 12, 12))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(styleGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED) 
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fontGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(fontGroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(styleGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)) 
                .addGap(6, 6, 6)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(importButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes of its layouts; the constructor centers the
        // window only after this has run.
        pack();
    }

    /**
     * Checks the name, builds a FontAsset from the current widget values, then reads the font
     * file's bytes. A failed name check returns without building an asset, and a failed read drops
     * the asset; in both cases a message is shown and the dialog stays open.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        NameValidator.Result result = validator.validate(nameField.getText().trim());
        if (!result.isValid()) {
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(), "Please provide a valid asset name. " + result.getReason(),
                result.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            return;
        }


        // The size is parsed from the editor text rather than the selected item, so a size the
        // user typed is the one used.
        int fontSize = Integer.valueOf((String) sizeCombo.getEditor().getItem());

        _result = new FontAsset();

        // The byte size is parsed back from the label that _updateCountAndSize last wrote, so it
        // reflects the preview font and ranges as they were at that moment.
        _result.size = Integer.valueOf(dataSizeValue.getText());
        _result.name = nameField.getText().trim();
        // Only the last path component is stored in the asset, while the full path in fileField is
        // still used below to read the bytes.
        _result.fileName = new File(fileField.getText()).getName();
        _result.fontSize = fontSize;
        _result.bold = boldCheck.isSelected();
        _result.italic = italicCheck.isSelected();
        _result.antialiasing = aliasCheck.isSelected();
        _result.extendedGlyph = glyphCheck.isSelected();
        // The ranges pass through FontAsset.cloneRangeList instead of handing over the dialog's
        // own ranges list.
        _result.ranges = FontAsset.cloneRangeList(ranges);

        // read font data from file
        try {
            File fontFile = new File(fileField.getText());
            FileInputStream fis = new FileInputStream(fontFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The buffer is sized from the file length, and one read call fills it. If the read
            // throws, an error is shown and no asset is returned.
            _result.fontData = new byte[(int)fontFile.length()];
            bis.read(_result.fontData);
            bis.close();
        } catch (IOException ex) {
            // Drops the partly built asset so that getFontAsset returns null.
            _result = null;
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                    "Unable to read the font file.", "Font Load Error",
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            return;
        }

        // create the font object
        _result.createFontObject();

        // By this point createFontObject has run on the bytes just read. Hiding the modal dialog
        // returns control to the caller, which then reads the asset.
        setVisible(false);
    }

    /**
     * Hides the dialog without touching _result.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * A style toggle only derives a new preview font and recomputes the counters.
     */
    private void boldCheckActionPerformed(ActionEvent evt) {
        _setPreviewFont();
    }

    private void italicCheckActionPerformed(ActionEvent evt) {
        _setPreviewFont();
    }

    /**
     * Shows a chooser for .fnt and .ttf files and tries to load the chosen file as TrueType, then
     * as Type 1. On success it shows the path, renames the asset, enables the controls, remembers
     * the folder and refreshes the preview. If neither load works, it shows an error and clears
     * and disables the form.
     */
    private void fileButtonActionPerformed(ActionEvent evt) {
        // Controls are disabled before the chooser opens; only a successful load below enables
        // them again.
        _enableDialog(false);
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Open Font File");

        // The remembered folder is used only if it still exists on disk; otherwise the project
        // configuration path is the starting folder.
        String path = Options.get("LastUsedAssetPath");
        if ((path == null) || (new File(path).exists() == false)) {
            path = Environment.projectConfigurationPath();
        }
        File file = new File(path);
        fc.setCurrentDirectory(file);
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
                // Directories must pass the filter so the user can navigate. Files pass only with
                // an exact lowercase .fnt or .ttf ending, because endsWith is case sensitive.
                if (path.isDirectory())
                    return true;
                String name = path.toString();
                if (name.endsWith(".fnt") || name.endsWith(".ttf"))
                    return true;
                else
                    return false;
            }
            @Override
            public String getDescription() {
                return "*.fnt;*.ttf";
            }
        });
        
        int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
        if(rVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            try {
                // TrueType is tried first, and a FontFormatException falls through to a Type 1
                // attempt. An IOException from either attempt, or a second format failure, leaves
                // _font null.
                _font = Font.createFont(Font.TRUETYPE_FONT, new File(npath));
            } catch(FontFormatException fe) {
                try {
                    _font = Font.createFont(Font.TYPE1_FONT, new File(npath));
                } catch(FontFormatException ex) {
                    _font = null;
                } catch (IOException ex) {
                    _font = null;
                }
            } catch (IOException ex) {
                _font = null;
            }

            if (_font != null) {
                fileField.setText(npath);
                _fileName = new File(npath).getName();
                _updateFontName();

                _enableDialog(true);

                // Stores the file's folder by removing the file name from the absolute path (e.g.
                // /fonts/Arial.ttf becomes /fonts/), then passing the result through
                // Environment.sanitizeLogicalPath.
                Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                // Registers the loaded font with the local graphics environment of the running
                // application.
                ge.registerFont(_font);
                // Runs after _enableDialog, so the preview and counters reflect the new font at
                // the current size and style.
                _setPreviewFont();
            } else {
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                        "Java is not able to import this font file type.", "Font Load Error",
                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
                // Clearing both fields keeps the form from naming a file whose font did not load.
                fileField.setText("");
                nameField.setText("");
                _enableDialog(false);
            }
        }
    }

    /**
     * Passes the current list to the range editor. A non-null result replaces ranges with a new
     * ArrayList of it, and the counters are refreshed whether or not an edit came back.
     */
    private void editRangeButtonActionPerformed(ActionEvent evt) {
        FontRangeEditDialog red = new FontRangeEditDialog(ranges);
        red.setVisible(true);
        if (red.getResult() != null)
            ranges = new ArrayList<>(red.getResult());

        _updateCountAndSize();
    }

    /**
     * Returns null until Import succeeds; read it after setVisible(true) returns.
     */
    public FontAsset getFontAsset() {
        return _result;
    }

    /**
     * With no font, this blanks the label. Otherwise it derives the preview font from _font,
     * refreshes the counters, and shows the sample text in that font.
     */
    private void _setPreviewFont() {
        if (_font == null) {
            previewLabel.setText("");
            return;
        }

        // The style bits are OR-ed together: Bold gives Font.BOLD (1), Italic gives Font.ITALIC
        // (2), both give 3, and neither leaves Font.PLAIN (0).
        int style = 0;

        if (boldCheck.isSelected()) {
            style |= Font.BOLD;
        }
        if (italicCheck.isSelected()) {
            style |= Font.ITALIC;
        }

        // The size comes from the editor text, e.g. 14 becomes a 14-point float. _preview must be
        // assigned before the counters update, because the byte size is computed from it.
        _preview = _font.deriveFont(style, Integer.valueOf((String)sizeCombo.getEditor().getItem()));
        _updateCountAndSize();

        previewLabel.setFont(_preview);
        previewLabel.setText(testText);
        previewLabel.repaint();
    }

    /**
     * Puts every user option and the range and Import buttons into one state, while the file
     * button and Cancel stay enabled. The guard is cleared during the change so the size listener
     * ignores any action events raised meanwhile.
     */
    private void _enableDialog(boolean b) {
        _eventsEnabled = false;
        nameField.setEnabled(b);
        sizeCombo.setEnabled(b);
        boldCheck.setEnabled(b);
        italicCheck.setEnabled(b);
        aliasCheck.setEnabled(b);
        glyphCheck.setEnabled(b);
        editRangeButton.setEnabled(b);
        importButton.setEnabled(b);
        _eventsEnabled = true;
    }

    /**
     * The character count depends only on ranges. The byte size also needs the derived preview
     * font, so it stays 0 until a font loads. Both values are written as label text, and import
     * later parses the size back from that text.
     */
    public void _updateCountAndSize() {
        int size = 0;
        int count  = FontAsset.getCharacterCount(ranges);
        if(_preview != null)
            size  = FontAsset.getSize(_preview, ranges);

        charCount.setText(String.valueOf(count));
        dataSizeValue.setText(String.valueOf(size));
    }

    /**
     * Each widget is created in initComponents, and the import handler reads its settings straight
     * from these fields.
     */
    private JCheckBox aliasCheck;
    private JCheckBox boldCheck;
    private JButton cancelButton;
    private JLabel charCount;
    private JLabel charCountLabel;
    private JLabel dataSizeLabel3;
    private JLabel dataSizeValue;
    private JButton editRangeButton;
    private JButton fileButton;
    private JTextField fileField;
    private JLabel fileLabel;
    private JPanel fontGroup;
    private JCheckBox glyphCheck;
    private JButton importButton;
    private JCheckBox italicCheck;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField nameField;
    private JLabel nameLabel;
    private JLabel previewLabel;
    /**
     * This is a raw JComboBox holding strings, so the selected item and the editor text are cast
     * to String before they are parsed.
     */
    private JComboBox sizeCombo;
    private JLabel sizeLabel;
    private JPanel styleGroup;
}
