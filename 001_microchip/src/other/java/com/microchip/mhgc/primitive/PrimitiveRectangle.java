/*
 * Models a rectangle primitive for a screen designer: two corners (p1 top-left, p2 bottom-right),
 * a corner radius, an optional outline, and a fill that is none, a solid or alpha color, or one of
 * six linear gradients. Edits from the property panel, the public setters, XML loading and mouse
 * dragging mostly reach the fields through the property model, whose valueChanged callbacks store
 * each value and repaint, while the coordinate validators keep p1 at or above and to the left of
 * p2. Color changes and transforms are recorded as undo events through HistoryManager, with the
 * history lock held around the property writes that those events already cover. The nested Factory
 * builds named instances, Tool creates a rectangle by two clicks, by a drag, or by dragging from
 * the toolbox, and RectangleTransformer moves corners or the whole box with snapping and arrow
 * keys, bracketing each mouse drag with startTransform and then acceptTransform or
 * rejectTransform.
 */
package com.microchip.mhgc.primitive;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.dialog.ColorPickerDialog;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.transform.ObjectTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Corners are held in screen coordinates when the object space is Screen, and in overlay component
 * coordinates while Tool previews the rectangle in Component space; paintObject converts through
 * the screen only in the first case.
 */
public class PrimitiveRectangle extends Primitive
{
    /**
     * Pixel step for one arrow-key nudge in RectangleTransformer.keyPressed: 10 normally, or
     * ctrlArrowTranslation (1) while Ctrl is held.
     */
    private static final int arrowTranslation     = 10;
    private static final int ctrlArrowTranslation = 1;

    /**
     * Top-left corner; values set through the x1/y1 properties must satisfy x1 <= x2 and y1 <= y2,
     * so width and height are computed as p2 minus p1 throughout the class.
     */
    private       Point                  _p1;
    /**
     * Bottom-right corner; drawing, picking and the bounding box all take width as _p2.x - _p1.x
     * and height as _p2.y - _p1.y.
     */
    private       Point                  _p2;
    /**
     * Passed as both arc width and arc height to fillRoundRect and drawRoundRect; the property
     * validator limits it to 0..15.
     */
    private       int                    _radius;
    /**
     * When false, paintObject skips the outline and toXML writes no LineColor, LineThickness or
     * LineStyle elements.
     */
    private       boolean                _showOutline;
    private       Color                  _lineColor;
    private       LineThickness          _lineThickness;
    private       LineStyle              _lineStyle;
    /**
     * Selects the branch in _fillRect, the XML elements written after FillStyle, and the flags
     * returned by getConfigurationFlags.
     */
    private       Designer.FillStyle     _fillStyle;
    private       Color                  _fillColor;
    /**
     * Stored as an enum constant; toXML writes its name without the six-character "Alpha_" prefix
     * and fromXML adds that prefix back.
     */
    private       AlphaValue             _alpha;
    private       Color                  _startColor;
    private       Color                  _endColor;
    /**
     * Copies of the corners taken by startTransform; read by rejectTransform, acceptTransform,
     * getTransformDelta and the non-relative form of translate.
     */
    private       Point                  _storedP1;
    private       Point                  _storedP2;

    /**
     * Side length in pixels of the square preview shown while a rectangle is dragged in from the
     * toolbox.
     */
    private static final int             _createLineLength   = 100;
    /**
     * Type string that Factory.getType reports for this primitive.
     */
    private static final String          _type               = "RectanglePrimitive";
    private static final String          _categoryName       = "Rectangle";
    private static final String          _point1GroupName     = "Point 1";
    private static final String          _point2GroupName     = "Point 2";
    private static final String          _outlineColorGroupName    = "Outline Color";
    private static final String          _fillColorGroupName = "Fill Color";
    private static final String          _gradientStartColorGroupName = "Gradient Start Color";
    private static final String          _gradientEndColorGroupName = "Gradient End Color";

    /**
     * Holds whether startTransform's HistoryManager.lock() call returned true, so rejectTransform
     * and acceptTransform unlock only in that case.
     */
    private       boolean                _historyLocked;

    /**
     * Hit-test result from RectangleTransformer._pick: POINT_1 top-left, POINT_2 top-right,
     * POINT_3 bottom-left, POINT_4 bottom-right, BOX anywhere else inside, NONE outside.
     */
    private enum PickResult
    {
        NONE,
        POINT_1,
        POINT_2,
        POINT_3,
        POINT_4,
        BOX
    }

    /**
     * Builds the "Rectangle" category of the property model. Every property is seeded from the
     * current field, which is why the constructor fills the fields first, and every valueChanged
     * override writes the new value back to its field and repaints the parent, so the setters that
     * call setValue(..., true) depend on this path to update the object.
     */
    @Override
    protected void createPropertyModel()
    {
        super.createPropertyModel();

        PropertyModel.Category category = getPropertyModel().addCategory(_categoryName);

        //Points
        PropertyModel.PropertyGroup point1Group = category.addPropertyGroup(_point1GroupName);

        // Edits the x of the top-left corner; the validator below ties it to the current x2.
        IntegerProperty x1 = new IntegerProperty("x1", "X", _p1.x)
        {
            @Override
            public void valueChanged(Object value)
            {
                _p1.x = (int)value;
                getParent().repaint();
            }
        };

        x1.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                    return false;

                int x = (int)obj;
                // Point 1 must not lie below or to the right of point 2, so setting x1 to
                // a value past the current x2 fails. When both corners move, the order they
                // are set in decides whether this check passes.
                return x <= _p2.x;
            }
        });
        x1.setHelpText("The \"x\" position of the top left point in pixels.");
        point1Group.addProperty(x1);
        
        // Edits the y of the top-left corner, with the same rule against y2 as x1 has against x2.
        IntegerProperty y1 = new IntegerProperty("y1", "Y", _p1.y)
        {
            @Override
            public void valueChanged(Object value)
            {
                _p1.y = (int)value;
                getParent().repaint();
            }
        };

        y1.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                    return false;

                int y = (int)obj;
                // Equal values pass, so a zero-height rectangle can be entered here.
                return y <= _p2.y;
            }
        });
        y1.setHelpText("The \"y\" position of the top left point in pixels.");
        point1Group.addProperty(y1);

        PropertyModel.PropertyGroup point2Group = category.addPropertyGroup(_point2GroupName);

        // Edits the x of the bottom-right corner.
        IntegerProperty x2 = new IntegerProperty("x2", "X", _p2.x)
        {
            @Override
            public void valueChanged(Object value)
            {
                _p2.x = (int)value;
                getParent().repaint();
            }
        };

        x2.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                    return false;

                int x = (int)obj;
                // This mirrors the x1 rule: x2 may not be less than the current x1, so
                // a zero-width rectangle can be entered here.
                return x >= _p1.x;
            }
        });
        x2.setHelpText("The \"x\" position of the bottom right point in pixels.");
        point2Group.addProperty(x2);
        
        // Edits the y of the bottom-right corner; the validator mirrors the y1 rule so y2 can
        // never be set above y1.
        IntegerProperty y2 = new IntegerProperty("y2", "Y", _p2.y)
        {
            @Override
            public void valueChanged(Object value)
            {
                _p2.y = (int)value;
                getParent().repaint();
            }
        };

        y2.setValidator(new PropertyValidator()
        {
            @Override
            public boolean validate(Object obj)
            {
                if (!(obj instanceof Integer))
                    return false;

                int y = (int)obj;
                return y >= _p1.y;
            }
        });
        y2.setHelpText("The \"y\" position of the bottom right point in pixels.");
        point2Group.addProperty(y2);

        //Radius
        IntegerProperty radius = new IntegerProperty("radius", "Radius", _radius)
        {
            @Override
            public void valueChanged(Object value)
            {
                _radius = (int)value;
                getParent().repaint();
            }
        };
        // Values outside 0..15 are rejected. Because the value is used as the arc diameter in
        // fillRoundRect and drawRoundRect, a radius of 10 rounds each corner with an arc about 5
        // pixels in radius.
        radius.setValidator(new IntegerProperty.IntegerValidator(0, 15));
        radius.setHelpText("The \"radius\" of the corners. Valid range is 0 - 15.");
        category.addProperty(radius);

        //Outline
        BooleanProperty outline = new BooleanProperty("outline", "Outline", _showOutline)
        {
            @Override
            public void valueChanged(Object value)
            {
                _showOutline = (boolean)value;
                getParent().repaint();
            }
        };
        outline.setHelpText("Determines if the rectangle outline should be drawn.");
        category.addProperty(outline);

        //Color
        PropertyModel.PropertyGroup colorGroup = category.addPropertyGroup(_outlineColorGroupName);
        // The outline color group is shown only while the outline property is true.
        colorGroup.addDependency(outline, true, true);

        // The group button opens a color picker seeded with the current outline color; on a
        // positive result setLineColor updates all three components and records one undo event.
        colorGroup.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                ColorPickerDialog dcd = new ColorPickerDialog(_lineColor);
                dcd.setVisible(true);

                if (dcd.getResult())
                {
                    setLineColor(dcd.getColor());
                    _lineColor = dcd.getCurrentColor();
                }
            }
        });

        // Each channel property rebuilds the whole Color, since java.awt.Color is immutable,
        // keeping the other two channels from the current _lineColor; the validator keeps the
        // channel within 0..255.
        IntegerProperty red = new IntegerProperty("outlinered", "Red", _lineColor.getRed())
        {
            @Override
            public void valueChanged(Object value)
            {
                _lineColor = new Color((int)value, _lineColor.getGreen(), _lineColor.getBlue());
                getParent().repaint();
            }
        };
        red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        red.setDefault(0);
        red.setHelpText("The red component of the outline color.");
        colorGroup.addProperty(red);

        IntegerProperty green = new IntegerProperty("outlinegreen", "Green", _lineColor.getGreen())
        {
            @Override
            public void valueChanged(Object value)
            {
                _lineColor = new Color(_lineColor.getRed(), (int)value, _lineColor.getBlue());
                getParent().repaint();
            }
        };
        green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        green.setDefault(0);
        green.setHelpText("The green component of the outline color.");
        colorGroup.addProperty(green);

        IntegerProperty blue = new IntegerProperty("outlineblue", "Blue", _lineColor.getBlue())
        {
            @Override
            public void valueChanged(Object value)
            {
                _lineColor = new Color(_lineColor.getRed(), _lineColor.getGreen(), (int)value);
                getParent().repaint();
            }
        };
        blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        blue.setDefault(0);
        blue.setHelpText("The blue component of the outline color.");
        colorGroup.addProperty(blue);

        //Line Thickness
        List<String> thicknessList = new ArrayList<>();

        // Combo entries are the enum constants' strings, and valueChanged turns the chosen string
        // back with valueOf, so an enum toString that differed from the constant name would make
        // valueOf throw.
        for (LineThickness value : LineThickness.values())
            thicknessList.add(value.toString());

        ComboProperty thickness = new ComboProperty("linethickness", "Line Thickness", thicknessList, _lineThickness.toString())
        {
            @Override
            public void valueChanged(Object value)
            {
                // Non-String values are ignored, leaving the current thickness in place.
                if (!(value instanceof String))
                    return;

                _lineThickness = LineThickness.valueOf((String)value);
                getParent().repaint();
            }
        };
        thickness.setHelpText("The thickness of the outline.");
        // The thickness combo, like the style combo below, is shown only while the outline is on.
        category.addProperty(thickness).addDependency(outline, true, true);

        //Line Style
        List<String> lineStyleList = new ArrayList<>();
        
        for (LineStyle value : LineStyle.values())
            lineStyleList.add(value.toString());
        
        ComboProperty lineStyle = new ComboProperty("linestyle", "Line Style", lineStyleList, _lineStyle.toString())
        {
            @Override
            public void valueChanged(Object value)
            {
                if (!(value instanceof String))
                    return;

                _lineStyle = LineStyle.valueOf((String)value);
                getParent().repaint();
            }
        };
        lineStyle.setHelpText("The style of the outline.");
        category.addProperty(lineStyle).addDependency(outline, true, true);

        //Fill Style
        List<String> fillStyleList = new ArrayList<>();
        
        for (Designer.FillStyle value : Designer.FillStyle.values())
            fillStyleList.add(value.toString());
        
        // Changing the fill style changes which of the fill color, alpha and gradient groups below
        // are shown.
        ComboProperty fillStyle = new ComboProperty("fillstyle", "Fill Style", fillStyleList, _fillStyle.toString())
        {
            @Override
            public void valueChanged(Object value)
            {
                if (!(value instanceof String))
                    return;

                _fillStyle = Designer.FillStyle.valueOf((String)value);
                getParent().repaint();
            }
        };
        fillStyle.setHelpText("The fill style of the rectangle.");
        category.addProperty(fillStyle);

        //Fill Color        
        PropertyModel.PropertyGroup fillColorGroup = category.addPropertyGroup(_fillColorGroupName);
        // The fill color group is shown for both solid Color and Alpha_Color fills.
        fillColorGroup.addDependency(fillStyle, Designer.FillStyle.Color.toString(), true);
        fillColorGroup.addDependency(fillStyle, Designer.FillStyle.Alpha_Color.toString(), true);

        fillColorGroup.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                ColorPickerDialog dcd = new ColorPickerDialog(_fillColor);
                dcd.setVisible(true);

                if (dcd.getResult())
                {
                    setFillColor(dcd.getColor());
                    _fillColor = dcd.getCurrentColor();
                }
            }
        });

        // Fill channel properties follow the same pattern as the outline channels: each one
        // rebuilds _fillColor and keeps the other two channels.
        IntegerProperty fillRed = new IntegerProperty("fillred", "Red", _fillColor.getRed())
        {
            @Override
            public void valueChanged(Object value)
            {
                _fillColor = new Color((int)value, _fillColor.getGreen(), _fillColor.getBlue());
                getParent().repaint();
            }
        };
        fillRed.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        fillRed.setDefault(0);
        fillRed.setHelpText("The red fill component of the rectangle.");
        fillColorGroup.addProperty(fillRed);

        IntegerProperty fillGreen = new IntegerProperty("fillgreen", "Green", _fillColor.getGreen())
        {
            @Override
            public void valueChanged(Object value)
            {
                _fillColor = new Color(_fillColor.getRed(), (int)value, _fillColor.getBlue());
                getParent().repaint();
            }
        };
        fillGreen.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        fillGreen.setDefault(0);
        fillGreen.setHelpText("The green fill component of the rectangle.");
        fillColorGroup.addProperty(fillGreen);

        IntegerProperty fillBlue = new IntegerProperty("fillblue", "Blue", _fillColor.getBlue())
        {
            @Override
            public void valueChanged(Object value)
            {
                _fillColor = new Color(_fillColor.getRed(), _fillColor.getGreen(), (int)value);
                getParent().repaint();
            }
        };
        fillBlue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        fillBlue.setDefault(0);
        fillBlue.setHelpText("The blue fill component of the rectangle.");
        fillColorGroup.addProperty(fillBlue);

        //Alpha Value
        List<String> alphaList = new ArrayList<>();
        
        for (AlphaValue value : AlphaValue.values())
            alphaList.add(value.toString());
        
        ComboProperty alpha = new ComboProperty("alpha", "Alpha", alphaList, _alpha.toString())
        {
            @Override
            public void valueChanged(Object value)
            {
                // Unlike the other combos, this one casts the value to String without first
                // checking its type.
                _alpha = AlphaValue.valueOf((String)value);
                getParent().repaint();
            }
        };
        alpha.setHelpText("The alpha value of the rectangle.");
        PropertyModel.PropertyEntry alphaEnt = category.addProperty(alpha);
        // The alpha combo is shown only for the Alpha_Color fill style.
        alphaEnt.addDependency(fillStyle, Designer.FillStyle.Alpha_Color.toString(), true);

        //Gradient Start Color
        PropertyModel.PropertyGroup gradientStartColorGroup = category.addPropertyGroup(_gradientStartColorGroupName);
        // The start color group is shown for any of the six gradient fill styles; the end color
        // group below uses the same six dependencies.
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Down.toString(), true);
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Up.toString(), true);
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Left.toString(), true);
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Right.toString(), true);
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Double_Hor.toString(), true);
        gradientStartColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Double_Ver.toString(), true);

        // Seeds the picker with the current start color and applies the result through
        // setStartColor so the change is recorded as one color event.
        gradientStartColorGroup.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                ColorPickerDialog dcd = new ColorPickerDialog(_startColor);
                dcd.setVisible(true);

                if (dcd.getResult())
                {
                    setStartColor(dcd.getColor());
                    _startColor = dcd.getCurrentColor();
                }
            }
        });

        IntegerProperty startRed = new IntegerProperty("startred", "Red", _startColor.getRed())
        {
            @Override
            public void valueChanged(Object value)
            {
                _startColor = new Color((int)value, _startColor.getGreen(), _startColor.getBlue());
                getParent().repaint();
            }
        };
        startRed.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        startRed.setDefault(0);
        startRed.setHelpText("The red component of the gradient starting color.");
        gradientStartColorGroup.addProperty(startRed);

        IntegerProperty startGreen = new IntegerProperty("startgreen", "Green", _startColor.getGreen())
        {
            @Override
            public void valueChanged(Object value)
            {
                _startColor = new Color(_startColor.getRed(), (int)value, _startColor.getBlue());
                getParent().repaint();
            }
        };
        startGreen.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        startGreen.setDefault(0);
        startGreen.setHelpText("The green component of the gradient starting color");
        gradientStartColorGroup.addProperty(startGreen);

        IntegerProperty startBlue = new IntegerProperty("startblue", "Blue", _startColor.getBlue())
        {
            @Override
            public void valueChanged(Object value)
            {
                _startColor = new Color(_startColor.getRed(), _startColor.getGreen(), (int)value);
                getParent().repaint();
            }
        };
        startBlue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        startBlue.setDefault(0);
        startBlue.setHelpText("The blue component of the gradient starting color.");
        gradientStartColorGroup.addProperty(startBlue);

        //Gradient End Color
        PropertyModel.PropertyGroup gradientEndColorGroup = category.addPropertyGroup(_gradientEndColorGroupName);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Down.toString(), true);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Up.toString(), true);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Left.toString(), true);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Right.toString(), true);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Double_Hor.toString(), true);
        gradientEndColorGroup.addDependency(fillStyle, Designer.FillStyle.Gradient_Double_Ver.toString(), true);

        // Same picker flow as the start color, writing through setEndColor.
        gradientEndColorGroup.setButtonAction(new PropertyModel.ButtonAction()
        {
            @Override
            public void handleButtonAction()
            {
                ColorPickerDialog dcd = new ColorPickerDialog(_endColor);
                dcd.setVisible(true);

                if (dcd.getResult())
                {
                    setEndColor(dcd.getColor());
                    _endColor = dcd.getCurrentColor();
                }
            }
        });

        IntegerProperty endRed = new IntegerProperty("endred", "Red", _endColor.getRed())
        {
            @Override
            public void valueChanged(Object value)
            {
                _endColor = new Color((int)value, _endColor.getGreen(), _endColor.getBlue());
                getParent().repaint();
            }
        };
        endRed.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        endRed.setDefault(0);
        endRed.setHelpText("The red component of the gradient end color.");
        gradientEndColorGroup.addProperty(endRed);

        IntegerProperty endGreen = new IntegerProperty("endgreen", "Green", _endColor.getGreen())
        {
            @Override
            public void valueChanged(Object value)
            {
                _endColor = new Color(_endColor.getRed(), (int)value, _endColor.getBlue());
                getParent().repaint();
            }
        };
        endGreen.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        endGreen.setDefault(0);
        endGreen.setHelpText("The green component of the gradient end color");
        gradientEndColorGroup.addProperty(endGreen);

        IntegerProperty endBlue = new IntegerProperty("endblue", "Blue", _endColor.getBlue())
        {
            @Override
            public void valueChanged(Object value)
            {
                _endColor = new Color(_endColor.getRed(), _endColor.getGreen(), (int)value);
                getParent().repaint();
            }
        };
        endBlue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
        endBlue.setDefault(0);
        endBlue.setHelpText("The blue component of the gradient end color.");
        gradientEndColorGroup.addProperty(endBlue);
    }

    /**
     * Corner 1 starts at Integer.MIN_VALUE and corner 2 at Integer.MAX_VALUE so that the first
     * corner values set through the properties pass the validators whatever they are. For example,
     * loading Point1 (10,10) checks 10 <= MAX_VALUE, and Point2 (50,40) then checks 50 >= 10.
     */
    public PrimitiveRectangle(Screen scr, String name)
    {
        super(scr, name);

        _p1 = new Point(Integer.MIN_VALUE, Integer.MIN_VALUE);
        _p2 = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        _radius = 0;
        _showOutline = true;
        _lineColor = Color.BLACK;
        _lineThickness = LineThickness.Thin;
        _lineStyle = LineStyle.Solid;
        _fillStyle = Designer.FillStyle.None;
        _fillColor = Color.BLACK;
        _alpha = AlphaValue.Alpha_100;
        _startColor = Color.BLACK;
        _endColor = Color.BLACK;
        
        // Must run after every field above is set, because createPropertyModel reads _p1, _p2, the
        // colors and the enum values to seed its properties.
        createPropertyModel();  
        _historyLocked = false;
    }

    /*******************************************************************
     * Getters / Setters
     ******************************************************************/
    public Point getPoint1()
    {
        // Returns a copy, so callers cannot move the corner by changing the returned Point.
        return _p1.getLocation();
    }

    /**
     * Writes x1 and then y1 through the property model rather than into _p1, so each value is
     * checked by its validator against the current corner 2 and reaches _p1 through valueChanged.
     */
    public void setPoint1(Point p)
    {
        IntegerProperty x = (IntegerProperty)getPropertyModel().getProperty("x1");
        x.setValue(p.x, true);
        IntegerProperty y = (IntegerProperty)getPropertyModel().getProperty("y1");
        y.setValue(p.y, true);
    }

    public Point getPoint2()
    {
        return _p2.getLocation();
    }

    /**
     * Writes x2 then y2 through their properties, so each value must not be less than the matching
     * coordinate of corner 1.
     */
    public void setPoint2(Point p)
    {
        IntegerProperty x = (IntegerProperty)getPropertyModel().getProperty("x2");
        x.setValue(p.x, true);
        IntegerProperty y = (IntegerProperty)getPropertyModel().getProperty("y2");
        y.setValue(p.y, true);
    }

    private void _setAxis(String name1, String name2, int v1, int v2, int old2)
    {
        // The second corner is set first when the first would pass its current value, so each
        // value is checked against an order it can meet.
        IntegerProperty prop1 = (IntegerProperty)getPropertyModel().getProperty(name1);
        IntegerProperty prop2 = (IntegerProperty)getPropertyModel().getProperty(name2);

        // Worked example: moving x from 10..20 to 30..40 has v1 = 30 > old2 = 20, so x2 = 40 is
        // set first (40 >= 10), then x1 = 30 (30 <= 40); the reverse order would check 30 <= 20
        // and reject x1.
        if (v1 > old2)
        {
            prop2.setValue(v2, true);
            prop1.setValue(v1, true);
        }
        else
        {
            prop1.setValue(v1, true);
            prop2.setValue(v2, true);
        }
    }

    /**
     * Rescales both corners when the screen size changes by converting each coordinate to a
     * relative value against the old size and back to an absolute value against the new size, one
     * axis at a time.
     */
    @Override
    public void screenSizeChanged(Dimension o, Dimension n, int orientation)
    {
        double x1 = Utils.toRelative(_p1.x, o.width);
        double y1 = Utils.toRelative(_p1.y, o.height);

        double x2 = Utils.toRelative(_p2.x, o.width);
        double y2 = Utils.toRelative(_p2.y, o.height);

        // The current _p2.x is passed as old2 so _setAxis picks a write order that the x1 <= x2
        // validators accept.
        _setAxis("x1", "x2", Utils.toAbsolute(x1, n.width), Utils.toAbsolute(x2, n.width), _p2.x);
        _setAxis("y1", "y2", Utils.toAbsolute(y1, n.height), Utils.toAbsolute(y2, n.height), _p2.y);
    }

    public LineThickness getLineThickness()
    {
        return _lineThickness;
    }

    /**
     * Writes the field directly and then syncs the combo with setValue(..., false); the repaint is
     * skipped when there is no parent, as for a rectangle built by Factory with a null screen.
     */
    public void setLineThickness(LineThickness t)
    {
        _lineThickness = t;
        ComboProperty thickness = (ComboProperty)getPropertyModel().getProperty("linethickness");
        thickness.setValue(_lineThickness.toString(), false);

        if (getParent() != null)
            getParent().repaint();
    }

    public LineStyle getLineStyle()
    {
        return _lineStyle;
    }

    public void setLineStyle(LineStyle s)
    {
        _lineStyle = s;
        ComboProperty style = (ComboProperty)getPropertyModel().getProperty("linestyle");
        style.setValue(_lineStyle.toString(), false);

        if (getParent() != null)
            getParent().repaint();
    }

    public int getRadius()
    {
        return _radius;
    }

    /**
     * Goes through the property, so a radius outside 0..15 is checked by the validator before it
     * can reach _radius.
     */
    public void setRadius(int radius)
    {
        IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("radius");
        prop.setValue(radius, true);
    }

    public boolean getShowOutline()
    {
        return _showOutline;
    }
    
    /**
     * Same direct-field-then-sync pattern as setLineThickness, applied to the outline flag.
     */
    public void setShowOutline(boolean b)
    {
        _showOutline = b;
        BooleanProperty outline = (BooleanProperty)getPropertyModel().getProperty("outline");
        outline.setValue(_showOutline, false);

        if (getParent() != null)
            getParent().repaint();
    }

    public Color getLineColor()
    {
        return _lineColor;
    }

    /**
     * Updates the three outline channel properties under the history lock, adds one color event
     * holding the old and new colors, then stores the color and repaints.
     */
    public void setLineColor(Color c)
    {
        // An equal color returns early, so no undo event is added when nothing changes.
        if (_lineColor.equals(c))
            return;
            
        // lock() returns whether this call took the lock; unlock is called only when it did,
        // leaving a lock held by an outer caller such as translate or Tool.deactivate in place.
        boolean l = HistoryManager.lock();
            
        IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("outlinered");
        red.setValue(c.getRed(), false);
        IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("outlinegreen");
        green.setValue(c.getGreen(), false);
        IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("outlineblue");
        blue.setValue(c.getBlue(), false);
        
        if (l)
            HistoryManager.unlock();
            
        // The event is built before _lineColor is reassigned, because it reads _lineColor as the
        // old color; reversing these two lines would store the new color as both old and new.
        HistoryManager.addEvent(new DesignerObjectColorEvent(this, "outlinered", "outlinegreen", "outlineblue", _lineColor, c));
        
        _lineColor = c;

        if (getParent() != null)
            getParent().repaint();
    }

    public Designer.FillStyle getFillStyle()
    {
        return _fillStyle;
    }

    /**
     * Stores the style and syncs the combo; the dependent fill color, alpha and gradient groups
     * follow the combo's value.
     */
    public void setFillStyle(Designer.FillStyle s)
    {
        _fillStyle = s;
        ComboProperty style = (ComboProperty)getPropertyModel().getProperty("fillstyle");
        style.setValue(_fillStyle.toString(), false);

        if (getParent() != null)
            getParent().repaint();
    }

    public Color getFillColor()
    {
        return _fillColor;
    }

    /**
     * Same locked three-channel update and single color event as setLineColor, applied to the fill
     * channels.
     */
    public void setFillColor(Color c)
    {
        if (_fillColor.equals(c))
            return;
        
        boolean l = HistoryManager.lock();
            
        IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("fillred");
        red.setValue(c.getRed(), false);
        IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("fillgreen");
        green.setValue(c.getGreen(), false);
        IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("fillblue");
        blue.setValue(c.getBlue(), false);
        
        if (l)
            HistoryManager.unlock();
            
        HistoryManager.addEvent(new DesignerObjectColorEvent(this, "fillred", "fillgreen", "fillblue", _fillColor, c));

        _fillColor = c;

        if (getParent() != null)
            getParent().repaint();
    }

    public AlphaValue getAlpha()
    {
        return _alpha;
    }

    /**
     * Stores the alpha constant and syncs the combo without going through its valueChanged.
     */
    public void setAlpha(AlphaValue a)
    {
        _alpha = a;
        ComboProperty alpha = (ComboProperty)getPropertyModel().getProperty("alpha");
        alpha.setValue(_alpha.toString(), false);

        if (getParent() != null)
            getParent().repaint();
    }

    public Color getStartColor()
    {
        return _startColor;
    }

    /**
     * Same pattern as setLineColor for the gradient start color channels.
     */
    public void setStartColor(Color c)
    {
        if (_startColor.equals(c))
            return;
        
        boolean l = HistoryManager.lock();
            
        IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("startred");
        red.setValue(c.getRed(), false);
        IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("startgreen");
        green.setValue(c.getGreen(), false);
        IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("startblue");
        blue.setValue(c.getBlue(), false);
        
        if (l)
            HistoryManager.unlock();
            
        HistoryManager.addEvent(new DesignerObjectColorEvent(this, "startred", "startgreen", "startblue", _startColor, c));

        _startColor = c;

        if (getParent() != null)
            getParent().repaint();
    }

    public Color getEndColor()
    {
        return _endColor;
    }

    /**
     * Same pattern as setLineColor for the gradient end color channels.
     */
    public void setEndColor(Color c)
    {
        if (_endColor.equals(c))
            return;
        
        boolean l = HistoryManager.lock();
            
        IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("endred");
        red.setValue(c.getRed(), false);
        IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("endgreen");
        green.setValue(c.getGreen(), false);
        IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("endblue");
        blue.setValue(c.getBlue(), false);
        
        if (l)
            HistoryManager.unlock();
            
        HistoryManager.addEvent(new DesignerObjectColorEvent(this, "endred", "endgreen", "endblue", _endColor, c));

        _endColor = c;

        if (getParent() != null)
            getParent().repaint();
    }

    /*******************************************************************
     * General Object Methods
     ******************************************************************/
    @Override
    public BaseObject clone()
    {
        PrimitiveRectangle l = (PrimitiveRectangle)new Factory().createObject(getParent());
        copyTo(l);
        return l;
    }

    /**
     * Copies through the public setters so the target's property model is kept in step. Point 1 is
     * set before point 2, which for a freshly built target (corner 2 still at MAX_VALUE) means the
     * x1 <= x2 and y1 <= y2 checks always pass. Colors equal to the target's current ones are
     * skipped by the setters' equality checks, so a copy of an all-black rectangle adds no color
     * events.
     */
    public void copyTo(PrimitiveRectangle l)
    {
        super.copyTo(l);
        l.setPoint1(_p1.getLocation());
        l.setPoint2(_p2.getLocation());
        l.setRadius(_radius);
        l.setShowOutline(_showOutline);
        l.setLineColor(_lineColor);
        l.setLineThickness(_lineThickness);
        l.setLineStyle(_lineStyle);
        l.setFillStyle(_fillStyle);
        l.setFillColor(_fillColor);
        l.setAlpha(_alpha);
        l.setStartColor(_startColor);
        l.setEndColor(_endColor);
    }

    /**
     * Appends a primitive element to el, writes the base fields, then adds child elements for this
     * shape's settings. Points are written as "x,y", so a top-left at (10,20) becomes
     * <Point1>10,20</Point1>.
     */
    @Override
    public void toXML(Element el)
    {
        Element primitive = this.createPrimitiveElement(el);
        el.appendChild(primitive);
        super.getXML(primitive);

        int x = _p1.x;
        int y = _p1.y;

        Element point1El = el.getOwnerDocument().createElement("Point1");    
        point1El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
        primitive.appendChild(point1El);

        x = _p2.x;
        y = _p2.y;

        Element point2El =el.getOwnerDocument().createElement("Point2");    
        point2El.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
        primitive.appendChild(point2El);

        // Radius is omitted when zero; fromXML then keeps the default of 0.
        if (_radius != 0)
        {
            Element radius = el.getOwnerDocument().createElement("Radius");    
            radius.setTextContent(String.valueOf(_radius));
            primitive.appendChild(radius);
        }
        
        // Outline is always written, but the line details follow only when it is true, so a
        // rectangle without an outline reloads with default line settings.
        Element outline = el.getOwnerDocument().createElement("Outline");    
        outline.setTextContent(String.valueOf(_showOutline));
        primitive.appendChild(outline);

        if (_showOutline)
        {    
            Element lineColor = el.getOwnerDocument().createElement("LineColor");    
            lineColor.setTextContent(Utils.RGBtoHex(_lineColor.getRGB()));
            primitive.appendChild(lineColor);

            Element thicknessEl = el.getOwnerDocument().createElement("LineThickness");    
            thicknessEl.setTextContent(String.valueOf(_lineThickness));
            primitive.appendChild(thicknessEl);

            Element styleEl = el.getOwnerDocument().createElement("LineStyle");    
            styleEl.setTextContent(String.valueOf(_lineStyle));
            primitive.appendChild(styleEl);
        }

        // With FillStyle None no fill element at all is written, and fromXML keeps the None
        // default.
        if (_fillStyle != Designer.FillStyle.None)
        {
            Element fillStyle = el.getOwnerDocument().createElement("FillStyle");    
            fillStyle.setTextContent(String.valueOf(_fillStyle));
            primitive.appendChild(fillStyle);

            if (_fillStyle == Designer.FillStyle.Color || _fillStyle == Designer.FillStyle.Alpha_Color)
            {
                Element fillColor = el.getOwnerDocument().createElement("FillColor");    
                fillColor.setTextContent(Utils.RGBtoHex(_fillColor.getRGB()));
                primitive.appendChild(fillColor);

                if (_fillStyle == Designer.FillStyle.Alpha_Color)
                {
                    Element alpha = el.getOwnerDocument().createElement("Alpha");    
                    // substring(6) drops the "Alpha_" prefix, so Alpha_100 is written as "100";
                    // fromXML reverses this.
                    alpha.setTextContent(String.valueOf(_alpha.toString().substring(6)));
                    primitive.appendChild(alpha);
                }
            }
            else
            {
                Element startColor = el.getOwnerDocument().createElement("StartColor");    
                startColor.setTextContent(Utils.RGBtoHex(_startColor.getRGB()));
                primitive.appendChild(startColor);

                Element endColor = el.getOwnerDocument().createElement("EndColor");    
                endColor.setTextContent(Utils.RGBtoHex(_endColor.getRGB()));
                primitive.appendChild(endColor);        
            }
        }
    }

    /**
     * Applies the child elements in document order through the public setters; unknown names are
     * ignored and absent elements leave the current values unchanged. Point1 comes before Point2
     * in files written by toXML, which matches the order the validators accept on a fresh object.
     */
    @Override
    public void fromXML(Element el)
    {
        super.fromXML(el);
        NodeList nodes = el.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);

            if (n.getNodeName().equals("Point1"))
            {
                // Only text of exactly two comma-separated parts is used; parseInt is outside any
                // try here, so a non-numeric part throws NumberFormatException out of fromXML.
                String [] vals = n.getTextContent().trim().split(",");

                if (vals.length == 2)
                {
                    int x = Integer.parseInt(vals[0]);
                    int y = Integer.parseInt(vals[1]);
                    setPoint1(new Point(x, y));
                }
            }
            else if (n.getNodeName().equals("Point2"))
            {
                String [] vals = n.getTextContent().trim().split(",");

                if (vals.length == 2)
                {
                    int x = Integer.parseInt(vals[0]);
                    int y = Integer.parseInt(vals[1]);
                    setPoint2(new Point(x, y));
                }
            }
            else if (n.getNodeName().equals("Radius"))
            {
                // Bad radius text is swallowed and the radius stays as it was; values outside
                // 0..15 still pass through the property validator.
                try 
                {
                    setRadius(Integer.parseInt(n.getTextContent()));
                }
                catch (Exception ex)
                {
                }
            }
            else if (n.getNodeName().equals("Outline"))
            {
                try 
                {
                    // Boolean.parseBoolean returns false for anything other than "true" in any
                    // letter case, so unexpected text turns the outline off rather than throwing.
                    setShowOutline(Boolean.parseBoolean(n.getTextContent()));
                }
                catch (Exception ex)
                {
                }
            }
            else if (n.getNodeName().equals("LineColor")) setLineColor(Utils.HextoColor(n.getTextContent()));
            else if (n.getNodeName().equals("LineThickness"))
            {
                // An unknown enum name makes valueOf throw IllegalArgumentException, which is
                // swallowed, leaving the thickness unchanged.
                try 
                {
                    String value = n.getTextContent();
                    setLineThickness(LineThickness.valueOf(value));
                }
                catch (Exception ex)
                {
                }
            }
            else if (n.getNodeName().equals("LineStyle"))
            {            
                try 
                {
                    String value = n.getTextContent();
                    setLineStyle(LineStyle.valueOf(value));
                }
                catch (Exception ex)
                {
                }        
            }
            else if (n.getNodeName().equals("FillStyle"))
            {
                try 
                {
                    String value = n.getTextContent();
                    setFillStyle(Designer.FillStyle.valueOf(value));
                }
                catch (Exception ex)
                {
                }
            }
            else if (n.getNodeName().equals("FillColor")) setFillColor(Utils.HextoColor(n.getTextContent()));
            else if (n.getNodeName().equals("Alpha"))
            {
            	try 
            	{
            		// Rebuilds the constant name from the number, so "100" becomes "Alpha_100".
            		// parseInt rejects surrounding whitespace, so padded text throws and the alpha
            		// is left as it was.
            		String alpha = "Alpha_" + Integer.parseInt(n.getTextContent());
            		setAlpha(AlphaValue.valueOf(alpha));
            	} 
            	catch (Exception ex)
            	{
            	}
            } 
            else if (n.getNodeName().equals("StartColor")) setStartColor(Utils.HextoColor(n.getTextContent()));
            else if (n.getNodeName().equals("EndColor")) setEndColor(Utils.HextoColor(n.getTextContent()));
        }
    }

    @Override
    public ObjectTransformer<?> getTransformer()
    {
        // A new transformer is built on each call; it holds this rectangle in its _rect field.
        return new RectangleTransformer(this);
    }

    /**
     * Fills first and outlines second, so the outline is drawn over the fill.
     */
    @Override
    public void paintObject(Screen screen, Graphics2D g)
    {
        int thickness = 1;
        Point p1;
        Point p2;

        // In Screen space the top-left corner is converted to component coordinates; in Component
        // space, used by the creation preview, the stored corner is drawn as is.
        if (getObjectSpace() == Space.Screen)
        {
            p1 = screen.toComponentCoords(_p1);
            p2 = screen.toComponentCoords(_p2);
        }
        else
        {
            p1 = _p1.getLocation();
            p2 = _p2.getLocation();
        }

        // Width and height come from the stored corners, not from the converted points.
        int width = _p2.x - _p1.x;
        int height = _p2.y - _p1.y;
    
        _fillRect(g, p1, width, height);
        
        if (_showOutline)
        {
            // Thick maps to a 3-pixel stroke; every other thickness keeps the 1-pixel default.
            if (_lineThickness == LineThickness.Thick)
                thickness = 3;
                
            _drawRect(g, p1, width, height, thickness);
        }
    }

    /**
     * Fills the rounded rectangle at p1 with the paint chosen by _fillStyle; None and any style
     * without a case fall to default and draw nothing.
     */
    private void _fillRect(Graphics2D g, Point p1, int width, int height)
    {
        switch (_fillStyle)
        {
            case Color:
            {
                g.setColor(_fillColor);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            case Alpha_Color:
            {
                // Builds the fill color with the alpha channel from Utils.alphaValueToInt, leaving
                // _fillColor itself opaque.
                Color c = new Color(_fillColor.getRed(), _fillColor.getGreen(), _fillColor.getBlue(), Utils.alphaValueToInt(_alpha));
                g.setColor(c);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            // Stops at fractions 0 and 1 put the start color at the top edge and the end color at
            // the bottom edge.
            case Gradient_Down:
            {
                Point2D start = new Point2D.Float(width / 2, p1.y);
                Point2D end = new Point2D.Float(width / 2, p1.y + height);
                float[] dist = {0.0f, 1.0f};
                Color[] colors = {_startColor, _endColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            // Same stops as Gradient_Down with start and end swapped, so the start color sits at
            // the bottom edge.
            case Gradient_Up:
            {
                Point2D start = new Point2D.Float(width / 2, p1.y + height);
                Point2D end = new Point2D.Float(width / 2, p1.y);
                float[] dist = {0.0f, 1.0f};
                Color[] colors = {_startColor, _endColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            // Runs from the left edge to the right edge, with the start color on the left.
            case Gradient_Right:
            {
                Point2D start = new Point2D.Float(p1.x, height / 2);
                Point2D end = new Point2D.Float(p1.x + width, height / 2);
                float[] dist = {0.0f, 1.0f};
                Color[] colors = {_startColor, _endColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            // Runs from the right edge to the left edge, with the start color on the right.
            case Gradient_Left:
            {
                Point2D start = new Point2D.Float(p1.x + width, height / 2);
                Point2D end = new Point2D.Float(p1.x, height / 2);
                float[] dist = {0.0f, 1.0f};
                Color[] colors = {_startColor, _endColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }   
            // Three stops along the vertical axis give start color at the top and bottom edges and
            // end color across the middle row.
            case Gradient_Double_Hor:
            {
                Point2D start = new Point2D.Float(width / 2, p1.y);
                Point2D end = new Point2D.Float(width / 2, p1.y + height);
                float[] dist = {0.0f, 0.5f, 1.0f};
                Color[] colors = {_startColor, _endColor, _startColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            // Three stops along the horizontal axis give start color at the left and right edges
            // and end color down the vertical center.
            case Gradient_Double_Ver:
            {
                Point2D start = new Point2D.Float(p1.x, height / 2);
                Point2D end = new Point2D.Float(p1.x + width, height / 2);
                float[] dist = {0.0f, 0.5f, 1.0f};
                Color[] colors = {_startColor, _endColor, _startColor};
                
                LinearGradientPaint p = new LinearGradientPaint(start, end, dist, colors);
                g.setPaint(p);
                g.fillRoundRect(p1.x, p1.y, width, height, _radius, _radius);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets the outline color and stroke, then draws the rounded outline with the same arc size as
     * the fill so the two line up.
     */
    private void _drawRect(Graphics2D g, Point p1, int width, int height, int thickness)
    {
        g.setColor(_lineColor);
        
        BasicStroke strk;
        
        if (_lineStyle == LineStyle.Solid)
            strk = new BasicStroke(thickness);
        else if (_lineStyle == LineStyle.Dash)
        {
            // A one-element dash array means 5 pixels drawn then 5 skipped; CAP_BUTT keeps dash
            // ends from extending, and 10 is the miter limit.
            float[] dash = {5F};
            strk = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10F, dash, 0F);
        }
        else
        {
            // Every style other than Solid and Dash gets this pattern of 2 pixels drawn and 2
            // skipped.
            float[] dash = {2F};
            strk = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10F, dash, 0F);
        }
        
        g.setStroke(strk);
        g.drawRoundRect(p1.x, p1.y, width, height, _radius, _radius);
    }

    @Override
    public ObjectFactory getFactory()
    {
        return new PrimitiveRectangle.Factory();
    }

    /*******************************************************************
     * Object manipulation methods
     ******************************************************************/
    @Override
    public boolean pick(Point pt)
    {
        java.awt.Rectangle rect = new java.awt.Rectangle();
        rect.setLocation(_p1.getLocation());
        rect.setSize(new Dimension(_p2.x - _p1.x, _p2.y - _p1.y));
        return rect.contains(pt);
    }

    /**
     * Snapshots both corners and takes the history lock for the duration of the drag;
     * acceptTransform or rejectTransform must follow, since both read the snapshot.
     */
    @Override
    public void startTransform()
    {
        _storedP1 = _p1.getLocation();
        _storedP2 = _p2.getLocation();

        _historyLocked = HistoryManager.lock();
    }

    /**
     * Restores the corners straight from the snapshot without going through the properties, and
     * adds no undo event.
     */
    @Override
    public void rejectTransform()
    {
        _p1 = _storedP1.getLocation();
        _p2 = _storedP2.getLocation();

        if (_historyLocked)
            HistoryManager.unlock();
    }

    /**
     * Releases the lock first, so the addEvent call below runs with the history unlocked; if
     * neither corner moved, no event is added.
     */
    @Override
    public void acceptTransform()
    {
        if (_historyLocked)
            HistoryManager.unlock();

        if (_storedP1.equals(_p1) && _storedP2.equals(_p2))
            return;

        // One event carries both corners' old and new positions with their property names, so a
        // single undo restores the whole move.
        List<DesignerObjectPointArrayItem> points = new ArrayList<>();
        points.add(new DesignerObjectPointArrayItem(_storedP1, _p1, "x1", "y1"));
        points.add(new DesignerObjectPointArrayItem(_storedP2, _p2, "x2", "y2"));
        HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, points));
        
        // Clearing the snapshot makes getTransformDelta return null until the next startTransform.
        _storedP1 = null;
        _storedP2 = null;
    }

    /**
     * Movement of corner 1 since startTransform, or null when no snapshot is held. A snapshot at
     * (10,10) with the corner now at (15,8) gives a delta of (5,-2), stored in a Dimension even
     * though it can be negative.
     */
    @Override
    public Dimension getTransformDelta()
    {
        if (_storedP1 == null)
            return null;

        return new Dimension(_p1.x - _storedP1.x, _p1.y - _storedP1.y);
    }

    /**
     * Moves both corners by (x, y), recording one point-array event first and then writing through
     * the properties under the history lock. With relative true the offset is added to the current
     * corners; otherwise it is added to the startTransform snapshot, which must then exist.
     */
    @Override
    public void translate(int x, int y, boolean relative)
    {
        Point newP1 = _p1.getLocation();
        newP1.x += x;
        newP1.y += y;
        
        Point newP2 = _p2.getLocation();
        newP2.x += x;
        newP2.y += y;
        
        List<DesignerObjectPointArrayItem> points = new ArrayList<>();
        points.add(new DesignerObjectPointArrayItem(_p1, newP1, "x1", "y1"));
        points.add(new DesignerObjectPointArrayItem(_p2, newP2, "x2", "y2"));
        HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, points));
        boolean l = HistoryManager.lock();
        
        if (relative)
        {
            // Example: p1 (10,10), p2 (20,20), translate(5, 0, true) calls _setAxis with 15, 25
            // and old2 20; since 15 is not past 20, x1 = 15 is set first (15 <= 20), then x2 = 25
            // (25 >= 15).
            _setAxis("x1", "x2", _p1.x + x, _p2.x + x, _p2.x);
            _setAxis("y1", "y2", _p1.y + y, _p2.y + y, _p2.y);
        }
        else
        {
            // The non-relative form is what a box drag uses: the delta is cumulative from the
            // mouse press, so it is applied to the snapshot rather than stacked on the current
            // corners.
            _setAxis("x1", "x2", _storedP1.x + x, _storedP2.x + x, _p2.x);
            _setAxis("y1", "y2", _storedP1.y + y, _storedP2.y + y, _p2.y);
        }
        
        if (l)
            HistoryManager.unlock();
    }

    @Override
    public void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y)
    {
    }

    /**
     * The +1 makes the box include the far edge: p1 (10,10) and p2 (20,30) give 11 by 21. A Thick
     * outline grows it 3 pixels on each side, giving (7,7) and 17 by 27.
     */
    @Override
    public java.awt.Rectangle getBoundingBox()
    {
        java.awt.Rectangle r = new java.awt.Rectangle(_p1.x, _p1.y, _p2.x - _p1.x + 1, _p2.y - _p1.y + 1);
        
        if (_lineThickness == LineThickness.Thick)
        {
            r.x -= 3;
            r.y -= 3;
            r.width += 6;
            r.height += 6;
        }
        
        return r;
    }

    /**
     * Offers the left and top edges as snap lines, and the right and bottom edges only when they
     * differ, so a zero-width or zero-height rectangle adds no duplicate line.
     */
    @Override
    public SnapModel.LineList getSnapLines()
    {
        SnapModel.LineList lines = new SnapModel.LineList();
        lines.xLines.add(_p1.x);
        
        if (_p1.x != _p2.x)
            lines.xLines.add(_p2.x);
            
        lines.yLines.add(_p1.y);
        
        if (_p1.y != _p2.y)
            lines.yLines.add(_p2.y);
            
        return lines;
    }

    /**
     * Alpha_Color yields "effect_alpha", any of the six gradient styles yields "effect_gradient",
     * and None or Color yields an empty list.
     */
    @Override
    public List<String> getConfigurationFlags()
    {
        List<String> flags = new ArrayList<>();

        if (this._fillStyle == Designer.FillStyle.Alpha_Color)
            flags.add("effect_alpha");
        else if (this._fillStyle == Designer.FillStyle.Gradient_Double_Hor || this._fillStyle == Designer.FillStyle.Gradient_Double_Ver ||
                 this._fillStyle == Designer.FillStyle.Gradient_Down || this._fillStyle == Designer.FillStyle.Gradient_Left ||
                 this._fillStyle == Designer.FillStyle.Gradient_Right || this._fillStyle == Designer.FillStyle.Gradient_Up)
            flags.add("effect_gradient");

        return flags;
    }

    /**
     * Produces and describes rectangle primitives; createObject gives each one the next available
     * name.
     */
    public static class Factory extends ObjectFactory
    {
        @Override
        public String getType()
        {
            return _type;
        }

        @Override
        public String getVariableName()
        {
            return "Rectangle";
        }

        @Override
        public String getPrettyName()
        {
            return "Rectangle";
        }

        @Override
        public String getIcon()
        {
            return "rectangle_icon.png";
        }

        @Override
        public String getHelpIndex()
        {
            return "IDH_HTML_GFX_RectangleRoundDraw_SYS_MODULE_INDEX_uint16_t_uint16_t_uint16_t_uint16_t_uint16_t";
        }

        @Override
        public BaseObject createObject(Screen scr)
        {
            // The scr argument may be null, as when Tool builds the toolbox-drag preview before
            // any screen owns it.
            return new PrimitiveRectangle(scr, getNextAvailableName());
        }
    }

    /**
     * Creates rectangles in two modes: after a drag from the toolbox a 100-pixel preview follows
     * the mouse until it is dropped, and otherwise two clicks or one mouse drag set the corners on
     * the overlay.
     */
    public static class Tool extends BaseTool
    {
        /**
         * _rect is non-null only in the toolbox-drag mode, and every Overlay handler returns early
         * when it is set; _point1 and _point2 hold overlay component coordinates in the click/drag
         * mode.
         */
        private Overlay               _overlay;
        private PrimitiveRectangle    _rect;
        private Point                 _point1;
        private Point                 _point2;
        /**
         * True from the first mouseDragged event until the next left-button release.
         */
        private boolean               _dragging;

        /**
         * Installs a fresh overlay sized to the active screen. In toolbox-drag mode it also builds
         * the preview with no screen, in component space and with alpha override 215; otherwise it
         * destroys any leftover preview.
         */
        @Override
        public boolean activate(boolean dragged)
        {
            _screen = ScreenManager.getActiveScreen();
            
            if (dragged)
            {
                _rect = (PrimitiveRectangle)new PrimitiveRectangle.Factory().createObject(null);
                
                if (_rect == null)
                    return false;
                    
                // The corners are written directly, bypassing the validators; the overlay's paint
                // repositions them around the mouse each time it draws.
                _rect._p1 = new Point(0, 0);
                _rect._p2 = new Point(_createLineLength, _createLineLength);
                
                _overlay = new Overlay();
                _overlay.setSize(_screen.getSize());
                _screen.setToolOverlay(_overlay);
                
                _rect.setObjectSpace(Space.Component);
                _rect.setAlphaOverride(215);
                
                _point1 = null;
                _point2 = null;
            }
            else
            {
                _overlay = new Overlay();
                _overlay.setSize(_screen.getSize());
                _screen.setToolOverlay(_overlay);

                if (_rect != null)
                {
                    _rect.destroy();
                    _rect = null;
                }
            }
            
            return true;
        }

        /**
         * With a preview present, accepting adds it to the screen and converts it to screen space;
         * otherwise, when both click points exist and accept is true, a new rectangle is built
         * from them. Either way the toolbox selection is cleared and the overlay removed.
         */
        @Override
        public void deactivate(boolean accept)
        {
            if (_rect != null)
            {
                if (accept)
                {
                    // The object is added with the history unlocked, while the space, corner and
                    // alpha changes after it are made with the history locked.
                    HistoryManager.unlock();
                    _screen.addObject(_rect);
                    HistoryManager.lock();
                    
                    // The space switches to Screen before the corners are set, and the
                    // component-space corners are converted with toScreenCoords first.
                    _rect.setObjectSpace(Space.Screen);
                    _rect.setPoint1(_screen.toScreenCoords(_rect._p1));
                    _rect.setPoint2(_screen.toScreenCoords(_rect._p2));
                    // -1 clears the 215 override set in activate.
                    _rect.setAlphaOverride(-1);
                    
                    SelectionManager.selectObject(_rect);
                    HistoryManager.unlock();
                    _screen.requestFocus();
                    _rect = null;
                }
                else
                {
                    _rect.destroy();
                    _rect = null;
                }
                
                DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            }
            else if (_point1 != null && _point2 != null)
            {
                if (accept)
                {
                    // The rectangle is built while locked, added while unlocked, and has its
                    // corners set while locked again, so of these three steps only the add runs
                    // with the history open.
                    HistoryManager.lock();
                    PrimitiveRectangle rect = (PrimitiveRectangle)new Factory().createObject(_screen);
                    HistoryManager.unlock();
                    
                    _screen.addObject(rect);
                    
                    HistoryManager.lock();                    
                    rect.setPoint1(_screen.toScreenCoords(_point1));
                    rect.setPoint2(_screen.toScreenCoords(_point2));
                    _point1 = null;
                    _point2 = null;
                    SelectionManager.selectObject(rect);
                    HistoryManager.unlock();
                    _screen.requestFocus();
                }
            
                DesignerManager.getToolBoxWindow().clearSelectedTool(false);
            }
            
            // Passing null to setToolOverlay removes the overlay from the screen.
            if (_overlay != null)
            {
                _overlay = null;
                _screen.setToolOverlay(_overlay);
            }
        }

        /**
         * Transparent layer over the screen that collects the two corners and draws the rubber
         * band and status text.
         */
        private class Overlay extends ScreenOverlay
        {
            public Overlay()
            {
                setOpaque(false);
            }

            @Override
            public void keyPressed(KeyEvent evt)
            {
                if (_rect != null)
                    return;
                
                // Backspace or Delete discards the first point so the user can start again, but
                // not in the middle of a drag.
                if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE)
                {
                    if (_point1 != null && !_dragging)
                    {
                        _point1 = null;
                        _point2 = null;
                        evt.consume();
                        repaint();
                    }
                }
                else if (evt.getKeyChar() == KeyEvent.VK_ESCAPE)
                {
                    // Escape discards the points and ends the tool without creating anything.
                    if (_point1 != null && !_dragging)
                    {
                        _point1 = null;
                        _point2 = null;
                        deactivate(false);
                        evt.consume();
                    }
                }
            }

            @Override
            public void mousePressed(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                // A right click clears only the first point; the status text then asks for a first
                // point again.
                if ((evt.getButton() == MouseEvent.BUTTON3))
                {
                    if (_point1 != null)
                    {
                        _point1 = null;
                        evt.consume();
                        repaint();
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                _overlay.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                _overlay.setCursor(Cursor.getDefaultCursor());
            }

            /**
             * Finishes a drag: on left release after dragging, the corners are sorted and the
             * rectangle is created. A release that follows no drag does nothing here, leaving the
             * click flow to mouseClicked.
             */
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                if (evt.getButton() != MouseEvent.BUTTON1)
                    return;

                if (_dragging)
                {
                    if (_point2 == null)
                    {
                        _point2 = evt.getPoint();
                        // The corners are ordered so point 1 is the top-left before the object is
                        // built, which the x1 <= x2 and y1 <= y2 validators require.
                        Utils.sortPoints(_point1, _point2);
                        deactivate(true);

                        _point1 = null;
                        _point2 = null;

                        evt.consume();
                    }
                    else if (_point1 != null && _point2 != null)
                    {
                        // Same finish as the branch above, taken once the drag has already filled
                        // in point 2.
                        Utils.sortPoints(_point1, _point2);
                        deactivate(true);

                        _point1 = null;
                        _point2 = null;

                        evt.consume();                    
                    }
                }

                _dragging = false;
                
                repaint();
            }

            /**
             * The first left click stores point 1; any later left click sorts the corners and
             * creates the rectangle, using the point 2 that mouseMoved has been tracking.
             */
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                if (evt.getButton() != MouseEvent.BUTTON1)
                    return;

                if (_point1 == null)
                    _point1 = evt.getPoint();
                else
                {
                    Utils.sortPoints(_point1, _point2);
                    deactivate(true);
                }

                evt.consume();
                repaint();
            }

            /**
             * Between the two clicks point 2 follows the mouse. With Shift held, one axis snaps to
             * point 1: from (10,10) to a mouse at (50,20), xDist 40 beats yDist 10, so point 2
             * becomes (50,10).
             */
            @Override
            public void mouseMoved(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                if (!_dragging && _point1 != null)
                {
                    _point2 = evt.getPoint();                
                    
                    if (evt.isShiftDown())
                    {
                        int xDist = Math.abs(_point1.x - evt.getPoint().x);
                        int yDist = Math.abs(_point1.y - evt.getPoint().y);

                        if (xDist > yDist)
                            _point2.y  = _point1.y;
                        else
                            _point2.x = _point1.x;                     
                    }
                    else
                    {
                        _point2 = evt.getPoint();
                    }
                }

                evt.consume();
                repaint();
            }

            /**
             * The first drag event places both points at the cursor and enters drag mode; later
             * events move point 2, with the same Shift constraint as mouseMoved.
             */
            @Override
            public void mouseDragged(MouseEvent evt)
            {
                if (_rect != null)
                    return;
                
                if (!_dragging)
                {
                    _point1 = evt.getPoint().getLocation();
                    _point2 = evt.getPoint().getLocation();
                    _dragging = true;
                }
                else
                {
                    if (_point1 != null && _point2 != null)
                    {
                        _point2 = evt.getPoint();

                        if (evt.isShiftDown())
                        {
                            int xDist = Math.abs(_point1.x - evt.getPoint().x);
                            int yDist = Math.abs(_point1.y - evt.getPoint().y);

                            if (xDist > yDist)
                                _point2.y  = _point1.y;
                            else
                                _point2.x = _point1.x;                     
                        }
                    }
                }

                evt.consume();
                repaint();
            }

            /**
             * Keeps the overlay the same size as the screen.
             */
            @Override
            public void screenSizeUpdated(Dimension sz)
            {
                setSize(sz);
            }

            /**
             * Draws the status text for the current step along with the corner handles and outline
             * in progress.
             */
            @Override
            protected void paintComponent(Graphics g)
            {
                Graphics2D g2 = (Graphics2D) g;
                Point pt = getMousePosition();
                
                if (_rect != null)
                {
                    g.drawString("Rectangle Create Tool:  Drag into screen window and release to create rectangle.", 5, 16);
                
                    // getMousePosition returns null when the pointer is outside the overlay, so
                    // only the status text is drawn.
                    if (pt == null)
                        return;
                    
                    Point drawPoint = pt.getLocation();
                    
                    // Centers the preview on the mouse: at (200,150), p1 becomes (150,100) and p2
                    // (250,200); 50 is half of _createLineLength.
                    _rect._p1 = drawPoint;
                    _rect._p1.x -= 50;
                    _rect._p1.y -= 50;
                    _rect._p2 = new Point(_rect._p1.x + _createLineLength,  _rect._p1.y + _createLineLength);

                    // The preview is in Component space, so paintObject uses these overlay
                    // coordinates directly.
                    _rect.paintObject(_screen, g2);
                    
                    // Draws handles at the four corners: top-left, top-right, bottom-left and
                    // bottom-right.
                    drawPoint = _rect._p1.getLocation();
                    Utils.drawPrimitiveManipulator(g2, drawPoint, false);
                    drawPoint = _rect._p1.getLocation();
                    drawPoint.x += _rect._p2.x - _rect._p1.x;
                    Utils.drawPrimitiveManipulator(g2, drawPoint, false);
                    drawPoint = _rect._p1.getLocation();
                    drawPoint.y += _rect._p2.y - _rect._p1.y;
                    Utils.drawPrimitiveManipulator(g2, drawPoint, false);
                    drawPoint = _rect._p2.getLocation();
                    Utils.drawPrimitiveManipulator(g2, drawPoint, false);
                }
                else
                {
                    if (_point1 == null)
                        g2.drawString("Rectangle Create Tool:  Left-click to create first rectangle point.", 5, 16);
                    else
                    {
                        // This branch covers an active drag, or a first point with no second point
                        // yet.
                        if (_dragging || _point2 == null)
                        {
                            g2.drawString("Rectangle Create Tool:  Release to finalize rectangle.", 5, 16);
    
                            if (_point1 != null)
                                Utils.drawPrimitiveManipulator(g2, _point1, false);
      
                            if (_point2 != null)
                                Utils.drawPrimitiveManipulator(g2, _point2, false);
      
                            if (_point1 != null && _point2 != null)
                            {
                                g2.setStroke(new BasicStroke(1));

                                // Sorts copies, so _point1 and _point2 keep the positions the user
                                // set.
                                Point tp1 = _point1.getLocation();
                                Point tp2 = _point2.getLocation();
                                Utils.sortPoints(tp1, tp2);
                                g2.drawRect(tp1.x, tp1.y, tp2.x - tp1.x, tp2.y - tp1.y);

                                g2.drawRect(tp1.x, tp1.y, tp2.x - tp1.x, tp2.y - tp1.y);                      
                            }
                        }
                        else
                        {
                            // Two-click flow after the first click: the band runs from point 1 to
                            // the tracked mouse position.
                            g2.drawString("Rectangle Create Tool:  Left-click to create second rectangle point.", 5, 16);
                            Utils.drawPrimitiveManipulator(g2, _point1, false);
                            Utils.drawPrimitiveManipulator(g2, _point2, false);
                    
                            g2.setStroke(new BasicStroke(1));
                            Point tp1 = _point1.getLocation();
                            Point tp2 = _point2.getLocation();
                            Utils.sortPoints(tp1, tp2);
                            g2.drawRect(tp1.x, tp1.y, tp2.x - tp1.x, tp2.y - tp1.y);
                        }
                    }
                }
            }        
        }
    }

    /**
     * On-screen handle layer for a selected rectangle: it picks a corner or the whole box, drags
     * it with optional snapping, nudges the selection with the arrow keys, and highlights the
     * handle under the mouse.
     */
    private static class RectangleTransformer extends ObjectTransformer<PrimitiveRectangle>
    {
        private PrimitiveRectangle _rect;
        /**
         * Starting position of the grabbed handle: in rectangle coordinates for the four corners,
         * and in component coordinates of corner 1 for a box drag.
         */
        private Point              _vertexDragStartPoint;
        /**
         * 0 when idle, 1 to 4 for the corner being dragged in PickResult order, 5 for a whole-box
         * drag.
         */
        private int                _transformingVertex;
        /**
         * Handle under the mouse using the same codes; 5 highlights all four handles.
         */
        private int                _hoveringVertex;
        
        public RectangleTransformer(PrimitiveRectangle line)
        {
            super(line);
            
            setOpaque(false);
            _rect = line;
        }

        @Override
        public void destroy()
        {
            if (_rect != null)
                _rect = null;
        }

        @Override
        public void shown()
        {
            _updateCursor();
        }

        /**
         * Backspace and Delete are matched on the key character and the other keys on the key
         * code. Arrow keys translate every object in _objects by 10 pixels, or by 1 with Ctrl
         * held, each as a relative move that records its own undo event, and then refresh the
         * transformer.
         */
        @Override
        public void keyPressed(KeyEvent evt)
        {
            int amount = arrowTranslation;
            
            if (evt.isControlDown())
                amount = ctrlArrowTranslation;
            
            if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE)
            {
                Screen parent = (Screen)getParent();
                parent.removeObject(_rect);
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                SelectionManager.deselectAllObjects();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_RIGHT)
            {         
                for (BaseObject obj : _objects)
                    obj.translate(amount, 0, true);

                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_LEFT)
            {         
                for (BaseObject obj : _objects)
                    obj.translate(-amount, 0, true);

                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_UP)
            {         
                for (BaseObject obj : _objects)
                    obj.translate(0, -amount, true);

                updateTransformer();
                evt.consume();
            }
            else if (evt.getKeyCode() == KeyEvent.VK_DOWN)
            {
                for (BaseObject obj : _objects)
                    obj.translate(0, amount, true);

                updateTransformer();
                evt.consume();
            }
        }

        @Override
        public void mouseEntered(MouseEvent evt)
        {
            _updateCursor(evt.getPoint());
        }

        @Override
        public void mouseExited(MouseEvent evt)
        {
            _updateCursor(evt.getPoint());
        }

        /**
         * A left press on a handle or inside the box records the drag start and its code, starts
         * the transform and, when snapping is on, builds a snap model for this rectangle; a press
         * anywhere else clears the drag and hover state.
         */
        @Override
        public void mousePressed(MouseEvent evt)
        {
            Screen scr = (Screen)getParent();
            
            if (scr == null)
                return;
            
            if (evt.getButton() == MouseEvent.BUTTON1) 
            {
                PickResult result = _pick(evt.getPoint().getLocation());
                
                if (result == PickResult.POINT_1)
                {
                    _vertexDragStartPoint = _rect._p1.getLocation();
                    _transformingVertex = 1;
                    _rect.startTransform();
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen)getParent();
                        List <BaseObject> objects = new ArrayList<>();
                        objects.add(_rect);    
                        parent.createSnapModel(objects);
                    }
                    
                    evt.consume();
                }
                else if (result == PickResult.POINT_2)
                {
                    // Top-right handle: x from corner 2, y from corner 1, so p1 (10,10) and p2
                    // (50,30) give (50,10).
                    _vertexDragStartPoint = _rect._p1.getLocation();
                    _vertexDragStartPoint.x += (_rect._p2.x - _rect._p1.x);
                    _transformingVertex = 2;
                    _rect.startTransform();
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen)getParent();
                        List <BaseObject> objects = new ArrayList<>();
                        objects.add(_rect);    
                        parent.createSnapModel(objects);
                    }
                    
                    evt.consume();
                }
                else if (result == PickResult.POINT_3)
                {
                    // Bottom-left handle: x from corner 1, y from corner 2, giving (10,30) for the
                    // same rectangle.
                    _vertexDragStartPoint = _rect._p1.getLocation();
                    _vertexDragStartPoint.y += (_rect._p2.y - _rect._p1.y);
                    _transformingVertex = 3;
                    _rect.startTransform();
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen)getParent();
                        List <BaseObject> objects = new ArrayList<>();
                        objects.add(_rect);    
                        parent.createSnapModel(objects);
                    }
                    
                    evt.consume();
                }    
                else if (result == PickResult.POINT_4)
                {
                    _vertexDragStartPoint = _rect._p2.getLocation();
                    _transformingVertex = 4;
                    _rect.startTransform();
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen)getParent();
                        List <BaseObject> objects = new ArrayList<>();
                        objects.add(_rect);    
                        parent.createSnapModel(objects);
                    }
                    
                    evt.consume();
                }
                else if (result == PickResult.BOX) 
                {                
                    // Stored in component coordinates because the box drag snaps the whole
                    // rectangle in component space.
                    _vertexDragStartPoint = scr.toComponentCoords(_rect._p1);
                    _transformingVertex = 5;
                    _rect.startTransform();
                    
                    if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled())
                    {
                        Screen parent = (Screen)getParent();
                        List <BaseObject> objects = new ArrayList<>();
                        objects.add(_rect);    
                        parent.createSnapModel(objects);
                    }
                    
                    evt.consume();
                }
                else
                {
                   // A press that misses the rectangle clears every drag and hover code.
                   _vertexDragStartPoint = null;
                   _transformingVertex = 0;
                   _hoveringVertex = 0;
                }
            }
        }

        /**
         * Ends an active drag by accepting the transform and dropping the snap model. Otherwise a
         * left release on the corner 1 or corner 2 handle is consumed.
         */
        @Override
        public void mouseReleased(MouseEvent evt) 
        {
            Screen parent = (Screen)getParent();
            
            if (parent == null)
                return;
            
            if (_transformingVertex > 0)
            {
                _transformingVertex = 0;
                _rect.acceptTransform();
                parent.clearSnapModel();
                evt.consume();
            }
            else if (evt.getButton() == MouseEvent.BUTTON1)
            {
                if (_manipulatorContainsPoint(evt.getPoint(), parent.toComponentCoords(_rect._p1)) ||
                    _manipulatorContainsPoint(evt.getPoint(), parent.toComponentCoords(_rect._p2)))
                {
                    evt.consume();
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent evt) 
        {
            _updateCursor(evt.getPoint());
        }

        /**
         * Turns mouse movement since the press into a corner move or a box move; the delta is
         * cumulative from the press point, not from the previous event.
         */
        @Override
        public void mouseDragged(MouseEvent evt) 
        {
            Screen parent = (Screen)getParent();
            Point curr = evt.getPoint().getLocation();
            Point startPoint = getMouseStartPointRelative();
            
            int deltaX = curr.x - startPoint.x;
            int deltaY = curr.y - startPoint.y;
            
            if (_transformingVertex >= 1 && _transformingVertex <= 4)
            {
                if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null)
                {
                    parent.getSnapModel().setEnabled(true);
    
                    // Snapping works in component coordinates, so the corner start point is
                    // converted before the delta is added.
                    Point coordPt = parent.toComponentCoords(_vertexDragStartPoint);
    
                    int trnsfmPosX = deltaX + coordPt.x;
                    int trnsfmPosY = deltaY + coordPt.y;
    
                    SnapModel.Result result = parent.getSnapModel().snapPoint(new Point(trnsfmPosX, trnsfmPosY));
                    
                    // Only an axis that the snap actually moved replaces its delta: from a start
                    // of (100,100) and a delta of (7,3), a snap result of (110,103) makes deltaX
                    // 10 and leaves deltaY at 3.
                    if (result.point.x - trnsfmPosX != 0)
                        deltaX = result.point.x - coordPt.x;
    
                    if (result.point.y - trnsfmPosY != 0)
                        deltaY = result.point.y - coordPt.y;
                }
                
                // Each corner write goes through the x1..y2 validators, so a corner cannot be
                // dragged past the opposite edge.
                if (_transformingVertex == 1)
                    _rect.setPoint1(new Point(deltaX + _vertexDragStartPoint.x, deltaY + _vertexDragStartPoint.y));
                else if (_transformingVertex == 2)
                {
                    // The top-right handle moves the top edge (p1.y) and the right edge (p2.x),
                    // leaving the other two edges where they are.
                    _rect.setPoint1(new Point(_rect._p1.x, deltaY + _vertexDragStartPoint.y));
                    _rect.setPoint2(new Point(deltaX + _vertexDragStartPoint.x, _rect._p2.y));
                }
                else if (_transformingVertex == 3)
                {
                    // The bottom-left handle moves the left edge (p1.x) and the bottom edge
                    // (p2.y).
                    _rect.setPoint1(new Point(deltaX + _vertexDragStartPoint.x, _rect._p1.y));
                    _rect.setPoint2(new Point(_rect._p2.x, deltaY + _vertexDragStartPoint.y));
                }
                else if (_transformingVertex == 4)
                    _rect.setPoint2(new Point(deltaX + _vertexDragStartPoint.x, deltaY + _vertexDragStartPoint.y));
                    
                evt.consume();
            }
            else if (_transformingVertex == 5)
            {               
                // Snaps the rectangle's size at its dragged position and, as for corners, changes
                // only the delta on an axis the snap moved.
                if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() && parent.getSnapModel() != null)
                {
                    parent.getSnapModel().setEnabled(true);
    
                    java.awt.Rectangle r = new java.awt.Rectangle(_rect._p1.x, _rect._p1.y, 
                        _rect._p2.x - _rect._p1.x, _rect._p2.y - _rect._p1.y);
    
                    Point transformPoint = new Point(_vertexDragStartPoint.x + deltaX, _vertexDragStartPoint.y + deltaY);
                    
                    SnapModel.Result result = parent.getSnapModel().snapRect(transformPoint, r.getSize());
                    
                    if (result.point.x - transformPoint.x != 0)
                        deltaX = result.point.x - _vertexDragStartPoint.x;
    
                    if (result.point.y - transformPoint.y != 0)
                        deltaY = result.point.y - _vertexDragStartPoint.y;
                }
                
                // The non-relative translate applies the cumulative delta to the startTransform
                // snapshot, so a 30-pixel drag moves the box 30 pixels in total however many
                // events it took.
                _rect.translate(deltaX, deltaY, false);
                evt.consume();
            }
    
            parent.repaint();
        }
    
        /**
         * A point hits a handle when it lies strictly less than 5 pixels from the handle's center.
         */
        private boolean _manipulatorContainsPoint(Point pt, Point manipulator)
        {
            return Utils.distBetweenPoints(pt, manipulator) < 5;
        }

        /**
         * Tests the four handles in order and then the box interior, so the first match wins: on a
         * rectangle narrower than the handle radius, a point near both left handles returns
         * POINT_1. The location is converted to component coordinates while the size uses the
         * stored width and height.
         */
        private PickResult _pick(Point pt)
        {
            Screen scr = (Screen)getParent();
            
            if (scr == null)
                return PickResult.NONE;
            
            java.awt.Rectangle rect = new java.awt.Rectangle();
            rect.setLocation(scr.toComponentCoords(_rect._p1.getLocation()));
            rect.setSize(new Dimension(_rect._p2.x - _rect._p1.x, _rect._p2.y - _rect._p1.y));
            Point man = rect.getLocation();

            if (_manipulatorContainsPoint(pt, man))
                return PickResult.POINT_1;

            man = rect.getLocation();
            man.x += rect.width;
            
            if (_manipulatorContainsPoint(pt, man))
                return PickResult.POINT_2;   
            
            man = rect.getLocation();
            man.y += rect.height;
            
            if (_manipulatorContainsPoint(pt, man))
                return PickResult.POINT_3;       

            man = rect.getLocation();
            man.x += rect.width;
            man.y += rect.height;
            
            if (_manipulatorContainsPoint(pt, man))
                return PickResult.POINT_4;
                
            if (rect.contains(pt))
                return PickResult.BOX;

            return PickResult.NONE;
        }

        /**
         * Refreshes the cursor at the pointer location that MouseInfo reports, but only while the
         * transformer has a parent.
         */
        private void _updateCursor()
        {
            Component p = getParent();
            
            if (p != null)
                _updateCursor(MouseInfo.getPointerInfo().getLocation());
        }

        /**
         * Any hit shows the move cursor and records which handle is hovered; a miss restores the
         * default cursor and repaints only if a highlight was showing before.
         */
        private void _updateCursor(Point pt)
        {
            Screen scr = (Screen)getParent();
            
            if (scr == null)
            {
                setCursor(Cursor.getDefaultCursor());
                return;
            }
            
            PickResult res = _pick(pt);

            switch (res)
            {
                case POINT_1:
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    _hoveringVertex = 1;
                    repaint();
                    break;
                case POINT_2:
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    _hoveringVertex = 2;
                    repaint();
                    break;
                case POINT_3:
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    _hoveringVertex = 3;
                    repaint();
                    break;

                case POINT_4:
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    _hoveringVertex = 4;
                    repaint();
                    break;

                case BOX:
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    _hoveringVertex = 5;
                    repaint();
                    break;
                default:
                    setCursor(Cursor.getDefaultCursor());
                    
                    if (_hoveringVertex != 0)
                        repaint();
                        
                    _hoveringVertex = 0;
                    break;
            }
        }
        
        /**
         * Shows the transformer, gives it keyboard focus so the arrow and delete keys reach
         * keyPressed, and refreshes the cursor.
         */
        @Override
        public void updateTransformer()
        {
            setVisible(true);
            requestFocus();
            _updateCursor();
        }

        /**
         * Draws the four corner handles of the active screen's view of the rectangle; the hovered
         * handle is drawn highlighted, and a box hover highlights all four.
         */
        @Override
        public void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            
            Screen screen = ScreenManager.getActiveScreen();
            if (screen == null)
                return;

            java.awt.Rectangle rect = new java.awt.Rectangle();
            rect.setLocation(screen.toComponentCoords(_rect._p1));
            rect.setSize(new Dimension(_rect._p2.x - _rect._p1.x, _rect._p2.y - _rect._p1.y));
            
            Point p1 = rect.getLocation();
            Point p2 = rect.getLocation();
            p2.x += rect.width;
            Point p3 = rect.getLocation();
            p3.y += rect.height;
            Point p4 = rect.getLocation();
            p4.x += rect.width;
            p4.y += rect.height;

            Graphics2D g2 = (Graphics2D)g;
            
            if (_hoveringVertex == 0)
            {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, false);
                Utils.drawPrimitiveManipulator(g2, p3, false);
                Utils.drawPrimitiveManipulator(g2, p4, false);
            }
            else if (_hoveringVertex == 1)
            {
                Utils.drawPrimitiveManipulator(g2, p1, true);
                Utils.drawPrimitiveManipulator(g2, p2, false);
                Utils.drawPrimitiveManipulator(g2, p3, false);
                Utils.drawPrimitiveManipulator(g2, p4, false);
            }
            else if (_hoveringVertex == 2)
            {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, true);
                Utils.drawPrimitiveManipulator(g2, p3, false);
                Utils.drawPrimitiveManipulator(g2, p4, false);
            }
            else if (_hoveringVertex == 3)
            {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, false);
                Utils.drawPrimitiveManipulator(g2, p3, true);
                Utils.drawPrimitiveManipulator(g2, p4, false);
            }
            else if (_hoveringVertex == 4)
            {
                Utils.drawPrimitiveManipulator(g2, p1, false);
                Utils.drawPrimitiveManipulator(g2, p2, false);
                Utils.drawPrimitiveManipulator(g2, p3, false);
                Utils.drawPrimitiveManipulator(g2, p4, true);
            }
            else if (_hoveringVertex == 5)
            {
                Utils.drawPrimitiveManipulator(g2, p1, true);
                Utils.drawPrimitiveManipulator(g2, p2, true);
                Utils.drawPrimitiveManipulator(g2, p3, true);
                Utils.drawPrimitiveManipulator(g2, p4, true);
            }
        }
    }
}
