/*
 * Lays a list of image items on a tilted elliptical track and scales each item's size and alpha by
 * how close its angle is to the front position at 90 degrees, with 270 as the back. respaceItems
 * splits the items into shownList and hiddenList and gives each shown item its starting angle.
 * rotateMenuItems moves those angles and swaps items between the two lists as they cross the back.
 * updateEllipse derives the ellipse half-axes and the touch-area offsets from the widget size and
 * the largest item. Property edits, asset changes and the item dialog set cacheInvalid, and
 * paintObject repaints only when that flag is set; readObjectData and writeObjectData store the
 * items and both events in DataNode trees.
 */
package com.microchip.mhgc.plugin.radialmenuwidget;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.event.Event;
import com.microchip.mhgc.property.EventProperty;
import com.microchip.mhgc.ui.UI;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.gac.Asset;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.BooleanProperty;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.basetypes.TextProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;
import com.microchip.utils.property.model.Property;
import com.microchip.utils.property.model.PropertyModel;
import com.microchip.utils.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class RadialMenu extends Widget
{
  /**
   * Held as strings in EnumProperty values and tested with matches: Off keeps each item's original
   * value, Gradual interpolates by distance from the front, and Prominent uses the maximum only
   * near the front.
   */
  public static enum ScaleType {Off, Gradual, Prominent};
  /**
   * Chooses which branch of updateEllipse derives the half-axes alpha and beta.
   */
  public static enum EllipseType {Default, Orbital, Rollodex};

  /**
   * Per-item state; a new item starts at the front angle at 60 by 60 with original alpha 255,
   * while currentAlphaAmount keeps the int default 0 until respaceItems sets it.
   */
  static class WidgetItem
  {
    public String image;
    /**
     * Angle in degrees on the track; rotateMenuItems brings it back into 0..359 after each step.
     */
    public int t;
    public Dimension currentSize;
    public int currentAlphaAmount;

    public Dimension originalSize;
    public int originalAlphaAmount;

    public WidgetItem(String parentName, int index)
    {
      image = "";
      t = PROMINENT_ANGLE;

      originalSize = new Dimension(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
      currentSize = new Dimension(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
      originalAlphaAmount = 255;
    }
  }

  /**
   * Angles shared by the layout code: 90 is the front slot, where isProminent and weighAngle
   * measure from, and 270 is where hidden items are parked.
   */
  public static int PROMINENT_ANGLE = 90;
  public static int BACKGROUND_ANGLE = 270;
  public static int MIN_THETA = 0;
  public static int MAX_THETA = 90;
  public static int DEFAULT_NUM_ITEMS = 5;
  public static int HIGHLIGHT_MARGIN = 2; // Additional width for highlight effect by prominent item, non-UI

  public static int DEFAULT_MENU_WIDTH = 200;
  public static int DEFAULT_MENU_HEIGHT = 150;
  public static int DEFAULT_ITEM_WIDTH = 60;
  public static int DEFAULT_ITEM_HEIGHT = 60;
  
  /**
   * Default touch area spans the full 200 pixel width and the lower 75 pixels; 75 also matches
   * updateEllipse's result for a 50 percent touch height on a 150 pixel widget, since (100 - 50) *
   * 150 / 100 = 75.
   */
  public static int DEFAULT_TOUCH_AREA_WIDTH = DEFAULT_MENU_WIDTH;
  public static int DEFAULT_TOUCH_AREA_HEIGHT = DEFAULT_MENU_HEIGHT / 2;
  
  /**
   * Fixed and per-item parts of the estimate from getMemoryUsage; with five items it reports 1024
   * + 5 * 512 = 3584.
   */
  private static int memoryUsage = 1024;
  private static int listItemSize = 512;

  /**
   * Tilt in degrees (validated to 0..90) and the two half-axes; updateEllipse computes alpha and
   * beta, and the property model locks them against editing.
   */
  IntegerProperty theta;
  IntegerProperty alpha;
  IntegerProperty beta;

  EnumProperty sizeScale; // Off, Gradual, Prominent
  EnumProperty alphaScale; // Off, Gradual, Prominent
  EnumProperty ellipseType; // Default, Orbital, or Rollodex
  IntegerProperty minSizePercent;
  IntegerProperty maxSizePercent;
  IntegerProperty minAlphaAmount;
  IntegerProperty maxAlphaAmount;
  BooleanProperty ellipseVisible;
  BooleanProperty highlightProminent;
  TextProperty itemListConfigure;

  /**
   * itemList holds every item in order; respaceItems rebuilds shownList and hiddenList from it,
   * splitting the non-null items between them, and rotateMenuItems moves items across.
   */
  List<WidgetItem> itemList = new ArrayList<WidgetItem>();
  List<WidgetItem> shownList = new ArrayList<WidgetItem>();
  List<WidgetItem> hiddenList = new ArrayList<WidgetItem>();

  IntegerProperty totalItems;
  IntegerProperty itemsShown;

  /**
   * Set only by updateWidestTallest; updateEllipse stops early while tallestWidget is still null.
   */
  WidgetItem tallestWidget = null; // May be null
  WidgetItem widestWidget = null; // May be null

  BooleanProperty showTouchArea;
  IntegerProperty touchX;
  IntegerProperty touchY;
  IntegerProperty touchWidth;
  IntegerProperty touchHeight;

  EventProperty itemSelectedEventProperty;
  Event itemSelectedEvent;

  EventProperty itemProminenceChangedEventProperty;
  Event itemProminenceChangedEvent;

  SchemeHelper schm;

  /**
   * paintObject returns this image unchanged while cacheInvalid is false; every change that
   * affects the drawing sets the flag again.
   */
  BufferedImage cache;
  boolean cacheInvalid;

  AssetListener listener;

  /**
   * Sets cacheInvalid when the changed asset is the one named by any item's image; the loop stops
   * at the first match because one flag is enough.
   */
  private class AssetListener extends AssetManager.Listener
  {
    public void assetModified(Asset asset)
    {
      for(WidgetItem i : itemList)
      {
        if(asset == AssetManager.getState().getAssetByName(i.image))
        {        
          cacheInvalid = true; // Some image asset changed, will need to rebuild
          break;
        }
      }
    }
  }

  /**
   * Items are created before createPropertyModel because the totalItems default and the itemsShown
   * validator read itemList. The asset listener registered here stays registered with the shared
   * AssetManager until destroy removes it.
   */
  public RadialMenu(String name)
  {
    super(name);

    setBorderType(BorderType.None);
    backgroundType.setValue(BackgroundType.None.toString());

    itemSelectedEvent = new Event(this, "ItemSelectedEvent", "Item Selected");
    itemSelectedEvent.setDescription("This event is generated when an item is selected.");
    itemSelectedEvent.setHelpText("Enables Item Selected Event.");

    itemProminenceChangedEvent = new Event(this, "ItemProminenceChangedEvent", "Item Prominence Changed");
    itemProminenceChangedEvent.setDescription("This event is generated when a new item becomes prominent (closest to the front).");
    itemProminenceChangedEvent.setHelpText("Enables Item Prominence Changed Event.");

    listener = new AssetListener();
    AssetManager.getState().addListener(listener);

    for (int i = 0; i < DEFAULT_NUM_ITEMS; i++)
    {
      WidgetItem item = new WidgetItem(name, i); // WidgetItem Constructor

      itemList.add(item);
    }

    createPropertyModel();

    setSize(new Dimension(DEFAULT_MENU_WIDTH, DEFAULT_MENU_HEIGHT));

    // Forces the first paintObject call to paint instead of returning the empty cache.
    cacheInvalid = true;
  }

  @Override
  public void destroy()
  {
    AssetManager.getState().removeListener(listener);
    super.destroy();
  }

  public BufferedImage paintObject()
  {
    // Nothing changed since the last paint, so the stored image is reused.
    if(!cacheInvalid) return cache;

    Paint.paint(this);

    // Cleared only after Paint.paint returns, so the next call returns the same cache field
    // without painting again.
    cacheInvalid = false;
    return cache;
  }
  
  public int getMemoryUsage()
  {
    return memoryUsage + (itemList.size() * listItemSize);
  }


  public String getType()
  {
    // Builds a new Factory on each call just to read its name.
    return new Factory().getName();
  }

  public WidgetFactory getFactory()
  {
    return new Factory();
  }

  public List<Event> getEventList()
  {
    // A fresh list on each call, always with the selection event first and the prominence event
    // second.
    List<Event> events = new ArrayList<Event>();

    events.add(itemSelectedEvent);
    events.add(itemProminenceChangedEvent);

    return events;
  }

  public int getSliceAngle()
  {
    // Integer degrees between neighbouring shown items: 5 shown gives 72, 7 shown gives 51 because
    // the remainder is lost. Zero shown returns 0 instead of dividing by zero.
    if ((Integer) itemsShown.getValue() == 0)
      return 0;
    else
      return 360 / (Integer) itemsShown.getValue(); 
  }

  public static int lerp(int a, int b, float percent)
  {
    // Percent at or beyond either end returns that end unchanged, so callers may pass values
    // outside 0..1.
    if (percent <= 0.0f) return a;
    if (percent >= 1.0f) return b;

    float intlerp = 0;
    // Offset is |b - a| times percent, rounded; lerp(128, 255, 0.5f) gives 128 + round(63.5) =
    // 192. When b is smaller the offset is added to b, so lerp(200, 100, 0.25f) gives 125.
    intlerp = (float)Math.abs(b-a) * percent;
    int result = 0;
    if(b < a)
      result = b + Math.round(intlerp);
    else
      result = a + Math.round(intlerp);
    return result;
  }

  // Use to ensure a positive angle between 0 and 359
  public static int normalize(int t)
  {
    // Only one 360 is added or subtracted, so the result lands in 0..359 only for inputs from -360
    // to 719; 450 becomes 90 and -30 becomes 330.
    if (t >= 360)
      t = (t - 360);
    if (t < 0)
      t = (t + 360);
    return t;
  }

  public static double clamp(double min, double max, double val)
  {
    // Argument order is min, max, value; if min exceeds max the result is min.
    return Math.max(min, Math.min(max, val));
  }

  // Use to weigh the angle difference between prominent position and background position.  This is done  to generate a percentage value so that gradual size/alpha sclaing is possible
  public int weighAngle(int t)
  {
    final int range = 180;
    int angle = 0;

    // Result is the distance from 90 degrees as a percent of 180: 0 at the front, 100 at the back.
    t = normalize(t);

    // Angles from 90 to 270 measure t - 90, angles below 90 measure 90 - t, and angles past 270 go
    // round through 360. So 162 gives 72/180 = 40, 0 gives 50, and 300 gives 150/180 = 83.3,
    // rounded to 83.
    if (t >= PROMINENT_ANGLE && t <= BACKGROUND_ANGLE)
      angle = t - 90;
    else if (t < 90)
      angle = 90 - t;
    else // (t > BACKGROUND_ANGLE)
      angle = 450 - t;

    float percent = (float)angle / range * 100.f;
    percent = (float)clamp(0, 100, percent);
    return Math.round(percent);
  }

  /**
   * Moves every shown item back by angle degrees; when fewer items are shown than exist, an item
   * crossing the back goes into hiddenList and a hidden item takes its place. Relies on
   * respaceItems having filled both lists; zero angle or no items changes nothing.
   */
  public void rotateMenuItems(int angle)
  {
    if (angle == 0)
      return;

    if (itemList.size() == 0)
      return;

    // Items to hide are collected here and removed after the loop, because removing from shownList
    // while the for-each walks it would throw ConcurrentModificationException.
    List<WidgetItem> itemsToHide = new ArrayList<WidgetItem>();
    itemsToHide.clear();

    for (WidgetItem i : shownList)
    {
      if ((Integer) itemsShown.getValue() < itemList.size()) // If all items are shown, no item will need to go to hidden list
      {
        // The item is within one step of 270. With angle 10, an item at 275 passes this test and,
        // since (275 - 270) * 10 >= 0, is hidden as it moves to 265. An item at 265 gives a
        // negative product and moves on to 255 instead.
        if (Math.abs(i.t - BACKGROUND_ANGLE) < Math.abs(angle)) // This is the newest background item
        {
          if ((i.t - BACKGROUND_ANGLE) * angle >= 0) // The newest backgound item should currently be in the middle of switching to the background position, so it should be within one rotation angle
          {
            // Forward rotation appends to the tail and takes the replacement from the head, and
            // backward rotation does the reverse, so hiddenList works as a ring of waiting items
            // in both directions.
            if (angle > 0)
              hiddenList.add(i);
            else // (angle < 0)
              hiddenList.add(0, i);

            itemsToHide.add(i);
          }
        }
      }

      // Subtracting then normalizing keeps t in 0..359 as long as the step is smaller than 360 in
      // size.
      i.t -= angle;
      i.t = normalize(i.t);
    }

    for (WidgetItem itemToHide : itemsToHide)
    {
      WidgetItem i_show = null;

      if (angle > 0)
        i_show = hiddenList.get(0);
      else
        i_show = hiddenList.get(hiddenList.size() - 1);

      // The incoming item takes over the angle the outgoing item reached after this step and joins
      // the front of shownList; the outgoing item is parked at the back angle.
      if (i_show != null)
      {
        hiddenList.remove(i_show);
        shownList.add(0, i_show);
        i_show.t = itemToHide.t;

        itemToHide.t = BACKGROUND_ANGLE;
      }

      shownList.remove(itemToHide);
    }

    itemsToHide.clear();
  }

  public boolean isProminent(int t)
  {
    // True when t is less than one slice from 90 on either side; with a 72 degree slice, 150
    // qualifies (difference 60) and 170 does not. With nothing shown the slice is 0, so no angle
    // qualifies.
    int angle = getSliceAngle(); // This can be further optimized so as the slice angle wont be calculated more than once.

    if (Math.abs(t - PROMINENT_ANGLE) < angle)
      return true;

    return false;
  }

  public void respaceItems() // Condition: total items are already set correctly
  {

    // Both lists are cleared and rebuilt from scratch on every call, and every angle, size and
    // alpha is set again from the current properties.
    if (itemList.size() <= 0)
      return;

    int angle = getSliceAngle();

    int frontLastIndex = 0;
    int backFirstIndex = 0;

    int sliceCount = 0;
    int percent = 0;

    shownList.clear();
    hiddenList.clear();

    // Shown items are taken from both ends of itemList and hidden ones from the middle. With 7
    // items and 5 shown, frontLastIndex is 3 and backFirstIndex is 4, so indices 3 and 4 are
    // hidden. With 4 shown the bounds are 2 and 4, hiding indices 2, 3 and 4. With 0 shown, every
    // index is hidden.
    frontLastIndex = ((Integer) itemsShown.getValue() % 2 == 0) ? ((Integer) itemsShown.getValue() / 2) : ((Integer) itemsShown.getValue() / 2 + 1);
    backFirstIndex = itemList.size() - 1 - (Integer) itemsShown.getValue() / 2;

    int i = 0;

    for (WidgetItem item : itemList) //shownItem push back shown list to center the items in the front
    {
      // Null entries are skipped but still advance the index, so the split positions follow raw
      // list positions.
      if (item == null)
      {
        i++;
        continue;
      }

      if ((i >= frontLastIndex) && (i <= backFirstIndex) && ((Integer) itemsShown.getValue() != itemList.size()))
      {
        // Hidden items wait at the back angle with their original size and zero alpha until a
        // rotation brings them in.
        item.t = BACKGROUND_ANGLE;
        item.currentSize.setSize(item.originalSize);
        item.currentAlphaAmount = 0;

        hiddenList.add(item);
      }
      else
      {
        // Shown items get angles in list order, one slice apart and starting at the front; with a
        // 72 degree slice the first three are 90, 162 and 234.
        item.t = PROMINENT_ANGLE + normalize(sliceCount++ * angle);

        // Turns the back-distance into front-closeness: 100 at 90 degrees and 0 at 270. An item at
        // 162 weighs 40, so percent is 60, and Gradual alpha with 128..255 gives 128 + round(76.2)
        // = 204.
        percent = 100 - weighAngle(item.t);

        // alpha Scaling                
        if (alphaScale.matches(ScaleType.Gradual.toString()))
          item.currentAlphaAmount = lerp((Integer) minAlphaAmount.getValue(), (Integer) maxAlphaAmount.getValue(), percent / 100.0f);
        else if (alphaScale.matches(ScaleType.Off.toString()))
          item.currentAlphaAmount = item.originalAlphaAmount;
        else // (alphaScale.matches(ScaleType.Prominent.toString())
          item.currentAlphaAmount = isProminent(item.t) ? (Integer) maxAlphaAmount.getValue() : (Integer) minAlphaAmount.getValue();

        // Size Scaling
        if (sizeScale.matches(ScaleType.Gradual.toString()))
        {
          // Width and height are multiplied by an interpolated percentage and then divided by 100,
          // truncating. A 60 pixel item with 30..100 percent at 60 percent gets lerp = 72, so 60 *
          // 72 / 100 = 43.
          item.currentSize.width = item.originalSize.width * lerp((Integer) minSizePercent.getValue(), (Integer) maxSizePercent.getValue(), percent / 100.0f) / 100;
          item.currentSize.height = item.originalSize.height * lerp((Integer) minSizePercent.getValue(), (Integer) maxSizePercent.getValue(), percent / 100.0f) / 100;
        }
        else if (sizeScale.matches(ScaleType.Off.toString()))
          item.currentSize.setSize(item.originalSize);
        else // (sizeScale.matches(ScaleType.Prominent.toString())
        {
          // Only items within one slice of the front get the maximum percentage; with 30 percent,
          // every other 60 pixel item drops to 18 pixels.
          if (isProminent(item.t))
          {
            item.currentSize.width = item.originalSize.width * (Integer) maxSizePercent.getValue() / 100;
            item.currentSize.height = item.originalSize.height * (Integer) maxSizePercent.getValue() / 100;
          }
          else
          {
            item.currentSize.width = item.originalSize.width * (Integer) minSizePercent.getValue() / 100;
            item.currentSize.height = item.originalSize.height * (Integer) minSizePercent.getValue() / 100;
          }
        }

        // shownList keeps itemList order, not angle order.
        shownList.add(item);
      }
      i++;
    }
  }

  /**
   * Picks the widest and tallest items by current size. The choice is made afresh from the
   * current items on each call. Returns false only for an empty list.
   */
  public boolean updateWidestTallest()
  {
    if(itemList.isEmpty())
      return false;

    widestWidget = null;
    tallestWidget = null;

    for (WidgetItem w : itemList)
    {
      if(w != null)
      {
        // Calculate widest widget in case it is altered by scale property
        if (widestWidget == null)
          widestWidget = w;
        else
        {
          // The comparison is strict, so on a tie the earlier item in the list is kept. If every
          // entry is null, both stay null and the method still returns true.
          if (w.currentSize.width > widestWidget.currentSize.width)
            widestWidget = w;
        }

        // Calculate tallest widget in case it is altered by scale property
        if (tallestWidget == null)
          tallestWidget = w;

        else
        {
          if (w.currentSize.height > tallestWidget.currentSize.height)
            tallestWidget = w;
        }
      }
    }

    return true;
  }

  public boolean updateEllipse()
  {
    // Update touch rectangle if input values from touch properties change
    int touch_X = (100 - (Integer) touchWidth.getValue()) / 2 * (Integer) size.getWidth().getValue() / 100;
    // The area is aligned to the bottom edge: 50 percent of a 150 pixel height gives a Y offset of
    // 75.
    int touch_Y = (100 - (Integer) touchHeight.getValue()) * (Integer) size.getHeight().getValue() / 100;

    touchX.setValue(touch_X);
    touchY.setValue(touch_Y);

    // Update ellipse
    if (itemList.isEmpty() || tallestWidget == null)
      return false;

    double cosine = 0;
    int scale = 0;
    double a = 0;

    // May require a complete repaint of the menu
    if (!updateWidestTallest()) // The case where the widget is empty, handled in the if clause above, so false technically can never be returned
      return false;


    double sine = Math.sin(Math.toRadians((Integer) theta.getValue())); // It is complementary both the half widths for a and b
      cosine = Math.cos(Math.toRadians((Integer) theta.getValue()));
    // Height uses maxSizePercent unless size scaling is Off, in which case it uses 100; width is
    // used as it stands.
    scale = ((String)sizeScale.getValue()).compareTo(ScaleType.Off.toString()) != 0 ? (Integer) maxSizePercent.getValue() : 100;

    int widest = widestWidget.currentSize.width;
    int tallest = tallestWidget.currentSize.height * scale / 100;

    // Highlighting adds 2 pixels on each side, growing both extents by 4.
    if ((Boolean) highlightProminent.getValue())
    {
      widest = widest + (HIGHLIGHT_MARGIN * 2);
      tallest = tallest + (HIGHLIGHT_MARGIN * 2);
    }

    if (ellipseType.matches(EllipseType.Default.toString()))
    {
      // Default fits the track inside the widget with room for the largest item. At 200 by 150
      // with 60 by 60 items, a = 100 - 30 = 70 and b = 75 - 30 = 45, each clamped to half the
      // widget size.
      double b = ((Integer) size.getHeight().getValue() / 2) - (tallest / 2);
      a = (Integer) size.getWidth().getValue() / 2 - widest / 2;

      theta.setLocked(false);
      alpha.setValue((int)clamp(0, (Integer) size.getWidth().getValue() / 2, a));
      beta.setValue((int)clamp(0, (Integer) size.getHeight().getValue() / 2, b));
    }
    else if (ellipseType.matches(EllipseType.Orbital.toString()))
    {
      // Orbital projects the half-extents through the tilt. At theta 0 the sine is 0, so b and its
      // limit are 0, while a is 70 within a limit of 100. At theta 30 (same sizes), b = |45 * 0.5
      // - 30 * 0.5| = 7.5 and a = |70 * 0.866 - 15| = 45.6, truncated to 7 and 45 within limits of
      // 37 and 86.
      double b = Math.abs((((Integer) size.getHeight().getValue() / 2) - (tallest / 2)) * sine - (widest / 2) * sine);
      a = Math.abs((((Integer) size.getWidth().getValue() / 2) - (widest / 2)) * cosine - (widest / 2) * sine);

      int aLimit = (int) (cosine * ((double) (Integer) size.getWidth().getValue() / 2));
      int bLimit = (int) (sine * ((double) (Integer) size.getHeight().getValue() / 2));

      // The other branches unlock theta, which the Rollodex branch locks.
      theta.setLocked(false);
      alpha.setValue((int)clamp(0, aLimit, a));
      beta.setValue((int)clamp(0, bLimit, b));
    }
    else //ellipseType.matches(EllipseType.Rollodex.toString())
    {
      double b = 0;
      a = ((Integer) size.getHeight().getValue() / 2) - (tallest / 2);

      // Rollodex forces the track upright and flat: theta is fixed at 90 and locked, beta is 0,
      // and alpha comes from the height, 75 - 30 = 45 for the sizes above.
      theta.setValue(90);
      theta.setLocked(true);
      beta.setValue((int)b);
      alpha.setValue((int)clamp(0, (Integer) size.getHeight().getValue() / 2, a));
    }

    // totalItems is locked in the editor, and apart from its default this is where it is kept in
    // step with the list.
    totalItems.setValue(itemList.size());

    return true;
  }

  private void createPropertyModel()
  {    

    // Any property change makes the next paintObject call paint again.
    getPropertyModel().addPropertyModelListener(new PropertyModel.Listener()
    {
      public void modelChanged()
      {        
        cacheInvalid = true; // Some property was modified, will need to rebuild
      }
    });

    // The Scheme property's help button opens at most one SchemeHelper window. A second press
    // focuses the existing window, and closing the window clears the reference so that the next
    // press opens a new one.
    final Property schemeProp = getPropertyModel().getProperty("Scheme");
    schemeProp.setButtonAction(new PropertyModel.ButtonAction()
    {
      public PropertyModel.ButtonAction.Type getType()
      {
        return PropertyModel.ButtonAction.Type.Help;
      }

      public void handleButtonAction()
      {
        if (schm == null)
        {
          schm = new SchemeHelper(UI.getRootWindow(), false);
          schm.setLocationRelativeTo(UI.getRootWindow());
          schm.setVisible(true);

          schm.addWindowListener(new WindowAdapter()
          {
            @Override
            public void windowClosed(WindowEvent evt)
            {
              schm = null;
            }
          }
          );
        }
        else
          schm.requestFocus();        
      }
    });

    CategoryNode category = getPropertyModel().addCategory("Radial Menu", "Radial Menu");

    // Ellipse Visible
    ellipseVisible = new BooleanProperty("EllipseVisible", "Ellipse Visible", true);
    ellipseVisible.setHelpText("Show/Hide the elliptical track of menu");
    category.addProperty(ellipseVisible);

    // Highlight Prominent
    highlightProminent = new BooleanProperty("HighlightProminent", "Highlight Prominent", false);
    highlightProminent.setHelpText("Highlight the prominent item");
    category.addProperty(highlightProminent);

    // Ellipse Type
    ellipseType = new EnumProperty("EllipseType", "Ellipse Type", EllipseType.class, EllipseType.Default.ordinal());
    ellipseType.setHelpText("Determines the ellipitcal track type.  'Default' is a best fit to widget rectangle.  'Orbital' gives a flatter ellipse.  'Rollodex' is strictly vertical.");
    category.addProperty(ellipseType);

    // Theta value
    theta = new IntegerProperty("Theta", "Theta", 0);    
    theta.setHelpText("The angle (in degrees) of tilt relative to the y-axis of the ellipse.  This should be between 0 and 90.");
    // Theta is limited to 0..90; the help text describes it as the tilt from the y-axis.
    theta.setValidator(new Validator()
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= MIN_THETA && val <= MAX_THETA;
      }
    });
    category.addProperty(theta);

    // Alpha, half-length of 0 to 180 axis
    alpha = new IntegerProperty("Alpha", "a", 100);
    // Alpha and beta are locked because updateEllipse derives them from the widget and item sizes.
    alpha.setLocked(true);
    alpha.setHelpText("This is the half-length of the 0-180 axis of the ellipse and its auto-calculated based on the widget size");
    category.addProperty(alpha);

    // Beta, half-length of 90 to 270 axis
    beta = new IntegerProperty("Beta", "b", 80);
    beta.setHelpText("This is the half-length of the 90-270 axis of the ellipse and its auto-calculated based on the widget size");
    beta.setLocked(true);
    category.addProperty(beta);

    //  Size Scaling
    GroupNode sizeGroup = category.addPropertyGroup("SizeGroup", "Size Scale Configuration");    
    sizeScale = new EnumProperty("SizeScale", "Size Scale", ScaleType.class, ScaleType.Gradual.ordinal());
    sizeScale.setHelpText("Determines if the size of items are scaled from the closest (prominent) and farthest items.  Set to 'None' for no size variation.  Set to 'Gradual' for varying size.  Set to 'Prominent' for scaling the prominent item only.");
    sizeGroup.addProperty(sizeScale);

    minSizePercent = new IntegerProperty("MinimumSizeModifier", "Minimum Size Modifier", 30);
    minSizePercent.setHelpText("The smallest size in percentage relative to the default size of each widget item.  If size scale is set to GRADUAL, this would be the size scale of the item furthest in the background.");
    // Both size percentages accept 1..200, so Gradual and Prominent scaling can shrink items or
    // enlarge them up to double.
    minSizePercent.setValidator(new Validator() // Limit the minSize between 1 to 200 percent
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 1 && val <= 200;
      }
    });
    sizeGroup.addProperty(minSizePercent);

    maxSizePercent = new IntegerProperty("MaximumSizeModifier", "Maximum Size Modifier", 100);
    maxSizePercent.setHelpText("The largest size in percentage relative to the default size of each widget item.  If size scale is set to GRADUAL or PROMINENT, this would be the size scale of the item closest in front.");
    maxSizePercent.setValidator(new Validator() // Limit the maxSize between 1 to 200 percent
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 1 && val <= 200;
      }
    });
    sizeGroup.addProperty(maxSizePercent);

    // Alpha Scaling
    GroupNode alphaGroup = category.addPropertyGroup("AlphaGroup", "Alpha Scale Configuration");
    alphaScale = new EnumProperty("AlphaScale", "Alpha Scale", ScaleType.class, ScaleType.Gradual.ordinal());
    alphaScale.setHelpText("Determines if the alpha value of the items are scaled from the closest (prominent) and farthest items.  Set to 'None' for no size variation.  Set to 'Gradual' for varying size.  Set to 'Prominent' for scaling the prominent item only.");
    alphaGroup.addProperty(alphaScale);

    minAlphaAmount = new IntegerProperty("MinimumAlphaValue", "Minimum Alpha Value", 128);
    minAlphaAmount.setHelpText("The alpha value, if alpha scale is set to GRADUAL, of the item furthest in the background.  If alpha scale is set to PROMINENT, this value is used as the alpha value of every item except for the prominent item.");
    minAlphaAmount.setValidator(new Validator() // Limit the minimum alpha between 0 and 255
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 0 && val <= 255;
      }
    });
    alphaGroup.addProperty(minAlphaAmount);

    maxAlphaAmount = new IntegerProperty("MaximumAlphaValue", "Maximum Alpha Value", 255);
    maxAlphaAmount.setHelpText("The alpha value, if alpha scale is set to GRADUAL or PROMINENT, of the item closest in the front (at the prominent position).");
    maxAlphaAmount.setValidator(new Validator() // Limit the maximum alpha between 0 and 255
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 0 && val <= 255;
      }
    });
    alphaGroup.addProperty(maxAlphaAmount);

    // Item List and Items Shown Section
    GroupNode itemGroup = category.addPropertyGroup("ItemGroup", "Item List Configuration");
    itemsShown = new IntegerProperty("ItemsShown", "Total Number of Items Shown", DEFAULT_NUM_ITEMS);
    itemsShown.setHelpText("The current total number of widget items shown at any time in the menu.  This number should be less than or equal to the total items available");
    itemsShown.setValidator(new Validator()
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        // The upper bound is read from itemList when validation runs, so it follows changes made
        // in the item dialog.
        return val >= 0 && val <= itemList.size();
      }
    });
    itemGroup.addProperty(itemsShown);

    totalItems = new IntegerProperty("TotalItems", "Total Number of Widget Items", itemList.size());
    totalItems.setHelpText("The current total number of widget items in the menu.");
    totalItems.setLocked(true);
    itemGroup.addProperty(totalItems);

    itemListConfigure = new TextProperty("WidgetItemsConfigure", "Widget Items Configuration Dialog", "");
    itemListConfigure.setHelpText("Press button to launch Widget Items Dialog.");
    // Only the property's button is used: the value is locked and not saved.
    itemListConfigure.setPersistent(false);
    itemListConfigure.setLocked(true);

    itemListConfigure.setButtonAction(new PropertyModel.ButtonAction()
    {      
      public void handleButtonAction()
      {
        // The dialog gets the live itemList. Once setVisible returns, itemsShown is pulled back to
        // 0 for an empty list or to the list size if it is larger.
        RadialMenuItemsConfigureDialog itemConfig = new RadialMenuItemsConfigureDialog(RadialMenu.this, itemList);
        itemConfig.setVisible(true);
        if (itemList.isEmpty())
          itemsShown.setValue(0);
        else if ((Integer) itemsShown.getValue() > itemList.size())
          itemsShown.setValue(itemList.size()); // Make items shown be equal to total number of items if exceeding the limit

        cacheInvalid = true;
      }
    });
    itemGroup.addProperty(itemListConfigure);

    // Touchable Area Ellipse
    GroupNode touchGroup = category.addPropertyGroup("TouchArea", "Touch Area Configuration");
    showTouchArea = new BooleanProperty("ShowTouchArea", "Show Touch Area", false);
    showTouchArea.setHelpText("Draw a rectangle to denote the touch area.  This is for viewing within the Screen Designer only.  The generated widget code will not draw this rectangle.");
    touchGroup.addProperty(showTouchArea);

    touchX = new IntegerProperty("TouchX", "Touch Area X Offset", 0);
    touchX.setHelpText("This is the X-coordinate in local space of the touch-allowed area of the widget, this is auto-calculated based on the touch width percent");
    // TouchX and TouchY are locked because updateEllipse computes them from the width and height
    // percentages.
    touchX.setLocked(true);
    touchGroup.addProperty(touchX);

    touchY = new IntegerProperty("TouchY", "Touch Area Y Offset", DEFAULT_TOUCH_AREA_HEIGHT);
    touchY.setHelpText("This is the Y-coordinate in local space of the touch-allowed area of the widget, this is auto-calculated based on the touch height percent");
    touchY.setLocked(true);
    touchGroup.addProperty(touchY);

    touchWidth = new IntegerProperty("TouchWidth", "Touch Area Width Percent", 100);
    touchWidth.setHelpText("This is the percentage of the width of the touch-allowed area as compare to the entire menu widget");
    touchWidth.setValidator(new Validator()
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 0 && val <= 100;
      }
    });
    touchGroup.addProperty(touchWidth);

    touchHeight = new IntegerProperty("TouchHeight", "Touch Area Height Percent", 50);
    touchHeight.setHelpText("This is the percentage of the height of the touch-allowed area as compare to the entire menu widget");
    touchHeight.setValidator(new Validator()
    {
      public boolean validate(Object obj)
      {
        Integer val = (Integer) obj;
        return val >= 0 && val <= 100;
      }
    });
    touchGroup.addProperty(touchHeight);

    // Widget Events
    CategoryNode events = getPropertyModel().addCategory("Events", "Events");

    itemSelectedEventProperty = new EventProperty(itemSelectedEvent);
    events.addProperty(itemSelectedEventProperty);

    itemProminenceChangedEventProperty = new EventProperty(itemProminenceChangedEvent);
    events.addProperty(itemProminenceChangedEventProperty);
  }  
  
  public void readObjectData(DataNode objectNode)
  {   
    // Replaces every item with those stored under ItemList; if that node is absent, the list is
    // left empty.
    DataNode itemListNode = objectNode.getFirstChildByName("ItemList");

    itemList.clear();

    int i = 0;
    
    if (itemListNode != null)
    {
      List<DataNode> itemNodes = itemListNode.getChildrenByName("WidgetItem");

      for (DataNode entry : itemNodes)
      {
        WidgetItem item = new WidgetItem(name.toString(), i++);

        String imageName = entry.getAttribute("image");

        item.image = imageName;

        // Each numeric attribute goes through Integer.parseInt, so a missing or non-numeric value
        // throws NumberFormatException.
        item.t = Integer.parseInt(entry.getAttribute("t"));

        item.currentSize = new Dimension(Integer.parseInt(entry.getAttribute("currentWidth")), Integer.parseInt(entry.getAttribute("currentHeight")));
        item.originalSize = new Dimension(Integer.parseInt(entry.getAttribute("originalWidth")), Integer.parseInt(entry.getAttribute("originalHeight")));
        
        // currentAlphaAmount is not read, matching writeObjectData, which does not store it.
        item.originalAlphaAmount = Integer.parseInt(entry.getAttribute("originalAlpha"));       

        itemList.add(item);
      }
    }

    DataNode propertyNode = objectNode.getFirstChildByName("Properties");
    
    // Set after the item list is rebuilt so the itemsShown validator's bound reflects the loaded
    // items; the Properties node is dereferenced without a null check.
    itemsShown.setValue(propertyNode.getChildIntegerValue("ItemsShown"));    
    
    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    
    // Events are optional in stored data; without them both events keep their current settings.
    if (eventsNode == null) // In case of empty initial creation where no events exist
      return;

    itemSelectedEvent.readData(eventsNode);
    itemProminenceChangedEvent.readData(eventsNode);
  }
  
  public void writeObjectData(DataNode objectNode)
  {
    // Writes the same attribute names that readObjectData parses, one WidgetItem node per item in
    // list order, followed by the Events node.
    DataNode itemlistNode = new DataNode("ItemList");
    objectNode.addChild(itemlistNode);

    for (WidgetItem item : itemList)
    {
      DataNode itemNode = new DataNode("WidgetItem");
      itemNode.setAttribute("image", item.image);
      itemNode.setAttribute("t", Integer.toString(item.t));
      itemNode.setAttribute("currentWidth", Integer.toString(item.currentSize.width));
      itemNode.setAttribute("currentHeight", Integer.toString(item.currentSize.height));

      itemNode.setAttribute("originalWidth", Integer.toString(item.originalSize.width));
      itemNode.setAttribute("originalHeight", Integer.toString(item.originalSize.height));
      
      itemNode.setAttribute("originalAlpha", Integer.toString(item.originalAlphaAmount));

      itemlistNode.addChild(itemNode);
    }

    DataNode eventsNode = new DataNode("Events");
    objectNode.addChild(eventsNode);

    itemSelectedEvent.writeData(eventsNode);
    itemProminenceChangedEvent.writeData(eventsNode);
  }
  
  
  public List<String> getConfigurationFlags()
  {
    // A new empty list on each call; this widget adds no configuration flags.
    List<String> flags = new ArrayList<String>();

    return flags;
  }
}
