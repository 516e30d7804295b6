/*
 * Reads a font scheme XML file that sits beside a given project file and turns each font entry
 * into a FontAsset registered with AssetManager. loadFonts builds the XML path from the project
 * file's folder and name, then parses it with external entities and external DTD loading turned
 * off. It handles the first "Fonts" element's "Font_Resource" entries as system fonts, then the
 * first "Font_Files" element's "Font_File_Resource" entries as font files whose bytes are read
 * from a "resource" folder. Private helpers each read one child tag. The two fields keep the last
 * asset built of each kind.
 */
package com.microchip.mplab.modules.gdd.controller;

import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.FontAsset;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class FontImportHandler {

	private FontAsset _ttfResult;
	private FontAsset _sysResult = null;
	

	public FontImportHandler() {

	}

	public void loadFonts(File path) {

		// The trailing slash matters because getFile joins this prefix to the path text directly.
		// For example, a project file in folder /p gives "/p/resource/".
		String resources = path.getParent() + "/resource/";

		// The base name comes from GDDXImportUtils.removeExtension. With folder /p, this gives
		// /p/schemes/<base>_fonts.xml.
		String fontXmlFile = path.getParent() + "/schemes/" + GDDXImportUtils.removeExtension(path.getName()) + "_"
				+ "fonts" + ".xml";

		File fontXml = new File(fontXmlFile);

		// Without the scheme file nothing is imported and no error is reported.
		if (!fontXml.exists()) {
			return;
		}

		try {

			// Get Document Builder
			DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();

			// Build Document
			Document doc = docBuilder.parse(fontXml);

			// Normalize the XML structure
			doc.getDocumentElement().normalize();

			// getElementsByTagName searches all descendants in document order, and only the first
			// match is used.
			NodeList sysFontNodeList = doc.getElementsByTagName("Fonts");

			if (sysFontNodeList.getLength() == 0) {
				// There are no system fonts
			} else {
				// If the tag is found.
				Node sysFontNode = sysFontNodeList.item(0);

				if (sysFontNode.getNodeType() == Node.ELEMENT_NODE) {
					Element sysResources = (Element) sysFontNode;

					// Get all system font resources
					NodeList sysResourceList = sysResources.getElementsByTagName("Font_Resource");

					for (int i = 0; i < sysResourceList.getLength(); i++) {
						Node sysNode = sysResourceList.item(i);

						// If this node corresponds to an asset
						if (sysNode.getNodeType() == Node.ELEMENT_NODE) {
							Element firstElement = (Element) sysNode;

							// A fresh asset is made for each entry, so the field ends up holding
							// the last system font read.
							_sysResult = new FontAsset();

							_sysResult.name = getLabel(firstElement);
							_sysResult.fileName = _sysResult.name;
							_sysResult.fontSize = getFontSize(firstElement);
							_sysResult.size = _sysResult.fontSize;
							_sysResult.bold = getBold(firstElement);
							_sysResult.italic = getItalic(firstElement);
							_sysResult.antialiasing = getFontBitsPerPixel(firstElement);
							_sysResult.extendedGlyph = getFontExtendedGlyph(firstElement);
							_sysResult.addRange("Imported Range", getFirstCharacter(firstElement),
									getLastCharacter(firstElement));

							// The style bits are OR'd together, so bold plus italic gives
							// Font.BOLD | Font.ITALIC, which is 1 | 2 = 3.
							int style = 0;
							if (_sysResult.bold) {
								style |= Font.BOLD;
							}
							if (_sysResult.italic) {
								style |= Font.ITALIC;
							}
							// For system fonts fileName equals the label, so the label text is
							// used as the AWT font family name.
							_sysResult.font = new Font(_sysResult.fileName, style, _sysResult.size);
							AssetManager.addAsset(_sysResult);
						}
					}
				}
			}

			NodeList ttfFontNodeList = doc.getElementsByTagName("Font_Files");
			// Returning here keeps any system fonts that were already added to AssetManager.
			if (ttfFontNodeList.getLength() == 0) {
				return;
			}

			Node ttfFontNode = ttfFontNodeList.item(0);

			if (ttfFontNode.getNodeType() == Node.ELEMENT_NODE) {
				Element ttfResources = (Element) ttfFontNode;

				// Get all font file resources
				NodeList ttfResourceList = ttfResources.getElementsByTagName("Font_File_Resource");

				for (int i = 0; i < ttfResourceList.getLength(); i++) {
					Node ttfNode = ttfResourceList.item(i);
					// If this node corresponds to an asset
					if (ttfNode.getNodeType() == Node.ELEMENT_NODE) {
						Element firstElement = (Element) ttfNode;

						_ttfResult = new FontAsset();

						_ttfResult.bold = getBold(firstElement);
						_ttfResult.italic = getItalic(firstElement);
						_ttfResult.name = getLabel(firstElement);
						_ttfResult.antialiasing = getFontBitsPerPixel(firstElement);

						// Only the last path component is stored as fileName; the full path is
						// rebuilt from the XML for reading below.
						_ttfResult.fileName = getFile(firstElement, resources).getName();
						_ttfResult.size = getFontSize(firstElement);
						_ttfResult.fontSize = _ttfResult.size;
						_ttfResult.extendedGlyph = getFontExtendedGlyph(firstElement);
						_ttfResult.addRange("Imported Range", getFirstCharacter(firstElement),
								getLastCharacter(firstElement));

						try {
							FileInputStream fis = new FileInputStream(getFile(firstElement, resources).getAbsoluteFile());
							BufferedInputStream bis = new BufferedInputStream(fis);

							// The array is sized from the file's length and filled by a single
							// read call.
							_ttfResult.fontData = new byte[(int) getFile(firstElement, resources).getAbsoluteFile()
									.length()];

							bis.read(_ttfResult.fontData);
							bis.close();
						} catch (IOException ex) {
							// Do nothing
						}
						// This is reached whether or not reading succeeded, so after an
						// IOException createFontObject runs and the asset is added with fontData
						// unset or only partly filled.
						if (_ttfResult != null) {
							_ttfResult.createFontObject();
						}
						AssetManager.addAsset(_ttfResult);
					}
				}
			}
		} catch (Exception ex) {
			// Any exception ends the import, including a parse error, a missing required tag or a
			// number that will not decode. Assets added before it stay registered.
			return;
		}

	}

	/**
	 * Returns the text of the first child node of the first "label" descendant. If the entry has
	 * no label, this throws, and loadFonts' catch handles it.
	 */
	private String getLabel(Element startElement) {
		NodeList labelList = startElement.getElementsByTagName("label");
		Element labelElement = (Element) labelList.item(0);
		NodeList label = labelElement.getChildNodes();
		String labelName = label.item(0).getNodeValue();
		return labelName;
	}

	/**
	 * Only the tag's presence counts and its content is ignored, so <bold>false</bold> still
	 * yields true.
	 */
	private boolean getBold(Element ele) {
		boolean bold = false;
		NodeList boldList = ele.getElementsByTagName("bold");
		if (boldList.getLength() > 0) {
			bold = true;
		}
		return bold;
	}

	private boolean getItalic(Element ele) {
		boolean italic = false;
		NodeList italicList = ele.getElementsByTagName("italic");
		if (italicList.getLength() > 0) {
			italic = true;
		}
		return italic;
	}

	/**
	 * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "12", "0x0C" and
	 * "014" all give 12.
	 */
	private int getFontSize(Element ele) {
		NodeList lastCharacterList = ele.getElementsByTagName("size");
		Element lastCharacterElement = (Element) lastCharacterList.item(0);
		NodeList lastCharacter = lastCharacterElement.getChildNodes();
		String lastCharacterName = lastCharacter.item(0).getNodeValue();
		Integer integer = Integer.decode(lastCharacterName);
		return integer;
	}

	private boolean getFontExtendedGlyph(Element startElement) {
		boolean extendedGlyph = false;

		NodeList extendedGlyphList = startElement.getElementsByTagName("extended_glyph");
		if (extendedGlyphList.getLength() > 0) {
			extendedGlyph = true;
		}

		return extendedGlyph;
	}

	/**
	 * The text is parsed as in getFontSize; for example, "0x20" gives 32. Together with
	 * getLastCharacter, it supplies the inclusive range passed to addRange.
	 */
	private int getFirstCharacter(Element startElement) {
		NodeList firstCharacterList = startElement.getElementsByTagName("first_character");
		Element firstCharacterElement = (Element) firstCharacterList.item(0);
		NodeList firstCharacter = firstCharacterElement.getChildNodes();
		String firstCharacterName = firstCharacter.item(0).getNodeValue();
		Integer integer = Integer.decode(firstCharacterName);
		return integer;
	}

	private int getLastCharacter(Element startElement) {
		NodeList lastCharacterList = startElement.getElementsByTagName("last_character");
		Element lastCharacterElement = (Element) lastCharacterList.item(0);
		NodeList lastCharacter = lastCharacterElement.getChildNodes();
		String lastCharacterName = lastCharacter.item(0).getNodeValue();
		Integer integer = Integer.decode(lastCharacterName);
		return integer;
	}

	/**
	 * The second parameter is the resources folder prefix, not a file name. For example,
	 * "/p/resource/" plus "a.ttf" gives /p/resource/a.ttf.
	 */
	private File getFile(Element startElement, String fontFileName) throws Exception {
		NodeList filePathList = startElement.getElementsByTagName("path");
		Element filePathElement = (Element) filePathList.item(0);
		NodeList filePath = filePathElement.getChildNodes();
		String fileName = fontFileName + filePath.item(0).getNodeValue();
		File file = new File(fileName);
		return file;
	}

	/**
	 * The result is true for any anti_aliasing text other than exactly "1 bit per pixel", and
	 * false when the tag is absent.
	 */
	private boolean getFontBitsPerPixel(Element startElement) {
		NodeList fontBPPList = startElement.getElementsByTagName("anti_aliasing");
		if (fontBPPList.getLength() > 0) {
			Element fontBPPElement = (Element) fontBPPList.item(0);
			NodeList fontBPPNode = fontBPPElement.getChildNodes();
			String fontBPPString = fontBPPNode.item(0).getNodeValue();
			if (!fontBPPString.equals("1 bit per pixel")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Estimates a size by summing character width times line height over the inclusive range. With
	 * height 10 and widths 5 and 6 for two characters, the result is 50 + 60 = 110.
	 */
	private int getFontRangeSizeInBytes(Font font, int startChar, int endChar) {
		int size = 0;
		Canvas cv = new Canvas();
		FontMetrics fm = cv.getFontMetrics(font);
		int height = fm.getHeight();

		for (int i = startChar; i <= endChar; i++) {
			int width = fm.charWidth(i);
			size += width * height;
		}

		return size;
	}
}
