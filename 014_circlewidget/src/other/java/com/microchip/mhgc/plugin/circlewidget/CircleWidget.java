/*
 * Models a designer widget that shows an outlined circle, described by an origin and a radius that
 * are both relative to the widget's own top-left corner. The constructor builds the "Circle"
 * property category. It then sets defaults (origin 50,50, radius 50, size 101x101, no border, no
 * background), so the default circle exactly fills the widget. Paint.paint draws the circle from
 * these properties. Clones are built through Factory. readLegacyObjectData converts older saved
 * data into the location, size, scheme and properties.
 */
package com.microchip.mhgc.plugin.circlewidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/*
 The circle object.

 */
/**
 * Circle Widget
 */
public class CircleWidget extends Widget
{
  // Circle.

  /** Origin's X coordinate */
  IntegerProperty originX;

  /** Origin's Y coordinate */
  IntegerProperty originY;

  /** Circle radius */
  IntegerProperty radius;

  /**
   * Creates a new instance of CircleWidget
   *
   * @param name Name of widget
   */
  public CircleWidget(String name)
  {
    super(name);
    // Must run after super so the property model exists, and before anything reads originX,
    // originY or radius, which stay null until it runs.
    createPropertyModel();
    setBorderType(BorderType.None);
    drawBackground.setValue(false);
    // 101 pixels fit the default oval box from 0 to 100 drawn about origin (50,50) with radius 50.
    setSize(new Dimension(101,101));
  }

  @Override
  public String getType()
  {
    return new Factory().getName();
  }

  @Override
  public WidgetFactory getFactory()
  {
    return new Factory();
  }

  /** creates the property model */
  private void createPropertyModel()
  {
    // add the circle category
    CategoryNode category = getPropertyModel().addCategory("Circle", "Circle");

    originX = new IntegerProperty("OriginX", "X", 50);
    originX.setHelpText("The origin X position.");
    category.addProperty(originX);

    originY = new IntegerProperty("OriginY", "Y", 50);
    originY.setHelpText("The origin Y position.");
    category.addProperty(originY);

    radius = new IntegerProperty("Radius", "Radius", 50);
    radius.setHelpText("The circle radius.");
    category.addProperty(radius);
  }

  @Override
  public Widget clone()
  {
    // Going through the factory gives the clone a fresh name from getNextAvailableName instead of
    // this widget's name.
    CircleWidget l = (CircleWidget) new Factory().createWidget();
    this.copyTo(l);
    return l;
  }

  public void copyTo(CircleWidget img)
  {
    super.copyTo(img);
  }

  @Override
  public BufferedImage paintObject()
  {
    return Paint.paint(this);
  }

  @Override
  public void readLegacyObjectData(DataNode objectNode) {
    // get the data
    String origin = objectNode.getChildValue("Origin");
    int rad = objectNode.getChildIntegerValue("Radius");
    Color clr = new Color();
    clr.fromInteger(objectNode.getChildIntegerValue("LineColor"), Designer.ColorMode.RGB_888);
    // create a new scheme
    SchemeManager.createScheme(getName()+"_Scheme");
    scheme.setValue(getName()+"_Scheme");
    scheme.getScheme().setColor(Scheme.ColorName.Foreground, clr);
    // update the properties
    String[] locs = origin.split(",");
    // The legacy origin is the circle centre in "x,y" form, while the location is the top-left
    // corner; e.g. Origin "100,80" with Radius 20 gives location (80,60) and size 40x40.
    this.setLocation(new Point(Integer.valueOf(locs[0])-rad,
                               Integer.valueOf(locs[1])-rad));
    this.setSize(new Dimension(rad*2,rad*2));
    // With the bounds now hugging the circle, the centre inside the widget is (rad,rad).
    this.originX.setValue(rad);
    this.originY.setValue(rad);
    this.radius.setValue(rad);
  }

  @Override
  public List<String> getConfigurationFlags() {
    // The circle widget declares no configuration flags, so the list is always empty.
    List<String> flags = new ArrayList<String>();
    return flags;
  }
}
