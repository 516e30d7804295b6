/*
 * Builds the image in one pass. paint reads the widget's properties and fills the background, then
 * uses getGraphRect to shrink the widget area by margins, value-axis ticks and labels, and
 * category ticks and labels into the plot rectangle. Values map to y through a pixels-per-unit
 * scale running from minValue at the bottom to maxValue at the top. Drawing then proceeds through
 * the side edges, the value labels, an origin line, ticks, subticks and gridlines stepping out
 * from the origin, category ticks and labels, and the series, with the top and bottom edges and
 * the border last. Stacking keeps running totals in each category's stackValue, which paint resets
 * before drawing the series.
 */
package com.microchip.mhgc.plugin.linegraphwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.plugin.linegraphwidget.LineGraphWidget.CategoryListItem;
import com.microchip.mhgc.plugin.linegraphwidget.LineGraphWidget.DataPointType;
import com.microchip.mhgc.plugin.linegraphwidget.LineGraphWidget.SeriesListItem;
import com.microchip.mhgc.plugin.linegraphwidget.LineGraphWidget.TickPosition;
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
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Static helpers that work out the layout and paint a LineGraphWidget into an image. The axes,
 * ticks and labels are laid out as in the bar graph; each series is a line through one point per
 * category, placed at the middle of the category slot.
 */
public class Paint {
    /**
     * Gap in pixels kept between labels and the ticks or plot edges they belong to.
     */
    public static final int LABEL_OFFSET_MIN_PIX = 5;

    /**
     * position is the string value of a tick-position property, compared with the toString of the
     * enum constant.
     */
    static boolean isPosition(String position, TickPosition pos) {
        return position.equals(pos.toString());
    }

    /**
     * Distance from the axis to the outer end of a tick of the given length and position.
     */
    static int tickOutside(String position, int length) {
        // Outside puts the whole tick outside the plot and Center puts half of it there (a length
        // of 7 gives 3); any other position puts none outside.
        if (isPosition(position, TickPosition.Outside)) {
            return length;
        } else if (isPosition(position, TickPosition.Center)) {
            return length / 2;
        }
        return 0;
    }

    /**
     * X of the middle of the category slot.
     */
    static int getCategoryX(LineGraphWidget graph, int categoryIndex, Rectangle graphRect) {
        // Each slot spans width / size pixels, and the half-slot term centres the point: for x 10,
        // width 300 and 3 categories, index 1 gives 10 + 100 + 50 = 160. Each term is floored
        // separately, and the list must not be empty; paint calls this only when it has
        // categories.
        return graphRect.x + categoryIndex * graphRect.width / graph.categories.size()
                + graphRect.width / (graph.categories.size() * 2);
    }

    /**
     * Calculates the maximum size of all category labels.
     */
    static void getCategoryLabelMaxDrawRect(LineGraphWidget graph, Rectangle labelRect) {
        // The out rectangle is reset so the result is a maximum over the categories, or 0 by 0
        // when there are none.
        labelRect.height = 0;
        labelRect.width = 0;

        for (CategoryListItem category : graph.categories) {
            StringAsset categoryLabelStringAst = AssetManager.getState().getString(category.stringID);
            Rectangle stringRect = Common.getStringRectangle(categoryLabelStringAst);
            if (stringRect.height > labelRect.height) {
                labelRect.height = stringRect.height;
            }
            if (stringRect.width > labelRect.width) {
                labelRect.width = stringRect.width;
            }
        }
    }

    /**
     * Font of the tick label string set in the preview language; null when there is no string set
     * or it has no font, and then no value labels are drawn.
     */
    static FontAsset getLabelFont(LineGraphWidget graph) {
        StringAsset valueLabelString = graph.labelsStringID.getString();
        if (valueLabelString == null) {
            return null;
        }
        // The preview language index picks which font of the string set is used.
        Integer languageIdx = (Integer) StateManager.getValue(PropertyID.PREVIEW_LANGUAGE);
        return AssetManager.getState().getStringFont(valueLabelString.getName(), languageIdx);
    }

    /**
     * Calculates the size of the wider of the maximum and minimum value labels.
     */
    static void getValueLabelMaxDrawRect(LineGraphWidget graph, FontAsset fntAst, Rectangle textRect) {
        // Uses the same Integer.toString form that drawTickLabelWithValue draws.
        String maxStr = ((Integer) graph.maxValue.getValue()).toString();
        String minStr = ((Integer) graph.minValue.getValue()).toString();

        textRect.width = Math.max(fntAst.getWidth(maxStr), fntAst.getWidth(minStr));
        textRect.height = fntAst.getHeight();
    }

    /**
     * Calculates the graph area: the widget size minus the margins, the value axis ticks and
     * labels, and the category axis ticks and labels.
     */
    static void getGraphRect(LineGraphWidget graph, Rectangle graphRect) {
        Dimension sz = graph.getSize();
        Rectangle categoryLabelMaxRect = new Rectangle(0, 0, 0, 0);
        Rectangle valueLabelMaxRect = new Rectangle(0, 0, 0, 0);
        int tickLength = (Integer) graph.tickLength.getValue();

        // Starts from the widget minus its four margins; each step below only moves the left or
        // top edge inward or shortens the width or height.
        graphRect.x = (Integer) graph.marginLeft.getValue();
        graphRect.y = (Integer) graph.marginTop.getValue();
        graphRect.height = sz.height - (Integer) graph.marginTop.getValue() - (Integer) graph.marginBottom.getValue();
        graphRect.width = sz.width - (Integer) graph.marginLeft.getValue() - (Integer) graph.marginRight.getValue();

        if ((Boolean) graph.valueAxisTicksVisible.getValue()) {
            // Ticks outside the plot need room on the left, so x moves right and the width shrinks
            // by the same amount.
            int outside = tickOutside((String) graph.valueAxisTicksPosition.getValue(), tickLength);
            graphRect.x += outside;
            graphRect.width -= outside;
        }

        FontAsset fntAst = getLabelFont(graph);
        if ((Boolean) graph.valueAxisLabelsVisible.getValue() && fntAst != null) {
            getValueLabelMaxDrawRect(graph, fntAst, valueLabelMaxRect);

            // The label width plus a gap on each side; a 20 px label takes 30 px.
            graphRect.x += valueLabelMaxRect.width + 2 * LABEL_OFFSET_MIN_PIX;
            graphRect.width -= valueLabelMaxRect.width + 2 * LABEL_OFFSET_MIN_PIX;

            // the maximum label is centred on the top edge
            graphRect.y += valueLabelMaxRect.height / 2 + LABEL_OFFSET_MIN_PIX;
            graphRect.height -= valueLabelMaxRect.height / 2 + LABEL_OFFSET_MIN_PIX;
        }

        // Category ticks hang below the plot, so only the height shrinks.
        if ((Boolean) graph.categAxisTicksVisible.getValue()) {
            graphRect.height -= tickOutside((String) graph.categAxisTicksPosition.getValue(), tickLength);
        }

        if ((Boolean) graph.categAxisLabelsVisible.getValue()) {
            getCategoryLabelMaxDrawRect(graph, categoryLabelMaxRect);
        }

        // The bottom loses whichever is taller: the category labels plus their gap, or the lower
        // half of the minimum value label centred on the bottom edge. With category labels 12 high
        // and value labels 10 high, 12 > 5, so the height loses 17; with no category labels it
        // loses 5.
        if (categoryLabelMaxRect.height > (valueLabelMaxRect.height / 2)) {
            graphRect.height -= categoryLabelMaxRect.height + LABEL_OFFSET_MIN_PIX;
        } else if (valueLabelMaxRect.height != 0) {
            graphRect.height -= valueLabelMaxRect.height / 2;
        }
    }

    /**
     * Draws the label of a value tick, right-aligned left of the tick point and centred on it.
     */
    static void drawTickLabelWithValue(Graphics2D g, LineGraphWidget graph, Point tickPoint, int value) {
        FontAsset fntAst = getLabelFont(graph);

        if (fntAst != null) {
            String valueStr = Integer.toString(value);

            g.setFont(fntAst.getStyledFont());
            // A baseline half the ascent below the tick centres the digits on it, and the text
            // ends one gap to the left of the tick start.
            g.drawString(valueStr, tickPoint.x - fntAst.getWidth(valueStr) - LABEL_OFFSET_MIN_PIX,
                    tickPoint.y + fntAst.getAscent() / 2);
        }
    }

    /**
     * Draws one series point of the given type and size centred on (x, y).
     */
    static void drawPoint(Graphics2D g, SeriesListItem series, int x, int y) {
        // Only Circle and Square draw anything; other point types draw nothing. Subtracting size /
        // 2 centres the shape, so size 6 at x 50 starts at 47.
        int size = series.pointSize;

        if (series.pointType.equals(DataPointType.Circle.toString())) {
            if (series.fillPoints) {
                g.fillOval(x - size / 2, y - size / 2, size, size);
            } else {
                g.drawOval(x - size / 2, y - size / 2, size, size);
            }
        } else if (series.pointType.equals(DataPointType.Square.toString())) {
            if (series.fillPoints) {
                g.fillRect(x - size / 2, y - size / 2, size, size);
            } else {
                g.drawRect(x - size / 2, y - size / 2, size, size);
            }
        }
    }

    /**
     * Paints the widget to a new BufferedImage of its size.
     */
    public static BufferedImage paint(LineGraphWidget graph) {
        Dimension sz = graph.getSize();
        Rectangle graphRect = new Rectangle();
        Point originPoint = new Point();
        int originValue = 0;
        int maxValue = (Integer) graph.maxValue.getValue();
        int minValue = (Integer) graph.minValue.getValue();
        int tickLength = (Integer) graph.tickLength.getValue();
        int tickInterval = (Integer) graph.tickInterval.getValue();
        int subtickInterval = (Integer) graph.subtickInterval.getValue();
        boolean labelsVisible = (Boolean) graph.valueAxisLabelsVisible.getValue();
        boolean ticksVisible = (Boolean) graph.valueAxisTicksVisible.getValue();

        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // ARGB, so pixels that are never painted stay transparent when the background type is not
        // Fill.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // An unknown scheme name falls back to the default scheme.
        Scheme schm = SchemeManager.getScheme((String) graph.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        if (((String) graph.backgroundType.getValue()).equals(BackgroundType.Fill.toString())) {
            g.setColor(schm.getPaintColor(ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        getGraphRect(graph, graphRect);
        // Pixels per value unit, kept as a float so fractions survive: a height of 200 over the
        // range -50 to 150 gives 1.0.
        float pixelsPerUnit = graphRect.height / ((float) maxValue - minValue);

        // Area of graph
        if ((Boolean) graph.fillGraphArea.getValue()) {
            g.setColor(schm.getPaintColor(ColorName.Base));
            g.fillRect(graphRect.x, graphRect.y, graphRect.width, graphRect.height);
        }

        // Vertical edge lines
        g.setColor(schm.getPaintColor(ColorName.Foreground));
        g.drawLine(graphRect.x, graphRect.y, graphRect.x, graphRect.y + graphRect.height);
        g.drawLine(graphRect.x + graphRect.width, graphRect.y, graphRect.x + graphRect.width,
                graphRect.y + graphRect.height);

        // Value ticks and labels are measured from here, left of the plot by the outside part of a
        // tick.
        int tickStartX = graphRect.x;
        if (ticksVisible) {
            tickStartX -= tickOutside((String) graph.valueAxisTicksPosition.getValue(), tickLength);
        }

        // Maximum and minimum value labels
        if (labelsVisible) {
            g.setColor(schm.getPaintColor(ColorName.Text));
            drawTickLabelWithValue(g, graph, new Point(tickStartX, graphRect.y), maxValue);
            drawTickLabelWithValue(g, graph, new Point(tickStartX, graphRect.y + graphRect.height), minValue);
        }

        // Origin line and its label
        originPoint.x = graphRect.x;
        // When zero lies inside the range, the origin sits maxValue units below the top: for -50
        // to 150 at 1.0 px per unit it is 150 px down, and a zero line and label are drawn. A
        // range that never goes below zero uses the bottom edge at minValue, and an all-negative
        // range uses the top edge at maxValue.
        if (minValue < 0 && maxValue > 0) {
            originPoint.y = graphRect.y + (int) (maxValue * pixelsPerUnit);
            originValue = 0;

            g.setColor(schm.getPaintColor(ColorName.Foreground));
            g.drawLine(tickStartX, originPoint.y, graphRect.x + graphRect.width, originPoint.y);
            if (labelsVisible) {
                g.setColor(schm.getPaintColor(ColorName.Text));
                drawTickLabelWithValue(g, graph, new Point(tickStartX, originPoint.y), originValue);
            }
        } else if (minValue >= 0) {
            originPoint.y = graphRect.y + graphRect.height;
            originValue = minValue;
        } else {
            originPoint.y = graphRect.y;
            originValue = maxValue;
        }

        // Ticks, tick labels and gridlines, stepping away from the origin in both directions
        if (ticksVisible || (Boolean) graph.valueGridlinesVisible.getValue()) {
            // Ticks run from tickStartX for one tick length, and visible gridlines extend the end
            // across the whole plot; with only gridlines, the line starts at the plot's left edge.
            int startX = ticksVisible ? tickStartX : graphRect.x;
            int endX = ticksVisible ? tickStartX + tickLength : graphRect.x;
            if ((Boolean) graph.valueGridlinesVisible.getValue()) {
                endX = graphRect.x + graphRect.width;
            }

            // Steps up from the origin in tickInterval steps, stopping before maxValue, whose
            // label is already drawn; lines on or above the top edge are skipped. These loops need
            // a positive tickInterval in order to finish.
            for (int value = originValue + tickInterval; value < maxValue; value += tickInterval) {
                int y = originPoint.y - (int) ((value - originValue) * pixelsPerUnit);
                if (y > graphRect.y) {
                    g.setColor(schm.getPaintColor(ColorName.Foreground));
                    g.drawLine(startX, y, endX, y);
                    if (labelsVisible) {
                        g.setColor(schm.getPaintColor(ColorName.Text));
                        drawTickLabelWithValue(g, graph, new Point(tickStartX, y), value);
                    }
                }
            }
            // The same walk downward, stopping before minValue; when the origin is at the bottom
            // edge, this loop draws nothing.
            for (int value = originValue - tickInterval; value > minValue; value -= tickInterval) {
                int y = originPoint.y + (int) ((originValue - value) * pixelsPerUnit);
                if (y < graphRect.y + graphRect.height) {
                    g.setColor(schm.getPaintColor(ColorName.Foreground));
                    g.drawLine(startX, y, endX, y);
                    if (labelsVisible) {
                        g.setColor(schm.getPaintColor(ColorName.Text));
                        drawTickLabelWithValue(g, graph, new Point(tickStartX, y), value);
                    }
                }
            }
        }

        // Subticks: half a tick long, without labels
        if ((Boolean) graph.valueAxisSubticksVisible.getValue() && ticksVisible) {
            // Subticks are half a tick long and take their own position property, measured from
            // the plot edge rather than tickStartX; they need main ticks visible and a positive
            // subtickInterval.
            int subTickLength = tickLength / 2;
            int x = graphRect.x - tickOutside((String) graph.valueAxisSubticksPosition.getValue(), subTickLength);

            g.setColor(schm.getPaintColor(ColorName.Foreground));
            for (int value = originValue + subtickInterval; value < maxValue; value += subtickInterval) {
                int y = originPoint.y - (int) ((value - originValue) * pixelsPerUnit);
                if (y > graphRect.y) {
                    g.drawLine(x, y, x + subTickLength, y);
                }
            }
            for (int value = originValue - subtickInterval; value > minValue; value -= subtickInterval) {
                int y = originPoint.y + (int) ((originValue - value) * pixelsPerUnit);
                if (y < graphRect.y + graphRect.height) {
                    g.drawLine(x, y, x + subTickLength, y);
                }
            }
        }

        // Category ticks and labels
        if (graph.categories.size() > 0) {
            int length = tickLength;
            // Category ticks start at the origin line, moved up by the part that lies inside the
            // plot: with a length of 8, Outside starts on the line, Center 4 above it and Inside 8
            // above it.
            int y = originPoint.y + tickOutside((String) graph.categAxisTicksPosition.getValue(), tickLength) - tickLength;

            // If that start would be above the top edge, the tick starts at the top instead and is
            // shortened to end at the origin line.
            if (y < graphRect.y) {
                length = originPoint.y - graphRect.y;
                y = graphRect.y;
            }

            for (int categoryIndex = 0; categoryIndex < graph.categories.size(); categoryIndex++) {
                // Tick marks sit at the left boundary of each slot, while labels and points use
                // the slot middle from getCategoryX.
                int x = graphRect.x + categoryIndex * graphRect.width / graph.categories.size();

                if ((Boolean) graph.categAxisTicksVisible.getValue() && x < graphRect.x + graphRect.width) {
                    g.setColor(schm.getPaintColor(ColorName.Foreground));
                    g.drawLine(x, y, x, y + length);
                }

                if ((Boolean) graph.categAxisLabelsVisible.getValue()) {
                    StringAsset categoryLabelStringAst = AssetManager.getState().getString(graph.categories.get(categoryIndex).stringID);
                    if (categoryLabelStringAst != null) {
                        Rectangle labelRect = Common.getStringRectangle(categoryLabelStringAst);
                        // Labels hang below the plot bottom by the gap plus the outside part of
                        // the category ticks, the same room getGraphRect took off; x centres each
                        // label on its slot.
                        int labelY = graphRect.y + graphRect.height + LABEL_OFFSET_MIN_PIX;
                        if ((Boolean) graph.categAxisTicksVisible.getValue()) {
                            labelY += tickOutside((String) graph.categAxisTicksPosition.getValue(), tickLength);
                        }

                        g.setColor(schm.getPaintColor(ColorName.Text));
                        Common.drawString(categoryLabelStringAst, g,
                                getCategoryX(graph, categoryIndex, graphRect) - labelRect.width / 2, labelY);
                    }
                }
            }
        }

        // Series: with stacking, each series is drawn on top of the running total kept in the
        // categories' stackValue, and its area is filled down to the previous series.
        if (graph.categories.size() > 0 && graph.dataSeries.size() > 0) {
            // For each category, baseY is the lower edge of the next series' area fill; it starts
            // on the origin line.
            int[] baseY = new int[graph.categories.size()];
            for (int categoryIndex = 0; categoryIndex < graph.categories.size(); categoryIndex++) {
                // stackValue is cleared on every paint, so totals from an earlier paint do not
                // carry over.
                graph.categories.get(categoryIndex).stackValue = 0;
                baseY[categoryIndex] = originPoint.y;
            }

            for (SeriesListItem series : graph.dataSeries) {
                Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
                if (seriesScheme == null) {
                    seriesScheme = SchemeManager.getDefaultScheme();
                }

                // A series with fewer values than there are categories stops early, and values
                // beyond the last category are ignored.
                int count = Math.min(series.data.size(), graph.categories.size());
                int[] xs = new int[count];
                int[] ys = new int[count];
                for (int categoryIndex = 0; categoryIndex < count; categoryIndex++) {
                    CategoryListItem category = graph.categories.get(categoryIndex);
                    int value = series.data.get(categoryIndex);
                    if ((Boolean) graph.stacked.getValue()) {
                        // With stacking, the plotted value is the running total: a series of 10
                        // followed by a series of 5 in the same category plot at 10 and 15.
                        category.stackValue += value;
                        value = category.stackValue;
                    }
                    // Clamped to the axis range so points stay inside the plot: 200 with a max of
                    // 150 plots at 150, while stackValue keeps the unclamped total.
                    value = Math.max(minValue, Math.min(maxValue, value));

                    xs[categoryIndex] = getCategoryX(graph, categoryIndex, graphRect);
                    // y grows downward, so larger values sit higher: with origin value 0 at y 250,
                    // a value of 40 at 1.5 px per unit gives 250 - 60 = 190.
                    ys[categoryIndex] = originPoint.y - (int) ((value - originValue) * pixelsPerUnit);
                }

                if ((Boolean) graph.fillValueArea.getValue() && count > 0) {
                    // The polygon runs along the series from left to right, then back along baseY
                    // from right to left, closing the area between this series and the one below
                    // it or the origin line.
                    Polygon area = new Polygon(xs, ys, count);
                    for (int categoryIndex = count - 1; categoryIndex >= 0; categoryIndex--) {
                        area.addPoint(xs[categoryIndex], baseY[categoryIndex]);
                    }
                    g.setColor(seriesScheme.getPaintColor(ColorName.Background));
                    g.fillPolygon(area);
                }

                g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                if (series.drawLines) {
                    g.drawPolyline(xs, ys, count);
                }
                for (int categoryIndex = 0; categoryIndex < count; categoryIndex++) {
                    drawPoint(g, series, xs[categoryIndex], ys[categoryIndex]);
                    // Only stacked graphs raise the fill base to this series; unstacked areas all
                    // fill down to the origin line.
                    if ((Boolean) graph.stacked.getValue()) {
                        baseY[categoryIndex] = ys[categoryIndex];
                    }
                }
            }
        }

        // Top and bottom edges, reaching left to the start of the ticks
        g.setColor(schm.getPaintColor(ColorName.Foreground));
        // Drawn after the series so the edges stay on top; like the tick marks, they reach left to
        // tickStartX.
        g.drawLine(tickStartX, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
        g.drawLine(tickStartX, graphRect.y + graphRect.height, graphRect.x + graphRect.width,
                graphRect.y + graphRect.height);

        // The border covers the full image bounds, not the plot rectangle.
        if (graph.borderType.matches(BorderType.Line.toString())) {
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
        } else if (graph.borderType.matches(BorderType.Bevel.toString())) {
            Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(ColorName.HighlightLight),
                    schm.getPaintColor(ColorName.HighlightLight),
                    schm.getPaintColor(ColorName.Shadow),
                    schm.getPaintColor(ColorName.ShadowDark));
        }

        return img;
    }
}
