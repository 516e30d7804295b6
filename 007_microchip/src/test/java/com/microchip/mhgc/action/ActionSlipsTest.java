package com.microchip.mhgc.action;

import static com.microchip.mhgc.TestComposer.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.microchip.utils.odm.DataNode;

/** A failed template action names the widget the event belongs to as its origin. */
class ActionSlipsTest {
    @Test
    void missingTargetReportsTheEventOrigin() throws Exception {
        freshDesign();
        // The fresh design holds only "Screen1", so the widget this template names cannot be
        // found.
        ActionTemplate hide = new ActionTemplate("Hide", "Gone", "ButtonWidget", "Set Visible", "Screen1", new DataNode("Properties"));
        Exception ex = assertThrows(ActionTemplate.WidgetMissingException.class, () -> hide.validate("PressedEvent", "Button1"));
        // The trailing space makes "Button10" or a similar longer name fail the check.
        assertTrue(ex.toString().contains("Origin: Button1 "), ex.toString());
    }
}
