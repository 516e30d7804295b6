/*
 * Shows, in a docked split pane, the names of all assets of one type next to a settings area for
 * the selected asset. A listener on the asset state rebuilds the list or refreshes the settings
 * when assets or memory locations change. The settings are filled only when exactly one name is
 * selected. The eventsEnabled flag stays false while the panel fills its own controls, so the
 * selection and combo events this raises neither refresh again nor write values back to the state.
 * Import, rename, location and delete actions go to the asset state, and the listener then brings
 * the view up to date.
 */
package com.microchip.mhgc.asset;

import com.microchip.mh3.environment.Environment;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.options.Options;
import com.microchip.mhgc.window.DockWindow;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.MemoryLocation;
import com.microchip.utils.gac.NameValidator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Docked panel for the assets of one type that are imported from files (fonts, binaries): the
 * list of assets with import and delete buttons, and for the selected asset its name (renamed on
 * Enter), memory location and data size. Subclasses add their own settings below these.
 */
@SuppressWarnings("serial")
public abstract class AssetListPanel extends DockWindow {

    /**
     * Only assets of this type are listed, and only add and rename events for this type change the
     * list.
     */
    private final Asset.Type type;
    private final String typeName;
    /**
     * Used only as the description text of the file chooser's filter.
     */
    private final String fileFilter;
    /* while false, changes of the controls are not written back (the panel is filling them) */
    protected boolean eventsEnabled;

    /**
     * The list holds asset names, not assets; getSelectedAsset maps a name back to its asset
     * through the state.
     */
    protected final DefaultListModel<String> listModel = new DefaultListModel<>();
    protected final JList<String> assetList = new JList<>(listModel);
    protected final JToolBar toolBar = new JToolBar();
    protected final JButton newButton = new JButton();
    protected final JButton deleteButton = new JButton();
    protected final JTextField nameField = new JTextField(20);
    protected final JComboBox<String> locationCombo = new JComboBox<>();
    protected final JLabel dataSizeValue = new JLabel();
    /* the selected asset's settings: the form rows, and below them whatever a subclass puts here */
    protected final JPanel configPanel = new JPanel(new BorderLayout());
    protected final JPanel form = new JPanel(new GridBagLayout());
    /**
     * The right side of the split: refresh either places configPanel in it or leaves it empty.
     */
    private final JPanel configContainer = new JPanel(new BorderLayout());

    /**
     * Keeps the list and the selected asset's values in step with the asset state.
     */
    class AssetListener extends GACListener {
        @Override
        public void dataModelRead() {
            // After the whole data model is read, the list is rebuilt with nothing selected.
            rebuildList(null);
        }

        @Override
        public void assetListChanged(List<ChangeEvent> evts) {
            // When a batch adds several assets of this type, the last one added is selected.
            // Otherwise the current single selection is kept, and a multiple selection is lost
            // because getSelectedAsset returns null for it.
            Asset added = null;
            for (ChangeEvent evt : evts)
                if (evt.reason == ChangeReason.Add && evt.asset.getType() == type)
                    added = evt.asset;
            rebuildList(added != null ? added : getSelectedAsset());
        }

        @Override
        public void assetRenamed(Asset ast, String oldName, String newName) {
            // The list still shows the old name at this point, so the check uses oldName; if the
            // renamed asset was selected, it is selected again under its new name.
            if (ast.getType() == type)
                rebuildList(assetList.getSelectedValuesList().contains(oldName) ? ast : getSelectedAsset());
        }

        @Override
        public void assetModified(Asset asset) {
            // Compares objects, so only a change to the one selected asset refills the settings.
            if (asset == getSelectedAsset())
                refresh();
        }

        @Override
        public void memoryLocationAdded(String name) {
            // Refreshing refills the memory location combo from the state's current list.
            refresh();
        }

        @Override
        public void memoryLocationRemoved(String name, int index) {
            refresh();
        }

        @Override
        public void memoryLocationRenamed(String oldName, String newName, int index) {
            refresh();
        }

        @Override
        public void memoryLocationReordered(int oldIndex, int newIndex) {
            refresh();
        }
    }

    /**
     * The listener is registered here, but the list is not filled; a subclass calls rebuildList
     * once its own controls exist.
     */
    protected AssetListPanel(Asset.Type type, String typeName, String icon, String fileFilter) {
        this.type = type;
        this.typeName = typeName;
        this.fileFilter = fileFilter;

        toolBar.setFloatable(false);
        newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        newButton.setToolTipText("Import " + typeName + " From File");
        newButton.addActionListener(e -> importPressed());
        toolBar.add(newButton);
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        deleteButton.setToolTipText("Delete Selected Items");
        deleteButton.addActionListener(e -> deletePressed());
        toolBar.add(deleteButton);
        toolBar.add(new JLabel(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/" + icon))));

        assetList.addListSelectionListener(e -> {
            // Skips events while the selection is still changing and those raised by rebuildList,
            // which then refreshes once at its end.
            if (!e.getValueIsAdjusting() && eventsEnabled)
                refresh();
        });
        nameField.addActionListener(e -> renamePressed());
        locationCombo.addActionListener(e -> {
            // refresh clears, fills and selects the combo, and each of these fires this listener;
            // eventsEnabled is false then, so the asset is not rewritten. The combo index is used
            // directly as the location index, in the state's list order.
            if (eventsEnabled && getSelectedAsset() != null)
                AssetManager.getState().setAssetLocation(getSelectedAsset().getName(), locationCombo.getSelectedIndex());
        });
        addRow("Name:", nameField);
        addRow("Memory Location:", locationCombo);
        addRow("Size (bytes):", dataSizeValue);
        form.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        configPanel.add(form, BorderLayout.NORTH);

        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(toolBar, BorderLayout.NORTH);
        listPanel.add(new JScrollPane(assetList), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, configContainer);
        split.setDividerLocation(250);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);

        AssetManager.getState().addListener(new AssetListener());
    }

    /**
     * Adds a labelled row to the settings form.
     */
    protected void addRow(String label, JComponent comp) {
        // The label goes in column 0, anchored left. The component goes in column 1, where it
        // takes the extra width and fills it horizontally.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 8);
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(comp, c);
    }

    /**
     * Imports the files as new assets; one result per file.
     */
    protected abstract GACState.LoadResult[] importFiles(File[] files);

    /**
     * Fills the subclass's controls from the selected asset (events are off meanwhile).
     */
    protected abstract void refreshValues(Asset ast);

    /**
     * The one selected asset, or null when none or several are selected.
     */
    public Asset getSelectedAsset() {
        List<String> names = assetList.getSelectedValuesList();
        return names.size() == 1 ? AssetManager.getState().getAssetByName(names.get(0)) : null;
    }

    protected void selectAsset(Asset ast) {
        assetList.setSelectedValue(ast.getName(), true);
    }

    /**
     * Lists the assets of the panel's type again and selects the given one (none if null); a
     * subclass calls it once its controls exist.
     */
    protected void rebuildList(Asset select) {
        // With events off, clearing and selecting do not trigger a refresh for each step.
        eventsEnabled = false;
        listModel.clear();
        for (String name : AssetManager.getState().getAssetNameListByType(type))
            listModel.addElement(name);
        // If the name is not in the rebuilt list, nothing is selected.
        if (select != null)
            assetList.setSelectedValue(select.getName(), true);
        eventsEnabled = true;
        refresh();
    }

    /**
     * Shows the settings of the selected asset, or nothing unless exactly one is selected.
     */
    protected void refresh() {
        Asset ast = getSelectedAsset();
        // Delete works on any selection, including several names, although the settings show only
        // for a single selection.
        deleteButton.setEnabled(!assetList.isSelectionEmpty());
        configContainer.removeAll();
        if (ast != null) {
            // The caller's flag value is restored afterwards, because refresh runs both with
            // events on (from listeners) and inside other fills.
            boolean enabled = eventsEnabled;
            eventsEnabled = false;
            nameField.setText(ast.getName());
            dataSizeValue.setText(String.valueOf(ast.getDataSize()));
            locationCombo.removeAllItems();
            for (MemoryLocation loc : AssetManager.getState().getMemoryLocationList())
                locationCombo.addItem(loc.getName());
            // ast.getLocation() must be a valid index into the combo (or -1), or Swing's
            // setSelectedIndex throws IllegalArgumentException.
            locationCombo.setSelectedIndex(ast.getLocation());
            refreshValues(ast);
            eventsEnabled = enabled;
            configContainer.add(configPanel, BorderLayout.CENTER);
        }
        // Needed after removeAll or add so the container lays out and paints its new content.
        configContainer.revalidate();
        configContainer.repaint();
    }

    private void renamePressed() {
        Asset ast = getSelectedAsset();
        if (ast == null)
            return;
        // The state checks the new name. On failure a dialog shows its message and the field is
        // reset to the current name, so a rejected name is not left in view.
        NameValidator.NameValidationResult res = AssetManager.getState().renameAsset(ast.getName(), nameField.getText());
        if (!res.result) {
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                    "<html>New " + typeName.toLowerCase() + " name is invalid.<br><br>" + res.msg + "</html>", typeName + " Rename Failed",
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            nameField.setText(ast.getName());
        }
    }

    /**
     * A file chooser that starts in the folder assets were last imported from.
     */
    protected JFileChooser createFileChooser(String title) {
        // The start directory given here is replaced below by the last import folder whenever that
        // folder still exists.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle(title);
        String path = Options.get("LastUsedAssetPath");
        if (path == null || !new File(path).exists())
            path = Environment.projectConfigurationPath();
        fc.setCurrentDirectory(new File(path));
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return true;
            }

            @Override
            public String getDescription() {
                return fileFilter;
            }
        });
        return fc;
    }

    /**
     * Writes the import's outcome for a file to the log.
     */
    protected void logResult(File file, GACState.LoadResult res) {
        if (res.result) {
            Log.write("Composer", Log.Severity.Info, "Successfully imported " + typeName.toLowerCase() + ": " + file.getAbsolutePath());
        } else {
            Log.write("Composer", Log.Severity.Error, "Failed to import " + typeName.toLowerCase() + ": " + file.getAbsolutePath());
            Log.write("Composer", Log.Severity.Error, res.msg);
            if (res.ex != null)
                Log.printException(res.ex);
        }
    }

    void importPressed() {
        JFileChooser fc = createFileChooser("Import " + typeName + " File");
        fc.setMultiSelectionEnabled(true);
        if (fc.showOpenDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION)
            return;
        File[] files = fc.getSelectedFiles();
        if (files == null || files.length == 0)
            return;
        // Stores the first file's folder for the next chooser, by removing the file name from its
        // path: "/p/fonts/a.ttf" gives "/p/fonts/".
        Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(files[0].getAbsolutePath().replace(files[0].getName(), "")));
        GACState.LoadResult[] status = importFiles(files);
        // Results are paired with files by index, so the result array must not be longer than the
        // file array.
        for (int i = 0; i < status.length; i++)
            logResult(files[i], status[i]);
    }

    void deletePressed() {
        // The selected names are copied before the dialog opens, so the list of names that is
        // deleted is fixed at this point.
        List<String> names = new ArrayList<>(assetList.getSelectedValuesList());
        if (names.isEmpty())
            return;
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                "<HTML>There may be objects referencing the selected items.  If they are deleted all associations will be removed.<br>"
                + "Are you sure you want to delete the selected items?  <b>This action cannot be undone.</b></HTML>",
                "Confirm " + typeName + " Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if (choice != JOptionPane.YES_OPTION)
            return;
        AssetManager.getState().deleteAssets(names);
        // The designer's undo history is cleared after the deletion, in line with the dialog's
        // warning that the deletion cannot be undone.
        DesignerManager.getHistory().clear();
    }
}
