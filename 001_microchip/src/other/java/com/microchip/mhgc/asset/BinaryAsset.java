/*
 * Stores an asset whose payload is raw bytes, read from a serialized byte array or from the Base64
 * text of a Binary XML element, and written back as XML. In each direction the shared header
 * fields go through the Asset superclass first.
 */
package com.microchip.mhgc.asset;

import com.microchip.mhgc.Utils;

import java.util.Arrays;

import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.w3c.dom.Element;

public class BinaryAsset extends Asset {
  
    byte[] binaryData;
    
    BinaryAsset() {
        
    }
    
    @Override
    public String getType() {
        return "binary";
    }

    @Override
    public int getSize() {
        // With compress set, reports the size from Utils.rleEncodeSize rather than the raw byte
        // count.
        if (compress) return Utils.rleEncodeSize(binaryData);
        return binaryData.length;
    }

    @Override
    public int unserialize(byte[] data, int version) {
        int offset = super.unserialize(data, version);
        // A non-positive offset means the superclass rejected the header; otherwise every byte
        // after the offset is payload, so the whole array is reported as consumed.
        if (offset <= 0) {
            return -1;
        }
        
        binaryData = Arrays.copyOfRange(data, offset, data.length);
        
        return data.length;
    }

    @Override
    public boolean fromXML(Element el) {
        if (!el.getNodeName().equals("Binary")) {
            return false;
        }
        
        if (!super.fromXML(el)) {
            return false;
        }
        
        // If decoding throws, the method returns false and binaryData keeps its previous value,
        // because the assignment never runs.
        try {
            binaryData = DataValue.Base64.decode(el.getTextContent());
            return true;
        } catch (Exception ex) {
            return false;
        }
        
    }

    @Override
    public void toXML(Element el) {
        Element binaryEL = el.getOwnerDocument().createElement("Binary");
        super.toXML(binaryEL);
        // With null data, the element holds only what the superclass wrote.
        if (binaryData != null) {
            binaryEL.setTextContent(DataValue.Base64.encode(binaryData));
        }
        el.appendChild(binaryEL);
    }
    
}
