/*
 * Button listener that forwards clicks to the owning dialog's add handler through
 * EventEditorDialog.addAction, running the same steps as its Add button.
 */
package com.microchip.mhgc.event.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventEditorDialogAddListener implements ActionListener {
    final EventEditorDialog owner;
    
    EventEditorDialogAddListener (EventEditorDialog dialog) {
        owner = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        EventEditorDialog.addAction(owner, evt);
    }        
}
