package com.microchip.mhgc.state;

import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.log.Log;
import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.data.DataManager;
import com.microchip.mhgc.dialog.OverwriteSaveDialog;
import com.microchip.mhgc.newprojectwizard.NewProjectWizard;
import com.microchip.mhgc.newprojectwizard.TemplateProjectCreator;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class DesignState
{
	// *****************************************************************************
	// Public Methods
	// *****************************************************************************

	/**
	 * Prompt the user to save the current design file.
	 *
	 * @return False if the user clicked "Cancel", otherwise true.
	 */
	public static boolean promptForSave()
	{
		// The prompt appears only when the design is dirty; a clean design returns true without
		// asking.
		if (StateManager.getBoolean(StateManager.PropertyID.DIRTY))
		{
			Object[] options = { "Yes", "No", "Cancel" };

			int choice = JOptionPane.showOptionDialog(
				UI.getRootWindow(),
				"Your user interface design has unsaved changes.  Would you like to save your changes before closing?",
				"MPLAB Harmony Graphics Composer Closing",
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null, options, options[0]);

			// A cancelled or failed save leaves the design dirty, so the caller stops closing.
			if (choice == 0)
			{
				save();
				return !StateManager.getBoolean(StateManager.PropertyID.DIRTY);
			}
			else if (choice == 2)
				return false;
		}

		return true;
	}

	/**
	 * Save the current document.
	 *
	 * @return Always true.
	 */
	public static boolean save()
	{
		// With no current model the design has never been saved, so the user must pick a location.
		OrderedDataModel model = DataManager.getCurrentModel();

		// Never saved, save as instead!
		if (model == null)
			return saveAs();

		// Update data model contents; if that fails, nothing is written and the design stays dirty.
		if (!DesignerManager.writeDataModel(model))
			return true;

		// Standalone mode saves to a file, otherwise it is the responsibility of the system environment.
		if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.Standalone)
		{
			// On write failure the error is logged and the design stays dirty.
			try
			{
				// Write current data model to file.
				model.saveAs(DesignerManager.getDesignPath());
			} catch (Exception ex)
			{
				Log.write("Composer", Log.Severity.Error, "Failed to save data model.");
				Log.printException(ex);
				return true;
			}
		}

		StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
		return true;
	}

	/**
	 * Save the current document to a new location.
	 *
	 * @return Always true.
	 */
	public static boolean saveAs()
	{
		// Build default save path and file.
		String defaultName;

		// In IDE mode the default file goes under the project configuration folder; standalone
		// uses the design name.
		if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE)
			defaultName = Environment.projectConfigurationPath() + File.separator + "composer_export.xml";
		else
			defaultName = DesignerManager.getDesignName() + ".xml";

		// Create the overwrite dialog.
		OverwriteSaveDialog fc = new OverwriteSaveDialog(defaultName);

		fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer XML File");

		// Set default file name.
		File file = new File("./" + defaultName);
		fc.setCurrentDirectory(new File("."));
		fc.setSelectedFile(file);

		// XML Files only.
		fc.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File path)
			{
				if (path.isDirectory())
					return true;

				String name = path.toString();

				// Only names ending in ".xml" are listed; directories stay visible so the user can
				// navigate.
				return ((name != null) && name.endsWith(".xml"));
			}

			@Override
			public String getDescription()
			{
				return "*.xml";
			}
		});

		// Run save file dialog.
		int rVal = fc.showSaveDialog(UI.getRootWindow());

		// User selected a file.
		if (rVal == JFileChooser.APPROVE_OPTION)
		{
			file = fc.getSelectedFile();

			// Append the extension if needed.
			String npath = file.getAbsolutePath();
			// Adds the extension when the user typed a bare name, so the file always ends in
			// ".xml".
			if (!npath.endsWith(".xml"))
				npath += ".xml";
			file = new File(npath);

			try
			{
				// Create a new data model and save it.
				OrderedDataModel model = new OrderedDataModel();

				// Write the existing design into the data model.
				if (!DesignerManager.writeDataModel(model))
					return true;

				// Write data model to disk.
				model.saveAs(file);

				// Make the newly saved data model the current model.
				DataManager.setCurrentModel(model);

				DesignerManager.setDesignPath(file);

				StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
			}
			catch (Exception ex)
			{
				Log.write("Composer", Log.Severity.Error, "Failed to save data model.");
				Log.printException(ex);
			}
		}

		return true;
	}

	/**
	 * Open the new project wizard, then create a new project based on the inputs from the wizard.
	 */
	public static void newDesign()
	{
		// Run the new project wizard.
		NewProjectWizard wiz = new NewProjectWizard();
		wiz.setLocationRelativeTo(DesignerManager.getMainWindow());
		wiz.setVisible(true);

		// User canceled out of dialog?
		if (!wiz.result)
			return;

		// User cancelled the save prompt?
		if (!promptForSave())
			return;

		// The reset happens after both prompts, so a cancel at either point loses nothing.
		DesignerManager.resetAll();

		// Populate the state with the project settings.
		NewProjectWizard.ProjectSettings settings = wiz.getProjectSettings();

		// Set screen size, project color mode, global palette and memory size.
		ScreenManager.setScreenSize(new Dimension(settings.width, settings.height));
		StateManager.setString(StateManager.PropertyID.PROJECT_COLOR_MODE, settings.mode.toString());
		StateManager.setBoolean(StateManager.PropertyID.GENERATE_GLOBAL_PALETTE, settings.globalPalette);
		AssetManager.getState().setMemoryLocationMaxSize(0, settings.memorySize);

		if (settings.useTemplate)
			TemplateProjectCreator.createTemplateProject(settings);

		if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.Standalone)
		{
			// Clear the current data model.
			try
			{
				// Clearing the model makes the next save call saveAs; any exception here is
				// ignored.
				DataManager.setCurrentModel(null);
			} catch (Exception e)
			{
			}
		}

		// New designs start with no design path.
		DesignerManager.setDesignPath(null);

		// A new design counts as unsaved, so closing it prompts the user.
		StateManager.setBoolean(StateManager.PropertyID.DIRTY, true);
	}

	/**
	 * Open and load an existing design file.
	 */
	public static void open()
	{
		JFileChooser fc = new JFileChooser();

		fc.setDialogTitle("Browse for MPLAB Harmony Graphics Composer Project XML File");

		if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE)
			fc.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
		else
			fc.setCurrentDirectory(new File("."));

		fc.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File path)
			{
				if (path.isDirectory())
					return true;

				String name = path.toString();

				return (name.endsWith(".xml") || name.endsWith(".prj"));
			}

			@Override
			public String getDescription()
			{
				return "*.xml;*.prj";
			}
		});

		// Show the open dialog.
		int rVal = fc.showOpenDialog(UI.getRootWindow());

		// User selected a file.
		if (rVal == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();

			// Append the extension if needed.
			String npath = file.getAbsolutePath();
			if (!npath.endsWith(".prj") && !npath.endsWith(".xml"))
				npath += ".xml";

			// User cancelled the save prompt?
			if (!promptForSave())
				return;

			// Create and load a new data model from disk.
			OrderedDataModel odm = new OrderedDataModel("Configuration", npath);

			try
			{
				// If the load throws, the current model and path stay as they were and only a log
				// entry is made.
				odm.load();

				// Assign the data model read as the new data model.
				DesignerManager.setDesignPath(new File(npath));
				DesignerManager.loadDataModel(odm);
				DataManager.setCurrentModel(odm);

				// A freshly opened design matches its file, so it starts clean.
				StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
			}
			catch (Exception ex)
			{
				Log.write("Composer", Log.Severity.Error, "Failed to load data model.");
				Log.printException(ex);
			}
		}
	}

	/**
	 * Open and load a specific design file.
	 *
	 * @param path Path to design file to load.
	 */
	public static void open(String path)
	{
		// A null or empty path does nothing.
		if ((path == null) || (path.isEmpty()))
			return;

		OrderedDataModel odm = new OrderedDataModel("Configuration", path);

		try
		{
			odm.load();

			// Assign the data model read as the new data model.
			DesignerManager.setDesignPath(new File(path));
			DesignerManager.loadDataModel(odm);
			DataManager.setCurrentModel(odm);

			// A freshly opened design matches its file, so it starts clean.
			StateManager.setBoolean(StateManager.PropertyID.DIRTY, false);
		}
		catch (Exception ex)
		{
			Log.write("Composer", Log.Severity.Error, "Failed to load data model.");
			Log.printException(ex);
		}
	}

} // DesignState
