/*
 * Imports a GDDX project into the designer's global screen, scheme and asset managers.
 * importProject first reads the project file's golproperties attributes and warns on a screen size
 * mismatch. It then clears the existing screens, schemes and assets, creates the handlers on first
 * use, and runs the font, image, scheme, screen and event loaders in that order. Screens come from
 * nested XML: the project lists screen files, each screen lists control files, and each control's
 * properties go to the widget creator. On failure it shows a dialog and resets to a default scheme
 * and screen; the finally block restores the cursor.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhc.log.Log;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class ImporterGDDX {



    private WidgetCreationHandler widgetCreator;
    private FontImportHandler fontHandler;
    private ImageImportHandler imageHandler;
    private SchemeImportHandler schemeHandler;
    private EventController eventController;

    /**
     * Import data from GDDX project
     * @param file GDDX project file to import
     */
    public void importProject(File file) {
        try {
            Log.write(Log.Subsystem.Other, Log.Severity.Info, "Importing GDDX project at location "+file.getAbsolutePath(), Log.Level.USER);
            UIIntf.getInstance().getRootWindow().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // A false result stops the import before removeExistingData, so the current design
            // stays untouched; the finally block still resets the cursor.
            if(!loadProjectSettings(file)){
                //Main Screen not read properly
                JOptionPane.showMessageDialog(UIIntf.getInstance().getRootWindow(),
                        "Error in loading project settings."
                        , "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            removeExistingData();
            initializeDependencies();
            fontHandler.loadFonts(file);
            imageHandler.loadImages(file);
            schemeHandler.loadSchemes(file);
            loadScreenSettings(file);
            eventController.loadStoredEvents(file);

            Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDX project import was successful.", Log.Level.USER);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(UIIntf.getInstance().getRootWindow(), "Error in project Import",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
            removeExistingData();
            //create default scheme for empty project
            SchemeManager.createDefaultScheme();
            //create default screen for empty project
            ScreenManager.createDefaultScreen();
            Log.write(Log.Subsystem.Other, Log.Severity.Error, "Exception in import: "+ex.getMessage(), Log.Level.DEBUG);
            Log.write(Log.Subsystem.Other, Log.Severity.Error, "GDDX project import Failed", Log.Level.USER);
            return;
        } finally {
            UIIntf.getInstance().getRootWindow().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Handlers are created once per importer and reused by later imports on the same instance.
     */
    private void initializeDependencies() {
        if(fontHandler == null)
            fontHandler = new FontImportHandler();
        if(imageHandler == null)
            imageHandler = new ImageImportHandler();
        if(schemeHandler == null)
            schemeHandler = new SchemeImportHandler();
        if(eventController == null)
            eventController = new EventController();
        if(widgetCreator == null)
            widgetCreator = new WidgetCreationHandler();
    }

    /**
     * Remove all existing assets, schemes, controls, screen, programmed events
     */
    private void removeExistingData() {
        Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: Removing existing data", Log.Level.DEBUG);
        //Removing existing screens, events, widgets. scheme and asset
        ScreenManager.removeAllScreens(true);
        SchemeManager.deleteAllSchemes();
        AssetManager.deleteAllAssets();
        Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: Removing existing data FINISH", Log.Level.DEBUG);
    }

    /**
     * Load screens, display settings and associated controls
     * @param openedFile GDDX project file
     */
    private void loadScreenSettings(File openedFile) {
        Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: loadingScreenSettings", Log.Level.DEBUG);
        Map<String, List<String>> map;
        Set<String> keys;
        Iterator<String> iteratorKeys;
        String[] aTemp;
        LinkedList<String> screenNamesArray = new LinkedList<>();

        String golProperties = "golproperties";
        String GDS;
        map = GDDXImportUtils.parseXml(openedFile.toString(), golProperties);
        Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:Import loadScreenSettings screen Map parsed", Log.Level.DEBUG);
        keys = map.keySet();

        iteratorKeys = keys.iterator();
        //Iterate for Screens Start
        while (iteratorKeys.hasNext()) {
            String key = iteratorKeys.next();
            ArrayList<String> vValue = (ArrayList<String>) map.get(key);
            String value = vValue.get(0).toString();

            aTemp = value.split("/");
            // The screen name is the last path segment without its extension: screens/Main.gds
            // gives Main.
            String screenName = aTemp[aTemp.length - 1].substring(0, aTemp[aTemp.length - 1].lastIndexOf("."));
            Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport: loadScreenSettings screenName: "+screenName, Log.Level.DEBUG);

            // Screen paths are relative to the project file's directory and are joined with a
            // forward slash.
            GDS = openedFile.getParent() + "/" + value;
            screenNamesArray.add(screenName);
            // Every imported screen is created with orientation 0.
            int orientation = 0;
            Screen designerScreen = new Screen(screenName, orientation);
            int backgroundColor = getBackgroundColor(GDS, golProperties);
            designerScreen.setBackgroundColor(new Color(backgroundColor));
            ScreenManager.addScreen(designerScreen);

            Map<String, List<String>> ctrlMap;
            ctrlMap = GDDXImportUtils.parseXml(GDS, golProperties);
            Set<String> controlkey = ctrlMap.keySet();

            //Iterate through controls each Screen
            Iterator<String> controlIterator = controlkey.iterator();
            while (controlIterator.hasNext()) {
                String ctrlKey = controlIterator.next();
                ArrayList<String> ctrlVector = (ArrayList<String>) ctrlMap.get(ctrlKey);
                String ctrlValue = ctrlVector.get(0).toString();

                // Control paths are also resolved against the project file's directory, not the
                // screen file's.
                String controlPath = openedFile.getParent() + "/" + ctrlValue;
                Map<String, List<String>> widgetMap = GDDXImportUtils.parseXml(controlPath, golProperties);
                // A null map skips only this control; the rest of the screen is still imported.
                if (widgetMap == null) {
                    continue;
                }

                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:loadScreenSettings "+designerScreen, Log.Level.DEBUG);

                // The widget type is the first three characters of the control key, so btn7 gives
                // btn. A shorter key throws and fails the whole import.
                String widgetName = (String) ctrlKey.subSequence(0, 3);
                
                widgetCreator.createWidgetInScreen(widgetName, designerScreen, widgetMap);
            }
        }
    }

    /**
     * Reads the bgcolor attribute of the screen file's first golproperties element as a decimal
     * integer. new Color(int) uses the low 24 bits as opaque RGB, so 16711680 becomes red.
     */
    private int getBackgroundColor(String xmlPath, String bgColorKey) {
        String bgColor = "0";
        Map<String, String> attributeMap = GDDXImportUtils.importAttributes(xmlPath, bgColorKey);
        bgColor = attributeMap.get("bgcolor");
        return Integer.valueOf(bgColor);
    }

    /**
     * Load display setting from the GDDX project
     * @param openedFile GDDX project file
     */
    private boolean loadProjectSettings(File openedFile) {
        // status is true only when golproperties carries at least one attribute, and the size
        // comparison runs only then.
        boolean status = true;
        String attributeName;
        String attributeValue;
        int GDDXScreenWidth = 0;
        int GDDXScreenHeight = 0;

        Map<String, String> attributeMap = GDDXImportUtils.importAttributes(openedFile.toString(), "golproperties");
        status =  (attributeMap.size() > 0);

        Set<String> attributeSet = attributeMap.keySet();
        Iterator<String> attributeSetiterator = attributeSet.iterator();
        while (attributeSetiterator.hasNext()) {
            attributeName = attributeSetiterator.next();
            attributeValue = attributeMap.get(attributeName).toString();

            // Only hres and vres affect the result, each stored plus one, so 319 becomes 320. hres
            // feeds the height and vres the width. A non-numeric value throws
            // NumberFormatException up to importProject.
            if (attributeName.equals("cdepth")) {
                //Color Depth
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:Import parsing cdepth attr" + attributeValue, Log.Level.DEBUG);
            } else if (attributeName.equals("hres")) {
                //Horizontal Resolution
                GDDXScreenHeight = Integer.parseInt(attributeValue) + 1;
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:Import parsing hres attr" + attributeValue, Log.Level.DEBUG);
            }
            else if (attributeName.equals("vres")) {
                //Vertical Resolution
                GDDXScreenWidth = Integer.parseInt(attributeValue) + 1;
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:Import parsing vres attr" + attributeValue, Log.Level.DEBUG);
            }
            else if (attributeName.equals("paletteenabled")) {
                //Palette
                Log.write(Log.Subsystem.Other, Log.Severity.Info, "GDDXProjectImport:Import parsing paletteenabled attr" + attributeValue, Log.Level.DEBUG);
            }
        }

        // A missing hres or vres leaves that dimension 0, which triggers the mismatch warning.
        if(status) {
            compareScreenSize(GDDXScreenWidth, GDDXScreenHeight);
        }

        return status;
    }

    /**
     * Warns when either dimension differs from ScreenManager's current size; it neither changes
     * the size nor stops the import.
     */
    private void compareScreenSize(int GDDXScreenWidth, int GDDXScreenHeight) throws HeadlessException {
        int screenWidth;
        int screenHeight;
        //compare the screen size before and after import
        Dimension composerScrSize = ScreenManager.getScreenSize();
        screenWidth = composerScrSize.width;
        screenHeight = composerScrSize.height;
        if (screenWidth != GDDXScreenWidth
                || screenHeight != GDDXScreenHeight) {
            JOptionPane.showMessageDialog(UIIntf.getInstance().getRootWindow(),
                                "The imported project screen size doesn't match with the current screen size.",
                                "Screen Size Mismatch",
                                JOptionPane.WARNING_MESSAGE);
        }
    }
}
