/*
 * Drives the main menu and its sub-screens from the single screenState value, which both paint and
 * keyPressed branch on: 1 is the menu, 2 and 3 show scroll panel text, 4 shows scores, 5 shows
 * about text and 6 shows the helper screen. Picking a menu item stores the target in pendingScreen
 * and switches to state 6. When the helper's paintScreen reports it is no longer showing, onEvent
 * maps pendingScreen to the real state. Pointer input is turned into the same key codes that
 * keyPressed handles, so touch and keys share one path.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AppInfo;

/**
 * Main menu canvas of the game.
 * 
 */
public final class MenuCanvas extends Canvas implements CommandListener,
		smapps.ScreenListener {
	/**
	 * font of application
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * set to true once the splash screen has been touched
	 */
	public static boolean introDone = false;
	/**
	 * menu display images for selected menu
	 */
	private Image menuSelImages[] = new Image[6];
	/**
	 * menu images for not selected menu
	 */
	private Image menuImages[] = new Image[6];
	/**
	 * splash image
	 */
	private Image splashImage;
	/**
	 * privacy policy image
	 */
	private Image privacyImage;
	/**
	 * privacy policy selected image
	 */
	private Image privacySelImage;
	/**
	 * this image is used for transparent background
	 */
	public static Image overlayImage;
	/**
	 * back button image
	 */
	private static Image backImage;
	/**
	 * menuTop Pixel position where menu display
	 */
	private int menuTop = 0;
	/**
	 * screenwidth of device
	 */
	private int screenWidth;
	/**
	 * screenheight of device
	 */
	private int screenHeight;
	/**
	 * space between two menu items
	 */
	private int menuGap = 5;
	/**
	 * Cursor Handler class for menu select cursor
	 */
	private smapps.ScreenHelper menuHelper;
	/**
	 * Pixel position from where application drawing start
	 */
	private int topOffset;
	/**
	 * height reserved by the helper at the bottom of the screen
	 */
	private int bottomOffset;
	/**
	 * ScrollPanel class object for Help Text and Game Control Hint
	 */
	private ScrollPanel scrollPanel;
	/**
	 * true if Link(Privacy Policy) is Selected otherwise false
	 */
	private boolean linkFocused = false;
	/**
	 * seleceted menu item
	 */
	private int selectedItem = 0;
	/**
	 * current Screen number
	 */
	private int screenState = 1;
	/**
	 * top 5 names shown on the score screen
	 */
	public String names[] = new String[5];

	/**
	 * Second text per score row, reset to "***" by clearScores and truncated in paint the same way
	 * as names.
	 */
	public String labels[] = new String[5];
	/**
	 * score are stored in this array
	 */
	public long scores[] = new long[5];
	/**
	 * loads the scores for the score screen
	 */
	private ScoreStore scoreLoader;
	/**
	 * Width of buttons
	 */
	private int buttonWidth = 0;
	/**
	 * y position of the privacy policy link
	 */
	private int linkY = 0;
	/**
	 * pending screen number which will render after processing on current
	 * screen
	 */
	private int pendingScreen;
	/**
	 * reference object of this class
	 */
	public static MenuCanvas instance;
	/**
	 * command for Nokia 501, alternate of back button
	 */
	private Command backCommand;

	/**
	 * Counts drag events since the last press; pointerDragged acts only on every fourth one.
	 */
	private int dragCount = 0;
	/**
	 * This method initialize object of all classes and instance variable
	 */
	public MenuCanvas() {
		// Stored statically so other code can reach this canvas through MenuCanvas.instance.
		instance = this;

		setFullScreenMode(true);

		this.screenWidth = getWidth();
		this.screenHeight = getHeight();

		menuHelper = smapps.ScreenHelper.getInstance(
				RunOnLineMidlet.midlet, screenWidth, screenHeight, this,
				this, RunOnLineMidlet.isRFWP);
		scrollPanel = new ScrollPanel();

		menuHelper.setColor(0xffffff);

		// Selected images are scaled to 10% of the screen height and unselected ones to 9%.
		int buttonHeight = unnamed.GameUtil.percentOf(screenHeight, 10);
		int buttonSelHeight = unnamed.GameUtil.percentOf(screenHeight, 9);
		// Asha 501 gets five items and no exit entry, because the exit action is reached through
		// backCommand there.
		if (RunOnLineMidlet.isNokiaAsha501()) {
			menuSelImages = new Image[5];
			menuImages = new Image[5];
		} else {
			menuSelImages = new Image[6];
			menuImages = new Image[6];
		}
		try {

			menuSelImages[0] = Image.createImage("/res/menu/play.png");
			menuSelImages[1] = Image.createImage("/res/menu/Help.png");
			menuSelImages[2] = Image.createImage("/res/menu/score.png");
			menuSelImages[3] = Image.createImage("/res/menu/Disclamer.png");
			menuSelImages[4] = Image.createImage("/res/menu/About.png");

			menuImages[0] = Image.createImage("/res/menu/5.png");
			menuImages[1] = Image.createImage("/res/menu/4.png");
			menuImages[2] = Image.createImage("/res/menu/6.png");
			menuImages[3] = Image.createImage("/res/menu/2.png");
			menuImages[4] = Image.createImage("/res/menu/1.png");
			if (!RunOnLineMidlet.isNokiaAsha501()) {
				menuImages[5] = Image.createImage("/res/menu/3.png");
				menuSelImages[5] = Image.createImage("/res/menu/Exit.png");
			}
			splashImage = Image.createImage("/res/splash/Splash.png");
			splashImage = unnamed.GameUtil.resizeImage(splashImage, screenWidth,
					screenHeight);

			backImage = Image.createImage("/res/game/back.png");
			backImage = unnamed.GameUtil.resizeImage(backImage,
					unnamed.GameUtil.percentOf(screenWidth, 25),
					unnamed.GameUtil.percentOf(screenHeight, 7));
			overlayImage = createTransparentImage();

			// This width is read before the loop below rescales the images, so it is the unscaled
			// width, and menuItemAt uses it as the half-width of the tap area.
			buttonWidth = (menuImages[0].getWidth());
			privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
			privacyImage = unnamed.GameUtil.resizeImage(privacyImage, getWidth() * 62 / 100,
					getHeight() * 9 / 100);
			privacySelImage = Image
					.createImage("/res/menu/privacyPolicy_sel.png");
			privacySelImage = unnamed.GameUtil.resizeImage(privacySelImage, getWidth() * 62 / 100,
					getHeight() * 9 / 100);

			for (int i = 0; i < menuSelImages.length; i++) {
				menuSelImages[i] = unnamed.GameUtil.resizeImage(
						menuSelImages[i], unnamed.GameUtil.percentOf(
								screenWidth, 80), buttonHeight);
				menuImages[i] = unnamed.GameUtil.resizeImage(menuImages[i], unnamed.GameUtil.percentOf(
						screenWidth, 65), buttonSelHeight);
			}
		} catch (Exception e) {

		}
		if (RunOnLineMidlet.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
		topOffset = menuHelper.getTopHeight();
		bottomOffset = menuHelper.getBottomHeight();

		menuGap = unnamed.GameUtil.percentOf(screenHeight, 2);

		int gameHeight = screenHeight - (topOffset + bottomOffset);

		scrollPanel.setSize(unnamed.GameUtil.percentOf(screenWidth, 96),
				gameHeight - 10);

		scrollPanel
				.setPosition(unnamed.GameUtil.percentOf(screenWidth, 2), topOffset + 6);
		// The menu is centred vertically in the space between the helper's top and bottom areas.
		// Example: gameHeight 260 and six items of buttonHeight plus menuGap 38 give maxHeight
		// 228, so menuTop = topOffset + 16. If the items do not fit, the menu starts at topOffset.
		int maxHeight = (buttonHeight + menuGap) * menuSelImages.length;

		if (gameHeight > maxHeight) {
			menuTop = (gameHeight - maxHeight) / 2;
			menuTop = topOffset + menuTop;
		} else {
			menuTop = topOffset;
		}
		clearScores();
	}

	/**
	 * Fills the five score rows with "***" and 0 so paint never meets a null name before scores
	 * are loaded.
	 */
	private void clearScores() {
		for (int i = 0; i < 5; i++) {
			names[i] = "***";
			labels[i] = "***";
			scores[i] = 0;
		}
	}

	protected final void paint(Graphics g) {
		// Marks the menu as the active screen; onEvent and commandAction read this field to decide
		// where events go.
		RunOnLineMidlet.activeScreen = 1;

		// The white fill, the full-screen splash and then the translucent overlay form the
		// backdrop that every state draws on.
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());

		g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		if (overlayImage != null) {
			g.drawImage(overlayImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		// main menu
		if (screenState == 1) {

			drawMenu(g, menuSelImages, menuTop, selectedItem);

		}
		// Controles hint
		else if (screenState == 2) {
			g.setColor(0);
			scrollPanel.paint(g);

			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// developer Text
		else if (screenState == 3) {

			scrollPanel.paint(g);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// Score display
		else if (screenState == 4) {
			int tempScoreTop = topOffset + 10;

			g.setFont(font);
			g.setColor(0xffffff);
			g.drawString("Name", 5, tempScoreTop, 0);
			g.drawString("Score", screenWidth - 5, tempScoreTop,
					Graphics.RIGHT | Graphics.TOP);
			tempScoreTop += font.getHeight() + 10;

			for (int i = 0; i < 5; i++) {
				String displayname = "";
				String label = "";

				// Names of 15 or more characters are cut to 12 characters plus "...", so a
				// 16-character name is shown as 15 characters.
				if (names[i].length() >= 15) {
					displayname = names[i].substring(0, 12).concat("...");
				} else {
					displayname = names[i];
				}
				if (labels[i].length() >= 15) {
					label = labels[i].substring(0, 12).concat("...");
				} else {
					label = labels[i];
				}

				g.drawString(displayname, 5, tempScoreTop, 0);

				g.drawString("" + scores[i], screenWidth - 5, tempScoreTop,
						Graphics.RIGHT | Graphics.TOP);

				tempScoreTop = tempScoreTop + font.getHeight() + menuGap;
			}
		}
		// about game
		else if (screenState == 5) {

			if (privacyImage != null) {
				int offsetY = (screenHeight / 2)
						- (font.getHeight() * 2 + privacyImage.getHeight());
				g.drawString(AppInfo.appName, screenWidth / 2, offsetY,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(AppInfo.appVersion, screenWidth / 2, offsetY
						+ font.getHeight() + 5, Graphics.HCENTER
						| Graphics.TOP);
				g.drawString("Developed By", screenWidth / 2, offsetY + 2
						* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
				g.drawString(AppInfo.vendor, screenWidth / 2, offsetY + 3
						* (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);

				// Kept for pointerPressed, which tests taps against the link at the position where
				// it was last drawn.
				linkY = offsetY + 4 * (font.getHeight() + 5);

				if (linkFocused) {
					g.drawImage(privacySelImage, screenWidth / 2, offsetY + 4
							* (font.getHeight() + 5), Graphics.HCENTER
							| Graphics.TOP);
				} else {
					g.drawImage(privacyImage, screenWidth / 2, offsetY + 4
							* (font.getHeight() + 5), Graphics.HCENTER
							| Graphics.TOP);
				}

			} else {
				int offsetY = (screenHeight / 2)
						- (font.getHeight() * 2);
				g.drawString(AppInfo.appName, screenWidth / 2, offsetY,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(AppInfo.appVersion, screenWidth / 2, offsetY
						+ font.getHeight() + 5, Graphics.HCENTER
						| Graphics.TOP);
				g.drawString("Developed By", screenWidth / 2, offsetY + 2
						* (font.getHeight() + 5),
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(AppInfo.vendor, screenWidth / 2, offsetY + 3
						* (font.getHeight() + 5),
						Graphics.HCENTER | Graphics.TOP);
			}
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// helper screen shown before the pending screen
		else if (screenState == 6) {

			menuHelper.setActive(true);
			// Once the helper reports that its screen is not showing, onEvent is called at once to
			// move on to the pending screen.
			boolean showing = menuHelper.paintScreen(g);

			if (!showing) {
				this.onEvent(smapps.ScreenHelper.defaultEvent);
			}

		}
		// Outside state 6 the helper is only drawn as an overlay and is marked inactive.
		if (screenState != 6) {
			menuHelper.paint(g, 0, 0);
			menuHelper.setActive(false);
		}

		// Asha 501 has no drawn back button because it uses backCommand instead.
		if (screenState != 1 && screenState != 6 && !RunOnLineMidlet.isNokiaAsha501()) {
			g.drawImage(backImage, screenWidth, screenHeight,
					Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	/**
	 * Every pixel is the same translucent blue, ARGB with alpha 0x55, and createRGBImage is given
	 * true so that alpha is applied. The loop counts i down from the array length and breaks after
	 * writing index 0.
	 */
	private Image createTransparentImage() {
		int rgb[] = new int[screenWidth * screenHeight];
		int i = rgb.length;
		do {
			if (i-- == 0)
				break;
			rgb[i] = 0x550000FF;
		} while (true);
		return Image.createRGBImage(rgb, screenWidth,
				screenHeight, true);
	}

	protected final void keyPressed(int keyCode) {

		switch (keyCode) {
		// soft key: back to the main menu
		case -7:
			if (screenState != 1) {

				screenState = 1;
			}
			break;

		case -5:

			// Selection only acts when the helper reports no focused element, that is when
			// getFocusIndex returns -1.
			if (screenState == 1) {
				// Items 1 to 4 go through the helper screen first: item 1 sets the control hint
				// and ends in state 2, item 3 sets the developer text and ends in state 3, item 2
				// ends in scores and item 4 in the about screen.
				if (menuHelper.getFocusIndex() == -1) {
					if (selectedItem == 0) {
						RunOnLineMidlet.midlet.callGameCanvas();
					} else if (selectedItem == 1) {
						scrollPanel.setText(AppTexts.controlHint);
						pendingScreen = 1;
						screenState = 6;

					} else if (selectedItem == 2) {
						pendingScreen = 4;
						screenState = 6;

					} else if (selectedItem == 3) {
						scrollPanel.setText(AppTexts.developerText);

						pendingScreen = 2;
						screenState = 6;
					} else if (selectedItem == 4) {
						pendingScreen = 3;

						screenState = 6;
					} else if (selectedItem == 5) {
						RunOnLineMidlet.midlet.midpStop();
					}

				}
			} else if (screenState == 5 && linkFocused) {
				RunOnLineMidlet.midlet.iOpenUrl(AppTexts.privacyUrl);
			}
			break;

		case -2:

			// Moves the selection down. The second flag to setEdgeFocus is true only when nothing
			// further down can take the move: on the last menu item, on the text and score
			// screens, or when the link loses focus on the about screen.
			if (screenState == 1) {
				if (selectedItem < (menuSelImages.length - 1)) {
					selectedItem++;
					menuHelper.setEdgeFocus(false, false);
				} else {
					menuHelper.setEdgeFocus(false, true);
				}

			} else if (screenState == 2 || screenState == 3) {
				scrollPanel.scrollDown();
				menuHelper.setEdgeFocus(false, true);
			} else if (screenState == 4) {
				menuHelper.setEdgeFocus(false, true);
			} else if (screenState == 5) {
				// The about screen has only the link to focus, so both up and down toggle
				// linkFocused.
				if (linkFocused) {
					linkFocused = false;
					menuHelper.setEdgeFocus(false, true);
				} else {
					linkFocused = true;
					menuHelper.setEdgeFocus(false, false);
				}
			}

			break;

		case -1:
			// Mirror of the down case: the first flag to setEdgeFocus is true only when the
			// selection cannot move further up.
			if (screenState == 1) {
				if (selectedItem > 0) {
					selectedItem--;
					menuHelper.setEdgeFocus(false, false);
				} else {
					menuHelper.setEdgeFocus(true, false);
				}
			} else if (screenState == 2 || screenState == 3) {
				scrollPanel.scrollUp();
				menuHelper.setEdgeFocus(true, false);
			} else if (screenState == 4) {
				menuHelper.setEdgeFocus(true, false);
			} else if (screenState == 5) {
				if (linkFocused) {
					linkFocused = false;
					menuHelper.setEdgeFocus(true, false);
				} else {
					linkFocused = true;
					menuHelper.setEdgeFocus(false, false);
				}
			}

			break;
		}

		// Every key is also passed to the helper, whatever the switch did, and the canvas is
		// repainted.
		menuHelper.keyPressed(keyCode);

		repaint();
	}

	/**
	 * Y of the last press. Each drag is compared with this value, and it is not updated while
	 * dragging.
	 */
	private int lastPointerY = 0;

	protected final void pointerPressed(int x, int y) {
		lastPointerY = y;
		dragCount = 0;
		if (screenState == 1) {
			int index = menuItemAt(x, y);
			if (index != -1) {

				menuHelper.setEdgeFocus(false, false);

				// The first tap on an item only selects it, and a tap on the item already selected
				// acts like the select key.
				if (selectedItem == index) {
					keyPressed(-5);
				}
				selectedItem = index;
			}

			repaint();
		} else {

			// The back button area is the backImage-sized rectangle in the bottom-right corner.
			if (x > (screenWidth - backImage.getWidth())
					&& y > (screenHeight - backImage.getHeight())) {
				System.out.println(" Touch On Back Button ");
				keyPressed(-7);
				repaint();
				return;
			}

		}
		// Uses linkY from the last paint of state 5, so a hit depends on the about screen having
		// been drawn.
		if (screenState == 5 && privacyImage != null) {
			if (x > ((screenWidth / 2) - privacyImage.getWidth() / 2)
					&& x < ((screenWidth / 2) + privacyImage.getWidth() / 2)
					&& y > linkY && y < (linkY + privacyImage.getHeight())) {
				RunOnLineMidlet.midlet.iOpenUrl(AppTexts.privacyUrl);
			}
		}

		menuHelper.pointerPressed(x, y);
	}

	/**
	 * Direction is taken against the press point: a finger above it sends the up code and any
	 * other position sends the down code. Example: drags 1 to 3 are ignored, and the 4th moves the
	 * selection once.
	 */
	protected final void pointerDragged(int x, int y) {
		dragCount++;
		if (dragCount % 4 != 0)
			return;
		if (lastPointerY > y) {
			this.keyPressed(-1);
		} else {
			this.keyPressed(-2);
		}
	}

	/**
	 * Draws the menu items, the selected one with its selected image.
	 */
	private void drawMenu(Graphics g, Image[] selImages, int top,
			int selectIndex) {

		int tempY = top;

		for (int i = 0; i < selImages.length; i++) {

			if (i == selectIndex) {
				g.drawImage(selImages[i], screenWidth / 2, tempY,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawImage(menuImages[i], screenWidth / 2, tempY,
						Graphics.HCENTER | Graphics.TOP);
			}

			// Rows step by the unselected image height plus menuGap, the same step menuItemAt uses
			// for hit testing.
			tempY += menuImages[0].getHeight() + menuGap;
		}
	}

	/**
	 * Returns the index of the row under the point or -1. Rows start at menuTop and the horizontal
	 * band spans buttonWidth on each side of the centre. An exception, such as from an image that
	 * failed to load, also gives -1.
	 */
	private int menuItemAt(int x, int y) {

		try {
			int tempY = menuTop;
			for (byte i = 0; i < menuSelImages.length; i++) {
				if (x > ((screenWidth / 2) - buttonWidth)
						&& x < ((screenWidth / 2) + buttonWidth)
						&& y > tempY
						&& y < (tempY + menuImages[i].getHeight())) {
					return i;
				}
				tempY += menuImages[i].getHeight() + menuGap;
			}
		} catch (Exception e) {
			return -1;

		}
		return -1;
	}

	/**
	 * Called back when the helper screen is done; shows the pending screen,
	 * or forwards the event to the game while it is running.
	 */

	public final void onEvent(int message) {
		// activeScreen 2 means the game canvas is running, so helper events go to it instead.
		if (RunOnLineMidlet.activeScreen == 2) {
			// While the game is running, helper events are forwarded to the game canvas and the
			// menu state is left unchanged.
			unnamed.BuildingStackCanvas.instance.handleEvent(message);
		} else {

			if (pendingScreen == 1) {
				screenState = 2;

			} else if (pendingScreen == 2) {
				screenState = 3;

			} else if (pendingScreen == 3) {
				// The about screen always opens with the link unfocused.
				linkFocused = false;
				screenState = 5;
			} else if (pendingScreen == 4) {
				// If loading throws, state 4 still opens and shows whatever the arrays hold.
				try {
					scoreLoader = new ScoreStore(this);
					scoreLoader.loadScores();
				} catch (Exception e) {
				}
				screenState = 4;
			}
			repaint();
		}

	}

	/**
	 * Public hook that lets other code request a repaint of this canvas.
	 */
	public final void refresh() {
		repaint();
	}

	/**
	 * Perform the Action of Command
	 */
	public final void commandAction(Command c, Displayable d) {
		// Only reacts while the menu is the active screen. On the menu itself the command stops
		// the MIDlet, and on any other state it returns to the menu.
		if (c == backCommand && RunOnLineMidlet.activeScreen == 1) {
			if (screenState == 1) {
				RunOnLineMidlet.midlet.midpStop();
			} else {
				keyPressed(-7);
			}
		}

	}

}
