/*
 * Draws a pie chart of how a memory location's space is split between asset kinds, using
 * JFreeChart. setDataset must run first: it builds the chart from a DataSet and stores it in
 * chart, and until then paintComponent draws nothing and both format methods return at once. The
 * format methods only swap the legend label generator on the existing plot, choosing between byte
 * counts and shares of the total.
 */
package com.microchip.mhgc.asset.memorylocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

@SuppressWarnings("serial")
public class AssetChartPanel extends JPanel {
	JFreeChart chart;
	
	/**
	 * Byte counts per asset kind, filled in by the caller; a kind with zero or negative size gets
	 * no slice, but the free space always does.
	 */
	public static class DataSet {
		int imageSize;
		int stringTableSize;
		int fontGlyphSize;
		int binarySize;
		int unusedSize;
	}
	
	public void showNumberFormat() {
		if(chart == null)
			return;
		
		PiePlot plot = (PiePlot)chart.getPlot();
		// In JFreeChart's label pattern {0} is the section key and {1} its value, so a 3000-byte
		// image slice reads "Images=3,000".
		StandardPieSectionLabelGenerator slbl = new StandardPieSectionLabelGenerator("{0}={1}", new DecimalFormat("#,##0"), new DecimalFormat("0%"));
		plot.setLegendLabelGenerator(slbl);
	}
	
	public void showPercentFormat() {
		if(chart == null)
			return;
		PiePlot plot = (PiePlot)chart.getPlot();
		// {2} is the section's share of the total: with Images 3000 and Free 1000 the legend reads
		// "Images=75%" and "Free=25%".
		StandardPieSectionLabelGenerator slbl = new StandardPieSectionLabelGenerator("{0}={2}", new DecimalFormat("#,##0"), new DecimalFormat("0%"));
		plot.setLegendLabelGenerator(slbl);		
	}
	
	public void setDataset(DataSet data, boolean showPercent) {
		boolean showLegend = true;
		boolean showTooltips = false;
		boolean showURLs = false;
		DefaultPieDataset dataset = new DefaultPieDataset();

		// Slices are added in a fixed order, which sets their order in the legend.
		if(data.imageSize > 0)
			dataset.setValue("Images", data.imageSize);
		if(data.stringTableSize > 0)
			dataset.setValue("String Table", data.stringTableSize);
		if(data.fontGlyphSize > 0)
			dataset.setValue("Font Glyphs", data.fontGlyphSize);
		if(data.binarySize > 0)
			dataset.setValue("Binaries", data.binarySize);
		dataset.setValue("Free", data.unusedSize);

		// A new chart replaces the previous one on every call, so a legend format chosen earlier
		// is lost and is set again below from showPercent.
		chart = ChartFactory.createPieChart("", dataset, showLegend, showTooltips, showURLs);
		
		chart.setBackgroundPaint(Color.WHITE);
		PiePlot plot = (PiePlot)chart.getPlot();
		
		// A null outline and plot background let the white chart background show across the whole
		// panel.
		plot.setOutlinePaint(null);
		plot.setBackgroundPaint(null);
		plot.setLabelBackgroundPaint(SystemColor.control);
		
		StandardPieSectionLabelGenerator slbl;
		if(showPercent)
			slbl = new StandardPieSectionLabelGenerator("{0}={2}", new DecimalFormat("#,##0"), new DecimalFormat("0%"));
		else
			slbl = new StandardPieSectionLabelGenerator("{0}={1}", new DecimalFormat("#,##0"), new DecimalFormat("0%"));
		plot.setLegendLabelGenerator(slbl);
		repaint();
	}
	
	public void paintComponent(Graphics g) {
		if(chart == null)
			return;
		super.paintComponent(g);
		Dimension sz = getSize();
		// The chart is rendered at the panel's current size on every paint, so it rescales when
		// the panel is resized.
		BufferedImage img = chart.createBufferedImage(sz.width, sz.height);
		g.drawImage(img, 0, 0, null);
	}
}
