package com.microchip.mhgc.event;

import com.microchip.mhc.log.Log;
import com.microchip.mhc.utils.Utils;
import com.microchip.mhgc.object.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An event of a widget object and the list of actions attached to it.
 */
public class WidgetEvent implements Cloneable {

    private final BaseObject _object;
    private final String _name;
    private final String _prettyName;
    private String _helpText;
    private String _description;
    private boolean _enabled;
    /**
     * Created once and never replaced, so callers holding getActions() keep seeing the current
     * contents.
     */
    private final List<Action> _actions;

    /**
     * Constructor.
     *  
     * @param object the object owning the event
     * @param name - internal name of the event
     * @param prettyName - display name of the event
     */
    public WidgetEvent(BaseObject object, String name, String prettyName) {
        _object = object;
        _name = name;
        _prettyName = prettyName;
        _helpText = "";
        _description = "";
        _enabled = false;
        _actions = new ArrayList<Action>();
    }

    /**
     * Get the name property
     * 
     * @return name
     */
    public String getName() {
        return _name;
    }

    /**
     * Get the prettyName property
     * 
     * @return prettyName
     */
    public String getPrettyName() {
        return _prettyName;
    }

    /**
     * Get the helpText property
     * 
     * @return helpText
     */
    public String getHelpText() {
        return _helpText;
    }

    /** 
     * Set the helpText property. 
     *
     * @param text helpText
     */
    public void setHelpText(String text) {
        _helpText = text;
    }

    /**
     * Get the description property
     * 
     * @return description
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Set the description property.
     *
     * @param text description
     */
    public void setDescription(String text) {
        _description = text;
    }

    /**
     * Get the enabled property
     * 
     * @return enabled
     */
    public boolean getEnabled() {
        return _enabled;
    }

    /**
     * Set the enabled property.
     *
     * @param b enabled
     */
    public void setEnabled(boolean b) {
        _enabled = b;
    }

    /**
     * Add an action; null is ignored.
     * @param action
     */
    public void addAction(Action action) {
        // The null check lets a cancelled create dialog be passed in directly.
        if (action == null)
            return;
        _actions.add(action);
    }

    /**
     * Add actions
     * @param actions
     */
    public void addActions(List<Action> actions) {
        if (actions == null)
            return;
        _actions.addAll(actions);
    }

    /**
     * Get the List of Actions
     * 
     * @return actions
     */
    public List<Action> getActions() {
        // Returns the backing list itself; callers such as the editor reorder it in place.
        return _actions;
    }

    /** 
     * Get the Action at the given index
     * 
     * @param index
     * @return action, or null if the index is out of range
     */ 
    public Action getActionAtIndex(int index) {
        // Returns null instead of throwing for an index out of range, including -1.
        if ((index >= 0) && (index < _actions.size())) {
            return _actions.get(index);
        }
        return null;
    }

    /** 
     * Remove the Action at the given index
     * 
     * @param index
     */ 
    public void removeActionAtIndex(int index) {
        // An index out of range is silently ignored, so a stale or -1 selection changes nothing.
        if ((index >= 0) && (index < _actions.size())) {
            _actions.remove(index);
        } else {
            return;
        }
    }

    /** 
     * Remove all Actions  
     */ 
    public void removeAllActions() {
        _actions.clear();
    }

    /**
     * Generate the code for the actions
     * 
     * @return String with the code for the actions
     */
    public String generateCode() {
        String code = "";
        for (Action action : _actions) {
            // Invalid actions are left out of the output and logged, so generation still succeeds
            // with the valid ones.
            if(action.validate()) {
                code += action.generateCode();
            } else {
                Log.write("Composer", Log.Severity.Warning, "Object " + _object.getName()
                        + " WidgetEvent: " + _prettyName + " - Skipping invalid action \""
                        + action.getName() + "\"");
            }
        }
        return code;
    }

    /**
     * Check whether the event is enabled and has at least one action.
     * 
     * @return true if the event is enabled and the action list is not empty
     */
    public boolean hasEnabledAction() {
        // Both conditions are needed; an enabled event with no actions reports false.
        return (!_actions.isEmpty() && _enabled);
    }
    
    /**
     * Validate the actions
     * @return true if actions are valid
     */
    public boolean validate() {
        // An empty list counts as valid.
        for (Action action : _actions) {
            if(!action.validate()) {
                return false;
            }
        }
        return true;
    }
    /**
     * Check whether there is an action with the target name
     * 
     * @param screen
     * @param object
     * @return true if an action has the target
     */
    public boolean hasTarget(String screen, String object) {
        // check all actions' targets
        for (Action action : _actions) {
            if (action.hasTarget(screen, object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get a clone of the object
     */
    @Override
    public WidgetEvent clone() {
        // Action objects are shared with the original, not copied, so editing an action in the
        // clone also changes the original; only the list itself is new.
        WidgetEvent event = new WidgetEvent(_object, _name, _prettyName);
        event.addActions(_actions);
        event.setDescription(_description);
        event.setHelpText(_helpText);
        event.setEnabled(_enabled);
        return event;
    }

    /**
     * Write this event as a child of the given element
     * 
     * @param el parent element
     */
    public void toXml(Element el) {
        Element event = el.getOwnerDocument().createElement("Event");
        el.appendChild(event);
        event.setAttribute("name", _name);
        event.setAttribute("pretty_name", _prettyName);
        event.setAttribute("enabled", String.valueOf(_enabled));

        // The Actions element is written only when there are actions; fromXml treats its absence
        // as an empty list.
        if (!_actions.isEmpty()){
            Element actions =  event.getOwnerDocument().createElement("Actions");
            actions.setAttribute("count", String.valueOf(_actions.size()));
            event.appendChild(actions);
            for (Action action : _actions) {
                action.toXml(actions);
            }
        }
    }

    /**
     * Read from XML document
     * 
     * @param el 
     */
    public void fromXml(Element el) {
        // A missing or unrecognised attribute parses as false.
        _enabled = Boolean.parseBoolean(el.getAttribute("enabled"));
        // Cleared before the Actions lookup, so an element without Actions leaves the event empty
        // rather than keeping old actions.
        _actions.clear();
        Node actions = Utils.findNode(el, "Actions");
        if (actions == null) {
            return;
        }
        NodeList actionNodes = actions.getChildNodes();
        for (int n = 0; n < actionNodes.getLength(); n++) {
            Node node = actionNodes.item(n);
            // Text and comment nodes between elements are skipped, as are children with any other
            // name.
            if (node == null || !node.getNodeName().equals("Action") ||
                    node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element nodeEl = (Element) node;
            String name = nodeEl.getAttribute("name");
            String type = nodeEl.getAttribute("type");
            Action action = null;
            // Types other than "template" or "custom" are dropped without a log entry.
            if (type.equals("template")) {
                action = new ActionTemplate(name);
            } else if (type.equals("custom")) {
                action = new ActionCustom(name);
            }
            if (action != null) {
                action.fromXml(nodeEl);
                _actions.add(action);
            }
        }
    }
}
