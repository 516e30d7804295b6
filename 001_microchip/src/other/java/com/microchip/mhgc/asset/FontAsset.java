/*
 * Models a font asset made of style settings, named code-point ranges and optional embedded font
 * bytes, and builds a java.awt.Font from them. It loads either from a little-endian binary record
 * that follows the base Asset header, or from an XML Font element, and it writes itself back as
 * XML. Both loaders end by calling createFontObject, which reads fontSize, bold, italic, fontData
 * and fileName, so those must be set first. The size estimate merges all ranges into one set of
 * code points, so overlapping ranges count once, and asks Utils for the byte cost of each glyph.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhgc.Utils;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class FontAsset extends Asset {
    /**
     * A named span of code points, where both start and end are included.
     */
    public static class Range {
        public String name;
        public int start;
        public int end;

        public Range() {
            
        }

        public Range(String name, int start, int end) {
            this.name = name;
            this.start = start;
            this.end = end;
        }

        /**
         * Copy constructor used by cloneRangeList, so editing a copied list leaves the original
         * Range objects untouched.
         */
        public Range(Range range) {
            this.name = range.name;
            this.start = range.start;
            this.end = range.end;
        }
    }
    
    public int size;
    public int fontSize;
    public boolean bold;
    public boolean italic;
    public boolean antialiasing;
    public boolean extendedGlyph;
    /**
     * Ranges may overlap and may share names. Each one needs a non-null name because the lookups
     * call range.name.equals.
     */
    public List<Range> ranges = new ArrayList<Range>();
    public Font font;
    public byte[] fontData;

    public String getType() {
        return "font";
    }

    /**
     * Returns the first range with a matching name, or null if there is none.
     */
    public Range getRange(String name) {
        for (Range range : ranges) {
            if (range.name.equals(name)) {
                return range;
            }
        }
        return null;
    }

    public Range getRange(int idx) {
        return ranges.get(idx);
    }

    public void addRange(String name, int start, int end) {
        Range range = new Range(name, start, end);
        ranges.add(range);
    }

    public void addRange(Range range) {
        ranges.add(range);
    }

    /**
     * Only the first range with this name is removed. Later duplicates stay in the list.
     */
    public void removeRange(String name) {
        for (Iterator<Range> itr = ranges.iterator(); itr.hasNext();) {
            Range range = itr.next();
            if (range.name.equals(name)) {
                itr.remove();
                return;
            }
        }
    }

    public void removeRange(int index) {
        ranges.remove(index);
    }

    /**
     * Expands each inclusive range into a set of code points. For example, 65..70 and 68..72 give
     * the eight points 65..72. A range with start greater than end adds nothing.
     */
    private static Set<Integer> combineRanges(List<Range> rangeList) {
        Set<Integer> chars = new HashSet<Integer>();

        for (Range range : rangeList) {
            for (int i = range.start; i <= range.end; i++) {
                chars.add(Integer.valueOf(i));
            }
        }
        return chars;
    }

    public static List<Range> cloneRangeList(List<Range> rangeList) {
        List<Range> newList = new ArrayList<Range>();

        for (Range range : rangeList) {
            newList.add(new Range(range));
        }
        return newList;
    }

    @Override
    public int getSize() {
        // Returns 0 until createFontObject has produced a font.
        int bytes = 0;
        if (font == null) {
            return 0;
        }

        Set<Integer> chars = combineRanges(ranges);
        for (Integer chr : chars) {
            bytes += Utils.getFontCharSizeInBytes(font, chr.intValue());
        }
        return bytes;
    }

    public int getCharacterCount() {
        return combineRanges(ranges).size();
    }

    /**
     * Same estimate as the instance method, but for any font and range list, so a candidate
     * configuration can be sized without changing this asset.
     */
    public static int getSize(Font font, List<Range> rangeList) {
        int bytes = 0;
        if (font == null) {
            return 0;
        }

        Set<Integer> chars = combineRanges(rangeList);
        for (Integer chr : chars) {
            bytes += Utils.getFontCharSizeInBytes(font, chr.intValue());
        }
        return bytes;
    }
    
    public static int getCharacterCount(List<Range> rangeList) {
        return combineRanges(rangeList).size();
    }

    /**
     * After the base header the record holds an int fontSize and four flag bytes, then the ranges.
     * Version 0 stores one start/end pair, and version 1 stores a count followed by
     * length-prefixed names with start and end. Any other version reads no ranges. Ranges are
     * appended to the existing list. Returns data.length on success or -1 on failure.
     */
    public int unserialize(byte[] data, int version) {
        int offset = super.unserialize(data, version);
        if (offset <= 0) {
            return -1;
        }
        // Copying from offset puts buffer position 0 at the first field after the base header.
        byte[] fontArray = Arrays.copyOfRange(data, offset, data.length);
        ByteBuffer buffer = ByteBuffer.wrap(fontArray).order(ByteOrder.LITTLE_ENDIAN);
        fontSize = buffer.getInt();
        // Bytes are signed, so a flag value of 0x80 or higher reads as negative and becomes false.
        bold = buffer.get() > 0;
        italic = buffer.get() > 0;
        antialiasing = buffer.get() > 0;
        extendedGlyph = buffer.get() > 0;
        if (version == 0) {
            int startingCharacter = buffer.getInt();
            int endingCharacter = buffer.getInt();
            ranges.add(new Range("range", startingCharacter, endingCharacter));
        } else if (version == 1) {
            int rangeCount = buffer.getInt();
            for (int i = 0; i < rangeCount; i++) {
                Range range = new Range();
                int length = buffer.getInt();
                byte[] nameBytes = new byte[length];
                buffer.get(nameBytes);                
                // Name bytes are decoded with the platform default charset.
                range.name = new String(nameBytes);
                range.start = buffer.getInt();
                range.end = buffer.getInt();
                ranges.add(range);
            }
        }
        // All remaining bytes are the font file. If none remain, fontData keeps its previous
        // value.
        if (buffer.remaining() != 0) {
            fontData = new byte[buffer.remaining()];
            buffer.get(fontData);
        }
        if (!createFontObject()) {
            return -1;
        }
        return data.length;
    }

    /**
     * Requires size, bold, italic, antialiasing and extendedGlyph, and returns false without any
     * of them. A legacy startingCharacter/endingCharacter pair becomes a range named "range".
     * Range children that lack name, start or end are skipped silently, and a bad number makes the
     * method return false.
     */
    public boolean fromXML(Element el) {
        if (!el.getNodeName().equals("Font")) {
            return false;
        }
        if (!super.fromXML(el)) {
            return false;
        }

        try {
            if (!el.hasAttribute("size") || !el.hasAttribute("bold") || !el.hasAttribute("italic") || !el.hasAttribute("antialiasing") || !el.hasAttribute("extendedGlyph")) {
                return false;
            }
            fontSize = Integer.parseInt(el.getAttribute("size"));
            bold = Boolean.parseBoolean(el.getAttribute("bold"));
            italic = Boolean.parseBoolean(el.getAttribute("italic"));
            antialiasing = Boolean.parseBoolean(el.getAttribute("antialiasing"));
            extendedGlyph = Boolean.parseBoolean(el.getAttribute("extendedGlyph"));
            if (el.hasAttribute("startingCharacter") && el.hasAttribute("endingCharacter")) {
                int startingCharacter = Integer.parseInt(el.getAttribute("startingCharacter"));
                int endingCharacter = Integer.parseInt(el.getAttribute("endingCharacter"));
                ranges.add(new Range("range", startingCharacter, endingCharacter));
            }

            Element rangesEl = Utils.findElement(el, "Ranges");
            if (rangesEl != null) {
                List<Element> rangesEls = Utils.findElementsByName(rangesEl, "Range");
                for (Element rangeEl : rangesEls) {
                    if (rangeEl.hasAttribute("name") && rangeEl.hasAttribute("start") && rangeEl.hasAttribute("end")) {
                        ranges.add(new Range(rangeEl.getAttribute("name"), Integer.parseInt(rangeEl.getAttribute("start")), Integer.parseInt(rangeEl.getAttribute("end"))));
                    }
                }
            }

            Element fontDataEl = Utils.findElement(el, "Data");
            if (fontDataEl != null) {
                // The Data text is Base64 font bytes. Without it fontData is null, so
                // createFontObject looks up a font by fileName.
                fontData = DataValue.Base64.decode(fontDataEl.getTextContent());
            } else {
                fontData = null;
            }
            return createFontObject();
        } catch (NumberFormatException ex) {
            return false;
        } catch (DOMException ex) {
            return false;
        }
    }

    /**
     * Writes every range under a Ranges element and never writes the legacy
     * startingCharacter/endingCharacter attributes. Empty ranges omit the Ranges element, and null
     * fontData omits Data.
     */
    public void toXML(Element el) {
        Element fontEl = el.getOwnerDocument().createElement("Font");
        super.toXML(fontEl);
        fontEl.setAttribute("size", String.valueOf(fontSize));
        fontEl.setAttribute("bold", String.valueOf(bold));
        fontEl.setAttribute("italic", String.valueOf(italic));
        fontEl.setAttribute("antialiasing", String.valueOf(antialiasing));
        fontEl.setAttribute("extendedGlyph", String.valueOf(extendedGlyph));
        if (!ranges.isEmpty()) {
            Element rangesEl = fontEl.getOwnerDocument().createElement("Ranges");
            fontEl.appendChild(rangesEl);
            for (Range range : ranges) {
                Element rangeEl = rangesEl.getOwnerDocument().createElement("Range");
                rangeEl.setAttribute("name", range.name);
                rangeEl.setAttribute("start", String.valueOf(range.start));
                rangeEl.setAttribute("end", String.valueOf(range.end));
                rangesEl.appendChild(rangeEl);
            }
        }
        if (fontData != null) {
            Element data = fontEl.getOwnerDocument().createElement("Data");
            data.setTextContent(DataValue.Base64.encode(fontData));
            fontEl.appendChild(data);
        }
        el.appendChild(fontEl);
    }

    /**
     * Style flags combine bitwise, so bold plus italic gives BOLD|ITALIC. Embedded bytes are tried
     * as TrueType first, then as Type 1. Without embedded bytes the font is created by the name in
     * fileName. Returns false only when neither embedded format parses.
     */
    public boolean createFontObject() {
        int style = Font.PLAIN;
        if (bold) {
            style |= Font.BOLD;
        }
        if (italic) {
            style |= Font.ITALIC;
        }

        if (fontData != null && fontData.length != 0) {
            ByteArrayInputStream fontStream = new ByteArrayInputStream(fontData);
            try {
                font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            } catch (FontFormatException | IOException ex) {
                // Fall back to Type 1 with a fresh stream, the first attempt consumed the old one
                try {
                    // A fresh stream is needed because the failed TrueType attempt may have
                    // consumed the first one.
                    font = Font.createFont(Font.TYPE1_FONT, new ByteArrayInputStream(fontData));
                } catch (FontFormatException | IOException ex2) {
                    return false;
                }
            }
            // Font.createFont yields a plain font of size 1, so style and fontSize are applied
            // here. fontSize is passed as a float point size.
            font = font.deriveFont(style, fontSize);
        } else {
            font = new Font(fileName, style, fontSize);
        }

        if (font == null) {
            return false;
        }

        return true;
    }
}
