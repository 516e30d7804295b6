/*
 * A scrollable panel that lists the toolbox categories from the static ToolBox registry, one per
 * row, and listens to that registry. On construction it builds the rows and registers itself as a
 * listener; each toolboxContentsChanged event rebuilds every row from scratch. A right click on
 * the panel clears the selected tool, and onHide clears the selection and unregisters the
 * listener, undoing onShow.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.toolbox.ToolBox;
import com.microchip.mhgc.toolbox.ToolBoxCategory;
import com.microchip.mhgc.toolbox.ToolBoxItem;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ToolBoxWindow extends JPanel implements ToolBox.ToolBoxListener {
    private JScrollPane scrollPane;
	private JPanel sectionPanel;
    
    public ToolBoxWindow() {
    	initComponents();
    	_rebuild();
    	onShow();
    	
    	// Scrolls 20 pixels per wheel notch or arrow step, the height given to each ToolBoxItem.
    	scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    	
        addMouseListener(new MouseAdapter() {
        	public void mouseClicked(MouseEvent evt) {
            	if(evt.getButton() == MouseEvent.BUTTON3) {
            		ToolBox.clearSelectedTool(true);
            	}
        	}
        });
    }

	/**
	 * Called once from the constructor. Calling it again passes this listener to
	 * ToolBox.addListener a second time.
	 */
	public void onShow() {
		ToolBox.addListener(this);
	}

	/**
	 * The selection is cleared before removing the listener, so this window still receives the
	 * resulting notifications.
	 */
	public void onHide() {
		ToolBox.clearSelectedTool(false);
		ToolBox.removeListener(this);
	}
    
    private void initComponents() {
        scrollPane = new JScrollPane();
		sectionPanel = new JPanel();
        
        setToolTipText("MPLAB\u00AE Harmony Configurator");

        setMaximumSize(new Dimension(32768, 32768));
        setMinimumSize(new Dimension(1, 1));
        setPreferredSize(new Dimension(800, 600));
        
        scrollPane.setBorder(null);
        sectionPanel.setLayout(new GridBagLayout());
        
        scrollPane.setViewportView(sectionPanel);
        
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            			.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE));
        layout
    		.setVerticalGroup(
    				layout
    					.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE));
    }

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Rows are rebuilt from nothing on each call. Each category fills its row horizontally with
	 * zero vertical weight. The filler at row 99 has weighty 1, so it absorbs all leftover height
	 * and the categories stay packed at the top instead of spreading apart.
	 */
	private void _rebuild() {
		sectionPanel.removeAll();
		List<ToolBoxCategory> categories = ToolBox.getCategories();
		int y = 0;
		for(ToolBoxCategory cat : categories) {
	        GridBagConstraints c = new GridBagConstraints();
	        c.fill = GridBagConstraints.HORIZONTAL;
	        c.gridwidth = GridBagConstraints.RELATIVE;
	        c.gridx = 0;
	        c.gridy = y++;
	        c.weightx = 1;
	        c.weighty = 0;
			sectionPanel.add(cat, c);
		}
		
        GridBagConstraints c = new GridBagConstraints();
        JPanel filler = new JPanel();
        c.gridx = 0;
        c.gridy = 99;
        c.weighty = 1;
        c.weightx = 1;
    	sectionPanel.add(filler, c);
    	// revalidate is needed after removeAll and add so the GridBagLayout recomputes; repaint
    	// clears rows that were removed.
    	sectionPanel.revalidate();
    	sectionPanel.repaint();
	}

	@Override
	public void toolboxContentsChanged() {
		_rebuild();
	}
	
	@Override
	public void toolboxToolSelected(ToolBoxItem item) { }
	
	@Override
	public void toolboxToolUnselected(ToolBoxItem item) { }
}
