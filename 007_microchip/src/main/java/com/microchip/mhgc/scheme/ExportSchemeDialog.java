/*
 * Fills a table with every scheme name, all checked by default. Export gathers the checked names,
 * asks for a save location, adds ".xml" when needed, and passes both to
 * SchemeManager.exportSchemeTable. The dialog closes only after a successful export, and Cancel
 * closes it without writing.
 */
package com.microchip.mhgc.scheme;

import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.ui.UI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog that lists the schemes with a checkbox each and writes the checked ones to a scheme
 * table file, the counterpart of ImportSchemeDialog.
 */
@SuppressWarnings("serial")
public class ExportSchemeDialog extends JDialog
{
    /**
     * Column 0 holds the export checkbox and column 1 the scheme name, with rows in the order
     * getSchemeNameList returns them.
     */
    private final DefaultTableModel schemeModel;

    public ExportSchemeDialog()
    {
        super(UI.getRootWindow(), true);
        setTitle("Export Schemes");
        setIconImage(UI.getMHCIcon());

        // Every scheme starts checked.
        schemeModel = new DefaultTableModel(new Object[]{"Export", "Scheme Name"}, 0)
        {
            @Override
            public Class<?> getColumnClass(int columnIndex)
            {
                // Declaring column 0 as Boolean makes JTable draw and edit it as a checkbox.
                return columnIndex == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // Only the checkbox can be changed; the names are fixed.
                return columnIndex == 0;
            }
        };
        for (String name : SchemeManager.getSchemeNameList())
            schemeModel.addRow(new Object[]{Boolean.TRUE, name});

        JTable schemeTable = new JTable(schemeModel);
        // Keeps the checkbox column narrow so the name column takes the rest of the width.
        schemeTable.getColumnModel().getColumn(0).setMaxWidth(60);
        JScrollPane scrollPane = new JScrollPane(schemeTable);
        scrollPane.setPreferredSize(new Dimension(300, 300));

        JButton exportButton = new JButton("Export");
        JButton cancelButton = new JButton("Cancel");
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(exportButton);
        buttonPanel.add(cancelButton);

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        exportButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                export();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });

        pack();
        UI.centerWindow(this);
    }

    /**
     * Asks for the file and writes the checked schemes; the dialog stays open when the user
     * cancels the file chooser or the export fails.
     */
    private void export()
    {
        // The names are collected before the file chooser opens, in table order; the list is empty
        // when nothing is checked.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < schemeModel.getRowCount(); i++)
        {
            // Column 0 holds only Boolean values, since rows are added with TRUE and the Boolean
            // editor writes Boolean.
            if ((Boolean) schemeModel.getValueAt(i, 0))
                names.add((String) schemeModel.getValueAt(i, 1));
        }

        // The chooser starts in the process's working directory.
        JFileChooser fc = new JFileChooser(new File("."));
        fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer Scheme Table XML File");
        // The filter only limits which files are listed; it does not change the name typed.
        fc.setFileFilter(new FileNameExtensionFilter("*.xml", "xml"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        String path = fc.getSelectedFile().getAbsolutePath();
        // The check is case-sensitive, so "schemes" becomes "schemes.xml" and "a.XML" becomes
        // "a.XML.xml".
        if (!path.endsWith(".xml"))
            path += ".xml";

        try
        {
            SchemeManager.exportSchemeTable(path, names);
            // The dialog hides only when exportSchemeTable returns normally.
            setVisible(false);
        }
        catch (Exception ex)
        {
            // The error is logged at USER level, printException adds a DEBUG entry with the stack
            // trace, and a message box shows the exception; the dialog stays open for another try.
            Log.write("Composer", Log.Severity.Error, Log.Level.USER, "Error exporting the scheme table.");
            Log.printException(ex);
            JOptionPane.showMessageDialog(this, "An error occured while attempting to export the scheme table.\n" + ex,
                "Export Error Occured", JOptionPane.ERROR_MESSAGE);
        }
    }
}
