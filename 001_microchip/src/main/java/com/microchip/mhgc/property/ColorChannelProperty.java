/*
 * Holds one color channel as a stored float and shows it in the property table as the integer that
 * the current color mode gives that channel. setColorMode fills the help type and range text for
 * the channel and mode pair. getChannelValue converts the stored float to the channel integer
 * through a temporary Color. The nested view edits that integer and turns it back into a float by
 * dividing by getMaxValue. The view reads the mode field and the stored value while it is built,
 * so both must be set before it is created.
 */
package com.microchip.mhgc.property;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.color.Color;
import com.microchip.utils.property.model.Validator;
import com.microchip.utils.property.model.View;

import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

public abstract class ColorChannelProperty extends com.microchip.utils.property.model.Property<Float> {

	/**
	 * INTENSITY is read through the gray accessors of Color and needs no mode; the other channels
	 * are converted with the current color mode.
	 */
	public enum ColorChannel {
		INTENSITY,
		RED,
		GREEN,
		BLUE,
		ALPHA,
	};
	
	/**
	 * Accepts only Float objects within the inclusive range given to the constructor; both bounds
	 * must be non-null because they are unboxed for the comparison.
	 */
	public static class FloatValidator implements Validator {

		private final Float _min;
		private final Float _max;
		
		public FloatValidator(Float min, Float max) {
			_min = min;
			_max = max;
		}
		
		@Override
		public boolean validate(Object obj) {
			// Any other type, including Integer and null, is rejected rather than converted.
			if(!(obj instanceof Float))
				return false;
			Float value = (Float)obj;
			return (value >= _min)
					&& (value <= _max);
		}
		
	}
	
	ColorChannel channel; 
	/**
	 * Type line returned by getHelpType, kept apart from the description passed to setHelpText.
	 */
	String helpText;
	/**
	 * Range text returned by getAttributes, for example "(min = 0, max = 31)" for red in RGB_565.
	 */
	String attributes;
	/**
	 * Current color mode; toString and the view convert the stored value through it.
	 */
	Designer.ColorMode mode;
	
	public ColorChannelProperty(com.microchip.utils.property.model.PropertyModel model, String id, String text, Designer.ColorMode mode, ColorChannel channel, float val) {
		super(id, text);
		// channel is assigned before setColorMode because that method chooses its texts by
		// channel.
		this.channel = channel; 
		setColorMode(mode);
		setValue(val, true);
		resetHelpText();
		// The view is created last because its constructor already reads the value and mode to
		// fill the editor.
		_view = new ColorPropertyView(this);
	}
	
	public final void setColorMode(Designer.ColorMode mode) {
		this.mode = mode;
		int max = 255;
		
		//Set the min and max values
		switch (mode)
		{
			case RGB_332:
				if(channel == ColorChannel.RED)
					max = 3;
				else if(channel == ColorChannel.GREEN)
					max = 3;
				else if(channel == ColorChannel.BLUE)
					max = 2;
				break;
			case RGB_565:
				if(channel == ColorChannel.RED)
					max = 5;
				else if(channel == ColorChannel.GREEN)
					max = 6;
				else if(channel == ColorChannel.BLUE)
					max = 5;
				break;
			case RGBA_5551:
				if(channel == ColorChannel.RED)
					max = 5;
				else if(channel == ColorChannel.GREEN)
					max = 5;
				else if(channel == ColorChannel.BLUE)
					max = 5;
				else if(channel == ColorChannel.ALPHA)
					max = 1;
				break;
		}
		
		//Set the help text for this property
		if(channel == ColorChannel.RED)
			this.setHelpText("The red value of this color.");
		else if(channel == ColorChannel.GREEN)
			this.setHelpText("The green value of this color.");
		else if(channel == ColorChannel.BLUE)
			this.setHelpText("The blue value of this color.");
		else if(channel == ColorChannel.ALPHA)
			this.setHelpText("The alpha value of this color.");
		else if(channel == ColorChannel.INTENSITY)
			this.setHelpText("The grayscale intensity of this color.");
		
		//Set the type and bpp information
		switch (mode)
		{
			case GS_8:
				helpText = "8 BPP Intensity Channel";
			case RGB_332:
				if(channel == ColorChannel.RED)
					helpText = "3 BPP Color Channel";
				else if(channel == ColorChannel.GREEN)
					helpText = "3 BPP Color Channel";
				else if(channel == ColorChannel.BLUE)
					helpText = "2 BPP Color Channel";
				break;
			// Each case sets helpText, which getHelpType returns as the type line, so the bit
			// width shown here should agree with the range written in the attributes switch below.
			case RGB_565:
				if(channel == ColorChannel.RED)
					helpText = "5 BPP Color Channel";
				else if(channel == ColorChannel.GREEN)
					helpText = "6 BPP Color Channel";
				else if(channel == ColorChannel.BLUE)
					helpText = "5 BPP Color Channel";
				break;
			case RGBA_5551:
				if(channel == ColorChannel.RED)
					helpText = "5 BPP Color Channel";
				else if(channel == ColorChannel.GREEN)
					helpText = "5 BPP Color Channel";
				else if(channel == ColorChannel.BLUE)
					helpText = "5 BPP Color Channel";
				else if(channel == ColorChannel.ALPHA)
					helpText = "1 BPP Color Channel";
				break;
			// The three 8-bit-per-channel modes share one text for every channel.
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				helpText = "8 BPP Color Channel";
				break;
			// Modes with no case here get an empty type line.
			default:
				helpText = "";
				break;
		}
		
		//Set the attributes text
		switch (mode)
		{
			case GS_8:
				attributes = "(min = 0, max = 255)";
			case RGB_332:
				if(channel == ColorChannel.RED)
					attributes = "(min = 0, max = 7)";
				else if(channel == ColorChannel.GREEN)
					attributes = "(min = 0, max = 7)";
				else if(channel == ColorChannel.BLUE)
					attributes = "(min = 0, max = 3)";
				break;
			case RGB_565:
				if(channel == ColorChannel.RED)
					attributes = "(min = 0, max = 31)";
				else if(channel == ColorChannel.GREEN)
					attributes = "(min = 0, max = 63)";
				else if(channel == ColorChannel.BLUE)
					attributes = "(min = 0, max = 31)";
				break;
			case RGBA_5551:
				if(channel == ColorChannel.RED)
					attributes = "(min = 0, max = 31)";
				else if(channel == ColorChannel.GREEN)
					attributes = "(min = 0, max = 31)";
				else if(channel == ColorChannel.BLUE)
					attributes = "(min = 0, max = 31)";
				else if(channel == ColorChannel.ALPHA)
					attributes = "(min = 0, max = 1)";
				break;
			case RGB_888:
			case RGBA_8888:
			case ARGB_8888:
				attributes = "(min = 0, max = 255)";
				break;
			// Modes with no case here show no range text.
			default:
				attributes = "";
				break;
		}
	}
	
	/**
	 * Upper bound of the channel integer, taken from Color for the current mode; the editor
	 * accepts 0 up to this value and divides by it to get the stored float. A channel that matches
	 * none of the cases, such as null, gives 0.
	 */
	public float getMaxValue()
	{
		if (channel == ColorChannel.INTENSITY)
			return Color.getGrayMax();
		if (channel == ColorChannel.RED)
			return Color.getRedMax(mode);
		if (channel == ColorChannel.GREEN)
			return Color.getGreenMax(mode);
		if (channel == ColorChannel.BLUE)
			return Color.getBlueMax(mode);
		if (channel == ColorChannel.ALPHA)
			return Color.getAlphaMax(mode);

		return 0;
	}
	
	private void resetHelpText() {
		
	}
	
	@Override
	public Class getType() {
		return Integer.class;
	}

	@Override
	public String getHelpType() {
		return helpText;
	}
	
	/**
	 * Builds a throwaway Color, sets only this channel's field to the stored float, and asks Color
	 * for that channel's integer in the given mode, so the result depends on this channel alone.
	 */
	public int getChannelValue(Designer.ColorMode mode)
	{
		Color clr = new Color();
		float value = getValue();
		if (channel == ColorChannel.INTENSITY)
		{
			clr.setGray(value);
			return clr.getGray();
		}
		if (channel == ColorChannel.RED)
		{
			clr.red = value;
			return clr.getRed(mode);
		}
		if (channel == ColorChannel.GREEN)
		{
			clr.green = value;
			return clr.getGreen(mode);
		}
		if (channel == ColorChannel.BLUE)
		{
			clr.blue = value;
			return clr.getBlue(mode);
		}
		if (channel == ColorChannel.ALPHA)
		{
			clr.alpha = value;
			return clr.getAlpha(mode);
		}
		
		//If none match then return 0. Should never get here
		return 0;
	}
	
	@Override
	public String getAttributes() {
		return attributes;
	}

	/**
	 * A string that Float.valueOf cannot parse ends in the catch without calling setValue, so the
	 * stored value stays as it was.
	 */
	@Override
	public void fromString(String value) {
		try {
			setValue(Float.valueOf(value));
		} catch(Exception ex) {
			
		}
	}
	
	@Override
	public void updateView() {
		// Rebuilding the view picks up the current lock state and value, which the view
		// constructor reads only once.
		_view = new ColorPropertyView(this);
	}
	
	@Override
	public String toString() {
		// Shows the converted channel integer, while getWriteData below writes the raw stored
		// float, so saved data keeps the value before conversion.
		return String.valueOf(this.getChannelValue(mode));
	}
	
	@Override
	public String getWriteData() {
		return String.valueOf(this.getValue());
	}
	
	/**
	 * Shows the channel integer in a label and edits it in a formatted text field; the label
	 * starts editing on click unless the property is locked.
	 */
	public final class ColorPropertyView extends View {
		public ColorPropertyView(com.microchip.utils.property.model.Property property) {
			super(property);
			final JLabel renderer = new JLabel();
			renderer.setBackground(SystemColor.window);
			renderer.setOpaque(true);
			renderer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			
			if(this.getProperty().getLocked())
				renderer.setEnabled(false);
			
			renderer.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseClicked(MouseEvent e) {
					// The lock is checked at click time as well as when the renderer is built.
					if(!getProperty().getLocked())
						startEdit();
				}

				@Override
				public void mousePressed(MouseEvent e) {
					
				}
				
				@Override
				public void mouseReleased(MouseEvent e) {
					
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					
				}

				@Override
				public void mouseExited(MouseEvent e) {
					
				}
			});
			setRenderer(renderer);
			
			final JFormattedTextField field = new JFormattedTextField();
			field.setText(String.valueOf(getChannelValue(mode)));
			field.setBorder(null);
			field.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
			
			field.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
					// Cancel the edit
					if(e.getKeyChar() == '\u001B') {
						// Escape (character 27) ends the edit without applying it.
						endEdit(false);
					}
					// Confirm edit
					else if(e.getKeyChar() == '\n') {
						// Check that the entered value is in range.
						try {
						
							// The text is parsed without trimming, so a value with spaces throws
							// here and the edit is rejected.
							Integer val = Integer.valueOf(field.getText(), 10);
							// The edit is applied only for integers 0 through getMaxValue; with a
							// maximum of 31, entering 32 or -1 ends the edit as rejected.
							endEdit((int)val >= 0 && (int)val <= getMaxValue());
						} catch(Exception ex) {
							endEdit(false);
						}
					}
				}

				@Override
				public void keyPressed(KeyEvent e) {
					
				}

				@Override
				public void keyReleased(KeyEvent e) {
					
				}
			});
			setEditor(field);
			
			// Fills both label and editor from the value the property holds now.
			updateValue();
		}
		
		@Override
		public void updateValue() {
			JLabel renderer = (JLabel)getRenderer();
			JTextField editor = (JTextField)getEditor();
			String trimmedVal = String.valueOf(getChannelValue(mode));
			renderer.setText(trimmedVal);
			editor.setText(trimmedVal);
		}
		
		@Override
		public Object getValue() {
			JTextField editor = (JTextField)getEditor();
			Integer iValue = Integer.valueOf(editor.getText().trim());
			// Converts the integer back to the stored float; with getMaxValue at 31, entering 31
			// gives 1.0 and 15 gives about 0.48. Text that is not an integer makes Integer.valueOf
			// above throw.
			Float val = iValue / getMaxValue();
			return val;
		}
	}
}
