/*
 * Shows the logo centred on a white 176 by 208 screen with a second image near the bottom, and
 * signals the owning canvas to move on after a set time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen implements Screen {

	private GameCanvas game;
	private Image logo;
	private Image urlImage;

	public SplashScreen(GameCanvas owner) {
		game = owner;
	}

	public void init() {
		try {
			logo = Image.createImage("/egologo.png");
			urlImage = Image.createImage("/url.png");
		} catch (Exception ex) {
		}
	}

	public void release() {
		logo = null;
		urlImage = null;
	}

	/**
	 * Ignores its argument and reads the owner's elapsedTime; it answers 1 once that passes
	 * 131072, otherwise -1.
	 */
	public int update(int elapsedTime) {
		if (game.elapsedTime > 131072) {

			return 1;
		}
		return -1;
	}

	public void paint(Graphics g) {

		g.setColor(0xFFFFFF);
		g.setClip(0, 0, 176, 208);
		g.fillRect(0, 0, 176, 208);

		g.drawImage(logo, 88, 104,
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(urlImage, 88, 192,
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The empty overlay, resume and pause methods exist only to meet the Screen interface.
	 */
	public void paintOverlay(Graphics g) {
	}

	public void resume() {
	}

	public void pause() {
	}

}
