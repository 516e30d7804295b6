// Stands in for the host configurator's code generator: the enums shared by the generators.
package com.microchip.libaria.model;

public class Global {
    public enum HAlignment { Left, Center, Right }

    public enum VAlignment { Top, Middle, Bottom }

    public enum RelativePosition { LeftOf, Above, RightOf, Below, Behind }
}
