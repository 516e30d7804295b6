/*
 * Before code generation, this class writes the absolute address of each frame-buffer memory block
 * into the GLCD driver component, as the user value of a symbol named after that block's layer and
 * buffer index. The other generation hooks do nothing, and validation always passes.
 */
package com.microchip.mhgc.generate;

import com.microchip.utils.gac.MemoryBlock;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.window.DDROrganizerWindow;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.generate.GenerateInterface;
import com.microchip.mh3.generate.GenerateState;

import java.util.List;

public class DDROrganizerGeneratorInterface extends GenerateInterface {
    
    public DDROrganizerGeneratorInterface()
    {
        super();
    }
    @Override
    public void processDataModel(GenerateState state)
    {

    }

    @Override
    public void preGenerateEvent() 
    {
        // Only blocks registered under the "FrameBuffer" type are visited. If there are none, the
        // loop does nothing and no symbol is changed.
        List<MemoryBlock> frameBufferBlocks = AssetManager.getState().getMemoryManager().getAllOfType("FrameBuffer");
          
        for(MemoryBlock blk: frameBufferBlocks)
        {
            // Block addresses are offsets from the memory manager's base. For example, a base of
            // 0x20000000 plus an offset of 0x1000 gives 0x20001000.
            long startAddress = AssetManager.getState().getMemoryManager().getStartAddress() + blk.getStartAddress();
            // This cast assumes every "FrameBuffer" block is a FrameBufferBlock. Any other block
            // type would throw ClassCastException.
            DDROrganizerWindow.FrameBufferBlock frameBlk = (DDROrganizerWindow.FrameBufferBlock) blk;
            FrameworkComponent glcd = (FrameworkComponent)Database.get().getComponentManager().getActiveComponent("gfx_driver_glcd");
            // Long.toHexString writes unsigned hex with no leading zeros, and the result is then
            // upper-cased, so 0x20001000 becomes "0x20001000".
            String value = "0x" + (Long.toHexString(startAddress).toUpperCase());
            // The symbol name joins the layer and buffer numbers, so layer 1, buffer 0 sets
            // "Layer1Buffer0".
            glcd.setSymbolUserValue("Layer" + String.valueOf(frameBlk.getLayer()) + "Buffer" + String.valueOf(frameBlk.getBuffer()), value);                
        }
    }

    @Override
    public void preItemRemovalEvent(GenerateState state) 
    {

    }

    @Override
    public boolean interfaceValidationEvent() 
    {        
        return true;
    }

    @Override
    public void generateFinished() {
        
        
    }
}
