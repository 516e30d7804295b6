/*
 * Renders a circular slider widget's current property values into a new ARGB image the size of the
 * widget. The single static paint method reads every property through getValue casts and maps the
 * slider value to a sweep angle. It then paints layers in a fixed order, so later ones cover
 * earlier ones: optional background fill, the inactive and active arc bands, the inside and
 * outside border rings, the button, and finally the rectangular border. Colors come from the
 * widget's named scheme, or the default scheme when that name does not resolve.
 */
package com.microchip.mhgc.plugin.circularsliderwidget;

import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

/*
 * Renders a CircularSliderWidget into an image
 */
public class Paint {

    /**
     * Each ring below is made by subtracting a smaller pie-shaped Arc2D from a larger one with the
     * same start and extent, which leaves a band as wide as the difference in radii. All shapes
     * are centered at width / 2, height / 2, using integer division.
     */
    public static BufferedImage paint(CircularSliderWidget slider) {
        Dimension sz = slider.getSize();
        // Used only for the final rectangular border, covering the whole image from the origin.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // Degrees of sweep per value unit, so the full start-to-end range spans 360 degrees;
        // Math.abs keeps this positive when end is below start. Equal start and end values make
        // the divisor zero, which in float arithmetic gives infinity rather than throwing.
        float degPerUnit = 360.0F / Math.abs(((Integer) slider.endValue.getValue()) - ((Integer) slider.startValue.getValue()));
        // Sweep of the active part, truncated to whole degrees; for example start 0, end 100 and
        // value 25 give 3.6 degrees per unit and 90 degrees. A value below start gives a negative
        // sweep.
        int valueCenterAngle = (int) (degPerUnit * ((Integer) slider.value.getValue() - (Integer) slider.startValue.getValue()));
        // Get widget's scheme
        Scheme schm = SchemeManager.getScheme((String) slider.scheme.getValue());
        // A scheme name that does not resolve falls back to the default scheme.
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        Layer layer = slider.getLayer();
        if (layer != null) {
            layer.getColorMode();
        } else {
            schm.getColorMode();
        }
        // The background is filled only for the Fill background type; otherwise pixels outside the
        // drawn shapes stay transparent, as a new TYPE_INT_ARGB image starts out.
        if (((String) slider.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        // The inactive band covers the part of the circle the value has not reached: it starts
        // where the active sweep ends and runs the remaining 360 minus sweep degrees.
        if ((Boolean) slider.inActiveArc.visible.getValue()) {
            // The band's outer edge sits just inside the outside border ring.
            int radius = ((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue());
            Area area, area2;
            // Java2D arc angles grow counterclockwise from the 3 o'clock position, so
            // counterclockwise sliders use positive offsets and extents and clockwise ones negate
            // both. For example, start angle 90 with a 90 degree counterclockwise sweep gives an
            // inactive arc starting at 180 and spanning 270.
            if (((String)slider.direction.getValue()).equals("CounterClockwise")){
                area = new Area(new Arc2D.Double(sz.width / 2 - radius, sz.height / 2 - radius, radius * 2, radius * 2, (int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle), 360 - (int) (valueCenterAngle), Arc2D.PIE));
                // The inner pie is shrunk by the active arc thickness, so the inactive band has
                // the same width as the active one.
                area2 = new Area(new Arc2D.Double(sz.width / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), sz.height / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle), 360 - (int) (valueCenterAngle), Arc2D.PIE));
            } else {
                area = new Area(new Arc2D.Double(sz.width / 2 - radius, sz.height / 2 - radius, radius * 2, radius * 2, (int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle), -(360 - (int) (valueCenterAngle)), Arc2D.PIE));
                area2 = new Area(new Arc2D.Double(sz.width / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), sz.height / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle), -(360 - (int) (valueCenterAngle)), Arc2D.PIE));
            }
            // Removing the inner pie leaves only the annular segment; without it the whole wedge
            // down to the center would be filled.
            area.subtract(area2);
            g.setColor(schm.getPaintColor(Scheme.ColorName.ForegroundInactive));
            g.fill(area);
        }
        // The active band starts at startAngle and sweeps valueCenterAngle degrees in the slider's
        // direction, with the same radii as the inactive band, so together the two form one full
        // ring.
        if ((Boolean) slider.activeArc.visible.getValue()) {
            int radius = ((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue());
            Area area, area2;
            if (((String)slider.direction.getValue()).equals("CounterClockwise")){
            area = new Area(new Arc2D.Double(sz.width / 2 - radius, sz.height / 2 - radius, radius * 2, radius * 2, (int) (((Integer) slider.startAngle.getValue())), (int) (valueCenterAngle), Arc2D.PIE));
            area2 = new Area(new Arc2D.Double(sz.width / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), sz.height / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue())), (int) (valueCenterAngle), Arc2D.PIE));
            } else {
            // A negative extent makes the arc run clockwise on screen.
            area = new Area(new Arc2D.Double(sz.width / 2 - radius, sz.height / 2 - radius, radius * 2, radius * 2, (int) (((Integer) slider.startAngle.getValue())), -(int) (valueCenterAngle), Arc2D.PIE));
            area2 = new Area(new Arc2D.Double(sz.width / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), sz.height / 2 - (radius - ((Integer) slider.activeArc.thickness.getValue())), (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (radius - ((Integer) slider.activeArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue())), -(int) (valueCenterAngle), Arc2D.PIE));
            }
            area.subtract(area2);
            g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
            g.fill(area);
            // Round caps are filled circles whose diameter equals the band thickness, centered on
            // the band's midline at radius minus half the thickness.
            if ((Boolean) slider.roundEdges.getValue()) {
                int roundEdgeRadius = ((Integer) slider.activeArc.thickness.getValue()) / 2;
                // Multiplying by 3.1416 / 180.0 converts degrees to radians. For example, start
                // angle 0, radius 50 and thickness 10 give x 45 and y 0, so the cap sits to the
                // right of center.
                int x = (int) (Math.cos(((int) (((Integer) slider.startAngle.getValue()))) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                int y = (int) (Math.sin(((int) (((Integer) slider.startAngle.getValue()))) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
                // y is subtracted because screen y grows downward, while the cosine and sine math
                // assumes y grows upward.
                g.fillOval(sz.width / 2 + x - roundEdgeRadius, sz.height / 2 - y - roundEdgeRadius, roundEdgeRadius*2, roundEdgeRadius*2);
                // The cap at the value end is drawn only when no button is shown, since the button
                // covers that end of the arc.
                if (!(Boolean) slider.circularButtonArc.visible.getValue()) {
                    // The angle follows the arc's end: start plus sweep for counterclockwise,
                    // start minus sweep otherwise.
                    if (((String)slider.direction.getValue()).equals("CounterClockwise")){
                        x = (int) (Math.cos(((int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                        y = (int) (Math.sin(((int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                    } else {
                        x = (int) (Math.cos(((int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                        y = (int) (Math.sin(((int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                    }
                    g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
                    g.fillOval(sz.width / 2 + x - roundEdgeRadius, sz.height / 2 - y - roundEdgeRadius, roundEdgeRadius*2, roundEdgeRadius*2);
                }
            }
        }
        // The inside border ring lies directly inside the active band: its outer radius is the
        // slider radius minus the outside border and active thicknesses, and it extends inward by
        // its own thickness.
        if ((Boolean) slider.insideBorderArc.visible.getValue()) {
            int radius = ((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue()) - ((Integer) slider.activeArc.thickness.getValue());
            // With a full 360 degree extent, the start angle has no effect on the shape.
            Area area = new Area(new Arc2D.Double(sz.width / 2 - radius, sz.height / 2 - radius, radius * 2, radius * 2, (int) (((Integer) slider.startAngle.getValue())), 360, Arc2D.PIE));
            Area area2 = new Area(new Arc2D.Double(sz.width / 2 - (radius - ((Integer) slider.insideBorderArc.thickness.getValue())), sz.height / 2 - (radius - ((Integer) slider.insideBorderArc.thickness.getValue())), (radius - ((Integer) slider.insideBorderArc.thickness.getValue())) * 2, (radius - ((Integer) slider.insideBorderArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue())), 360, Arc2D.PIE));
            area.subtract(area2);
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fill(area);
        }
        // The outside border takes the outermost ring, from the slider radius inward by its own
        // thickness.
        if ((Boolean) slider.outsideBorderArc.visible.getValue()) {
            Area area = new Area(new Arc2D.Double(sz.width / 2 - ((Integer) slider.radius.getValue()), sz.height / 2 - ((Integer) slider.radius.getValue()), ((Integer) slider.radius.getValue()) * 2, ((Integer) slider.radius.getValue()) * 2, (int) (((Integer) slider.startAngle.getValue())), 360, Arc2D.PIE));
            Area area2 = new Area(new Arc2D.Double(sz.width / 2 - (((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue())), sz.height / 2 - (((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue())), (((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue())) * 2, (((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue())) * 2, (int) (((Integer) slider.startAngle.getValue())), 360, Arc2D.PIE));
            area.subtract(area2);
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fill(area);
        }
        // The button is a disc centered on the band's midline at the value's angle, the same point
        // as the value-end round cap.
        if ((Boolean) slider.circularButtonArc.visible.getValue()) {
            int radius = ((Integer) slider.radius.getValue()) - ((Integer) slider.outsideBorderArc.thickness.getValue());
            int buttonRadius = ((Integer) slider.circularButtonArc.radius.getValue());
            // A button scheme name that does not resolve falls back to the widget's scheme.
            Scheme schm2 = SchemeManager.getScheme((String) slider.circularButtonArc.scheme.getValue());
            if (schm2 == null) {
                schm2 = schm;
            }
            int x, y;
            if (((String) slider.direction.getValue()).equals("CounterClockwise")){
                x = (int) (Math.cos(((int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                y = (int) (Math.sin(((int) (((Integer) slider.startAngle.getValue()) + valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));                
            } else {
                x = (int) (Math.cos(((int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
                y = (int) (Math.sin(((int) (((Integer) slider.startAngle.getValue()) - valueCenterAngle)) * 3.1416 / 180.0) * ((radius - ((Integer) slider.activeArc.thickness.getValue()) / 2)));
            } 
            // A Base disc followed by a Foreground disc inset by the button thickness leaves a
            // Base ring of that width around a Foreground center. For example, button radius 12
            // and thickness 3 give a 24-pixel disc with an 18-pixel disc inside it.
            g.setColor(schm2.getPaintColor(Scheme.ColorName.Base));
            g.fillOval(sz.width / 2 + x - buttonRadius, sz.height / 2 - y - buttonRadius, buttonRadius*2, buttonRadius*2);
            g.setColor(schm2.getPaintColor(Scheme.ColorName.Foreground));
            g.fillOval(sz.width / 2 + x - buttonRadius + ((Integer) slider.circularButtonArc.thickness.getValue()), sz.height / 2 - y - buttonRadius + ((Integer) slider.circularButtonArc.thickness.getValue()), (buttonRadius - ((Integer) slider.circularButtonArc.thickness.getValue())) * 2, (buttonRadius - ((Integer) slider.circularButtonArc.thickness.getValue())) * 2);
        }
            if (schm != null) {
                // Draw border
                g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
                // Line draws a single ShadowDark outline, and Bevel passes two highlight and two
                // shadow colors; any other border type draws no border.
                if (slider.borderType.matches(Widget.BorderType.Line.toString())) {
                    Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
                } else if (slider.borderType.matches(Widget.BorderType.Bevel.toString())) {
                    Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
                }
            }
        return img;
    }
}
