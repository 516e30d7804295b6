/*
 * Shows image assets in a folder tree inside a dockable window and edits the single selected asset
 * through a side panel with its data size, memory location, property table and preview. A tree
 * selection change refreshes the toolbar buttons and rebuilds the side panel from the asset state.
 * Edits such as rename, delete, crop, reset, re-import and location changes are written through
 * AssetManager.getState(). The state reports changes back through the inner AssetListener, which
 * refreshes the tree model and rebuilds the panel. Two flags, refreshEnabled and
 * locationEventsEnabled, are cleared while the panel is being built or filled, so callbacks raised
 * by that work are ignored.
 */
package com.microchip.mhgc.asset.image;

import com.microchip.mh3.environment.Environment;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.RenameFolderDialog;
import com.microchip.mhgc.asset.assettree.AssetTree;
import com.microchip.mhgc.dialog.AssetRenameDialog;
import com.microchip.mhgc.log.Log;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.options.Options;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.window.DockWindow;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.Folder;
import com.microchip.utils.gac.FolderTreeItem;
import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.GACState;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.utils.gac.MemoryLocation;
import com.microchip.utils.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

/**
 * Main panel class for displaying, modifying, managing image assets.
 */
@SuppressWarnings("serial")
public class ImageAssetPanel extends DockWindow implements EventHandler {
    
    /* asset state listener object */
    AssetListener astListener;
    /* main gui tree */
    AssetTree tree;
    /* property table for an image asset */
    PropertyTableCombo propertyTable;
    /* image panel for displaying image data */
    ImagePanel previewPanel;
    /* flag to enable or disable refresh behavior */
    boolean refreshEnabled;
    /* flag to enable or disable handling of memory location combo events */
    boolean locationEventsEnabled;
    
    /**
     * Getter for the Window ID of this dockable window
     */
    public String getDockID() {
        // Fixed string that does not depend on any panel state; the name and option key below are
        // fixed in the same way.
        return "ImageWindow";
    }
    
    /**
     * Getter for the Window name of this dockable window
     */    
    public String getWindowName() {
        return "Image Assets";
    }

    /**
     * Getter for the Option Key of this dockable window
     */    
    public String getOptionKey() {
        return "IMAGE_WINDOW";
    }
    
    /**
     * Inner class used to track changes in gac model state.  This is done for live
     * updates of the design when changes occur.
     */
    class AssetListener extends GACListener {
        
        /**
         * Constructor
         */
        public AssetListener() {
            // The listener is created in the panel constructor after the tree exists, so this
            // normally runs once: the tree model is refreshed and the panel rebuilt before the
            // listener is registered. The null check covers creation before the tree is assigned.
            if (tree == null) return;
            tree.getModel().update();
            rebuildPanel();
        }
        
        /**
         * Event handler method for when a memory location is added to the memory location list.
         * @param name name of the memory location
         */
        public void memoryLocationAdded(String name) {
            // The memory location combo lists every location name by index, so any change to the
            // location list makes the combo stale and the whole panel is rebuilt from the state.
            rebuildPanel();
        }
        
        /**
         * Event handler method for when a memory location is removed from the memory location list.
         * @param name name of the memory location
         */
        public void memoryLocationRemoved(String name, int index) {
            // A removal shifts the indexes of later locations, so the combo and the selected
            // asset's location index are read again by rebuilding.
            rebuildPanel();
        }
        
        /**
         * Event handler method for when a memory location name changes
         * @param oldName old name of the memory location
         * @param newName new, modified name of the memory location
         * @param index index in the memory location 
         */
        public void memoryLocationRenamed(String oldName, String newName, int index) {
            // A rename changes the text shown in the combo but not the indexes, and the panel is
            // still rebuilt in full.
            rebuildPanel();
        }
        
        /**
         * Event handler method for when a memory location index changes within the memory location list
         * @param oldIndex old index of the memory location
         * @param newIndex new index of the memory location
         */
        public void memoryLocationReordered(int oldIndex, int newIndex) {
            // A reorder changes which index maps to which name, so the combo is repopulated and
            // reselected from the state.
            rebuildPanel();
        }
        
        /**
         * Event handler method for when a new data model is imported.  Here, we rebuild the entire panel to ensure
         * the values are correct.
         */
        public void dataModelRead() {
            if(tree == null) return;
            
            // After a full model import the tree model is rebuilt, the stored folder expansion is
            // reapplied, and only then is the panel rebuilt for whatever is still selected.
            tree.getModel().update();
            tree.updateTreeExpansion();
            rebuildPanel();
        } 
        
        /**
         * Event handler method for when the list of assets/folders changes
         */
        public void assetListChanged(java.util.List<GACListener.ChangeEvent> evts) {
            // Returns early while the tree is missing, because every branch below uses it.
            if(tree == null) return;
            
            // Events are scanned in order, and the loop ends at the first DeleteAll or at the
            // first image-asset event, whichever comes first; events for other asset types are
            // skipped. Example: [font Add, image Add, image Delete] skips the font event, handles
            // the image Add, and returns before the Delete.
            for(ChangeEvent evt : evts) {                
                /* if the entire list was deleted, deal with this */
                if(evt.reason == ChangeReason.DeleteAll) {
                    // When the whole list was cleared, one model rebuild covers every remaining
                    // event in the batch, so the method stops here.
                    tree.getModel().update();
                    return;
                }

                /* handle change events */
                if(evt.asset.getType() == Asset.Type.IMAGE) {
                    // The model is updated before findObject so that the new asset already has a
                    // node; selecting it then fires the tree selection listener, which refreshes
                    // the buttons and the panel.
                    if(evt.reason == ChangeReason.Add) {
                        tree.getModel().update();
                        TreePath path = tree.findObject(evt.asset);
                        // Any exception raised while selecting the new path is swallowed, so the
                        // listener callback always returns normally.
                        try {
                            tree.setSelectionPath(path);
                        } catch(Exception ex) {}
                    } else if(evt.reason == ChangeReason.Delete) {
                        // A deleted image only needs the model rebuilt; the tree's selection
                        // listener handles whatever selection results.
                        tree.getModel().update();
                    }
                    // Only one image-asset event per batch is acted on.
                    return;
                }
            }
        }
        
        /**
         * Event handler method for when an asset is renamed.  Keeps a renamed image asset selected in the tree.
         */
        public void assetRenamed(Asset ast, String oldName, String newName) {
            // Only image assets are handled; renames of other asset types leave this tree
            // untouched.
            if(tree == null) return;
            
            /* if this is an image asset, just change the selected item */
            if(ast.getType() == Asset.Type.IMAGE) {
                // The path is looked up before the non-destructive update and then set again, so
                // the renamed asset stays selected after its node text changes.
                TreePath path = tree.findObject(ast);
                tree.getModel().updateNonDestructive();
                
                try {
                    tree.setSelectionPath(path);
                } catch(Exception ex) {}
            }
        }
        
        /**
         * Called when an asset is modified internally.
         */
        public void assetModified(Asset asset) {
            // refreshEnabled is false while the panel itself is building the property model, so
            // modifications reported during that work do not trigger a nested rebuild.
            if(tree != null && refreshEnabled) {
                // No selected item means no panel to refresh.
                if(tree.getSelectedItem() == null) return;
                
                // Compared by identity: the panel is rebuilt only when the modified asset is the
                // object currently shown.
                if(tree.getSelectionPath().getLastPathComponent() == asset) {
                    rebuildPanel();
                }
            }            
        }   
        
        /**
         * Called when the folder tree contents change (no other items have necessarily changed).
         * @param type type of the item list that changed
         */
        public void folderTreeChanged(Folder.ItemType type) {
            // Only image folder changes matter to this tree; changes to other item types are
            // ignored.
            if(tree == null) return;
            
            if(type == Folder.ItemType.Image) {
                // A non-destructive update is used because only folder contents changed, not the
                // asset list.
                tree.getModel().updateNonDestructive();
            }
        }
    }
    
    /**
     * Constructor
     */
    public ImageAssetPanel() {
        // Must run first, because it creates treeContainer, imageOptionContainer, previewScroll
        // and the controls used below.
        initComponents();
                
        // Both flags stay off during setup, so asset callbacks and combo action events raised
        // while the parts are wired do not act on a half-built panel.
        refreshEnabled = false;
        locationEventsEnabled = false;
        tree = new AssetTree(Folder.ItemType.Image);
        treeContainer.setViewportView(tree);
        tree.setCellRenderer(new ImageAssetTreeRenderer());
        // Row 0 is the root folder, expanded so that its children are visible at start.
        tree.expandRow(0);
        // Every selection change, whether from the user or from code such as selectObject, first
        // updates which toolbar buttons are enabled and then rebuilds the side panel.
        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                refreshButtons();
                rebuildPanel();
            }
        });
        
        /* create property tablecombo */
        propertyTable = new PropertyTableCombo();
        // The property table fills the left side of the inner split pane; rebuildPanel swaps its
        // model for each asset shown.
        imageOptionContainer.add(propertyTable, BorderLayout.CENTER);
        
        previewPanel = new ImagePanel();
        previewScroll.setViewportView(previewPanel);
        
        /* register an asset listener */
        astListener = new AssetListener();
        // From this point, state changes reach AssetListener and drive the tree and panel updates.
        AssetManager.getState().addListener(astListener);
        
        /* register for receiving events from the designer */
        Events.addHandler(this);
        
        // Enabled last, once every component and listener is in place.
        locationEventsEnabled = true;
        refreshEnabled = true;
    }    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        configPanel = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        imageOptionContainer = new javax.swing.JPanel();
        previewScroll = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        dataSizeValue = new javax.swing.JLabel();
        dataSizeLabel1 = new javax.swing.JLabel();
        fileLabel1 = new javax.swing.JLabel();
        locationCombo = new javax.swing.JComboBox();
        jToolBar2 = new javax.swing.JToolBar();
        resizeButton = new javax.swing.JButton();
        cropButton = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        resetButton = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        reimportButton = new javax.swing.JButton();
        renameButton = new javax.swing.JButton();
        newFolderButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        treeContainer = new javax.swing.JScrollPane();
        configContainer = new javax.swing.JPanel();

        // Splits the editor area with 350 pixels for the property table on the left and the
        // preview on the right.
        jSplitPane2.setDividerLocation(350);

        imageOptionContainer.setMinimumSize(new java.awt.Dimension(200, 0));
        imageOptionContainer.setPreferredSize(new java.awt.Dimension(350, 0));
        imageOptionContainer.setLayout(new java.awt.BorderLayout());
        jSplitPane2.setLeftComponent(imageOptionContainer);
        jSplitPane2.setRightComponent(previewScroll);

        jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        dataSizeValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder text; rebuildPanel replaces it with the asset's data size before configPanel
        // is shown.
        dataSizeValue.setText("999999999");
        dataSizeValue.setPreferredSize(new java.awt.Dimension(54, 25));

        dataSizeLabel1.setText("Size (bytes):");
        dataSizeLabel1.setPreferredSize(new java.awt.Dimension(61, 25));

        fileLabel1.setText("Memory Location:");
        fileLabel1.setPreferredSize(new java.awt.Dimension(89, 25));

        // Placeholder items; rebuildPanel clears them and adds the state's memory location names
        // before the panel is shown.
        locationCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // JComboBox fires this listener when items are added and when the selection is set in
        // code, which is why rebuildPanel clears locationEventsEnabled while it fills the combo.
        locationCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                locationComboActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Two columns: the labels share one width on the left, then an 18-pixel gap, then the
        // combo and size value on the right.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(dataSizeLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fileLabel1, GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(locationCombo, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dataSizeValue, GroupLayout.PREFERRED_SIZE, 535, GroupLayout.PREFERRED_SIZE))
                )
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(dataSizeValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(dataSizeLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fileLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(4, 4, 4))
        );

        // A fixed toolbar for the image editing actions; it is part of configPanel, so it is only
        // reachable while a single asset is shown.
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        resizeButton.setText("Resize");
        resizeButton.setToolTipText("Resizes the Selected Image Asset");
        resizeButton.setFocusable(false);
        resizeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resizeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resizeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resizeButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(resizeButton);

        cropButton.setText("Crop");
        cropButton.setToolTipText("Crops the Selected Image Asset");
        cropButton.setFocusable(false);
        cropButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cropButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cropButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cropButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(cropButton);

        jToolBar2.add(jSeparator1);

        resetButton.setText("Reset");
        resetButton.setToolTipText("Resets image to original source data.  All resizing and cropping operations are undone.");
        resetButton.setFocusable(false);
        resetButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resetButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jToolBar2.add(resetButton);

        // Stacks the size and location strip, the edit toolbar and the table/preview split from
        // top to bottom with 4-pixel margins; configPanel has no parent until rebuildPanel adds
        // it.
        GroupLayout configPanelLayout = new GroupLayout(configPanel);
        configPanel.setLayout(configPanelLayout);
        configPanelLayout.setHorizontalGroup(
            configPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(configPanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(configPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSplitPane2))
                .addGap(4, 4, 4))
        );
        configPanelLayout.setVerticalGroup(
            configPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(configPanelLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSplitPane2, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addGap(4, 4, 4))
        );

        setMinimumSize(new java.awt.Dimension(200, 100));
        setPreferredSize(new java.awt.Dimension(850, 450));
        // Outer split: the asset tree and its toolbar on the left at 300 pixels, the side panel on
        // the right.
        jSplitPane1.setDividerLocation(300);
        jSplitPane1.setPreferredSize(new java.awt.Dimension(400, 300));

        jPanel1.setMinimumSize(new java.awt.Dimension(200, 300));
        jPanel1.setPreferredSize(new java.awt.Dimension(250, 300));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setMinimumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        // The icon is loaded from the classpath while the panel is constructed, so the resource
        // must exist for the constructor to complete.
        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        newButton.setToolTipText("Add Image From File");
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setMaximumSize(new java.awt.Dimension(28, 28));
        newButton.setMinimumSize(new java.awt.Dimension(28, 28));
        newButton.setPreferredSize(new java.awt.Dimension(28, 28));
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newButton);

        reimportButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/reimport_icon.png")));
        reimportButton.setToolTipText("Replace Existing Image Data With New Source Font");
        // Re-import, rename and delete start disabled because nothing is selected yet;
        // refreshButtons enables them once there is a selection.
        reimportButton.setEnabled(false);
        reimportButton.setFocusable(false);
        reimportButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        reimportButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        reimportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reimportButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(reimportButton);

        renameButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        renameButton.setToolTipText("Rename Selected Item");
        renameButton.setEnabled(false);
        renameButton.setFocusable(false);
        renameButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        renameButton.setMaximumSize(new java.awt.Dimension(28, 28));
        renameButton.setMinimumSize(new java.awt.Dimension(28, 28));
        renameButton.setPreferredSize(new java.awt.Dimension(28, 28));
        renameButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        renameButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                renameButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(renameButton);

        newFolderButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/open_folder.png")));
        newFolderButton.setToolTipText("Create New Virtual Folder");
        newFolderButton.setFocusable(false);
        newFolderButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newFolderButton.setMaximumSize(new java.awt.Dimension(28, 28));
        newFolderButton.setMinimumSize(new java.awt.Dimension(28, 28));
        newFolderButton.setPreferredSize(new java.awt.Dimension(28, 28));
        newFolderButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newFolderButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newFolderButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(newFolderButton);

        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png")));
        deleteButton.setToolTipText("Delete Selected Items");
        deleteButton.setEnabled(false);
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        deleteButton.setMaximumSize(new java.awt.Dimension(28, 28));
        deleteButton.setMinimumSize(new java.awt.Dimension(28, 28));
        deleteButton.setPreferredSize(new java.awt.Dimension(28, 28));
        deleteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(deleteButton);

        // The tree toolbar sits above the scrolling tree with no top gap.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
            .addComponent(treeContainer)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(treeContainer, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE))
        );

        jSplitPane1.setLeftComponent(jPanel1);

        // BorderLayout with at most one child: rebuildPanel removes everything and adds
        // configPanel back only for a single selected asset.
        configContainer.setPreferredSize(new java.awt.Dimension(300, 200));
        configContainer.setLayout(new java.awt.BorderLayout());
        jSplitPane1.setRightComponent(configContainer);

        // The outer split pane fills the whole window.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 850, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same import path as addImagePressed, which can also be called directly.
     */
    private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        addImagePressed();
    }//GEN-LAST:event_newButtonActionPerformed

    private void renameButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_renameButtonActionPerformed
        // Renaming works on exactly one selected item; zero or several do nothing.
        java.util.List<Object> objs = tree.getSelectedObjects();
        if(objs.size() != 1) return;
        
        Object obj = objs.get(0);
        // Image assets are renamed through the asset state by name; the state's rename
        // notification then reaches assetRenamed, which keeps the asset selected.
        if(obj instanceof ImageAsset) {
            
            ImageAsset ast  = (ImageAsset)obj;
            AssetRenameDialog dlg = new AssetRenameDialog(ast);
            dlg.setLocationRelativeTo(SwingUtilities.getWindowAncestor(this));
            dlg.setVisible(true);

            String result = dlg.getResult();
            // A null result is read as a cancelled dialog, and nothing is changed.
            if(result != null) {
                AssetManager.getState().renameAsset(ast.getName(), result);
            }            
        } else {
            
            // Any selected object that is not an image asset is treated as a folder and reached
            // through its tree path.
            TreePath path = tree.findObject(obj);
            Folder fld = (Folder)path.getLastPathComponent();
            RenameFolderDialog dlg = new RenameFolderDialog(fld);
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            // After a confirmed folder rename, the model is rebuilt, expansion is restored and the
            // folder is selected again, because the rebuild replaces the tree nodes.
            if(dlg.getResult()) {
                tree.getModel().update();
                tree.updateTreeExpansion();
                tree.selectObject(fld);
            }      
        }              
    }//GEN-LAST:event_renameButtonActionPerformed

    /**
     * The selection list is read once and reused below, where asset entries are removed from it.
     */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        java.util.List<Object> objs = tree.getSelectedObjects();
        
        // A single selected folder with a parent and no assets or subfolders is removed at once
        // without confirmation. The root folder has no parent, so it never takes this path.
        if(objs.size() == 1 && objs.get(0) instanceof Folder) {
            Folder fld = (Folder)objs.get(0);
            if(fld.getParent() != null && fld.getAssets().isEmpty() && fld.getFolders().isEmpty()) {
                fld.getParent().removeFolder(fld);
                tree.getModel().update();
                return;
            }
        }

        // Every other delete needs confirmation; options[0] ("Yes") maps to YES_OPTION (0), and
        // closing the dialog does not.
        Object[] options = {"Yes", "No"};
        int choice = javax.swing.JOptionPane.showOptionDialog(
                SwingUtilities.getWindowAncestor(this), 
                "<HTML>Are you sure you want to delete the selected items?  <b>This action cannot be undone.</b></HTML>",
                "Remove Selected Entries?",
                javax.swing.JOptionPane.YES_NO_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        if(choice ==  javax.swing.JOptionPane.YES_OPTION) {
            
           // Assets are removed from the state by name and taken out of the list through the
           // iterator, so the list holds only folders afterwards and can be cast below.
           for(java.util.Iterator<Object> itr = objs.iterator(); itr.hasNext();) {
               Object obj = itr.next();
               if(obj instanceof Asset) {
                   Asset ast = (Asset)obj;
                   AssetManager.getState().removeAsset(ast.getName());
                   itr.remove();
               }
           }
           
           java.util.List<Folder> folders = new ArrayList<Folder>();
           for(Object obj : objs) {
               folders.add((Folder)obj);
           }
           // The folder list is passed to trimToAncestors before any folder is removed, and its
           // return value is not used.
           Folder.trimToAncestors(folders);
           for(Folder folder : folders) {
               // Folders without a parent are skipped, so the root is kept even when it was
               // selected.
               if(folder.getParent() == null) continue;
               folder.getParent().removeFolder(folder);
           }
           
           // The model is rebuilt once after all removals, and the designer's undo history is
           // cleared after any confirmed delete.
           tree.getModel().update();
           DesignerManager.getHistory().clear();            
        }               
    }//GEN-LAST:event_deleteButtonActionPerformed

    private void newFolderButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_newFolderButtonActionPerformed
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        // New folders need a single parent, so a multi-selection does nothing.
        if(selectedObjects.size() > 1) return;
        
        Object obj;
        if(selectedObjects.size() == 1) {
            obj = selectedObjects.get(0);
        } else {
            // With nothing selected, the new folder goes under the root of the image tree.
            obj = AssetManager.getState().getTreeRoot(Folder.ItemType.Image);
        }
        
        Folder folder;
        if(obj instanceof Folder) {
            folder = (Folder)obj;
        } else {
            // A selected asset is not a folder, so its parent node in the selection path is used
            // as the parent folder.
            TreePath path = tree.getSelectionPath().getParentPath();
            folder = (Folder)path.getLastPathComponent();
        }
        
        // Finds an unused name under the parent. Example: if "New Folder" and "New Folder1" exist,
        // the loop tries "New Folder1" and then "New Folder2", and uses "New Folder2".
        int i = 1;
        String folderName = "New Folder";
        while(folder.containsFolder(folderName)){
            folderName = "New Folder" + (i++);
        }
        
        // The folder is created through the state using the parent's path, so the state holds the
        // folder that the tree then shows.
        Folder newFolder = AssetManager.getState().addTreeFolderPath(Folder.ItemType.Image, folder.getPath(), folderName);
        tree.getModel().update();
        // The parent is marked expanded before the expansion is reapplied, so the new child is
        // visible when it is selected.
        folder.expanded = true;
        tree.updateTreeExpansion();
        tree.selectObject(newFolder);        
    }//GEN-LAST:event_newFolderButtonActionPerformed

    private void reimportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reimportButtonActionPerformed
        reimportImage();
    }//GEN-LAST:event_reimportButtonActionPerformed

    private void cropButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cropButtonActionPerformed
        // The crop button sits in configPanel, which is shown only when exactly one asset is
        // selected, so the single item is cast to ImageAsset.
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        if(selectedObjects.size() == 1) {
            ImageAsset ast = (ImageAsset)selectedObjects.get(0);
            
            ImageCropDialog dlg = new ImageCropDialog(ast);
            dlg.setVisible(true);
            // A null rectangle from the dialog means no crop; otherwise its x, y, width and height
            // go to the state unchanged.
            if(dlg.getResult() != null) {
                java.awt.Rectangle rect = dlg.getResult();
                AssetManager.getState().cropImage(ast, rect.x, rect.y, rect.width, rect.height);
            }
        }
    }//GEN-LAST:event_cropButtonActionPerformed

    private void resizeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resizeButtonActionPerformed
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        if(selectedObjects.size() == 1) {
            // The dialog gets the asset's image directly, and no result is read back here.
            ImageAsset ast = (ImageAsset)selectedObjects.get(0);
            
            ResizeDialog dlg = new ResizeDialog(UI.getRootWindow(), true, ast.getImage());
            dlg.setVisible(true);
        }
    }//GEN-LAST:event_resizeButtonActionPerformed

    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        if(selectedObjects.size() == 1) {
            // As with crop, the single selected item is an image asset whenever this toolbar is
            // visible.
            ImageAsset ast = (ImageAsset)selectedObjects.get(0);
            
            Object[] options = {"Yes", "No"};
            int choice = javax.swing.JOptionPane.showOptionDialog(UI.getRootWindow(), 
                    "Are you sure you want to reset the selected image to its default size?", 
                    "Reset Image?",
                    javax.swing.JOptionPane.YES_NO_OPTION,
                    javax.swing.JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);

            // Only an explicit "Yes" resets the image through the state; any change is then
            // reported back through the asset listener.
            if(choice ==  javax.swing.JOptionPane.YES_OPTION) {
                AssetManager.getState().resetImage(ast);
            }              
        }
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * This method is automatically called when the memory location combo box changes.
     * It updates the current image with the new memory location.
     */
    private void locationComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_locationComboActionPerformed
        // Off while rebuildPanel repopulates and reselects the combo; without this check, filling
        // the combo would write a location back to the asset.
        if(!locationEventsEnabled) return;
        
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        if(selectedObjects.size() == 1) {
            // The combo index is used as the memory location index, which holds because
            // rebuildPanel adds the names in the state's list order.
            ImageAsset ast = (ImageAsset)selectedObjects.get(0);
            
            /* update the memory location */
            AssetManager.getState().setAssetLocation(ast.getName(), locationCombo.getSelectedIndex());
        }
    }//GEN-LAST:event_locationComboActionPerformed

    
    /**
     * Starts from all tree buttons disabled and then enables them by selection count: none enables
     * New and New Folder; one enables New, Rename, New Folder and Delete, plus Re-import for an
     * asset; several enables only Delete.
     */
    private void refreshButtons() {
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        
        newButton.setEnabled(false);
        reimportButton.setEnabled(false);
        renameButton.setEnabled(false);
        newFolderButton.setEnabled(false);
        deleteButton.setEnabled(false);
        
        if(selectedObjects.isEmpty()) {
            newButton.setEnabled(true);
            newFolderButton.setEnabled(true);
        } else if(selectedObjects.size() == 1) {
            Object obj = selectedObjects.get(0);
            if(obj instanceof Asset) reimportButton.setEnabled(true);
            newButton.setEnabled(true);
            renameButton.setEnabled(true);
            newFolderButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(true);
        }
    }
    
    /**
     * Rebuilds the configuration panel for the current selection in the gui tree
     */
    private void rebuildPanel() {
        // Cleared for the whole rebuild, because removeAllItems, addItem and setSelectedIndex
        // below all fire combo action events.
        locationEventsEnabled = false;    
        
        // The container is emptied first, so any selection other than one asset leaves the side
        // panel blank.
        configContainer.removeAll();
        
        java.util.List<Object> selectedObjects = tree.getSelectedObjects();
        if(selectedObjects.size() == 1) {
            Object obj = selectedObjects.get(0);
            if(obj instanceof Asset) {
                // The tree is built for Folder.ItemType.Image, so a selected asset here is cast to
                // ImageAsset.
                ImageAsset ast = (ImageAsset)obj;
                
                /* update data size */
                dataSizeValue.setText(String.valueOf(ast.getDataSize()));

                /* populate memory location combo */
                locationCombo.removeAllItems();
                java.util.List<MemoryLocation> locs = AssetManager.getState().getMemoryLocationList();
                for(MemoryLocation loc : locs) {
                    locationCombo.addItem(loc.getName());
                }
                // Selects the asset's stored location index, taken from the state rather than from
                // the previous combo selection.
                locationCombo.setSelectedIndex(AssetManager.getState().getAssetLocation(ast.getName()));
                
                // Turned off while the new property model is created and installed, so
                // assetModified and refreshValues ignore changes raised during setup.
                refreshEnabled = false;
                ImageAssetPropertyModel model = new ImageAssetPropertyModel(ast) {
                    @Override
                    public void reimportImage() {
                        
                    }

                    // When an image property changes, only the size label and repaints are
                    // refreshed, not the whole panel.
                    @Override
                    public void imagePropertiesModified() {
                        refreshValues();
                    }
                    
                };
                propertyTable.setModel(model.getPropertyModel());

                previewPanel.setImage(ast.getImage());
                // configPanel is put back only on this branch, so the editing controls appear only
                // for a single selected asset.
                configContainer.add(configPanel);
                refreshEnabled = true;
            }
        }
        
        // Revalidate is needed because the container's children changed; repaint redraws the new
        // contents.
        configContainer.revalidate();
        repaint();
        locationEventsEnabled = true;
    }
    
    private void refreshValues() {
        // Skips the refresh while the panel is rebuilding.
        if(!refreshEnabled) return;
        
        // Refreshes the size label and repaints the table and preview in place, which is cheaper
        // than rebuilding the panel when only the values changed.
        FolderTreeItem item = tree.getSelectedItem();
        if(item != null && item instanceof ImageAsset) {
            ImageAsset ast = (ImageAsset)item;
            dataSizeValue.setText(String.valueOf(ast.getDataSize()));
            
            propertyTable.repaint();
            previewPanel.repaint();
        }
    }
    
    void addImagePressed() {
        // Allows several files to be picked at once; the starting folder is the last used asset
        // path if it still exists, else the project configuration path.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Import Image File");
        fc.setMultiSelectionEnabled(true);
        
        String path = Options.get("LastUsedAssetPath");
        if(path == null || !(new File(path)).exists()) path = Environment.projectConfigurationPath();
        File file = new File(path);
        fc.setCurrentDirectory(file);

        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File path) {
                // Directories and files are both accepted, so the chooser lists every file.
                if(path.isDirectory()) return true;

                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }
            
        });
        
        int rVal = fc.showOpenDialog(SwingUtilities.getWindowAncestor(this));
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File[] files = fc.getSelectedFiles();
            // Returns when nothing was selected, even after approval.
            if(files == null || files.length == 0) return;
            
            // Stores the folder of the first chosen file by removing its file name text from the
            // absolute path, for example C:\img\logo.png gives C:\img\, before the path is
            // sanitized.
            Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(files[0].getAbsolutePath().replace(files[0].getName(), "")));
            
            // Results are matched to files by index, so status[i] describes files[i]; an empty or
            // null result array logs nothing.
            GACState.LoadResult[] status = AssetManager.getState().importImages(files);
            if(status == null || status.length == 0) return;
            for(int i = 0; i < status.length; i++) {
                // A success is logged at Info level. A failure logs an Info line, then the message
                // at Error level, and the exception's trace when there is one.
                if(status[i].result) {
                    Log.write("Composer", Log.Severity.Info, "Successfully imported image: " + files[i].getAbsolutePath());
                } else {
                    Log.write("Composer", Log.Severity.Info, "Failed to import image: " + files[i].getAbsolutePath());
                    Log.write("Composer", Log.Severity.Error, status[i].msg);
                    if(status[i].ex != null) {
                        Log.printException(status[i].ex);                    
                    }
                }
            }
        }
    }

    void removeImagePressed() {
       
    }

    void editImagePressed() {
       
    }

    void refreshButtonState() {
       
    }
    
   private void reimportImage() {
       
        // Acts only when the selected tree item is an image asset; a folder or no selection does
        // nothing.
        FolderTreeItem item = tree.getSelectedItem();
        if(item != null && item instanceof ImageAsset) {
            ImageAsset ast = (ImageAsset)item;
           
            // Single-file chooser using the same start folder rules as the import above.
            JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
            fc.setDialogTitle("Select Source Image File");

            String path = Options.get("LastUsedAssetPath");
            if(path == null || !(new File(path)).exists()) path = Environment.projectConfigurationPath();
            File file = new File(path);
            fc.setCurrentDirectory(file);

            fc.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File path) {
                    if(path.isDirectory()) return true;

                    return true;
                }

                @Override
                public String getDescription() {
                    return "*.*";
                }

            });

            int rVal = fc.showOpenDialog(SwingUtilities.getWindowAncestor(this));
            if (rVal == JFileChooser.APPROVE_OPTION) {
                file = fc.getSelectedFile();
                if(file == null) return;

                // Updates the remembered folder before the replacement, so the path is saved even
                // when the import fails.
                Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), "")));

                // Replaces the asset's source data in place through the state, so the asset keeps
                // its name, location and tree position.
                GACState.LoadResult res = AssetManager.getState().replaceImage(ast, file);
                // On failure the user sees a dialog pointing to the output window, and the details
                // are written to the log.
                if(!res.result) {
                    Object[] options = {"Ok"};
                    javax.swing.JOptionPane.showOptionDialog(
                        SwingUtilities.getWindowAncestor(this), 
                        "An error occured while importing the selected image file.  See the output window for more information.",
                        "Failed to Import Image File",
                        javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);


                    Log.write("Composer", Log.Severity.Info, "Failed to import image: " + file.getAbsolutePath());
                    Log.write("Composer", Log.Severity.Error, res.msg);
                    if(res.ex != null) {
                        Log.printException(res.ex);                    
                    }
                } else {
                    // The preview is given the image again because the replacement changes what
                    // ast.getImage returns; refreshValues then updates the data size.
                    previewPanel.setImage(ast.getImage());
                    propertyTable.repaint();                
                    previewPanel.repaint();

                    refreshValues();
                }
            }
        }
    }

    public void selectImageAsset(ImageAsset ast) {
        // Selection goes through the tree, so the selection listener refreshes the buttons and the
        // side panel as for a user click.
        tree.selectObject(ast);
    }

    public String getHandlerName() {
        // Uses the simple class name, so each instance of this panel reports the same handler
        // name.
        return this.getClass().getSimpleName();    
    }
    
    /* event binding filter */
    Class<?>[] FILTER = new Class<?>[] {
                    StateManager.StateChangedEvent.class,
                    StateManager.StateLoadedEvent.class
    };
    
    public Class<?>[] getEventFilters() {
        // Returned to the event system as the event classes this handler declares interest in.
        return FILTER;     
    }
    
    public void handleEvent(Event evt) throws Exception {
        // Only StateChangedEvent is acted on; StateLoadedEvent is in the filter but has no branch
        // here.
        if(evt instanceof StateManager.StateChangedEvent) {
            StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
            
            // A change to the global palette setting rebuilds the side panel so the shown asset's
            // data is read again.
            if(stateEvt.propertyID == StateManager.PropertyID.GENERATE_GLOBAL_PALETTE) {
                /* rebuild everything */
                rebuildPanel();
            }
        }
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel configContainer;
    /**
     * Holds the editing controls for one image asset; it is attached to configContainer only by
     * rebuildPanel.
     */
    private javax.swing.JPanel configPanel;
    private javax.swing.JButton cropButton;
    private javax.swing.JLabel dataSizeLabel1;
    /**
     * Shows ast.getDataSize() as plain digits, set by rebuildPanel and refreshValues.
     */
    private javax.swing.JLabel dataSizeValue;
    private javax.swing.JButton deleteButton;
    private javax.swing.JLabel fileLabel1;
    private javax.swing.JPanel imageOptionContainer;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Its item order matches the state's memory location list, so its selected index is the
     * asset's location index.
     */
    private javax.swing.JComboBox locationCombo;
    private javax.swing.JButton newButton;
    private javax.swing.JButton newFolderButton;
    private javax.swing.JScrollPane previewScroll;
    private javax.swing.JButton reimportButton;
    private javax.swing.JButton renameButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JButton resizeButton;
    private javax.swing.JScrollPane treeContainer;
    // End of variables declaration//GEN-END:variables
}
