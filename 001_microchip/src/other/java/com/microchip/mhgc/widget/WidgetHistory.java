/*
 * Holds undoable history events that change widget properties looked up by name in the widget's
 * property model. DesignerObjectPointArrayTransformEvent writes pairs of integer x and y
 * properties from a list of DesignerObjectPointArrayItem records, and DesignerObjectColorEvent
 * writes three integer properties from the red, green and blue parts of a Color. In both, undo
 * writes the stored old values and redo the stored new ones, each through IntegerProperty.setValue
 * with true as its second argument.
 */
package com.microchip.mhgc.widget;

import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.property.IntegerProperty;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget history events.
 */

public class WidgetHistory {

    /**
     * Item mapping an old and a new point to the names of the x and y properties they belong to,
     * for use with the point array transform event.
     */
    public static class DesignerObjectPointArrayItem {
        private final Point _old;
        private final Point _new;
        private final String _x;
        private final String _y;

        public DesignerObjectPointArrayItem(Point old, Point newPnt, String x, String y) {
            _old = old.getLocation();
            _new = newPnt.getLocation();
            _x = x;
            _y = y;
        }
    }

    /**
     * Event for transforming (moving) one or more named points of a widget. Multiple items may be
     * provided in a collection, each naming the x and y properties it changes.
     */
    public static class DesignerObjectPointArrayTransformEvent extends HistoryManager.Event {
        private final Widget _object;
        private final List<DesignerObjectPointArrayItem> _points;

        public DesignerObjectPointArrayTransformEvent(Widget obj, Point old, Point newPnt) {
            _object = obj;
            DesignerObjectPointArrayItem point = new DesignerObjectPointArrayItem(old.getLocation(), newPnt.getLocation(), "x", "y");
            _points = new ArrayList<>();
            _points.add(point);
        }

        public DesignerObjectPointArrayTransformEvent(Widget obj, Point old, Point newPnt, String x, String y) {
            _object = obj;
            DesignerObjectPointArrayItem point = new DesignerObjectPointArrayItem(old.getLocation(), newPnt.getLocation(), x, y);
            _points = new ArrayList<>();
            _points.add(point);
        }

        public DesignerObjectPointArrayTransformEvent(Widget obj, List<DesignerObjectPointArrayItem> points) {
            _object = obj;
            // Only the list is copied; the items themselves are shared, but their fields are final
            // and hold private point copies.
            _points = new ArrayList<>(points);
        }

        @Override
        public void destroy() {

        }

        @Override
        public String getType() {
            return "DesignerObjectPointArrayTransformEvent";
        }

        @Override
        public boolean undo() {
            for (DesignerObjectPointArrayItem item : _points) {
                IntegerProperty prop;
                // The named properties must be IntegerProperty instances, or the cast throws
                // ClassCastException; they are looked up again on every undo and redo.
                prop = (IntegerProperty) _object.getPropertyModel().getProperty(item._x);

                prop.setValue(item._old.x, true);
                prop = (IntegerProperty) _object.getPropertyModel().getProperty(item._y);
                prop.setValue(item._old.y, true);
            }
            return true;
        }

        @Override
        public boolean redo() {
            for (DesignerObjectPointArrayItem item : _points) {
                IntegerProperty prop;
                prop = (IntegerProperty) _object.getPropertyModel().getProperty(item._x);
                prop.setValue(item._new.x, true);
                prop = (IntegerProperty) _object.getPropertyModel().getProperty(item._y);
                prop.setValue(item._new.y, true);
            }
            return true;
        }
    }

    /**
     * Event for setting a widget color
     */
    public class DesignerObjectColorEvent extends HistoryManager.Event {
        private final Widget _object;    //  Object whose property is being changed
        private final String _red;        //  Property name for the red portion of color
        private final String _green;    //  Property name for the green portion of color
        private final String _blue;        //  Property name for the blue portion of color
        private final Color _old;        //  Old property value
        private final Color _new;        //  New property value

        /**
         * This constructor targets properties named "red", "green" and "blue"; the other one lets
         * a widget name its own color properties.
         */
        public DesignerObjectColorEvent(Widget obj, Color preVal, Color postVal) {
            _object = obj;
            _red = "red";
            _green = "green";
            _blue = "blue";
            _old = preVal;
            _new = postVal;
        }

        public DesignerObjectColorEvent(Widget obj, String red, String green, String blue, Color preVal, Color postVal) {
            _object = obj;
            _red = red;
            _green = green;
            _blue = blue;
            _old = preVal;
            _new = postVal;
        }

        @Override
        public void destroy() {

        }

        @Override
        public String getType() {
            return "DesignerObjectColorEvent";
        }

        @Override
        public boolean undo() {
            IntegerProperty r, g, b;
            // Example: with an old value of Color(255, 128, 0), undo sets red to 255, green to 128
            // and blue to 0; redo does the same with the new color.
            r = (IntegerProperty) _object.getPropertyModel().getProperty(_red);
            r.setValue(_old.getRed(), true);
            g = (IntegerProperty) _object.getPropertyModel().getProperty(_green);
            g.setValue(_old.getGreen(), true);
            b = (IntegerProperty) _object.getPropertyModel().getProperty(_blue);
            b.setValue(_old.getBlue(), true);
            return true;
        }

        @Override
        public boolean redo() {
            IntegerProperty r, g, b;
            r = (IntegerProperty) _object.getPropertyModel().getProperty(_red);
            r.setValue(_new.getRed(), true);
            g = (IntegerProperty) _object.getPropertyModel().getProperty(_green);
            g.setValue(_new.getGreen(), true);
            b = (IntegerProperty) _object.getPropertyModel().getProperty(_blue);
            b.setValue(_new.getBlue(), true);
            return true;
        }
    }

}
