/*
 * Renders a circular gauge widget into a transparent ARGB image of the widget's size, drawing in a
 * fixed order so later layers cover earlier ones: background fill, scheme-colored arcs, minor tick
 * groups, minor label groups, major ticks and labels, the needle with its center ring, and finally
 * the border. Every position is an angle measured counter-clockwise from the 3 o'clock direction
 * around the widget's center, so the private helpers and the arc shapes share one convention. One
 * scale factor, degrees per value unit, converts gauge values to angles for arcs, ticks, labels
 * and the needle alike.
 */
package com.microchip.mhgc.plugin.circulargaugewidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.plugin.circulargaugewidget.CircularGaugeWidget.ArcListItem;
import com.microchip.mhgc.plugin.circulargaugewidget.CircularGaugeWidget.LabelPosition;
import com.microchip.mhgc.plugin.circulargaugewidget.CircularGaugeWidget.LabelsListItem;
import com.microchip.mhgc.plugin.circulargaugewidget.CircularGaugeWidget.TicksListItem;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget.BackgroundType;
import com.microchip.mhgc.widget.Widget.BorderType;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

public class Paint
{

	/**
	 * Draws the numeric value as text at a point on the given radius, positioned so the text sits
	 * beside that point rather than over it; the string asset only supplies the font, and without
	 * one nothing is drawn.
	 */
	private static void drawTickLabelsAtAngleWithValue(Graphics2D g, CircularGaugeWidget gauge, int tickAbsAngle, int radius, LabelPosition position, int value)
	{
		// Get asset and font
		StringAsset tickLabelString = gauge.tickLabelsStringID.getString();
		if (tickLabelString == null) return;
		
		Dimension sz = gauge.getSize();
		// Cartesian point of the tick radius point (rotated angle)
		for (; tickAbsAngle < 0; tickAbsAngle += 360) {}
		// Together with the loop above this folds any angle into 0..359, for example -90 becomes
		// 270 and 450 becomes 90, so the alignment ranges below can be compared directly.
		if (tickAbsAngle >= 360) tickAbsAngle = tickAbsAngle % 360;
		double rad = Math.toRadians(tickAbsAngle);		
		// Y is subtracted because screen y grows downward, which keeps positive angles
		// counter-clockwise from 3 o'clock, the same convention Arc2D uses.
		final Point outerPoint = new Point(sz.width / 2 + (int) ((radius * Math.cos(rad))),	sz.height / 2 - (int) ((radius * Math.sin(rad))));
		// Draw tick label
		Integer languageIdx = (Integer) StateManager.getValue(StateManager.PropertyID.PREVIEW_LANGUAGE);
		// The font is chosen for the language currently shown in the preview, so label widths
		// follow that language's font.
		FontAsset fntAst = AssetManager.getState().getStringFont(tickLabelString.getName(), languageIdx);
		String str = Integer.toString(value);
		int stringWidth = fntAst.getWidth(str);
		// The ascent stands in for the text height; because drawString places the baseline at y,
		// adding the ascent moves the text below the point and adding half of it centers the text
		// vertically on the point.
		int stringHeight = fntAst.getAscent();
		g.setFont(fntAst.getStyledFont());
		// aling tick label depending of position
		int stringX, stringY;
		// Outside labels are pushed away from the center: at 0 degrees the text starts at the
		// point and is centered vertically, at 90 it is centered horizontally above the point, and
		// at 180 it ends at the point, for example with a width of 20 it starts 20 pixels to the
		// left.
		if (position == LabelPosition.Outside)
		{
			if (tickAbsAngle < 10) {
				stringX = outerPoint.x;
				stringY = outerPoint.y + (stringHeight / 2);
			} else if (tickAbsAngle <= 80) {
				stringX = outerPoint.x;
				stringY = outerPoint.y;
			} else if (tickAbsAngle <= 100) {
				stringX = outerPoint.x - (stringWidth / 2);
				stringY = outerPoint.y;
			} else if (tickAbsAngle <= 170) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y;
			} else if (tickAbsAngle <= 190) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y + (stringHeight / 2);
			} else if (tickAbsAngle <= 260) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y + stringHeight;
			} else if (tickAbsAngle <= 280) {
				stringX = outerPoint.x - (stringWidth / 2);
				stringY = outerPoint.y + stringHeight;
			} else if (tickAbsAngle <= 350) {
				stringX = outerPoint.x;
				stringY = outerPoint.y + stringHeight;
			} else {
				stringX = outerPoint.x;
				stringY = outerPoint.y + (stringHeight / 2);
			}
		} else {
			// Inside labels mirror the outside cases so the text lies toward the center, for
			// example at 0 degrees it ends at the point instead of starting there.
			if (tickAbsAngle < 10) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y + (stringHeight / 2);
			} else if (tickAbsAngle <= 80) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y + stringHeight;
			} else if (tickAbsAngle <= 100) {
				stringX = outerPoint.x - (stringWidth / 2);
				stringY = outerPoint.y + stringHeight;
			} else if (tickAbsAngle <= 170) {
				stringX = outerPoint.x;
				stringY = outerPoint.y + stringHeight;
			} else if (tickAbsAngle <= 190) {
				stringX = outerPoint.x;
				stringY = outerPoint.y + (stringHeight / 2);
			} else if (tickAbsAngle <= 260) {
				stringX = outerPoint.x;
				stringY = outerPoint.y;
			} else if (tickAbsAngle <= 280) {
				stringX = outerPoint.x - (stringWidth / 2);
				stringY = outerPoint.y;
			} else if (tickAbsAngle <= 350) {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y;
			} else {
				stringX = outerPoint.x - stringWidth;
				stringY = outerPoint.y + (stringHeight / 2);
			}
		}
		g.drawString(str, stringX, stringY);
	}
	
   // Tick drawing helper
	private static void drawTicksAtAngle(Graphics2D g, CircularGaugeWidget gauge, int radius, int length, int tickAbsAngle)
	{
		// Draws one tick as a line along the radius, from the given radius inward by length
		// pixels, after the same angle folding the label helper uses.
		Dimension sz = gauge.getSize();
		// Cartesian points of the tick radius and length (rotated angle)
		for (; tickAbsAngle < 0; tickAbsAngle += 360) {}
		if (tickAbsAngle >= 360) tickAbsAngle = tickAbsAngle % 360;
		double rad = Math.toRadians(tickAbsAngle);		
		// The inner end sits at radius minus length, so ticks grow inward from their radius; a
		// length larger than the radius puts the inner end past the center.
		final Point innerPoint = new Point(sz.width / 2 + (int) (((radius - length) * Math.cos(rad))),	sz.height / 2 - (int) (((radius - length) * Math.sin(rad))));
		final Point outerPoint = new Point(sz.width / 2 + (int) ((radius * Math.cos(rad))),	sz.height / 2 - (int) ((radius * Math.sin(rad))));
		// Draw tick
		g.draw(new Line2D.Double(outerPoint.x, outerPoint.y, innerPoint.x, innerPoint.y));
	}
	
	/**
	 * Builds a new image on each call; everything depends only on the gauge's current property
	 * values and the schemes they name.
	 */
	public static BufferedImage paint(CircularGaugeWidget gauge)
	{
		// Setup graphics context using a BufferedImage										
		Dimension sz = gauge.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		// TYPE_INT_ARGB starts fully transparent, so areas not filled below stay see-through when
		// the background is not Fill.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		// Degrees per value unit: the center angle divided by the size of the value range, for
		// example 270 over 0..100 gives 2.7. The range is taken as a magnitude, so the sign of the
		// center angle alone decides direction, and a negative center angle turns the gauge
		// clockwise.
		float degPerUnit = (float)(int)gauge.centerAngle.getValue() / (float)Math.abs(((int) gauge.endValue.getValue() - (int) gauge.startValue.getValue()));
		Scheme schm = SchemeManager.getScheme((String) gauge.scheme.getValue());
		// An unknown scheme name falls back to the default scheme, so schm is non-null for the
		// rest of the method.
		if (schm == null) schm = SchemeManager.getDefaultScheme();
	
		Layer layer = gauge.getLayer();
		if (layer != null) layer.getColorMode();
		else schm.getColorMode();

		// fill if needed
		if (gauge.backgroundType.getValue().equals(BackgroundType.Fill.toString())) 
		{
			// Only the Fill background type paints the whole image in the scheme's background
			// color.
			g.setColor(schm.getPaintColor(ColorName.Background));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		// draws arcs
		for (ArcListItem arc : gauge.advancedArcs)
		{
			int startAngle, endAngle;
			startAngle = arc.start;
			endAngle = arc.end;
			Scheme arcScheme = SchemeManager.getScheme(arc.scheme);
			// VALUE arcs give start and end as gauge values, turned into angles here with the
			// shared scale; any other type uses start and end directly as degrees.
			if (arc.type.equals("VALUE")){
				startAngle = (int) gauge.startAngle.getValue() + (int)(degPerUnit * (arc.start - (int) gauge.startValue.getValue()));
				endAngle = (int) gauge.startAngle.getValue() + (int)(degPerUnit * (arc.end - (int) gauge.startValue.getValue()));
			}
			if (arcScheme == null) g.setColor(schm.getPaintColor(ColorName.Foreground));
			else g.setColor(arcScheme.getPaintColor(ColorName.Foreground));
			// A ring segment is a pie of the arc radius minus a smaller pie inset by the
			// thickness, for example radius 50 and thickness 10 subtracts an 80 by 80 pie from a
			// 100 by 100 pie, leaving a band 10 pixels wide.
			Area area = new Area(new Arc2D.Double((int)sz.width/2 - arc.radius , (int)sz.height/2 - arc.radius, arc.radius*2, arc.radius*2, startAngle, endAngle-startAngle, Arc2D.PIE));
			area.subtract(new Area(new Arc2D.Double((int)sz.width/2 - arc.radius+arc.thickness, (int)sz.height/2 - arc.radius+arc.thickness, (arc.radius-arc.thickness)*2, (arc.radius-arc.thickness)*2, startAngle, endAngle-startAngle, Arc2D.PIE)));
			g.fill(area);
		}

		// draw minor tick marks if any are configured
		if (gauge.minorTicks.size() > 0) {
			for (TicksListItem ticks : gauge.minorTicks)
			{
				int tickAngleOffset = 0, unitOffset = 0;				
				// validate if values are within our range of values and values correspont to a valid configuration
								if (ticks.startValue >= (int) gauge.startValue.getValue() && ticks.endValue <= (int) gauge.endValue.getValue() && ticks.interval > 0 && ticks.radius > 0 && ticks.length > 0){
					Scheme ticksScheme = SchemeManager.getScheme(ticks.scheme);				
				// Without its own scheme a group uses the widget scheme's inactive foreground, but
				// with one it uses that scheme's normal foreground.
				if (ticksScheme == null) g.setColor(schm.getPaintColor(ColorName.ForegroundInactive));																										
				else g.setColor(ticksScheme.getPaintColor(ColorName.Foreground));
				// Steps from the group start by the interval while strictly below the end, for
				// example start 0, end 25 and interval 10 draws at 0, 10 and 20.
				while (ticks.startValue + unitOffset < ticks.endValue) {
					tickAngleOffset = (int) ((ticks.startValue - (int) gauge.startValue.getValue() + unitOffset) * degPerUnit);			
					drawTicksAtAngle(g, gauge, ticks.radius,  ticks.length,  (int) gauge.startAngle.getValue()+tickAngleOffset);
					unitOffset += ticks.interval;
				}
				// drawn ticks at the end of increments
				tickAngleOffset = (int) ((ticks.endValue - (int) gauge.startValue.getValue())  * degPerUnit);											
				// The end tick is always drawn separately, so the example above also gets a tick
				// at 25 even though the interval does not divide the range.
				drawTicksAtAngle(g, gauge, ticks.radius,  ticks.length,   (int) gauge.startAngle.getValue()+tickAngleOffset);
				}
			}
		}
		
		if (gauge.minorTickLabels.size() > 0) {
			for (LabelsListItem labels : gauge.minorTickLabels)
			{
				int tickAngleOffset = 0, unitOffset = 0;				
				// validate if values are within our range of values and values correspont to a valid configuration
				if (labels.startValue >= (int) gauge.startValue.getValue() && labels.endValue <= (int) gauge.endValue.getValue() && labels.interval > 0 && labels.radius > 0){
					Scheme labelsScheme = SchemeManager.getScheme(labels.scheme);				
					if (labelsScheme == null) g.setColor(schm.getPaintColor(ColorName.Text));																										
					else g.setColor(labelsScheme.getPaintColor(ColorName.Text));
					// Each label shows the value its angle was computed from, so the text matches
					// the value even when the angle is truncated to whole degrees.
					while (labels.startValue + unitOffset < labels.endValue) {
						tickAngleOffset = (int) ((labels.startValue - (int) gauge.startValue.getValue() + unitOffset) * degPerUnit);			
						drawTickLabelsAtAngleWithValue(g, gauge,  (int) gauge.startAngle.getValue()+tickAngleOffset, labels.radius, labels.position, labels.startValue + unitOffset);
						unitOffset += labels.interval;
					}
					// draw label at the end value unless it closes a full circle
					tickAngleOffset = (int) ((labels.endValue - (int) gauge.startValue.getValue()) * degPerUnit);
					// With 360 degrees either way, the end label would land on top of the start label.
					if (Math.abs(tickAngleOffset) != 360)			
						drawTickLabelsAtAngleWithValue(g, gauge,   (int) gauge.startAngle.getValue()+tickAngleOffset, labels.radius, labels.position, labels.endValue);
				}
			}
		}
		
		// draw tick marks and tick label if enabled
		if ((boolean) gauge.ticksVisible.getValue() || (boolean) gauge.tickLabelsVisible.getValue()) {
			// Starting the offset at one tick step keeps the regular loop from drawing over the
			// start tick and label drawn just below; the loop advances only when tickValue is
			// positive.
			int tickAngleOffset = 0, unitOffset = (int) gauge.tickValue.getValue();
			// draw marks and labels at Start value
			if ((boolean) gauge.ticksVisible.getValue()) {
				g.setColor(schm.getPaintColor(ColorName.ForegroundInactive));
				drawTicksAtAngle(g, gauge, (int)gauge.radius.getValue(),  (int)gauge.tickLength.getValue(), (int)gauge.startAngle.getValue());
			}			
			if ((boolean) gauge.tickLabelsVisible.getValue()) {
				g.setColor(schm.getPaintColor(ColorName.Text));
				// Labels sit two pixels beyond the tick radius so they clear the outer ends of the
				// ticks.
				drawTickLabelsAtAngleWithValue(g, gauge, (int)gauge.startAngle.getValue(), (int)gauge.radius.getValue()+2, LabelPosition.Outside,  (int)gauge.startValue.getValue());
			}
			// draw ticks and labels at regular positions
			while ((int)gauge.startValue.getValue() + unitOffset < (int)gauge.endValue.getValue()) {
				tickAngleOffset = (int) ( unitOffset * degPerUnit);			
				if ((boolean) gauge.ticksVisible.getValue()) {
					g.setColor(schm.getPaintColor(ColorName.ForegroundInactive));
					drawTicksAtAngle(g, gauge, (int)gauge.radius.getValue(),  (int)gauge.tickLength.getValue(),   (int)gauge.startAngle.getValue()+tickAngleOffset);
				}			
				if ((boolean) gauge.tickLabelsVisible.getValue()) {
					g.setColor(schm.getPaintColor(ColorName.Text));
					drawTickLabelsAtAngleWithValue(g, gauge,  (int)gauge.startAngle.getValue()+tickAngleOffset, (int)gauge.radius.getValue()+2, LabelPosition.Outside, (int)gauge.startValue.getValue() + unitOffset);
				}
				unitOffset += ((int)gauge.tickValue.getValue());
			}
			// draw marks and labels at End value if not a 360 degrees max range
			if ((int) gauge.centerAngle.getValue() != 360 && (int) gauge.centerAngle.getValue() != -360 ) {
				if ((boolean) gauge.ticksVisible.getValue()) {
					g.setColor(schm.getPaintColor(ColorName.ForegroundInactive));
					// The end position adds the center angle itself rather than a scaled offset,
					// so it lands exactly on the configured sweep without rounding.
					drawTicksAtAngle(g, gauge, (int)gauge.radius.getValue(),  (int)gauge.tickLength.getValue(),  (int)gauge.startAngle.getValue() + (int)gauge.centerAngle.getValue());
				}
				if ((boolean) gauge.tickLabelsVisible.getValue()) {
					g.setColor(schm.getPaintColor(ColorName.Text));
					drawTickLabelsAtAngleWithValue(g, gauge,  (int)gauge.startAngle.getValue()+(int)gauge.centerAngle.getValue(), (int)gauge.radius.getValue()+2, LabelPosition.Outside, (int)gauge.endValue.getValue());
				}
			}
		}
			
		// draw the needle if enabled
		if ((boolean) gauge.handVisible.getValue()) {
			// The needle angle follows the shared scale, for example start angle 225, center angle
			// -270 and range 0..100 give -2.7 degrees per unit, so a value of 50 points at 225 -
			// 135 = 90, straight up.
			int unitOffset = (int)gauge.value.getValue() - (int)gauge.startValue.getValue();
			int handAngleOffset = (int)(unitOffset * degPerUnit);
			int handAbsAngle = (int)gauge.startAngle.getValue() + handAngleOffset;
			// Cartesian point of the needle outside position (rotated angle) 
			for (; handAbsAngle < 0; handAbsAngle += 360) {}
			if (handAbsAngle >= 360) handAbsAngle = handAbsAngle % 360;
			double rad = Math.toRadians(handAbsAngle);		
			final Point outerPoint = new Point(sz.width / 2 + (int) (((int)gauge.handRadius.getValue() * Math.cos(rad))),	sz.height / 2 - (int) (((int)gauge.handRadius.getValue() * Math.sin(rad))));
			// The needle starts at the center circle radius rather than at the center, so it meets
			// the edge of the center ring.
			final Point innerPoint = new Point(sz.width / 2 + (int) (((int)gauge.centerCircleRadius.getValue() * Math.cos(rad))),	sz.height / 2 - (int) (((int)gauge.centerCircleRadius.getValue() * Math.sin(rad))));
			// Draw the needle
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			g.draw(new Line2D.Double(outerPoint.x, outerPoint.y, innerPoint.x, innerPoint.y));
		
			// draw the center
			if ((boolean) gauge.centerCircleVisible.getValue())
			{
				g.setColor(schm.getPaintColor(ColorName.Foreground));
				// The center ring is built like the arcs, a full circle minus one inset by the
				// ring thickness, and is drawn only while the needle is visible.
				Area area = new Area(new Arc2D.Double((int)sz.width/2 - (int)gauge.centerCircleRadius.getValue(), (int)sz.height/2 - (int)gauge.centerCircleRadius.getValue(), (int)gauge.centerCircleRadius.getValue()*2, (int)gauge.centerCircleRadius.getValue()*2, 0, 360, Arc2D.PIE));
				area.subtract(new Area(new Arc2D.Double((int)sz.width/2 - ((int)gauge.centerCircleRadius.getValue()-(int)gauge.centerCircleThickness.getValue()), (int)sz.height/2 - ((int)gauge.centerCircleRadius.getValue()-(int)gauge.centerCircleThickness.getValue()), ((int)gauge.centerCircleRadius.getValue()-(int)gauge.centerCircleThickness.getValue())*2, ((int)gauge.centerCircleRadius.getValue()-(int)gauge.centerCircleThickness.getValue())*2, 0, 360, Arc2D.PIE)));
				g.fill(area);				
			}
		}
		
		// draw border if required
		if (schm != null)
		{
			g.setColor(schm.getPaintColor(ColorName.Text));
			// Only the Line and Bevel border types draw anything, using the shadow and highlight
			// colors of the scheme; other values leave the edges untouched.
			if (gauge.borderType.matches(BorderType.Line.toString()))
					Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
				else if (gauge.borderType.matches(BorderType.Bevel.toString()))
					Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(ColorName.HighlightLight), schm.getPaintColor(ColorName.HighlightLight), schm.getPaintColor(ColorName.Shadow), schm.getPaintColor(ColorName.ShadowDark));
		}
				
		return img;
	}
}
