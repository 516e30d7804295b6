/*
 * Modal Swing dialog that shows one event's actions in a list and lets the user add, edit, remove
 * and reorder them. The list model reads the event's action list on every query, so each button
 * handler acts through the event first and then calls _refreshActionList. That method tells the
 * JList its contents changed and recomputes which buttons are enabled from the current selection.
 * Selection changes, from the keyboard or from the mouse listener that clears the selection when a
 * click falls outside any cell, also pass through _refreshButtons. A single shared renderer paints
 * each action's name, in red when validation fails or throws.
 */
package com.microchip.mhgc.event.tree;

import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionCustom;
import com.microchip.mhgc.action.ActionCustomDialog;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.ui.UI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor Dialog for Widget Events
 * <p>
 * This dialog lets the user create and edit event actions.
 */
public class EventEditorDialog extends JDialog {
    /**
     * The event being edited; the list model reads its actions on every call and every button
     * handler acts through it, so no separate copy of the list is kept here.
     */
    private final Event _event;

    /**
     * Constructor.
     *
     * @param evt the event to edit
     */
    public EventEditorDialog(Event evt) {
        // Modal, with the application's root window as owner, so setVisible(true) blocks the
        // caller until the dialog closes.
        super(UI.getRootWindow(), true);
        // Components must exist before the lines below set their text, model and listeners.
        initComponents();
        UI.centerWindow(this);

        _event = evt;

        // set up event parameters
        setTitle("Event Editor - " + evt.getPrettyName());
        eventDescription.setText(evt.getName() + " - " + evt.getDescription());

        // set up action list
        actionList.setModel(new ActionListModel());
        actionList.setCellRenderer(new ActionListRenderer());
        actionList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skip intermediate events while the selection is still changing, so the buttons
                // are recomputed once, when it settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                _refreshButtons();
            }
        });

        actionList.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // locationToIndex returns the nearest cell even for a point below the last one, so
                // the bounds check decides whether the click really hit a cell; a click in the
                // blank area under the items clears the selection.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if ((rect != null) && (!rect.contains(e.getPoint()))) {
                    actionList.clearSelection();
                } else {
                    // A hit on a cell selects that row; on an empty list row is -1 and
                    // getCellBounds returns null, which also lands here.
                    actionList.setSelectedIndex(row);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release repeat the outside-the-cell check, so a press or release in
                // the blank area also leaves nothing selected.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if ((rect != null) && (!rect.contains(e.getPoint()))) {
                    actionList.clearSelection();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if ((rect != null) && (!rect.contains(e.getPoint()))) {
                    actionList.clearSelection();
                }

            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

        });
    }

    /**
     * Called from the constructor to create and lay out the form's components.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        actionListScroll = new JScrollPane();
        actionList = new JList();
        actionListText = new JLabel();
        eventDescription = new JTextArea();
        addButton = new JButton();
        removeButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();
        editButton = new JButton();
        jLabel1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(350, 560));
        setResizable(false);
        // Null layout: every component is placed by the absolute setBounds calls below, inside a
        // non-resizable window at least 350 by 560.
        getContentPane().setLayout(null);

        // Single selection, so the handlers can rely on one selected index.
        actionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        actionList.setToolTipText("The list of actions currently associated with this event.");
        actionListScroll.setViewportView(actionList);

        getContentPane().add(actionListScroll);
        actionListScroll.setBounds(10, 133, 290, 336);

        actionListText.setText("Action List:");
        getContentPane().add(actionListText);
        actionListText.setBounds(10, 113, 270, 14);

        eventDescription.setEditable(false);
        // The read-only description takes the dialog's control colour, so it reads as a label
        // rather than an input field.
        eventDescription.setBackground(UIManager.getDefaults().getColor("control"));
        eventDescription.setColumns(20);
        eventDescription.setFont(new Font("Tahoma", 0, 11));
        eventDescription.setLineWrap(true);
        eventDescription.setRows(5);
        eventDescription.setText("Event description text");
        eventDescription.setToolTipText("Description of this event.");
        eventDescription.setWrapStyleWord(true);
        eventDescription.setBorder(null);
        eventDescription.setMargin(new Insets(8, 8, 8, 8));
        eventDescription.setPreferredSize(new Dimension(120, 70));
        getContentPane().add(eventDescription);
        eventDescription.setBounds(10, 5, 320, 91);

        addButton.setText("Add");
        addButton.setToolTipText("Add a new action to this event.");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        getContentPane().add(addButton);
        addButton.setBounds(10, 475, 90, 23);

        removeButton.setText("Remove");
        removeButton.setToolTipText("Remove the currently selected action from this event.");
        // Remove, Up, Down and Edit start disabled because nothing is selected yet;
        // _refreshButtons enables them once a row is chosen.
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        getContentPane().add(removeButton);
        removeButton.setBounds(210, 475, 90, 23);

        // Icons are loaded from the classpath; the Up and Down buttons show no text.
        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png")));
        upButton.setToolTipText("Move the selected action up.");
        upButton.setEnabled(false);
        upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                upButtonActionPerformed(evt);
            }
        });
        getContentPane().add(upButton);
        upButton.setBounds(305, 133, 30, 30);

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png")));
        downButton.setToolTipText("Move the selected action down.");
        downButton.setEnabled(false);
        downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                downButtonActionPerformed(evt);
            }
        });
        getContentPane().add(downButton);
        downButton.setBounds(305, 173, 30, 30);

        editButton.setText("Edit");
        editButton.setToolTipText("Edit the currently selected action.");
        editButton.setEnabled(false);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        getContentPane().add(editButton);
        editButton.setBounds(110, 475, 90, 23);

        jLabel1.setText("Note:  Invalid actions are highlighted in red.");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(10, 510, 290, 14);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Relies on _refreshButtons enabling Remove only while a row is selected, so getSelectedValue
     * yields an Action here.
     */
    private void removeButtonActionPerformed(ActionEvent evt){
        Object[] options = {"Yes", "No"};
        Action action = (Action) actionList.getSelectedValue();
        int ok = JOptionPane.showOptionDialog(UI.getRootWindow(),
                    "Are you sure you want to remove action: " + action.getName(),
                    "Remove Event Action Confirmation",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
        // Only an explicit Yes removes; No or closing the prompt leaves the event unchanged, but
        // the list is refreshed and the selection cleared in both cases.
        if (ok == JOptionPane.YES_OPTION) {
            _event.removeActionAtIndex(actionList.getSelectedIndex());
        }
        _refreshActionList();
        // Clearing an existing selection fires the selection listener, which disables Remove,
        // Edit, Up and Down again.
        actionList.clearSelection();
    }

    /**
     * Up is enabled only for index > 0, so idx - 1 is a valid row; moving the action at row 2
     * leaves row 1 selected afterwards.
     */
    private void upButtonActionPerformed(ActionEvent evt) {
        int idx = actionList.getSelectedIndex();
        _event.moveActionUp(idx);
        // Refresh before reselecting, so the list shows the new order before the selection moves.
        _refreshActionList();
        actionList.setSelectedIndex(idx - 1);
    }

    /**
     * Down is enabled only when idx is below size - 1, so idx + 1 stays inside the list; with
     * three actions, Down at row 1 selects row 2 afterwards.
     */
    private void downButtonActionPerformed(ActionEvent evt) {
        int idx = actionList.getSelectedIndex();
        _event.moveActionDown(idx);
        _refreshActionList();
        actionList.setSelectedIndex(idx + 1);
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        // The event opens the create dialog and adds its result; a cancelled dialog adds nothing.
        _event.showNewDialog();
        // Refresh so the list shows any added action and the button states match the new size.
        _refreshActionList();
    }

    /**
     * Dispatches by type: template actions are edited through the event by index, and any other
     * type is cast to ActionCustom and edited in its own dialog.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        Action action = (Action) actionList.getSelectedValue();
        if (action.getType().equals("template")) {
            _event.showEditDialog(actionList.getSelectedIndex());
        } else {
            ActionCustomDialog aced = new ActionCustomDialog((ActionCustom) action);
            aced.setVisible(true);
        }
        // Refresh afterwards so changed names and validity colours are redrawn.
        _refreshActionList();
    }

    // Accessors used by EventEditorDialogAddListener and EventEditorDialogRemoveListener
    static void addAction(EventEditorDialog dialog, ActionEvent evt) {
        dialog.addButtonActionPerformed(evt);
    }

    /**
     * Same pattern as addAction: the handler stays private and the call goes through the dialog
     * instance passed in.
     */
    static void removeAction(EventEditorDialog dialog, ActionEvent evt) {
        dialog.removeButtonActionPerformed(evt);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private JButton addButton;
    private JList actionList;
    private JScrollPane actionListScroll;
    private JLabel actionListText;
    private JButton downButton;
    private JButton editButton;
    private JTextArea eventDescription;
    private JLabel jLabel1;
    private JButton removeButton;
    private JButton upButton;
    // End of variables declaration//GEN-END:variables

    private class ActionListModel implements ListModel {

        /**
         * Listeners registered by the JList; refresh notifies them by hand, because the model
         * holds no copy of the actions and cannot detect changes itself.
         */
        private final List<ListDataListener> _listeners = new ArrayList<ListDataListener>();

        public ActionListModel() {
        }

        @Override
        public int getSize() {
            // Read live from the event, so after any change the JList shows the new state only
            // once refresh has told it to query again.
            return _event.getActions().size();
        }

        @Override
        public Object getElementAt(int index) {
            return _event.getActions().get(index);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            _listeners.add(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            _listeners.remove(l);
        }

        public void refresh() {
            // A single contentsChanged event with the range 0 to 0 goes to each listener,
            // whichever rows actually changed.
            ListDataEvent evt = new ListDataEvent(this, 0, 0, 0);
            for (ListDataListener l : _listeners) {
                l.contentsChanged(evt);
            }
        }
    }

    private class ActionListRenderer implements ListCellRenderer {
        /**
         * One label is reused for every cell; each call resets colours and text, so nothing
         * carries over from the previous cell.
         */
        private final JLabel label = new JLabel();

        public ActionListRenderer() {
            // Opaque so the background colour set for each cell is actually painted.
            label.setOpaque(true);
        }
        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Action action = (Action)value;
            if(isSelected) {
                label.setBackground(SystemColor.textHighlight);
                // Invalid actions are drawn red whether selected or not; only the background shows
                // the selection.
                if(!_isValid(action)) {
                    label.setForeground(SystemColor.RED);
                } else {
                    label.setForeground(SystemColor.textHighlightText);
                }
            } else {
                label.setBackground(SystemColor.text);
                if(!_isValid(action)) {
                    label.setForeground(SystemColor.RED);
                } else {
                    label.setForeground(SystemColor.textText);
                }
            }
            label.setText(action.getName());

            return label;
        }
    }

    /**
     * Any exception thrown by validate counts as invalid, so a failing action is painted red
     * instead of breaking list painting.
     */
    private boolean _isValid(Action action) {
        try {
            return action.validate(_event.getName(), _event.getOriginName());
        } catch (Exception ex) {
            return false;
        }
    }

    private void _refreshActionList() {
        // The cast holds because the constructor installed an ActionListModel and no shown code
        // replaces it.
        ActionListModel alm = (ActionListModel) actionList.getModel();
        alm.refresh();
        _refreshButtons();
    }

    private void _refreshButtons() {
        // index is -1 with no selection, which disables all four buttons. With three actions, row
        // 0 enables Down but not Up, row 2 enables Up but not Down, and row 1 enables both.
        int index = actionList.getSelectedIndex();

        upButton.setEnabled(index > 0);

        downButton.setEnabled((index >= 0) && (index < (actionList.getModel().getSize() - 1)));

        editButton.setEnabled(index >= 0);

        removeButton.setEnabled(index >= 0);

    }
}
