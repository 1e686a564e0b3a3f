/*
 * Shows a logo and then a splash image, repainting on a timer that starts at once and runs every
 * 1000 ms. Each paint advances tickCount: the first two paints show mainImage on black, and later
 * paints show the scaled splash. With showHint set, a prompt appears after hintDelay paints, and
 * from then on a key or a tap cancels the timer and asks the MIDlet for the main canvas.
 */
package com.dortavex.runonlne;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class for display logo splash screen.
 * 
 */
public final class SplashCanvas extends Canvas {
	/**
	 * current screen height of device
	 */
	private int screenHeight;
	/**
	 * current screen width of device
	 */
	private int screenWidth;

	/**
	 * Null once cancelled; cancelTimer clears it, so a second call does nothing.
	 */
	private Timer timer;
	/**
	 * splash image
	 */
	private Image splashImage;
	/**
	 * main image
	 */
	private Image mainImage;
	/**
	 * reference object of MIDLET class
	 */
	private RunOnLineMidlet midlet;
	/**
	 * font of application
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * total tick
	 */
	private int tickCount = 0;
	/**
	 * true if hint is shown otherwise false
	 */
	public boolean showHint = false;
	/**
	 * delay for hint show
	 */
	private int hintDelay = 5;
	/**
	 * space between hint and bottom of screen
	 */
	private int hintMargin = 0;

	/**
	 * This method initial the variable of class
	 * 
	 * @param mid
	 * @param showHint
	 */
	public SplashCanvas(RunOnLineMidlet mid, boolean showHint) {
		setFullScreenMode(true);
		this.showHint = showHint;
		midlet = mid;
		screenHeight = this.getHeight();
		screenWidth = this.getWidth();
		// Height of the hint bar above the bottom edge on screens wider than 128 pixels.
		hintMargin = unnamed.GameUtil.percentOf(screenHeight, 7);
		try {

			splashImage = Image.createImage("/res/splash/Splash.png");
			mainImage = Image.createImage("/res/splash/main.png");
			System.out.println("scale image");
			splashImage = unnamed.GameUtil.resizeImage(splashImage, screenWidth,
					screenHeight);

		} catch (Exception e) {
		}

		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 0, 1000);
		}

	}

	private void cancelTimer() {
		System.out.println("call logo");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final void paint(Graphics g) {
		g.setFont(font);

		// Counts paint calls, not timer runs, so any extra repaint also moves the sequence on.
		tickCount++;

		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		if (splashImage != null && tickCount > 2) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		if (tickCount <= 2) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(mainImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);

		}

		if (showHint && tickCount > hintDelay) {
			// Screens 128 pixels wide or less get a shorter prompt and a fixed 5-pixel bar.
			if (screenWidth > 128) {
				g.setColor(0);
				g.fillRect(0, screenHeight - (font.getHeight() + hintMargin),
						screenWidth, font.getHeight() + hintMargin);
				g.setColor(0xffffff);
				g.drawString("Press Any Key/Touch Screen", screenWidth / 2,
						screenHeight - (font.getHeight() + 10),
						Graphics.TOP | Graphics.HCENTER);
			} else {
				g.setColor(0);
				g.fillRect(0, screenHeight - (font.getHeight() + 5),
						screenWidth, font.getHeight() + 5);
				g.setColor(0xffffff);
				g.drawString("Press Any Key", screenWidth / 2, screenHeight
						- (font.getHeight() + 5), Graphics.TOP
						| Graphics.HCENTER);
			}
		}
	}

	/**
	 * A tap after the delay sets introDone even when showHint is false, but the screen only
	 * changes when showHint is set.
	 */
	protected final void pointerPressed(int x, int y) {
		if (tickCount > hintDelay) {
			MenuCanvas.introDone = true;
			if (showHint) {
				cancelTimer();
				midlet.callMainCanvas();
			}
		}
	}

	/**
	 * Any key code behaves the same once the delay has passed, and before that every key is
	 * ignored.
	 */
	protected final void keyPressed(int keyCode) {
		if (tickCount > hintDelay) {
			if (showHint) {
				cancelTimer();
				midlet.callMainCanvas();
			}
		}
	}
}
