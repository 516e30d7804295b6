/*
 * Serves as both renderer and editor for the JTable column that shows each asset's memory
 * location. The renderer draws the cell value as a padded label. The editor is a combo box of
 * memory location names from AssetManager's state: opening it selects the asset's stored location,
 * and choosing an item writes the index back with setAssetLocation. The asset is found by the name
 * in the same row's idColumn, and a mouse listener on the table ends editing after a press and
 * release made while this editor is active.
 */
package com.microchip.mhgc.asset;

import com.microchip.utils.gac.MemoryLocation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class AssetLocationCombo extends AbstractCellEditor implements
		TableCellRenderer, TableCellEditor, ActionListener, MouseListener {

	private final JTable    table;
	private int             mnemonic;
	private Border          focusBorder;
	private final JLabel    renderBox;
	private final JComboBox editBox;
	private Object          editorValue;
	private boolean         isButtonColumnEditor;
	private int             idColumn;

	/**
	 * The constructor registers this object on the given column, so no other setup is needed; the
	 * location names are read only once, here.
	 */
	public AssetLocationCombo(JTable table, int column, int idColumn)
	{
		this.table = table;
		
		renderBox = new JLabel();
		renderBox.setToolTipText("The location of this asset in memory.  Use the \"Memory Location\" table to manage locations.");

		editBox = new JComboBox();
		editBox.setFont(table.getFont());
		editBox.addActionListener(this);
		
		List<MemoryLocation> locs = AssetManager.getState().getMemoryLocationList();
		Iterator<MemoryLocation> it = locs.iterator();
		MemoryLocation loc;
		
		while (it.hasNext()) {
			loc = it.next();
			// Items follow the order of getMemoryLocationList, and the combo index is passed
			// straight to getAssetLocation and setAssetLocation, so both must use that same order.
			editBox.addItem(loc.getName());
		}
		
		TableColumnModel columnModel = table.getColumnModel();
		
		columnModel.getColumn(column).setCellRenderer(this);
		columnModel.getColumn(column).setCellEditor(this);
		
		table.addMouseListener(this);
		
		this.idColumn = idColumn;
	}

	public Border getFocusBorder() {
		return focusBorder;
	}

	public void setFocusBorder(Border focusBorder) {
		this.focusBorder = focusBorder;
		editBox.setBorder(focusBorder);
	}

	public int getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(int mnemonic) {

	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		String name = (String)table.getModel().getValueAt(row, idColumn);		
		editBox.setSelectedIndex(AssetManager.getState().getAssetLocation(name));
		return editBox;
	}

	@Override
	public Object getCellEditorValue() {
		return editorValue;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// A 10-pixel left inset and the table's selection or normal colours keep the label in line
		// with nearby cells.
		renderBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		renderBox.setText(value.toString());
		renderBox.setHorizontalAlignment(SwingConstants.LEFT);
		renderBox.setOpaque(true);
		renderBox.setFont(table.getFont());

		if (isSelected) {
			renderBox.setBackground(table.getSelectionBackground());
			renderBox.setForeground(table.getSelectionForeground());
		} else{
			renderBox.setBackground(table.getBackground());
			renderBox.setForeground(table.getForeground());
		}
		return renderBox;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The view row is converted to a model row before editing stops; -1 means no row is being
		// edited.
		int row = table.convertRowIndexToModel(table.getEditingRow());
		fireEditingStopped();
		// Invalid selection, exit
		if (row == -1) {
			return;
		}
		String name = (String)table.getModel().getValueAt(row, idColumn);		
		// If the state rejects the new index, the combo goes back to the stored location.
		if (!AssetManager.getState().setAssetLocation(name, editBox.getSelectedIndex()))
			editBox.setSelectedIndex(AssetManager.getState().getAssetLocation(name));
	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Records that the press began while this editor was active, so the matching release can
		// end editing.
		if (table.isEditing() && table.getCellEditor() == this) {
			isButtonColumnEditor = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (isButtonColumnEditor && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		isButtonColumnEditor = false;
	}
	    
}
