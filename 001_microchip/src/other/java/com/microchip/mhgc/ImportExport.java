/*
 * Registers three entries with the host's import/export manager: an importer for the composer's
 * XML data, an exporter for it, and an importer for another designer's project format. Both
 * importers wrap their dialog in a HistoryManager lock and unlock. The exporter offers
 * composer_export.xml in the project configuration folder, adds .xml to the chosen name when it is
 * missing, and passes the file to DesignerManager.writeXML.
 */
package com.microchip.mhgc;

import com.microchip.mhc.environment.Environment;
import com.microchip.mhc.importexport.ImportExportManager;
import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.dialog.ProjectImportDialog;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mplab.modules.gdd.controller.GDDXImportDialog;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ImportExport {
    public static void configure() {
        
        ImportExportManager.addImporter(new ImportExportManager.ImporterExporter("MPLAB Harmony Graphics Composer", "Import MPLAB Harmony Graphics Composer XML data.") {
            public void exec() {
                // History stays locked while the import dialog is shown and is unlocked once
                // setVisible returns.
                HistoryManager.lock();
                
                ProjectImportDialog did = new ProjectImportDialog();
                did.setVisible(true);
                
                HistoryManager.unlock();
            }
        });

        ImportExportManager.addExporter(new ImportExportManager.ImporterExporter("MPLAB Harmony Graphics Composer", "Export MPLAB Harmony Graphics Composer data to an XML file.") {
            public void exec() {
    
                String defaultName = Environment.projectConfigurationPath() + File.separator + "composer_export.xml";
    
                JFileChooser fc = new JFileChooser(defaultName);
    
                fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer XML File");
    
                File file = new File(defaultName);
                fc.setSelectedFile(file);
    
                fc.setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File path) {
                        if (path.isDirectory())
                            return true;
                        
                        String name = path.toString();
                        
                        return name != null && name.endsWith(".xml");
                    }
                    
                    @Override
                    public String getDescription() {
                        return "*.xml";
                    }
                });
                
                int rVal = fc.showOpenDialog(UIIntf.getInstance().getRootWindow());
                if (rVal == JFileChooser.APPROVE_OPTION) {
                    file = fc.getSelectedFile();
                    String npath = file.getAbsolutePath();
                    // The check is case-sensitive: "design" becomes "design.xml", and "design.XML"
                    // becomes "design.XML.xml".
                    if (!npath.endsWith(".xml"))
                        npath += ".xml";
                    
                    file = new File(npath);
                    
                    com.microchip.mhgc.manager.DesignerManager.writeXML(file);
                }
            }
        });
        
        ImportExportManager.addImporter(new ImportExportManager.ImporterExporter("Graphics Display Designer X (GDDX)", "Import a GDDX project into MPLAB Harmony Graphics Composer") {
            public void exec() {
                // The same locking surrounds this second importer's dialog.
                HistoryManager.lock();
                
                GDDXImportDialog gid = new GDDXImportDialog();
                gid.setVisible(true);
                
                HistoryManager.unlock();
            }
        });
    }

}
