/*
 * Shows the project's scheme names in a sorted, single-selection list under a toolbar of New,
 * Edit, Delete and Copy buttons, and hands each button press to the matching static SchemeManager
 * method. The panel registers itself as a SchemeManager UI listener, so adds, removes, renames and
 * edits made through the manager, and its data loads, call back into schemeListUpdated and rebuild
 * the list from SchemeManager.getSchemeSet(). A selection listener enables the edit, copy and
 * delete buttons to match the current selection, and keeps delete off for the default scheme name.
 */
package com.microchip.mhgc.scheme;

import com.microchip.mhc.ui.UIIntf;
import com.microchip.mhgc.window.ManagementWindow;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel to manage schemes within the project. This panel gives an overview of
 * all schemes within the project and allows for access to basic scheme editing
 * functionality.
 */
public class SchemeManagerPanel extends ManagementWindow.ManagementWindowTab implements SchemeManager.UIListener {

    private JButton schemeCopyButton;
    private JButton schemeDeleteButton;
    private JButton schemeEditButton;
    /**
     * Raw JList whose elements are scheme name Strings, which is why every handler casts
     * getSelectedValue() to String.
     */
    private JList schemeList;
    private JButton schemeNewButton;
    private JScrollPane schemeScrollPane;
    private JToolBar schemeToolBar;

    /**
     * Create a new scheme management panel
     */
    public SchemeManagerPanel() {
        tabName = "Schemes";

        // Must run first, because it creates schemeList and the buttons that the rest of the
        // constructor uses.
        initComponents();

        // Set up the scheme list
        schemeList.setModel(new DefaultListModel<>());
        // The DefaultListModel installed just above must stay a DefaultListModel, since
        // _rebuildSchemeList casts the model to that type before clearing and refilling it.
        schemeList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (schemeList.getModel().getSize() == 0) {
                    schemeEditButton.setEnabled(false);
                    schemeCopyButton.setEnabled(false);
                    schemeDeleteButton.setEnabled(false);
                } else {
                    String value = (String) schemeList.getSelectedValue();

                    // Null means nothing is selected, for example after the mouse handlers call
                    // clearSelection.
                    if (value == null) {
                        schemeEditButton.setEnabled(false);
                        schemeCopyButton.setEnabled(false);
                        schemeDeleteButton.setEnabled(false);
                    } else if (value.equals(SchemeManager.getDefaultSchemeName())) {
                        // The default name is fetched on every change because
                        // SchemeManager.setDefaultSchemeName can change it;
                        // SchemeManager.deleteScheme also refuses that name, so the button only
                        // mirrors that rule.
                        schemeEditButton.setEnabled(true);
                        schemeCopyButton.setEnabled(true);
                        schemeDeleteButton.setEnabled(false); // Can't delete the default scheme!
                    } else {
                        schemeEditButton.setEnabled(true);
                        schemeCopyButton.setEnabled(true);
                        schemeDeleteButton.setEnabled(true);
                    }
                }
            }
        });

        // locationToIndex returns the nearest row even for a point below the last one, so each
        // handler checks the row's cell bounds to tell a click on a row from a click in empty
        // space.
        schemeList.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Example: with three rows, a click below the last row gives row 2, and
                // getCellBounds(2, 2) does not contain the point, so the selection is cleared
                // instead of selecting row 2.
                int row = schemeList.locationToIndex(e.getPoint());
                Rectangle rect = schemeList.getCellBounds(row, row);

                // On an empty list locationToIndex gives -1 and rect is null, so control falls to
                // the else branch with row -1.
                if (rect != null && !rect.contains(e.getPoint())) {
                    schemeList.clearSelection();
                } else {
                    schemeList.setSelectedIndex(row);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release repeat the outside-cell check, but only clear the selection
                // when a row exists (rect is non-null); they never select anything.
                int row = schemeList.locationToIndex(e.getPoint());
                Rectangle rect = schemeList.getCellBounds(row, row);

                if (rect != null) {
                    if (!rect.contains(e.getPoint())) {
                        schemeList.clearSelection();
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                int row = schemeList.locationToIndex(e.getPoint());
                Rectangle rect = schemeList.getCellBounds(row, row);

                if (rect != null) {
                    if (!rect.contains(e.getPoint())) {
                        schemeList.clearSelection();
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        // After this the manager calls schemeListUpdated on every change; the list stays empty
        // until the first rebuild through onShow or updateTab.
        SchemeManager.addUIListener(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        schemeToolBar = new JToolBar();
        schemeNewButton = new JButton();
        schemeEditButton = new JButton();
        schemeDeleteButton = new JButton();
        schemeCopyButton = new JButton();
        schemeScrollPane = new JScrollPane();
        schemeList = new JList<>();

        schemeToolBar.setFloatable(false);
        schemeToolBar.setRollover(true);
        // The fixed 75x47 sizes are overridden vertically by the layout below, which pins the
        // toolbar to a 30-pixel height.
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                schemeNewButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeNewButton);

        schemeEditButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png"))); // NOI18N
        schemeEditButton.setToolTipText("Edit Existing Scheme");
        // Edit, delete and copy start disabled and are enabled only by the selection listener once
        // a name is selected.
        schemeEditButton.setEnabled(false);
        schemeEditButton.setFocusable(false);
        schemeEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeEditButton.setLabel("");
        schemeEditButton.setMaximumSize(new Dimension(29, 27));
        schemeEditButton.setMinimumSize(new Dimension(29, 27));
        schemeEditButton.setPreferredSize(new Dimension(49, 45));
        schemeEditButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeEditButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                schemeEditButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeEditButton);

        schemeDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_delete.png"))); // NOI18N
        schemeDeleteButton.setToolTipText("Delete Scheme");
        schemeDeleteButton.setEnabled(false);
        schemeDeleteButton.setFocusable(false);
        schemeDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        schemeDeleteButton.setMaximumSize(new Dimension(29, 27));
        schemeDeleteButton.setMinimumSize(new Dimension(29, 27));
        schemeDeleteButton.setPreferredSize(new Dimension(49, 45));
        schemeDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        schemeDeleteButton.addActionListener(new ActionListener() {
            @Override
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
            @Override
            public void actionPerformed(ActionEvent evt) {
                schemeCopyButtonActionPerformed(evt);
            }
        });
        schemeToolBar.add(schemeCopyButton);

        // Single selection means getSelectedValue() returns the one name the edit, delete and copy
        // handlers pass to SchemeManager.
        schemeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        schemeScrollPane.setViewportView(schemeList);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the toolbar and scroll pane both stretch to the panel width; vertically the
        // toolbar is fixed at 30 pixels with no gap and the scroll pane takes the rest.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(schemeToolBar, GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
                .addComponent(schemeScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(schemeToolBar, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(schemeScrollPane, GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Create a new scheme
     *
     * @param evt Action event
     */
    private void schemeNewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_schemeNewButtonActionPerformed
        // The return value is ignored because a successful create triggers schemeListUpdated. Name
        // example: if "NewScheme" exists the manager tries "NewScheme_1", and if that exists too
        // it tries "NewScheme_1_2", since each suffix is appended to the previous attempt.
        SchemeManager.createScheme();
    }//GEN-LAST:event_schemeNewButtonActionPerformed

    /**
     * Edit the selected scheme
     *
     * @param evt Action event
     */
    private void schemeEditButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_schemeEditButtonActionPerformed
        // Reached only when the button is enabled, so the selection is non-null; editScheme does
        // nothing for a name no longer in the library.
        SchemeManager.editScheme((String) schemeList.getSelectedValue());
    }//GEN-LAST:event_schemeEditButtonActionPerformed

    /**
     * Delete the selected scheme
     *
     * @param evt Action event
     */
    private void schemeDeleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_schemeDeleteButtonActionPerformed
        // options[1] ("No") is the initially focused button. showOptionDialog returns the index of
        // the chosen option, so "Yes" at index 0 equals JOptionPane.YES_OPTION; closing the dialog
        // returns CLOSED_OPTION and deletes nothing.
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(UIIntf.getInstance().getRootWindow(),
                "Are you sure you want to delete the scheme \"" + (String) schemeList.getSelectedValue() + "\"?",
                "Confirm Scheme Deletion",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);

        if (choice == JOptionPane.YES_OPTION) {
            // The selection is read again after the modal dialog, and the manager ignores the
            // default scheme name and unknown names.
            SchemeManager.deleteScheme((String) schemeList.getSelectedValue());
        }
    }//GEN-LAST:event_schemeDeleteButtonActionPerformed

    /**
     * Duplicate the selected scheme
     *
     * @param evt Action event
     */
    private void schemeCopyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_schemeCopyButtonActionPerformed
        // copyScheme opens its own dialog for the copy's name and adds the clone only if the user
        // confirms.
        SchemeManager.copyScheme((String) schemeList.getSelectedValue());
    }//GEN-LAST:event_schemeCopyButtonActionPerformed

    /**
     * Rebuilds the whole model rather than patching it, so every manager notification (added,
     * removed, renamed, modified) is handled the same way.
     */
    private void _rebuildSchemeList() {
        DefaultListModel model = (DefaultListModel) schemeList.getModel();
        model.clear();

        Set<String> schemeNames = SchemeManager.getSchemeSet();
        // The manager's keys come from a HashMap with no fixed order; copying and sorting gives a
        // stable display order. The sort is case-sensitive, so "Zeta" appears before "alpha".
        List<String> orderedNames = new ArrayList<>(schemeNames);
        Collections.sort(orderedNames);

        for (String scheme : orderedNames) {
            model.addElement(scheme);
        }
    }

    @Override
    public void onShow() {
        // Registering and rebuilding on show makes changes made while the tab was hidden visible
        // at once.
        SchemeManager.addUIListener(this);

        updateTab();
    }

    @Override
    public void onHide() {
        SchemeManager.addUIListener(this);
    }

    /**
     * updateTab and schemeListUpdated both lead to the same full rebuild.
     */
    @Override
    public void updateTab() {
        _rebuildSchemeList();
    }

    @Override
    public void schemeListUpdated() {
        _rebuildSchemeList();
    }

}
