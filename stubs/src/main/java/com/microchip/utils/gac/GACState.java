// Stands in for the maker's asset library (com.microchip.utils.gac): the asset database of a design
// (images, fonts, binaries, the string table with its languages, memory locations, folder trees, the
// global palette and the external memory layout), its change events, and its part of the design file.
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class GACState
{
    public enum ColorMode { GS_8, RGB_332, RGB_565, RGBA_5551, RGB_888, RGBA_8888, ARGB_8888 }

    /** Outcome of an import; importImages(files)[i] tells about files[i]. */
    public static class LoadResult
    {
        public boolean result;
        public String msg;
        public Exception ex;

        LoadResult(boolean result, String msg, Exception ex)
        {
            this.result = result;
            this.msg = msg;
            this.ex = ex;
        }
    }

    private static final String INTERNAL = "Internal Flash";

    private final List<GACListener> listeners = new ArrayList<>();
    private final Map<String, Asset> assets = new LinkedHashMap<>();
    private final List<StringAsset> strings = new ArrayList<>();
    private final List<String> languages = new ArrayList<>();
    private final List<Boolean> languageEnabled = new ArrayList<>();
    private final List<MemoryLocation> locations = new ArrayList<>();
    private final Map<Folder.ItemType, Folder> roots = new EnumMap<>(Folder.ItemType.class);
    private final StringTableAsset stringTable = new StringTableAsset("");
    private final MemoryManager memoryManager = new MemoryManager(this);
    private final int[] palette = new int[256];
    private boolean generatePalette;
    private ColorMode paletteMode = ColorMode.RGB_565;

    public GACState()
    {
        reset();
    }

    // ---- listeners ----

    public void addListener(GACListener l) { listeners.add(l); }
    public void removeListener(GACListener l) { listeners.remove(l); }

    private void fire(Consumer<GACListener> call)
    {
        for (GACListener l : new ArrayList<>(listeners))
            call.accept(l);
    }

    void fireAssetModified(Asset ast) { fire(l -> l.assetModified(ast)); }
    void fireFolderTreeChanged(Folder.ItemType type) { fire(l -> l.folderTreeChanged(type)); }
    void fireMemoryManagerUpdated() { fire(GACListener::memoryManagerUpdated); }

    private void fireList(List<GACListener.ChangeEvent> evts)
    {
        if (!evts.isEmpty())
            fire(l -> l.assetListChanged(evts));
    }

    // ---- whole state ----

    private void reset()
    {
        assets.clear();
        strings.clear();
        languages.clear();
        languageEnabled.clear();
        languages.add("default");
        languageEnabled.add(true);
        locations.clear();
        locations.add(new MemoryLocation(INTERNAL, MemoryLocation.Format.INTERNAL, ""));
        for (Folder.ItemType t : Folder.ItemType.values())
            roots.put(t, new Folder(this, t, t.toString()));
        stringTable.state = this;
        stringTable.name = "StringTable";
        stringTable.location = 0;
        stringTable.encoding = StringTableAsset.Encoding.UTF8;
        assets.put(stringTable.name, stringTable);
        defaultPalette();
        generatePalette = false;
        memoryManager.clear();
    }

    /** Empties the state; listeners are told of each removed memory location (last first), then get one DeleteAll event. */
    public void clear()
    {
        for (int i = locations.size() - 1; i > 0; i--)
            removeMemoryLocation(i);
        reset();
        List<GACListener.ChangeEvent> evts = new ArrayList<>();
        evts.add(new GACListener.ChangeEvent(GACListener.ChangeReason.DeleteAll, null));
        fireList(evts);
    }

    public MemoryManager getMemoryManager()
    {
        return memoryManager;
    }

    // ---- assets ----

    public Asset getAssetByName(String name)
    {
        return assets.get(name);
    }

    public List<Asset> getAssetListByType(Asset.Type type)
    {
        return assets.values().stream().filter(a -> a.getType() == type).collect(Collectors.toList());
    }

    public List<String> getAssetNameListByType(Asset.Type type)
    {
        return getAssetListByType(type).stream().map(Asset::getName).collect(Collectors.toList());
    }

    private boolean taken(String name)
    {
        return assets.containsKey(name) || getString(name) != null;
    }

    private void add(Asset ast, Folder.ItemType tree)
    {
        ast.state = this;
        assets.put(ast.name, ast);
        if (tree != null)
            roots.get(tree).add(ast);
        if (ast instanceof ImageAsset)
            ((ImageAsset) ast).rebuild();
    }

    private static String baseName(File file)
    {
        String n = file.getName();
        int dot = n.lastIndexOf('.');
        return dot > 0 ? n.substring(0, dot) : n;
    }

    private interface Loader
    {
        Asset load(String name, File file, byte[] data) throws Exception;
    }

    /** Imports each file as a new asset named after it; listeners get one Add event per asset. */
    private LoadResult[] importFiles(File[] files, Loader loader, Folder.ItemType tree)
    {
        LoadResult[] res = new LoadResult[files.length];
        List<GACListener.ChangeEvent> evts = new ArrayList<>();
        for (int i = 0; i < files.length; i++)
        {
            try
            {
                Asset ast = loader.load(NameValidator.makeName(baseName(files[i]), this::taken), files[i],
                        Files.readAllBytes(files[i].toPath()));
                add(ast, tree);
                evts.add(new GACListener.ChangeEvent(GACListener.ChangeReason.Add, ast));
                res[i] = new LoadResult(true, "", null);
            }
            catch (Exception ex)
            {
                res[i] = new LoadResult(false, "Could not import " + files[i].getName() + ": " + ex.getMessage(), ex);
            }
        }
        fireList(evts);
        return res;
    }

    public LoadResult[] importImages(File[] files)
    {
        return importFiles(files, (n, f, d) -> new ImageAsset(n, f.getName(), d, imageMode()), Folder.ItemType.Image);
    }

    public LoadResult[] importFonts(File[] files)
    {
        return importFiles(files, (n, f, d) -> new FontAsset(n, f.getName(), d), null);
    }

    public LoadResult[] importBinaries(File[] files)
    {
        return importFiles(files, (n, f, d) -> new BinaryAsset(n, f.getName(), d), null);
    }

    /** Imports a font from a stream under the given name, which must not be taken. */
    public LoadResult importFont(InputStream stream, String name, String fileName)
    {
        if (taken(name))
            return new LoadResult(false, "An asset with this name already exists.", null);
        try
        {
            FontAsset ast = new FontAsset(name, fileName, stream.readAllBytes());
            add(ast, null);
            List<GACListener.ChangeEvent> evts = new ArrayList<>();
            evts.add(new GACListener.ChangeEvent(GACListener.ChangeReason.Add, ast));
            fireList(evts);
            return new LoadResult(true, "", null);
        }
        catch (Exception ex)
        {
            return new LoadResult(false, "Could not load font " + fileName + ": " + ex.getMessage(), ex);
        }
    }

    public LoadResult replaceImage(ImageAsset ast, File file)
    {
        try
        {
            ast.load(Files.readAllBytes(file.toPath()));
            ast.fileName = file.getName();
            ast.setCrop(null);
            return new LoadResult(true, "", null);
        }
        catch (Exception ex)
        {
            return new LoadResult(false, "Could not import " + file.getName() + ": " + ex.getMessage(), ex);
        }
    }

    public LoadResult replaceFont(FontAsset ast, File file)
    {
        try
        {
            ast.load(Files.readAllBytes(file.toPath()));
            ast.fileName = file.getName();
            ast.modified();
            return new LoadResult(true, "", null);
        }
        catch (Exception ex)
        {
            return new LoadResult(false, "Could not load font " + file.getName() + ": " + ex.getMessage(), ex);
        }
    }

    /** Crops the image as it is now shown; resetImage goes back to the whole imported picture. */
    public void cropImage(ImageAsset ast, int x, int y, int width, int height)
    {
        ast.crop(x, y, width, height);
    }

    public void resetImage(ImageAsset ast)
    {
        ast.setCrop(null);
    }

    private Asset detach(String name)
    {
        Asset ast = assets.get(name);
        if (ast == null || ast == stringTable)
            return null;
        assets.remove(name);
        if (ast.folder != null)
            ast.folder.items.remove(ast);
        for (StringAsset s : strings)
            s.fonts.replaceAll(f -> f == ast ? null : f);
        return ast;
    }

    public void removeAsset(String name)
    {
        deleteAssets(Arrays.asList(name));
    }

    public void deleteAssets(List<String> names)
    {
        List<GACListener.ChangeEvent> evts = new ArrayList<>();
        for (String n : names)
        {
            Asset ast = detach(n);
            if (ast != null)
                evts.add(new GACListener.ChangeEvent(GACListener.ChangeReason.Delete, ast));
        }
        fireList(evts);
    }

    /** Renames an asset if the new name is valid and free; otherwise nothing changes. */
    public NameValidator.NameValidationResult renameAsset(String oldName, String newName)
    {
        Asset ast = assets.get(oldName);
        if (ast == null)
            return new NameValidator.NameValidationResult(false, "There is no asset named " + oldName + ".");
        if (oldName.equals(newName))
            return new NameValidator.NameValidationResult(true, "");
        NameValidator.NameValidationResult res = NameValidator.validate(newName, this::taken);
        if (!res.result)
            return res;
        List<Asset> all = new ArrayList<>(assets.values());
        assets.clear();
        ast.name = newName;
        for (Asset a : all)
            assets.put(a.name, a);
        fire(l -> l.assetRenamed(ast, oldName, newName));
        return res;
    }

    public void addAssetReference(String name, Asset.AssetReference ref)
    {
        Asset ast = assets.get(name);
        if (ast != null)
            ast.addReference(ref);
    }

    public void removeAssetReference(String name, Asset.AssetReference ref)
    {
        Asset ast = assets.get(name);
        if (ast != null)
            ast.removeReference(ref);
    }

    // ---- asset locations and memory locations ----

    /** Memory-location index of the asset or string table, -1 if there is none by that name. */
    public int getAssetLocation(String name)
    {
        Asset ast = assets.get(name);
        return ast == null ? -1 : ast.location;
    }

    public boolean setAssetLocation(String name, int index)
    {
        Asset ast = assets.get(name);
        if (ast == null || index < 0 || index >= locations.size())
            return false;
        if (ast.location != index)
        {
            ast.location = index;
            ast.modified();
        }
        return true;
    }

    public boolean setAssetLocation(String name, String location)
    {
        return setAssetLocation(name, locationIndex(location));
    }

    private int locationIndex(String name)
    {
        for (int i = 0; i < locations.size(); i++)
            if (locations.get(i).name.equals(name))
                return i;
        return -1;
    }

    public List<Asset> getAssetsUsingMemoryLocation(int index)
    {
        return assets.values().stream().filter(a -> a.location == index).collect(Collectors.toList());
    }

    public List<Asset> getAssetsUsingLocation(String name)
    {
        return getAssetsUsingMemoryLocation(locationIndex(name));
    }

    /** Refused (false) if the name is empty or taken; the new location writes a HEX file named after it. */
    public boolean addMemoryLocation(String name)
    {
        if (name == null || name.isEmpty() || locationIndex(name) >= 0)
            return false;
        locations.add(new MemoryLocation(name, MemoryLocation.Format.HEX, name));
        fire(l -> l.memoryLocationAdded(name));
        return true;
    }

    /** Assets in the removed location go back to the internal one (index 0), which cannot be removed. */
    public void removeMemoryLocation(int index)
    {
        if (index <= 0 || index >= locations.size())
            return;
        String name = locations.remove(index).name;
        for (Asset a : assets.values())
            a.location = a.location == index ? 0 : a.location > index ? a.location - 1 : a.location;
        fire(l -> l.memoryLocationRemoved(name, index));
    }

    public void renameMemoryLocation(String oldName, String newName)
    {
        int i = locationIndex(oldName);
        if (i >= 0)
            setMemoryLocationName(i, newName);
    }

    public void setMemoryLocationName(int index, String name)
    {
        MemoryLocation loc = locations.get(index);
        String old = loc.name;
        if (name == null || name.isEmpty() || locationIndex(name) >= 0)
            return;
        loc.name = name;
        fire(l -> l.memoryLocationRenamed(old, name, index));
    }

    public List<MemoryLocation> getMemoryLocationList() { return new ArrayList<>(locations); }
    public int getMemoryLocationCount() { return locations.size(); }
    public String getMemoryLocationName(int index) { return locations.get(index).name; }
    public long getMemoryLocationAddress(int index) { return locations.get(index).address; }
    public MemoryLocation.Format getMemoryLocationFormat(int index) { return locations.get(index).format; }
    public String getMemoryLocationFileName(int index) { return locations.get(index).fileName; }
    public int getMemoryLocationMaxSize(int index) { return locations.get(index).maxSize; }

    private void locationModified(int index, boolean changed)
    {
        if (changed)
            fire(l -> l.memoryLocationModified(index));
    }

    public void setMemoryLocationAddress(int index, long address)
    {
        MemoryLocation loc = locations.get(index);
        boolean changed = loc.address != address;
        loc.address = address;
        locationModified(index, changed);
    }

    public void setMemoryLocationFormat(int index, MemoryLocation.Format format)
    {
        MemoryLocation loc = locations.get(index);
        boolean changed = loc.format != format;
        loc.format = format;
        locationModified(index, changed);
    }

    public void setMemoryLocationFileName(int index, String fileName)
    {
        MemoryLocation loc = locations.get(index);
        boolean changed = !fileName.equals(loc.fileName);
        loc.fileName = fileName;
        locationModified(index, changed);
    }

    public void setMemoryLocationMaxSize(int index, int size)
    {
        MemoryLocation loc = locations.get(index);
        boolean changed = loc.maxSize != size;
        loc.maxSize = size;
        locationModified(index, changed);
    }

    /** Bytes used in the location by all its assets. */
    public int getMemoryLocationSize(int index)
    {
        return getAssetsUsingMemoryLocation(index).stream().mapToInt(Asset::getDataSize).sum();
    }

    public int getMemoryLocationSizeForType(int index, Asset.Type type)
    {
        return getAssetsUsingMemoryLocation(index).stream().filter(a -> a.getType() == type).mapToInt(Asset::getDataSize).sum();
    }

    // ---- strings and languages ----

    public StringAsset getString(String name)
    {
        for (StringAsset s : strings)
            if (s.name.equals(name))
                return s;
        return null;
    }

    public List<StringAsset> getStringList() { return new ArrayList<>(strings); }
    public int getStringCount() { return strings.size(); }
    public String getStringName(int index) { return strings.get(index).name; }
    public StringTableAsset.Encoding getStringEncoding() { return stringTable.encoding; }

    public NameValidator.NameValidationResult validateStringName(String name)
    {
        return NameValidator.validate(name, this::taken);
    }

    /** Adds an empty string if the name is valid and free. */
    public void addString(String name)
    {
        if (validateStringName(name).result)
            addString(new StringAsset(name, languages.size()), roots.get(Folder.ItemType.String));
    }

    private void addString(StringAsset s, Folder folder)
    {
        s.state = this;
        strings.add(s);
        folder.add(s);
        fire(l -> l.stringAdded(s.name));
    }

    /** A copy under the first free name of the form name_N, in the same folder. */
    public StringAsset duplicateString(String name)
    {
        StringAsset src = getString(name);
        StringAsset s = new StringAsset(NameValidator.makeName(name, this::taken), 0);
        s.values.addAll(src.values);
        s.fonts.addAll(src.fonts);
        s.description = src.description;
        addString(s, src.folder);
        return s;
    }

    public void removeString(String name)
    {
        StringAsset s = getString(name);
        if (s == null)
            return;
        strings.remove(s);
        s.folder.items.remove(s);
        fire(l -> l.stringRemoved(s));
    }

    public void removeStrings(List<String> names)
    {
        for (String n : names)
            removeString(n);
    }

    public NameValidator.NameValidationResult setStringName(int index, String name)
    {
        StringAsset s = strings.get(index);
        if (s.name.equals(name))
            return new NameValidator.NameValidationResult(true, "");
        NameValidator.NameValidationResult res = validateStringName(name);
        if (res.result)
        {
            String old = s.name;
            s.name = name;
            fire(l -> l.stringRenamed(old, name));
        }
        return res;
    }

    public void renameString(String oldName, String newName)
    {
        StringAsset s = getString(oldName);
        if (s != null)
            setStringName(strings.indexOf(s), newName);
    }

    public String getStringText(String name, String language)
    {
        StringAsset s = getString(name);
        int i = languages.indexOf(language);
        return s == null || i < 0 ? null : s.values.get(i);
    }

    public void setStringText(String name, String language, String text)
    {
        StringAsset s = getString(name);
        int i = languages.indexOf(language);
        if (s == null || i < 0 || s.values.get(i).equals(text))
            return;
        s.values.set(i, text);
        fire(l -> l.stringModified(s));
    }

    public FontAsset getStringFont(String name, int language)
    {
        StringAsset s = getString(name);
        return s == null || language < 0 || language >= s.fonts.size() ? null : s.fonts.get(language);
    }

    /** Binds the string's text of one language to a font; an empty or unknown font name unbinds it. */
    public void setStringFont(String name, int language, String fontName)
    {
        StringAsset s = getString(name);
        Asset f = fontName == null ? null : assets.get(fontName);
        FontAsset font = f instanceof FontAsset ? (FontAsset) f : null;
        if (s == null || s.fonts.get(language) == font)
            return;
        s.fonts.set(language, font);
        fire(l -> l.stringModified(s));
    }

    public boolean getStringExpanded(int index, int view) { return strings.get(index).getExpanded(view); }
    public void setStringExpanded(int index, int view, boolean expanded) { strings.get(index).setExpanded(view, expanded); }

    /** Strings whose name or any text contains the filter text. */
    public List<StringAsset> getFilteredStringList(String filter, boolean caseSensitive)
    {
        String f = caseSensitive ? filter : filter.toLowerCase();
        return strings.stream().filter(s -> {
            List<String> texts = new ArrayList<>(s.values);
            texts.add(s.name);
            return texts.stream().anyMatch(t -> (caseSensitive ? t : t.toLowerCase()).contains(f));
        }).collect(Collectors.toList());
    }

    public void addStringLanguage(String name)
    {
        if (languages.contains(name))
            return;
        languages.add(name);
        languageEnabled.add(true);
        for (StringAsset s : strings)
        {
            s.values.add("");
            s.fonts.add(null);
        }
        fire(l -> l.stringLanguageAdded(name));
    }

    public int getStringLanguageCount() { return languages.size(); }
    public String getStringLanguage(int index) { return languages.get(index); }
    public boolean getStringLanguageEnabled(int index) { return languageEnabled.get(index); }

    public void addStringReference(String name, StringAsset.StringReference ref)
    {
        StringAsset s = getString(name);
        if (s != null)
            s.addReference(ref);
    }

    public void removeStringReference(String name, StringAsset.StringReference ref)
    {
        StringAsset s = getString(name);
        if (s != null)
            s.removeReference(ref);
    }

    /** Writes the chosen strings as CSV (UTF-8): a header of "String" and the languages, then one row per string. */
    public void exportStringTable(String path, List<String> languages, List<String> names) throws IOException
    {
        StringBuilder sb = new StringBuilder("String");
        for (String lang : languages)
            sb.append(',').append(csv(lang));
        sb.append('\n');
        for (String name : names)
        {
            sb.append(csv(name));
            for (String lang : languages)
                sb.append(',').append(csv(getStringText(name, lang)));
            sb.append('\n');
        }
        Files.write(Paths.get(path), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String csv(String s)
    {
        if (s == null)
            return "";
        return s.matches("(?s).*[\",\r\n].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
    }

    // ---- folder trees ----

    public Folder getTreeRoot(Folder.ItemType type)
    {
        return roots.get(type);
    }

    /** The folder named name below the folder at parentPath, both created where missing. */
    public Folder addTreeFolderPath(Folder.ItemType type, String parentPath, String name)
    {
        Folder f = roots.get(type).find(parentPath).child(name, true);
        fireFolderTreeChanged(type);
        return f;
    }

    // ---- global palette (256 colours, RGBA_8888) ----

    public boolean getGenerateGlobalPalette() { return generatePalette; }
    public int getGlobalPaletteColor(int index) { return palette[index]; }
    ColorMode getGlobalPaletteMode() { return paletteMode; }

    private ImageAsset.RawColorMode imageMode()
    {
        return ImageAsset.RawColorMode.valueOf(paletteMode.name());
    }

    public void setGenerateGlobalPalette(boolean generate)
    {
        if (generate == generatePalette)
            return;
        generatePalette = generate;
        imagesChanged();
    }

    public void setGlobalPaletteMode(ColorMode mode)
    {
        if (mode == paletteMode)
            return;
        paletteMode = mode;
        if (generatePalette)
            imagesChanged();
    }

    public void setGlobalPaletteColor(int index, int rgba)
    {
        palette[index] = rgba;
        paletteChanged();
    }

    /** Index of the palette colour nearest to a colour given in the colour mode's encoding. */
    public int matchGlobalColor(int color, ColorMode mode)
    {
        return nearest(toArgb(color, mode), paletteArgb());
    }

    /** The default palette: 8 levels of red and green, 4 of blue, opaque. */
    public void globalPaletteReset()
    {
        defaultPalette();
        paletteChanged();
    }

    /** Builds the palette from the given colours and the images' colours, merged down to 256 if there are more. */
    public void globalPaletteAutocalculate(int[] colors)
    {
        Set<Integer> set = new LinkedHashSet<>();
        for (int c : colors)
            set.add(toArgb(c, ColorMode.RGBA_8888));
        for (Asset a : getAssetListByType(Asset.Type.IMAGE))
        {
            BufferedImage img = ((ImageAsset) a).source();
            for (int c : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))
                set.add(ImageAsset.quantize(c, imageMode()));
        }
        setPalette(set.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Takes the palette of an indexed image, else its pixels in order if there are at most 256, else its colours merged down to 256. */
    public void setGlobalPaletteFromImage(BufferedImage img)
    {
        int[] colors;
        if (img.getColorModel() instanceof IndexColorModel)
        {
            IndexColorModel icm = (IndexColorModel) img.getColorModel();
            colors = new int[Math.min(256, icm.getMapSize())];
            for (int i = 0; i < colors.length; i++)
                colors[i] = icm.getRGB(i);
        }
        else
        {
            colors = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            if (colors.length > 256)
                colors = Arrays.stream(colors).distinct().toArray();
        }
        setPalette(colors);
    }

    private void setPalette(int[] argb)
    {
        if (argb.length > palette.length)
            argb = medianCut(argb, palette.length);
        for (int i = 0; i < palette.length; i++)
            palette[i] = i < argb.length ? (argb[i] << 8) | (argb[i] >>> 24) : 0x000000FF;
        paletteChanged();
    }

    private void defaultPalette()
    {
        for (int i = 0; i < palette.length; i++)
            palette[i] = ((i >> 5) * 255 / 7) << 24 | (((i >> 2) & 7) * 255 / 7) << 16 | ((i & 3) * 255 / 3) << 8 | 0xFF;
    }

    private void paletteChanged()
    {
        if (generatePalette)
            imagesChanged();
    }

    private void imagesChanged()
    {
        for (Asset a : getAssetListByType(Asset.Type.IMAGE))
        {
            ((ImageAsset) a).rebuild();
            fireAssetModified(a);
        }
    }

    /** The palette as ARGB colours. */
    int[] paletteArgb()
    {
        int[] out = new int[palette.length];
        for (int i = 0; i < out.length; i++)
            out[i] = toArgb(palette[i], ColorMode.RGBA_8888);
        return out;
    }

    /** A colour in a colour mode's encoding as ARGB. */
    static int toArgb(int c, ColorMode mode)
    {
        switch (mode)
        {
            case GS_8:      return 0xFF000000 | (c & 0xFF) * 0x010101;
            case RGB_332:   return argb(255, (c >> 5 & 7) * 255 / 7, (c >> 2 & 7) * 255 / 7, (c & 3) * 255 / 3);
            case RGB_565:   return argb(255, (c >> 11 & 31) * 255 / 31, (c >> 5 & 63) * 255 / 63, (c & 31) * 255 / 31);
            case RGBA_5551: return argb((c & 1) * 255, (c >> 11 & 31) * 255 / 31, (c >> 6 & 31) * 255 / 31, (c >> 1 & 31) * 255 / 31);
            case RGB_888:   return 0xFF000000 | c;
            case RGBA_8888: return (c >>> 8) | (c << 24);
            default:        return c;
        }
    }

    private static int argb(int a, int r, int g, int b)
    {
        return a << 24 | r << 16 | g << 8 | b;
    }

    /** Index of the nearest colour (squared distance over the four channels). */
    static int nearest(int argb, int[] palette)
    {
        int best = 0;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; i < palette.length; i++)
        {
            long d = 0;
            for (int s = 0; s < 32; s += 8)
            {
                int diff = (argb >>> s & 0xFF) - (palette[i] >>> s & 0xFF);
                d += diff * diff;
            }
            if (d < bestDist)
            {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** Reduces colours to at most n by median cut: the box with the widest channel is split until there are n, then each box is averaged. */
    static int[] medianCut(int[] colors, int n)
    {
        List<int[]> boxes = new ArrayList<>();
        Map<int[], int[]> widest = new HashMap<>();
        boxes.add(colors);
        while (boxes.size() < n)
        {
            int[] best = null, bw = {0, 0};
            for (int[] box : boxes)
            {
                int[] w = widest.computeIfAbsent(box, GACState::widestChannel);
                if (w[0] > bw[0])
                {
                    best = box;
                    bw = w;
                }
            }
            if (best == null)
                break;
            boxes.remove(best);
            final int sh = bw[1];
            int[] box = Arrays.stream(best).boxed()
                    .sorted(Comparator.comparingInt(c -> c >>> sh & 0xFF)).mapToInt(Integer::intValue).toArray();
            boxes.add(Arrays.copyOfRange(box, 0, box.length / 2));
            boxes.add(Arrays.copyOfRange(box, box.length / 2, box.length));
        }
        int[] out = new int[boxes.size()];
        for (int i = 0; i < out.length; i++)
        {
            int[] box = boxes.get(i);
            for (int s = 0; s < 32; s += 8)
            {
                long sum = 0;
                for (int c : box)
                    sum += c >>> s & 0xFF;
                out[i] |= (int) (sum / box.length) << s;
            }
        }
        return out;
    }

    /** {range, shift} of the channel of the box with the widest range of values. */
    private static int[] widestChannel(int[] box)
    {
        int[] best = {0, 0};
        for (int s = 0; s < 32; s += 8)
        {
            int min = 255, max = 0;
            for (int c : box)
            {
                min = Math.min(min, c >>> s & 0xFF);
                max = Math.max(max, c >>> s & 0xFF);
            }
            if (max - min > best[0])
                best = new int[] {max - min, s};
        }
        return best;
    }

    // ---- design file ----

    static String attr(DataNode n, String name, String def)
    {
        String v = n.getAttribute(name);
        return v == null ? def : v;
    }

    static <E extends Enum<E>> E en(DataNode n, String name, E def)
    {
        try
        {
            return Enum.valueOf(def.getDeclaringClass(), attr(n, name, def.name()));
        }
        catch (IllegalArgumentException ex)
        {
            return def;
        }
    }

    /** Writes the state as one "GAC" node below the given design node. */
    public void writeData(DataNode parent)
    {
        DataNode root = new DataNode("GAC");
        parent.addChild(root);
        DataNode settings = new DataNode("Settings");
        root.addChild(settings);
        settings.setBooleanAttribute("generateGlobalPalette", generatePalette);
        settings.setAttribute("paletteMode", paletteMode.name());
        settings.setAttribute("stringTable", stringTable.name);
        settings.setAttribute("encoding", stringTable.encoding.name());
        settings.setIntegerAttribute("stringLocation", stringTable.location);
        DataNode pal = new DataNode("GlobalPalette");
        root.addChild(pal);
        pal.setValue(Arrays.stream(palette).mapToObj(Integer::toHexString).collect(Collectors.joining(",")));
        for (MemoryLocation loc : locations)
        {
            DataNode n = new DataNode("MemoryLocation");
            root.addChild(n);
            n.setAttribute("name", loc.name);
            n.setLongAttribute("address", loc.address);
            n.setAttribute("format", loc.format.name());
            n.setAttribute("fileName", loc.fileName);
            n.setIntegerAttribute("maxSize", loc.maxSize);
        }
        for (int i = 0; i < languages.size(); i++)
        {
            DataNode n = new DataNode("Language");
            root.addChild(n);
            n.setAttribute("name", languages.get(i));
            n.setBooleanAttribute("enabled", languageEnabled.get(i));
        }
        for (Folder tree : roots.values())
        {
            List<Folder> folders = new ArrayList<>();
            folders.add(tree);
            tree.list(folders);
            for (Folder f : folders)
            {
                DataNode n = new DataNode("Folder");
                root.addChild(n);
                n.setAttribute("type", f.type.name());
                n.setAttribute("path", f.getPath());
                n.setBooleanAttribute("expanded", f.expanded);
            }
        }
        for (Asset a : assets.values())
        {
            if (a instanceof ImageAsset)
                ((ImageAsset) a).write(root);
            else if (a instanceof FontAsset)
                ((FontAsset) a).write(root);
            else if (a instanceof BinaryAsset)
            {
                DataNode d = new DataNode("Data");
                d.setValue(Base64.getEncoder().encodeToString(((BinaryAsset) a).data));
                a.write(root, "Binary").addChild(d);
            }
        }
        for (StringAsset s : strings)
        {
            DataNode n = s.write(root, "String");
            for (int i = 0; i < languages.size(); i++)
            {
                DataNode v = new DataNode("Value");
                n.addChild(v);
                v.setAttribute("language", languages.get(i));
                if (s.fonts.get(i) != null)
                    v.setAttribute("font", s.fonts.get(i).name);
                v.setValue(s.values.get(i));
            }
        }
        memoryManager.write(root);
    }

    /** Replaces the state with the one written below the given design node; assets that cannot be decoded are left out. */
    public void readData(DataNode parent)
    {
        reset();
        DataNode root = parent == null ? null : parent.getFirstChildByName("GAC");
        if (root != null)
            read(root);
        fire(GACListener::dataModelRead);
    }

    private void read(DataNode root)
    {
        DataNode settings = root.getFirstChildByName("Settings");
        if (settings != null)
        {
            generatePalette = settings.getBooleanAttribute("generateGlobalPalette");
            paletteMode = en(settings, "paletteMode", paletteMode);
            assets.remove(stringTable.name);
            stringTable.name = attr(settings, "stringTable", stringTable.name);
            assets.put(stringTable.name, stringTable);
            stringTable.encoding = en(settings, "encoding", stringTable.encoding);
            stringTable.location = settings.getIntegerAttribute("stringLocation");
        }
        String pal = root.getChildValue("GlobalPalette");
        if (pal != null)
        {
            String[] hex = pal.trim().split(",");
            for (int i = 0; i < palette.length && i < hex.length; i++)
                palette[i] = Integer.parseUnsignedInt(hex[i], 16);
        }
        List<DataNode> locs = root.getChildrenByName("MemoryLocation");
        if (!locs.isEmpty())
            locations.clear();
        for (DataNode n : locs)
        {
            MemoryLocation loc = new MemoryLocation(attr(n, "name", ""), en(n, "format", MemoryLocation.Format.NONE), attr(n, "fileName", ""));
            loc.address = n.getLongAttribute("address");
            loc.maxSize = n.getIntegerAttribute("maxSize");
            locations.add(loc);
        }
        List<DataNode> langs = root.getChildrenByName("Language");
        if (!langs.isEmpty())
        {
            languages.clear();
            languageEnabled.clear();
        }
        for (DataNode n : langs)
        {
            languages.add(attr(n, "name", ""));
            languageEnabled.add(n.getBooleanAttribute("enabled"));
        }
        for (DataNode n : root.getChildrenByName("Folder"))
        {
            Folder f = roots.get(en(n, "type", Folder.ItemType.Image)).find(attr(n, "path", ""));
            f.expanded = n.getBooleanAttribute("expanded");
        }
        for (DataNode n : root.getChildren())
        {
            String name = attr(n, "name", "");
            try
            {
                Asset ast;
                Folder.ItemType tree = null;
                switch (n.getName())
                {
                    case "Image":
                        ast = new ImageAsset(name, attr(n, "fileName", ""), data(n.getChildValue("Data")), imageMode());
                        tree = Folder.ItemType.Image;
                        break;
                    case "Font":
                        ast = new FontAsset(name, attr(n, "fileName", ""), data(n.getChildValue("Data")));
                        break;
                    case "Binary":
                        ast = new BinaryAsset(name, attr(n, "fileName", ""), data(n.getChildValue("Data")));
                        break;
                    default:
                        continue;
                }
                ast.read(n);
                add(ast, null);
                if (tree != null)
                    roots.get(tree).find(attr(n, "folder", "")).add(ast);
            }
            catch (Exception ex)
            {
                // An asset whose data cannot be decoded is left out; the rest of the design loads.
            }
        }
        for (DataNode n : root.getChildrenByName("String"))
        {
            StringAsset s = new StringAsset(attr(n, "name", ""), 0);
            s.read(n);
            for (String lang : languages)
            {
                DataNode v = null;
                for (DataNode c : n.getChildrenByName("Value"))
                    if (lang.equals(c.getAttribute("language")))
                        v = c;
                Asset f = v == null || v.getAttribute("font") == null ? null : assets.get(v.getAttribute("font"));
                s.values.add(v == null || v.getValue() == null ? "" : v.getValue());
                s.fonts.add(f instanceof FontAsset ? (FontAsset) f : null);
            }
            s.state = this;
            strings.add(s);
            roots.get(Folder.ItemType.String).find(attr(n, "folder", "")).add(s);
        }
        DataNode mm = root.getFirstChildByName("MemoryManager");
        if (mm != null)
            memoryManager.read(mm);
    }

    private static byte[] data(String base64)
    {
        return base64 == null ? null : Base64.getMimeDecoder().decode(base64.trim());
    }

    /**
     * Adds the assets of a design in the legacy format ("Assets" node: Image, Font and Binary nodes
     * with base64 data, and Settings/MemoryLocations/MemoryLocation for the one external memory).
     */
    public void readLegacyData(DataNode node)
    {
        List<GACListener.ChangeEvent> evts = new ArrayList<>();
        for (DataNode n : node.getChildren())
        {
            try
            {
                Asset ast;
                String name = attr(n, "name", n.getName());
                if (taken(name))
                    name = NameValidator.makeName(name, this::taken);
                switch (n.getName())
                {
                    case "Image":  ast = new ImageAsset(name, attr(n, "fileName", ""), data(n.getValue()), imageMode()); break;
                    case "Font":   ast = new FontAsset(name, attr(n, "fileName", ""), data(n.getChildValue("Data"))); break;
                    case "Binary": ast = new BinaryAsset(name, attr(n, "fileName", ""), data(n.getValue())); break;
                    default:       continue;
                }
                if (ast instanceof FontAsset)
                    ast.read(n);
                add(ast, ast instanceof ImageAsset ? Folder.ItemType.Image : null);
                ast.location = "external".equals(n.getAttribute("location")) ? legacyExternalLocation(node) : 0;
                evts.add(new GACListener.ChangeEvent(GACListener.ChangeReason.Load, ast));
            }
            catch (Exception ex)
            {
                // A legacy asset that cannot be decoded is left out.
            }
        }
        fireList(evts);
        fire(GACListener::dataModelRead);
    }

    private int legacyExternalLocation(DataNode assetsNode)
    {
        if (locations.size() > 1)
            return 1;
        DataNode settings = assetsNode.getFirstChildByName("Settings");
        DataNode mls = settings == null ? null : settings.getFirstChildByName("MemoryLocations");
        DataNode ml = mls == null ? null : mls.getFirstChildByName("MemoryLocation");
        String name = ml == null ? "external_assets" : attr(ml, "id", attr(ml, "name", "external_assets"));
        addMemoryLocation(name);
        if (ml != null && ml.getAttribute("address") != null)
            locations.get(1).address = Long.parseLong(ml.getAttribute("address").trim().replaceFirst("^0[xX]", ""), 16);
        return 1;
    }
}
