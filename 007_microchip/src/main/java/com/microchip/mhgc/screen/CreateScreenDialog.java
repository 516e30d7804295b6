/*
 * Shows a modal dialog that asks for the name of a new or duplicated screen and keeps it only when
 * the user confirms. The constructor fills in the first free default name. A document listener
 * re-runs _validateName on every edit, and that method turns the Create button on or off. Create,
 * or Enter while Create is enabled, stores the text in _result and hides the dialog; Cancel clears
 * _result. Callers read the outcome through getResult, which is null unless a name was confirmed.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.ui.UI;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Because the dialog is modal (second super argument), showing it blocks the caller until _create
 * or Cancel hides it, and getResult can be read after that.
 */
public class CreateScreenDialog extends javax.swing.JDialog {
    /**
     * First suffix tried for the default name, so the first proposal is "screen1".
     */
    private static final int _createIndex = 1;
    
    /**
     * Holds the confirmed name, or null after Cancel or before any confirmation.
     */
    String _result;
    
    /**
     * Creates new form CreateScreenDialog
     */
    public CreateScreenDialog(boolean duplicate) {
        super(UI.getRootWindow(), true);
        initComponents();
        UI.centerWindow(this);
        // Runs after initComponents, so it replaces the "Create New Screen" title that
        // initComponents sets.
        if (duplicate){
            setTitle("Duplicate Existing Screen");
        }
        setIconImage(UI.getMHCIcon());
    
        int newIdx;
        // The loop body is empty: it stops at the first index whose name matches no screen,
        // ignoring case. For example, if "screen1" and "Screen2" exist, it stops at 3 and proposes
        // "screen3".
        for (newIdx = _createIndex; ScreenManager.getScreenByNameIgnoreCase("screen" + String.valueOf(newIdx)) != null; newIdx++);
        nameField.setText("screen"+ String.valueOf(newIdx));
        nameField.requestFocus();
        
        // changedUpdate only reports attribute changes, so validation runs on text inserts and
        // removals alone.
        nameField.getDocument().addDocumentListener(new DocumentListener(){
            @Override public void changedUpdate(DocumentEvent e) {}
            @Override public void removeUpdate(DocumentEvent e) { _validateName(); }
            @Override public void insertUpdate(DocumentEvent e) { _validateName(); }
            public void warn() { }
        });
        nameField.addKeyListener(new KeyListener(){
            @Override
            public void keyTyped(KeyEvent e) {
                // Enter confirms only when the current text has passed _validateName, the same
                // rule the Create button follows.
                if(createButton.isEnabled()) {
                    if(e.getKeyChar() == '\n')
                    _create();
                }
            }

            @Override public void keyPressed(KeyEvent e) {}
            @Override public void keyReleased(KeyEvent e) {}
        });
        
        // Set after the listeners are attached so the dialog starts with no result. The
        // _validateName call that follows then enables Create for the proposed default name.
        _result = null;
        _validateName();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        cancelButton = new javax.swing.JButton();
        createButton = new javax.swing.JButton();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();

        setTitle("Create New Screen");
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        createButton.setText("Create");
        // Starts disabled; only _validateName turns it on.
        createButton.setEnabled(false);
        createButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                createButtonActionPerformed(evt);
            }
        });

        nameLabel.setText("Name:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(nameLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nameField))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 262, Short.MAX_VALUE)
                        .addComponent(createButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelButton)
                    .addComponent(createButton))
                .addGap(4, 4, 4))
        );

        pack();
    }// </editor-fold>                        

    private void createButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        _create();
    }                                            

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        // Clearing the result lets the caller tell a cancel apart from a confirmed name.
        _result = null;
        setVisible(false);
    }                                            

    // Variables declaration                     
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton createButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLabel;
    // End of variables declaration                   
    
    private void _create(){
        // Takes the text as typed, untrimmed; it has already passed the pattern check, which
        // rejects spaces.
        _result = nameField.getText();
        setVisible(false);
    }
    
    public String getResult(){
        return _result;
    }
    
    private boolean _validateName(){
        // Disabling first means every early return below leaves Create disabled.
        createButton.setEnabled(false);
        String name = nameField.getText();
        
        if(name.trim().isEmpty())
            return false;
        
        // The name must start with a letter or underscore and continue with letters, digits or
        // underscores: "my_screen1" passes, "2screen" and "my screen" fail. The duplicate check
        // after it is case-sensitive, unlike the default-name search in the constructor.
        if (!name.matches("^[a-zA-Z_][a-zA-Z0-9_]*$"))
            return false;
        else if (ScreenManager.getScreenByName(name) != null)
            return false;
        else 
        	createButton.setEnabled(true);
        
        return true;
    }
}
