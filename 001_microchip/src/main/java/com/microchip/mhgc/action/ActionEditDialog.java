/*
 * Runs a modal, multi-step dialog that builds a new action, or edits an existing one, for a widget
 * on a screen. The dialog shows one step panel at a time inside containerPanel, chosen by the mode
 * field. The Type step picks template or custom. Custom edits free code; a template goes through
 * Target (a tree of objects), Action (the definitions available for that target) and Argument (a
 * property table for the definition's arguments). Each button handler sets mode and then calls
 * updateMenu to swap the panel, and choosing a tree node rebuilds the action list. The Finish
 * handlers store an ActionCustom or ActionTemplate in _result and hide the dialog, so getResult
 * stays null unless a Finish handler has run.
 */
package com.microchip.mhgc.action;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.table.PropertyTableHelpWidget;
import com.microchip.utils.property.table.PropertyTableWidget;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Action Creation Wizard Dialog
 */
public class ActionEditDialog extends JDialog {

    /**
     * Set only by customCreateButtonActionPerformed and argCreateButtonActionPerformed. Every
     * Cancel handler hides the dialog and leaves this field as it was.
     */
    private Action _result = null;
    /**
     * Used when the action list is built from an object's factory, and its screen name is recorded
     * in each template action.
     */
    Screen screen;
    /**
     * Shows the argument model of the selected action definition; argCreateButtonActionPerformed
     * writes its data into the new template.
     */
    PropertyTableWidget propertyTable;
    PropertyTableHelpWidget propertyTableHelp;
    /**
     * Its selected node drives both the action list contents and the target name and type stored
     * in a template action.
     */
    TargetTree targetTree;
    /**
     * Its rebuild method reads the tree selection, so it is only rebuilt from the tree listener
     * after a non-null selection check.
     */
    ActionListModel actionListModel;
    /**
     * Decides which step panel updateMenu places in containerPanel; every navigation handler
     * changes it before calling updateMenu.
     */
    Mode mode;

    /**
     * One constant per step panel; updateMenu maps each constant to exactly one panel.
     */
    enum Mode {
        Type,
        Custom,
        Target,
        Action,
        Argument
    };

    /**
     * Load the action edit dialog, populating it with the existing
     * configuration if there is one.
     *
     * @param screen The screen hosting this conf
     * @param origin The widget this conf will be bound to
     * @param action The old configuration to edit
     */
    public ActionEditDialog(Screen screen, Widget origin, Action action) {
        // Modal and owned by the root window, so the dialog blocks input to its owner while it is
        // visible.
        super(UI.getRootWindow(), true);

        // Must run first: everything below uses the components it creates, and its final pack()
        // gives the window the size that centerWindow then uses.
        initComponents();

        // center the dialog on the root window
        UI.centerWindow(this);

        // initialize target tree and fill it with option
        this.screen = screen;
        // The tree is built here rather than in initComponents, because its model needs the screen
        // and the origin widget.
        targetTree = new TargetTree();
        // The model is built from the hosting screen and the widget that will own the action.
        targetTree.setModel(new TargetTreeModel(screen, origin));
        targetTree.setEditable(false);
        // The root is hidden, and root handles are shown so the top-level nodes can still be
        // expanded and collapsed.
        targetTree.setRootVisible(false);
        targetTree.setShowsRootHandles(true);
        targetTree.setVisibleRowCount(30);
        targetTreeScrollPane.setViewportView(targetTree);

        // Each selection change clears the action list first, so no action chosen for the previous
        // target stays selected against the new one.
        targetTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // rebuild the action list according to the newly selected target
                actionList.clearSelection();
                // With no selection, Next is disabled and the list is not rebuilt; rebuild reads
                // the selected node's fields, so it may only run after this check.
                if(targetTree.getSelectionPath() == null) {
                    targetNextButton.setEnabled(false);
                    return;
                }
                // Repopulates the list for the new target; the template branch of the constructor
                // relies on this to fill the list before it searches for the stored action name.
                actionListModel.rebuild();

                TreePath path = targetTree.getSelectionPath();
                // Builds the label on the Action panel. The active screen gets the live screen's
                // name, another screen is marked inactive, and any other node shows its name with
                // its type in brackets, for example "button1 (Button)".
                TargetTreeModel.TargetTreeNode node = (TargetTreeModel.TargetTreeNode)(path.getLastPathComponent());
                if(node.activeScreen)
                    targetObjectName.setText(ScreenManager.getActiveScreen().getScreenName() + " (Active Screen)");
                else if(node.type.equals("tree_otherscreen"))
                    targetObjectName.setText(node.name + " (Inactive Screen)");
                else
                    targetObjectName.setText(node.name + " (" + node.type + ")");

                // Enables Next only when the event carries a new lead path.
                targetNextButton.setEnabled(e.getNewLeadSelectionPath() != null);
            }
        });

        targetTree.updateTreeExpansion();

        // initialize action list
        actionListModel = new ActionListModel();
        // The list shows ActionDefinition objects, and the renderer displays only each one's name.
        actionList.setModel(actionListModel);
        actionList.setCellRenderer(new ActionListRenderer());
        // Each change resets the help text and Next, then fills them in again only when an item is
        // selected, so clearing the list selection also disables Next.
        actionList.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                actionHelpTextArea.setText("");
                actionNextButton.setEnabled(false);

                if(actionList.getSelectedIndex() < 0)
                    return;

                // Safe to cast because ActionListModel only ever holds ActionDefinition entries.
                ActionDefinition def = (ActionDefinition)actionListModel.getElementAt(actionList.getSelectedIndex());
                actionHelpTextArea.setText(def.description);
                actionNextButton.setEnabled(true);

                // The button text is also the signal that actionNextButtonActionPerformed checks.
                // "Finish" means the definition takes no arguments, so the Argument step is
                // skipped; changing either string breaks that check.
                if(def.getArgumentCount() == 0)
                    actionNextButton.setText("Finish");
                else
                    actionNextButton.setText("Next");

                // Loads the chosen definition's argument model, so each action selection replaces
                // whatever argument values were in the table.
                propertyTable.setModel(def.getPropertyModel());
            }
        });

        // clear the selection when clicking outside of any list cell
        actionList.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A click inside a cell selects that row again; a click outside every cell clears
                // the selection, which in turn disables Next through the selection listener.
                int row = actionList.locationToIndex(e.getPoint());
                java.awt.Rectangle rect = actionList.getCellBounds(row, row);
                // getCellBounds returns null for an empty list, and in that case this test is
                // false.
                if(rect != null && !rect.contains(e.getPoint())) {
                    actionList.clearSelection();
                } else actionList.setSelectedIndex(row);
            }
            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release repeat the bounds test so the selection is cleared as soon as
                // the mouse goes down on empty space, not only when the click completes.
                int row = actionList.locationToIndex(e.getPoint());
                java.awt.Rectangle rect = actionList.getCellBounds(row, row);
                if(rect != null && !rect.contains(e.getPoint())) {
                    actionList.clearSelection();
                }
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                int row = actionList.locationToIndex(e.getPoint());
                java.awt.Rectangle rect = actionList.getCellBounds(row, row);
                if(rect != null && !rect.contains(e.getPoint())) {
                    actionList.clearSelection();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {}
            @Override
            public void mouseExited(MouseEvent e) {}
        });

        // initialize argument property table
        propertyTable = new PropertyTableWidget();
        // Forwards the table's help requests to the help widget. The field is read when each
        // callback runs, so it only has to be set by the time help is first requested.
        propertyTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {

            @Override
            public void setHelpText(String name, String type, String attrs, String description) {
                propertyTableHelp.setHelpText(name, type, attrs, description);
            }

            @Override
            public void clearHelpText() {
                propertyTableHelp.clearHelpText();
            }
        });
        // The container was given a BorderLayout in initComponents, so a widget added at CENTER
        // fills it.
        propertyTableWidgetContainer.add(propertyTable, BorderLayout.CENTER);
        propertyTableHelp = new PropertyTableHelpWidget();
        propertyTableHelpWidgetContainer.add(propertyTableHelp, BorderLayout.CENTER);

        // initialize components if loading an existing action
        if(action == null) {
            mode = Mode.Type;
        } else {
            // The stored name is restored. Both Finish handlers fall back to a default name only
            // when this field is left empty.
            nameField.setText(action.getName());
            // The cast relies on a "custom" type string always belonging to an ActionCustom.
            if(action.getType().equals("custom")) {
                mode = Mode.Custom;
                ActionCustom custAct = (ActionCustom)action;
                customEventEdit.setText(custAct.code);
                // The radio button is set so that Previous, which returns to the Type step, shows
                // the type that is actually being edited.
                customRadioButton.setSelected(true);
            } else if(action.getType().equals("template")) {
                // Restoring a template replays the wizard: select the target, then the action,
                // then load the arguments, in that order, because each step depends on the state
                // set by the one before.
                ActionTemplate actTemp = (ActionTemplate)action;
                templateRadioButton.setSelected(true);

                // The second argument tells the tree whether the stored target is a screen.
                // Selecting the row fires the tree listener, which rebuilds the action list that
                // the loop below searches.
                int row = targetTree.getRowIndexForObject(actTemp.targetName, (actTemp.targetType.equals("Screen")));
                // A negative row means the stored target was not found; no row is selected, so the
                // tree listener does not rebuild the list for it.
                if(row >= 0)
                    targetTree.setSelectionRow(row);

                // Selects the first definition whose name equals the stored action name. That
                // selection fires the list listener, which installs the definition's property
                // model before readData fills it.
                for(int i = 0; i < actionList.getModel().getSize(); ++i) {
                    ActionDefinition def = (ActionDefinition)actionList.getModel().getElementAt(i);
                    if(def.name != null && def.name.equals(actTemp.actionName)) {
                        actionList.setSelectedValue(def, true);
                        break;
                    }
                }

                // argCreateButtonActionPerformed keeps only the "Properties" child of an
                // "Arguments" node, so the stored data is wrapped back under an "Arguments" node
                // to match what readData expects. A copy is added, not the stored node itself.
                DataNode args = new DataNode("Arguments");
                args.addChild(actTemp.argumentData.copy());
                propertyTable.getModel().readData(args);

                // With no properties the dialog opens on the Action step; otherwise it opens
                // directly on the Argument step.
                if(propertyTable.getModel().getPropertyCount(true) == 0)
                    mode = Mode.Action;
                else
                    mode = Mode.Argument;
            }
        }

        // initialize the container cards display
        updateMenu();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        targetPanel = new javax.swing.JPanel();
        targetLabel = new javax.swing.JLabel();
        targetNextButton = new javax.swing.JButton();
        targetCancelButton = new javax.swing.JButton();
        targetPreviousButton = new javax.swing.JButton();
        targetTreeScrollPane = new javax.swing.JScrollPane();
        customPanel = new javax.swing.JPanel();
        customEventLabel = new javax.swing.JLabel();
        customEventScroll = new javax.swing.JScrollPane();
        customEventEdit = new javax.swing.JTextPane();
        customCreateButton = new javax.swing.JButton();
        customCancelButton = new javax.swing.JButton();
        customPreviousButton = new javax.swing.JButton();
        actionPanel = new javax.swing.JPanel();
        jScrollPane6 = new javax.swing.JScrollPane();
        actionList = new javax.swing.JList<>();
        actionLabel = new javax.swing.JLabel();
        targetObjectName = new javax.swing.JLabel();
        actionHelpTextArea = new javax.swing.JTextArea();
        actionNextButton = new javax.swing.JButton();
        actionPreviousButton = new javax.swing.JButton();
        actionCancelButton = new javax.swing.JButton();
        argPanel = new javax.swing.JPanel();
        dataLabel = new javax.swing.JLabel();
        propertyTableWidgetContainer = new javax.swing.JPanel();
        argCreateButton = new javax.swing.JButton();
        argPreviousButton = new javax.swing.JButton();
        argCancelButton = new javax.swing.JButton();
        propertyTableHelpWidgetContainer = new javax.swing.JPanel();
        typePanel = new javax.swing.JPanel();
        typeNextButton = new javax.swing.JButton();
        typeCancelButton = new javax.swing.JButton();
        templateRadioButton = new javax.swing.JRadioButton();
        typeLabel = new javax.swing.JLabel();
        templateHelpText = new javax.swing.JTextArea();
        templateHelpText1 = new javax.swing.JTextArea();
        customRadioButton = new javax.swing.JRadioButton();
        buttonGroup1 = new javax.swing.ButtonGroup();
        containerPanel = new javax.swing.JPanel();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        jSeparator1 = new javax.swing.JSeparator();

        // Each step panel is built here but added to containerPanel only by updateMenu.
        targetPanel.setPreferredSize(new java.awt.Dimension(400, 400));

        targetLabel.setText("Select target object from the list below:");
        targetLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        targetLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        targetNextButton.setText("Next");
        targetNextButton.setToolTipText("Proceed to Action Selection");
        // Stays disabled until the tree listener sees a selection.
        targetNextButton.setEnabled(false);
        targetNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetNextButtonActionPerformed(evt);
            }
        });

        targetCancelButton.setText("Cancel");
        targetCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetCancelButtonActionPerformed(evt);
            }
        });

        targetPreviousButton.setText("Previous");
        targetPreviousButton.setToolTipText("Return to Action Type Selection");
        targetPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                targetPreviousButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout targetPanelLayout = new javax.swing.GroupLayout(targetPanel);
        targetPanel.setLayout(targetPanelLayout);
        targetPanelLayout.setHorizontalGroup(
            targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, targetPanelLayout.createSequentialGroup()
                .addComponent(targetCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE)
                .addComponent(targetPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(targetNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(targetPanelLayout.createSequentialGroup()
                .addComponent(targetLabel)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(targetTreeScrollPane)
        );
        targetPanelLayout.setVerticalGroup(
            targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, targetPanelLayout.createSequentialGroup()
                .addComponent(targetLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(targetTreeScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 346, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(targetPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(targetNextButton)
                    .addComponent(targetCancelButton)
                    .addComponent(targetPreviousButton)))
        );

        customEventLabel.setText("Custom Action Definition:");

        customEventEdit.setFont(new java.awt.Font("Courier New", 0, 11)); // NOI18N
        customEventScroll.setViewportView(customEventEdit);

        customCreateButton.setText("Finish");
        customCreateButton.setToolTipText("Finalize Custom Action Creation");
        customCreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customCreateButtonActionPerformed(evt);
            }
        });

        customCancelButton.setText("Cancel");
        customCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customCancelButtonActionPerformed(evt);
            }
        });

        customPreviousButton.setText("Previous");
        customPreviousButton.setToolTipText("Return to Action Type Selection");
        customPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customPreviousButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout customPanelLayout = new javax.swing.GroupLayout(customPanel);
        customPanel.setLayout(customPanelLayout);
        customPanelLayout.setHorizontalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(customEventScroll, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addComponent(customEventLabel)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, customPanelLayout.createSequentialGroup()
                .addComponent(customCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 159, Short.MAX_VALUE)
                .addComponent(customPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(customCreateButton, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        customPanelLayout.setVerticalGroup(
            customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(customPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(customEventLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(customEventScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(customPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customCreateButton)
                    .addComponent(customPreviousButton)
                    .addComponent(customCancelButton)))
        );

        actionPanel.setPreferredSize(new java.awt.Dimension(230, 470));

        // Single selection keeps getSelectedIndex and getSelectedValue pointing at one definition,
        // which is all the handlers expect.
        actionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        actionList.setToolTipText("Actions that can be taken for the selected target.");
        jScrollPane6.setViewportView(actionList);

        actionLabel.setText("Select the action to perform on:");
        actionLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        targetObjectName.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        targetObjectName.setText("targetObject");

        // Read-only; the list selection listener is the only thing that writes it.
        actionHelpTextArea.setEditable(false);
        actionHelpTextArea.setBackground(SystemColor.control);
        actionHelpTextArea.setColumns(20);
        actionHelpTextArea.setLineWrap(true);
        actionHelpTextArea.setRows(5);
        actionHelpTextArea.setWrapStyleWord(true);
        actionHelpTextArea.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        actionNextButton.setText("Next");
        actionNextButton.setToolTipText("Proceed to Argument Definition");
        // Enabled by the list selection listener only once a definition is selected.
        actionNextButton.setEnabled(false);
        actionNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionNextButtonActionPerformed(evt);
            }
        });

        actionPreviousButton.setText("Previous");
        actionPreviousButton.setToolTipText("Return to Action Target Selection");
        actionPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionPreviousButtonActionPerformed(evt);
            }
        });

        actionCancelButton.setText("Cancel");
        actionCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionCancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout actionPanelLayout = new javax.swing.GroupLayout(actionPanel);
        actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(actionLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(targetObjectName, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(actionHelpTextArea)
            .addComponent(jScrollPane6)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addComponent(actionCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(actionPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(actionNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(actionLabel)
                    .addComponent(targetObjectName))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane6, javax.swing.GroupLayout.DEFAULT_SIZE, 342, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(actionHelpTextArea, javax.swing.GroupLayout.PREFERRED_SIZE, 94, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(actionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(actionNextButton)
                    .addComponent(actionPreviousButton)
                    .addComponent(actionCancelButton)))
        );

        argPanel.setPreferredSize(new java.awt.Dimension(230, 60));

        dataLabel.setText("Provide values for each argument:");
        dataLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        // BorderLayout lets the table, added at CENTER in the constructor, fill the space.
        propertyTableWidgetContainer.setLayout(new java.awt.BorderLayout());

        argCreateButton.setText("Finish");
        argCreateButton.setToolTipText("Finalize Action Creation");
        argCreateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argCreateButtonActionPerformed(evt);
            }
        });

        argPreviousButton.setText("Previous");
        argPreviousButton.setToolTipText("Return to Action Selection");
        argPreviousButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argPreviousButtonActionPerformed(evt);
            }
        });

        argCancelButton.setText("Cancel");
        argCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                argCancelButtonActionPerformed(evt);
            }
        });

        // Holds the help widget added at CENTER in the constructor.
        propertyTableHelpWidgetContainer.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout argPanelLayout = new javax.swing.GroupLayout(argPanel);
        argPanel.setLayout(argPanelLayout);
        argPanelLayout.setHorizontalGroup(
            argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(dataLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(propertyTableWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, argPanelLayout.createSequentialGroup()
                .addComponent(argCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 91, Short.MAX_VALUE)
                .addComponent(argPreviousButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(argCreateButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        argPanelLayout.setVerticalGroup(
            argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(argPanelLayout.createSequentialGroup()
                .addComponent(dataLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyTableWidgetContainer, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(propertyTableHelpWidgetContainer, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(argPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(argCreateButton)
                    .addComponent(argPreviousButton)
                    .addComponent(argCancelButton)))
        );

        typeNextButton.setText("Next");
        typeNextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeNextButtonActionPerformed(evt);
            }
        });

        typeCancelButton.setText("Cancel");
        typeCancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeCancelButtonActionPerformed(evt);
            }
        });

        // The button group keeps Template and Custom mutually exclusive, so
        // typeNextButtonActionPerformed always finds exactly one of them selected.
        buttonGroup1.add(templateRadioButton);
        // Template is the default type for a new action.
        templateRadioButton.setSelected(true);
        templateRadioButton.setText("Template");

        typeLabel.setText("Select the type of action to create:");

        templateHelpText.setBackground(SystemColor.control);
        templateHelpText.setColumns(20);
        templateHelpText.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        templateHelpText.setLineWrap(true);
        templateHelpText.setRows(5);
        templateHelpText.setText("Template actions are created using a wizard-based approach.  The user will be guided through a series of questions involving: selecting an action target, choosing an action to perform, and inputting required argument values.");
        templateHelpText.setWrapStyleWord(true);

        templateHelpText1.setBackground(SystemColor.control);
        templateHelpText1.setColumns(20);
        templateHelpText1.setFont(new java.awt.Font("Tahoma", 0, 11)); // NOI18N
        templateHelpText1.setLineWrap(true);
        templateHelpText1.setRows(5);
        templateHelpText1.setText("Custom actions consist entirely of user-defined code segments.  In this mode whatever code the user inputs into the text field will be inserted into the auto-generated code files verbatim.  No error checking or validation is performed.");
        templateHelpText1.setWrapStyleWord(true);

        buttonGroup1.add(customRadioButton);
        customRadioButton.setText("Custom");

        javax.swing.GroupLayout typePanelLayout = new javax.swing.GroupLayout(typePanel);
        typePanel.setLayout(typePanelLayout);
        typePanelLayout.setHorizontalGroup(
            typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(typePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(typePanelLayout.createSequentialGroup()
                        .addComponent(typeLabel)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(typePanelLayout.createSequentialGroup()
                        .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(customRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(templateRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(templateHelpText)
                            .addComponent(templateHelpText1)))))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, typePanelLayout.createSequentialGroup()
                .addComponent(typeCancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(typeNextButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        typePanelLayout.setVerticalGroup(
            typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, typePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(typeLabel)
                .addGap(30, 30, 30)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(templateRadioButton)
                    .addComponent(templateHelpText, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(customRadioButton)
                    .addComponent(templateHelpText1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 220, Short.MAX_VALUE)
                .addGroup(typePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCancelButton)
                    .addComponent(typeNextButton)))
        );

        setTitle("Action Edit Dialog");
        setMinimumSize(new java.awt.Dimension(300, 300));

        // updateMenu adds exactly one step panel at CENTER after removing the old one.
        containerPanel.setLayout(new java.awt.BorderLayout());

        nameLabel.setText("Name:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(nameField, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE))
                    .addComponent(jSeparator1))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the window to its preferred layout; the constructor centers the dialog right after
        // this, using the packed size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void targetCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_targetCancelButtonActionPerformed
        // Hides the dialog without touching _result; each Cancel button on every step does the
        // same.
        setVisible(false);
    }//GEN-LAST:event_targetCancelButtonActionPerformed

    private void typeNextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_typeNextButtonActionPerformed
        // Template continues to the Target step; Custom goes straight to the code editor.
        if(templateRadioButton.isSelected()) {
            mode = Mode.Target;
        } else if(customRadioButton.isSelected()) {
            mode = Mode.Custom;
        }

        updateMenu();
    }//GEN-LAST:event_typeNextButtonActionPerformed

    private void typeCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_typeCancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_typeCancelButtonActionPerformed

    /**
     * Reachable only when a tree node is selected, because the tree listener keeps this button
     * disabled otherwise.
     */
    private void targetNextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_targetNextButtonActionPerformed
        mode = Mode.Action;
        updateMenu();
    }//GEN-LAST:event_targetNextButtonActionPerformed

    private void targetPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_targetPreviousButtonActionPerformed
        // Going back keeps the tree selection and the radio choice, so stepping forward again
        // shows the same state.
        mode = Mode.Type;
        updateMenu();
    }//GEN-LAST:event_targetPreviousButtonActionPerformed

    private void customCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customCancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_customCancelButtonActionPerformed

    private void customPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customPreviousButtonActionPerformed
        mode = Mode.Type;
        updateMenu();
    }//GEN-LAST:event_customPreviousButtonActionPerformed

    private void customCreateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customCreateButtonActionPerformed
        // An empty name field falls back to "Custom Action".
        String name = nameField.getText();
        if(name.isEmpty())
            name = "Custom Action";

        ActionCustom dac = new ActionCustom(name);
        // The editor text is stored unchanged as the action's code.
        dac.code = customEventEdit.getText();
        _result = dac;
        setVisible(false);
    }//GEN-LAST:event_customCreateButtonActionPerformed

    private void actionPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionPreviousButtonActionPerformed
        // Returns to the tree with its current selection kept, so the action list stays as it was
        // built.
        mode = Mode.Target;
        updateMenu();
    }//GEN-LAST:event_actionPreviousButtonActionPerformed

    private void actionNextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionNextButtonActionPerformed
        // "Finish" is set by the list listener for definitions with no arguments, so the action is
        // created straight away with the argument table as it is.
        if(actionNextButton.getText().equals("Finish"))
            argCreateButtonActionPerformed(evt);
        else {
            mode = Mode.Argument;
            updateMenu();
        }
    }//GEN-LAST:event_actionNextButtonActionPerformed

    /**
     * Builds the template from the current tree node, the selected definition and the table
     * contents, so it needs both selections to be present.
     */
    private void argCreateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_argCreateButtonActionPerformed
        String name = nameField.getText();
        TargetTreeModel.TargetTreeNode node = targetTree.getSelectedNode();
        ActionDefinition action = (ActionDefinition)actionList.getSelectedValue();
        // The default name is the action name followed by the target name in brackets; for example
        // action "show" on target "button1" gives "show(button1)".
        if(name.isEmpty())
            name = action.name + "(" + node.name + ")";

        // writeData fills a fresh "Arguments" node, and only its "Properties" child is kept. The
        // constructor wraps that child back under "Arguments" when the action is edited again.
        DataNode argumentData = new DataNode("Arguments");
        propertyTable.getModel().writeData(argumentData);

        // Records the target's name and type, the definition name and the hosting screen's name,
        // which is everything the constructor uses to find the same selections again.
        ActionTemplate at = new ActionTemplate(name, node.name, node.type, action.name, screen.getScreenName(), argumentData.getFirstChildByName("Properties"));
        _result = at;
        setVisible(false);
    }//GEN-LAST:event_argCreateButtonActionPerformed

    private void argCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_argCancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_argCancelButtonActionPerformed

    private void actionCancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionCancelButtonActionPerformed
        setVisible(false);
    }//GEN-LAST:event_actionCancelButtonActionPerformed

    private void argPreviousButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_argPreviousButtonActionPerformed
        // Returns to the action list; the list and its selection are left unchanged.
        mode = Mode.Action;
        updateMenu();
    }//GEN-LAST:event_argPreviousButtonActionPerformed

    //==========================================================================
    //        End of Automatically Generated Designer Code
    //==========================================================================

    /**
     * Returns the action resulting from user configuration.
     *
     * @return action surrounding the user's configuration.
     */
    public Action getResult() {
        // Null until a Finish handler runs, including after any Cancel.
        return _result;
    }

    /**
     * Swaps the visible step: removeAll leaves containerPanel with at most one panel, and
     * revalidate and repaint are needed because the children change while the dialog may already
     * be showing.
     */
    private void updateMenu() {
        containerPanel.removeAll();

        // A mode with no matching case leaves the container empty.
        switch(mode) {
            case Type:
                containerPanel.add(typePanel, BorderLayout.CENTER);
                // Each case also calls a per-panel hook after adding the panel; only the Type hook
                // does anything.
                typePanelShown();
                break;
            case Custom:
                containerPanel.add(customPanel, BorderLayout.CENTER);
                customPanelShown();
                break;
            case Target:
                containerPanel.add(targetPanel, BorderLayout.CENTER);
                targetPanelShown();
                break;
            case Action:
                containerPanel.add(actionPanel, BorderLayout.CENTER);
                actionPanelShown();
                break;
            case Argument:
                containerPanel.add(argPanel, BorderLayout.CENTER);
                argPanelShown();
                break;
        }

        revalidate();
        repaint();
    }

    private void typePanelShown() {
        // Gives Next the keyboard focus so the Type step can be confirmed without the mouse.
        typeNextButton.requestFocus();
    }

    /**
     * Called by updateMenu each time the panel is shown; it currently has no effect, like the
     * target, action and argument hooks.
     */
    private void customPanelShown() {
    }

    private void targetPanelShown() {
    }

    private void actionPanelShown() {
    }

    private void argPanelShown() {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton actionCancelButton;
    private javax.swing.JTextArea actionHelpTextArea;
    private javax.swing.JLabel actionLabel;
    /**
     * Holds ActionDefinition objects supplied by actionListModel.
     */
    private javax.swing.JList actionList;
    private javax.swing.JButton actionNextButton;
    private javax.swing.JPanel actionPanel;
    private javax.swing.JButton actionPreviousButton;
    private javax.swing.JButton argCancelButton;
    private javax.swing.JButton argCreateButton;
    private javax.swing.JPanel argPanel;
    private javax.swing.JButton argPreviousButton;
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Has a BorderLayout and shows only the panel for the current mode.
     */
    private javax.swing.JPanel containerPanel;
    private javax.swing.JButton customCancelButton;
    private javax.swing.JButton customCreateButton;
    private javax.swing.JTextPane customEventEdit;
    private javax.swing.JLabel customEventLabel;
    private javax.swing.JScrollPane customEventScroll;
    private javax.swing.JPanel customPanel;
    private javax.swing.JButton customPreviousButton;
    private javax.swing.JRadioButton customRadioButton;
    private javax.swing.JLabel dataLabel;
    private javax.swing.JScrollPane jScrollPane6;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JPanel propertyTableHelpWidgetContainer;
    private javax.swing.JPanel propertyTableWidgetContainer;
    private javax.swing.JButton targetCancelButton;
    private javax.swing.JLabel targetLabel;
    private javax.swing.JButton targetNextButton;
    /**
     * Set by the tree listener to the selected target's name and kind.
     */
    private javax.swing.JLabel targetObjectName;
    private javax.swing.JPanel targetPanel;
    private javax.swing.JButton targetPreviousButton;
    private javax.swing.JScrollPane targetTreeScrollPane;
    private javax.swing.JTextArea templateHelpText;
    private javax.swing.JTextArea templateHelpText1;
    private javax.swing.JRadioButton templateRadioButton;
    private javax.swing.JButton typeCancelButton;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JButton typeNextButton;
    private javax.swing.JPanel typePanel;
    // End of variables declaration//GEN-END:variables

    private class ActionListRenderer implements ListCellRenderer {
        /**
         * One label is reused for every cell, so every call must set its colours, border and text
         * afresh, or values from the previous cell would show through.
         */
        private final JLabel label = new JLabel();

        public ActionListRenderer() {
            // A JLabel is transparent by default; making it opaque lets the selection background
            // colour be painted.
            label.setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The cast relies on the model holding only ActionDefinition entries.
            ActionDefinition def = (ActionDefinition)value;

            // Uses system colours so selected and unselected rows follow the platform's look.
            if(isSelected) {
                label.setBackground(SystemColor.textHighlight);
                label.setForeground(SystemColor.textHighlightText);
            } else {
                label.setBackground(SystemColor.text);
                label.setForeground(SystemColor.textText);
            }

            // A two-pixel left inset keeps the text off the list edge.
            label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 0));

            label.setText(def.name);

            return label;
        }
    }

    /**
     * List model holding the actions available for the selected target
     */
    private class ActionListModel implements ListModel {

        /**
         * The JList registers itself here when the model is set; rebuild notifies every registered
         * listener.
         */
        private final List<ListDataListener> _listeners = new ArrayList<>();
        /**
         * Replaced in place by rebuild and read directly by getSize and getElementAt.
         */
        List<ActionDefinition> list = new ArrayList<>();

        public ActionListModel() {

        }

        /**
         * Refills the list for the node currently selected in the tree, sorts it, then reports the
         * whole range as changed so the JList redraws.
         */
        public void rebuild() {
            list.clear();

            // The caller has to make sure a node is selected, because the node's fields are read
            // without a null check.
            TargetTreeModel.TargetTreeNode node = targetTree.getSelectedNode();
            // A screen node takes the shared static definitions; any other node with an object
            // asks that object's factory for definitions in the context of this screen.
            if(node.isScreen) {    // screen selected, use static action definitions
                Screen.generateActionDefinitionList(list);
            } else if(node.obj != null) {    // assume object is an actual object
                node.obj.getFactory()._generateActionDefinitions(screen, list);
            }

            // Sorts by the definitions' natural order, so the list is ordered the same way
            // whichever source filled it.
            Collections.sort(list);

            // The range covers every entry, for example 0 to 4 for five definitions; an empty list
            // gives 0 to -1.
            ListDataEvent evt = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size()-1);
            for (ListDataListener l: _listeners) {
                l.contentsChanged(evt);
            }
        }

        @Override
        public int getSize() {
            // The list always has the size set by the last rebuild, and it is 0 before the first
            // rebuild.
            return list.size();
        }

        @Override
        public Object getElementAt(int index) {
            // No range check: an index outside 0 to size-1 throws IndexOutOfBoundsException from
            // the list.
            return list.get(index);
        }

        @Override
        public void addListDataListener(ListDataListener l) {
            // Duplicates are allowed, and a listener added twice is notified twice on each
            // rebuild.
            _listeners.add(l);
        }

        @Override
        public void removeListDataListener(ListDataListener l) {
            // Removes one occurrence of the listener.
            _listeners.remove(l);
        }
    }

}
