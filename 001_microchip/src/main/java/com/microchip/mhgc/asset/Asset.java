/*
 * Holds the common data of a project asset: name, project-relative file name, compression flag and
 * memory location, with subclasses supplying the type and size. These fields can be read from a
 * little-endian binary record, read from XML attributes or written back to XML, and assets sort by
 * name.
 */
package com.microchip.mhgc.asset;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.w3c.dom.Element;

public abstract class Asset implements Comparable<Asset>
{
	public enum MemoryLocation
	{
		Internal,
		External
	}

	public String         name     = "";
	public String         fileName = ""; //relative path and filename in the project
	public boolean        compress;
	public MemoryLocation location = MemoryLocation.Internal;
	
	Asset()
	{

	}

	public abstract String getType();
	
	public abstract int getSize();
	
	/**
	 * Reads a length-prefixed name, a length-prefixed file name, four ignored ints and a compress
	 * byte, then returns the bytes consumed. A 4-byte name and a 10-byte file name give
	 * 4+4+4+10+16+1 = 39. Location is not in the record and keeps its value.
	 */
	public int unserialize(byte[] data, int version)
	{
		int             sizeRead = 0;
		ByteBuffer      buffer   = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

		byte[] nameArray;
		nameArray = new byte[buffer.getInt()];
		buffer.get(nameArray);
		// The bytes are decoded with the platform default charset.
		name = new String(nameArray);
		sizeRead += 4 + nameArray.length;

		byte[] fileNameArray;
		fileNameArray = new byte[buffer.getInt()];
		buffer.get(fileNameArray);
		fileName = new String(fileNameArray);
		sizeRead += 4 + fileNameArray.length;

		//four int fields that are read but not used
		buffer.getInt();
		sizeRead += 4;

		buffer.getInt();
		sizeRead += 4;

		buffer.getInt();
		sizeRead += 4;

		buffer.getInt();
		sizeRead += 4;

		compress = (buffer.get() != 0) ? true : false;

		sizeRead += 1;

		return sizeRead;
	}
	
	//Reads the common asset attributes from the specified element.
	public boolean fromXML(Element el)
	{
		try {
			// name, fileName and compress are required; if one is missing, the method returns
			// false before any field changes.
			if (!el.hasAttribute("name") || !el.hasAttribute("fileName") || !el.hasAttribute("compress"))
				return false;
			
			name = el.getAttribute("name");
			fileName = el.getAttribute("fileName");
			String loc = el.getAttribute("location");
			// An absent attribute reads as an empty string, so any value except the exact text
			// external gives Internal.
			if (loc != null && loc.equals("external"))
				location = MemoryLocation.External;
			else
				location = MemoryLocation.Internal;
			compress = Boolean.parseBoolean(el.getAttribute("compress"));
		}
		catch (Exception ex) {
			return false;
		}
		return true;
	}

	public void toXML(Element el)
	{
		el.setAttribute("name", name);
		el.setAttribute("fileName", fileName);
		el.setAttribute("compress", String.valueOf(compress));
		if (location == MemoryLocation.Internal)
			el.setAttribute("location", "internal");
		else
			el.setAttribute("location", "external");
	}

	@Override
	public int compareTo(Asset a)
	{
		// Assets are ordered by a case-sensitive comparison of their names.
		return name.compareTo(a.name);
	}
}
