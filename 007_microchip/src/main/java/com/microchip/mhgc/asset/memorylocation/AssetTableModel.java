/*
 * Supplies the rows of AssetTable: the assets of one memory location, filtered by type and sorted
 * by name, size or reference count. rebuild refills the assets list from AssetManager and then
 * notifies listeners, and every getter indexes into that list, so row numbers stay valid only
 * until the next rebuild. It keeps its own listener list in _listeners and reads the table's
 * current selection to report selected assets. No cell is editable, and setValueAt ignores its
 * input.
 */
package com.microchip.mhgc.asset.memorylocation;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.utils.gac.Asset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class AssetTableModel extends AbstractTableModel {
	List<TableModelListener> _listeners;
	List<Asset> assets;
	AssetTable table;
	
	public AssetTableModel(AssetTable table) {
		this.assets = new ArrayList<Asset>();
		this._listeners = new ArrayList<TableModelListener>();
		this.table = table;
	}
	
	/**
	 * This column order fixes the indexes used by getValueAt, getColumnClass, and by AssetTable's
	 * header clicks and renderers.
	 */
	private final String[] columns = {"","Name", "Size", "References", "Description"};
	
	@Override
	public int getRowCount() {
		return assets.size();
	}
	
	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int columnIndex) {
		return columns[columnIndex];
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0: return Object.class;
		case 1: return String.class;
		case 2: return Integer.class;
		case 3: return Integer.class;
		case 4: return String.class;
		
		default: return null;
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Column 0 holds the asset type, which IconRenderer turns into an icon; indexes outside 0 to 4
	 * give null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(columnIndex == 0)
			return assets.get(rowIndex).getType();
		else if(columnIndex == 1)
			return assets.get(rowIndex).getName();
		else if(columnIndex == 2)
			return assets.get(rowIndex).getDataSize();
		else if(columnIndex == 3)
			return assets.get(rowIndex).getReferenceCount();
		else if(columnIndex == 4)
			return assets.get(rowIndex).getDescription();
		else
			return null;
	}

	public Asset getAssetAtIndex(int index) {
		return assets.get(index);
	}
	
	public int findAssetIndex(Asset ast) {
		return assets.indexOf(ast);
	}
	
	/**
	 * Selected row indices are used directly as indexes into assets; with nothing selected an
	 * empty list is returned.
	 */
	public List<Asset> getSelectedAssets() {
		int[] indices = table.getSelectedRows();
		List<Asset> assetList = new ArrayList<Asset>();

		if(indices == null || indices.length == 0)
			return assetList; // empty
		
		for(int i = 0; i < indices.length; i++)
			assetList.add(assets.get(indices[i])); 
		
		return assetList;
	}
	
	public Asset.Type getRowType(int rowIndex) {
		return assets.get(rowIndex).getType();		
	}
	
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}

	
	public void addTableModelListener(TableModelListener l) {
		_listeners.add(l);
	}
	public void removeTableModelListener(TableModelListener l) {
		_listeners.remove(l);
	}
	
	/**
	 * Reports a change to the single cell at row and col to every listener in _listeners.
	 */
	public void notifyListeners(int row, int col) {
		TableModelEvent evt = new TableModelEvent(this, row, col);
		for(TableModelListener l : _listeners)
			l.tableChanged(evt);
	}
	
	public void rebuild(int locationIndex, AssetTable.SortMode sortMode, boolean showImages, boolean showFonts, boolean showBinaries, final AssetTable.SortDirection sortDirection) {
		assets.clear();
		
		List<Asset> locationAssets = AssetManager.getState().getAssetsUsingMemoryLocation(locationIndex);
		Iterator<Asset> it = locationAssets.iterator();
		while(it.hasNext()) {
			Asset ast = it.next();
			// Only images, fonts and binaries pass, each when its flag is set; assets of other
			// types, such as string tables, are never listed.
			if(ast.getType() == Asset.Type.IMAGE && showImages)
				assets.add(ast);
			if(ast.getType() == Asset.Type.FONT && showFonts)
				assets.add(ast);
			if(ast.getType() == Asset.Type.BINARY && showBinaries)
				assets.add(ast);
		}
		
		if(sortMode == AssetTable.SortMode.NAME) {
			// sort by name
			Collections.sort(assets, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Asset ast1 = (Asset)o1;
					Asset ast2 = (Asset)o2;
					String str1 = ast1.getName();
					String str2 = ast2.getName();
					// Names compare case-insensitively; DESCENDING gives A-to-Z order, so "Alpha"
					// comes before "beta", and ASCENDING reverses it.
					if(sortDirection == AssetTable.SortDirection.DESCENDING)
						return str1.toLowerCase().compareTo(str2.toLowerCase());
					else
						return str2.toLowerCase().compareTo(str1.toLowerCase());
				}
			});
		} else if(sortMode == AssetTable.SortMode.SIZE) {
			Collections.sort(assets, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Asset ast1 = (Asset)o1;
					Asset ast2 = (Asset)o2;
					int sz1 = ast1.getDataSize();
					int sz2 = ast2.getDataSize();
					// DESCENDING puts larger sizes first, e.g. 500 before 100; ASCENDING puts
					// smaller sizes first.
					if(sortDirection == AssetTable.SortDirection.DESCENDING) {
						if(sz1 < sz2)
							return 1;
						else if(sz1 > sz2)
							return -1;
						else
							return 0;
					}
					else {
						if(sz1 < sz2)
							return -1;
						else if(sz1 > sz2)
							return 1;
						else
							return 0;
					}
				}
			});
		} else { // SortMode.REFERENCES
			// Same scheme as the size sort, applied to reference counts; any sort mode other than
			// NAME or SIZE, including null, ends up here.
			Collections.sort(assets, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Asset ast1 = (Asset)o1;
					Asset ast2 = (Asset)o2;
					int ref1 = ast1.getReferenceCount();
					int ref2 = ast2.getReferenceCount();
					if(sortDirection == AssetTable.SortDirection.DESCENDING) {
						if(ref1 < ref2)
							return 1;
						else if(ref1 > ref2)
							return -1;
						else
							return 0;
					}
					else {
						if(ref1 < ref2)
							return -1;
						else if(ref1 > ref2)
							return 1;
						else
							return 0;
					}
				}
			});
		}
		
		// The whole table is reported as changed, so the row count and selection are refreshed.
		TableModelEvent evt = new TableModelEvent(this);
		// fireTableChanged walks the base class listener list, while the overridden
		// addTableModelListener stores listeners in _listeners, so the loop below is what reaches
		// listeners added that way, such as the JTable that registers itself in setModel.
		fireTableChanged(evt);
		for(TableModelListener l : _listeners)
			l.tableChanged(evt);
	}
}
