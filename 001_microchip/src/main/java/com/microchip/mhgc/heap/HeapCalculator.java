/*
 * Estimates the heap an exported UI needs. calculate() clears the previous result and builds a
 * ScreenEntry for each exported screen, summing the screen's own usage with every layer and
 * descendant widget. It then adds general overhead: fixed library costs, the decoders and external
 * readers that the image and font assets require, the largest screen, the other persistent screens
 * and a fixed margin. recommendedSize is the sum of the general entries only, so screens count
 * only through the largest-screen and persistent-screen entries. The sort methods reorder each
 * screen's widget list in place.
 */
package com.microchip.mhgc.heap;

import com.microchip.utils.gac.Asset;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.ImageAsset;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HeapCalculator {
    
    /**
     * These are fixed byte costs, used directly as GeneralEntry sizes.
     */
    private static int HALContextSize = 1344;
    private static int AriaContextSize = 200;
    private static int AriaOverhead = 2048;
    private static int ExternalRAWReaderSize = 88;
    private static int ExternalRLEReaderSize = 140;
    private static int ExternalStringReaderSize = 124;
    private static int ExternalStringBufferReaderSize = 120;    
    private static int JPEGDecoderUsage = 2048;
    private static int PNGDecoderUsage = 999;        
       
    /**
     * A GeneralEntry is one line of the total. Its size is what recommendedSize and getSize() add
     * up.
     */
    public class GeneralEntry
    {
        public String name;
        public int size;
        public String desc;
        public GeneralEntry()
        {
            
        }
        public GeneralEntry(String name, int size, String desc)
        {
            this.name = name;
            this.size = size;
            this.desc = desc;            
        }
    }
    /**
     * A WidgetEntry is a row for one layer or one descendant widget. desc holds comma-separated
     * memory notes.
     */
    public class WidgetEntry
    {
        public String name;
        public String type;
        public int size;
        public String desc;
    }
    /**
     * A ScreenEntry's size starts as the screen's own memory usage and grows by each widget entry
     * added to it.
     */
    public class ScreenEntry
    {
        public String name;
        public int size;
        public boolean persistent;
        public List<WidgetEntry> widgets = new ArrayList<WidgetEntry>();        
    }
    
    public List<GeneralEntry> generalEntries = new ArrayList<GeneralEntry>();
    public List<ScreenEntry> screens = new ArrayList<ScreenEntry>();
    /**
     * This value is only valid after calculate() has run. It matches getSize() until
     * generalEntries is changed from outside.
     */
    public int recommendedSize = 0;
    
    public void calculate()
    {
        // Clearing first stops repeated calls from stacking up entries and totals.
        generalEntries.clear();
        screens.clear();        
        recommendedSize = 0;
        List<Screen> screenList = ScreenManager.getScreenList();
        for (Screen scr : screenList) {
            calculateScreen(scr);
        }
        // This must run after the screen loop, because it picks the largest and the persistent
        // screens from the filled screens list.
        calculateGeneralOverhead();
        
        // Add them up.
        for(GeneralEntry ent : generalEntries)
            recommendedSize += ent.size;
    }
    
    private void calculateGeneralOverhead()
    {
        
        generalEntries.add(new GeneralEntry("HAL Context", HALContextSize, ""));
        generalEntries.add(new GeneralEntry("Aria Context", AriaContextSize, ""));
        generalEntries.add(new GeneralEntry("Aria Overhead", AriaOverhead, "General library overhead"));
        boolean jpegNeeded = false;
        // Only one external reader is counted: the largest kind any asset needs, not a sum. For
        // example, an external raw image (88) plus an external font (124) gives 124.
        int largestReaderSize = 0;
        int pngSize = 0;
        int externalPNGSize = 0;
        
        for(Asset ast : AssetManager.getState().getAssetListByType(Asset.Type.IMAGE))
        {
            ImageAsset imgAst = (ImageAsset)ast;
            if(imgAst.getOutputFormat() == ImageAsset.ImageFormat.Raw)
            {
                if(imgAst.getCompressionType() == ImageAsset.RawCompressionMethod.None)
                {    
                    // An asset location above 0 is treated as external. Uncompressed raw images in
                    // external storage need the raw reader.
                    if(AssetManager.getState().getAssetLocation(imgAst.getName()) > 0)
                            if(largestReaderSize < ExternalRAWReaderSize)
                                largestReaderSize = ExternalRAWReaderSize;
                    continue;
                }
                
                // RLE Reader.
                if(AssetManager.getState().getAssetLocation(imgAst.getName()) > 0)
                    if(largestReaderSize < ExternalRLEReaderSize)
                        largestReaderSize = ExternalRLEReaderSize;
                continue;                                    
            }
            
            // JPEG Decoder.
            if(imgAst.getOutputFormat() == ImageAsset.ImageFormat.JPEG)
            {
                // The JPEG decoder is counted once, however many JPEG images there are.
                jpegNeeded = true;
                continue;
            }
            
            // PNG Decoder.
            if(imgAst.getOutputFormat() == ImageAsset.ImageFormat.PNG)
            {
                // pngSize and externalPNGSize keep the largest PNG in the list. For
                // example, 100x50 gives 100*50*32+512 = 160512 bytes.
                int curPngSize = imgAst.getHeight()*imgAst.getWidth()*32;
                curPngSize += 512;
                if(pngSize < curPngSize)
                    pngSize = curPngSize;
                // An external PNG also needs room for a local copy, sized by the largest external
                // PNG's data size.
                if(AssetManager.getState().getAssetLocation(imgAst.getName()) > 0)
                    if(externalPNGSize < imgAst.getDataSize())
                        externalPNGSize = imgAst.getDataSize();   
            } 
                      
        }  
        
        
        // Any external font brings in the string reader, which is still subject to the
        // largest-reader rule.
        for(Asset ast : AssetManager.getState().getAssetListByType(Asset.Type.FONT))
        {
            FontAsset fontAst = (FontAsset)ast;
            if(AssetManager.getState().getAssetLocation(fontAst.getName()) > 0)
                if(largestReaderSize < ExternalStringReaderSize)
                    largestReaderSize = ExternalStringReaderSize;
        }
        
        if(jpegNeeded)
            generalEntries.add(new GeneralEntry("JPEG Decoder", JPEGDecoderUsage, "JPEG decode block"));
        if(pngSize > 0)     
            generalEntries.add(new GeneralEntry("PNG Decoder", pngSize, "PNG decoder overhead"));
        if(largestReaderSize > 0)
            generalEntries.add(new GeneralEntry("External Media Reader", largestReaderSize, ""));
        if(externalPNGSize > 0)
            generalEntries.add(new GeneralEntry("External PNG Reader", externalPNGSize, "PNG copy-to-local"));
        
        // The comparison is strict, so the first of any tied screens wins. Zero-size screens are
        // never chosen, and largestIndex stays -1 when there are none.
        int largestScreenSize = 0;
        int largestIndex = -1;
        for(int i=0; i < screens.size(); i++)
        {
            ScreenEntry ent = screens.get(i);
            if(ent.size > largestScreenSize)
            {
                largestScreenSize = ent.size;
                largestIndex = i;
            }
                
        }
        // This guard also ensures largestIndex is valid before it is used.
        if(largestScreenSize > 0)
            generalEntries.add(new GeneralEntry("Largest Screen", largestScreenSize, screens.get(largestIndex).name));
        
        // Persistent screens stay in memory alongside the largest screen, so each one is added on
        // its own. The largest screen is skipped because it is already counted.
        for(int i=0; i < screens.size(); i++)
        {
            ScreenEntry ent = screens.get(i);
            if(i == largestIndex)
                continue;
            if(ent.persistent)
                generalEntries.add(new GeneralEntry("Persistent Screen", ent.size, ent.name));
        }
                
                
        // 0x1000 is a fixed 4096-byte margin for other components.
        generalEntries.add(new GeneralEntry("Other Harmony Components", 0x1000, "Extra space to accomodate other system components."));                
    }
    
    
    private void calculateScreen(Screen scr) {
        // Screens that are not exported are left out of the screen list and every total.
        if(!scr.getExport())
            return;
        ScreenEntry scrEntry = new ScreenEntry();
        scrEntry.name = scr.getScreenName();
        scrEntry.size = scr.getMemoryUsage();
        scrEntry.persistent = scr.getPersistent();
        screens.add(scrEntry);
        for (Layer layer : scr.Layer().getList()) {
            WidgetEntry wgt = new WidgetEntry();
            wgt.name = layer.getName();
            wgt.type = layer.getType();
            wgt.size = layer.getMemoryUsage();
            wgt.desc = layer.getMemoryDesc();
            scrEntry.widgets.add(wgt);
            // The layer's own usage counts toward the screen size, as well as its descendants.
            scrEntry.size += wgt.size;
            for (Widget desc : layer.getDescendants()) {
                WidgetEntry descWgt = new WidgetEntry();
                descWgt.name = desc.getName();                
                descWgt.type = desc.getType();
                descWgt.size = desc.getMemoryUsage();
                descWgt.desc = desc.getMemoryDesc();
                
                // Handle cached background.
                if(((String)desc.backgroundType.getValue()).equals(Widget.BackgroundType.Cache.toString()))
                {                    
                    int stride = Utils.colorModeToBytes(layer.getColorMode());
                    descWgt.size += (int) (stride * desc.size.get().width * desc.size.get().height);
                    descWgt.desc = "Cached Background," + descWgt.desc;                    
                }
                
                // This drops a trailing comma, such as the one left on "Cached Background," when
                // the widget's own memory note is empty.
                if(descWgt.desc.trim().endsWith(","))
                    descWgt.desc = descWgt.desc.substring(0, descWgt.desc.trim().length()-1);
                    
                scrEntry.widgets.add(descWgt);
                scrEntry.size += descWgt.size;
            }           
        }
        
        // Sort widgets by size.
        Collections.sort(scrEntry.widgets, new Comparator<WidgetEntry>()
        {
            @Override
            public int compare(WidgetEntry o1, WidgetEntry o2) 
            {
                return Integer.compare(o2.size,o1.size);               
            }            
        });
    }
    
    /**
     * Returns the first entry with a matching name, or null. Only exported screens from the last
     * calculate() can be found.
     */
    public ScreenEntry getScreenEntry(String name)
    {
        for(ScreenEntry scr : screens)
        {
            if(scr.name.equals(name))
                return scr;
        }
        return null;
    }
    
    /**
     * Recomputes the same sum as recommendedSize from the current general entries.
     */
    public int getSize()
    {
        int size=0;
        for(GeneralEntry ent : generalEntries)
            size += ent.size;
        return size;
    }
    
    /**
     * Sorts every screen's widgets in place by name, using String.compareTo, which is
     * case-sensitive.
     */
    public void sortWidgetsByName()
    {
        for(ScreenEntry ent : screens)
        {
            Collections.sort(ent.widgets, new Comparator<WidgetEntry>()
            {
                 @Override
                public int compare(WidgetEntry o1, WidgetEntry o2) 
                {
                    return o1.name.compareTo(o2.name);
                }            
            });
        }
    }
    /**
     * Sorts every screen's widgets in place by type string.
     */
    public void sortWidgetsByType()
    {
        for(ScreenEntry ent : screens)
        {
            Collections.sort(ent.widgets, new Comparator<WidgetEntry>()
            {
                 @Override
                public int compare(WidgetEntry o1, WidgetEntry o2) 
                {
                    return o1.type.compareTo(o2.type);
                }            
            });
        }
    }
    /**
     * Restores the largest-first order that calculate() produces.
     */
    public void sortWidgetsBySize()
    {
        for(ScreenEntry ent : screens)
        {
            Collections.sort(ent.widgets, new Comparator<WidgetEntry>()
            {
                 @Override
                public int compare(WidgetEntry o1, WidgetEntry o2) 
                {
                    return Integer.compare(o2.size, o1.size);
                }            
            });
        }
    }
}
