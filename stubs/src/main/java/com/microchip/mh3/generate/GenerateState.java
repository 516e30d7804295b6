// Stands in for the host configurator program: the state of a code generation run, opaque to plug-ins.
package com.microchip.mh3.generate;

public class GenerateState {
}
