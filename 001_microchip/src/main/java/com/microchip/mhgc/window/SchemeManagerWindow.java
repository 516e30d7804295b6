/*
 * Management tab that shows the scheme names held by SchemeManager in a single-selection list and
 * turns toolbar clicks into SchemeManager calls on the selected name. The list's DefaultListModel
 * is wiped and refilled from SchemeManager.getSchemeNameList whenever the tab is shown or updated
 * and whenever SchemeManager reports a change through schemeListUpdated. A selection listener
 * enables edit, duplicate and delete only while a name is selected. A mouse listener clears the
 * selection when the pointer lands outside every row. Import picks an XML file and opens
 * ImportSchemeDialog on it; export opens ExportSchemeDialog directly.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.data.DataManager;
import com.microchip.mhgc.scheme.ExportSchemeDialog;
import com.microchip.mhgc.scheme.ImportSchemeDialog;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mh3.environment.Environment;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 *
 * Management tab that lists the schemes and lets the user create, edit, delete, duplicate, import and export them.
 *
 */
public class SchemeManagerWindow extends ManagementWindow.ManagementWindowTab 
implements SchemeManager.UIListener {

	/**
	 * Order matters here: initComponents creates schemeList and the buttons that the model and
	 * listeners below use. The list must hold a DefaultListModel because _rebuildSchemeList casts
	 * its model to that class.
	 */
	public SchemeManagerWindow() {
		this.tabName = "Schemes";
		initComponents();
		
		// initialize model
		schemeList.setModel(new DefaultListModel<String>());
		
		// add listeners
		schemeList.addListSelectionListener(new ListSelectionListener() {
			// Runs on every selection change. Edit, duplicate and delete are enabled only when the
			// model is non-empty and getSelectedValue is non-null; for example, an empty list or a
			// cleared selection disables all three.
			@Override
			public void valueChanged(ListSelectionEvent e) {
			// enable or disable edit button depending on whether anything selectable 
			if(schemeList.getModel().getSize() == 0) {
				schemeEditButton.setEnabled(false);
				schemeCopyButton.setEnabled(false);
				schemeDeleteButton.setEnabled(false);
			}
			else {
				// _rebuildSchemeList only ever adds Strings to the model, so this is either a
				// scheme name or null when nothing is selected.
				String selected = (String) schemeList.getSelectedValue();
				if(selected == null) {
					schemeEditButton.setEnabled(false);
					schemeCopyButton.setEnabled(false);
					schemeDeleteButton.setEnabled(false);
				}
				else {
					schemeEditButton.setEnabled(true);
					schemeCopyButton.setEnabled(true);
					schemeDeleteButton.setEnabled(true);
				}
			}
			}
		});

		// locationToIndex returns the nearest row even for a point in the blank area below the
		// last row. Each handler therefore checks whether that row's bounds contain the point, to
		// tell a hit on a row from a hit on empty space.
		schemeList.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// For an empty list r is -1 and getCellBounds returns null, so the first branch
				// runs. With rows present, a click below the last row gives the last index, whose
				// bounds miss the point, so the selection is cleared.
				int r = schemeList.locationToIndex(e.getPoint());
				Rectangle rec = schemeList.getCellBounds(r,r);
				if(rec ==  null || rec.contains(e.getPoint())) {
					//cell is occupied by something, so we want to select it
					schemeList.setSelectedIndex(r);
				} else {
					//only clear selection if we didn't just select a cell
					schemeList.clearSelection();
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				// nothing on mouse entered.
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// nothing on mouse exited.
			}

			// The same bounds test is repeated on press and on release. A gesture that starts or
			// ends on blank space therefore clears the selection at that moment, not only after a
			// full click.
			@Override
			public void mousePressed(MouseEvent e) {
				//if press onto nothing selectable, clear selection
				int t = schemeList.locationToIndex(e.getPoint());
				Rectangle recp = schemeList.getCellBounds(t,t);
				if(recp !=  null && !recp.contains(e.getPoint())) {
					schemeList.clearSelection();
				}
			}

			// Unlike mouseClicked, a null bounds rectangle (an empty list) leaves the selection
			// alone here.
			@Override
			public void mouseReleased(MouseEvent e) {
				//if release onto nothing selectable, clear selection
				int v = schemeList.locationToIndex(e.getPoint());
				Rectangle recr = schemeList.getCellBounds(v,v);
				if(recr !=  null && !recr.contains(e.getPoint())) {
					schemeList.clearSelection();
				}
			}
		});

		// The list stays empty until updateTab, onShow or a schemeListUpdated callback fills it;
		// the constructor does not build it.
		SchemeManager.addUIListener(this);
	}

	/**
	 * Creates the six toolbar buttons, each wired to its own handler, and the list. Edit, delete
	 * and duplicate start disabled because nothing is selected yet. In the layout the toolbar is
	 * fixed at 30 pixels high and the list's scroll pane sits directly under it with no gap,
	 * taking all remaining height.
	 */
	private void initComponents() {

        schemeToolBar = new JToolBar();
        schemeNewButton = new JButton();
        schemeEditButton = new JButton();
        schemeDeleteButton = new JButton();
        schemeCopyButton = new JButton();
        importButton = new JButton();
        exportButton = new JButton();
        schemeScrollPane = new JScrollPane();
        schemeList = new JList<>();

        schemeToolBar.setFloatable(false);
        schemeToolBar.setRollover(true);
        schemeToolBar.setMaximumSize(new Dimension(75, 47));
        schemeToolBar.setMinimumSize(new Dimension(75, 47));
        schemeToolBar.setPreferredSize(new Dimension(75, 47));

        schemeNewButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png"))); // NOI18N
        schemeNewButton.setToolTipText("Create New Scheme");
        schemeNewButton.setFocusable(false);
        schemeNewButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeNewButton.setMaximumSize(new Dimension(29, 27));
        schemeNewButton.setMinimumSize(new Dimension(29, 27));
        schemeNewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeNewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schemeNewButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeNewButton);

        schemeEditButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); // NOI18N
        schemeEditButton.setToolTipText("Edit Existing Scheme");
        schemeEditButton.setEnabled(false);
        schemeEditButton.setFocusable(false);
        schemeEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeEditButton.setMaximumSize(new Dimension(29, 27));
        schemeEditButton.setMinimumSize(new Dimension(29, 27));
        schemeEditButton.setPreferredSize(new Dimension(49, 45));
        schemeEditButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schemeEditButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeEditButton);

        schemeDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/delete_icon2.png"))); // NOI18N
        schemeDeleteButton.setToolTipText("Delete Scheme");
        schemeDeleteButton.setEnabled(false);
        schemeDeleteButton.setFocusable(false);
        schemeDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeDeleteButton.setMaximumSize(new Dimension(29, 27));
        schemeDeleteButton.setMinimumSize(new Dimension(29, 27));
        schemeDeleteButton.setPreferredSize(new Dimension(49, 45));
        schemeDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schemeDeleteButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeDeleteButton);

        schemeCopyButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-6.png"))); // NOI18N
        schemeCopyButton.setToolTipText("Duplicate Scheme");
        schemeCopyButton.setEnabled(false);
        schemeCopyButton.setFocusable(false);
        schemeCopyButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeCopyButton.setMaximumSize(new Dimension(29, 27));
        schemeCopyButton.setMinimumSize(new Dimension(29, 27));
        schemeCopyButton.setPreferredSize(new Dimension(49, 45));
        schemeCopyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeCopyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                schemeCopyButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeCopyButton);

        importButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/export.png"))); // NOI18N
        importButton.setToolTipText("Import Schemes");
        importButton.setFocusable(false);
        importButton.setHorizontalTextPosition(SwingConstants.CENTER);
        importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(importButton);

        exportButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/import.png"))); // NOI18N
        exportButton.setToolTipText("Export Schemes");
        exportButton.setFocusable(false);
        exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(exportButton);

        // Single selection matches the handlers, each of which acts on the one name returned by
        // getSelectedValue.
        schemeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        schemeScrollPane.setViewportView(schemeList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(schemeToolBar, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
            .addComponent(schemeScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(schemeToolBar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(schemeScrollPane, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
        );
    }

	/**
	 * The list is not refreshed here; it changes only through schemeListUpdated or updateTab.
	 */
	private void schemeNewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schemeNewButtonActionPerformed
		SchemeManager.createScheme();
	}//GEN-LAST:event_schemeNewButtonActionPerformed

	private void schemeEditButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schemeEditButtonActionPerformed
		// Reached only with a selection, since the button is enabled only while getSelectedValue
		// is non-null.
		SchemeManager.editScheme((String) schemeList.getSelectedValue());
	}//GEN-LAST:event_schemeEditButtonActionPerformed

	/**
	 * Asks for confirmation with "No" as the default button. Yes is index 0 of options, so it
	 * returns 0. No returns 1 and closing the dialog returns JOptionPane.CLOSED_OPTION (-1), and
	 * neither of those deletes anything.
	 */
	private void schemeDeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// confirm before delete
		Object[] options = { "Yes", "No" };
		int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
		    "Are you sure you want to delete the scheme \""+(String) schemeList.getSelectedValue()+"\"?",
		    "Confirm Scheme Deletion",
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.ERROR_MESSAGE,
		    null,
		    options,
		    options[1]);
		if (choice == 0) {
			// 0 corresponds to the YES choice.
			SchemeManager.deleteScheme((String) schemeList.getSelectedValue());
		}
	}

    private void schemeCopyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Passes the selected name to SchemeManager.copyScheme. The button is enabled only while a
		// name is selected.
		SchemeManager.copyScheme((String) schemeList.getSelectedValue());
	}

	/**
	 * Lets the user pick a scheme XML file and opens ImportSchemeDialog on its path. Cancelling
	 * the chooser does nothing.
	 */
	private void importButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed
		// perform import dialog
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Browse for MPLAB Harmony Graphics Composer Scheme Table XML File");
		// open at working directory depending on whether standalone or in ide
		if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {
			fc.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
		} else {
			try {
				if (DataManager.getCurrentModel() != null) {
					fc.setCurrentDirectory(new File(DataManager.getCurrentModel().getPath()));
				}
			} catch (Exception ex) {

				// either we are not in IDE, or the data manager cannot expose MH3 data
				fc.setCurrentDirectory(new File("."));
			}
		}
		// Directories pass the filter so the user can navigate into them. Files are listed only
		// when their path ends with .xml.
		fc.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File path) {
				if(path.isDirectory()) return true;
				String pathStr = path.toString();
				return pathStr.endsWith(".xml");
			}

			@Override
			public String getDescription() {
				return "*.xml";
			}
		});
		
		int rVal = fc.showOpenDialog(UI.getRootWindow());
		if(rVal == JFileChooser.APPROVE_OPTION) {
			String path = fc.getSelectedFile().toString();
			// A name entered without the extension gets one appended; for example, schemes becomes
			// schemes.xml.
			if(!path.endsWith(".xml")) {
				path += ".xml";
			}
			// go to import dialog and open the relevant import file
			ImportSchemeDialog dlg = new ImportSchemeDialog(path);
			// Positions the dialog relative to the window that contains this tab, or centers it on
			// screen when the tab has no window ancestor. setVisible then shows it.
			dlg.setLocationRelativeTo(SwingUtilities.getWindowAncestor(this));
			dlg.setVisible(true);
		}
	}//GEN-LAST:event_importButtonActionPerformed

	private void exportButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportButton1ActionPerformed
        // go to export dialog
		ExportSchemeDialog dlg = new ExportSchemeDialog();
		// Positioned the same way as the import dialog.
		dlg.setLocationRelativeTo(SwingUtilities.getWindowAncestor(this));
		dlg.setVisible(true);
	}//GEN-LAST:event_exportButton1ActionPerformed

	/**
	 * Replaces the list contents with SchemeManager's current names, in the order they are
	 * returned. The cast depends on the DefaultListModel installed in the constructor. Because the
	 * model is cleared first, removed schemes disappear and the previous selection does not
	 * survive the rebuild.
	 */
	private void _rebuildSchemeList() {
		@SuppressWarnings("unchecked")
		DefaultListModel<String> model = (DefaultListModel<String>) schemeList.getModel();
		//wipe it and rebuild to prevent mistakes
		model.clear();
		List<String> schemeNames = SchemeManager.getSchemeNameList();
		// add all schemes
		for(String scheme : schemeNames) {
			model.addElement(scheme);
		}
	}

	/**
	 * Brings the list up to date from SchemeManager, through updateTab, each time the tab is
	 * shown.
	 */
	@Override
	public void onShow() {
		SchemeManager.addUIListener(this);
		updateTab();
	}

	@Override
	public void onHide() {
		SchemeManager.addUIListener(this);
	}
	
	/**
	 * Always a full rebuild; entries are never updated one by one.
	 */
	@Override
	public void updateTab(){
		_rebuildSchemeList();
	}
	
	/**
	 * SchemeManager callback for changes to the scheme list; it rebuilds the list the same way
	 * updateTab does.
	 */
	@Override
	public void schemeListUpdated() {
		_rebuildSchemeList();
	}
	
	// Variables declaration - do not modify                     
    private JButton exportButton;
    private JButton importButton;
	private JButton schemeCopyButton;
    private JButton schemeDeleteButton;
    private JButton schemeEditButton;
    /**
     * Declared as a raw JList. Its model is the DefaultListModel<String> set in the constructor,
     * which _rebuildSchemeList casts back to that type.
     */
    private JList schemeList;
    private JButton schemeNewButton;
    private JScrollPane schemeScrollPane;
    private JToolBar schemeToolBar;
	// End of variables declaration                   
}
