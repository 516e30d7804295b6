/*
 * Button listener that forwards clicks to the owning dialog's remove handler through
 * EventEditorDialog.removeAction, including its confirmation prompt.
 */
package com.microchip.mhgc.event.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventEditorDialogRemoveListener implements ActionListener {
    final EventEditorDialog owner;
    
    EventEditorDialogRemoveListener (EventEditorDialog dialog) {
        owner = dialog;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        EventEditorDialog.removeAction(owner, evt);
    }        
}
