/*
 * Holds a layer's name, visibility, active flag, position, size and object list in private fields
 * that have no accessors here. It also defines the visibility modes and the per-buffer creation
 * settings.
 */
package com.microchip.mhgc.layer;

import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.HexAddressProperty;
import com.microchip.mhgc.property.VariableNameProperty;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

public class Layer {

    public enum VisMode {
        Normal,
        Faded,
        Hidden
    }

    private String _name;
    private boolean _visible;
    private boolean _active;
    private Point _position;
    private Dimension _size;

    private List<BaseObject> _objects;

    /**
     * Per-buffer settings: the creation method, the address and the variable name.
     */
    static class BufferSettings {
        ComboProperty createMethod;
        HexAddressProperty address;
        VariableNameProperty variableName;
    }
}
