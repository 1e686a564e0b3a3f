/*
 * Shows a full-screen splash at start-up. It loads a logo and a splash picture, scales them to the
 * screen, and repaints once a second through SplashRepaintTask. Each paint counts a frame: the
 * first two frames show the logo on black, and later frames show the splash picture. When the
 * canvas is built with readyToStart, a prompt band appears after startDelay frames, and any key or
 * touch then stops the timer and asks the midlet for its main canvas. The timer runs only while
 * the canvas is shown: the constructor and showNotify start it, and hideNotify stops it.
 */
package com.dortavex.CycleRace_3D;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameUtil;

public final class SplashCanvas extends Canvas  {

    private Image splashImage;
    private Image logoImage;
    /**
     * Counts paint calls, not timer ticks, so a repaint the system asks for also moves the
     * sequence forward.
     */
    private int frameCount = 0;
    private int screenWidth;
    private int screenHeight;
    private CycleRace_3D midlet;
    private Timer repaintTimer;
    public boolean readyToStart = false;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Frames that must pass before the prompt is drawn and input is accepted; at one timed repaint
     * a second this is roughly five seconds.
     */
    private int startDelay = 5;
    private int margin=0;

    public SplashCanvas(CycleRace_3D midlet,boolean readyToStart) {
        setFullScreenMode(true);
        this.readyToStart=readyToStart;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        // Extra height added to the prompt band on screens wider than 128 pixels.
        margin = GameUtil.percentOf(screenHeight,7);
        // A failure anywhere in this block is ignored and leaves the later steps undone; paint
        // skips any image that is still null.
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/main.png");

            System.out.println("scale image");
            splashImage = GameUtil.resizeImage(splashImage, screenWidth, screenHeight);
            // Sizes the logo as a square from the shorter screen side: percentOf(width, 62) in
            // portrait, percentOf(height, 46) otherwise.
            if(screenWidth < screenHeight)
            {
                logoImage=GameUtil.resizeImage(logoImage, GameUtil.percentOf(screenWidth, 62), GameUtil.percentOf(screenWidth, 62));
            }
            else
            {
                 logoImage=GameUtil.resizeImage(logoImage, GameUtil.percentOf(screenHeight, 46), GameUtil.percentOf(screenHeight, 46));
            }
        } catch (Exception e) {
        }



        startTimer();
    }

    private void startTimer() {
        // The null check keeps showNotify from scheduling a second timer on top of the one the
        // constructor started.
        if (repaintTimer == null) {
            repaintTimer = new Timer();
            repaintTimer.schedule(new SplashRepaintTask(this), 0, 1000);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");

        if (repaintTimer != null) {
            repaintTimer.cancel();
            // A cancelled Timer cannot be scheduled again, so clearing the field lets startTimer
            // build a new one.
            repaintTimer = null;
        }
    }

    /**
     * Whatever takes the splash off the screen stops its timer; showing it again restarts it.
     */
    protected void showNotify() {
        startTimer();
    }

    protected void hideNotify() {
        stopTimer();
    }

    public void paint(Graphics g) {
        g.setFont(font);
        frameCount++;


        g.setColor(0xffffff);

        g.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        
        if (frameCount <= 2) {
             // Without a logo image these first two frames stay plain white.
             if (logoImage != null) {
            g.setColor(0x000000);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
             }
        } 
        if (readyToStart && frameCount > startDelay) {
            

            if (screenWidth > 128) {
                
                g.setColor(0x000000);
                g.fillRect(0, screenHeight - (font.getHeight()+margin), screenWidth, font.getHeight()+margin);
                g.setColor(0xffffff);
                g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (font.getHeight()+10), Graphics.TOP | Graphics.HCENTER);
            } else {
                
                g.setColor(0x000000);
                g.fillRect(0, screenHeight - (font.getHeight()+5), screenWidth, font.getHeight()+5);
                g.setColor(0xffffff);
                g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight()+5), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (frameCount > startDelay && readyToStart) {
            stopTimer();
            midlet.callMainCanvas();
        }

    }

    protected void keyPressed(int keyCode) {
        if (frameCount > startDelay  && readyToStart) {
            stopTimer();
            midlet.callMainCanvas();
        }

    }
}
