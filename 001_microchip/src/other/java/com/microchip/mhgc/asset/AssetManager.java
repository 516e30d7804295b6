/*
 * Keeps one process-wide, static list of assets (images, fonts and binary data), along with a
 * color depth and a memory address that are saved with them. Methods that add, delete, rename or
 * import assets change the list, push an undoable event onto HistoryManager, and then notify every
 * AssetListener through _notifyAssetListChanged. Removal events record which listener interest
 * items named the asset, so that undo can bind those items to it again. fromXML and toXML load and
 * save the list and the settings. All static state is created in the constructor, so an instance
 * must exist before any static method is called.
 */
package com.microchip.mhgc.asset;

import com.microchip.utils.gac.GACListener;
import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.log.Log;
import com.microchip.mhc.options.Options;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhc.utils.Utils;
import com.microchip.mhgc.Designer;
import com.microchip.mhgc.history.HistoryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetManager {

	public static class Listener extends GACListener {
	}

	/**
	 * Tells listeners why the list changed: Undo and Redo come from history events, Load from
	 * fromXML, and None is the default.
	 */
	public enum ChangeReason {
		None, Add, Delete, Rename, DeleteAll, Load, Undo, Redo, Edit
	}

	/**
	 * The fields default to empty strings, so a DeleteAll, Load or bulk-undo event reaches
	 * listeners with an empty name and an empty type.
	 */
	public static class ChangeEvent {
		public ChangeReason reason = ChangeReason.None;
		public String type = "";
		public String name = "";
		public String newName = "";
	}

	/**
	 * Pairs one listener with only those of its interest items that name a single asset, as built
	 * by getAssetInterests.
	 */
	public static class ListenerAssetInterest {
		public AssetListener listener;
		public List<AssetInterestItem> interests;
	}

	public static class AssetInterestItem {
		public String name;
		public String type;
		public Object customData;
	}

	/**
	 * History record of one addition: undo removes the same object after the user confirms, and
	 * redo appends it again at the end of the list.
	 */
	private static class AssetAddedEvent extends HistoryManager.Event {

		Asset _asset;

		public AssetAddedEvent(Asset asset) {
			_asset = asset;
		}

		@Override
		public void destroy() {
		}

		@Override
		public String getType() {
			return "AssetAddedEvent";
		}

		@Override
		public boolean undo() {
			// If the user declines, the list is left as it is and false is returned.
			if (!Utils.showChoiceDialog("Remove Asset",
					"Are you sure you want to delete the asset named \""
							+ _asset.name + "\"?", "Yes", "No"))
				return (false);

			_assets.remove(_asset);
			ChangeEvent evt = new ChangeEvent();
			evt.type = _asset.getType();
			evt.reason = ChangeReason.Undo;
			_notifyAssetListChanged(evt);
			return (true);
		}

		@Override
		public boolean redo() {
			_assets.add(_asset);
			ChangeEvent evt = new ChangeEvent();
			evt.type = _asset.getType();
			evt.reason = ChangeReason.Redo;
			_notifyAssetListChanged(evt);
			return (true);
		}
	}

	/**
	 * History record of one removal; undo appends the asset again and binds the recorded listener
	 * items back to it.
	 */
	private static class AssetRemovedEvent extends HistoryManager.Event {

		Asset _asset;
		List<ListenerAssetInterest> _interests;

		public AssetRemovedEvent(Asset asset) {
			_asset = asset;
			// The snapshot is taken when the event is built, which the callers do before listeners
			// are notified of the deletion, so it still holds the listeners' current bindings.
			_interests = AssetManager.getAssetInterests(_asset.name);
		}

		@Override
		public void destroy() {
			_interests.clear();
		}

		@Override
		public String getType() {
			return "AssetRemovedEvent";
		}

		@Override
		public boolean undo() {
			_assets.add(_asset);
			ChangeEvent evt = new ChangeEvent();
			evt.type = _asset.getType();
			evt.reason = ChangeReason.Undo;
			_notifyAssetListChanged(evt);

			// This runs after the list notification, so the asset is already back in the list when
			// each recorded item is passed to setAsset.
			for (ListenerAssetInterest interest : _interests) {
				for (AssetInterestItem item : interest.interests)
					interest.listener.setAsset(item, _asset.name);
			}

			return (true);
		}

		@Override
		public boolean redo() {
			if (!Utils.showChoiceDialog("Remove Asset",
					"Are you sure you want to delete the asset named \""
							+ _asset.name + "\"?", "Yes", "No"))
				return (false);

			_assets.remove(_asset);
			ChangeEvent evt = new ChangeEvent();
			evt.type = _asset.getType();
			evt.reason = ChangeReason.Redo;
			_notifyAssetListChanged(evt);
			return (true);
		}
	}

	/**
	 * History record of a bulk removal; interests are keyed by asset name, so assets that share a
	 * name give one map entry.
	 */
	private static class AssetsRemovedEvent extends HistoryManager.Event {

		List<Asset> _stored_assets;
		Map<String, List<ListenerAssetInterest>> _associations = new HashMap<String, List<ListenerAssetInterest>>();

		public AssetsRemovedEvent(List<Asset> assets) {
			_stored_assets = assets;
			for (Asset asset : assets)
				_associations.put(asset.name,
						AssetManager.getAssetInterests(asset.name));
		}

		@Override
		public void destroy() {
			_associations.clear();
		}

		@Override
		public String getType() {
			return "AssetRemovedEvent";
		}

		@Override
		public boolean undo() {
			if (!Utils.showChoiceDialog("Remove Asset",
					"Are you sure you want to re-add previously removed assets?",
					"Yes", "No"))
				return (false);

			_assets.addAll(_stored_assets);
			ChangeEvent evt = new ChangeEvent();
			evt.reason = ChangeReason.Undo;
			_notifyAssetListChanged(evt);

			// Only items whose name matches the key are bound again through setAsset.
			for (String asset : _associations.keySet()) {
				List<ListenerAssetInterest> listeners = _associations.get(asset);
				for (ListenerAssetInterest listener : listeners) {
					for (AssetInterestItem item : listener.interests) {
						if (asset.equals(item.name))
							listener.listener.setAsset(item, asset);
					}
				}
			}

			return (true);
		}

		@Override
		public boolean redo() {
			// Redo empties the whole list and sends a notification with an empty name and an empty
			// type.
			_assets.clear();
			ChangeEvent evt = new ChangeEvent();
			evt.reason = ChangeReason.Redo;
			_notifyAssetListChanged(evt);
			return (true);
		}
	}

	/**
	 * Undo and redo both go through renameAsset, which records a new AssetNameEvent only while
	 * HistoryManager is not locked.
	 */
	private static class AssetNameEvent extends HistoryManager.Event {

		private final String _old;
		private final String _new;

		public AssetNameEvent(String oldName, String newName) {
			_old = oldName;
			_new = newName;
		}

		@Override
		public void destroy() {
		}

		@Override
		public String getType() {
			return "AssetNameEvent";
		}

		@Override
		public boolean undo() {
			AssetManager.renameAsset(_new, _old);
			return (true);
		}

		@Override
		public boolean redo() {
			AssetManager.renameAsset(_old, _new);
			return (true);
		}
	}

	/**
	 * getAssetInterests trims the list a listener returns, in place, so each call should return a
	 * list the listener does not mind having changed.
	 */
	public interface AssetListener {
		void assetListChanged(ChangeEvent evt);

		List<AssetInterestItem> getAssetInterests();

		void setAsset(AssetInterestItem item, String name);
	}

	public interface AssetColorDepthListener {
		void assetColorDepthUpdated();
	}

	private static List<AssetListener> _listeners;
	private static List<AssetColorDepthListener> _colorListeners;
	private static List<Asset> _assets;
	private static Designer.ColorDepth _depth;
	/**
	 * The fixed id written on the single MemoryLocation element by _writeSettingsElement.
	 */
	private static final String _memoryName = "default";
	private static String _memoryAddress;

	/**
	 * Resets all static state; building a second instance discards the assets and every registered
	 * listener.
	 */
	public AssetManager() {
		_assets = new ArrayList<Asset>();
		_listeners = new ArrayList<AssetListener>();
		_colorListeners = new ArrayList<AssetColorDepthListener>();
		_depth = Designer.ColorDepth.BPP_16;
		_memoryAddress = "0";
	}

	public static void save() {
	}

	public static void destroy() {
		save();
	}

	public static Designer.ColorDepth getColorDepth() {
		return (_depth);
	}

	/**
	 * Only BPP_16 and BPP_24 are accepted, and color listeners fire only on a real change: going
	 * from 16 to 24 notifies once, and a second call with 24 does nothing.
	 */
	public static void setColorDepth(Designer.ColorDepth depth) {
		if (depth != Designer.ColorDepth.BPP_16 && depth != Designer.ColorDepth.BPP_24)
			return;

		if (_depth == depth)
			return;

		_depth = depth;
		_notifyColorDepthChanged();
	}
	
	public static String getMemoryAddress() {
		return (_memoryAddress);
	}

	public static void setMemoryAddress(String address) {
		_memoryAddress = address;
	}

	/**
	 * Duplicates are detected with contains, so registering the same listener twice adds it once.
	 */
	public static void addAssetListener(AssetListener l) {
		if (!_listeners.contains(l))
			_listeners.add(l);
	}

	public static void removeAssetListener(AssetListener l) {
		if (_listeners.contains(l))
			_listeners.remove(l);
	}

	public static int getAssetCount() {
		return (_assets.size());
	}

	/**
	 * An out-of-range index gives null instead of throwing; for example, index 3 with three assets
	 * returns null.
	 */
	public static Asset getAssetAtIndex(int idx) {
		if (idx < 0 || idx >= _assets.size())
			return (null);
		return (_assets.get(idx));
	}

	/**
	 * Returns the first asset whose name matches exactly; a null name matches none and gives null.
	 */
	public static Asset getAssetByName(String name) {
		for (Asset asset : _assets) {
			if (asset.name.equals(name))
				return (asset);
		}
		return (null);
	}

	public static List<String> getAssetNameListByType(String type) {
		List<String> names = new ArrayList<String>();
		for (Asset asset : _assets) {
			if (asset.getType().equals(type))
				names.add(asset.name);
		}
		return (names);
	}

	public static List<Asset> getAssetListByType(String type) {
		List<Asset> assets = new ArrayList<Asset>();
		for (Asset asset : _assets) {
			if (asset.getType().equals(type))
				assets.add(asset);
		}
		return (assets);
	}

	/**
	 * The history event is pushed before listeners are notified, so its interest snapshot is taken
	 * before they react; name and type come from a copy made before the removal.
	 */
	public static void deleteAssetAtIndex(int idx) {
		if (idx < 0 || idx >= _assets.size())
			return;

		Asset asset = _assets.get(idx);
		List<Asset> old = new ArrayList<Asset>(_assets);
		_assets.remove(idx);	
		
		HistoryManager.addEvent(new AssetRemovedEvent(asset));		
		
		ChangeEvent evt = new ChangeEvent();
		evt.reason = ChangeReason.Delete;
		evt.name = old.get(idx).name;
		evt.type = old.get(idx).getType();
		_notifyAssetListChanged(evt);
	}

	/**
	 * A null or empty list records no history event and sends no notification.
	 */
	public static void deleteAllAssets() {
		if (_assets == null || _assets.isEmpty())
			return;

		List<Asset> old = new ArrayList<Asset>(_assets);
		_assets.clear();

		// The event is given the copy rather than _assets itself, because _assets has just been
		// cleared and later changes to it must not affect the stored list.
		HistoryManager.addEvent(new AssetsRemovedEvent(old));
		ChangeEvent evt = new ChangeEvent();
		evt.reason = ChangeReason.DeleteAll;
		_notifyAssetListChanged(evt);
	}
	
	/**
	 * Names are resolved one at a time with getAssetByName, and each one gets its own history
	 * event and notification, so undo restores them one by one.
	 */
	public static void deleteSelectedAssets(ArrayList<String> assetNames) {
		if (assetNames == null || assetNames.isEmpty())
			return;
		
		if (_assets != null && !_assets.isEmpty()) {
			Iterator<String> iterate = assetNames.iterator();
			while (iterate.hasNext()) {
				Asset assetToDelete = AssetManager.getAssetByName(iterate.next());
				
				HistoryManager.addEvent(new AssetRemovedEvent(assetToDelete));
				ChangeEvent evt = new ChangeEvent();
				evt.reason = ChangeReason.Delete;
				evt.name = assetToDelete.name;
				evt.type = assetToDelete.getType();							
				_assets.remove(assetToDelete);
				
				_notifyAssetListChanged(evt);		
			}
		}
	}

	/**
	 * A null asset is ignored; otherwise the asset is appended, then recorded in history, then
	 * announced with reason Add.
	 */
	public static void addAsset(Asset asset) {
		if (asset == null)
			return;

		_assets.add(asset);
		HistoryManager.addEvent(new AssetAddedEvent(asset));

		ChangeEvent evt = new ChangeEvent();
		evt.name = asset.name;
		evt.type = asset.getType();
		evt.reason = ChangeReason.Add;
		_notifyAssetListChanged(evt);
	}

	/**
	 * The event carries the old name in name and the target in newName; the asset is renamed
	 * before notification, so listeners already see the new name on it.
	 */
	public static void renameAsset(String oldName, String newName) {
		Asset asset = getAssetByName(oldName);
		if (asset == null)
			return;

		if (!HistoryManager.isLocked())
			HistoryManager.addEvent(new AssetNameEvent(asset.name, newName));

		ChangeEvent evt = new ChangeEvent();
		evt.name = asset.name;
		evt.newName = newName;
		evt.type = asset.getType();
		evt.reason = ChangeReason.Rename;

		asset.name = newName;
		_notifyAssetListChanged(evt);
	}

	/**
	 * Holds the absolute path of the file most recently processed by importImage.
	 */
	private static String importPath;

	/**
	 * The chooser opens at the LastUsedAssetPath option if that path exists, and otherwise at the
	 * project configuration path; each selected file is read on its own, so one that fails is
	 * logged and the others are still added.
	 */
	public static void importImage() {
		final JFileChooser fc = new JFileChooser(
				Environment.projectConfigurationPath());
		fc.setDialogTitle("Select Images To Import");
		String path = Options.get("LastUsedAssetPath");
		if (path == null || !new File(path).exists())
			path = Environment.projectConfigurationPath();

		final File file = new File(path);
		fc.setCurrentDirectory(file);
		fc.setMultiSelectionEnabled(true);
		// This filter accepts every file and directory and describes itself as "*.*".
		fc.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File path) {
				if (path.isDirectory())
					return (true);
				return (true);
			}

			@Override
			public String getDescription() {
				return ("*.*");
			}
		});

		int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
		if (rVal == JFileChooser.APPROVE_OPTION) {
			File[] files = fc.getSelectedFiles();
			for (File fileNames : files) {

				importPath = fileNames.getAbsolutePath();

				// readImage gives null for a file it cannot decode, which sends that file to the
				// error log below.
				ImageAsset ast = ImageAsset.readImage(new File(importPath));

				if (ast == null)
					Log.write(
							"Composer",
							Log.Severity.Error,
							"Image Import Error - "
									+ importPath
									+ " - Java is not able to import this image type.",
							Log.Level.USER);
				else {
					Log.write("Composer", Log.Severity.Info,
							"Successfully imported image: " + importPath,
							Log.Level.USER);

					_assets.add(ast);

					HistoryManager.addEvent(new AssetAddedEvent(ast));
					ChangeEvent evt = new ChangeEvent();
					evt.name = ast.name;
					evt.type = ast.getType();
					evt.reason = ChangeReason.Add;
					_notifyAssetListChanged(evt);
				}
			}
		}
	}

	/**
	 * One validator is shared by the font and binary import dialogs.
	 */
	private static NameValidator validator = new NameValidator();

	/**
	 * The asset is read from the dialog after setVisible returns; null means there is nothing to
	 * add.
	 */
	public static void importFileFont() {
		final FileFontImportDialog ffd = new FileFontImportDialog(validator);
		ffd.setVisible(true);
		FontAsset font = ffd.getFontAsset();
		if (font == null)
			return; /* no font to add */

		_assets.add(font);
		HistoryManager.addEvent(new AssetAddedEvent(font));

		ChangeEvent evt = new ChangeEvent();
		evt.name = font.name;
		evt.type = font.getType();
		evt.reason = ChangeReason.Add;
		_notifyAssetListChanged(evt);
	}

	public static void importSystemFont() {
		final SysFontImportDialog sfd = new SysFontImportDialog(validator);
		sfd.setVisible(true);
		FontAsset font = sfd.getFontAsset();
		if (font == null)
			return; /* no font to add */

		_assets.add(font);
		HistoryManager.addEvent(new AssetAddedEvent(font));

		ChangeEvent evt = new ChangeEvent();
		evt.name = font.name;
		evt.type = font.getType();
		evt.reason = ChangeReason.Add;
		_notifyAssetListChanged(evt);
	}

	/**
	 * Listeners are notified with reason Edit only when the dialog's result is true; no history
	 * event is recorded.
	 */
	public static void editFontAsset(FontAsset font) {
		FontEditDialog fed = new FontEditDialog(font);
		fed.setVisible(true);
		if (fed.getResult()) {
			ChangeEvent evt = new ChangeEvent();
			evt.name = font.name;
			evt.type = font.getType();
			evt.reason = ChangeReason.Edit;
			_notifyAssetListChanged(evt);
		}
	}

	/**
	 * The new binary asset is appended and announced with reason Add; no history event is pushed
	 * here.
	 */
	public static void importBinaryData() {
		final BinaryImportDialog bid = new BinaryImportDialog(validator);
		bid.setVisible(true);
		BinaryAsset bin = bid.getAsset();
		if (bin == null)
			return;

		_assets.add(bin);

		ChangeEvent evt = new ChangeEvent();
		evt.name = bin.name;
		evt.type = bin.getType();
		evt.reason = ChangeReason.Add;
		_notifyAssetListChanged(evt);
	}

	/**
	 * lock reports whether this call took the lock, and only then is it released, so a nested
	 * notification does not free an outer lock; while it is held, renameAsset calls made by
	 * listeners are not recorded.
	 */
	private static void _notifyAssetListChanged(ChangeEvent evt) {
		boolean lock = HistoryManager.lock();
		for (AssetListener l : _listeners)
			l.assetListChanged(evt);
		if (lock)
			HistoryManager.unlock();
	}

	/**
	 * Assets of type "font" add "asset_font" and assets of type "image" add "asset_image"; for
	 * example, one font and no images gives ["asset_font"].
	 */
	public static List<String> getConfigurationFlags() {
		List<String> flags = new ArrayList<String>();
		if (getAssetListByType("font").size() > 0)
			flags.add("asset_font");
		if (getAssetListByType("image").size() > 0)
			flags.add("asset_image");
		return (flags);
	}

	/**
	 * Each listener's items are cut down in place to those named assetName, and listeners left
	 * with none are skipped; items A, B, A with name "A" keep both A entries.
	 */
	public static List<ListenerAssetInterest> getAssetInterests(String assetName) {
		List<ListenerAssetInterest> interests = new ArrayList<ListenerAssetInterest>();
		for (AssetListener l : _listeners) {
			ListenerAssetInterest lin = new ListenerAssetInterest();
			lin.listener = l;
			lin.interests = l.getAssetInterests();
			if (lin.interests == null || lin.interests.isEmpty())
				continue;

			Iterator<AssetInterestItem> itr = lin.interests.iterator();
			while (itr.hasNext()) {
				AssetInterestItem item = itr.next();
				if (!item.name.equals(assetName))
					itr.remove();
			}

			if (!lin.interests.isEmpty())
				interests.add(lin);
		}
		return (interests);
	}

	public static void addColorDepthListener(AssetColorDepthListener l) {
		if (!_colorListeners.contains(l))
			_colorListeners.add(l);
	}

	public static void removeColorDepthListener(AssetColorDepthListener l) {
		if (_colorListeners.contains(l))
			_colorListeners.remove(l);
	}

	private static void _notifyColorDepthChanged() {
		for (AssetColorDepthListener l : _colorListeners)
			l.assetColorDepthUpdated();
	}

	/**
	 * Cache.read fills the asset list, and its result is passed back unchanged.
	 */
	public static boolean readAssetCache() {
		return (Cache.read(_assets));
	}

	/**
	 * A missing Settings element leaves every setting as it was; a bpp other than "16" or "24"
	 * (including "", which DOM returns for a missing attribute) keeps the current depth.
	 */
	private static void _readSettingsFromXML(Element assetsElement) {
		Element settings = Utils.findElement(assetsElement, "Settings");
		if (settings == null)
			return;
		
		String depth = settings.getAttribute("bpp");
		if (depth.equals("16"))
			_depth = Designer.ColorDepth.BPP_16;
		else if (depth.equals("24"))
			_depth = Designer.ColorDepth.BPP_24;
		
		Element memoryLocationsEl = Utils.findElement(settings, "MemoryLocations");
		if (memoryLocationsEl == null)
			return;
		List<Element> memLocationElements = Utils.findElementsByName(memoryLocationsEl, "MemoryLocation");
		// Only elements with a name (or id) and an address are used. If several match, the last
		// one's address wins.
		for (Element locationEl : memLocationElements) {
			if ((locationEl.hasAttribute("name") || locationEl.hasAttribute("id"))
					&& locationEl.hasAttribute("address")) {
				setMemoryAddress(locationEl.getAttribute("address"));
			}
		}		
	}

	/**
	 * Clears the list, reads the settings, then loads the direct child elements named Image, Font
	 * and Binary, dropping any whose fromXML returns false; no history is recorded, and a single
	 * Load notification follows.
	 */
	public static void fromXML(Element assetsElement) {
		_assets.clear();
		
		_readSettingsFromXML(assetsElement);
		
		NodeList nodes = assetsElement.getChildNodes();
		for (int i = 0; i < nodes.getLength(); ++i) {

			Node node = nodes.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;

			// Settings and any other element names match no case and are skipped here.
			switch (node.getNodeName()) {
			case "Image":

				ImageAsset img = new ImageAsset();
				if (img.fromXML((Element) node))
					_assets.add(img);
				break;

			case "Font":
				FontAsset fnt = new FontAsset();
				if (fnt.fromXML((Element) node))
					_assets.add(fnt);
				break;

			case "Binary":
				BinaryAsset bin = new BinaryAsset();
				if (bin.fromXML((Element) node))
					_assets.add(bin);
				break;
			}
		}
		ChangeEvent evt = new ChangeEvent();
		evt.reason = ChangeReason.Load;
		_notifyAssetListChanged(evt);
	}

	/**
	 * If _depth is neither 16 nor 24, bpp is omitted; encoding is written as ASCII for a
	 * GFX_FONT_CHAR_SIZE of 8 and UTF16 for 16, and is omitted otherwise.
	 */
	private static void _writeSettingsElement(Element assetsElement) {
		Element settings = assetsElement.getOwnerDocument().createElement("Settings");
		assetsElement.appendChild(settings);
		if (_depth == Designer.ColorDepth.BPP_16)
			settings.setAttribute("bpp", "16");
		else if (_depth == Designer.ColorDepth.BPP_24)
			settings.setAttribute("bpp", "24");
		int encoding = HConfig.getIntSymbolValue("GFX_FONT_CHAR_SIZE");
		if (encoding == 8)
			settings.setAttribute("encoding", "ASCII");
		else if (encoding == 16)
			settings.setAttribute("encoding", "UTF16");
		Element memoryLocations = settings.getOwnerDocument().createElement("MemoryLocations");
		settings.appendChild(memoryLocations);
		Element memoryLocation = memoryLocations.getOwnerDocument().createElement("MemoryLocation");
		// It is written with an id attribute, which _readSettingsFromXML accepts in place of name,
		// so the address is read back on load.
		memoryLocation.setAttribute("id", _memoryName);
		memoryLocation.setAttribute("address", _memoryAddress);
		memoryLocations.appendChild(memoryLocation);
	}

	/**
	 * Settings is written first, followed by each asset in list order, under a new Assets element
	 * appended to root.
	 */
	public static void toXML(Element root) {
		Element assetsElement = root.getOwnerDocument().createElement("Assets");
		root.appendChild(assetsElement);
		_writeSettingsElement(assetsElement);
		for (Asset asset : _assets)
			asset.toXML(assetsElement);
	}
}
