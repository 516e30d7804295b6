/*
 * Builds the screen designer panel: a tabbed pane with one tab per visible screen, plus a toolbar
 * that the panel never adds to itself and that getToolBar hands out. The panel registers with
 * ScreenManager, SelectionManager, Clipboard, CursorManager and the event bus in onShow and
 * unregisters in destroy. Toolbar controls write their settings into StateManager. Every state
 * change or load event comes back through handleEvent to _updateToolBar, which resets each control
 * from the stored state. Tab rebuilds go through updateScreenList, guarded by _tabEventsEnabled
 * and _updatesEnabled so selection changes made while rebuilding do not reach ScreenManager.
 */
package com.microchip.mhgc.window;

import com.microchip.mhgc.DesignerManager;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.clipboard.Clipboard;
import com.microchip.mhgc.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.macro.Macro;
import com.microchip.mhgc.manager.CursorManager;
import com.microchip.mhgc.manager.Events;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.state.DesignState;
import com.microchip.mhgc.state.StateManager.PropertyID;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Screen list callbacks rebuild or reselect the tabs. Selection and clipboard callbacks write
 * enable flags into StateManager rather than touching buttons. Cursor callbacks update the
 * coordinate labels directly.
 */
public class ScreenDesignWindow extends JPanel implements EventHandler, ScreenManager.Listener, SelectionManager.SelectionListener, Clipboard.Listener, CursorManager.CoordinateListener
{
    
    /** Creates the screen designer window */
    public ScreenDesignWindow()
    {
        // initComponents must run first: every field used below, including the static screenTabs,
        // is created there.
        initComponents();
        // The debug save, import and export buttons and their separator showed only in the older
        // host's UI test mode, which this host has no flag for.
        separator3.setVisible(false);
        savebutton.setVisible(false);
        importButton.setVisible(false);
        exportButton.setVisible(false);
        
        // some components are not meant to be visible at this stage
        gridSpinnerX.setVisible(false);
        gridSpinnerY.setVisible(false);
        gridColorButton.setVisible(false);
                
        // Spinners start from the stored grid size. When the stored value differs from the model's
        // initial 5, this fires the spinner change listeners, which write the same value back to
        // GRID_X and GRID_Y.
        gridSpinnerX.setValue(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_X));
        gridSpinnerY.setValue(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_Y));
        
        // Coordinate labels stay hidden until cursorPositionValid shows them; onShow calls it with
        // CursorManager's current state.
        xLabel.setVisible(false);
        xValue.setVisible(false);
        yLabel.setVisible(false);
        yValue.setVisible(false);
        
        // Tab clicks make the clicked screen the active one in ScreenManager. _tabEventsEnabled
        // still has its default false here, so no selection change made during construction
        // reaches ScreenManager.
        screenTabs.addChangeListener(new ChangeListener(){

            @Override
            public void stateChanged(ChangeEvent evt)
            {
                // Cleared by updateScreenList and activeScreenChanged while they move the
                // selection themselves, so their changes are not echoed back as a new active
                // screen.
                if(!_tabEventsEnabled)
                {
                    return;
                }
                
                // Null when no tab is selected; setActiveScreen then receives null.
                Screen screen = getActiveScreenTab();
                ScreenManager.setActiveScreen(screen);
            }});
        
        // Keyboard shortcuts on the panel itself. Each handled shortcut consumes its event so
        // later listeners do not act on it again.
        this.addKeyListener(new KeyListener()
        {

            @Override 
            public void keyTyped(KeyEvent e)
            {
                if(e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown())
                {
                    DesignerManager.getHistory().undo();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_Y && e.isControlDown())
                {
                    DesignerManager.getHistory().redo();
                    e.consume();
                }
            }

            // Nothing happens on press; the shortcuts act when the key is released.
            @Override public void keyPressed(KeyEvent e)
            {
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
                // Ctrl+Z undo, Ctrl+Y redo, Ctrl+X cut, Ctrl+C copy, Ctrl+V paste, Ctrl+A select
                // all, Ctrl+S save. The checks are separate ifs, but a key code can match at most
                // one of them.
                boolean controlDown = e.isControlDown();
                if(e.getKeyCode() == KeyEvent.VK_Z && controlDown)
                {
                    DesignerManager.getHistory().undo();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_Y && e.isControlDown())
                {
                    DesignerManager.getHistory().redo();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_X && controlDown)
                {
                    Clipboard.cutSelectedItems();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_C && controlDown)
                {
                    Clipboard.copySelectedItems();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_V && controlDown)
                {
                    Clipboard.pasteWidgets();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_A && controlDown)
                {
                    SelectionManager.selectAllWidgets();
                    e.consume();
                }
                if(e.getKeyCode() == KeyEvent.VK_S && controlDown)
                {
                    // Saves the design directly, the same call the hidden debug save button makes.
                    DesignState.save();
                    e.consume();
                }
            }
                    
        });
        
        // Focus that lands on the panel is passed to the selected screen, so keyboard input
        // reaches the canvas. Losing focus hides the help text in the properties window.
        this.addFocusListener(new FocusListener(){

            @Override
            public void focusGained(FocusEvent e)
            {
                Screen screen = getActiveScreenTab();
                if(screen != null)
                {
                    screen.requestFocus();
                }                
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                DesignerManager.getPropertiesWindow().showHelpText(false);
            }
        });
        // Enabled only now, after all widgets exist, so that the updateScreenList call in onShow
        // rebuilds the tabs instead of returning early.
        _tabEventsEnabled = true;
        // Toolbar controls are set from StateManager before any listener is registered, so they
        // match the stored state before the first event arrives.
        _updateToolBar();
        onShow();
    }
    
    /**
     * Called once the window is built. It registers this window with every manager and brings the
     * UI up to date with their current state. destroy must undo each registration here.
     */
    private void onShow()
    {
        ScreenManager.addListener(this);
        SelectionManager.addListener(this);
        Clipboard.addListener(this);
        CursorManager.addListener(this);
        Events.addHandler(this);
        
        updateScreenList();
        
        // Pulls the cursor state once, because the listener only hears later changes. The valid
        // flag is applied first because it clears both value texts, which cursorPositionUpdated
        // then fills.
        cursorPositionValid(CursorManager.getCursorPositionValid());
        cursorPositionUpdated(CursorManager.getCursorPosition());
        
        // The toolbar buttons live in the toolbar the main window shows, not in this window.
        addToolbarContextItems();
    }
    
    /**
     * Mirrors onShow: removes each listener added there.
     */
    public void destroy()
    {
        // Removal uses removeScreenListener, ScreenManager's counterpart of addListener. A window
        // dropped without calling destroy stays registered with every manager.
        ScreenManager.removeScreenListener(this);
        SelectionManager.removeListener(this);
        Clipboard.removeListener(this);
        CursorManager.removeListener(this);
        Events.removeHandler(this);
    }
    
    /**
     * Any selection refresh rebuilds the whole tab list.
     */
    public void widgetSelectionRefresh()
    {
        updateScreenList();
    }
    
    @Override
    public void screenPrimaryChanged()
    {
        this.updateScreenList();
    }
    
    /**
     * Layer state changes leave the tabs and toolbar as they are.
     */
    public void screenLayerStateChanged()
    {
        
    }
    
    public void screenExportChanged()
    {
        this.updateScreenList();
    }

    @Override
    public void screenListChanged()
    {
        updateScreenList();
    }


    /**
     * Returns the simple class name, "ScreenDesignWindow".
     */
    @Override
    public String getHandlerName()
    {
        return getClass().getSimpleName();
    }

    /**
     * Only state change and state load events are requested. The same array instance is returned
     * on every call.
     */
    private static final Class<?>[] FILTER = {
        com.microchip.mhgc.state.StateManager.StateChangedEvent.class,
        com.microchip.mhgc.state.StateManager.StateLoadedEvent.class};

    @Override
    public Class<?>[] getEventFilters()
    {
        return FILTER;
    }

    @Override
    public void handleEvent(com.microchip.utils.event.Event evt)
    {
        // Any property change or load rebuilds the whole toolbar from the state, so the buttons
        // always match the stored state.
        _updateToolBar();
        repaint();
    }
    
    /**
     * Custom tab header: the screen name plus a close button. Closing hides the screen through
     * ScreenManager instead of removing the tab here. The tab goes away on the next
     * updateScreenList, which skips hidden screens.
     */
    public class CloseableTab extends JPanel
    {
        public Screen screen;
        public JLabel textLabel;
        public JButton closeButton;
        
        public CloseableTab(Screen scr)
        {
            screen = scr;
            this.setOpaque(false);
            // The label sits in column 0 and takes the spare width. The button sits in column 1
            // with a 10 pixel gap on its left.
            this.setLayout(new GridBagLayout());
            GridBagConstraints gbc = null;
            
            textLabel = new JLabel(screen.getScreenName());
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            add(textLabel, gbc);
            
            ImageIcon btnIcon = new ImageIcon(getClass().getResource("/com/microchip/mplab/modules/mhc/resources/close.png"));
            closeButton = new JButton(btnIcon);
            // BasicButtonUI with no content fill and an unpainted etched border gives a flat icon
            // button. The border shows only while the mouse is over it, through the listener
            // below.
            closeButton.setUI(new BasicButtonUI());
            closeButton.setContentAreaFilled(false);
            closeButton.setBorder(BorderFactory.createEtchedBorder());
            closeButton.setBorderPainted(false);
            
            closeButton.addMouseListener(new MouseAdapter(){
                
                @Override public void mouseEntered(MouseEvent e)
                {
                    Component component = e.getComponent();
                    if (component instanceof AbstractButton)
                    {
                        AbstractButton button = (AbstractButton)component;
                        button.setBorderPainted(true);
                    }
                }
                
                @Override public void mouseExited(MouseEvent e)
                {
                    Component component = e.getComponent();
                    if (component instanceof AbstractButton)
                    {
                        AbstractButton button = (AbstractButton)component;
                        button.setBorderPainted(false);
                    }
                }
                
            });
            
            closeButton.addActionListener(new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // Uses the screen captured by this header, so the button closes the screen it
                    // was built for, whichever tab is currently selected.
                    ScreenManager.setScreenVisible(screen, false);
                }                
            });
            
            // gbc is reused: gridy stays 0 and gridx moves from 0 to 1.
            gbc.insets = new Insets(0, 10, 0, 0);
            gbc.gridx++;
            gbc.weightx = 0.0;
            add(closeButton, gbc);
        }
        
        /**
         * Changes only the header label. The title stored in the pane is set separately by
         * screenRenamed.
         */
        public void setTabText(String text)
        {
            textLabel.setText(text);
        }
    }

    /**
     * False until the constructor finishes, and again during any selection change this class
     * makes. While false, the tab listener ignores selection events and updateScreenList does
     * nothing.
     */
    boolean _tabEventsEnabled;
    
    /**
     * Cleared while a design is loaded, so updateScreenList does not rebuild the tabs meanwhile.
     */
    boolean _updatesEnabled = true;

    private JButton redoButton;
    private JButton undoButton;
    private JToggleButton infoToggle;
    private JButton languageButton;
    private JButton copyButton;
    private JButton cutButton;
    private JButton pasteButton;
    private JButton gridColorButton;
    private JPanel coordinatePanel;
    private JLabel xLabel;
    private JLabel xValue;
    private JLabel yValue;
    private JLabel yLabel;
    /**
     * Static, so one pane is shared by every instance, and each new window's initComponents
     * replaces it.
     */
    public static JTabbedPane screenTabs;
    private JToolBar toolBar;
    private JButton importButton;
    private JButton exportButton;
    private JToolBar.Separator separator1;
    private JToolBar.Separator separator2;
    private JToolBar.Separator separator3;

    private JToggleButton clipToggle;
    private JToggleButton snapToggle;
    private JButton savebutton;
    private JSpinner gridSpinnerX;
    private JSpinner gridSpinnerY;
    private JToggleButton gridToggle;

    /**
     * Creates and configures each control and wires its handler. Only addToolbarContextItems
     * places the controls on the toolbar; separator1 and separator2 are created but never added.
     */
    private void initComponents() { 

        savebutton = new JButton();
        separator1 = new JToolBar.Separator();
        undoButton = new JButton();
        redoButton = new JButton();
        separator2 = new JToolBar.Separator();
        importButton = new JButton();
        exportButton = new JButton();
        snapToggle = new JToggleButton();
        separator3 = new JToolBar.Separator();
        gridToggle = new JToggleButton();
        gridSpinnerX = new JSpinner();
        gridColorButton = new JButton();
        cutButton = new JButton();
        copyButton = new JButton();
        pasteButton = new JButton();
        coordinatePanel = new JPanel();
        xLabel = new JLabel();
        xValue = new JLabel();
        yLabel = new JLabel();
        yValue = new JLabel();
        clipToggle = new JToggleButton();
        languageButton = new JButton();
        gridSpinnerY = new JSpinner();
        infoToggle = new JToggleButton();
        screenTabs = new JTabbedPane();
        toolBar = new JToolBar();

        // The debug save button gets neither an icon nor text, only a tooltip; the constructor
        // hides it.
        savebutton.setToolTipText("Debug Save");
        savebutton.setFocusable(false);
        savebutton.setHorizontalTextPosition(SwingConstants.CENTER);
        savebutton.setVerticalTextPosition(SwingConstants.BOTTOM);
        savebutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                savebuttonActionPerformed(evt);
            }
        });

        undoButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-undo-7.png"))); // NOI18N
        undoButton.setToolTipText("Undo");
        // Undo, redo, cut, copy and paste start disabled; _updateToolBar then sets their real
        // state from StateManager.
        undoButton.setEnabled(false);
        undoButton.setFocusable(false);
        undoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        undoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        undoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });

        redoButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-redo-7.png"))); // NOI18N
        redoButton.setToolTipText("Redo");
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        redoButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        redoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                redoButtonActionPerformed(evt);
            }
        });

        importButton.setText("Import");
        importButton.setToolTipText("Debug Import");
        importButton.setFocusable(false);
        importButton.setHorizontalTextPosition(SwingConstants.CENTER);
        importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        exportButton.setText("Export");
        exportButton.setToolTipText("Debug Export");
        exportButton.setFocusable(false);
        exportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        exportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        snapToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/snap_icon.png"))); // NOI18N
        snapToggle.setToolTipText("Enable Line Snapping");
        snapToggle.setFocusable(false);
        snapToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        snapToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        snapToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                snapToggleActionPerformed(evt);
            }
        });

        gridToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/grid_icon.png"))); // NOI18N
        gridToggle.setToolTipText("Show Grid");
        gridToggle.setFocusable(false);
        gridToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        gridToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gridToggleActionPerformed(evt);
            }
        });

        // Grid size runs from 5 to 50 in steps of 1, starting at 5. The fixed 44x22 size keeps the
        // spinner narrow inside the toolbar.
        gridSpinnerX.setModel(new SpinnerNumberModel(5, 5, 50, 1));
        gridSpinnerX.setToolTipText("Adjust Grid Size in X");
        gridSpinnerX.setMaximumSize(new Dimension(44, 22));
        gridSpinnerX.setMinimumSize(new Dimension(44, 22));
        gridSpinnerX.setPreferredSize(new Dimension(44, 22));
        gridSpinnerX.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                gridSpinnerXStateChanged(evt);
            }
        });

        gridColorButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/color_picker.png"))); // NOI18N
        gridColorButton.setToolTipText("Select Grid Line Color");
        gridColorButton.setFocusable(false);
        gridColorButton.setHorizontalTextPosition(SwingConstants.CENTER);
        gridColorButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        gridColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                gridColorButtonActionPerformed(evt);
            }
        });

        cutButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-cut-4.png"))); // NOI18N
        cutButton.setToolTipText("Cut Selected Objects");
        cutButton.setEnabled(false);
        cutButton.setFocusable(false);
        cutButton.setHorizontalTextPosition(SwingConstants.CENTER);
        cutButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        cutButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cutButtonActionPerformed(evt);
            }
        });

        copyButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-copy-3.png"))); // NOI18N
        copyButton.setToolTipText("Copy Selected Objects");
        copyButton.setEnabled(false);
        copyButton.setFocusable(false);
        copyButton.setHorizontalTextPosition(SwingConstants.CENTER);
        copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        pasteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/edit-paste-6.png"))); // NOI18N
        pasteButton.setToolTipText("Paste Selected Objects");
        pasteButton.setEnabled(false);
        pasteButton.setFocusable(false);
        pasteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        pasteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        pasteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pasteButtonActionPerformed(evt);
            }
        });

        // Fixed 120x24 panel with absolute layout. The x label spans 6-26 and the x value 30-60;
        // the y label spans 66-86 and the y value 90-120, so each value has 30 pixels.
        coordinatePanel.setMaximumSize(new Dimension(120, 24));
        coordinatePanel.setMinimumSize(new Dimension(120, 24));
        coordinatePanel.setPreferredSize(new Dimension(120, 24));
        coordinatePanel.setLayout(null);

        xLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        xLabel.setText("x:  ");
        xLabel.setToolTipText("Mouse Position in X");
        coordinatePanel.add(xLabel);
        xLabel.setBounds(6, 0, 20, 20);

        xValue.setText("0");
        xValue.setToolTipText("Mouse Position in X");
        coordinatePanel.add(xValue);
        xValue.setBounds(30, 0, 30, 20);

        yLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        yLabel.setText("y:  ");
        yLabel.setToolTipText("Mouse Position in Y");
        coordinatePanel.add(yLabel);
        yLabel.setBounds(66, 0, 20, 20);

        yValue.setText("0");
        yValue.setToolTipText("Mouse Position in Y");
        coordinatePanel.add(yValue);
        yValue.setBounds(90, 0, 30, 20);

        clipToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/application-edit.png"))); // NOI18N
        clipToggle.setToolTipText("Toggle Object Clipping");
        clipToggle.setFocusable(false);
        clipToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        clipToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        clipToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clipToggleActionPerformed(evt);
            }
        });

        // The popup menu opens from mouseReleased, which also supplies the point where it is
        // shown.
        languageButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/language.png")));
        languageButton.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                languageButtonMouseReleased(evt);
            }
        });
        languageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                languageButtonActionPerformed(evt);
            }
        });

        gridSpinnerY.setModel(new SpinnerNumberModel(5, 5, 50, 1));
        gridSpinnerY.setToolTipText("Adjust Grid Size in Y");
        gridSpinnerY.setMaximumSize(new Dimension(44, 22));
        gridSpinnerY.setMinimumSize(new Dimension(44, 22));
        gridSpinnerY.setPreferredSize(new Dimension(44, 22));
        gridSpinnerY.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                gridSpinnerYStateChanged(evt);
            }
        });

        infoToggle.setIcon(new ImageIcon(getClass().getResource("/com/microchip/mhgc/resources/info_icon.png"))); // NOI18N
        infoToggle.setToolTipText("Toggle Screen Info Indicators");
        infoToggle.setFocusable(false);
        infoToggle.setHorizontalTextPosition(SwingConstants.CENTER);
        infoToggle.setVerticalTextPosition(SwingConstants.BOTTOM);
        infoToggle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                infoToggleActionPerformed(evt);
            }
        });

        setToolTipText("Harmony Graphics Composer Screen Window");
        // A practically unbounded maximum and a 1x1 minimum let the surrounding layout size the
        // panel freely; 800x600 is only the preferred start size.
        setMaximumSize(new Dimension(32768, 32768));
        setMinimumSize(new Dimension(1, 1));
        setPreferredSize(new Dimension(800, 600));
        setLayout(new BorderLayout());

        // Tabs sit at the bottom and scroll in a single row instead of wrapping when there are
        // many screens.
        screenTabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        screenTabs.setTabPlacement(JTabbedPane.BOTTOM);
        screenTabs.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                screenTabsMouseExited(evt);
            }
        });
        screenTabs.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                mouseMovedHandler(evt);
            }
        });
        add(screenTabs, BorderLayout.CENTER);
        // The toolbar cannot be dragged out. The main window takes it from getToolBar rather than
        // from this panel's layout.
        toolBar.setFloatable(false);
    }

    private void snapToggleActionPerformed(ActionEvent evt) {                                           
        // Only the state flag is written. The button's pressed look is reset from that state by
        // _updateToolBar.
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.SNAP_TOGGLED, snapToggle.isSelected());
    }                                          

    /**
     * Shows or hides the grid size spinners and the color button at once, without waiting for the
     * state event; _updateToolBar applies the same rule.
     */
    private void gridToggleActionPerformed(ActionEvent evt) {                                           
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.GRID_TOGGLED, gridToggle.isSelected());
        
        gridSpinnerX.setVisible(gridToggle.isSelected());
        gridSpinnerY.setVisible(gridToggle.isSelected());
        gridColorButton.setVisible(gridToggle.isSelected());
    }                                          

    private void gridSpinnerXStateChanged(ChangeEvent evt) {                                          
        // The spinner model holds Integer values, so the cast matches what the model returns.
        com.microchip.mhgc.state.StateManager.setInteger(PropertyID.GRID_X, (Integer) gridSpinnerX.getValue());
    }                                         

    private void savebuttonActionPerformed(ActionEvent evt) {                                           
        DesignState.save();
    }                                          

    private void gridColorButtonActionPerformed(ActionEvent evt) {                                                
        // open the color picker with the current grid color 
        Color clr = new Color(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_COLOR), true);
        // The stored grid color is read with its alpha enabled, so all four channels of the ARGB
        // int go to the picker.
        ColorPickerDialog_RGBA8888 dialog = new ColorPickerDialog_RGBA8888(clr.getRed(), clr.getGreen(), clr.getBlue(), clr.getAlpha());
        dialog.setVisible(true);
        // When getResult is false, nothing is stored and the grid color is unchanged.
        if(dialog.getResult() == false)
        {
            return;
        }
        com.microchip.mhgc.color.Color res = dialog.getColor();
        // The chosen channels are rebuilt into an AWT color so getRGB below can pack them into one
        // int, alpha in the top byte. Opaque red, for example, becomes 0xFFFF0000.
        clr = new Color(res.red, res.green, res.blue, res.alpha);
        
        // store the new color; the toolbar icon is rebuilt on the state change
        com.microchip.mhgc.state.StateManager.setInteger(PropertyID.GRID_COLOR, clr.getRGB());
    }                                               

    private void importButtonActionPerformed(ActionEvent evt) {                                             
        // Import and export are delegated to DesignerManager; the constructor hides both buttons.
        DesignerManager.importCommand();
    }                                            

    private void exportButtonActionPerformed(ActionEvent evt) {                                             
        DesignerManager.exportCommand();
    }                                            

    private void copyButtonActionPerformed(ActionEvent evt) {                                           
        // Same Clipboard calls as the Ctrl+C, Ctrl+X and Ctrl+V shortcuts.
        Clipboard.copySelectedItems();
    }                                          

    private void cutButtonActionPerformed(ActionEvent evt) {                                          
        Clipboard.cutSelectedItems();
    }                                         

    private void pasteButtonActionPerformed(ActionEvent evt) {                                            
        Clipboard.pasteWidgets();
    }                                           

    private void undoButtonActionPerformed(ActionEvent evt) {                                           
        // Same history calls as the Ctrl+Z and Ctrl+Y shortcuts.
        DesignerManager.getHistory().undo();
    }                                          

    private void redoButtonActionPerformed(ActionEvent evt) {                                           
        DesignerManager.getHistory().redo();
    }                                          

    private void mouseMovedHandler(MouseEvent evt) {
        
    }

    private void screenTabsMouseExited(MouseEvent evt)
    {                                               
        
    }                                              

    private void clipToggleActionPerformed(ActionEvent evt) {                                           
        // Writes only the state flag, like the snap and info toggles.
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.CLIP_TOGGLED, clipToggle.isSelected());
    }                                          

    private void languageButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * Builds a new popup on each release, with one item per string language in AssetManager's
     * order. The current preview language is shown in bold.
     */
    private void languageButtonMouseReleased(MouseEvent evt) {

        JPopupMenu menu = new JPopupMenu();

        // A position in the language list. If it lies outside the list, no item is bold.
        int activeLanguage = com.microchip.mhgc.state.StateManager.getInteger(PropertyID.PREVIEW_LANGUAGE);
        
        for(int i = 0; i < AssetManager.getState().getStringLanguageCount(); i++)
        {
            JMenuItem menuItem = new JMenuItem(AssetManager.getState().getStringLanguage(i));
            if(i == activeLanguage)
            {
                Font fnt = menuItem.getFont();
                fnt = fnt.deriveFont(Font.BOLD);
                menuItem.setFont(fnt);
            }
            
            // At click time, each item finds its own position among the popup's children and
            // stores that position as the preview language. This matches the language index
            // because the popup holds only these items, added in language order: clicking the
            // third item stores 2.
            menuItem.addActionListener(new ActionListener(){

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    JMenuItem item = (JMenuItem)e.getSource();
                    // An item that is no longer in a container has no position to report, so
                    // nothing is stored.
                    if(item.getParent() == null)
                    {
                        return;
                    }
                    
                    Container c = item.getParent();
                    for(int i = 0; i < c.getComponentCount(); i++)
                    {
                        if(c.getComponent(i) == item)
                        {
                            com.microchip.mhgc.state.StateManager.setInteger(PropertyID.PREVIEW_LANGUAGE, i);
                            return;
                        }
                    }
                }
                
            });
            menu.add(menuItem);
        }

        // Shown at the release point, relative to the button.
        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private void gridSpinnerYStateChanged(ChangeEvent evt) {
        com.microchip.mhgc.state.StateManager.setInteger(PropertyID.GRID_Y, (Integer) gridSpinnerY.getValue());
    }

    private void infoToggleActionPerformed(ActionEvent evt)
    {                                           
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.INFO_TOGGLED, infoToggle.isSelected());
    }                                          
    
    /**
     * Adds nothing to JPanel's own painting.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
    }
    

    
    /**
     * Has no body; the tabs are rebuilt by updateScreenList.
     */
    public void rebuildScreenTabs()
    {
        
    }

    /**
     * Returns the screen of the selected tab, or null when there are no tabs or no selection. The
     * cast holds because updateScreenList adds only ScreenContainer components to the pane.
     */
    public Screen getActiveScreenTab()
    {
        if(screenTabs.getTabCount() == 0)
        {
            return null;
        }
        if(screenTabs.getSelectedIndex() < 0)
        {
            return null;
        }
        
        Screen.ScreenContainer container = (Screen.ScreenContainer)screenTabs.getComponentAt(screenTabs.getSelectedIndex());
        if(container == null)
        {
            return null;
        }
        return container.screen;
    }
    

    /**
     * Both texts are cleared whatever valid is, so an old position never shows when the labels
     * reappear; the next cursorPositionUpdated fills them.
     */
    @Override
    public void cursorPositionValid(boolean valid)
    {
        xLabel.setVisible(valid);
        xValue.setVisible(valid);
        xValue.setText("");
        yLabel.setVisible(valid);
        yValue.setVisible(valid);
        yValue.setText("");        
    }
    
    @Override
    public void cursorPositionUpdated(Point p)
    {
        // A null point counts as an invalid position and hides the labels.
        if(p == null)
        {
            cursorPositionValid(false);
            return;
        }
        // Only the texts change here; showing or hiding the labels is left to cursorPositionValid.
        xValue.setText(String.valueOf(p.x));
        yValue.setText(String.valueOf(p.y));
    }

    
    /**
     * Rebuilds every tab from ScreenManager, showing visible screens only and selecting the active
     * one. The guard both prevents re-entry and keeps the selection changes made during the
     * rebuild from reaching ScreenManager; nothing is rebuilt while updates are disabled.
     */
    public void updateScreenList()
    {
        // _tabEventsEnabled is also false while activeScreenChanged moves the selection, so a
        // rebuild requested at that moment is skipped.
        if(!_tabEventsEnabled || !_updatesEnabled)
        {
            return;
        }
        _tabEventsEnabled = false;
        
        // removeAll drops every tab and fires selection changes, which the cleared flag keeps from
        // reaching ScreenManager.
        screenTabs.removeAll();

        List<Screen> screens = ScreenManager.getScreenList();

        // Hidden screens get no tab, so tab indices differ from list positions. With screens A,
        // hidden B and C, C ends up at tab 1; use indexOfScreen, not the list index.
        for(Screen scr : screens)
        {
            if(scr.getScreenVisible())
            {
                // Each rebuild gives every visible screen a new container. setTabComponentAt then
                // puts the CloseableTab header over the plain title.
                Screen.ScreenContainer container = new Screen.ScreenContainer();
                container.setScreen(scr);
                CloseableTab ctab = new CloseableTab(scr);
                screenTabs.addTab(scr.getScreenName(), container);
                screenTabs.setTabComponentAt(screenTabs.indexOfComponent(container), ctab);
                // Only an active screen is selected explicitly. Otherwise the selection stays on
                // the first tab, which JTabbedPane selects when the first tab is added.
                if(scr.getActive())
                {
                    screenTabs.setSelectedComponent(container);
                }
            }
        }
        
        // When tabs are shown but ScreenManager has no active screen, the screen of the first tab
        // becomes active.
        if(screenTabs.getTabCount() > 0)
        {
            if(ScreenManager.getActiveScreen() == null)
            {
                Screen.ScreenContainer container = (Screen.ScreenContainer)screenTabs.getComponentAt(0);
                ScreenManager.setActiveScreen(container.screen);
            }
        }
        
        _tabEventsEnabled = true;
    }
    
    /**
     * Linear scan of the tabs, comparing screens by identity. Returns -1 for a screen that has no
     * tab, such as a hidden one.
     */
    public int indexOfScreen(Screen scr)
    {
        for(int i = 0; i < screenTabs.getTabCount(); i++)
        {
            Screen.ScreenContainer con = (Screen.ScreenContainer)screenTabs.getComponentAt(i);
            if(con.screen == scr)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void screenAdded(Screen screen)
    {
        updateScreenList();
    }

    @Override
    public void screenRemoved(Screen screen)
    {
        updateScreenList();
    }

    @Override
    public void screenListReordered()
    {
        updateScreenList();
    }

    @Override
    public void screenRenamed(Screen screen, String oldName, String newName)
    {
        // A hidden screen has no tab to rename. Both the tab title and the custom tab label are
        // updated, because the header shows the label.
        if(indexOfScreen(screen) < 0)
        {
            return;
        }
        // Each indexOfScreen call scans the tabs again; the index stays the same across these
        // three calls.
        screenTabs.setTitleAt(indexOfScreen(screen), screen.getScreenName());
        CloseableTab tab = (CloseableTab)screenTabs.getTabComponentAt(indexOfScreen(screen));
        tab.setTabText(screen.getScreenName());
    }

    @Override
    public void activeScreenChanged(Screen screen)
    {
        // These selection changes follow ScreenManager, so the tab listener is muted to keep them
        // from being sent back as a new active screen.
        _tabEventsEnabled = false;
        if(screen == null)
        {
            // With no active screen, the first tab is selected if there are any tabs.
            if(screenTabs.getTabCount() > 0)
            {
                screenTabs.setSelectedIndex(0);
            }
        }
        else
        {
            // A screen that does not report itself active also falls back to the first tab.
            if(screen.getActive())
            {
                // indexOfScreen gives -1 for an active screen that has no tab.
                int idx = indexOfScreen(screen);
                screenTabs.setSelectedIndex(idx);
            }
            else
            {
                if(screenTabs.getTabCount() > 0)
                {
                    screenTabs.setSelectedIndex(0);
                }
            }
        }
        _tabEventsEnabled = true;
        repaint();
    }

    @Override
    public void screenVisibilityChanged(Screen screen)
    {
        updateScreenList();
    }

    @Override
    public void screenResolutionChanged(Screen screen)
    {
        // Only the active screen is repainted directly. The rebuild that follows gives every
        // visible screen a new container.
        if(screen.getActive())
        {
            screen.repaint();
        }
        updateScreenList();
        repaint();
    }

    /**
     * Repaints the panel, and the active screen too when ScreenManager has one.
     */
    public void refresh()
    {
        repaint();
        if(ScreenManager.getActiveScreen() != null)
        {
            ScreenManager.getActiveScreen().repaint();
        }
    }

    /**
     * The toolbar the main window shows for this designer.
     */
    public JToolBar getToolBar()
    {
        return toolBar;
    }

    /**
     * While disabled, screen list changes do not rebuild the tabs; the caller rebuilds them with
     * updateScreenList once it enables updates again.
     */
    public void setUpdatesEnabled(boolean enabled)
    {
        _updatesEnabled = enabled;
    }

    /**
     * The scroll pane of the selected tab, or null when no tab is shown.
     */
    public Screen.ScreenContainer getActiveContainer()
    {
        return (Screen.ScreenContainer)screenTabs.getSelectedComponent();
    }

    /**
     * Scrolls the selected tab so the middle of the canvas is in the middle of the view.
     */
    public void centerActiveScreen()
    {
        Screen.ScreenContainer container = getActiveContainer();
        if(container == null)
        {
            return;
        }
        // The view size is the whole canvas and the extent is the visible part. For example, a
        // 1000x800 view with a 600x600 extent gives position (200, 100). When the canvas is
        // smaller than the visible area, the difference is negative and clamps to 0.
        Dimension view = container.getViewport().getViewSize();
        Dimension extent = container.getViewport().getExtentSize();
        container.getViewport().setViewPosition(new Point(Math.max(0, (view.width - extent.width) / 2),
                Math.max(0, (view.height - extent.height) / 2)));
    }

    /**
     * Widget, event and macro changes affect neither the tabs nor the toolbar, so these callbacks
     * are empty.
     */
    @Override
    public void widgetsAdded(Screen screen, List<Widget> widgets)
    {
    }

    @Override
    public void widgetsRemoved(Screen screen, List<Widget> widgets)
    {
    }

    @Override
    public void widgetRenamed(Screen screen, String oldName, String newName)
    {
    }

    @Override
    public void widgetChildrenReordered(Screen screen, Widget parent)
    {
    }

    @Override
    public void eventModified(Screen screen, Event event)
    {
    }

    @Override
    public void macroModified(Screen screen, Macro macro)
    {
    }

    /**
     * Only state flags are written here. The cut and copy buttons change when _updateToolBar next
     * reads the state, as handleEvent does on state events.
     */
    public void widgetsSelected(List<Widget> widgets)
    {
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.CUT_ENABLED, true);
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.COPY_ENABLED, true);
    }

    /**
     * Cut and copy are switched off on any deselection, however many widgets remain selected.
     */
    public void widgetsDeselected(List<Widget> widgets)
    {
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.CUT_ENABLED, false);
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.COPY_ENABLED, false);
    }

    /**
     * Fills the toolbar in display order: history, clipboard, canvas toggles with grid controls,
     * language, then the hidden debug buttons. The filler, which can stretch to Short.MAX_VALUE
     * wide, takes the spare width and pushes the coordinate panel to the right end.
     */
    private void addToolbarContextItems()
    {
        toolBar.add(undoButton);
        toolBar.add(redoButton);
        
        toolBar.add(cutButton);
        toolBar.add(copyButton);
        toolBar.add(pasteButton);
        
        toolBar.add(snapToggle);
        toolBar.add(gridToggle);
        toolBar.add(gridSpinnerX);
        toolBar.add(gridSpinnerY);
        toolBar.add(gridColorButton);        
        toolBar.add(clipToggle);
        toolBar.add(infoToggle);
        toolBar.add(languageButton);
        toolBar.add(separator3);
        toolBar.add(savebutton);
        toolBar.add(importButton);
        toolBar.add(exportButton);                
        toolBar.add(new Box.Filler(new Dimension(0, 0),new Dimension(0, 0),new Dimension(Short.MAX_VALUE, 0)));
        toolBar.add(coordinatePanel);
    }
    
    /**
     * Paste is enabled exactly when the list passed in is non-empty.
     */
    public void widgetListChanged(List<Widget> objects)
    {
        com.microchip.mhgc.state.StateManager.setBoolean(PropertyID.PASTE_ENABLED, !objects.isEmpty());
    }
    
    /**
     * Sets every toolbar control from StateManager. The ENABLED flags decide whether a control can
     * be used, and the TOGGLED flags decide whether it shows as pressed. The grid spinners and
     * color button are visible only while the grid toggle is selected.
     */
    private void _updateToolBar()
    {
        importButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.IMPORT_ENABLED));
        exportButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.EXPORT_ENABLED));
        
        snapToggle.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.SNAP_ENABLED));
        snapToggle.setSelected(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.SNAP_TOGGLED));
        gridToggle.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.GRID_ENABLED));
        gridToggle.setSelected(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.GRID_TOGGLED));
        gridSpinnerX.setVisible(gridToggle.isSelected());
        // Setting a spinner fires its change listener only when the value actually differs; the
        // listener then writes the same value back to the state.
        gridSpinnerX.setValue(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_X));
        gridSpinnerY.setVisible(gridToggle.isSelected());
        gridSpinnerY.setValue(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_Y));
        gridColorButton.setVisible(gridToggle.isSelected());        
        // new Color(int) ignores the alpha byte, so the icon always shows the grid color as
        // opaque.
        updateColorButton(new Color(com.microchip.mhgc.state.StateManager.getInteger(PropertyID.GRID_COLOR)));
        
        cutButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.CUT_ENABLED));
        copyButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.COPY_ENABLED));
        pasteButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.PASTE_ENABLED));
        
        undoButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.UNDO_ENABLED));
        redoButton.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.REDO_ENABLED));
        
        clipToggle.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.CLIP_ENABLED));
        clipToggle.setSelected(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.CLIP_TOGGLED));
        
        infoToggle.setEnabled(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.INFO_ENABLED));
        infoToggle.setSelected(com.microchip.mhgc.state.StateManager.getBoolean(PropertyID.INFO_TOGGLED));
    }

    /**
     * Draws an 18x18 swatch for the grid color button. fillRect(0,0,17,17) covers pixels 0 to 16.
     * drawRect with the same size outlines rows and columns 0 and 17, so the dark gray frame lies
     * on the image edges around the color.
     */
    void updateColorButton(Color clr)
    {
        BufferedImage img = new BufferedImage(18, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = (Graphics2D) img.getGraphics();
        g2.setColor(clr);
        g2.fillRect(0,0,17,17);
        g2.setColor(Color.darkGray);
        g2.drawRect(0,0,17,17);
        ImageIcon icon = new ImageIcon(img);
        gridColorButton.setIcon(icon);
    }
}
