/*
 * Renders the widget's design-time preview into a new ARGB image the size of the widget: an
 * optional scheme base fill, then the image of the starting entry placed by that entry's
 * alignments and the widget margins, then a line or bevel border. The scheme is looked up by the
 * widget's scheme name and falls back to the default scheme when none matches.
 */
package com.microchip.mhgc.plugin.imagesequencewidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Common;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

	public static BufferedImage paint(ImageSequence image) {
		Rectangle imageRect = new Rectangle();

		Dimension sz = image.getSize();
		Rectangle bounds = new Rectangle((new Point(0, 0)), sz);
		BufferedImage img;

		img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Designer.ColorMode mode = Designer.ColorMode.RGB_888;

		// A scheme name that finds no match falls back to the default scheme, so schm is non-null
		// below unless the default is also null.
		Scheme schm = SchemeManager.getScheme((String) image.scheme.getValue());
		if (schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}

		Layer layer = image.getLayer();
		if (layer != null) {
			mode = layer.getColorMode();
		} else {
			mode = schm.getColorMode();
		}

		// Only the Fill background type paints the base color; otherwise the pixels stay as
		// created, which for a new ARGB image means fully transparent.
		if (((String) image.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		}

		// The starting index is clamped into range: a value of 5 with three entries becomes 2, and
		// a negative value becomes 0.
		int idx = (int) image.startingImage.getValue();
		if (idx >= image.entries.size()) {
			idx = image.entries.size() - 1;
		}
		if (idx < 0) {
			idx = 0;
		}
		// a sequence without entries has no image to draw
		ImageAsset imageAst = null;
		// With no entries, idx ends at 0 after clamping, but get(0) would fail, so the lookup is
		// skipped and nothing is drawn.
		if (!image.entries.isEmpty()) {
			imageAst = (ImageAsset) AssetManager.getState().getAssetByName(image.entries.get(idx).img);
		}
		// The asset's pixel size becomes the size of the rectangle to place; if the lookup gives
		// no asset, no image is drawn.
		if (imageAst != null) {
			imageRect.width = imageAst.getImage().getWidth();
			imageRect.height = imageAst.getImage().getHeight();
		}

		if (imageAst != null) {
			// Places imageRect inside bounds using the entry's alignments and the four widget
			// margins; the resulting x and y become the drawing origin on the next line.
			Common.ArrangeRectangle(imageRect, new Rectangle(), bounds, image.entries.get(idx).halign, image.entries.get(idx).valign, Common.RelativePosition.LeftOf, (int) image.marginLeft.getValue(), (int) image.marginTop.getValue(), (int) image.marginRight.getValue(), (int) image.marginBottom.getValue(), 0);
			imageAst.paint(g, (int) imageRect.x, (int) imageRect.y);
		}

		if (schm != null) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
			// A border type of None matches neither branch, so no border is drawn.
			if (image.borderType.matches(Widget.BorderType.Line.toString())) {
				Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
			} else if (image.borderType.matches(Widget.BorderType.Bevel.toString())) {
				Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
			}
		}

		return img;
	}

}
