// Stands in for the maker's support library (com.microchip.utils.property.model): the cell of one
// property in the property table, a renderer that turns into an editor while editing.
package com.microchip.utils.property.model;

import java.awt.Component;

import javax.swing.SwingUtilities;

public abstract class View
{
    private final Property property;
    private Component renderer;
    private Component editor;
    private boolean editing;
    private Runnable editListener;

    public View(Property property)
    {
        this.property = property;
    }

    public Property getProperty() { return property; }
    public Component getRenderer() { return renderer; }
    public void setRenderer(Component c) { renderer = c; }
    public Component getEditor() { return editor; }
    public void setEditor(Component c) { editor = c; }
    public boolean isEditing() { return editing; }

    /** The component to show now. */
    public Component getComponent()
    {
        return editing ? editor : renderer;
    }

    /** Told when the view starts or ends an edit, so the table can swap the components. */
    public void setEditListener(Runnable l)
    {
        editListener = l;
    }

    public void startEdit()
    {
        if (editing || editor == null || property.getLocked())
            return;
        editing = true;
        updateValue();
        if (editListener != null)
            editListener.run();
        SwingUtilities.invokeLater(editor::requestFocusInWindow);
    }

    /** With commit, the edited value is given to the property. */
    public void endEdit(boolean commit)
    {
        if (!editing)
            return;
        editing = false;
        if (commit)
            commit();
        updateValue();
        if (editListener != null)
            editListener.run();
    }

    protected void commit()
    {
        property.setValue(getValue());
    }

    /** Shows the property's value in the components. */
    public abstract void updateValue();

    /** The value in the editor. */
    public abstract Object getValue();
}
