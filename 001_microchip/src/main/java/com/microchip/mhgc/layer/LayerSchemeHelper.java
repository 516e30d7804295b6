package com.microchip.mhgc.layer;

import javax.swing.JDialog;

/**
 * Scheme help dialog for layers, like the widget plug-ins' scheme helpers; Layer keeps a slot
 * for one.
 */
class LayerSchemeHelper extends JDialog {
}
