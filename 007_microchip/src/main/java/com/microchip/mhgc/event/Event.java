package com.microchip.mhgc.event;

import com.microchip.mhgc.action.Action;
import com.microchip.mhgc.action.ActionContainer;
import com.microchip.mhgc.action.ActionEditDialog;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.odm.DataNode;

/**
 * An event of a widget, a screen or (owner null) the whole design, and the list of actions run
 * when it is generated.
 */
public class Event extends ActionContainer implements Cloneable {

    /**
     * Set once. A clone shares the same owner.
     */
    private final Object owner;

    /**
     * @param owner the Widget or Screen owning the event, or null for a global event
     * @param name internal name of the event
     * @param prettyName display name of the event
     */
    public Event(Object owner, String name, String prettyName) {
        super(name, prettyName);
        this.owner = owner;
    }

    /**
     * A global event has no screen.
     */
    private Screen getScreen() {
        if (owner instanceof Widget)
            return ((Widget) owner).getScreen();
        if (owner instanceof Screen)
            return (Screen) owner;
        return null;
    }

    @Override
    public String getOriginName() {
        if (owner instanceof Widget)
            return ((Widget) owner).getName();
        if (owner instanceof Screen)
            return ((Screen) owner).getScreenName();
        return null;
    }

    /**
     * The action dialog targets the owner's screen, or the active screen for a global event.
     */
    @Override
    public Action showNewDialog() {
        // A global event has no screen of its own, so the active screen supplies the targets.
        Screen scr = getScreen() != null ? getScreen() : ScreenManager.getActiveScreen();
        ActionEditDialog dlg = new ActionEditDialog(scr, owner instanceof Widget ? (Widget) owner : null, null);
        dlg.setVisible(true);
        addAction(dlg.getResult());
        return dlg.getResult();
    }

    @Override
    public Action showEditDialog(int index) {
        Screen scr = getScreen() != null ? getScreen() : ScreenManager.getActiveScreen();
        ActionEditDialog dlg = new ActionEditDialog(scr, owner instanceof Widget ? (Widget) owner : null,
                getActionAtIndex(index));
        dlg.setVisible(true);
        // A cancelled dialog returns null, and the existing action is kept.
        if (dlg.getResult() != null)
            setAction(index, dlg.getResult());
        return dlg.getResult();
    }

    @Override
    public void modified() {
        // Global events have no screen to notify.
        Screen scr = getScreen();
        if (scr != null)
            scr.notifyEventModified(this);
    }

    @Override
    public Event clone() {
        // This creates an event with the same owner and names. copyTo fills in the rest.
        Event evt = new Event(owner, getName(), getPrettyName());
        copyTo(evt);
        return evt;
    }

    /**
     * Reads the "Event" child of the Events node whose name matches this event; without one the
     * event is left disabled and empty.
     */
    @Override
    public void readData(DataNode eventsNode) {
        DataNode node = null;
        // When several children share the name, the last one wins.
        for (DataNode evtNode : eventsNode.getChildrenByName("Event")) {
            if (getName().equals(evtNode.getAttribute("name")))
                node = evtNode;
        }
        readDataNodeValues(node);
    }

    @Override
    public void writeData(DataNode eventsNode) {
        // Each call appends a new Event child, so writing twice into one node leaves two.
        DataNode node = new DataNode("Event");
        eventsNode.addChild(node);
        writeDataNodeValues(node);
    }
}
