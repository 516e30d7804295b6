/*
 * A modal dialog lists four kinds of asset import: image, font file, system font and binary data.
 * It shows the description of the selected kind and, on Import, hides itself and runs that kind's
 * AssetManager import. The constructor builds the widgets, fills _importers, and attaches a list
 * model and renderer that read _importers directly. It then adds selection and mouse listeners.
 * The selection listener keeps the description text and the Import button's enabled state in step
 * with the list, and the Import handler relies on that to find a selected entry.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhc.ui.UIIntf;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImportDialog extends JDialog
{
    /**
     * One list entry per import kind: the renderer shows name and icon, the selection listener
     * shows description, and exec runs the import. Each entry built in this file calls one
     * AssetManager method and returns true; importButtonActionPerformed ignores the result.
     */
    abstract class AssetImporter
    {
        String name;
        String description;
        Icon icon;
        abstract boolean exec();
    }

    /**
     * Read-only list model whose getSize and getElementAt read _importers on every call. It must
     * therefore be installed only after _importers is filled, as the constructor does.
     */
    private class ImporterListModel implements ListModel
    {
        /**
         * Listeners registered by the JList through addListDataListener; they are kept here and
         * removed on request.
         */
        private final List<ListDataListener> _listeners;

        public ImporterListModel()
        {
            _listeners = new ArrayList<>();
        }

        @Override
        public int getSize()
        {
            return _importers.size();
        }

        @Override
        public Object getElementAt(int index)
        {
            return _importers.get(index);
        }

        @Override
        public void addListDataListener(ListDataListener l)
        {
            _listeners.add(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l)
        {
            _listeners.remove(l);
        }
    }

    /**
     * Reuses one JLabel for every cell, restyling it on each call, so each call must set colors,
     * font, icon and text for the current row.
     */
    private class ImporterListRenderer implements ListCellRenderer
    {
        private final JLabel label;

        public ImporterListRenderer()
        {
            label = new JLabel();

            // A JLabel is transparent by default, so without this the selection background would
            // not be painted.
            label.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
        {
            // The cast holds because the model only hands out elements of _importers.
            AssetImporter item = (AssetImporter)value;

            // Selection colors come from the platform SystemColor values; cellHasFocus is not
            // used, so the focused cell looks no different.
            if (isSelected)
            {
                label.setBackground(SystemColor.textHighlight);
                label.setForeground(SystemColor.textHighlightText);
            }
            else
            {
                label.setBackground(SystemColor.text);
                label.setForeground(SystemColor.textText);
            }

            label.setFont(new Font("Tahoma",Font.PLAIN,14));
            label.setIcon(item.icon);
            label.setText(item.name);
            return label;
        }
    }

    /**
     * Display order of the importers; list row indexes match indexes into this list, which the
     * selection listener relies on.
     */
    private final List<AssetImporter> _importers;

    public ImportDialog()
    {
        // Modal and owned by the application's root window, so it blocks input to that window
        // while shown.
        super(UIIntf.getInstance().getRootWindow(),true);

        // Must run first: it creates importerList, descriptionLabel and importButton, which the
        // rest of the constructor uses.
        initComponents();
        // Runs after pack() in initComponents, so centering uses the packed size.
        UIIntf.getInstance().centerWindow(this);

        setIconImage(UIIntf.getInstance().getMHCIcon());

        _importers = new ArrayList<>();

        // Each importer is an anonymous subclass whose exec calls one AssetManager import; its
        // fields are filled in after creation.
        AssetImporter importer = new AssetImporter()
        {
            @Override boolean exec()
            {
                AssetManager.importImage();
                return true;
            }
        };

        importer.name = "Image";
        importer.description = "Import an image asset into this project.  Image format must be supported by Java.";
        importer.icon = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/import_image.png"));

        _importers.add(importer);

        importer = new AssetImporter()
        {
            @Override boolean exec()
            {
                AssetManager.importFileFont();
                return true;
            }
        };

        importer.name = "Font File";
        importer.description = "Import a font asset into this project from a font file.  Font format must be supported by Java.";
        importer.icon = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/import_font_file.png"));

        _importers.add(importer);

        importer = new AssetImporter()
        {
            @Override boolean exec()
            {
                AssetManager.importSystemFont();
                return true;
            }
        };

        importer.name = "System Font";
        importer.description = "Import a font asset into this project from a font that is installed in your operating system.";
        importer.icon = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/import_system_font.png"));

        _importers.add(importer);

        importer = new AssetImporter()
        {
            @Override boolean exec()
            {
                AssetManager.importBinaryData();
                return true;
            }
        };

        importer.name = "Binary Data";
        importer.description = "Import raw data into your project from a file.  This will convert the file directly into embedded data.";
        importer.icon = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/import_data.png"));

        _importers.add(importer);

        // Installed only after all four importers are added, since the model reads _importers
        // live.
        importerList.setModel(new ImporterListModel());
        importerList.setCellRenderer(new ImporterListRenderer());

        importerList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Skips intermediate events while a selection is still changing, so only the final
                // one updates the description and button.
                if (e.getValueIsAdjusting())
                    return;

                int index = importerList.getSelectedIndex();

                // When the selection is cleared (index -1), the description keeps its last text;
                // only the button is disabled.
                if (index >= 0)
                    descriptionLabel.setText(_importers.get(index).description);

                // Import is enabled only while a row is selected, which keeps
                // importButtonActionPerformed from getting a null selected value. It starts
                // disabled in initComponents.
                importButton.setEnabled(importerList.getSelectedIndex() >= 0);
            }
        });

        // clicks outside of any list cell clear the selection
        importerList.addMouseListener(new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // locationToIndex returns the nearest row even for a point below the last one. The
                // cell bounds are checked to see whether the click really fell inside that row.
                // For example, a click in the empty area under the fourth row gives row 3, but its
                // rectangle does not contain the point, so the selection is cleared.
                int row = importerList.locationToIndex(e.getPoint());
                Rectangle rect = importerList.getCellBounds(row,row);

                // A null rectangle, meaning no row was found, passes row straight to
                // setSelectedIndex.
                if (rect == null || rect.contains(e.getPoint()))
                    importerList.setSelectedIndex(row);
                else
                    importerList.clearSelection();
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // The same out-of-row check is repeated on press and release, so a selection made
                // by the list's own mouse handling on these events is cleared too when the point
                // is outside every row.
                int row = importerList.locationToIndex(e.getPoint());
                Rectangle rect = importerList.getCellBounds(row,row);

                if (rect != null && !rect.contains(e.getPoint()))
                    importerList.clearSelection();
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                int row = importerList.locationToIndex(e.getPoint());
                Rectangle rect = importerList.getCellBounds(row,row);

                if (rect != null && !rect.contains(e.getPoint()))
                    importerList.clearSelection();
            }

            // Empty bodies are required because MouseListener has no default methods.
            @Override
            public void mouseEntered(MouseEvent e)
            {

            }

            @Override
            public void mouseExited(MouseEvent e)
            {

            }
        });
    }

    /**
     * Creates and lays out all widgets; the unchecked warning comes from the raw JList type.
     */
    @SuppressWarnings("unchecked")
    private void initComponents()
    {
        cancelButton = new JButton();
        importLabel = new JLabel();
        importButton = new JButton();
        jScrollPane1 = new JScrollPane();
        importerList = new JList();
        descriptionLabel = new JTextArea();

        // Closing from the title bar disposes the dialog, while Cancel and Import only hide it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Asset Import Menu");
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        importLabel.setText("Select the type of asset to import:");

        importButton.setText("Import");
        importButton.setEnabled(false);
        importButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                importButtonActionPerformed(evt);
            }
        });

        // Single selection guarantees getSelectedValue names exactly one importer.
        importerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(importerList);

        // The text area is given the label background and an etched border to present description
        // text beside the list.
        descriptionLabel.setBackground(UIManager.getDefaults().getColor("Label.background"));
        descriptionLabel.setColumns(20);
        descriptionLabel.setLineWrap(true);
        descriptionLabel.setRows(5);
        descriptionLabel.setWrapStyleWord(true);
        descriptionLabel.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The list is fixed at 312 wide and each button at 86. The description area shares the
        // right column with the buttons, and the gap before Import stretches so the buttons stay
        // right-aligned.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addGroup(layout.createSequentialGroup()
                                                                              .addComponent(importLabel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
                                                                              .addGap(27,27,27))
                                                            .addGroup(layout.createSequentialGroup()
                                                                              .addComponent(jScrollPane1,GroupLayout.PREFERRED_SIZE,312,GroupLayout.PREFERRED_SIZE)
                                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                .addGroup(layout.createSequentialGroup()
                                                                                                                  .addGap(0,0,Short.MAX_VALUE)
                                                                                                                  .addComponent(importButton,GroupLayout.PREFERRED_SIZE,86,GroupLayout.PREFERRED_SIZE)
                                                                                                                  .addGap(18,18,18)
                                                                                                                  .addComponent(cancelButton,GroupLayout.PREFERRED_SIZE,86,GroupLayout.PREFERRED_SIZE))
                                                                                                .addComponent(descriptionLabel))
                                                                              .addGap(14,14,14)))));
        // The list and description share one row that grows vertically from a preferred height of
        // 376, and the buttons sit below on a shared baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addComponent(importLabel)
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                            .addComponent(jScrollPane1,GroupLayout.DEFAULT_SIZE,376,Short.MAX_VALUE)
                                                            .addComponent(descriptionLabel))
                                          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                            .addComponent(cancelButton)
                                                            .addComponent(importButton))
                                          .addGap(6,6,6)));
        // Sizes the dialog to the layout's preferred sizes before the constructor centers it.
        pack();
    }

    /**
     * Hides without disposing, so the same dialog object can be shown again.
     */
    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        setVisible(false);
    }

    private void importButtonActionPerformed(ActionEvent evt)
    {
        // Hides first so the modal dialog is no longer shown while the chosen import runs.
        setVisible(false);

        // Non-null because the button is enabled only while a row is selected.
        AssetImporter ie = (AssetImporter)importerList.getSelectedValue();

        ie.exec();
    }

    /**
     * Fields created in initComponents and used by the constructor and listeners after it returns.
     */
    private JButton cancelButton;
    private JTextArea descriptionLabel;
    private JButton importButton;
    private JLabel importLabel;
    private JList importerList;
    private JScrollPane jScrollPane1;
}
