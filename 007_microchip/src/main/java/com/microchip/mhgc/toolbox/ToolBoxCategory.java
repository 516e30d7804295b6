/*
 * Collapsible Swing panel for one toolbox category: a fixed-height header holds the name and a
 * plus/minus toggle icon, and a vertical box below it holds the item panels. Releasing the mouse
 * on the toggle flips _expanded and calls showSection. showSection swaps the icon and resizes the
 * whole panel to the header alone when the category is collapsed or empty. Otherwise it uses the
 * header plus one row per item. addItem keeps _items and the button pane in step and re-runs the
 * sizing while expanded. A collapsed category is resized only when it is next expanded.
 */
package com.microchip.mhgc.toolbox;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToolBoxCategory extends JPanel {

	private JPanel buttonPane;

	private JPanel headerPane;

	private JLabel headerLabel;
	private JLabel toggleButton;

	/**
	 * Mirrors the components in buttonPane in the same order; showSection takes its row count from
	 * this list's size.
	 */
	private List<ToolBoxItem> _items;

	/**
	 * Matches the 18-pixel header height set in initComponents, so a collapsed category shows just
	 * the header.
	 */
	private static int HeaderSize = 18;

	/**
	 * Changed only by the toggle listener; an outside call to showSection(false) leaves it true,
	 * so the next addItem expands the section again.
	 */
	private boolean _expanded;

	public ToolBoxCategory(String categoryName) {

		initComponents();

		setName(categoryName);

		headerLabel.setText(categoryName);

		_expanded = true;

		_items = new ArrayList<ToolBoxItem> ();

		// The toggle acts on release rather than click, so a press and release with slight
		// movement between them still toggles.
		toggleButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {

				_expanded = !_expanded;

				showSection(_expanded);

			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		});

	}

    /**
     * The header uses absolute positioning, and GroupLayout stacks the header directly above the
     * button pane with zero gap. The plus icon set here stays until showSection is first called.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
	{
		this.headerPane = new javax.swing.JPanel();
		this.headerLabel = new javax.swing.JLabel();
		this.toggleButton = new javax.swing.JLabel();
		this.buttonPane = new javax.swing.JPanel();

		setPreferredSize(new java.awt.Dimension(200, 275));

		headerPane.setBackground(new java.awt.Color(237, 233, 225));
		headerPane.setMaximumSize(new java.awt.Dimension(32767, 18));
		headerPane.setMinimumSize(new java.awt.Dimension(100, 18));
		headerPane.setPreferredSize(new java.awt.Dimension(100, 18));
		headerPane.setLayout(null);

		headerLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
		headerLabel.setText("Container Header");
		headerPane.add(headerLabel);
		headerLabel.setBounds(24, 2, 300, 14);

		toggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"))); // NOI18N
		headerPane.add(toggleButton);
		toggleButton.setBounds(6, 4, 9, 9);

		buttonPane.setBackground(new java.awt.Color(153, 255, 153));
		buttonPane.setLayout(new javax.swing.BoxLayout(buttonPane, javax.swing.BoxLayout.PAGE_AXIS));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(headerPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
			.addComponent(buttonPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
			.addComponent(headerPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
			.addGap(0, 0, 0)
			.addComponent(buttonPane, javax.swing.GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE))
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * The icon is always set first; the size branch afterwards depends on both the flag and
	 * whether any items exist.
	 */
	public void showSection(boolean expand) {

		if (expand) {
			toggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/minusbutton.png"))); // NOI18N
			toggleButton.repaint();
		} else {
			toggleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/plusbutton.png"))); // NOI18N
			toggleButton.repaint();
		}

		repaint();

		// An empty category stays header-only even when expanded, which also avoids reading
		// _items.get(0) from an empty list.
		if (_items.isEmpty() || ! expand) {

			buttonPane.setVisible(false);
			setPreferredSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize));
			setMinimumSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize));
			setMaximumSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize));

		} else {

			buttonPane.setVisible(true);

			// Every row is assumed as tall as the first item. With three items of preferred height
			// 20 the pane is 60 high and the panel becomes 18 + 60 = 78. The width is kept at the
			// panel's current preferred width.
			buttonPane.setPreferredSize(new Dimension(getPreferredSize().width, _items.get(0).getPreferredSize().height * _items.size()));
			buttonPane.setMinimumSize(new Dimension(getPreferredSize().width, _items.get(0).getPreferredSize().height * _items.size()));
			buttonPane.setMaximumSize(new Dimension(getPreferredSize().width, _items.get(0).getPreferredSize().height * _items.size()));

			setPreferredSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize + (_items.get(0).getPreferredSize().height * _items.size())));
			setMinimumSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize + (_items.get(0).getPreferredSize().height * _items.size())));
			setMaximumSize(new Dimension(getPreferredSize().width, ToolBoxCategory.HeaderSize + (_items.get(0).getPreferredSize().height * _items.size())));
		}

	}

	/**
	 * contains uses equals, which for these panels is identity, so only re-adding the same
	 * instance is ignored.
	 */
	public void addItem(ToolBoxItem item) {

		if (_items.contains(item)) {
			return;
		}

		buttonPane.add(item);
		_items.add(item);

		// While collapsed, the item goes into the hidden pane without resizing; the next expand
		// recomputes the heights.
		if (_expanded) {
			showSection(true);
		}

		repaint();

	}

}
