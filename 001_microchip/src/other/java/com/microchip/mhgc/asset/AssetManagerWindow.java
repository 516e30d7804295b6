/*
 * Builds the asset manager window: a scrolling GridBagLayout panel that stacks a memory-location
 * table and the image, font, string and binary tables from top to bottom, with a weighted filler
 * underneath. The inner AssetListener registers with AssetManager's shared state and maps each
 * change notification to the tables it affects, either rebuilding a table's rows or only
 * repainting it. onShow registers the listener and refreshes every table; onHide removes it.
 */
package com.microchip.mhgc.asset;

import com.microchip.utils.gac.GACListener;
import com.microchip.utils.gac.StringAsset;
import com.microchip.mhc.window.Window;
import com.microchip.mhgc.asset.binary.BinaryTable;
import com.microchip.mhgc.asset.font.FontTable;
import com.microchip.mhgc.asset.image.ImageTable;
import com.microchip.mhgc.asset.stringtable.StringTable;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class AssetManagerWindow extends Window {
    
    /**
     * Identifier passed to the Window superclass along with the visible title.
     */
    public static String Name = "composerassetwindow";
    
    ImageIcon image;
    ImageIcon font;
    ImageIcon binary;
    
    MemoryLocationTable dataSourceTable;
    ImageTable imageTable;
    FontTable fontTable;
    StringTable stringTable;
    BinaryTable binTable;
    /**
     * A single listener instance is kept so that onHide removes the same object that the
     * constructor and onShow added.
     */
    AssetListener listener;
    
    public AssetManagerWindow() {
        
        super(Name, "Graphics Composer Asset Manager");
        
        // Must run first: it creates managerScroll and managerPanel, which the next line and every
        // add below use.
        initComponents();
        // Sets the scroll step to 20 pixels per unit so the tall stack of tables scrolls at a
        // usable speed.
        managerScroll.getVerticalScrollBar().setUnitIncrement(20);
        listener = new AssetListener();
        
        this.image = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/image_icon.png"));
        this.font = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/font_icon.png"));
        this.binary = new ImageIcon(this.getClass().getResource("/com/microchip/mhgc/resources/binary_data_icon.png"));
        
        dataSourceTable = new MemoryLocationTable();
        
        // Each table gets its own column-0 row, 0 through 4, with a 10-pixel top inset. Only this
        // first one is anchored NORTHWEST; the others keep the default CENTER anchor, which has no
        // visible effect because the HORIZONTAL fill stretches them across the width.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 0, 0);
        managerPanel.add(dataSourceTable, c);
        
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 0, 0);
        imageTable = new ImageTable();
        managerPanel.add(imageTable, c);

        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 0, 0);
        fontTable = new FontTable();
        managerPanel.add(fontTable, c);
        
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 0, 0); 
        stringTable = new StringTable();
        managerPanel.add(stringTable, c);
        
        c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 0;
        c.gridy = 4;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(10, 0, 0, 0);
        binTable = new BinaryTable();
        managerPanel.add(binTable, c);
        
        // place a filler after all the asset tables to float them to the top
        // of the panel.
        c = new GridBagConstraints();
        JPanel filler = new JPanel();
        // As the only child with weighty 1, the filler takes all spare height; row 99 keeps it
        // below the five tables in rows 0 to 4.
        c.gridx = 0;
        c.gridy = 99; // some really high value
        c.weighty = 1;
        c.weightx = 1;
        managerPanel.add(filler, c);
        
        // Registers at construction, so notifications are handled even before the first onShow.
        AssetManager.getState().addListener(listener);
        
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        managerScroll = new javax.swing.JScrollPane();
        managerPanel = new javax.swing.JPanel();

        managerPanel.setLayout(new java.awt.GridBagLayout());
        managerScroll.setViewportView(managerPanel);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane fills the whole window, preferring 400 by 300 pixels and stretching
        // without limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(managerScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(managerScroll, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel managerPanel;
    private javax.swing.JScrollPane managerScroll;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

    @Override
    public void onShow() {
        // Rebuilds everything because onHide removed the listener, so changes made while hidden
        // were not applied. The string table gets rebuildLayout rather than rebuildTable, the same
        // call the listener uses when strings or languages are added or removed.
        AssetManager.getState().addListener(listener);
        dataSourceTable.rebuildTable();
        imageTable.rebuildTable();
        fontTable.rebuildTable();
        binTable.rebuildTable();
        stringTable.rebuildLayout();
    }

    @Override
    public void onHide() {
        // The tables stay as they are while hidden until onShow refreshes them.
        AssetManager.getState().removeListener(listener);
    }
    
    // handle any events from the asset manager and update accordingly.
    class AssetListener extends GACListener {

        @Override
        public void assetListChanged(List<ChangeEvent> evts) {
            for (ChangeEvent evt : evts) {
                if (evt.asset.getType() == com.microchip.utils.gac.Asset.Type.IMAGE) {
                    imageTable.rebuildTable();
                } else if (evt.asset.getType() == com.microchip.utils.gac.Asset.Type.FONT) {
                    fontTable.rebuildTable();
                } else if (evt.asset.getType() == com.microchip.utils.gac.Asset.Type.BINARY) {
                    binTable.rebuildTable();
                }
            }
            dataSourceTable.repaint();
            stringTable.repaint();
            binTable.repaint();
        }

        @Override
        public void assetRenamed(com.microchip.utils.gac.Asset ast, String _old, String _new) {
            if (ast.getType() == com.microchip.utils.gac.Asset.Type.IMAGE) {
                imageTable.repaint();
            } else if (ast.getType() == com.microchip.utils.gac.Asset.Type.FONT) {
                fontTable.repaint();
            } else if (ast.getType() == com.microchip.utils.gac.Asset.Type.BINARY) {
                binTable.repaint();
            }
        }
        
        @Override
        public void assetModified(com.microchip.utils.gac.Asset asset) {
            dataSourceTable.repaint();
            imageTable.repaint();
            fontTable.repaint();
            binTable.repaint();
        }

        @Override
        public void memoryLocationAdded(String str) {
            dataSourceTable.rebuildTable();
            imageTable.rebuildTable();
            fontTable.rebuildTable();
            binTable.rebuildTable();
            stringTable.updateLocationCombo();
        }

        @Override
        public void memoryLocationRemoved(String str, int idx) {
            dataSourceTable.rebuildTable();
            imageTable.rebuildTable();
            fontTable.rebuildTable();
            binTable.rebuildTable();
            stringTable.updateLocationCombo();
        }

        @Override
        public void memoryLocationRenamed(String str, String from, int idx) {
            dataSourceTable.repaint();
            imageTable.rebuildTable();
            fontTable.rebuildTable();
            binTable.rebuildTable();
            stringTable.updateLocationCombo();
        }

        @Override
        public void memoryLocationReordered(int from, int to) {
            dataSourceTable.repaint();
        }
        
        @Override
        public void memoryLocationModified(int dsIdx) {
            dataSourceTable.repaint();
        }

        @Override
        public void stringLanguageAdded(String langName) {
            dataSourceTable.repaint();
            stringTable.rebuildLayout();
        }

        @Override
        public void stringLanguageRemoved(int idx) {
            dataSourceTable.repaint();
            stringTable.rebuildLayout();
        }

        @Override
        public void stringLanguageRenamed(int _idx, String _old, String _new) {
            stringTable.repaint();
        }
        
        @Override
        public void stringLanguageEnabled(int _idx, boolean _enabled) {
            dataSourceTable.repaint();
            fontTable.repaint();
            stringTable.repaint();
        }

        @Override
        public void stringAdded(String string) {
            dataSourceTable.repaint();
            stringTable.rebuildLayout();
        }

        @Override
        public void stringRemoved(StringAsset string) {
            dataSourceTable.repaint();
            fontTable.repaint();
            stringTable.rebuildLayout();
        }

        @Override
        public void stringRenamed(String from, String to) {
            stringTable.repaint();
        }
        
        @Override
        public void stringModified(StringAsset str) {
            dataSourceTable.repaint();
            stringTable.repaint();
        }
        
    }
}
