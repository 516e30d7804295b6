/*
 * Renders a bar graph widget into a transparent ARGB image sized to the widget. getGraphRect first
 * shrinks the widget area by the margins, tick lengths and label sizes to get the plot rectangle.
 * paint then draws, in order: the background, the plot fill, the axis edges and labels, the origin
 * line, ticks, gridlines and subticks, the category ticks and labels, the bars (stacked or
 * grouped), the top and bottom edges, and the border. Every coordinate after layout comes from
 * graphRect, the origin point and value, and pixelsPerUnit, which maps data values to pixel
 * offsets. All of these are recomputed from the widget's property values on each call.
 */
package com.microchip.mhgc.plugin.bargraphwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.plugin.bargraphwidget.BarGraphWidget.CategoryListItem;
import com.microchip.mhgc.plugin.bargraphwidget.BarGraphWidget.SeriesListItem;
import com.microchip.mhgc.plugin.bargraphwidget.BarGraphWidget.TickPosition;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.Scheme.ColorName;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.state.StateManager.PropertyID;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget.BackgroundType;
import com.microchip.mhgc.widget.Widget.BorderType;
import com.microchip.utils.gac.FontAsset;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Holds only static helpers and one constant, so no state carries over between paints; each call
 * reads the widget's properties afresh.
 */
public class Paint {
	/**
	 * Minimum pixel gap between a label and the tick or plot edge it belongs to. Layout and
	 * drawing both use it, so changing it moves labels and resizes the plot area together.
	 */
	public static final int LABEL_OFFSET_MIN_PIX = 5;
	
	/**
	 * <p>Description: Calculates string rectangle for specified category label 
	 * relative to widget origin (0, 0)</p>
	 * 
	 * @param graph BarGraphWidget reference
	 * @param categoryIndex Category item index
	 * @param graphRect Graph rectangle
	 * @param textRect String rectangle data
	 */
	static void getCategoryTextRect(BarGraphWidget graph, int categoryIndex, Rectangle graphRect, 
			Rectangle textRect) {
		
		// The rectangle is zeroed first, so an index past the end or a null category returns an
		// empty rectangle instead of leaving the caller's old values in it.
		textRect.x = 0;
		textRect.y = 0;
		textRect.height = 0;
		textRect.width = 0;
		
		if(categoryIndex >= graph.categories.size())
			return;
		
		CategoryListItem category = graph.categories.get(categoryIndex);
		if(category == null)
			return;
		
		// Only the width and height of the measured string are used; the position is computed
		// below from the plot rectangle.
		StringAsset categoryLabelStringAst = AssetManager.getState().getString(category.stringID);
		Rectangle labelRect = Common.getStringRectangle(categoryLabelStringAst);

		textRect.height = labelRect.height;
		textRect.width = labelRect.width;
		
		
		// The label sits below the plot's bottom edge, after any tick part that hangs below it:
		// the full tickLength for Outside, half for Center, none for Inside. The minimum offset is
		// then added. Example: y=10, height=100, tickLength=8, Outside gives 10+100+8+5=123. Any
		// other position string leaves y at 0.
		if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
			textRect.y = graphRect.y + graphRect.height + ((Integer) graph.tickLength.getValue()) + LABEL_OFFSET_MIN_PIX;
		}
		else if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
			textRect.y = graphRect.y + graphRect.height + ((Integer) graph.tickLength.getValue()) / 2 + LABEL_OFFSET_MIN_PIX;
		}
		else if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Inside.toString())) {
			textRect.y = graphRect.y + graphRect.height + LABEL_OFFSET_MIN_PIX;
		}
		
		// Centers the label in its category slot: slot start, plus half a slot, minus half the
		// text width, all in integer division. Example: x=20, width=300, 3 categories, index 1,
		// text width 30 gives 20+100+50-15=155.
		textRect.x = graphRect.x + categoryIndex * graphRect.width / graph.categories.size() +
				graphRect.width / (graph.categories.size() * 2) - textRect.width / 2;
	}
	
	
	/**
	 * <p>Description: Calculates maximum size of all category label 
	 * labels.</p>
	 *
	 * @param graph BarGraphWidget reference
	 * @param labelRect Category label rectangle
	 */
	static void getCategoryLabelMaxDrawRect(
			BarGraphWidget graph, Rectangle labelRect) {
		
		// Starting at zero means an empty category list gives a zero-size rectangle, which
		// getGraphRect reads as no label space needed.
		labelRect.height = 0;
		labelRect.width = 0;
		
		// Width and height maxima are taken separately, so the result can be wider and taller than
		// any single label.
		for(CategoryListItem category : graph.categories) {
			StringAsset categoryLabelStringAst = AssetManager.getState().getString(category.stringID);
			Rectangle stringRect = Common.getStringRectangle(categoryLabelStringAst);
			if(stringRect.height > labelRect.height)
				labelRect.height = stringRect.height;
			if(stringRect.width > labelRect.width)
				labelRect.width = stringRect.width;
		}
	}
	
	
	/**
	 * <p>Description: Calculates maximum size of value label (based on 
	 * maximum and minimum value).</p>
	 *
	 * @param graph BarGraphWidget reference
	 * @param textRect Value label string rectangle
	 */
	static void getValueLabelMaxDrawRect(BarGraphWidget graph, Rectangle textRect) {
		
		// The labels string asset is used without a null check; getGraphRect checks it before
		// calling.
		StringAsset valueLabelString = graph.labelsStringID.getString();
		
		// The font is resolved for the current preview language, so reserved width follows the
		// language selected in the state manager, as drawTickLabelWithValue does when drawing.
		Integer languageIdx = (Integer) StateManager.getValue(PropertyID.PREVIEW_LANGUAGE);
		FontAsset fntAst = AssetManager.getState().getStringFont(valueLabelString.getName(), languageIdx);

		// Only the max and min values, written as decimal text, are measured; the wider of the two
		// sets the reserved width.
		if(	fntAst.getWidth(((Integer) graph.maxValue.getValue()).toString()) > 
			fntAst.getWidth(((Integer) graph.minValue.getValue()).toString()))
		{
			textRect.width = fntAst.getWidth(((Integer) graph.maxValue.getValue()).toString());
		}
		else {
			textRect.width = fntAst.getWidth(((Integer) graph.minValue.getValue()).toString()); 
		}
		// Height is the font's full height, not just its ascent.
		textRect.height = fntAst.getHeight();
	}
	
	
	/**
	 * <p>Description: Calculates drawable of graph based on specified graph size, 
	 * maximum values and other parameters that can be specified.</p>
	 * 
	 * @param graph BarGraphWidget reference
	 * @param graphRect Graph rectangle
	 */
	static void getGraphRect(BarGraphWidget graph, Rectangle graphRect) {
		
		
		// Starts from the widget size minus the four margins. Each visible decoration then takes
		// space from the left, top or bottom; the right side loses only marginRight.
		Dimension sz = graph.getSize();
		Rectangle categoryLabelMaxRect = new Rectangle(0, 0, 0, 0); 
		Rectangle valueLabelMaxRect = new Rectangle(0, 0, 0, 0);
		
		graphRect.x = (Integer) graph.marginLeft.getValue();
		graphRect.y = (Integer) graph.marginTop.getValue();
		graphRect.height = sz.height - (Integer) graph.marginTop.getValue() - (Integer) graph.marginBottom.getValue();
		graphRect.width = sz.width - (Integer) graph.marginLeft.getValue() - (Integer) graph.marginRight.getValue();
		
		// Value axis ticks
		if((Boolean) graph.valueAxisTicksVisible.getValue()) {

			// Value ticks sit left of the plot. Outside takes the full tickLength from the left
			// and Center takes half; Inside ticks lie within the plot and take nothing.
			if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
				graphRect.x += (Integer) graph.tickLength.getValue();
				graphRect.width -= (Integer) graph.tickLength.getValue();
			}
			else if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
				graphRect.x += (Integer) graph.tickLength.getValue() / 2;
				graphRect.width -= (Integer) graph.tickLength.getValue() / 2;
			}
		}
		
		// Label for maximum and minimum value.
		StringAsset valueLabelString = graph.labelsStringID.getString();
		// Reserves room for the widest value label plus an offset on both sides. It also reserves
		// half a label height on top, so the max label centered on the top edge stays inside the
		// image. Example: label 24x12 gives x+=34, width-=34, y+=11, height-=11; the bottom edge
		// does not move.
		if((Boolean) graph.valueAxisLabelsVisible.getValue() && valueLabelString != null) {
			
			getValueLabelMaxDrawRect(graph, valueLabelMaxRect);
			
			graphRect.x += valueLabelMaxRect.width + 2 * LABEL_OFFSET_MIN_PIX;
			graphRect.width -= valueLabelMaxRect.width + 2 * LABEL_OFFSET_MIN_PIX;
			
			graphRect.y += valueLabelMaxRect.height / 2 + LABEL_OFFSET_MIN_PIX;
			graphRect.height -= valueLabelMaxRect.height / 2 + LABEL_OFFSET_MIN_PIX;
		}

		// Category axis ticks
		if((Boolean) graph.categAxisTicksVisible.getValue()) {
			// Category ticks hang below the bottom edge, so only height shrinks.
			if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
				graphRect.height -= (Integer) graph.tickLength.getValue();
			}
			else if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
				graphRect.height -= (Integer) graph.tickLength.getValue() / 2;
			}
		}
		
		// Label for category label,
		if((Boolean) graph.categAxisLabelsVisible.getValue()) {
			// Measured only when category labels are shown; otherwise the rectangle stays 0x0 for
			// the comparison below.
			getCategoryLabelMaxDrawRect(graph, categoryLabelMaxRect);
		}
		
		// The bottom takes whichever needs more room: the category labels below the plot, or half
		// of the min value label hanging past the bottom edge. Example: category height 14 and
		// value height 12 gives 14 > 6, so height -= 19. With category labels hidden and value
		// height 12, height -= 6. With both at zero nothing is removed.
		if(categoryLabelMaxRect.height > (valueLabelMaxRect.height / 2)) {
			// Space will be performed by bottom of first and last category label.
			graphRect.height -= categoryLabelMaxRect.height + LABEL_OFFSET_MIN_PIX;
		}
		else if (valueLabelMaxRect.height != 0) {
			// Space will be performed by bottom of maximum and minimum label.
			graphRect.height -= valueLabelMaxRect.height / 2;
		}
	}
	
	
	/**
	 * <p>Description: Draws tick label for specified value.</p>
	 * 
	 * @param g Graphics
	 * @param graph BarGraphWidget reference
	 * @param tickPoint Tick position
	 * @param value Tick value
	 */
	static void drawTickLabelWithValue(Graphics2D g, BarGraphWidget graph,
			Point tickPoint, int value) 
	{
		
		// Right-aligns the text so it ends LABEL_OFFSET_MIN_PIX left of tickPoint. It centers the
		// text vertically with half the ascent, since drawString takes the baseline. Example:
		// tickPoint (50,100), text width 18, ascent 10 draws at (27,105). Nothing is drawn when
		// the widget has no labels string asset.
		Point drawPoint = new Point();
		StringAsset tickLabelString = graph.labelsStringID.getString();
		
		if(tickLabelString != null) {
			Integer languageIdx = (Integer) StateManager.getValue(PropertyID.PREVIEW_LANGUAGE);
			FontAsset fntAst = AssetManager.getState().getStringFont(tickLabelString.getName(), languageIdx);
			
			String valueStr = Integer.toString(value);
			
			drawPoint.x = tickPoint.x - fntAst.getWidth(valueStr) - LABEL_OFFSET_MIN_PIX;
			drawPoint.y = tickPoint.y + fntAst.getAscent() / 2;
			g.drawString(valueStr, drawPoint.x, drawPoint.y);
		}
		
	}
	
	
	/**
	 * <p>Description: Paint widget to BufferedImage object.</p>
	 * 
	 * @param graph BarGraphWidget reference
	 * @return BufferedImage reference
	 */
	public static BufferedImage paint(BarGraphWidget graph) {
		
		// Steps run in a fixed order because later drawing paints over earlier drawing: fills
		// first, then lines and labels, then bars, then edges and border last.
		Dimension sz = graph.getSize();
		Rectangle graphRect = new Rectangle();
		Point originPoint = new Point();
		int originValue = 0;
		
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		// ARGB keeps unpainted pixels transparent when the background type is not Fill.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = img.createGraphics();
		// Falls back to the default scheme when the widget's scheme name does not resolve.
		Scheme schm = SchemeManager.getScheme((String) graph.scheme.getValue());
		if(schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}
		if(schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}
		
		Layer layer = graph.getLayer();
		if(layer != null) {
			layer.getColorMode();
		}
		else {
			schm.getColorMode();
		}
		
		// Only the Fill background type paints the widget area; other types leave it transparent.
		if(((String) graph.backgroundType.getValue()).equals(BackgroundType.Fill.toString())) {
			g.setColor(schm.getPaintColor(ColorName.Background));
			g.fillRect(0, 0, sz.width, sz.height);
		}
		
		// Get drawable graph size.
		getGraphRect(graph, graphRect);
		// Pixels per data unit: plot height divided by the value range, in float so the fractional
		// scale is kept. Example: height 200, min -50, max 150 gives 1.0. Equal min and max divide
		// by float zero, which gives an infinite or NaN scale, not an exception.
		float pixelsPerUnit = graphRect.height / ((float)(Integer)graph.maxValue.getValue() - 
				(Integer)graph.minValue.getValue());
		
		// Area of graph
		if((Boolean) graph.fillGraphArea.getValue()) {
			// Filled before any lines so the grid, ticks and edges are drawn on top of it.
			g.setColor(schm.getPaintColor(ColorName.Base));
			g.fillRect(graphRect.x, graphRect.y, graphRect.width, graphRect.height);
		}
		
		// Draw vertical edge lines.
		g.setColor(schm.getPaintColor(ColorName.Foreground));
		// Only the left and right edges are drawn here; the top and bottom edges are drawn after
		// the bars so bars do not cover them.
		g.drawLine(graphRect.x, graphRect.y, graphRect.x, graphRect.y + graphRect.height);
		g.drawLine(graphRect.x + graphRect.width, graphRect.y, graphRect.x + graphRect.width,
				graphRect.y + graphRect.height);
		
		// Draw maximum and minimum value of value axis.
		if((Boolean) graph.valueAxisLabelsVisible.getValue()) {
			Point drawPoint = new Point(0, 0);
			drawPoint.x = graphRect.x;
			if((Boolean) graph.valueAxisTicksVisible.getValue()) {
				if(graph.valueAxisTicksPosition.toString().equals(TickPosition.Outside.toString())) {
					drawPoint.x -= (Integer) graph.tickLength.getValue();
				}
				else if(graph.valueAxisTicksPosition.toString().equals(TickPosition.Center.toString())) {
					drawPoint.x -= (Integer) graph.tickLength.getValue() / 2;
				}
			}
			
			g.setColor(schm.getPaintColor(ColorName.Text));

			// The max label is centered on the top edge and the min label on the bottom edge.
			drawPoint.y = graphRect.y;
			drawTickLabelWithValue(g, graph, drawPoint, (Integer) graph.maxValue.getValue());
			drawPoint.y = graphRect.y + graphRect.height;
			drawTickLabelWithValue(g, graph, drawPoint, (Integer) graph.minValue.getValue());
		}

		// Draw origin line and origin tick labels.
		originPoint.x = graphRect.x;
		// Sets where bars and ticks start from. When the range spans zero, the origin is value 0,
		// max*pixelsPerUnit below the top; for example top 20, max 150, scale 1.0 gives y 170.
		// When the range is all non-negative, the origin is the bottom edge with value min. When
		// it is all non-positive, the origin is the top edge with value max. The three branches
		// together cover every min/max pair, so originPoint.y is always set.
		if((Integer) graph.minValue.getValue() < 0 && (Integer) graph.maxValue.getValue() > 0) {
			originPoint.y = graphRect.y + 
					(int)((Integer) graph.maxValue.getValue() * pixelsPerUnit);
			originValue = 0;
			
			// Draw origin line.
			Point drawPoint = new Point(originPoint);
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			// With value ticks visible, the origin line starts at the ticks' outer end, so it runs
			// through the tick column like the edges do.
			if((Boolean) graph.valueAxisTicksVisible.getValue()) {
				if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
					drawPoint.x -= (Integer) graph.tickLength.getValue();
				}
				if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
					drawPoint.x -= (Integer) graph.tickLength.getValue() / 2;
				}
				
				g.drawLine(drawPoint.x, drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
			}
			else {
				g.drawLine(drawPoint.x, drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
			}
			// Draw origin line tick label.
			if((Boolean) graph.valueAxisLabelsVisible.getValue()) {
				g.setColor(schm.getPaintColor(ColorName.Text));
				drawTickLabelWithValue(g, graph, drawPoint, originValue);
			}
		}
		else if((Integer) graph.minValue.getValue() >= 0) {
			originPoint.y = graphRect.y + graphRect.height;
			originValue = (Integer) graph.minValue.getValue();
		}
		else if ((Integer) graph.maxValue.getValue() <= 0) {
			originPoint.y = graphRect.y;
			originValue = (Integer) graph.maxValue.getValue();
		}
		
		// Draw tick and gridline if necessary.
		if((Boolean) graph.valueAxisTicksVisible.getValue() ||
				(Boolean) graph.valueGridlinesVisible.getValue()) 
		{
			// Ticks end one tickLength after their start. When gridlines are on, the end becomes
			// the plot's right edge, so one line draws both tick and gridline. When ticks are
			// hidden but gridlines are on, the line starts at the left edge.
			Point drawPoint = new Point(0, 0), drawEndPoint = new Point(0,0);
			int value = 0;
			
			if((Boolean) graph.valueAxisTicksVisible.getValue()) {
				if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
					drawPoint.x = graphRect.x - (Integer) graph.tickLength.getValue();
				}
				else if (((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
					drawPoint.x = graphRect.x - (Integer) graph.tickLength.getValue() / 2;
				}
				else if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Inside.toString())) {
					drawPoint.x = graphRect.x;
				}
				
				drawEndPoint.x = drawPoint.x + (Integer) graph.tickLength.getValue();
			}
			else {
				drawPoint.x = graphRect.x;
			}
			if((Boolean) graph.valueGridlinesVisible.getValue()) {
				drawEndPoint.x = graphRect.x + graphRect.width;
			}
			
			// Draw ticks for positive values.
			if((Integer) graph.maxValue.getValue() > 0) {
				drawPoint.y = originPoint.y;
				for(value = originValue + (Integer) graph.tickInterval.getValue();
						value < (Integer) graph.maxValue.getValue(); 
						value += (Integer) graph.tickInterval.getValue()) 
				{
					drawPoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
					drawEndPoint.y = drawPoint.y;
					
					if(drawPoint.y > graphRect.y) {
						g.setColor(schm.getPaintColor(ColorName.Foreground));

						g.drawLine(drawPoint.x, drawPoint.y, drawEndPoint.x, drawPoint.y);
						if((Boolean) graph.valueAxisLabelsVisible.getValue()) {
							g.setColor(schm.getPaintColor(ColorName.Text));
							drawTickLabelWithValue(g, graph, drawPoint, value);
						}
					}
				}
			}
			
			// Draw ticks for negative values.
			if((Integer) graph.minValue.getValue() < 0) {
				drawPoint.y = originPoint.y;
				for(value = originValue - (Integer) graph.tickInterval.getValue();
						value > (Integer) graph.minValue.getValue(); 
						value -= (Integer) graph.tickInterval.getValue()) 
				{
					drawPoint.y = originPoint.y + (int)((value - originValue) * -pixelsPerUnit);
	
					if(drawPoint.y < graphRect.y + graphRect.height) {
						g.setColor(schm.getPaintColor(ColorName.Foreground));
						g.drawLine(drawPoint.x, drawPoint.y, drawEndPoint.x, drawPoint.y);

						if((Boolean) graph.valueAxisLabelsVisible.getValue()) {
							g.setColor(schm.getPaintColor(ColorName.Text));
							drawTickLabelWithValue(g, graph, drawPoint, value);
						}
					}
				}
			}
		}
		
		// Draw subticks.
		if((Boolean) graph.valueAxisSubticksVisible.getValue()
				&& (Boolean) graph.valueAxisTicksVisible.getValue()) 
		{
			Point drawPoint = new Point();
			int subTickLength = (Integer) graph.tickLength.getValue() / 2;
			drawPoint.y = originPoint.y;
			
			if(((String) graph.valueAxisSubticksPosition.getValue()).equals(TickPosition.Outside.toString())) {
				drawPoint.x = graphRect.x - subTickLength;
			}
			else if(((String) graph.valueAxisSubticksPosition.getValue()).equals(TickPosition.Center.toString())) {
				drawPoint.x = graphRect.x - subTickLength / 2;
			}
			else if(((String) graph.valueAxisSubticksPosition.getValue()).equals(TickPosition.Inside.toString())) {
				drawPoint.x = graphRect.x;
			}
			
			// Draw subticks for positive values.
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			for(int value = originValue + (Integer) graph.subtickInterval.getValue();
					value < (Integer) graph.maxValue.getValue(); 
					value += (Integer) graph.subtickInterval.getValue()) 
			{
				drawPoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
	
				if(drawPoint.y > graphRect.y) {
					g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);						
				}
			}
			
			// Draw subticks for negative values.
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			drawPoint.y = originPoint.y;
			for(int value = originValue - (Integer) graph.subtickInterval.getValue();
					value > (Integer) graph.minValue.getValue(); 
					value -= (Integer) graph.subtickInterval.getValue()) 
			{
				// Equivalent to the tick formula: originValue - value is positive below the
				// origin, so the offset moves down.
				drawPoint.y = originPoint.y + (int)((originValue - value) * pixelsPerUnit);
	
				if(drawPoint.y < graphRect.y + graphRect.height) {
					g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);						
				}
			}
		}
		
		// Draw category label and ticks.
		if(graph.categories.size() > 0) {
			int categoryIndex = 0;
			// Category ticks hang from the origin line: Outside below it, Center across it, Inside
			// above it. If an Inside or Center tick would rise above the plot top (origin on the
			// top edge), it is moved to start at the top and shortened to end at the origin.
			Point drawPoint = new Point(originPoint);
			int length = (Integer) graph.tickLength.getValue();
			
			if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
				drawPoint.y = originPoint.y;
			}
			else if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
				drawPoint.y = originPoint.y - (Integer) graph.tickLength.getValue() / 2;
			}
			else if(((String) graph.categAxisTicksPosition.getValue()).equals(TickPosition.Inside.toString())) {
				drawPoint.y = originPoint.y - (Integer) graph.tickLength.getValue();
			}
			if(drawPoint.y < graphRect.y) {
				length = originPoint.y - graphRect.y;
				drawPoint.y = graphRect.y;
			}
			
			for(CategoryListItem category : graph.categories) {
				// Each tick marks the left boundary of its category slot. Example: width 300 with
				// 3 categories gives offsets 0, 100 and 200.
				drawPoint.x = graphRect.x + categoryIndex * graphRect.width / graph.categories.size();
				
				if((Boolean) graph.categAxisTicksVisible.getValue()) {
					if(drawPoint.x < graphRect.x + graphRect.width) {
						g.setColor(schm.getPaintColor(ColorName.Foreground));							
						g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x, drawPoint.y + length);							
					}
				}
				
				// Label	
				if((Boolean) graph.categAxisLabelsVisible.getValue()) {
					Rectangle labelRect = new Rectangle();
					StringAsset categoryLabelStringAst = AssetManager.getState().getString(category.stringID);
					// Labels are drawn only when the string asset resolves. getCategoryTextRect
					// always places them below the plot's bottom edge, wherever the origin is.
					if(categoryLabelStringAst != null) {
						getCategoryTextRect(graph, categoryIndex, graphRect, labelRect);
						
						g.setColor(schm.getPaintColor(ColorName.Text));
						Common.drawString(categoryLabelStringAst, g, labelRect.x, labelRect.y);
					}
				}
				
				categoryIndex ++;
			}
		}
		
		// Draw series data (if exist).
		if((graph.categories.size() > 0) && (graph.dataSeries.size() > 0)) 
		{
			// Stacked mode draws one bar per category, one third of the slot wide (300 px / 3
			// categories / 3 = 33) and centered in the slot. Each series adds to a running
			// positive total above the origin or a running negative total below it. Both totals
			// restart at 0 for each category.
			if((Boolean) graph.stacked.getValue()) {
				int categoryIndex = 0;
				Rectangle valueRect = new Rectangle();
				int barWidthPixels = graphRect.width / graph.categories.size() / 3;
				
				// Iterate through all categories.
				for(CategoryListItem category : graph.categories) {
					int bottomValue = 0, topValue = 0, value;
					Point topPoint = new Point(originPoint);
					Point bottomPoint = new Point(originPoint);
					
					for(SeriesListItem series : graph.dataSeries) {
						Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
						if(seriesScheme == null) {
							seriesScheme = SchemeManager.getDefaultScheme();
						}
						
						// Series with fewer data points than categories simply add nothing to the
						// later categories.
						if(categoryIndex >= series.data.size())
							continue;
						
						value = series.data.get(categoryIndex);
						
						valueRect.x = originPoint.x + categoryIndex * graphRect.width / graph.categories.size() + 
								graphRect.width / (graph.categories.size() * 2) - barWidthPixels / 2;

						
						g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
						// Each positive value extends topValue, capped at max, and fills from the
						// previous segment top up to the new y, so segments stack without overlap.
						// Example: origin at y 170, scale 1, values 30 then 40 fill rows 140..169
						// then 100..139. Once the total reaches max, further positive values are
						// skipped.
						if(value > 0 && topValue < (Integer)graph.maxValue.getValue()) {
							topValue += value;
							
							// While the running total is still under the origin value (e.g. min
							// 20, first value 10), nothing is drawn and the stack's top stays at
							// the origin.
							if(topValue < originValue)
								continue;
							if(topValue > (Integer)graph.maxValue.getValue()) {
								topValue = (Integer)graph.maxValue.getValue();
							}
							
							valueRect.y = originPoint.y -(int)((topValue - originValue) * pixelsPerUnit);

							if(valueRect.y <= graphRect.y) {
								valueRect.y = graphRect.y;
							}
							
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, topPoint.y - valueRect.y);
							topPoint.y = valueRect.y;
						}
						else if (value < 0 && bottomValue > (Integer)graph.minValue.getValue()){
							bottomValue += value;
							bottomPoint.y ++;
							
							if(bottomValue > originValue)
								continue;
							
							valueRect.y = originPoint.y + (int)((originValue - bottomValue) * pixelsPerUnit);
							
							if(valueRect.y >= graphRect.y + graphRect.height) {
								valueRect.y = graphRect.y + graphRect.height;
							}
							
							g.fillRect(valueRect.x, bottomPoint.y, barWidthPixels, valueRect.y - bottomPoint.y + 1);
							bottomPoint.y = valueRect.y;
						}
						
					}
					
					categoryIndex ++;
				}				
			}
			else {
				// Grouped mode splits each slot into series+2 bar widths. Series i starts i+1 bar
				// widths into the slot, leaving one empty bar width at each side. Example: width
				// 300, 2 categories, 3 series gives bar 30; category 1, series 2 starts at
				// 150+60+30=240.
				int seriesIndex = 0;
				Rectangle valueRect = new Rectangle();
				int barWidthPixels = graphRect.width / (graph.categories.size() * (graph.dataSeries.size() + 2)); 
				
				for(SeriesListItem series : graph.dataSeries) {
					Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
					if(seriesScheme == null) {
						seriesScheme = SchemeManager.getDefaultScheme();
					}
					
					// The outer loop runs by series, so each series' color is set once for all its
					// bars.
					g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
					for(int categoryIndex = 0; categoryIndex < graph.categories.size(); categoryIndex ++) {
						
						if(categoryIndex >= series.data.size())
							continue;
						
						int value = series.data.get(categoryIndex);
						
						valueRect.x = originPoint.x + categoryIndex * graphRect.width / graph.categories.size() +
								seriesIndex * barWidthPixels + barWidthPixels;
						
						// Bars grow from the origin: upward for values above the origin value,
						// clamped to the top edge; downward for values below it. Values equal to
						// the origin value draw nothing.
						if(value > originValue && (Integer)graph.maxValue.getValue() > originValue) {
							valueRect.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
							if(valueRect.y <= graphRect.y) {
								valueRect.y = graphRect.y;
							}
							
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, originPoint.y - valueRect.y);
						}
						else if (value < originValue && (Integer)graph.minValue.getValue() < originValue){
							// Downward bars start one row below the origin line. Their height is
							// clamped to reach the bottom edge; for example origin y 170, bottom
							// 220, value -80 at scale 1 gives 80, clamped to 50.
							valueRect.y = originPoint.y + 1;
							int height = (int)((originValue - value) * pixelsPerUnit);
							
							if(height >= graphRect.y + graphRect.height - originPoint.y) {
								height = graphRect.y + graphRect.height - originPoint.y;
							}
							
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, height);
						}
					}
					
					seriesIndex ++;
				}
			}
		}
		
		// Draw Edges
		g.setColor(schm.getPaintColor(ColorName.Foreground));
		if((Boolean) graph.valueAxisTicksVisible.getValue()) {
			if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Outside.toString())) {
				g.drawLine(graphRect.x - (Integer) graph.tickLength.getValue(), graphRect.y,
						graphRect.x + graphRect.width, graphRect.y);
				
				g.drawLine(graphRect.x - (Integer) graph.tickLength.getValue(), graphRect.y + graphRect.height,
						graphRect.x + graphRect.width, graphRect.y + graphRect.height);				
			}
			else if(((String) graph.valueAxisTicksPosition.getValue()).equals(TickPosition.Center.toString())) {
				g.drawLine(graphRect.x - (Integer) graph.tickLength.getValue() / 2, graphRect.y,
						graphRect.x + graphRect.width, graphRect.y);
				
				g.drawLine(graphRect.x - (Integer) graph.tickLength.getValue() / 2, graphRect.y + graphRect.height,
						graphRect.x + graphRect.width, graphRect.y + graphRect.height);
			}
			else {
				g.drawLine(graphRect.x, graphRect.y,
						graphRect.x + graphRect.width, graphRect.y);
				
				g.drawLine(graphRect.x, graphRect.y + graphRect.height,
						graphRect.x + graphRect.width, graphRect.y + graphRect.height);
			}
		}
		else {
			g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
			g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width,
					graphRect.y + graphRect.height);
		}
		
		// Draw border if necessary.
		if(schm != null) {
			// The border is drawn around the full widget bounds, not the plot. Line uses
			// ShadowDark; Bevel uses the highlight and shadow colors.
			g.setColor(schm.getPaintColor(ColorName.Text));
			if(graph.borderType.matches(BorderType.Line.toString())) {
				Common.Draw_LineBorder(g, bounds, 
						schm.getPaintColor(ColorName.ShadowDark));
			}
			else if(graph.borderType.matches(BorderType.Bevel.toString())) {
				Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(ColorName.HighlightLight), 
						schm.getPaintColor(ColorName.HighlightLight), 
						schm.getPaintColor(ColorName.Shadow),
						schm.getPaintColor(ColorName.ShadowDark));
			}
		}
		
		return img;
	}
}
