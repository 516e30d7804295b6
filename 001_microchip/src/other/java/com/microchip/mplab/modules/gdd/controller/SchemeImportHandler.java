/*
 * Imports schemes for a project file. loadSchemes finds a schemes index XML next to that file and
 * parses it into a map of scheme name to file path. It parses each listed scheme file and gives
 * the result to SchemeManager. setDefaultScheme then runs, so the fallback can choose among the
 * schemes just created.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.scheme.SchemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SchemeImportHandler {
    public SchemeImportHandler(){
     }
   
        public void loadSchemes(File path) {
                // schemes import
                String fileName = GDDXImportUtils.removeExtension(path.getName());
                // The extension is stripped first, so for /proj/demo.gddx this gives
                // /proj/schemes/demo_schemes.xml.
                String schemePath = path.getParent() + "/" + "schemes" + "/" + fileName + "_" + "schemes.xml";
                Log.write(Log.Subsystem.Other, Log.Severity.Info,"GDDXProjectImport:Scheme Import parsing list of xml",Log.Level.DEBUG);
                Map<String, List<String>> map = GDDXImportUtils.parseXml(schemePath, "schemes");
                Set keys = map.keySet();
                Iterator iteratorKeys = keys.iterator();                
                while( iteratorKeys.hasNext()) {
                    String key = (String)iteratorKeys.next();
                    // The cast needs parseXml to return ArrayList values. Only the first entry is
                    // read, and an empty list throws here.
                    ArrayList<String> vValue = (ArrayList<String>)map.get(key);
                    String value = vValue.get(0);
                    // That first entry is read as a path relative to the project file's folder.
                    String xmlPath = path.getParent() + "/" + value;
                    // The scheme name is passed as parseXml's second argument, in the same way
                    // that schemes was passed for the index.
                    Map<String, List<String>> individualMap = GDDXImportUtils.parseXml(xmlPath, key);
                    Log.write(Log.Subsystem.Other, Log.Severity.Info,"GDDXProjectImport:Scheme Import:Ready to populate scheme table",Log.Level.DEBUG);
                    SchemeManager.createGDDXSchemes(individualMap, key);
                }
                // This runs once, after every listed scheme exists.
                setDefaultScheme();
            }
                 private void setDefaultScheme() {

                     // A scheme named defscheme is preferred, and a false return sends control to
                     // the fallback.
                     if (!SchemeManager.setDefaultSchemeName("defscheme")) {
                        Set<String> names = SchemeManager.getSchemeSet();
                        // If there are no schemes at all, a default one is created. Otherwise the
                        // first name from the set's iterator is used, which depends on the set's
                        // order.
                        if (names.isEmpty()) {
                            SchemeManager.createDefaultScheme();
                            
                        } else {
                            SchemeManager.setDefaultSchemeName(names.iterator().next().toString());

                        }
                    } 
                 }
}
