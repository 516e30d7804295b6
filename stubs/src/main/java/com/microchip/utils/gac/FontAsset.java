// Stands in for the maker's asset library (com.microchip.utils.gac): a font loaded from TrueType (or
// Type 1) data through java.awt.Font, with size, style, glyph ranges and text metrics.
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FontAsset extends Asset
{
    public static class Range
    {
        public String name;
        public int start;
        public int end;

        public Range(String name, int start, int end)
        {
            this.name = name;
            this.start = start;
            this.end = end;
        }
    }

    public static class FontData
    {
        public int glyphCount;
        int size;

        /** Bytes of the glyph bitmaps and the glyph table. */
        public int getFontDataSize()
        {
            return size;
        }
    }

    private static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    private byte[] data;
    private Font font;
    private Font styled;
    private int size = 12;
    private boolean bold, italic, antialias = true;
    private final List<Range> ranges = new ArrayList<>();

    FontAsset(String name, String fileName, byte[] data) throws IOException, FontFormatException
    {
        super(name);
        this.fileName = fileName;
        load(data);
    }

    /** Null data means a font installed on the system, looked up by the file name as family name. */
    void load(byte[] data) throws IOException, FontFormatException
    {
        if (data == null)
            font = new Font(fileName, Font.PLAIN, 1);
        else
        {
            try
            {
                font = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(data));
            }
            catch (FontFormatException ex)
            {
                font = Font.createFont(Font.TYPE1_FONT, new ByteArrayInputStream(data));
            }
        }
        this.data = data;
        styled = null;
    }

    @Override
    public Type getType()
    {
        return Type.FONT;
    }

    @Override
    public int getDataSize()
    {
        return generateFontData().getFontDataSize();
    }

    public Font getFont() { return font; }
    public int getSize() { return size; }
    public boolean getBold() { return bold; }
    public boolean getItalic() { return italic; }
    public boolean getAntialias() { return antialias; }
    public List<Range> getRanges() { return ranges; }

    public void setSize(int size) { this.size = size; styled = null; modified(); }
    public void setBold(boolean bold) { this.bold = bold; styled = null; modified(); }
    public void setItalic(boolean italic) { this.italic = italic; styled = null; modified(); }
    public void setAntialias(boolean antialias) { this.antialias = antialias; modified(); }

    public void addRange(Range range)
    {
        ranges.add(range);
        modified();
    }

    public void removeRange(int index)
    {
        ranges.remove(index);
        modified();
    }

    /** The font at its size and style, as text is drawn with it. */
    public Font getStyledFont()
    {
        if (styled == null)
            styled = font.deriveFont((bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), (float) size);
        return styled;
    }

    private FontMetrics metrics()
    {
        synchronized (SCRATCH)
        {
            return SCRATCH.getFontMetrics(getStyledFont());
        }
    }

    public int getAscent() { return metrics().getAscent(); }
    public int getHeight() { return metrics().getHeight(); }
    public int getWidth(String text) { return metrics().stringWidth(text); }

    /** Whether the string uses this font for that language and the font has all of its glyphs. */
    public boolean containsString(StringAsset ast, int language)
    {
        if (state == null || state.getStringFont(ast.getName(), language) != this)
            return false;
        return ast.values.get(language).codePoints().allMatch(c -> Character.isISOControl(c) || font.canDisplay(c));
    }

    private Set<Integer> stringGlyphs()
    {
        Set<Integer> set = new TreeSet<>();
        if (state != null)
            for (StringAsset s : state.getStringList())
                for (int i = 0; i < s.fonts.size(); i++)
                    if (s.fonts.get(i) == this)
                        s.values.get(i).codePoints().filter(c -> !Character.isISOControl(c)).forEach(set::add);
        return set;
    }

    /** Glyphs of the ranges and the strings that the font has, each a bitmap of advance x height. */
    public FontData generateFontData()
    {
        Set<Integer> glyphs = stringGlyphs();
        for (Range r : ranges)
            for (int c = r.start; c <= r.end; c++)
                glyphs.add(c);
        FontMetrics fm = metrics();
        int bpp = antialias ? 8 : 1;
        FontData fd = new FontData();
        for (int c : glyphs)
        {
            if (!font.canDisplay(c))
                continue;
            fd.glyphCount++;
            int w = fm.stringWidth(new String(Character.toChars(c)));
            fd.size += (w * bpp + 7) / 8 * fm.getHeight() + 8;
        }
        return fd;
    }

    void write(DataNode parent)
    {
        DataNode n = write(parent, "Font");
        n.setIntegerAttribute("size", size);
        n.setBooleanAttribute("bold", bold);
        n.setBooleanAttribute("italic", italic);
        n.setBooleanAttribute("antialias", antialias);
        for (Range r : ranges)
        {
            DataNode rn = new DataNode("Range");
            rn.setAttribute("name", r.name);
            rn.setIntegerAttribute("start", r.start);
            rn.setIntegerAttribute("end", r.end);
            n.addChild(rn);
        }
        if (data != null)
        {
            DataNode d = new DataNode("Data");
            d.setValue(Base64.getEncoder().encodeToString(data));
            n.addChild(d);
        }
    }

    /** Reads the settings; legacy nodes name antialiasing and the glyph span differently. */
    @Override
    void read(DataNode n)
    {
        super.read(n);
        size = n.hasAttribute("size") ? n.getIntegerAttribute("size") : size;
        bold = n.getBooleanAttribute("bold");
        italic = n.getBooleanAttribute("italic");
        antialias = n.hasAttribute("antialias") ? n.getBooleanAttribute("antialias") : n.getBooleanAttribute("antialiasing");
        if (n.hasAttribute("startingCharacter"))
            ranges.add(new Range("range", n.getIntegerAttribute("startingCharacter"), n.getIntegerAttribute("endingCharacter")));
        DataNode legacy = n.getFirstChildByName("Ranges");
        for (DataNode r : (legacy != null ? legacy : n).getChildrenByName("Range"))
            ranges.add(new Range(r.getAttribute("name"), r.getIntegerAttribute("start"), r.getIntegerAttribute("end")));
        styled = null;
    }
}
