/*
 * Re-attaches widget event actions that were saved as a serialized list in a "resource/events.out"
 * file beside the given project file. loadStoredEvents builds that path, returns quietly if the
 * file is absent, and reads the list through deSerialize, whose stream accepts only the wrapper,
 * event, list and Object classes. Each event's action code is normalized: screen-change calls have
 * their tab index replaced by the screen tab's title, and a semicolon is ensured at the end. The
 * named source widget is then fetched from ScreenManager and, by its factory type and the event's
 * message, the matching widget event is switched on and given a custom action. The code relies on
 * ScreenWindow.screenTabs and the named widgets already existing, and read failures are logged
 * rather than thrown.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhc.log.Log;
import com.microchip.mhgc.event.ActionCustom;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.widget.button.ButtonWidget;
import com.microchip.mhgc.widget.checkbox.CheckBoxWidget;
import com.microchip.mhgc.widget.digitalmeter.DigitalMeterWidget;
import com.microchip.mhgc.widget.editbox.EditBoxWidget;
import com.microchip.mhgc.widget.groupbox.GroupBoxWidget;
import com.microchip.mhgc.widget.listbox.ListBoxWidget;
import com.microchip.mhgc.widget.meter.MeterWidget;
import com.microchip.mhgc.widget.picture.PictureWidget;
import com.microchip.mhgc.widget.progressbar.ProgressBarWidget;
import com.microchip.mhgc.widget.radiobutton.RadioButtonWidget;
import com.microchip.mhgc.widget.slider.SliderWidget;
import com.microchip.mhgc.widget.statictext.StaticTextWidget;
import com.microchip.mhgc.widget.window.WindowWidget;
import com.microchip.mhgc.window.ScreenWindow;
import com.microchip.mplab.modules.gdd.event.GolEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Owns no state of its own; each call to loadStoredEvents reads the file again and adds actions
 * onto the widgets currently held by ScreenManager.
 */
public class EventController {

    /**
     * Serializable wrapper that the stored file must contain as its top-level object, since
     * loadStoredEvents casts the result of deSerialize to it. Its fully qualified nested name is
     * also written into the input filter in deSerialize, so moving or renaming it means changing
     * that pattern as well, or every load is refused.
     */
    private static class SaveAllEvents implements Serializable {

        /**
         * Holds the event list exactly as it was deserialized; getEvents hands back this same list
         * reference, not a copy.
         */
        private ArrayList<GolEvent> array;

        public SaveAllEvents(ArrayList<GolEvent> eventArrayList) {
            this.array = eventArrayList;
        }

        public ArrayList<GolEvent> getEvents() {
            return this.array;
        }
    }

    /**
     * Only the parent directory of filePath is used, for example "/proj/app.gddx" gives
     * "/proj/resource/events.out". Calling it twice on the same widgets appends each imported
     * action a second time, because actions are only ever added, never replaced or checked for
     * duplicates.
     */
    public void loadStoredEvents(File filePath) {

        String path = filePath.getParent() + "/resource/events.out";

        SaveAllEvents sb = null;
        try {

            File file = new File(path);

            // A missing events file means there is nothing to import, so the method returns
            // without logging anything.
            if (!file.exists()) {
                return;
            }

            // deSerialize returns a plain Object, so the cast is where a file holding a different
            // allowed top-level object would be rejected.
            sb = (SaveAllEvents) EventController.deSerialize(path);

            ArrayList<GolEvent> temp = sb.getEvents();

            // Events are handled in stored order, so several events for the same widget and
            // message add their actions in that order.
            for (int i = 0; i < temp.size(); i++) {
                String srcWidgetName = temp.get(i).getSrcWidgetName();
                String message = temp.get(i).getMessage();
                String actionCode = temp.get(i).getActionCode();
                // The tab index is the text between the first "(" and the first ")":
                // "GDD_ScreenChangeTo(2)" reads index 2, looks up the title of screen tab 2, say
                // "Main", and becomes "GFX_HGC_ChangeScreen(Main)".
                if (actionCode.contains("GDD_ScreenChangeTo")) {
                    int index = Integer.parseInt(actionCode.substring(actionCode.indexOf("(") + 1, actionCode.indexOf(")")));
                    String scrName = ScreenWindow.screenTabs.getTitleAt(index);
                    actionCode = "GFX_HGC_ChangeScreen(" + scrName + ")";
                }

                // Each imported action code is made to end with exactly one added semicolon when
                // it lacks one, so "GFX_HGC_ChangeScreen(Main)" becomes
                // "GFX_HGC_ChangeScreen(Main);", while a code already ending in ";" is left
                // unchanged.
                if(!actionCode.endsWith(";")){
                    actionCode = actionCode + ";";
                }
                
                // Dispatch is on the widget factory's type string, not on the Java class, and each
                // case then casts the same named object to the class matching that string. A type
                // with no case here, or a message with no case inside its type, is skipped without
                // any action being added.
                switch (ScreenManager.getObjectByName(srcWidgetName).getFactory().getType()) {
                    case "ButtonWidget":
                        ButtonWidget button = (ButtonWidget) ScreenManager.getObjectByName(srcWidgetName);
                        // Every branch below follows the same two steps: first the widget's flag
                        // for that event is set to true, then a custom action named
                        // "GDDXImportedEvent" carrying the normalized action code is added to that
                        // event's action list.
                        switch (message) {
                            case "GFX_GOL_BUTTON_ACTION_PRESSED":
                                button.setUsePressedEvent(true);
                                button.getPressedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_BUTTON_ACTION_STILLPRESSED":
                                button.setUseStillPressedEvent(true);
                                button.getStillPressedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_BUTTON_ACTION_RELEASED":
                                button.setUseReleasedEvent(true);
                                button.getReleasedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_BUTTON_ACTION_CANCELPRESS":
                                button.setUseCancelPressEvent(true);
                                button.getCancelPressEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "CheckBoxWidget":
                        CheckBoxWidget chkBox = (CheckBoxWidget) ScreenManager.getObjectByName(srcWidgetName);
                        switch (message) {
                            case "GFX_GOL_CHECKBOX_ACTION_CHECKED":
                                chkBox.setUseCheckedEvent(true);
                                chkBox.getCheckedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_CHECKBOX_ACTION_UNCHECKED":
                                chkBox.setUseUncheckedEvent(true);
                                chkBox.getUncheckedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "DigitalMeterWidget":
                        DigitalMeterWidget dgtMeter = (DigitalMeterWidget) ScreenManager.getObjectByName(srcWidgetName);
                        // Widget types with a single supported message test it with equals instead
                        // of a switch, so any other message for them is ignored.
                        if (message.equals("GFX_GOL_DIGITALMETER_ACTION_SELECTED")) {
                            dgtMeter.setUseSelectEvent(true);
                            dgtMeter.getSelectEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "EditBoxWidget":
                        EditBoxWidget edtBox = (EditBoxWidget) ScreenManager.getObjectByName(srcWidgetName);
                        switch (message) {
                            case "GFX_GOL_EDITBOX_ACTION_ADD_CHAR":
                                edtBox.setUseAddCharEvent(true);
                                edtBox.getAddCharEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_EDITBOX_ACTION_DEL_CHAR":
                                edtBox.setUseDelCharEvent(true);
                                edtBox.getDelCharEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_EDITBOX_ACTION_TOUCHSCREEN":
                                edtBox.setUseTouchScreenEvent(true);
                                edtBox.getTouchScreenEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "PictureWidget":
                        PictureWidget picture = (PictureWidget) ScreenManager.getObjectByName(srcWidgetName);
                        if (message.equals("GFX_GOL_PICTURECONTROL_ACTION_SELECTED")) {
                            picture.setUseSelectedEvent(true);
                            picture.getSelectedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "ProgressBarWidget":

                        ProgressBarWidget prgBar = (ProgressBarWidget) ScreenManager.getObjectByName(srcWidgetName);
                        if (message.equals("GFX_GOL_PROGRESSBAR_ACTION_SELECTED")) {
                            prgBar.setUseSelectedEvent(true);
                            prgBar.getSelectedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "RadioButtonWidget":
                        RadioButtonWidget rdbButton = (RadioButtonWidget) ScreenManager.getObjectByName(srcWidgetName);
                        if (message.equals("GFX_GOL_RADIOBUTTON_ACTION_CHECKED")) {
                            rdbButton.setUseCheckedEvent(true);
                            rdbButton.getCheckedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "SliderWidget":
                        SliderWidget slider = (SliderWidget) ScreenManager.getObjectByName(srcWidgetName);
                        // Slider events arrive under the scroll-bar message names; INC maps to the
                        // slider's increment event and DEC to its decrement event.
                        switch (message) {
                            case "GFX_GOL_SCROLLBAR_ACTION_INC":
                                slider.setUseIncrementEvent(true);
                                slider.getIncrementEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_SCROLLBAR_ACTION_DEC":
                                slider.setUseDecrementEvent(true);
                                slider.getDecrementEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "StaticTextWidget":
                        StaticTextWidget statText = (StaticTextWidget) ScreenManager.getObjectByName(srcWidgetName);
                        if (message.equals("GFX_GOL_STATICTEXT_ACTION_SELECTED")) {
                            statText.setUseSelectEvent(true);
                            statText.getSelectEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "WindowWidget":
                        WindowWidget window = (WindowWidget) ScreenManager.getObjectByName(srcWidgetName);
                        switch (message) {
                            case "GFX_GOL_WINDOW_ACTION_TITLE":
                                window.setUseTitleEvent(true);
                                window.getTitleEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_WINDOW_ACTION_CLIENT":
                                window.setUseClientEvent(true);
                                window.getClientEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "ListBoxWidget":
                        ListBoxWidget listBox = (ListBoxWidget) ScreenManager.getObjectByName(srcWidgetName);
                        switch (message) {
                            // The list box's touch-screen message maps to its touch event, the
                            // move message to its move event and the selected message to its
                            // selected event.
                            case "GFX_GOL_LISTBOX_ACTION_TOUCHSCREEN":
                                listBox.setUseTouchEvent(true);
                                listBox.getTouchEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_LISTBOX_ACTION_MOVE":
                                listBox.setUseMoveEvent(true);
                                listBox.getMoveEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                            case "GFX_GOL_LISTBOX_ACTION_SELECTED":
                                listBox.setUseSelectedEvent(true);
                                listBox.getSelectedEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                                break;
                        }
                        break;

                    case "GroupBoxWidget":
                        GroupBoxWidget groupBox = (GroupBoxWidget) ScreenManager.getObjectByName(srcWidgetName);
                        if (message.equals("GFX_GOL_GROUPBOX_ACTION_SELECTED")) {
                            groupBox.setUseSelectEvent(true);
                            groupBox.getSelectEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;

                    case "MeterWidget":
                        MeterWidget meter = (MeterWidget) ScreenManager.getObjectByName(srcWidgetName);
                        // The meter's only imported message is the set action, which is attached
                        // to the meter's action-set event.
                        if (message.equals("GFX_GOL_METER_ACTION_SET")) {
                            meter.setUseActionSetEvent(true);
                            meter.getActionSetEvent().addAction(new ActionCustom("GDDXImportedEvent", actionCode));
                        }
                        break;
                }
            }

        } catch (FileNotFoundException ex) {
            // Read failures are logged as errors under the Other subsystem and the method then
            // returns normally, so the caller gets no exception. These exceptions can only come
            // from opening or reading the file, which happens before any widget is changed.
            Log.write(Log.Subsystem.Other, Log.Severity.Error, ex.getLocalizedMessage());
        } catch (IOException ex) {
            Log.write(Log.Subsystem.Other, Log.Severity.Error, ex.getLocalizedMessage());
        } catch (ClassNotFoundException ex) {
            Log.write(Log.Subsystem.Other, Log.Severity.Error, ex.getLocalizedMessage());
        }
    }

    /**
     * The parameter is a file path; the method opens it and returns the first object read from the
     * stream, leaving the cast to the caller.
     */
    public static Object deSerialize(String serilizedObject) throws FileNotFoundException, IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(serilizedObject);
        ObjectInputStream ois = new ObjectInputStream(fis);
        // Only the saved event list's own classes are read; any other class is refused.
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "com.microchip.mplab.modules.gdd.controller.EventController$SaveAllEvents;"
                + "com.microchip.mplab.modules.gdd.event.GolEvent;java.util.ArrayList;java.lang.Object;!*"));
        // A class outside the filter's allow list makes readObject fail with
        // InvalidClassException, an IOException subtype, which loadStoredEvents catches and logs
        // like any other read error.
        return ois.readObject();
    }
}
