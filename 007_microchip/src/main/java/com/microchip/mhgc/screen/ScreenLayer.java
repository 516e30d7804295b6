/*
 * Ordered list of the layers belonging to one screen, index 0 first. When the screen has a tree
 * model, adds and removals call update while reordering and activation call updateNonDestructive.
 * add() activates the first layer of an empty list, and setActive clears every other active flag
 * before setting one.
 */
package com.microchip.mhgc.screen;

import com.microchip.mhgc.layer.Layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreenLayer
{
    List<Layer> layers;
    Screen scr; //Parent screen
    
    public ScreenLayer(Screen scr)
    {
        this.scr = scr;
        layers = new ArrayList<Layer>();
    }
    
    //** Accessors **//
    
    public boolean isEmpty() { return layers.isEmpty(); }
    /**
     * Indexes at or past the end return null; a negative index makes ArrayList throw.
     */
    public Layer get(int idx)
    {
        if (idx >= layers.size())
            return null;
        return layers.get(idx);
    }
    public Layer get(String name)
    {
        if (name == null || name.isEmpty())
            return null;
        for (Layer layer : layers)
        {
            if (layer.getName().equals(name))
                return layer;
        }
        return null;
    }
    public int getIndex(Layer layer)
    {
        if (!layers.contains(layer))
            return -1;
        return layers.indexOf(layer);
    }
    
    /**
     * A read-only view, so later changes made through this class show up in it.
     */
    public List<Layer> getList() { return Collections.unmodifiableList(layers); }
    
    public int size() { return layers.size(); }
    
    //** Mutators **//
    
    /**
     * Adds a new layer to the screen.
     * 
     * @return An empty Layer object with a unique name.
     */
    public Layer add()
    {
        //Come up with a unique name
        String name = "Layer" + layers.size();
        // Appends the count until the name is free: with layers Layer0 and Layer2, "Layer2" is
        // taken, so the new layer is "Layer22".
        while (get(name) != null)
            name = name + layers.size();
        
        Layer layer = new Layer(name);
        layer.setScreen(scr);
        // Sized from the screen's current size, so the screen should be sized before layers are
        // added.
        layer.setSize(scr.getScreenSize());
        layers.add(layer);
        if (layers.size() == 1)
            layer.setActive(true);
        if (scr.treeModel != null)
            scr.treeModel.update();
        return layer;
    }
    
    /**
     * Inserts the given layer into this screen at the specified position.
     * 
     * @param index position to insert the layer at
     * @param layer the layer to insert
     */
    public void add(int index, Layer layer)
    {
        // Null or already present layers are ignored; unlike add(), the layer's screen, size and
        // active flag are not set here.
        if (layer == null || layers.contains(layer))
            return;
        layers.add(index, layer);
        //TODO event handling
        if (scr.treeModel != null)
            scr.treeModel.update();
    }
    
    public void remove(Layer layer)
    {
        if (layer == null || !layers.contains(layer))
            return;
        layers.remove(layer);
        //TODO event handling
        if (scr.treeModel != null)
            scr.treeModel.update();
    }
    
    public void remove(String name)
    {
        if (name == null || name.isEmpty())
            return;
        for (Layer layer : layers)
        {
            if (layer.getName().equals(name))
            {
                // Returns right after removing, so the loop never continues over the changed list.
                layers.remove(layer);
                if (scr.treeModel != null)
                    scr.treeModel.update();
                return;
            }
        }
    }
    
    public void destroyAll()
    {
        for (Layer lyr : layers)
            lyr.destroy();
        removeAll();
    }
    
    public void removeAll() {
        layers.clear();
        if (scr.treeModel != null)
            scr.treeModel.update();
    }
    
    public Layer getActive()
    {
        for (Layer layer : layers)
        {
            if (layer.getActive())
                return layer;
        }
        return null;
    }
    
    public void setActive(Layer l)
    {
        // A layer belonging to another screen is ignored and nothing changes.
        if (l.getScreen() != scr)
            return;
        
        for (Layer layer : layers)
        {
            if (layer.getActive())
                layer.setActive(false);
        }
        l.setActive(true);
        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
        ScreenManager.screenLayerStateChanged(scr);
    }
    
    public void resizeToScreen()
    {
        for (Layer layer : layers)
        {
            // Only layers whose lockedToScreen value is true follow the screen size.
            if ((Boolean)layer.lockedToScreen.getValue())
                layer.resizeToScreen();
        }
    }
    
    public void swap(int first, int second)
    {
        Collections.swap(layers, first, second);
        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
    }
    public void moveDown(int index)
    {
        // Moving down means toward the end: with three layers, index 1 swaps with 2, and the last
        // index is ignored.
        if (layers.isEmpty() || index >= layers.size() - 1)
            return;
        Collections.swap(layers, index, index + 1);
        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
    }
    public void moveUp(int index)
    {
        if (layers.isEmpty() || index == 0)
            return;
        Collections.swap(layers, index - 1, index);
        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
    }
    /**
     * Moves the layer to index 0 and shifts the rest: [A, B, C] with index 2 becomes [C, A, B].
     */
    public void toTop(int index)
    {
        if (layers.isEmpty() || index >= layers.size())
            return;
        
        Layer layer = layers.get(index);
        layers.remove(layer);
        layers.add(0, layer);

        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
    }
    public void toBottom(int index)
    {
        if (layers.isEmpty() || index >= layers.size())
            return;
        Layer layer = layers.get(index);
        layers.remove(layer);
        layers.add(layer);
        if (scr.treeModel != null)
            scr.treeModel.updateNonDestructive();
    }
}
