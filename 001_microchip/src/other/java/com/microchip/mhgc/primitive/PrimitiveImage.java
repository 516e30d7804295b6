/*
 * Places an image asset on a designer screen at a top-left origin, with an optional transparency
 * key color and an optional clip rectangle. Each setting lives in a field that is mirrored by a
 * property-model entry. Setters go through those properties, whose valueChanged callbacks write
 * the field and repaint. The nested Tool creates a preview that follows the mouse in overlay
 * (component) coordinates and adds it to the screen, in screen coordinates, when the click is
 * accepted. The nested ImageTransformer moves a selected image by dragging, with optional
 * snapping, or by arrow keys, and brackets each drag with startTransform/acceptTransform so it is
 * recorded as one history event.
 */
package com.microchip.mhgc.primitive;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.Utils;
import com.microchip.mhgc.asset.AssetManager;
import com.microchip.mhgc.asset.ImageAsset;
import com.microchip.mhgc.asset.ImageColorPickDialog;
import com.microchip.mhgc.history.HistoryManager;
import com.microchip.mhgc.manager.DesignerManager;
import com.microchip.mhgc.object.BaseObject;
import com.microchip.mhgc.object.ObjectFactory;
import com.microchip.mhgc.property.BooleanProperty;
import com.microchip.mhgc.property.ComboProperty;
import com.microchip.mhgc.property.IntegerProperty;
import com.microchip.mhgc.property.PropertyModel;
import com.microchip.mhgc.property.PropertyValidator;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.screen.ScreenManager;
import com.microchip.mhgc.screen.ScreenOverlay;
import com.microchip.mhgc.select.SelectionManager;
import com.microchip.mhgc.snap.SnapModel;
import com.microchip.mhgc.toolbox.BaseTool;
import com.microchip.mhgc.transform.ObjectTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrimitiveImage extends Primitive implements AssetManager.AssetListener {
	/**
	 * Arrow-key nudge in pixels when Ctrl is not held.
	 */
	private static final int arrowTranslation = 10;
	/**
	 * Arrow-key nudge in pixels when Ctrl is held, for single-pixel positioning.
	 */
	private static final int ctrlArrowTranslation = 1;
	/**
	 * Top-left corner of the image, in screen coordinates once placed, and in overlay component
	 * coordinates while the Tool preview is in Space.Component; the "x" and "y" properties write
	 * into this point.
	 */
	private Point _origin = new Point(0, 0);
	/**
	 * Asset name; an empty string means no image, and the bounding box then falls back to the
	 * placeholder square.
	 */
	private String _image = "";
	private boolean _transparencyEnable = false;
	private Color _transparencyColor = Color.BLACK;
	private boolean _clipEnable = false;
	private int _clipX = 0;
	private int _clipY = 0;
	private int _clipWidth = 100;
	private int _clipHeight = 100;
	/**
	 * Snapshot of the origin taken by startTransform; it is non-null only during a transform, and
	 * absolute translate offsets are measured from it.
	 */
	private Point _storedOrigin;

	/**
	 * Side length of the placeholder square drawn when no asset is loaded; half of it centres the
	 * creation preview on the pointer.
	 */
	private final static int _createLineLength = 100;
	private static final String _type = "ImagePrimitive";
	private static final String _categoryName = "Image";
	private static final String _originGroupName = "Origin";
	private static final String _transparencyColorGroupName = "Transparency Color";
	private static final String _clipGroupName = "Clipping Area";

	/**
	 * Holds what HistoryManager.lock() returned in startTransform, so the matching unlock happens
	 * only if that call took the lock.
	 */
	private boolean _historyLocked;

	/**
	 * Selection overlay for one image; it supports moving only, with no resize handles, and
	 * hit-tests against the image's bounding box.
	 */
	private static class ImageTransformer extends ObjectTransformer<PrimitiveImage> {
		private PrimitiveImage _image;
		private Point _vertexDragStartPoint;
		private int _transformingVertex;

		public ImageTransformer(PrimitiveImage image) {
			super(image);
			setOpaque(false);
			_image = image;
		}

		@Override
		public void destroy() {
			if (_image != null) {
				_image = null;
			}
		}

		@Override
		public void shown() {
			_updateCursor();
		}

		@Override
		public void keyPressed(KeyEvent evt) {
			// Backspace or Delete removes the image, Escape deselects, and each arrow key shifts
			// every object held by the transformer by 10 px, or by 1 px with Ctrl (for example,
			// Ctrl+Left moves each object by -1 in x).
			int xoff = 0;
			int yoff = 0;
			
			int amount = arrowTranslation;
			if (evt.isControlDown())
				amount = ctrlArrowTranslation;
			if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE) {
				Screen parent = (Screen)this.getParent();
				parent.removeObject(_image);
				evt.consume();
			} else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
				SelectionManager.deselectAllObjects();
				evt.consume();
			} else if (evt.getKeyCode() == KeyEvent.VK_RIGHT) {
				xoff = amount;
				// relative=true adds the step to the current origin, so an arrow move works
				// without startTransform having stored an origin.
				for (BaseObject obj: _objects)
					obj.translate(xoff, 0, true);
				// Re-shows the overlay and takes focus again so that repeated arrow presses keep
				// arriving here.
				updateTransformer();
				evt.consume();
			} else if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
				xoff = -amount;
				for (BaseObject obj: _objects)
					obj.translate(xoff, 0, true);
				updateTransformer();
				evt.consume();
			} else if (evt.getKeyCode() == KeyEvent.VK_UP) {
				yoff = -amount;
				for (BaseObject obj: _objects)
					obj.translate(0, yoff, true);
				updateTransformer();
				evt.consume();
			} else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
				yoff = amount;
				for (BaseObject obj: _objects)
					obj.translate(0, yoff, true);
				updateTransformer();
				evt.consume();
			}
		}

		@Override
		public void mouseEntered(MouseEvent evt) {
			_updateCursor(evt.getPoint());
		}

		@Override
		public void mouseExited(MouseEvent evt) {
			_updateCursor(evt.getPoint());
		}

		@Override
		public void mousePressed(MouseEvent evt) {
			// A drag starts only on a left-button press inside the image's box; any other press
			// clears the drag state so later drag and release events do nothing.
			Screen scr = (Screen)getParent();
			if (scr == null)
				return;
			
			if (evt.getButton() != MouseEvent.BUTTON1)
				return;
				
			PickResult result = _pick(evt.getPoint().getLocation());
			if (result == PickResult.BOX) {
				// Drag start is kept in component coordinates because the snap model works in
				// those; the origin itself is in screen coordinates.
				_vertexDragStartPoint = scr.toComponentCoords(_image._origin);
				_transformingVertex = 1;
				// Snapshots the origin and locks history so that the many setOrigin calls during
				// the drag are not recorded one by one.
				_image.startTransform();
				// A snap model is built only when snapping is switched on, listing this image as
				// the object being dragged.
				if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled()) {
					Screen parent = (Screen)getParent();
					List<BaseObject> objects = new ArrayList<>();
					objects.add(_image);
					parent.createSnapModel(objects);
				}

				evt.consume();
			} else {
				_vertexDragStartPoint = null;
				_transformingVertex = 0;
			}
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
			Screen parent = (Screen)this.getParent();
			if (parent == null)
				return;

			// Ends the drag that mousePressed started: acceptTransform releases the history lock
			// and records one move event if the origin changed, and the snap model is then
			// dropped.
			if (_transformingVertex == 1) {
				_transformingVertex = 0;
				_image.acceptTransform();
				parent.clearSnapModel();
				evt.consume();
			} 
		}

		@Override
		public void mouseMoved(MouseEvent evt) {
			_updateCursor(evt.getPoint());
		}

		@Override
		public void mouseDragged(MouseEvent evt) {
			Screen parent = (Screen)getParent();

			Point curr = evt.getPoint().getLocation();
			Point startPoint = this.getMouseStartPointRelative();
			// The delta is measured from the press point, not from the previous event, so
			// translate(…, false) sets the origin to stored origin plus delta; for example,
			// pressing at (50,50) and dragging to (62,45) gives stored origin + (12,-5).
			int deltaX = curr.x - startPoint.x;
			int deltaY = curr.y - startPoint.y;

			if (_transformingVertex == 1) {
				if (DesignerManager.getScreenWindow().getTools().getSnappingEnabled() &&
					parent.getSnapModel() != null)
				{
					parent.getSnapModel().setEnabled(true);
					Rectangle r = _image.getBoundingBox();
					// Proposed top-left corner is the start plus the delta; on each axis where the
					// snap model moved it, the delta is recomputed so the image lands on the
					// snapped spot, e.g. start (100,100), delta (7,0), snapped point (110,100)
					// gives deltaX 10.
					Point transformPoint = new Point(_vertexDragStartPoint.x + deltaX, _vertexDragStartPoint.y + deltaY);
					SnapModel.Result result = parent.getSnapModel().snapRect(transformPoint, r.getSize());
					if ((result.point.x - transformPoint.x) != 0)
						deltaX = result.point.x - _vertexDragStartPoint.x;
					if ((result.point.y - transformPoint.y) != 0)
						deltaY = result.point.y - _vertexDragStartPoint.y;
				}
				_image.translate(deltaX, deltaY, false);
				evt.consume();
			} 

			parent.repaint();
		}

		private enum PickResult {
			NONE,
			BOX
		}
		/**
		 * The event point is in component coordinates and is converted to screen coordinates
		 * because the bounding box is built from the screen-space origin.
		 */
		private PickResult _pick(Point pt) {
			Screen scr = (Screen)getParent();
			if (scr == null)
				return PickResult.NONE;

			if (_image.getBoundingBox().contains(scr.toScreenCoords(pt))) {
				return PickResult.BOX;
			}
			
				
			return PickResult.NONE;
		}

		/**
		 * Used when no mouse event is at hand, such as when the overlay is shown; it reads the
		 * current pointer location instead.
		 */
		private void _updateCursor() {
			Component p = getParent();
			if (p != null)
				_updateCursor(MouseInfo.getPointerInfo().getLocation());
		}

		private void _updateCursor(Point pt) {
			Screen scr = (Screen)getParent();
			if (scr == null) {
				setCursor(Cursor.getDefaultCursor());
				return;
			}

			PickResult res = _pick(pt);
			
			// Shows a move cursor over the image and the default cursor elsewhere.
			switch (res) {
				case BOX:
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					repaint();
					break;
				default:
					setCursor(Cursor.getDefaultCursor());
					break;
			}
		}

		@Override
		public void updateTransformer() {
			setVisible(true);
			requestFocus();
			_updateCursor();
		}

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Screen screen = ScreenManager.getActiveScreen();
			if (screen == null)
				return;
				
			Rectangle rect = _image.getBoundingBox();
			rect.setLocation(screen.toComponentCoords(rect.getLocation()));

			Utils.drawDashedBox((Graphics2D)g, rect.x, rect.y, rect.width, rect.height);
		}
		
	}

	/**
	 * Creation tool with two paths. When _image is set, a preview follows the pointer and a left
	 * click places it, and the overlay's other handlers return early. When _image is null, a left
	 * drag records _origin and the release creates a new image there.
	 */
	public static class Tool extends BaseTool {
		private Overlay _overlay;
		private PrimitiveImage _image;
		private Point _origin;
		private boolean _dragging;
		public Tool() {
		}

		@Override
		public boolean activate(boolean dragged) {
			// The preview is built with no screen, so it is not added yet; Space.Component makes
			// its origin act as overlay coordinates, and an alpha override of 215 is used while it
			// is a preview.
			_screen = ScreenManager.getActiveScreen();
			_image = (PrimitiveImage) new Factory().createObject(null);
			if (_image == null)
				return false;
			
			_image._origin = new Point(0, 0);
			_overlay = new Overlay();
			_overlay.setSize(_screen.getSize());
			_screen.setToolOverlay(_overlay);

			_image.setObjectSpace(BaseObject.Space.Component);
			_image.setAlphaOverride(215);

			_origin = null;

			return true;
		}

		@Override
		public void deactivate(boolean accept) {
			if (_image != null) {
				if (accept) {
					//position final image
					HistoryManager.unlock();
					_screen.addObject(_image);
					HistoryManager.lock();
					// The space switch comes before the origin conversion so that the new
					// screen-coordinate origin is read in the right space; alpha override -1 is
					// set when the image is placed.
					_image.setObjectSpace(BaseObject.Space.Screen);
					_image.setOrigin(_screen.toScreenCoords(_image._origin));
					_image.setAlphaOverride(-1);
					SelectionManager.selectObject(_image);
					
					HistoryManager.unlock();
					_screen.requestFocus();

					_image = null;
				} else {
					//cleanup
					_image.destroy();
					_image = null;
				}

				DesignerManager.getToolBoxWindow().clearSelectedTool(false);
			} else if (_origin != null) {
				// Drag path: a new image is created with history locked, added with history
				// unlocked, then positioned at the drag origin converted to screen coordinates
				// with history locked again.
				if (accept) {
					HistoryManager.lock();
					PrimitiveImage rect = (PrimitiveImage) new Factory().createObject(_screen);
					HistoryManager.unlock();
					_screen.addObject(rect);
					HistoryManager.lock();
					rect.setOrigin(_screen.toScreenCoords(_origin));
					_origin = null;

					SelectionManager.selectObject(rect);
					
					HistoryManager.unlock();
					_screen.requestFocus();
				}
				DesignerManager.getToolBoxWindow().clearSelectedTool(false);
			}
			
			// Passing null removes the tool overlay from the screen.
			if (_overlay != null) {
				_overlay = null;
				_screen.setToolOverlay(_overlay);
			}
		}

		private class Overlay extends ScreenOverlay {
			public Overlay() {
				setOpaque(false);
			}

			@Override
			public void keyPressed(KeyEvent evt) {
				// Keys do nothing while a preview is shown; otherwise Backspace, Delete or Escape
				// cancel a pending drag origin.
				if (_image != null)
					return;
				if (evt.getKeyChar() == KeyEvent.VK_BACK_SPACE || evt.getKeyChar() == KeyEvent.VK_DELETE) {
					if (_origin != null) {
						deactivate(false);
						evt.consume();
					}
				} else if (evt.getKeyChar() == KeyEvent.VK_ESCAPE) {
					if (_origin != null) {
						deactivate(false);
						evt.consume();
					}
				}
			}

			@Override
			public void mousePressed(MouseEvent evt) {
				if (_image != null)
					return;
				// A right click discards a pending drag origin without leaving the tool.
				if (evt.getButton() == MouseEvent.BUTTON3) {
					if (_origin != null) {
						_origin = null;
						evt.consume();
						repaint();
					}
				}
			}

			@Override
			public void mouseEntered(MouseEvent evt) {
				if (_image != null)
					return;
				_overlay.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent evt) {
				if (_image != null)
					return;
				_overlay.setCursor(Cursor.getDefaultCursor());
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				if (_image != null)
					return;
				if (evt.getButton() != MouseEvent.BUTTON1)
					return;
				// A left release after a drag creates the image at _origin through
				// deactivate(true).
				if (_dragging) {
					if (_origin != null) {
						deactivate(true);
						_origin = null;
						evt.consume();
					}
				}
				_dragging = false;
				repaint();
			}

			/**
			 * There is no _image check here, so a left click places a shown preview at the
			 * position last set by paintComponent; with no preview and no origin, deactivate(true)
			 * only clears the tool and the overlay.
			 */
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getButton() != MouseEvent.BUTTON1)
					return;
					
				deactivate(true);
				evt.consume();
				repaint();
			}

			@Override
			public void mouseMoved(MouseEvent evt) {
				if (_image != null)
					return;
				evt.consume();
				repaint();
			}

			@Override
			public void mouseDragged(MouseEvent evt) {
				if (_image != null)
					return;

				// The first drag event fixes the origin half a placeholder (50 px) up and left of
				// the pointer, e.g. a drag at (200,120) gives origin (150,70); later drag events
				// keep it.
				if (!_dragging) {
					_origin = evt.getPoint().getLocation();
					_origin.x -= PrimitiveImage._createLineLength / 2;
					_origin.y -= PrimitiveImage._createLineLength / 2;
					_dragging = true;
				}

				evt.consume();
				repaint();
			}

			@Override
			public void screenSizeUpdated(Dimension sz) {
				setSize(sz);
			}

			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D)g;
				Point pt = getMousePosition();
				if (_image != null) {
					g.drawString("Image Create Tool:  Drag into screen window and release to create image.", 5, 16);
					if (pt == null)
						return;

					Point drawPoint = pt.getLocation();
					_image._origin = drawPoint;
					_image._origin.x -= PrimitiveImage._createLineLength / 2;
					_image._origin.y -= PrimitiveImage._createLineLength / 2;
			
					Rectangle r = _image.getBoundingBox();
					// The box is drawn solid white and then dashed black on top, so the outline
					// shows on both light and dark backgrounds.
					g2.setStroke(new BasicStroke(1));
					g2.setColor(Color.WHITE);
					g2.drawRect(r.x, r.y, r.width, r.height);

					float dash[] = { 5.0f };
					BasicStroke strk = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0);
					g2.setStroke(strk);
					g2.setColor(Color.BLACK);
					g2.drawRect(r.x, r.y, r.width, r.height);
				}
			}
		}
	}

	/**
	 * Supplies the type, display names, icon and help index for this primitive; each created
	 * object gets the next free name.
	 */
	public static class Factory extends ObjectFactory {
		@Override
		public String getType() {
			return PrimitiveImage._type;
		}

		@Override
		public String getVariableName() {
			return PrimitiveImage._categoryName;
		}

		@Override
		public String getPrettyName() {
			return PrimitiveImage._categoryName;
		}

		@Override
		public String getIcon() {
			return "image_icon.png";
		}

		@Override
		public String getHelpIndex() {
			return "IDH_HTML_GFX_ImageDraw_SYS_MODULE_INDEX_uint16_t_uint16_t_GFX_RESOURCE_HDR__";
		}

		@Override
		public BaseObject createObject(Screen scr){
			return new PrimitiveImage(scr, getNextAvailableName());
		}
	}

	/**
	 * The property model must exist before any setter runs, because every setter looks up its
	 * property by name.
	 */
	public PrimitiveImage(Screen scr, String name) {
		super(scr, name);
		createPropertyModel();
		AssetManager.addAssetListener(this);
		_historyLocked = false;
	}

	@Override
	public void destroy() {
		AssetManager.removeAssetListener(this);
		super.destroy();
	}

	@Override
	protected void createPropertyModel() {
		super.createPropertyModel();
		PropertyModel.Category category = getPropertyModel().addCategory(_categoryName);

		/// Origin ///
		PropertyModel.PropertyGroup point1Group = category.addPropertyGroup(_originGroupName);
				
		IntegerProperty x = new IntegerProperty("x", "X", _origin.x) {
			@Override
			public void valueChanged(Object value) {
				_origin.x = (Integer) value;
				getParent().repaint();
			}
		};
		x.setHelpText("The \"x\" position of the top-left point of the image in pixels.");
		point1Group.addProperty(x);

		IntegerProperty y = new IntegerProperty("y", "Y", _origin.y) {
			@Override
			public void valueChanged(Object value) {
				_origin.y = (Integer) value;
				getParent().repaint();
			}
		};
		y.setHelpText("The \"y\" position of the top-left point of the image in pixels.");
		point1Group.addProperty(y);

		List<String> images = AssetManager.getAssetNameListByType("image");
		// An empty first entry lets the user choose "no image".
		images.add(0, "");
		ComboProperty imageProp = new ComboProperty("image", "Image", images, _image) {
			@Override
			public void valueChanged(Object value){
				if (!(value instanceof String))
					return;
				String str = (String)value;
				_image = str;
				// Changing the image resets the transparency and clip settings to match the new
				// asset, or clears them when the name is empty.
				_resetTransAndClipValues();
				getParent().repaint();
			}
		};
		imageProp.setHelpText("Image asset assigned to this primitive.");
		category.addProperty(imageProp);

		BooleanProperty transparency = new BooleanProperty("transparency", "Transparency", _transparencyEnable) {
			@Override
			public void valueChanged(Object value) {
				_transparencyEnable = (Boolean) value;
				getParent().repaint();
			}
		};
		transparency.setHelpText("Determines if the image uses a transparency color.");
		category.addProperty(transparency).addDependency(imageProp, "", false);

		PropertyModel.PropertyGroup transColorGroup = category.addPropertyGroup(_transparencyColorGroupName);
		transColorGroup.addDependency(transparency, true, true);
		// The group's button opens a color picker over the current asset; it does nothing when no
		// asset is loaded, and a null result (no color chosen) leaves the color unchanged.
		transColorGroup.setButtonAction(new PropertyModel.ButtonAction() {
			public void handleButtonAction() {
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img == null || img.image == null)
					return;

				ImageColorPickDialog cpd = new ImageColorPickDialog(img, _transparencyColor);
				cpd.setVisible(true);
				Color color = cpd.getResult();
				if (color != null)
					setTransparencyColor(color);
			}
		});

		IntegerProperty red = new IntegerProperty("red", "Red", _transparencyColor.getRed()) {
			@Override
			public void valueChanged(Object value) {
				// Color is immutable, so a new one is built that keeps the other two components.
				_transparencyColor = new Color((Integer) value, _transparencyColor.getGreen(), _transparencyColor.getBlue());
				getParent().repaint();
			}
		};
		// Each color component is limited to 0..255, matching the range of java.awt.Color.
		red.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		red.setDefault(0);
		red.setHelpText("The red component of the transparency mask color.");
		transColorGroup.addProperty(red);

		IntegerProperty green = new IntegerProperty("green", "Green", _transparencyColor.getGreen()) {
			@Override
			public void valueChanged(Object value) {
				_transparencyColor = new Color(_transparencyColor.getRed(), (Integer) value, _transparencyColor.getBlue());
				getParent().repaint();
			}
		};
		green.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		green.setDefault(0);
		green.setHelpText("The green component of the transparency mask color.");
		transColorGroup.addProperty(green);

		IntegerProperty blue = new IntegerProperty("blue", "Blue", _transparencyColor.getBlue()) {
			@Override
			public void valueChanged(Object value) {
				_transparencyColor = new Color(_transparencyColor.getRed(), _transparencyColor.getGreen(), (Integer) value);
				getParent().repaint();
			}
		};
		blue.setValidator(new IntegerProperty.IntegerValidator(0, 255));
		blue.setDefault(0);
		blue.setHelpText("The blue component of the transparency mask color.");
		transColorGroup.addProperty(blue);


		BooleanProperty clipEnable = new BooleanProperty("clipenabled", "Enable Clipping", _clipEnable) {
			@Override
			public void valueChanged(Object value) {
				// Turning clipping on with an image set resets the clip to the whole image
				// (0,0,width,height); the help texts are then refreshed with the new maxima.
				_clipEnable = (Boolean) value;
				_resetTransAndClipValues();
				_clipValueChanged();
				getParent().repaint();
			}
		};
		clipEnable.setHelpText("Determines if image clipping is enabled.");
		category.addProperty(clipEnable).addDependency(imageProp, "", false);

		PropertyModel.PropertyGroup clippingGroup = category.addPropertyGroup(_clipGroupName);
		clippingGroup.addDependency(clipEnable, true, true);

		IntegerProperty clipx = new IntegerProperty("clipx", "X", _clipX) {
			@Override
			public void valueChanged(Object value) {
				// After x moves, the width is shrunk if it would pass the right edge; for example,
				// a 64 px wide image with width 64 and x set to 10 gets width 54.
				_clipX = (Integer) value;
				_clipValueChanged();
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img != null && img.image != null) {
					if (_clipWidth > (img.image.getWidth() - _clipX))
						setClipWidth(img.image.getWidth() - _clipX);
				}
				getParent().repaint();
			}
		};
		// Accepts 0 <= x < image width and rejects every value while no asset is loaded.
		clipx.setValidator(new PropertyValidator() {
			@Override
			public boolean validate(Object obj) {
				int x = (int)obj;
				if (x < 0)
					return false;
					
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img == null || img.image == null)
					return false;
					
				return x < img.image.getWidth();
			}
		});
		clipx.setHelpText("The \"x\" coordinate of the top-left corner of the clip area.");
		clippingGroup.addProperty(clipx);

		IntegerProperty clipy = new IntegerProperty("clipy", "Y", _clipY) {
			@Override
			public void valueChanged(Object value) {
				_clipY = (Integer) value;
				_clipValueChanged();
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img != null && img.image != null) {
					// Same shrink rule as x, applied to the height against the image height.
					if (_clipHeight > (img.image.getHeight() - _clipY))
						setClipHeight(img.image.getHeight() - _clipY);
				}
				getParent().repaint();
			}
		};
		clipy.setValidator(new PropertyValidator() {
			@Override
			public boolean validate(Object obj) {
				int y = (int)obj;
				if (y < 0)
					return false;
					
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img == null || img.image == null)
					return false;
					
				return y < img.image.getHeight();
			}
		});

		clipy.setHelpText("The \"y\" coordinate of the top-left corner of the clip area.");
		clippingGroup.addProperty(clipy);

		IntegerProperty clipwidth = new IntegerProperty("clipwidth", "Width", _clipWidth) {
			@Override
			public void valueChanged(Object value) {
				_clipWidth = (Integer) value;
				_clipValueChanged();
				getParent().repaint();
			}
		};
		clipwidth.setValidator(new PropertyValidator() {
			@Override
			public boolean validate(Object obj) {
				int w = (int)obj;
				if (w < 0)
					return false;
					
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img == null || img.image == null)
					return false;
					
				// The upper bound depends on the current _clipX, so x must be set before width
				// (e.g. width 64, x 10 allows at most 54).
				return w <= (img.image.getWidth() - _clipX);
			}
		});
		clipwidth.setHelpText("The width of the clip area.");
		clippingGroup.addProperty(clipwidth);

		IntegerProperty clipheight = new IntegerProperty("clipheight", "Height", _clipHeight) {
			@Override
			public void valueChanged(Object value) {
				_clipHeight = (Integer) value;
				_clipValueChanged();
				getParent().repaint();
			}
		};
		clipheight.setValidator(new PropertyValidator() {
			@Override
			public boolean validate(Object obj) {
				int h = (int)obj;
				if (h < 0)
					return false;
					
				ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
				if (img == null || img.image == null)
					return false;
					
				// Same rule for the height, bounded by the image height minus _clipY.
				return h <= (img.image.getHeight() - _clipY);
			}
		});
		clipheight.setHelpText("The height of the clip area.");
		clippingGroup.addProperty(clipheight);
	}

	@Override
	public void screenSizeChanged(Dimension oldSize, Dimension newSize, int orientation) {
		// Re-expresses the origin against the old screen size with Utils.toRelative and maps it
		// onto the new size with Utils.toAbsolute.
		double x1 = Utils.toRelative(_origin.x, oldSize.width);
		double y1 = Utils.toRelative(_origin.y, oldSize.height);

		setOrigin(new Point(Utils.toAbsolute(x1, newSize.width), Utils.toAbsolute(y1, newSize.height)));
	}

	public Point getOrigin() {
		// Returns a copy so that callers cannot move the image without going through the
		// properties.
		return _origin.getLocation();
	}
	public void setOrigin(Point p) {
		// Writing through the x and y properties runs their valueChanged, which updates _origin
		// and repaints.
		IntegerProperty x = (IntegerProperty)getPropertyModel().getProperty("x");
		x.setValue(p.x, true);
		IntegerProperty y = (IntegerProperty)getPropertyModel().getProperty("y");
		y.setValue(p.y, true);
	}

	public String getImage(){
		return _image;
	}
	public void setImage(String name){
		ComboProperty prop = (ComboProperty)getPropertyModel().getProperty("image");
		if (prop != null)
			prop.setValue(name, true);
	}

	public boolean getTransparencyEnable(){
		return _transparencyEnable;
	}
	public void setTransparencyEnable(boolean b){
		BooleanProperty prop = (BooleanProperty)getPropertyModel().getProperty("transparency");
		if (prop != null)
			prop.setValue(b, true);
	}

	public Color getTransparencyColor(){
		return _transparencyColor;
	}
	public void setTransparencyColor(Color c){
		// An unchanged color is returned early, so no history event is added for it.
		if (_transparencyColor.equals(c))
			return;

		// The three component writes happen under a history lock so they are not recorded one by
		// one; the lock is released only if this call took it, then a single color event is added.
		boolean l = HistoryManager.lock();
		IntegerProperty red = (IntegerProperty)getPropertyModel().getProperty("red");
		red.setValue(c.getRed(), false);
		IntegerProperty green = (IntegerProperty)getPropertyModel().getProperty("green");
		green.setValue(c.getGreen(), false);
		IntegerProperty blue = (IntegerProperty)getPropertyModel().getProperty("blue");
		blue.setValue(c.getBlue(), false);
		if (l)
			HistoryManager.unlock();

		HistoryManager.addEvent(new DesignerObjectColorEvent(this, _transparencyColor, c));
		_transparencyColor = c;

		if (getParent() != null)
			getParent().repaint();
	}

	public boolean getClipEnable(){
		return _clipEnable;
	}
	public void setClipEnable(boolean b){
		BooleanProperty prop = (BooleanProperty)getPropertyModel().getProperty("clipenabled");
		if (prop != null)
			prop.setValue(b, true);
	}

	public int getClipX(){
		return _clipX;
	}
	public void setClipX(int x){
		IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("clipx");
		if (prop != null)
			prop.setValue(x, true);
	}

	public int getClipY(){
		return _clipY;
	}
	public void setClipY(int y){
		IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("clipy");
		if (prop != null)
			prop.setValue(y, true);
	}

	public int getClipWidth(){
		return _clipWidth;
	}
	public void setClipWidth(int w){
		IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("clipwidth");
		if (prop != null)
			prop.setValue(w, true);
	}

	public int getClipHeight(){
		return _clipHeight;
	}
	public void setClipHeight(int h){
		IntegerProperty prop = (IntegerProperty)getPropertyModel().getProperty("clipheight");
		if (prop != null)
			prop.setValue(h, true);
	}

	public BaseObject clone(){
		// The copy is created on the same parent and then filled by copyTo.
		PrimitiveImage copy = (PrimitiveImage)new Factory().createObject(this.getParent());
		copyTo(copy);
		return copy;
	}

	public void copyTo(PrimitiveImage copy) {
		super.copyTo(copy);
		// The image is set before the transparency and clip values because setting it resets them
		// and the clip validators need the asset loaded; clip x and y come before width and height
		// because those bounds depend on them.
		copy.setOrigin(this._origin.getLocation());
		copy.setImage(this._image);
		copy.setTransparencyEnable(_transparencyEnable);
		copy.setTransparencyColor(_transparencyColor);
		copy.setClipEnable(_clipEnable);
		copy.setClipX(_clipX);
		copy.setClipY(_clipY);
		copy.setClipWidth(_clipWidth);
		copy.setClipHeight(_clipHeight);
	}

	public void toXML(Element el){
		// Writes Origin as "x,y" (e.g. "20,30"), Image only when a name is set, TransparencyColor
		// only when transparency is on, and ClipArea as "x,y,w,h" only when clipping is on; the
		// presence of the last two elements is what fromXML reads as the enable flags.
		Element primitive = createPrimitiveElement(el);
		el.appendChild(primitive);
		super.getXML(primitive);

		int x = this._origin.x;
		int y = this._origin.y;

		Element originEl = el.getOwnerDocument().createElement("Origin");
		originEl.setTextContent(String.valueOf(x) + "," + String.valueOf(y));
		primitive.appendChild(originEl);

		if (_image == null || _image.isEmpty() == false) {
			Element imageEl = el.getOwnerDocument().createElement("Image");
			imageEl.setTextContent(_image);
			primitive.appendChild(imageEl);
		}

		if (_transparencyEnable == true) {
			Element transparency = el.getOwnerDocument().createElement("TransparencyColor");
			transparency.setTextContent(Utils.RGBtoHex(this._transparencyColor.getRGB()));
			primitive.appendChild(transparency);
		}

		if (_clipEnable == true) {
			Element clip = el.getOwnerDocument().createElement("ClipArea");
			clip.setTextContent(String.valueOf(_clipX) + "," + String.valueOf(_clipY) + "," +
				String.valueOf(_clipWidth) + "," + String.valueOf(_clipHeight));
			primitive.appendChild(clip);
		}

	}

	public void fromXML(Element el) {
		// Child elements are applied in document order. Origin must hold exactly two values, and a
		// parse error there is not caught; failures in the other elements are swallowed, leaving
		// that setting at whatever was applied before the error.
		super.fromXML(el);

		NodeList nodes = el.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);

			if (node.getNodeName().equals("Origin")) {
				String vals[] = node.getTextContent().trim().split(",");
				if (vals.length == 2) {
					int x = Integer.parseInt(vals[0]);
					int y = Integer.parseInt(vals[1]);
					setOrigin(new Point(x, y));
				}
			} else if (node.getNodeName().equals("Image")) {
				try {
					setImage(node.getTextContent());
				} catch (Exception ex) {}
			} else if (node.getNodeName().equals("TransparencyColor")) {
				try {
					// A TransparencyColor element turns transparency on as well as setting the
					// color.
					setTransparencyEnable(true);
					setTransparencyColor(Utils.HextoColor(node.getTextContent()));
				} catch (Exception ex) {}
			} else if (node.getNodeName().equals("ClipArea")) {
				try {
					String vals[] = node.getTextContent().split(",");
					// ClipArea is applied only with exactly four values, in x, y, width, height
					// order so that each validator sees its prerequisites.
					if (vals.length == 4) {
						setClipEnable(true);
						setClipX(Integer.valueOf(vals[0]));
						setClipY(Integer.valueOf(vals[1]));
						setClipWidth(Integer.valueOf(vals[2]));
						setClipHeight(Integer.valueOf(vals[3]));
					}
				} catch (Exception ex) {}
			}
		}
	}

	@Override
	public ObjectTransformer<?> getTransformer() {
		// A new transformer is built for each request.
		return new ImageTransformer(this);
	}

	public void paintObject(Screen screen, Graphics2D g){
		// A screen-space origin is converted to component coordinates, while a component-space
		// preview origin is used as it is.
		ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);

		Point p;
		if (getObjectSpace() == Space.Screen)
			p = screen.toComponentCoords(_origin);
		else
			p = _origin.getLocation();

		if (img == null || img.image == null) {
			Rectangle r = getBoundingBox();
			r.setLocation(p);
			g.setStroke(new BasicStroke(1));
			g.setColor(Color.BLACK);
			// With no loaded asset, a 100 px black placeholder square is outlined; the size is 99
			// because drawRect covers width+1 by height+1 pixels.
			g.drawRect(p.x, p.y, _createLineLength-1, _createLineLength-1);
			return;
		}

		BufferedImage bimg;
		// The transparency mask is applied on every paint.
		if (_transparencyEnable)
			bimg = Utils.maskImageWithTransparency(img.image, _transparencyColor);
		else
			bimg = img.image;

		if (_clipEnable)
			g.drawImage(bimg, p.x, p.y, p.x + _clipWidth, p.y + _clipHeight, _clipX, _clipY, _clipX + _clipWidth, _clipY + _clipHeight, null);
		else
			g.drawImage(bimg, p.x, p.y, null);
	}

	@Override
	public ObjectFactory getFactory() {
		return new Factory();
	}

	public boolean pick(Point pt) {
		// pt must be in screen coordinates, like the bounding box.
		return getBoundingBox().contains(pt);
	}

	public void startTransform() {
		// Must be called before absolute translate, acceptTransform or rejectTransform, which all
		// depend on _storedOrigin.
		_storedOrigin = _origin.getLocation();
		_historyLocked = HistoryManager.lock();
	}

	public void rejectTransform() {
		// Restores the field directly, without going through the properties.
		_origin = _storedOrigin.getLocation();
		_storedOrigin = null;
		if (_historyLocked)
			HistoryManager.unlock();
	}

	public void acceptTransform() {
		// History is unlocked first so that the move event is actually recorded, and an event is
		// added only if the origin changed.
		if (_historyLocked)
			HistoryManager.unlock();

		if (!_storedOrigin.equals(_origin))
			HistoryManager.addEvent(new DesignerObjectPointArrayTransformEvent(this, _storedOrigin, _origin));

		_storedOrigin = null;
	}

	public Dimension getTransformDelta() {
		// Returns null outside a transform; otherwise the offset of the origin from its stored
		// value.
		if (_storedOrigin == null)
			return null;
		return new Dimension(_origin.x - _storedOrigin.x, _origin.y - _storedOrigin.y);
	}

	public void translate(int x, int y, boolean relative){
		// relative adds to the current origin; absolute offsets from the stored origin and is
		// ignored when no transform is active, e.g. stored (40,40) and translate(5,-3,false) gives
		// (45,37) whatever the current origin is.
		if (relative)
			setOrigin(new Point(_origin.x + x, _origin.y + y));
		else if (_storedOrigin != null)
			setOrigin(new Point(_storedOrigin.x + x, _storedOrigin.y + y));
	}

	public void scale(Point anchor, Designer.RectanglePoint dragPoint, int x, int y) {
	}

	public Rectangle getBoundingBox() {
		// A new Rectangle is built on each call, so callers such as paintComponent can move it
		// freely. The size is the 100 px placeholder when no name is set, the clip size when
		// clipping is on, and the asset size otherwise; null is returned when the named asset is
		// not found.
		Rectangle r = new Rectangle();
		r.setLocation(_origin);
		if (_image == null || _image.isEmpty()) {
			r.setSize(new Dimension(_createLineLength, _createLineLength));
		} else if (_clipEnable) {
			r.setSize(new Dimension(_clipWidth, _clipHeight));
		} else {
			ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
			if(img == null)
				return null;
			r.setSize(new Dimension(img.image.getWidth(), img.image.getHeight()));
		}
		return r;
	}

	public SnapModel.LineList getSnapLines() {
		// Snap lines are the left and right x edges and the top and bottom y edges of the bounding
		// box.
		SnapModel.LineList lines = new SnapModel.LineList();
		Rectangle r = getBoundingBox();
		lines.xLines.add(r.x);
		lines.xLines.add(r.x + r.width);
		lines.yLines.add(r.y);
		lines.yLines.add(r.y + r.height);
		return lines;
	}

	private void updateImageList() {
		List<String> list =AssetManager.getAssetNameListByType("image");
		// The empty "no image" entry is kept first, as in createPropertyModel.
		list.add(0, "");
		ComboProperty imgProp = (ComboProperty)this.getPropertyModel().getProperty("image");
		imgProp.setListValues(list);
	}

	@Override
	public void assetListChanged(AssetManager.ChangeEvent evt){
		// Only image asset changes matter. A rename of this image's asset follows the new name;
		// for any other change, a name that is no longer listed is cleared, and a listed,
		// non-empty name is applied again through the property.
		if (!evt.type.equals("image"))
			return;

		updateImageList();
		switch(evt.reason){
			case Rename:
				if (evt.name.equals(this._image))
					setImage(evt.newName);
				break;
			default: {

				List list = AssetManager.getAssetNameListByType("image");
				if (!list.contains(this._image)) {
					setImage("");
				} else if (!this._image.isEmpty()) {
					setImage(this._image);
				}
			}
			break;
		}
	}

	public List<AssetManager.AssetInterestItem> getAssetInterests(){
		List<AssetManager.AssetInterestItem> interests = new ArrayList<>();
		// Reports at most one interest: the assigned image, when a name is set.
		if (this._image != null && this._image.isEmpty() == false) {
			AssetManager.AssetInterestItem item = new AssetManager.AssetInterestItem();
			item.type = "image";
			item.name = this._image;
			interests.add(item);
		}
		return interests;
	}

	public void setAsset(AssetManager.AssetInterestItem item, String newAssetName){
		// The item is ignored; the new name simply replaces the image.
		setImage(newAssetName);
	}

	private void _clipValueChanged() {
		// Rewrites the clip help texts with the current maxima, e.g. a 64 px wide image with clipX
		// 10 gives x max 63 and width max 54; nothing changes while no asset is loaded.
		ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
		if (img == null || img.image == null)
			return;

		IntegerProperty clipx = (IntegerProperty)getPropertyModel().getProperty("clipx");
		IntegerProperty clipy = (IntegerProperty)getPropertyModel().getProperty("clipy");
		IntegerProperty clipw = (IntegerProperty)getPropertyModel().getProperty("clipwidth");
		IntegerProperty cliph = (IntegerProperty)getPropertyModel().getProperty("clipheight");

		clipx.setHelpText("The \"x\" coordinate of the top-left corner of the clip area.  (max " + String.valueOf(img.image.getWidth() - 1) + ")");
		clipy.setHelpText("The \"y\" coordinate of the top-left corner of the clip area.  (max " + String.valueOf(img.image.getHeight() - 1) + ")");
		clipw.setHelpText("The width of the clip area.  (max " + String.valueOf(img.image.getWidth() - _clipX) + ")");
		cliph.setHelpText("The height of the clip area  (max " + String.valueOf(img.image.getHeight() - _clipY) + ")");
	}


	private void _resetTransAndClipValues() {
		// Runs under a history lock. With no image, transparency and clipping are switched off and
		// zeroed; with clipping on, the clip is zeroed if the asset is missing, or else set to
		// cover the whole image. With clipping off and an image set, nothing changes; the early
		// return also releases the lock.
		boolean l = HistoryManager.lock();

		if (_image == null || _image.isEmpty()) {
			setTransparencyEnable(false);
			setTransparencyColor(Color.BLACK);
			setClipEnable(false);
			setClipX(0);
			setClipY(0);
			setClipWidth(0);
			setClipHeight(0);
		} else if (_clipEnable) {
			ImageAsset img = (ImageAsset)AssetManager.getAssetByName(_image);
			if (img == null) {
				setClipX(0);
				setClipY(0);
				setClipWidth(0);
				setClipHeight(0);
				if (l)
					HistoryManager.unlock();
				return;
			}
			BufferedImage bimg = img.image;
			setClipX(0);
			setClipY(0);
			setClipWidth(bimg.getWidth());
			setClipHeight(bimg.getHeight());
		}

		if (l)
			HistoryManager.unlock();
	}

	@Override
	public List<String> getConfigurationFlags() {
		// Adds "effect_transparency" only when the transparency color is enabled.
		List<String> flags = new ArrayList<>();
		if (_transparencyEnable)
			flags.add("effect_transparency");
		return flags;
	}

}
