/*
 * Provides a dockable Swing panel for browsing events and macros in two tabbed trees and editing
 * the ordered action list of whichever one is selected. Selecting a tree node calls
 * setActiveContainer, which points the shared ActionListModel at that container, puts the matching
 * detail panel into editPanel and registers this window as the container's listener. The action
 * toolbar then uses activeContainer and the list selection to add, edit, delete or reorder
 * actions, and each of those steps ends in refreshActionList. The macro tab also tracks
 * activeScreen, so a new macro can be created for a screen and a selected one edited or deleted.
 * As a ScreenManager listener, and through an AssetListener registered with the asset manager
 * state, it pushes widget, screen, asset, string and language renames into global, screen and
 * widget events, and widget and screen renames into macros.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.event.tree.EventNode;
import com.microchip.mhgc.event.tree.EventTree;
import com.microchip.mhgc.event.tree.MacroNode;
import com.microchip.mhgc.event.tree.MacroScreenTreeNode;
import com.microchip.mhgc.event.tree.MacroTree;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.macro.MacroEditorDialog;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.Asset;

import java.awt.BorderLayout;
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

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 *
 * Handles viewing and editing the actions of events and macros
 */
public class EventManagerWindow extends DockWindow implements ActionContainer.Listener, ScreenManager.Listener {
    
    /**
     * Dock identifier returned by getDockID; it is a public non-final static, so getDockID returns
     * whatever it holds at call time.
     */
    public static String Name = "composereventwindow";
    /**
     * Built in the constructor and shown in the Events tab; selecting an EventNode in it makes
     * that node's event the active container.
     */
    EventTree eventTree;
    /**
     * Built in the constructor and shown in the Macros tab; selecting a screen node sets
     * activeScreen, and selecting a macro node sets both activeScreen and activeContainer.
     */
    MacroTree macroTree;
    /**
     * A single model reused for every container; setActiveContainer swaps its backing container
     * instead of creating a new model, so actionList keeps the same model instance throughout.
     */
    ActionListModel listModel;
    ActionListRenderer renderer;
    /**
     * Screen node that the macro buttons act on. It is cleared on every macro-tree selection
     * change, set through setActiveScreen when a screen node is picked, and assigned directly from
     * the parent path when a macro node is picked.
     */
    MacroScreenTreeNode activeScreen;
    /**
     * Event or macro whose actions are listed; null means nothing is selected, and refreshButtons
     * then disables every action button.
     */
    ActionContainer activeContainer;
    int actionContainerIndex = -1;//TODO: Get rid of this silliness
    
    /**
     * Tree path of the screen node above the last macro node selected in the macro tree; it is
     * written only by the macro-tree selection listener.
     */
    TreePath parentPath;
    
    /**
     * Packed 0xRRGGBB value that ActionListRenderer wraps in a Color as the background of an
     * unselected row whose action failed validation.
     */
    public static int invalidBackgroundInactive = 0xFFBABA;
    /**
     * Packed 0xRRGGBB value that ActionListRenderer uses as the background of a selected row whose
     * action failed validation.
     */
    public static int invalidBackgroundActive = 0xBB00FF;
    public static int invalidForeground = SystemColor.textHighlightText.getRGB();
        
    /**
     * Propagates asset, string and language renames to all events
     */
    class AssetListener extends AssetManager.Listener {
        /**
         * Listen for changes to asset names
         * @param ast The asset that changed
         * @param oldName The old name
         * @param newName The new name
         */
        @Override
        public void assetRenamed( Asset ast, String oldName, String newName ) {
            // Update every event
            for( Event evt : DesignerManager.getGlobalEvents() ) {
                // Global events come first, then each screen's own events, then the events of
                // every widget under each of the screen's layers; the three handlers in this class
                // walk the same structure and differ only in which Event method they call.
                evt.assetNameChanged( oldName, newName );
            }
            
            // Only interested in screens Widgets, not Views and Layers
            for( Screen scr : ScreenManager.getScreenList() ) {
                // Events attached to the screen itself, separate from the events of its widgets.
                for( Event evt : scr.getEventList() ) {
                    evt.assetNameChanged( oldName, newName );
                }
                // Walks every widget that getDescendants returns for each layer, so a widget
                // nested below another widget still has its events updated.
                for( Layer lyr : scr.Layer().getList() ) {
                    for( Widget wgt : lyr.getDescendants() ) {
                        for( Event evt : wgt.getEventList() ) {
                            evt.assetNameChanged( oldName, newName );
                        }
                    }
                }
            }
        }
        
        /**
         * Listen for changes to string names
         * @param oldName The old name
         * @param newName The new name
         */
        @Override
        public void stringRenamed( String oldName, String newName ) {
            // Update every event
            for( Event evt : DesignerManager.getGlobalEvents() ) {
                // Same traversal as assetRenamed, calling stringNameChanged so that actions
                // referring to the old string name switch to the new one.
                evt.stringNameChanged( oldName, newName );
            }
            
            // Only interested in screens Widgets, not Views and Layers
            for( Screen scr : ScreenManager.getScreenList() ) {
                for( Event evt : scr.getEventList() ) {
                    evt.stringNameChanged( oldName, newName );
                }
                for( Layer lyr : scr.Layer().getList() ) {
                    for( Widget wgt : lyr.getDescendants() ) {
                        for( Event evt : wgt.getEventList() ) {
                            evt.stringNameChanged( oldName, newName );
                        }
                    }
                }
            }
        }
        
        /**
         * Event when a language string's name is renamed
         * @param index The string language index
         * @param oldName The old name
         * @param newName The new name
         */
        @Override
        public void stringLanguageRenamed( int index, String oldName, String newName ) {
            // Update every event
            for( Event evt : DesignerManager.getGlobalEvents() ) {
                // The language index parameter is not passed on; events receive only the old and
                // new names.
                evt.languageNameChanged( oldName, newName );
            }
            
            // Only interested in screens Widgets, not Views and Layers
            for( Screen scr : ScreenManager.getScreenList() ) {
                for( Event evt : scr.getEventList() ) {
                    evt.languageNameChanged( oldName, newName );
                }
                for( Layer lyr : scr.Layer().getList() ) {
                    for( Widget wgt : lyr.getDescendants() ) {
                        for( Event evt : wgt.getEventList() ) {
                            evt.languageNameChanged( oldName, newName );
                        }
                    }
                }
            }
        }
    }
    /**
     * Holds the listener that the constructor registers with the AssetManager state.
     */
    AssetListener astList;
    
    
    /**
     * Creates new form EventManagerWindow
     */
    public EventManagerWindow() {
        // Must run first, because every following line dereferences Swing fields that
        // initComponents creates (buttons, scroll panes, actionList, editPanel).
        initComponents();
        // Visibility and enabled state are separate, so even though refreshButtons later enables
        // duplicateButton, these two stay hidden.
        macroDuplicateButton.setVisible(false);//TODO: Hide these until a way to duplicate actions is implemented.
        duplicateButton.setVisible(false);//TODO: Hide these until a way to duplicate actions is implemented.
        
        astList = new AssetListener();
        // From here on, renames in the asset manager reach every event through astList, whether or
        // not this window is showing.
        AssetManager.getState().addListener(astList);

        eventTree = new EventTree();
        // Event-tree selection handler: the lead path's last component decides what becomes
        // active.
        eventTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged( TreeSelectionEvent e ) {
                // Selected a new node in the tree, find out which type
                TreePath path = e.getNewLeadSelectionPath();
                // A null lead path means the selection was cleared, so the action panel is emptied
                // and its buttons disabled.
                if (path == null) {
                    setActiveContainer(null);
                    return;
                }
                Object obj = path.getLastPathComponent();

                // Any node that is not an EventNode, such as a screen or widget node, has no
                // actions of its own and also clears the active container.
                if ( (obj == null) || !(obj instanceof EventNode) ) {
                    setActiveContainer(null);
                    return;
                }
                EventNode node = (EventNode)obj;
                // The node's event becomes the active container, which fills the event detail
                // panel and the action list.
                setActiveContainer(node.evt);
            }
        });
        // The tree becomes the scrolled view of the Events tab that initComponents created.
        eventScroll.setViewportView(eventTree);


        macroTree = new MacroTree();
        // Macro-tree selection handler; it starts from a fully cleared state so that every
        // selection change begins with all macro buttons disabled.
        macroTree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged( TreeSelectionEvent e ) {
                // setActiveContainer(null) empties the action list, and setActiveScreen(null)
                // disables the new, edit and delete macro buttons before anything is re-enabled.
                setActiveContainer(null);
                setActiveScreen(null);
                
                // Selected a new node in the tree, find out which type
                TreePath path = e.getNewLeadSelectionPath();
                // A cleared selection leaves everything disabled, because the two resets above
                // have already run.
                if (path == null) {
                    return;
                }
                Object obj = path.getLastPathComponent();

                if (obj == null) {
                    return;
                }
                // A macro node's screen is read from the previous element of the tree path.
                if (obj instanceof MacroNode) {

                    parentPath = path.getParentPath();
                    // activeScreen is assigned directly, not through setActiveScreen, so
                    // macroNewButton stays disabled; setActiveContainer with a Macro then enables
                    // only the edit and delete buttons.
                    activeScreen = (MacroScreenTreeNode)parentPath.getLastPathComponent();
                    MacroNode node = (MacroNode)obj;
                    setActiveContainer(node.mac);
                } else if (obj instanceof MacroScreenTreeNode) {
                    MacroScreenTreeNode node = (MacroScreenTreeNode)obj;
                    // Selecting a screen node enables only macroNewButton; the edit and delete
                    // buttons stay disabled because no macro is active.
                    setActiveScreen(node);
                }
            }
        });
        macroScroll.setViewportView(macroTree);
        
        // Raises the mouse-wheel and arrow scroll step of the three scroll panes to 20 pixels per
        // unit.
        eventScroll.getVerticalScrollBar().setUnitIncrement(20);
        macroScroll.getVerticalScrollBar().setUnitIncrement(20);
        actionScroll.getVerticalScrollBar().setUnitIncrement(20);
        
        // The model and renderer are set before any container is active, so the list starts out
        // empty.
        listModel = new ActionListModel();
        renderer = new ActionListRenderer();
        actionList.setModel(listModel);
        actionList.setCellRenderer(renderer);
        actionList.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                // locationToIndex returns the nearest row even for a point below the last one, so
                // the bounds check tells a click inside a cell apart from a click in the empty
                // space under the rows; a click in that space clears the selection.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if( (rect != null) && !rect.contains(e.getPoint()) ) {
                    actionList.clearSelection();
                } else {
                    // When the list is empty, row is -1 and getCellBounds returns null, so this
                    // branch runs with index -1.
                    actionList.setSelectedIndex(row);
                }
                // Refreshing after every click keeps the buttons, the trees and the validity
                // colouring in step with the new selection.
                refreshActionList();
            }

            @Override
            public void mousePressed( MouseEvent e ) {
                // On press and release the handler only clears the selection for clicks outside
                // every cell; selecting a row is left to the list's own mouse handling and to
                // mouseClicked.
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if( (rect != null) && !rect.contains(e.getPoint()) ) {
                    actionList.clearSelection();
                }
                refreshActionList();
            }

            @Override
            public void mouseReleased( MouseEvent e ) {
                int row = actionList.locationToIndex(e.getPoint());
                Rectangle rect = actionList.getCellBounds(row, row);
                if( (rect != null) && !rect.contains(e.getPoint()) ) {
                    actionList.clearSelection();
                }
                refreshActionList();
            }

            @Override
            public void mouseEntered( MouseEvent e ) {}
            @Override
            public void mouseExited( MouseEvent e ) {}
        });
        // Also catches keyboard and programmatic selection changes, so button enablement follows
        // every change of the selected index.
        actionList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged( ListSelectionEvent e ) {
                refreshButtons();
            }
        });

        // Listen for screen manager changes
        ScreenManager.addListener(this);
    }

    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        eventPanel = new JPanel();
        eventNameValue = new JLabel();
        eventDescriptionLabel = new JLabel();
        eventNameLabel = new JLabel();
        eventDescription = new JTextArea();
        macroPanel = new JPanel();
        macroNameLabel = new JLabel();
        macroFunctionName = new JLabel();
        macroFunctionNameLabel = new JLabel();
        macroDescriptionLabel = new JLabel();
        macroDescScroll = new JScrollPane();
        macroDescField = new JTextArea();
        macroNameValue = new JLabel();
        jToolBar1 = new JToolBar();
        eventSplit = new JSplitPane();
        treePanel = new JPanel();
        treeTab = new JTabbedPane();
        eventScroll = new JScrollPane();
        macroContainer = new JPanel();
        macroToolBar = new JToolBar();
        macroNewButton = new JButton();
        macroEditButton = new JButton();
        macroDuplicateButton = new JButton();
        macroDeleteButton = new JButton();
        macroScroll = new JScrollPane();
        actionPanel = new JPanel();
        actionToolbar = new JToolBar();
        newButton = new JButton();
        editButton = new JButton();
        duplicateButton = new JButton();
        deleteButton = new JButton();
        upButton = new JButton();
        downButton = new JButton();
        actionScroll = new JScrollPane();
        actionList = new JList<>();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        editPanel = new JPanel();

        eventDescriptionLabel.setText("Description:");

        eventNameLabel.setText("Name:");

        // Read-only description area painted with the "control" background so that it reads like a
        // label; setActiveContainer fills it with the event's description.
        eventDescription.setEditable(false);
        eventDescription.setBackground(UIManager.getDefaults().getColor("control"));
        eventDescription.setColumns(20);
        eventDescription.setFont(new Font("Tahoma", 0, 11));
        eventDescription.setLineWrap(true);
        eventDescription.setRows(5);
        eventDescription.setToolTipText("Description of this event.");
        eventDescription.setWrapStyleWord(true);
        eventDescription.setBorder(null);
        eventDescription.setMargin(new Insets(8, 8, 8, 8));
        // Preferred size of the description area; the group layout below still lets it stretch
        // with the panel.
        eventDescription.setPreferredSize(new Dimension(120, 70));

        GroupLayout eventPanelLayout = new GroupLayout(eventPanel);
        eventPanel.setLayout(eventPanelLayout);
        eventPanelLayout.setHorizontalGroup(
            eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(eventPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(eventDescriptionLabel, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                    .addComponent(eventNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(eventDescription, GroupLayout.DEFAULT_SIZE, 326, Short.MAX_VALUE)
                    .addComponent(eventNameValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        eventPanelLayout.setVerticalGroup(
            eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(eventPanelLayout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(eventNameLabel, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE)
                    .addComponent(eventNameValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(eventPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(eventDescription, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                    .addGroup(eventPanelLayout.createSequentialGroup()
                        .addComponent(eventDescriptionLabel)
                        .addGap(0, 0, 0)))
                .addContainerGap())
        );

        macroNameLabel.setText("Name:");

        // setActiveContainer overwrites this text with the function name of a macro whenever one
        // becomes active.
        macroFunctionName.setText("Screen_MyMacro");

        macroFunctionNameLabel.setText("Function Name:");

        macroDescriptionLabel.setText("Description:");

        macroDescScroll.setBorder(null);

        // Read-only macro description, scrollable through macroDescScroll, and filled by
        // setActiveContainer.
        macroDescField.setEditable(false);
        macroDescField.setBackground(SystemColor.control);
        macroDescField.setColumns(20);
        macroDescField.setFont(new Font("Tahoma", 0, 11));
        macroDescField.setRows(1);
        macroDescField.setTabSize(4);
        macroDescScroll.setViewportView(macroDescField);

        // Overwritten with the macro's name by setActiveContainer.
        macroNameValue.setText("MyMacro");

        // Fixed, non-floating toolbar at the top of the macro detail panel; no buttons are added
        // to it here.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        GroupLayout macroPanelLayout = new GroupLayout(macroPanel);
        macroPanel.setLayout(macroPanelLayout);
        macroPanelLayout.setHorizontalGroup(
            macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(macroPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(macroPanelLayout.createSequentialGroup()
                        .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(macroNameLabel)
                            .addComponent(macroFunctionNameLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(macroFunctionName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(macroNameValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(macroPanelLayout.createSequentialGroup()
                        .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(macroDescScroll, GroupLayout.DEFAULT_SIZE, 349, Short.MAX_VALUE)
                            .addGroup(macroPanelLayout.createSequentialGroup()
                                .addComponent(macroDescriptionLabel)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())))
        );
        macroPanelLayout.setVerticalGroup(
            macroPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(macroPanelLayout.createSequentialGroup()
                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(3, 3, 3)
                .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(macroNameValue, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(macroNameLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(macroPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(macroFunctionName, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                    .addComponent(macroFunctionNameLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(macroDescriptionLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(macroDescScroll, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
                .addContainerGap())
        );

        // A 300-pixel divider position, matching the preferred width given to treePanel below.
        eventSplit.setDividerLocation(300);

        treePanel.setMinimumSize(new Dimension(200, 0));
        treePanel.setPreferredSize(new Dimension(300, 450));

        eventScroll.setBorder(null);
        // The Events tab is added first and so has tab index 0; the Macros tab is added after the
        // macro container is built.
        treeTab.addTab("Events", eventScroll);

        macroToolBar.setFloatable(false);
        macroToolBar.setRollover(true);

        macroNewButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        macroNewButton.setToolTipText("Create New Action For Selected Screen");
        // Every toolbar button starts disabled; setActiveScreen, setActiveContainer and
        // refreshButtons are what enable them later.
        macroNewButton.setEnabled(false);
        macroNewButton.setFocusable(false);
        macroNewButton.setHorizontalTextPosition(SwingConstants.CENTER);
        macroNewButton.setMaximumSize(new Dimension(28, 28));
        macroNewButton.setMinimumSize(new Dimension(28, 28));
        macroNewButton.setPreferredSize(new Dimension(28, 28));
        macroNewButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each button's listener only forwards to its matching ActionPerformed method defined
        // further down.
        macroNewButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                macroNewButtonActionPerformed(evt);
            }
        });
        macroToolBar.add(macroNewButton);

        macroEditButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        macroEditButton.setToolTipText("Edit Selected Macro");
        macroEditButton.setEnabled(false);
        macroEditButton.setFocusable(false);
        macroEditButton.setHorizontalTextPosition(SwingConstants.CENTER);
        macroEditButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        macroEditButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                macroEditButtonActionPerformed(evt);
            }
        });
        macroToolBar.add(macroEditButton);

        // This button is built, but the constructor hides it right after initComponents returns.
        macroDuplicateButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-6.png")));
        macroDuplicateButton.setToolTipText("Duplicate Selected Action");
        macroDuplicateButton.setEnabled(false);
        macroDuplicateButton.setFocusable(false);
        macroDuplicateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        macroDuplicateButton.setMaximumSize(new Dimension(28, 28));
        macroDuplicateButton.setMinimumSize(new Dimension(28, 28));
        macroDuplicateButton.setPreferredSize(new Dimension(28, 28));
        macroDuplicateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        macroDuplicateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                macroDuplicateButtonActionPerformed(evt);
            }
        });
        macroToolBar.add(macroDuplicateButton);

        macroDeleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_delete.png")));
        macroDeleteButton.setToolTipText("Delete Selected Macro");
        macroDeleteButton.setEnabled(false);
        macroDeleteButton.setFocusable(false);
        macroDeleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        macroDeleteButton.setMaximumSize(new Dimension(28, 28));
        macroDeleteButton.setMinimumSize(new Dimension(28, 28));
        macroDeleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        macroDeleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                macroDeleteButtonActionPerformed(evt);
            }
        });
        macroToolBar.add(macroDeleteButton);

        macroScroll.setBorder(null);

        GroupLayout macroContainerLayout = new GroupLayout(macroContainer);
        macroContainer.setLayout(macroContainerLayout);
        macroContainerLayout.setHorizontalGroup(
            macroContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(macroContainerLayout.createSequentialGroup()
                .addGroup(macroContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(macroToolBar, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE)
                    .addComponent(macroScroll, GroupLayout.PREFERRED_SIZE, 294, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        macroContainerLayout.setVerticalGroup(
            macroContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(macroContainerLayout.createSequentialGroup()
                .addComponent(macroToolBar, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(macroScroll, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE))
        );

        // The Macros tab holds the macro toolbar above the macro tree's scroll pane.
        treeTab.addTab("Macros", macroContainer);

        GroupLayout treePanelLayout = new GroupLayout(treePanel);
        treePanel.setLayout(treePanelLayout);
        treePanelLayout.setHorizontalGroup(
            treePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(treeTab)
        );
        treePanelLayout.setVerticalGroup(
            treePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(treeTab)
        );

        // The tree tabs sit on the left of the split; the action panel is placed on the right
        // below.
        eventSplit.setLeftComponent(treePanel);

        actionToolbar.setFloatable(false);
        actionToolbar.setRollover(true);

        newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_new.png")));
        newButton.setToolTipText("Create New Action");
        newButton.setEnabled(false);
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(SwingConstants.CENTER);
        newButton.setMaximumSize(new Dimension(28, 28));
        newButton.setMinimumSize(new Dimension(28, 28));
        newButton.setPreferredSize(new Dimension(28, 28));
        newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                newButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(newButton);

        editButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_edit.png")));
        editButton.setToolTipText("Edit Selected Action");
        editButton.setEnabled(false);
        editButton.setFocusable(false);
        editButton.setHorizontalTextPosition(SwingConstants.CENTER);
        editButton.setMaximumSize(new Dimension(28, 28));
        editButton.setMinimumSize(new Dimension(28, 28));
        editButton.setPreferredSize(new Dimension(28, 28));
        editButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                editButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(editButton);

        duplicateButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-6.png")));
        duplicateButton.setToolTipText("Duplicate Selected Action");
        duplicateButton.setEnabled(false);
        duplicateButton.setFocusable(false);
        duplicateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        duplicateButton.setMaximumSize(new Dimension(28, 28));
        duplicateButton.setMinimumSize(new Dimension(28, 28));
        duplicateButton.setPreferredSize(new Dimension(28, 28));
        duplicateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        duplicateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                duplicateButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(duplicateButton);

        deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/doc_delete.png")));
        deleteButton.setToolTipText("Delete Selected Action(s)");
        deleteButton.setEnabled(false);
        deleteButton.setFocusable(false);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        deleteButton.setMaximumSize(new Dimension(28, 28));
        deleteButton.setMinimumSize(new Dimension(28, 28));
        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                deleteButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(deleteButton);

        upButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/raise.png")));
        upButton.setToolTipText("Move Selected Action(s) Up");
        upButton.setEnabled(false);
        upButton.setFocusable(false);
        upButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upButton.setMaximumSize(new Dimension(28, 28));
        upButton.setMinimumSize(new Dimension(28, 28));
        upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                upButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(upButton);

        downButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/lower.png")));
        downButton.setToolTipText("Move Selected Action(s) Down");
        downButton.setEnabled(false);
        downButton.setFocusable(false);
        downButton.setHorizontalTextPosition(SwingConstants.CENTER);
        downButton.setMaximumSize(new Dimension(28, 28));
        downButton.setMinimumSize(new Dimension(28, 28));
        downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                downButtonActionPerformed(evt);
            }
        });
        actionToolbar.add(downButton);

        // The action list scrolls inside actionScroll, whose scroll step the constructor raises.
        actionScroll.setViewportView(actionList);

        jLabel1.setText("Actions:");

        // BorderLayout lets the one detail panel that setActiveContainer places in the center fill
        // editPanel.
        editPanel.setLayout(new BorderLayout());

        GroupLayout actionPanelLayout = new GroupLayout(actionPanel);
        actionPanel.setLayout(actionPanelLayout);
        actionPanelLayout.setHorizontalGroup(
            actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(actionToolbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(actionScroll, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, actionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(actionPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.LEADING, actionPanelLayout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .addComponent(editPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Vertically, editPanel gets a fixed 204 pixels at the top, then come the separator, the
        // "Actions:" label and the toolbar, and the action list takes all remaining height.
        actionPanelLayout.setVerticalGroup(
            actionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(actionPanelLayout.createSequentialGroup()
                .addComponent(editPanel, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addComponent(jLabel1)
                .addGap(5, 5, 5)
                .addComponent(actionToolbar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(actionScroll, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE))
        );

        // The action panel fills the right side of the split.
        eventSplit.setRightComponent(actionPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(eventSplit, GroupLayout.DEFAULT_SIZE, 657, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(eventSplit)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        // newButton is enabled only while activeContainer is non-null, per refreshButtons. The
        // dialog returns the new action, or null if none was created, and the list is refreshed
        // only for a non-null result.
        Action action = activeContainer.showNewDialog();
        // Did they actually create a new action?  Hopefully.
        if( action != null ) {
            refreshActionList();
        }
    }//GEN-LAST:event_newButtonActionPerformed

    private void editButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        // The JList selection is turned back into a position with indexOf on the container's
        // action list; indexOf matches by equals and returns the first match.
        Action action = (Action)actionList.getSelectedValue();
        action = activeContainer.showEditDialog(activeContainer.getActionList().indexOf(action));
        // Were they modified?  Hopefully.
        if( action != null ) {
            refreshActionList();
        }
    }//GEN-LAST:event_editButtonActionPerformed

    private void duplicateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_duplicateButtonActionPerformed
    }//GEN-LAST:event_duplicateButtonActionPerformed

    private void deleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        // showOptionDialog returns the index of the chosen option, so 0 means "Yes"; closing the
        // dialog returns CLOSED_OPTION (-1), which is handled the same as "No".
        Object[] options = { "Yes", "No" };
        // deleteButton is enabled only when the selected index is 0 or more, so a selected action
        // exists when this runs.
        Action action = (Action)actionList.getSelectedValue();

        // Ensure the user wants to do this
        int ok = JOptionPane.showOptionDialog(
            UI.getRootWindow(), 
            "Are you sure you want to remove action: "+action.getName(),
            "Remove Event Action Confirmation",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options, options[0]);
        // Removal goes by the JList's selected index, not by looking the action up in the
        // container.
        if( ok == 0 ) {
            // Actually delete
            activeContainer.removeActionAtIndex(actionList.getSelectedIndex());
        }
        // The refresh comes before clearing the selection; the clear then fires the selection
        // listener, which runs refreshButtons and disables the edit, delete and move buttons.
        refreshActionList();
        actionList.clearSelection();
    }//GEN-LAST:event_deleteButtonActionPerformed

    private void upButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_upButtonActionPerformed
        // upButton is enabled only when idx is greater than 0, so idx-1 is a valid row. For
        // example, moving row 3 up puts the action at row 2, and the selection follows it to 2.
        int idx = actionList.getSelectedIndex();
        activeContainer.moveActionUp(idx);
        refreshActionList();
        actionList.setSelectedIndex(idx-1);
    }//GEN-LAST:event_upButtonActionPerformed

    private void downButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_downButtonActionPerformed
        // downButton is enabled only when idx is below size-1. For example, with 5 actions, moving
        // row 3 down places it at row 4, and the selection follows it there.
        int idx = actionList.getSelectedIndex();
        activeContainer.moveActionDown(idx);
        refreshActionList();
        actionList.setSelectedIndex(idx+1);
    }//GEN-LAST:event_downButtonActionPerformed

    private void macroEditButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_macroEditButtonActionPerformed
        // The active container is cast to Macro, and the dialog is built for that macro's own
        // screen.
        Macro macro = (Macro)activeContainer;
        MacroEditorDialog med = new MacroEditorDialog(macro.getScreen(), macro);
        // The dialog is modal, so the following lines run only after it closes.
        med.setVisible(true);//Modal
        TreePath path = macroTree.getSelectionPath();
        // reload rebuilds the tree so that an edited macro name shows; it can drop the selection,
        // which is why the path saved before reloading is reapplied afterwards.
        macroTree.getModel().reload();
        macroTree.setSelectionPath(path);
        repaint();
    }//GEN-LAST:event_macroEditButtonActionPerformed

    private void macroNewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_macroNewButtonActionPerformed
        // The new macro is made for, and added to, the screen of the selected tree node.
        MacroEditorDialog med = new MacroEditorDialog(activeScreen.screen);
        // Modal, so getResult below is read after the user has closed the dialog.
        med.setVisible(true);//Modal
        // A null result means the dialog was cancelled, and then nothing is added.
        Macro macro = med.getResult();

        // Was the dialog cancelled?
        if(macro != null) {
            // Nope, so add this macro to the screen
            activeScreen.screen.getMacroList().add(macro);

            // And add a tree node for it
            activeScreen.addMacro(macro);
            // The screen's macro list is updated first, then the tree node, then the tree is told
            // that this screen node's children changed so that it redraws them.
            macroTree.nodeStructureUpdated(activeScreen);
        }
    }//GEN-LAST:event_macroNewButtonActionPerformed

    private void macroDuplicateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_macroDuplicateButtonActionPerformed
    }//GEN-LAST:event_macroDuplicateButtonActionPerformed

    private void macroDeleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_macroDeleteButtonActionPerformed
        // "Yes" is option 0, matching the check below; closing the dialog counts as "No".
        Object[] options = { "Yes", "No" };
        int choice = JOptionPane.showOptionDialog(
            UI.getRootWindow(), 
            "Are you sure you want to delete the selected macros?  This action can not be undone.",
            "Delete selected macros?",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            options, options[0]);
        if( choice == 0 ) {
            // Remove this macro from its screen and from the tree
            Macro macro = (Macro)activeContainer;
            // The macro is removed from the list of the screen it belongs to and from the screen
            // node's children, and the tree is then told that the children changed.
            macro.getScreen().getMacroList().remove(macro);
            activeScreen.removeMacro(macro);
            macroTree.nodeStructureUpdated(activeScreen);
        }
    }//GEN-LAST:event_macroDeleteButtonActionPerformed

    
    @Override
    public String getDockID() {
        // Returns the static Name field as the dock identifier.
        return Name;
    }

    @Override
    public String getWindowName() {
        // Title string shown for this window.
        return "Graphics Composer Event Manager";
    }

    @Override
    public String getOptionKey() {
        // Key string returned for this window's options.
        return "EVENT_WINDOW";
    }

    public void onShow() {
    }
    
    
    public void onHide() {
    }
    
    
    public void rebuildAll() {
    }
    
    
    void setActiveScreen(MacroScreenTreeNode scr) {
        // Start with everything off, then enable what is appropriate below.
        macroNewButton.setEnabled(false);
        macroEditButton.setEnabled(false);
        macroDeleteButton.setEnabled(false);
        // All three macro buttons are disabled before the new screen is stored, so a null argument
        // leaves them all off.
        activeScreen = scr;
        if( scr == null ) {
            return;
        }
        // With a screen selected, only creating a macro makes sense; the edit and delete buttons
        // are enabled by setActiveContainer once a macro is chosen.
        macroNewButton.setEnabled(true);
    }
    
    /**
     * Set the active action container (an event or a macro)
     * @param cont The container, or null for none
     */
    void setActiveContainer( ActionContainer cont ) {
        // Unregisters from the previous container when the selection is being cleared.
        if( (cont == null) && (activeContainer != null) ) {
            activeContainer.removeListener(this);
        }
        activeContainer = cont;
        // At this point activeContainer already holds the new value, so refreshButtons enables or
        // disables buttons for it, while the list model still points at the previous container
        // until setContainer runs.
        refreshActionList();
        // Removes whichever detail panel was showing; one of eventPanel or macroPanel is added
        // back below, and neither is added when cont is null.
        editPanel.removeAll();
        repaint();
        // setContainer fires contentsChanged, so actionList re-reads its rows from the new
        // container, or shows none for null.
        listModel.setContainer(cont);

        if( activeContainer == null ) {
            return;
        }
        
        if( cont instanceof Event ) {
            
            editPanel.add(eventPanel, BorderLayout.CENTER);
            // The event panel shows the event's pretty name and its description.
            eventNameValue.setText(cont.getPrettyName());
            eventDescription.setText(cont.getDescription());
            
        } else if( cont instanceof Macro ) {

            // The macro panel shows the macro's name, its function name and its description.
            editPanel.add(macroPanel, BorderLayout.CENTER);
            Macro mac = (Macro)cont;
            macroNameValue.setText(cont.getName());
            macroFunctionName.setText(mac.getFunctionName());
            macroDescField.setText(cont.getDescription());
            
            // With a macro active, creating another is disabled, while editing or deleting the
            // selected one is enabled.
            macroNewButton.setEnabled(false);
            macroEditButton.setEnabled(true);
            macroDeleteButton.setEnabled(true);
        }
        // From now on this window hears actionContainerStateChanged from the container, and a
        // second refresh shows the final state.
        activeContainer.addListener(this);
        refreshActionList();
    }

    @Override
    public void actionContainerStateChanged( ) {
        // A repaint makes ActionListRenderer validate each visible action again, so the validity
        // colours follow changes in the container.
        repaint();
    }

    @Override
    public void widgetsAdded( Screen scr, java.util.List<Widget> wgts ) {
        // Both trees are rebuilt whenever widgets are added or removed, because the trees list
        // widgets and the events they carry.
        eventTree.rebuild();
        macroTree.rebuild();
    }

    @Override
    public void widgetsRemoved( Screen scr, java.util.List<Widget> wgts ) {
        eventTree.rebuild();
        macroTree.rebuild();
    }

    @Override
    public void widgetChildrenReordered( Screen scr, Widget parent ) {
    }
    
    @Override
    public void widgetRenamed( Screen scr, String oldName, String newName ) {
        // First, any events that may reference the widget
        for( Event evt : DesignerManager.getGlobalEvents() ) {
            // Global events come first; after that only the events of the screen that owns the
            // renamed widget are visited, not those of other screens.
            evt.widgetNameChanged(oldName,newName);
        }
        for( Event evt : scr.getEventList() ) {
            evt.widgetNameChanged(oldName,newName);
        }

        // Events on every widget under each of this screen's layers are updated too.
        for( Layer lyr : scr.Layer().getList() ) {
            for( Widget wgt : lyr.getDescendants() ) {
                for( Event evt : wgt.getEventList() ) {
                    evt.widgetNameChanged(oldName,newName);
                }
            }
        }

        // Now validate all macro actions for this screen
        for( Macro macro : scr.getMacroList() ) {
            // Only macros of the same screen are told about the widget rename.
            macro.widgetNameChanged(oldName, newName);
        }
        // A repaint makes the renderer validate the listed actions again against the new widget
        // name.
        repaint();
    }

    
    @Override
    public void screenAdded( Screen screen ) {
    }

    
    @Override
    public void screenRemoved( Screen screen ) {
        // Nothing to do here
    }

    @Override
    public void screenRenamed( Screen screen, String oldName, String newName ) {
        // First, any events that may reference the screen
        for( Event evt : DesignerManager.getGlobalEvents() ) {
            // Global events are updated first, then every screen's events and widget events, since
            // any of them can refer to another screen by name.
            evt.screenNameChanged(oldName,newName);
        }

        for( Screen scr : ScreenManager.getScreenList() ) {
            for( Event evt : scr.getEventList() ) {
                evt.screenNameChanged(oldName,newName);
            }

            for( Layer lyr : scr.Layer().getList() ) {
                for( Widget wgt : lyr.getDescendants() ) {
                    for( Event evt : wgt.getEventList() ) {
                        evt.screenNameChanged(oldName,newName);
                    }
                }
            }
        }

        // Now validate all macro actions on every screen
        for( Screen scr : ScreenManager.getScreenList() ) {
            // Unlike widgetRenamed, macros on every screen are updated, not only those of the
            // renamed screen.
            for( Macro macro : scr.getMacroList() ) {
                macro.screenNameChanged(oldName,newName);
            }
        }
    }


    @Override
    public void activeScreenChanged( Screen screen ) {
        // Nothing to do here
    }

    
    @Override
    public void screenVisibilityChanged( Screen screen ) {
        // Nothing to do here
    }

    
    @Override
    public void screenResolutionChanged( Screen screen ) {
        // Nothing to do here
    }

    

    @Override
    public void screenListReordered() {
        // Nothing to do here
    }
    
    @Override
    public void screenPrimaryChanged() {
        // Nothing to do here
    }
    
    @Override
    public void screenExportChanged() {
        // Nothing to do here
    }

    @Override
    public void screenListChanged() {
        // Nothing to do here
    }

    @Override
    public void screenLayerStateChanged() {
        // Nothing to do here
    }
    
    @Override
    public void eventModified( Screen scr, Event evt ) {
        // Nothing to do here
    }

    @Override
    public void macroModified( Screen scr, Macro mac ) {
        // Nothing to do here
    }

    /**
     * List model that reads a container's actions live through getActions on every call, without
     * keeping a copy, so it always reflects the container's current contents.
     */
    private class ActionListModel implements ListModel {

        /**
         * Listeners that refresh notifies; JList adds its own listener here when the model is set.
         */
        private final List<ListDataListener> _listeners;
        /**
         * Container whose actions are listed; null gives an empty list.
         */
        ActionContainer container = null;

        public ActionListModel() {
            _listeners = new ArrayList<>();
        }

        public ActionContainer getContainer() {
            return container;
        }

        /**
         * Swaps the container and notifies the listeners, so a view using this model redraws with
         * the new container's actions.
         */
        public void setContainer( ActionContainer evt) {
            container = evt;
            refresh();
        }

        @Override
        public int getSize() {
            // With no container, the list has zero rows and getElementAt is never reached for a
            // real index.
            if( container == null ) { return 0; }
            return container.getActions().size();
        }

        @Override
        public Object getElementAt( int index ) {
            if( container == null ) { return null; }
            // The index goes straight to the container's action list, so an index outside 0 to
            // size-1 raises that list's out-of-bounds exception.
            return container.getActions().get(index);
        }

        @Override
        public void addListDataListener( ListDataListener l ) {
            _listeners.add(l);
        }

        @Override
        public void removeListDataListener( ListDataListener l ) {
            _listeners.remove(l);
        }


        public void refresh() {
            // A single contentsChanged event whose index range is 0 to 0, whatever the current
            // size, is sent to each registered listener.
            ListDataEvent e = new ListDataEvent(this, 0, 0, 0);
            for(ListDataListener l : _listeners) {
                l.contentsChanged(e);
            }
        }
    }

    
    /**
     * Cell renderer that draws an action's name and colours the row by whether the action
     * validates against the container shown in listModel.
     */
    private class ActionListRenderer implements ListCellRenderer {
        /**
         * One label is reused for every row, so each call must set the text, foreground and
         * background again, or values from the previous row would carry over.
         */
        private final JLabel label = new JLabel();
        
        public ActionListRenderer() {
            // A JLabel is not opaque by default, and without this its background colour would not
            // be painted.
            label.setOpaque(true);
        }
        
        @Override
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
            Action action = (Action)value;
            
            // Validate the action against its container
            ActionContainer container = listModel.getContainer();
            // An action is invalid when validate fails or throws, and with no container every
            // action is drawn as valid.
            boolean valid = true;
            if( container != null ) {
                try {
                    // Validation gets the container's name and origin name; any exception thrown
                    // is caught and counts as invalid, so one broken action cannot stop the list
                    // from painting.
                    valid = action.validate(container.getName(), container.getOriginName());
                } catch( Exception ex ) {
                    valid = false;
                }
            }
            // Special colors for actions that could not be validated
            if( isSelected ) {
                // Selected rows: textHighlight when valid, invalidBackgroundActive when invalid,
                // with textHighlightText as foreground in both cases.
                if( valid ) {
                    label.setBackground(SystemColor.textHighlight);
                } else {
                    label.setBackground(new java.awt.Color(invalidBackgroundActive));
                }
                label.setForeground(SystemColor.textHighlightText);
            } else {
                // Unselected rows: controlText foreground, with the window background when valid
                // and invalidBackgroundInactive when invalid.
                label.setForeground(SystemColor.controlText);
                if( valid ) {
                    label.setBackground(SystemColor.window);
                } else {
                    label.setBackground(new java.awt.Color(invalidBackgroundInactive));
                }
            }
            // Only the action's name is shown in the row.
            label.setText(action.getName());
            return label;
        }
    }

    private void refreshActionList() {
        // The cast holds because the constructor installed an ActionListModel as the list's model.
        ActionListModel alm = (ActionListModel)actionList.getModel();
        // The order is model first, then buttons, then both trees, then a repaint, so the buttons
        // read the refreshed row count.
        alm.refresh();
        refreshButtons();
        eventTree.refresh();
        macroTree.refresh();
        repaint();
    }
    
    private void refreshButtons() {
        // All six buttons are disabled first, so with no active container they all stay off.
        newButton.setEnabled(false);
        editButton.setEnabled(false);
        duplicateButton.setEnabled(false);
        deleteButton.setEnabled(false);
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        if( activeContainer == null ) {
            return;
        }
        // getSelectedIndex is -1 when nothing is selected, which disables edit, delete, up and
        // down while new stays enabled.
        int index = actionList.getSelectedIndex();
        newButton.setEnabled(true);
        // With 4 actions: at row 0 up is off and down is on; at row 3 up is on and down is off;
        // with a single action at row 0, both are off.
        upButton.setEnabled(index>0);
        downButton.setEnabled((index>=0) && (index<actionList.getModel().getSize()-1));
        editButton.setEnabled(index>=0);
        deleteButton.setEnabled(index>=0);
        // TODO: Once support exists for multiple selection, set these enable based on selections
        duplicateButton.setEnabled(index>=0);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JList actionList;
    private JPanel actionPanel;
    private JScrollPane actionScroll;
    private JToolBar actionToolbar;
    private JButton deleteButton;
    private JButton downButton;
    private JButton duplicateButton;
    private JButton editButton;
    /**
     * Host panel into which setActiveContainer places eventPanel or macroPanel.
     */
    private JPanel editPanel;
    private JTextArea eventDescription;
    private JLabel eventDescriptionLabel;
    private JLabel eventNameLabel;
    private JLabel eventNameValue;
    /**
     * Not placed in any layout by initComponents; it is shown only when setActiveContainer adds it
     * to editPanel for an Event.
     */
    private JPanel eventPanel;
    private JScrollPane eventScroll;
    private JSplitPane eventSplit;
    private JLabel jLabel1;
    private JSeparator jSeparator1;
    private JToolBar jToolBar1;
    private JPanel macroContainer;
    private JButton macroDeleteButton;
    private JTextArea macroDescField;
    private JScrollPane macroDescScroll;
    private JLabel macroDescriptionLabel;
    private JButton macroDuplicateButton;
    private JButton macroEditButton;
    private JLabel macroFunctionName;
    private JLabel macroFunctionNameLabel;
    private JLabel macroNameLabel;
    private JLabel macroNameValue;
    private JButton macroNewButton;
    /**
     * Like eventPanel, it is shown only when setActiveContainer adds it to editPanel for a Macro.
     */
    private JPanel macroPanel;
    private JScrollPane macroScroll;
    private JToolBar macroToolBar;
    private JButton newButton;
    private JPanel treePanel;
    private JTabbedPane treeTab;
    private JButton upButton;
    // End of variables declaration//GEN-END:variables
}
