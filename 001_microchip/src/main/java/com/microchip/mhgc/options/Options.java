/*
 * Keeps one process-wide map of string options that open() fills from a key=value file in the
 * .mhgc folder of the user's home directory, and close() writes back to the same file. Call open()
 * first: until then, get returns null and set does nothing. Defaults go in before the file is
 * read, so stored values override them.
 */
package com.microchip.mhgc.options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Options 
{
    public final static String MHGC_DIR = ".mhgc";
    
    private static Map<String, String> _options;
    private static String _file = "mhgc.cfg";
    
    public static void open()
    {
        _options = new HashMap<String, String>();
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + MHGC_DIR);
        // Creates the folder when it is absent; the result is ignored, and an existing folder also
        // gives false.
        mhc.mkdir();
        
        File cfg = new File(home + File.separator + MHGC_DIR + File.separator + _file);
        setDefaultOptions();
        
        if (!cfg.exists())
            return;
        
        BufferedReader br;
        try 
        {
            FileReader fr = new FileReader(cfg);
            br = new BufferedReader(fr);
        } 
        catch (IOException ex) 
        {
            return;
        }
        
        try 
        {   
            String line;
            // Reading stops at the first empty line or at end of file, so entries after a blank
            // line are never loaded.
            for (line = br.readLine(); line != null && !line.isEmpty(); line = br.readLine())
            {
                String [] strs = line.split("=");
                // A line with no '=' or with two, such as a=b=c, is dropped; "a=" is dropped too,
                // because split removes trailing empty strings and leaves one part.
                if (strs.length == 2)
                {
                    _options.put(strs[0], strs[1]);
                }
            }
        } 
        catch (IOException ex)
        {
            return;
        }
        
        try 
        {
            br.close();
        } 
        catch (IOException ex) {}
    }
    
    public static void close()
    {
        // Nothing is written if open() never ran, so an existing file stays unchanged.
        if (_options == null || _options.isEmpty())
            return;
        
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + MHGC_DIR);
        mhc.mkdir();
        
        File cfg = new File(home + File.separator + MHGC_DIR + File.separator + _file);
        FileWriter fw;
        
        try 
        {
            // Replaces the whole file and writes one key=value line per entry in the map's
            // iteration order.
            fw = new FileWriter(cfg);
        } 
        catch (IOException ex) 
        {
            return;
        }
        
        try 
        {
            Iterator<String> itr = _options.keySet().iterator();
            while (itr.hasNext())
            {
                String key = itr.next();
                fw.write(key + "=" + _options.get(key) + "\n");
            }
        } 
        catch (IOException ex) {
            return;
        }
        
        try 
        {
            fw.close();
        } catch (IOException ex) {}
    }
    
    public static String get(String name)
    {
        if (_options == null)
            return null;
        
        return _options.get(name);
    }
    
    public static void set(String name, String val)
    {
        if (_options == null)
            return;
        
        _options.put(name, val);
    }
    
    private static void setDefaultOptions()
    {
        if (_options == null)
            return;
        
        _options.put("SHOW_SPLASH_SCREEN", "true");
    }
}
