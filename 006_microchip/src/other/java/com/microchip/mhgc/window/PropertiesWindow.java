/*
 * Swing panel that shows a property model in a property table, with a sort toolbar above it and a
 * help panel below it. The constructor builds the form and puts the table in the scroll pane. It
 * routes the table's help callbacks to setHelpText and showHelpText, and rebuilds the table on
 * every resize. onShow registers the window with StateManager and PropertyManager, so dirty-state
 * changes reach dirtyStateChanged and model updates reach propertyModelUpdated, which swaps the
 * table's model; onHide removes both registrations. Both toggle buttons go through toggleOrdering,
 * which keeps one of them selected and passes the mode on to the table.
 */
package com.microchip.mhgc.window;

import com.microchip.mhc.StateManager;
import com.microchip.mhc.window.Window;
import com.microchip.mhc.window.WindowManager;
import com.microchip.mhgc.manager.PropertyManager;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.table.PropertyTableWidget;
import com.microchip.utils.property.table.PropertyTableWidget.PropertyOrder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * property window class
 */
public class PropertiesWindow extends Window implements StateManager.DirtyListener, PropertyManager.PropertyListener {


    /**
     * Created once in the constructor before onShow runs, so the listener callbacks that call
     * setModel always find it set.
     */
    private final PropertyTableWidget _propertiesTable;
    /**
     * Guard for toggleOrdering: it is false only while toggleOrdering is updating the buttons and
     * table, and any call made during that time returns without doing anything.
     */
    private boolean _toggleEventsEnabled;
    /**
     * Passed to the Window superclass as this window's identifier; it is static and not final, so
     * changing it affects every window created afterwards.
     */
    public static String Name = "composerproperties";

    /**
     * Creates new form PropertiesWindow
     */
    public PropertiesWindow() {
        super(Name, "Graphics Composer Properties");
        initComponents();

        // Adjust speed of scrollbar
        scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        // The help labels and text start hidden until the table reports a property, but the help
        // panel itself keeps its fixed layout height.
        showHelpText(false);

        // Set before any user click can reach toggleOrdering; while it is false every ordering
        // request would be ignored.
        _toggleEventsEnabled = true;


        // setup property table and route its help text to the help panel
        _propertiesTable = new PropertyTableWidget();
        // The table reports the property under focus through this interface, and the window shows
        // that text in its own help panel.
        _propertiesTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {
            @Override
            public void setHelpText(String name, String type, String attrs, String description) {
                PropertiesWindow.this.setHelpText(name, type, attrs, description);
            }

            @Override
            public void clearHelpText() {
                // Clearing only hides the four help components; their old text stays in place
                // until the next setHelpText call replaces it.
                PropertiesWindow.this.showHelpText(false);
            }
        });
        scrollPane.setViewportView(_propertiesTable);

        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {

            }
        });

        // Every resize event makes the table rebuild itself for the new size.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                PropertiesWindow.this._propertiesTable.rebuildTable();
            }
        });
        // Called last so the table and the help routing already exist before any listener callback
        // or model update arrives through onShow.
        onShow();
    }

    /**
     * Registers this window for dirty-state and property-model events and syncs its state; onHide
     * undoes the registrations, so the two are meant to be called in pairs.
     */
    public void onShow() {
        StateManager.addDirtyListener(this);
        PropertyManager.addListener(this);
        // The argument is ignored by dirtyStateChanged, which reads the real state from
        // StateManager; this call just syncs the dirty flag now.
        dirtyStateChanged(false);
        // Falls back to the active screen's model only when no widget is selected; if there is no
        // active screen either, the model is left as it is.
        if (SelectionManager.getSelectedWidgets().isEmpty()) {
            if (ScreenManager.getActiveScreen() != null) {
                PropertyManager.setActivePropertyModel(ScreenManager.getActiveScreen().getPropertyModel());
            }
        }
    }

    public void onHide() {
        StateManager.removeDirtyListener(this);
        PropertyManager.removeListener(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        sortToolBar = new JToolBar();
        categorizeToggle = new JToggleButton();
        alphabeticalToggle = new JToggleButton();
        scrollPane = new JScrollPane();
        helpPanel = new JPanel();
        helpNameLabel = new JLabel();
        helpTypeLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        helpTextArea = new JTextArea();
        helpAttrsLabel = new JLabel();

        setToolTipText("Harmony Graphics Composer Properties Window");
        setMaximumSize(new Dimension(32768, 32768));
        setMinimumSize(new Dimension(1, 1));
        setPreferredSize(new Dimension(800, 600));

        sortToolBar.setFloatable(false);
        sortToolBar.setRollover(true);

        // The icon resource must exist at this classpath path; getResource returns null otherwise
        // and building the icon fails.
        categorizeToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/categorysort_icon.png"))); // NOI18N
        // Only the button state is set here; the table's order mode is changed only through
        // toggleOrdering.
        categorizeToggle.setSelected(true);
        categorizeToggle.setToolTipText("Sort By Category");
        categorizeToggle.setFocusable(false);
        categorizeToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        categorizeToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        categorizeToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                categorizeToggleActionPerformed(evt);
            }
        });
        sortToolBar.add(categorizeToggle);

        alphabeticalToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/alphasort_icon.png"))); // NOI18N
        alphabeticalToggle.setToolTipText("Sort By Name");
        alphabeticalToggle.setFocusable(false);
        alphabeticalToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        alphabeticalToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        alphabeticalToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alphabeticalToggleActionPerformed(evt);
            }
        });
        sortToolBar.add(alphabeticalToggle);

        scrollPane.setBackground(new Color(255, 255, 255));
        scrollPane.setAutoscrolls(true);

        helpPanel.setBorder(BorderFactory.createEtchedBorder());
        helpPanel.setPreferredSize(new Dimension(300, 200));

        // Style 1 is Font.BOLD for the property name; the type label below uses style 2,
        // Font.ITALIC.
        helpNameLabel.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        helpNameLabel.setText("helpName");
        helpNameLabel.setMaximumSize(new Dimension(1000, 14));

        helpTypeLabel.setFont(new Font("Tahoma", 2, 11)); // NOI18N
        helpTypeLabel.setText("helpType");
        helpTypeLabel.setMaximumSize(new Dimension(1000, 14));

        jScrollPane1.setBorder(null);

        helpTextArea.setEditable(false);
        // Uses the look-and-feel "control" colour so the read-only text area blends into the panel
        // like a label.
        helpTextArea.setBackground(UIManager.getDefaults().getColor("control"));
        helpTextArea.setColumns(20);
        helpTextArea.setLineWrap(true);
        helpTextArea.setRows(1);
        helpTextArea.setWrapStyleWord(true);
        helpTextArea.setBorder(null);
        helpTextArea.setFocusable(false);
        jScrollPane1.setViewportView(helpTextArea);

        helpAttrsLabel.setText("attributes");
        helpAttrsLabel.setMaximumSize(new Dimension(1000, 14));

        GroupLayout helpPanelLayout = new GroupLayout(helpPanel);
        helpPanel.setLayout(helpPanelLayout);
        helpPanelLayout.setHorizontalGroup(
                helpPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(helpPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(helpPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(helpPanelLayout.createSequentialGroup()
                                                .addComponent(helpNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(helpTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(helpAttrsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically the three labels share one baseline row, and the description scroll pane is
        // fixed at 55 pixels.
        helpPanelLayout.setVerticalGroup(
                helpPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(helpPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(helpPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(helpNameLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(helpTypeLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(helpAttrsLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(sortToolBar, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                        .addComponent(helpPanel, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                        .addComponent(scrollPane)
        );
        // The toolbar takes its preferred height, the help panel is fixed at 96 pixels, and the
        // property scroll pane takes the rest of the height (preferred 475) with no gaps between
        // them.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(sortToolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
                                .addGap(0, 0, 0)
                                .addComponent(helpPanel, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE))
        );

        scrollPane.getAccessibleContext().setAccessibleName("");
        scrollPane.getAccessibleContext().setAccessibleDescription("");
    }// </editor-fold>//GEN-END:initComponents

    private void categorizeToggleActionPerformed(ActionEvent evt) {
        toggleOrdering(PropertyOrder.Category);
    }

    private void alphabeticalToggleActionPerformed(ActionEvent evt) {
        toggleOrdering(PropertyOrder.Alphabetical);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JToggleButton alphabeticalToggle;
    private JToggleButton categorizeToggle;
    private JLabel helpAttrsLabel;
    private JLabel helpNameLabel;
    private JPanel helpPanel;
    private JTextArea helpTextArea;
    private JLabel helpTypeLabel;
    private JScrollPane jScrollPane1;
    private JScrollPane scrollPane;
    private JToolBar sortToolBar;
    // End of variables declaration//GEN-END:variables

    public final void setModel(PropertyModel model) {
        _propertiesTable.setModel(model);
    }

    /**
     * All four components are made visible first, because showHelpText(false) may have hidden
     * them; the type is shown in parentheses, so "int" appears as "(int)".
     */
    public final void setHelpText(String name, String type, String attrs, String description) {
        helpNameLabel.setVisible(true);
        helpTypeLabel.setVisible(true);
        helpAttrsLabel.setVisible(true);
        helpTextArea.setVisible(true);

        helpNameLabel.setText(name);
        helpTypeLabel.setText("(" + type + ")");
        helpAttrsLabel.setText(attrs);
        helpTextArea.setText(description);

        repaint();
    }

    /**
     * Shows or hides the name, type, attribute and description components together; the help panel
     * stays in the layout either way.
     */
    public final void showHelpText(boolean visible) {
        helpNameLabel.setVisible(visible);
        helpTypeLabel.setVisible(visible);
        helpAttrsLabel.setVisible(visible);
        helpTextArea.setVisible(visible);
        repaint();
    }

    /**
     * Public, so a mode can be set from code as well as by the buttons. Both buttons are set every
     * time, which fixes the state when a user clicks the already-selected button: that click
     * deselects it, the handler calls toggleOrdering(Category), and the button is selected again.
     */
    public void toggleOrdering(PropertyOrder mode) {

        // Returns at once if another call is still in progress, as set by the guard below.
        if (!_toggleEventsEnabled) {
            return;
        }

        _toggleEventsEnabled = false;

        if (mode == PropertyOrder.Category) {
            categorizeToggle.setSelected(true);
            alphabeticalToggle.setSelected(false);
        } else {
            categorizeToggle.setSelected(false);
            alphabeticalToggle.setSelected(true);
        }

        _propertiesTable.setOrderMode(mode);
        _toggleEventsEnabled = true;
    }

    @Override
    public void dirtyStateChanged(boolean dirty) {
        // Ignores the dirty argument and reads the state of the "MHGC" interface from StateManager
        // into the inherited _dirty field.
        super._dirty = StateManager.getInterfaceDirtyState("MHGC");
        // Tells WindowManager the window's name may need refreshing now that the dirty flag has
        // been updated.
        WindowManager.notifyWindowNameChanged(this);
    }

    @Override
    public void propertyModelUpdated(PropertyModel model) {
        // Every model update from PropertyManager replaces the table's model, whatever its source.
        setModel(model);
    }
}
