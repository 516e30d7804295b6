package com.microchip.mhgc.event.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Add action to the dialog through its static accessor.
 */
class EventEditorDialogClosure8 implements ActionListener {
    final EventEditorDialog owner;
    
    EventEditorDialogClosure8 (EventEditorDialog dialog) {
        owner = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        EventEditorDialog.access$700(owner, evt);
    }        
}
