package com.microchip.mhgc.event.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Remove action to the dialog through its static accessor.
 */
class EventEditorDialogClosure9 implements ActionListener {
    final EventEditorDialog owner;
    
    EventEditorDialogClosure9 (EventEditorDialog dialog) {
        owner = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        EventEditorDialog.access$800(owner, evt);
    }        
}
