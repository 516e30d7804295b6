/*
 * Modal Swing dialog that lets the user pick any file, reads its whole contents into memory,
 * suggests an asset name from the file name, and shows the byte count either raw or as estimated
 * after run-length encoding. The browse button drives the flow: it fills fileData, the path and
 * name fields, enables the editing controls and calls the size calculation, which the RLE checkbox
 * also re-runs. Import checks the trimmed name with NameValidator and hides the dialog only when
 * it passes, while cancel hides it at once. The folder of the last browsed file is kept in Options
 * under LastUsedAssetPath to seed the next browse.
 */
package com.microchip.mhgc.asset.binary;

import com.microchip.utils.gac.BinaryAsset;
import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.NameValidator;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class BinaryImportDialog extends JDialog {
    private final static JFrame nullFrame = null;
    /**
     * Full contents of the chosen file, read by the browse handler and used by the size
     * calculation; null until a file is read, and reset to null before each new read.
     */
    byte[] fileData;
    BinaryAsset _result;

    public BinaryImportDialog() {

        // The true flag makes the dialog modal, so a caller's setVisible(true) blocks until import
        // or cancel hides it.
        super(UIIntf.getInstance().getRootWindow(), true);
        
        initComponents();
        UIIntf.getInstance().centerWindow(this);
        setIconImage(UIIntf.getInstance().getMHCIcon());
        // Name, RLE and import controls start disabled so nothing can be imported before a file
        // has been read.
        _enableDialog(false);
        cancelButton.requestFocus();
        _result = null;
    }
    /**
     * Creates every component, wires each button and the checkbox to its handler, then lays them
     * out in a GroupLayout.
     */
    private void initComponents() {

        cancelButton = new JButton();
        importButton = new JButton();
        pathField = new JTextField();
        pathLabel = new JLabel();
        fileButton = new JButton();
        nameLabel = new JLabel();
        nameField = new JTextField();
        rleCheck = new JCheckBox();
        sizeLabel = new JLabel();
        sizeValue = new JLabel();

        setTitle("null");
        setMinimumSize(new java.awt.Dimension(526, 123));
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Cancel image asset import.");
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }

        });

        importButton.setText("Import");
        importButton.setToolTipText("Import this image as an asset.");
        // Stays disabled until a file is read; _enableDialog switches it together with the name
        // field and RLE checkbox.
        importButton.setEnabled(false);
        importButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }

        });

        // Read-only because the path is only ever set from the file chooser result.
        pathField.setEditable(false);
        pathField.setToolTipText("The file to import for this image asset.");
        pathField.setPreferredSize(new java.awt.Dimension(59, 20));

        pathLabel.setText("Path:");
        pathLabel.setToolTipText("The file to import for this image asset.");

        fileButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mplab/modules/mhc/resources/folder2.png")));
        fileButton.setToolTipText("Browse for an image file to import.");
        fileButton.setPreferredSize(new java.awt.Dimension(20, 20));
        fileButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                fileButtonActionPerformed(evt);
            }

        });

        nameLabel.setText("Name:");
        nameLabel.setToolTipText("User-defined name for this image asset.");

        nameField.setToolTipText("User-defined name for this image asset.");

        rleCheck.setText("Run Length Encoding (RLE) Compression");
        rleCheck.setToolTipText("Adjust estimated image size by applying RLE compression.");
        rleCheck.setHorizontalTextPosition(SwingConstants.LEFT);
        rleCheck.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rleCheckActionPerformed(evt);
            }

        });

        sizeLabel.setText("Size (bytes):");
        sizeLabel.setToolTipText("This image's size in bytes.");

        sizeValue.setText("0");
        sizeValue.setToolTipText("This image's size in bytes.");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Rows from top to bottom: path label, field and browse button; name label and field; size
        // label, value and RLE checkbox pushed right; then import and cancel, both 80 pixels wide,
        // pushed right by a stretchable gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(sizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sizeValue)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(rleCheck))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(pathLabel)
                                .addGap(18, 18, 18))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(nameLabel)
                                .addGap(7, 7, 7)))
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(pathField, GroupLayout.PREFERRED_SIZE, 442, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(fileButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                            .addComponent(nameField)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(importButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Stacks the same four rows, aligning each row's components on their text baseline; the
        // stretchable gap above the button row absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pathLabel)
                        .addComponent(pathField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(fileButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sizeLabel)
                    .addComponent(sizeValue)
                    .addComponent(rleCheck))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 6, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(importButton))
                .addContainerGap())
        );

        // Sizes the dialog to the layout's preferred sizes, with the minimum of 526 by 123 set
        // above.
        pack();
    }

    /**
     * Validates the trimmed name text; only a passing name closes the dialog, which lets a modal
     * caller continue.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        NameValidator.Result result = NameValidator.validate(nameField.getText().trim());
        if(!result.isValid()) {
            Object[] options = {"OK"};
            // The message joins a fixed prompt with the validator's reason and uses the
            // validator's title; the single OK option is the only way out.
            JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                   "Please provide a valid asset name. "+result.getReason(),
                    result.getTitle(),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    options,
                    options[0]);
            // Returning here keeps the dialog open so the user can fix the name.
            return;
        }
        setVisible(false);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        setVisible(false);

    }

    /**
     * Opens a chooser, reads the picked file into fileData and fills the form on success, or
     * clears the form and shows an error on failure.
     */
    private void fileButtonActionPerformed(ActionEvent evt) {
        // Controls are disabled up front and re-enabled only after a successful read, so closing
        // the chooser without a pick leaves them disabled.
        _enableDialog(false);
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Import File");
        String path = Options.get("LastUsedAssetPath");
        // Falls back to the project configuration path when no folder was saved or the saved one
        // no longer exists on disk.
        if (path == null || !(new File(path).exists())) {
            path = Environment.projectConfigurationPath();
        }
        File file = new File(path);
        fc.setCurrentDirectory(file);
        // Both branches return true, so every file and directory is shown; the description "*.*"
        // matches that.
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File path) {
                if (path.isDirectory()) {
                    return true;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }

        });

        int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            String npath = file.getAbsolutePath();
            // Cleared first so a read that throws leaves fileData null and sends control to the
            // error branch below.
            fileData = null;
            try {
                Path pth = Paths.get(file.getAbsolutePath());
                fileData = Files.readAllBytes(pth);
            } catch (IOException ex) {
                Log.write(Log.Subsystem.Plugin, Log.Severity.Error, ("Failed to open binary asset file."), Log.Level.USER);
                Log.printException(ex);
            }
            if (fileData != null) {
                pathField.setText(npath);
                _enableDialog(true);
                String fileName = new File(npath).getName();
                // Strips only the last extension: "logo.tar.gz" becomes "logo.tar", "README" stays
                // as is, and ".bashrc" gives an empty name because the dot is at index 0.
                int dot = fileName.lastIndexOf(".");
                String assetName = dot >= 0 ? fileName.substring(0, dot) : fileName;
                int num = 1;
                nameField.setText(assetName);
                // Removes the file name text from the absolute path, passes it through
                // Environment.sanitizeLogicalPath and saves it as the starting folder for the next
                // browse.
                Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));
                // Runs after fileData is set so the size label reflects the new file and the
                // current checkbox state.
                _calcSizeValue();
            }else{
                Object[] options = {"OK"};
                JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                        "Java is not able to import this file type.", "Image Load Error",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);
                // Clears both fields and disables the controls so a stale name or path is not left
                // beside a failed read.
                nameField.setText("");
                pathField.setText("");
                _enableDialog(false);
            }
        }
    }

    /**
     * Toggling the checkbox only recomputes the displayed size from the already loaded bytes.
     */
    private void rleCheckActionPerformed(ActionEvent evt) {
        _calcSizeValue();
    }

    public BinaryAsset getAsset(){
        return _result;
    }

    // Size of the RLE output: one run length and one value per run of equal bytes.
    private int rleEncodeSize(){
        // Boxes each byte as an Integer so neighbours can be compared with equals; sign extension
        // from the cast keeps equal bytes equal.
        List<Integer> bytes = new ArrayList<Integer>();
        List<Integer> rle = new ArrayList<Integer>();
        for(int i=0;i<fileData.length;i++){
            bytes.add((int)fileData[i]);
        }
        for(int i=0;i<fileData.length;i++){
            int runLength = 1;
            // The inner loop advances the shared index i across a run, so the outer i++ lands on
            // the first byte of the next run. For bytes 5,5,5,7 this adds 3,5 then 1,7, returning
            // 4; an empty file returns 0, and runs have no length cap.
            for(;(i+1)<bytes.size() && bytes.get(i).equals(bytes.get(i+1));i++){
                runLength++;
            }
            rle.add(runLength);
            rle.add(bytes.get(i));
        }
        return rle.size();
    }

    /**
     * Toggles the name field, RLE checkbox and import button together; the path field and browse
     * button are left untouched.
     */
    private void _enableDialog(boolean b) {
        nameField.setEnabled(b);
        rleCheck.setEnabled(b);
        importButton.setEnabled(b);
    }

    private void _calcSizeValue(){
        // Guards the case where no file has been read yet, leaving the label at its previous
        // value.
        if(fileData == null){
            return;
        }
        // Unchecked shows the raw file length; checked shows the RLE estimate, which for a file
        // with no repeated neighbours is twice the raw length.
        if(!rleCheck.isSelected()){
            sizeValue.setText(String.valueOf(fileData.length));
        } else {
            int compressedSize = rleEncodeSize();
            sizeValue.setText(String.valueOf(compressedSize));
        }
    }



    private javax.swing.JButton cancelButton;
    private javax.swing.JButton fileButton;
    private javax.swing.JButton importButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField pathField;
    private javax.swing.JLabel pathLabel;
    private javax.swing.JCheckBox rleCheck;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JLabel sizeValue;

}
