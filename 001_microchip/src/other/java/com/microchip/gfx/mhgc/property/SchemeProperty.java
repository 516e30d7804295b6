package com.microchip.gfx.mhgc.property;

import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.mhgc.scheme.Scheme;
import com.microchip.gfx.mhgc.scheme.SchemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A combobox used to set a scheme.
 */
public class SchemeProperty extends ComboProperty implements SchemeManager.SchemeListener {

    /**
     * Constructor
     *
     * @param id the ID string for this property
     * @param name the name string for this property
     * @param listen when true, this property listens for modifications to
     * schemes and updates the list
     */
    public SchemeProperty(String id, String name, boolean listen) {
        // Starts with an empty list and "" meaning no scheme.
        super(id, name, new ArrayList<String>(), "");
        this.updateSchemePropertyList();
        this.setValue("");
        // Without listen the list is fixed at construction; destroy may still remove a listener
        // that was never added.
        if (listen) {
            SchemeManager.addSchemeListener(this);
        }
    }

    public void destroy() {
        SchemeManager.removeSchemeListener(this);
    }

    private void updateSchemePropertyList() {
        List<String> list = SchemeManager.getSchemeNameList();
        list.add(0, "");
        setListValues(list);
    }

    // Listener implementation
    @Override
    public void schemeAdded() {
        updateSchemePropertyList();
    }

    @Override
    public void schemeRenamed(String oldName, String newName) {
        // Value is captured first because rebuilding the list may disturb the selection; it is
        // then re-applied, or renamed.
        String val = (String) this.getValue();
        updateSchemePropertyList();
        if (val.equals(oldName)) {
            this.setValue(newName);
        } else {
            this.setValue(val);
        }
    }

    @Override
    public void schemeRemoved(String name) {
        String val = (String) this.getValue();
        updateSchemePropertyList();
        // A removed scheme that was selected falls back to no scheme.
        if (val.equals(name)) {
            setValue("");
        }
    }

    @Override
    public void schemeModified(String name) {
        ;       // nothing to do
    }

    public Scheme getScheme() {
        return SchemeManager.getScheme((String) getValue());
    }

    protected String getMetaData() {
        return "scheme";
    }

}
