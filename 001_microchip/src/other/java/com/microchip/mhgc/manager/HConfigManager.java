package com.microchip.mhgc.manager;

import com.microchip.mhc.hconfig.HConfig;
import com.microchip.mhc.log.Log;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.Asset;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.ImageAsset;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static holder of per-feature usage counts; refreshHConfigSymbols() rebuilds the counts and
 * pushes the derived symbols into HConfig.
 */
public class HConfigManager {
  // Keys used to store the usage counts of different resources
  public static final String Key_Asset_Font = "asset_font";
  /**
   * Flag strings coming from screens, objects, scheme and assets are matched against these values
   * exactly; a renamed value silently stops being counted.
   */
  public static final String Key_Asset_Image = "asset_image";
  public static final String Key_Widget_Button = "widget_button";
  public static final String Key_Widget_CheckBox = "widget_checkbox";
  public static final String Key_Widget_DigitalMeter = "widget_digitalmeter";
  public static final String Key_Widget_EditBox = "widget_editbox";
  public static final String Key_Widget_GroupBox = "widget_groupbox";
  public static final String Key_Widget_ListBox = "widget_listbox";
  public static final String Key_Widget_Meter = "widget_meter";
  public static final String Key_Widget_Picture = "widget_picture";
  public static final String Key_Widget_ProgressBar = "widget_progressbar";
  public static final String Key_Widget_RadioButton = "widget_radiobutton";
  public static final String Key_Widget_ScrollBar = "widget_scrollbar";
  public static final String Key_Widget_StaticText = "widget_statictext";
  public static final String Key_Widget_TextEntry = "widget_textentry";
  public static final String Key_Widget_Window = "widget_window";
  public static final String Key_Image_Jpeg = "jpeg_support";
  public static final String Key_Effect_Alpha = "effect_alpha";
  public static final String Key_Effect_Gradient = "effect_gradient";
  public static final String Key_Effect_Antialias = "effect_antialias";
  public static final String Key_Effect_Transparency = "effect_transparency";
  public static final String Key_Effect_DoubleBuffer = "effect_doublebuffer";
  public static final String Key_Event_Action = "event_action";


  // Dictionary of usage counts for each resource
  private static final Map<String,Integer> _usage;

  // Register every tracked key with a count of zero
  static{
    // Every key must be pre-seeded here, because the getters unbox _usage.get(...) and a missing
    // key would throw a NullPointerException.
    _usage = new HashMap<>();

    _usage.put(Key_Asset_Font, 0);
    _usage.put(Key_Asset_Image, 0);
    _usage.put(Key_Widget_Button, 0);
    _usage.put(Key_Widget_CheckBox, 0);
    _usage.put(Key_Widget_DigitalMeter, 0);
    _usage.put(Key_Widget_EditBox, 0);
    _usage.put(Key_Widget_GroupBox, 0);
    _usage.put(Key_Widget_ListBox, 0);
    _usage.put(Key_Widget_Meter, 0);
    _usage.put(Key_Widget_Picture, 0);
    _usage.put(Key_Widget_ProgressBar, 0);
    _usage.put(Key_Widget_RadioButton, 0);
    _usage.put(Key_Widget_ScrollBar, 0);
    _usage.put(Key_Widget_StaticText, 0);
    _usage.put(Key_Widget_TextEntry, 0);
    _usage.put(Key_Widget_Window, 0);
    _usage.put(Key_Effect_Alpha, 0);
    _usage.put(Key_Effect_Gradient, 0);
    _usage.put(Key_Effect_Antialias, 0);
    _usage.put(Key_Effect_Transparency, 0);
    _usage.put(Key_Effect_DoubleBuffer, 0);
    _usage.put(Key_Image_Jpeg, 0);
    _usage.put(Key_Event_Action, 0);
  }

  // Returns true if any widgets are used, false otherwise
  public static boolean getUseGol() {
    // Short-circuits on the first widget count above zero; a new widget key must be added here as
    // well as to the static block to affect USE_GFX_GOL_NEEDED.
    boolean ret = _usage.get(Key_Widget_Button) > 0 ||
        _usage.get(Key_Widget_CheckBox) > 0 ||
        _usage.get(Key_Widget_DigitalMeter) > 0 ||
        _usage.get(Key_Widget_EditBox) > 0 ||
        _usage.get(Key_Widget_GroupBox) > 0 ||
        _usage.get(Key_Widget_ListBox) > 0 ||
        _usage.get(Key_Widget_Meter) > 0 ||
        _usage.get(Key_Widget_Picture) > 0 ||
        _usage.get(Key_Widget_ProgressBar) > 0 ||
        _usage.get(Key_Widget_RadioButton) > 0 ||
        _usage.get(Key_Widget_ScrollBar) > 0 ||
        _usage.get(Key_Widget_StaticText) > 0 ||
        _usage.get(Key_Widget_TextEntry) > 0 ||
        _usage.get(Key_Widget_Window) > 0;

    return ret;
  }

  // This method updates the configuration symbols according to the resources
  // used in the current project
  public static void refreshHConfigSymbols(){

    // If code generation is not enabled, this method should do nothing
    if(!HConfig.getBooleanSymbolValue("USE_GFX_HGC_GEN")){
      return;
    }

    // Counts are left untouched when HConfig is not valid, so the previous totals and symbols stay
    // as they were.
    if(!HConfig.getValid()){
      return;
    }

    // Reset all the counts in _usage
    for( String key : _usage.keySet() ){
      // Only values are replaced, never keys, so iterating keySet() while calling put on existing
      // keys does not change the map's structure.
      _usage.put(key, 0);
    }

    // Check the screens
    for( Screen screen : ScreenManager.getScreenList() ){

      // Check if the screen uses double buffering
      List<String> screenConfig = screen.getConfigurationFlags();
      // Double buffering is counted once per screen that lists it, independent of how many objects
      // that screen has.
      if( screenConfig.contains(Key_Effect_DoubleBuffer) ){
        _usage.put(Key_Effect_DoubleBuffer, _usage.get(Key_Effect_DoubleBuffer) + 1);
      }

      // Check the objects
      for( BaseObject obj : screen.getObjects() ){

        // Check if the object uses any special features
        List<String> objectConfig = obj.getConfigurationFlags();
        // Duplicate flags on one object each add one, so counts are occurrences, not distinct
        // users; only "> 0" is ever read from them.
        for( String flag : objectConfig ){
          // Flags not tracked in _usage are ignored
          if( !_usage.containsKey(flag) ){
            continue;
          }
          // Increment the usage count for the feature found
          _usage.put(flag, _usage.get(flag)+1);
        }
      }
    }

    // Check the scheme
    List<String> schemeConfig = SchemeManager.getConfigurationFlags();
    // Scheme flags are counted once per refresh, on top of the per-object counts.
    for( String flag : schemeConfig ){
      // Flags not tracked in _usage are ignored
      if( !_usage.containsKey(flag) ){
        continue;
      }
      // Increment the usage count for the feature found
      _usage.put(flag, _usage.get(flag)+1);
    }

    // Check the assets
    List<String> assetConfig = AssetManager.getConfigurationFlags();
    // Asset flags go through the same filter, so asset_font and asset_image become non-zero only
    // through this list.
    for( String flag : assetConfig ){
      // Flags not tracked in _usage are ignored
      if( !_usage.containsKey(flag) ){
        continue;
      }
      // Increment the usage count for the feature found
      _usage.put(flag, _usage.get(flag)+1);
    }

    /*****************/
    /* UPDATE HCONFIG */
    /*****************/

    // FONT OPTIONS

    // Check for fonts
    HConfig.setBooleanSymbolValue("USE_GFX_FONTS_NEEDED",
        _usage.get(Key_Asset_Font) > 0,
        false);

    // Check for internal fonts
    HConfig.setBooleanSymbolValue("USE_GFX_FONT_FLASH_NEEDED",
        checkInternalFontsUsed(),
        false);

    // Check for external fonts
    HConfig.setBooleanSymbolValue("USE_GFX_FONT_EXTERNAL_NEEDED",
        checkExternalFontsUsed(),
        false);


    // IMAGE OPTIONS

    // Check for images
    HConfig.setBooleanSymbolValue("USE_GFX_IMAGES_NEEDED",
        _usage.get(Key_Asset_Image) > 0,
        false);

    // Check for internal images
    HConfig.setBooleanSymbolValue("USE_GFX_IMAGE_FLASH_NEEDED",
        checkInternalImagesUsed(),
        false);

    // Check for external images
    HConfig.setBooleanSymbolValue("USE_GFX_IMAGE_EXTERNAL_NEEDED",
        checkExternalImagesUsed(),
        false);

    // Check for RLE compression
    HConfig.setBooleanSymbolValue("USE_GFX_RLE_DECODE_NEEDED",
        checkRLECompressionUsed(),
        false);


    // WIDGET OPTIONS

    // Check for generic ancestor widget symbol
    boolean use_gol = getUseGol();
    // Derived from the same counts as the individual widget symbols below, so it is true exactly
    // when at least one of them is true.
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_NEEDED",
        use_gol,
        false);

    // Check for each individual widget
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_BUTTON_NEEDED",
        _usage.get(Key_Widget_Button) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_CHKBOX_NEEDED",
        _usage.get(Key_Widget_CheckBox) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_DGTL_MTR_NEEDED",
        _usage.get(Key_Widget_DigitalMeter) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_EDIT_BOX_NEEDED",
        _usage.get(Key_Widget_EditBox) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_GRP_BOX_NEEDED",
        _usage.get(Key_Widget_GroupBox) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_LIST_BOX_NEEDED",
        _usage.get(Key_Widget_ListBox) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_METER_NEEDED",
        _usage.get(Key_Widget_Meter) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_PICTURE_NEEDED",
        _usage.get(Key_Widget_Picture) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_PROGRESS_BAR_NEEDED",
        _usage.get(Key_Widget_ProgressBar) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_RADIO_BTN_NEEDED",
        _usage.get(Key_Widget_RadioButton) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_SCROLL_BAR_NEEDED",
        _usage.get(Key_Widget_ScrollBar) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_STATIC_TEXT_NEEDED",
        _usage.get(Key_Widget_StaticText) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_TEXT_ENTRY_NEEDED",
        _usage.get(Key_Widget_TextEntry) > 0,
        false);
    HConfig.setBooleanSymbolValue("USE_GFX_GOL_WINDOW_NEEDED",
        _usage.get(Key_Widget_Window) > 0,
        false);

    // EFFECT OPTIONS

    // Check for generic graphical effects symbol
    boolean use_effects = _usage.get(Key_Effect_Alpha) > 0 ||
        _usage.get(Key_Effect_Gradient) > 0 ||
        _usage.get(Key_Effect_Antialias) > 0 ||
        _usage.get(Key_Effect_Transparency) > 0 ||
        _usage.get(Key_Effect_DoubleBuffer) > 0;
    // Effect counts include the per-screen double buffer count gathered earlier, so a
    // double-buffered screen with no other effects still sets this symbol.
    HConfig.setBooleanSymbolValue("USE_GFX_TECHNIQUES_NEEDED",
        use_effects,
        false);

    // Check for each individial effect
    HConfig.setBooleanSymbolValue("GFX_ALPHABLEND_DISABLE_NEEDED",
        _usage.get(Key_Effect_Alpha)>0,
        false);
    HConfig.setBooleanSymbolValue("GFX_GRADIENT_DISABLE_NEEDED",
        _usage.get(Key_Effect_Gradient)>0,
        false);
    HConfig.setBooleanSymbolValue("GFX_FONT_ANTIALIASED_DISABLE_NEEDED",
        _usage.get(Key_Effect_Antialias)>0,
        false);
    HConfig.setBooleanSymbolValue("GFX_TRANSPARENT_COLOR_DISABLE_NEEDED",
        _usage.get(Key_Effect_Transparency)>0,
        false);
    HConfig.setBooleanSymbolValue("GFX_DOUBLE_BUFFER_DISABLE_NEEDED",
        _usage.get(Key_Effect_DoubleBuffer)>0,
        false);


    // PERIPHERAL OPTIONS

    // Check for touchscreen usage
    HConfig.setBooleanSymbolValue("USE_GFX_INPUT_DEVICE_NEEDED",
        _usage.get(Key_Event_Action)>0,
        false);
    // Both input symbols follow the same event_action count, so they are always set to the same
    // value.
    HConfig.setBooleanSymbolValue("GFX_USE_TOUCHSCREEN_NEEDED",
        _usage.get(Key_Event_Action)>0,
        false);

    // Check for JPEG usage
    boolean needs_jpeg_support = checkImageJpegUsed();
    // USE_GFX_IMAGES_NEEDED was already set from the asset_image count; this later write wins, so
    // the final value depends on whether any image asset exists, not on the flag count.
    HConfig.setBooleanSymbolValue("USE_GFX_IMAGES_NEEDED",
        checkImageUsed(),
        false);
    // Taken from the image formats directly rather than from the jpeg_support count.
    HConfig.setBooleanSymbolValue("USE_GFX_JPEG_SUPPORT_NEEDED",
        needs_jpeg_support,
        false);

    // Refresh the HConfig tree to apply all these options
    HConfig.refreshTreeNow();
  }

  // Verifies that the "Use Graphics Library?" option is enabled
  // If not, this method will automatically enable it
  public static void checkGFXLibraryFlag(){
    // Only writes when the symbol is off, so repeated calls log at most once while it stays
    // enabled.
    if(!HConfig.getBooleanSymbolValue("USE_GFX_STACK")){

      Log.write("Composer",
          Log.Severity.Info,
          "\"Use Graphics Library?\" option has been automatically enabled by this action.");

      // Unlike the refresh symbols, this call passes true as the third argument.
      HConfig.setBooleanSymbolValue("USE_GFX_STACK", true, true);
    }
  }

  // Returns true if any of the images in the project use Internal memory
  public static boolean checkInternalImagesUsed(){
    // An empty list returns false; assets with any other memory location are not counted.
    List<Asset> assets = AssetManager.getAssetListByType("image");
    for( Asset asset : assets ){
      if(asset.location == Asset.MemoryLocation.Internal){
        return true;
      }
    }
    return false;
  }

  // Returns true if any of the images in the project use External memory
  public static boolean checkExternalImagesUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("image");
    for( Asset asset : assets ){
      if(asset.location == Asset.MemoryLocation.External){
        return true;
      }
    }
    return false;
  }

  // Returns true if there is at least one image in the project
  public static boolean checkImageUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("image");
    return assets.size() > 0;
  }

  // Returns true if a jpeg image is used
  public static boolean checkImageJpegUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("image");
    for( Asset asset : assets ){
      // The cast assumes every asset returned for "image" is an ImageAsset; any other subtype
      // would throw ClassCastException.
      ImageAsset image = (ImageAsset)asset;
      if(image.format == Utils.ImageFormat.JPEG){
        return true;
      }
    }
    return false;
  }

  // Returns true if any of the fonts in the project are using internal memory
  public static boolean checkInternalFontsUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("font");
    for( Asset asset : assets ){
      if(asset.location == Asset.MemoryLocation.Internal){
        return true;
      }
    }
    return false;
  }

  // Returns true if any of the fonts in the project are using external memory
  public static boolean checkExternalFontsUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("font");
    for( Asset asset : assets ){
      if(asset.location == Asset.MemoryLocation.External){
        return true;
      }
    }
    return false;
  }

  // Returns true if any image assets are compressed
  public static boolean checkRLECompressionUsed(){
    List<Asset> assets = AssetManager.getAssetListByType("image");
    for( Asset asset : assets ){
      // Any compressed image turns on the RLE decode symbol; the compression kind is not checked.
      if(asset.compress){
        return true;
      }
    }
    return false;
  }
}
