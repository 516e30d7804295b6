package com.microchip.mhgc;

import com.microchip.mhgc.state.StateManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.ImageAsset;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils
{
    /**
     * Moves each listed item up by one; items already at the top, or stacked under one that is,
     * stay. The indices are expected in ascending order and are not changed.
     */
    public static <T> void ListRaiseItems(List<T> list, int[] rows)
    {
        int limit = 0;
        for (int row : rows)
        {
            if (row > limit)
            {
                Collections.swap(list, row, row - 1);
                limit = row;
            }
            else
                limit = row + 1;
        }
    }

    public static <T> void ListRaiseItem(List<T> list, int row)
    {
        ListRaiseItems(list, new int[] { row });
    }

    /**
     * Moves each listed item down by one; the mirror of ListRaiseItems.
     */
    public static <T> void ListLowerItems(List<T> list, int[] rows)
    {
        int limit = list.size() - 1;
        for (int i = rows.length - 1; i >= 0; i--)
        {
            if (rows[i] < limit)
            {
                Collections.swap(list, rows[i], rows[i] + 1);
                limit = rows[i];
            }
            else
                limit = rows[i] - 1;
        }
    }

    /**
     * Moves the listed items, in their order, to the top of the list.
     */
    public static <T> void ListRaiseItemsToTop(List<T> list, int[] rows)
    {
        List<T> moved = removeItems(list, rows);
        list.addAll(0, moved);
    }

    public static <T> void ListLowerItemsToBottom(List<T> list, int[] rows)
    {
        List<T> moved = removeItems(list, rows);
        list.addAll(moved);
    }

    private static <T> List<T> removeItems(List<T> list, int[] rows)
    {
        List<T> moved = new ArrayList<>();
        for (int row : rows)
            moved.add(list.get(row));
        for (int i = rows.length - 1; i >= 0; i--)
            list.remove(rows[i]);
        return moved;
    }

    /**
     * Scales a rectangle in design units to the current zoom level.
     */
    public static Rectangle zoomScaleRectangle(Rectangle r)
    {
        int zoom = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        return new Rectangle(r.x * zoom, r.y * zoom, r.width * zoom, r.height * zoom);
    }

    /**
     * Returns the union of the zoomed screen bounds of all widgets, or null for an empty list.
     */
    public static Rectangle getObjectListBoundingBox(List<Widget> objs)
    {
        Rectangle rect = null;
        for (Widget obj : objs)
        {
            Rectangle objRect = zoomScaleRectangle(obj.getBoundingBox(true));
            rect = (rect == null) ? objRect : rect.union(objRect);
        }
        return rect;
    }

    /**
     * Draws a solid white 1-pixel frame, then black 5-on/5-off dashes over it, so the box shows on
     * both light and dark backgrounds. The -1 keeps the frame inside width by height.
     */
    public static void drawDashedBox(Graphics2D g, int x, int y, int width, int height)
    {
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.WHITE);
        g.drawRect(x, y, width - 1, height - 1);

        float[] dash = { 5f };
        BasicStroke strk = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);

        g.setStroke(strk);
        g.setColor(Color.BLACK);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /**
     * Builds an uppercase RRGGBB string without a prefix, each channel padded to two digits.
     */
    public static String RGBtoHex(int red, int green, int blue)
    {
        return String.format("%02X%02X%02X", red, green, blue);
    }

    public static String RGBAtoHex(int red, int green, int blue, int alpha)
    {
        return RGBtoHex(red, green, blue) + String.format("%02X", alpha);
    }

    public static String ARGBtoHex(int alpha, int red, int green, int blue)
    {
        return String.format("%02X", alpha) + RGBtoHex(red, green, blue);
    }

    public static ImageAsset.RawColorMode toGACMode(Designer.ColorMode mode)
    {
        return ImageAsset.RawColorMode.valueOf(mode.toString());
    }

    public static Designer.ColorMode fromGACMode(ImageAsset.RawColorMode mode)
    {
        return Designer.ColorMode.valueOf(mode.toString());
    }

    /**
     * Bytes per pixel of a frame buffer in the mode; 24-bit color takes 4 bytes like 32-bit.
     */
    public static int colorModeToBytes(Designer.ColorMode mode)
    {
        switch (mode)
        {
            case GS_8:
            case RGB_332:
                return 1;
            case RGB_565:
            case RGBA_5551:
                return 2;
            default:
                return 4;
        }
    }

    public static byte[] readFileToArray(File file) throws IOException
    {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * The file name of a path without its directories and its last extension.
     */
    public static String getFileNameNoExtension(String path)
    {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return (dot > 0) ? name.substring(0, dot) : name;
    }
}
