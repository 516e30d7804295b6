/*
 * A collapsible toolbox section: a fixed 18-pixel header holding a name label and a plus/minus
 * toggle icon, above a vertical pane that stacks ToolBoxItem panels. Releasing the mouse on the
 * toggle flips the expanded flag and calls showSection, which swaps the icon, shows or hides the
 * item pane, and pins the section's preferred, minimum and maximum height to either the header
 * alone or the header plus all items. addItem appends a new item and, while expanded, reruns
 * showSection so the section grows to fit it.
 */
package com.microchip.mhgc.toolbox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToolBoxSection extends JPanel {
	/**
	 * Items in insertion order; it mirrors the children added to buttonPane and is what
	 * showSection counts when sizing.
	 */
	private List<ToolBoxItem> _items;
	/**
	 * Matches the 18-pixel height given to headerPane, so a collapsed section is exactly one
	 * header tall.
	 */
	private static int HeaderSize = 18;
	/**
	 * Starts true, and addItem only resizes the section while it is true.
	 */
	private boolean _expanded;
    private JPanel buttonPane;
	private JLabel headerLabel;
	private JPanel headerPane;
	private JLabel toggleButton;
    
    public ToolBoxSection(String name) {
    	
    	initComponents();
        headerLabel.setText(name);
        _expanded = true;
        _items = new ArrayList<ToolBoxItem>();
        
        // Toggling happens on mouseReleased rather than mouseClicked, so a press that drifts
        // slightly before release still flips the section.
        toggleButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) { }
			@Override
			public void mousePressed(MouseEvent e) { }
			@Override
			public void mouseReleased(MouseEvent e) {
				_expanded = !_expanded;
				showSection(_expanded);
			}
			@Override
			public void mouseEntered(MouseEvent e) { }
			@Override
			public void mouseExited(MouseEvent e) { }
        	
        });
    }

	/**
	 * headerPane uses a null layout, so its label and toggle need explicit bounds; the toggle sits
	 * at x 6 and the label starts at x 24 to its right.
	 */
	private void initComponents() {
        headerPane = new JPanel();
        headerLabel = new JLabel();
        toggleButton = new JLabel();
        buttonPane = new JPanel();
        
        this.setPreferredSize(new Dimension(200, 275));

        headerPane.setBackground(new Color(237, 233, 225));

        headerPane.setMaximumSize(new Dimension(32767, 18));
        headerPane.setMinimumSize(new Dimension(100, 18));
        headerPane.setPreferredSize(new Dimension(100, 18));
        headerPane.setLayout(null);

        headerLabel.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        headerLabel.setText("Container Header");
        headerPane.add(headerLabel);
        headerLabel.setBounds(24, 2, 300, 14);

        toggleButton.setIcon(new  ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"))); // NOI18N
        headerPane.add(toggleButton);
        toggleButton.setBounds(6, 4, 9, 9);

        buttonPane.setBackground(new Color(153, 255, 153));
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.PAGE_AXIS));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout
        		.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(headerPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .addComponent(buttonPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        // Vertically the header keeps its preferred 18 pixels with no gap, and buttonPane takes
        // any remaining height.
        layout.setVerticalGroup(
            layout
            .createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(
            	layout
            		.createSequentialGroup()
            		.addComponent(headerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            		.addGap(0, 0, 0)
        			.addComponent(buttonPane, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)));
        
    }
	
    /**
     * Every height is the first item's preferred height times the item count, so items are assumed
     * to share one height. With three 20-pixel items the pane is 60 high and the section 18 + 60 =
     * 78; collapsed, or with no items at all, the section is 18. The width is always carried over
     * from the current preferred width.
     */
    public void showSection(boolean show) {
        if (show) {
        	toggleButton.setIcon(new  ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png")));
        	toggleButton.repaint();
        } else {
        	toggleButton.setIcon(new  ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png")));
        	toggleButton.repaint();
        }
        
    	this.repaint();
        // The isEmpty check also keeps _items.get(0) from being called on an empty list; an
        // expanded section with no items takes the collapsed branch.
        if (!_items.isEmpty() && show) {
        	buttonPane.setVisible(true);
        	buttonPane.setPreferredSize(
        			new Dimension(
        					this.getPreferredSize().width,
        					_items.get(0).getPreferredSize().height * _items.size()));
        	buttonPane.setMinimumSize(
        			new Dimension(
        					this.getPreferredSize().width,
        					_items.get(0).getPreferredSize().height * _items.size()));
        	buttonPane.setMaximumSize(
        			new Dimension(
        					this.getPreferredSize().width,
        					_items.get(0).getPreferredSize().height * _items.size()));
	        this.setPreferredSize(
	        		new Dimension(
	        				this.getPreferredSize().width,
	        				HeaderSize + _items.get(0).getPreferredSize().height * _items.size()));
	        this.setMinimumSize(
					new Dimension(
							this.getPreferredSize().width,
							HeaderSize + _items.get(0).getPreferredSize().height * _items.size()));
	        this.setMaximumSize(
					new Dimension(
							this.getPreferredSize().width,
							HeaderSize + _items.get(0).getPreferredSize().height * _items.size()));
        } else {
        	buttonPane.setVisible(false);
            this.setPreferredSize(new Dimension(this.getPreferredSize().width, HeaderSize));
            this.setMinimumSize(new Dimension(this.getPreferredSize().width, HeaderSize));
            this.setMaximumSize(new Dimension(this.getPreferredSize().width, HeaderSize));
        }
    }
    
    /**
     * Adding an item already in the list, as judged by equals, does nothing. While collapsed, the
     * item joins the hidden pane and is sized in only on the next expand.
     */
    public void addItem(ToolBoxItem item) {
    	if(_items.contains(item))
    		return;
    	
    	buttonPane.add(item);
    	_items.add(item);
    	
    	if(_expanded)
    		showSection(true);
    	
    	this.repaint();
    }
}
