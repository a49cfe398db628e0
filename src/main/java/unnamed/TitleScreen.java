/*
 * Runs the title menu and its text pages, switching on state. init loads images and music, builds
 * the main menu with help and options submenus, and sets up the oscillators that swing the pointer
 * icons. In menu state, update feeds keys to the menu, maps command ids to page changes, exit or
 * play, and writes mode, level and volume changes back to settings. The controls, credits and
 * high-score pages share textLayout and a 16.16 fixed-point scrollOffset, and paint draws
 * whichever state is current.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen extends TableState {

	private static final byte ITEM_PLAY = 50;
	private static final byte ITEM_EXIT = 51;
	private static final byte ITEM_COMPETITION = 52;
	private static final byte ITEM_CONTROLS = 53;
	private static final byte ITEM_CREDITS = 54;
	private static final byte ITEM_HIGHSCORES = 55;

	private static final byte STATE_MENU = 61;
	private static final byte STATE_CONTROLS = 62;
	private static final byte STATE_CREDITS = 63;
	private static final byte STATE_HIGHSCORES = 64;

	private ScrollMenu helpMenu;
	private MenuItem modeItem;
	private MenuItem levelItem;
	private Image titleBackground;
	private MidiPlayer music;
	private ClippedImage pointer;
	private Oscillator pointerSwing;
	private Oscillator pointerArms[];
	private byte state;
	private int scrollOffset;
	private int scrollLimit;

	public TitleScreen(GameCanvas gameDevice) {
		super(gameDevice);
		state = STATE_MENU;
	}

	public void init() {
		super.init();
		scrollOffset = 0;
		scrollLimit = 0;
		try {
			titleBackground = Image.createImage(
					"/titlebg.png");
			pointer = new ClippedImage(
					Image.createImage("/pointer.png"), 15);

		} catch (Exception ex) {
		}
		loadProgress = 8192 << 2;

		int i = settings.unlockedLevels[settings.mode];

		String[] level = new String[i];

		// Fills the labels "1".."n" for the current mode's unlocked levels, counting down from n.
		for (; i > 0; --i) {

			level[i - 1] = "" + i;
		}

		// One back item, command -100, is shared by the options and help submenus.
		MenuItem back = new MenuItem("BACK", -100);

		loadProgress = 40960;

		ScrollMenu options = new ScrollMenu("OPTIONS", MenuItem.FLAG_LOOP);
		options.add(volumeItem);

		options.add(modeItem = new MenuItem("MODE :", settings.mode,
				Tables.gameModeNames, MenuItem.FLAG_LOOP));

		// selectedLevels is 1-based and the item index 0-based, hence the -1 here and the +1 when
		// the level is saved.
		options.add(levelItem = new MenuItem("LEVEL :",
				settings.selectedLevels[settings.mode] - 1, level,
				MenuItem.FLAG_LOOP));

		options.add(back);

		helpMenu = new ScrollMenu("HELP", MenuItem.FLAG_LOOP);
		helpMenu.add(new MenuItem("CONTROLS", ITEM_CONTROLS));
		helpMenu.add(new MenuItem("CREDITS", ITEM_CREDITS));
		helpMenu.add(back);

		loadProgress = 49152;

		menu = new ScrollMenu("MAIN MENU", MenuItem.FLAG_LOOP);

		menu.add(new MenuItem("PLAY", ITEM_PLAY));

		menu.add(helpMenu);

		menu.add(options);

		menu.add(new MenuItem("HIGHSCORES", ITEM_HIGHSCORES));

		menu.add(new MenuItem("EXIT", ITEM_EXIT));

		pointerSwing = new Oscillator(3, 10, 282624, Oscillator.TYPE_BOUNCE);

		pointerArms = new Oscillator[2];
		pointerArms[0] = new Oscillator(0, 1, 0, Oscillator.TYPE_CUT_OFF);
		pointerArms[1] = new Oscillator(1, 1, 0, Oscillator.TYPE_CUT_OFF);

		// Icons are set once here so the first paint has them; update then refreshes them with the
		// swing position.
		ScrollMenu.setIcons(pointer, pointerArms[0],
				pointerSwing.getPosition(), 1);

		ScrollMenu.setIcons(pointer, pointerArms[1],
				pointerSwing.getPosition(), 4);

		loadProgress = 57344;

		music = new MidiPlayer();

		music.loadStream(getClass().getResourceAsStream("/title.mid"));

		if (settings.volume > 0) {
			// Maps the volume step onto 0..0x10000: with five labels, step 2 gives 2*65536/4 =
			// 32768.
			music.setVolume(settings.volume
					* 0x10000 / (Tables.volumeLabels.length - 1));
			music.play(-1);
		}
		loadProgress = 65537;
	}

	public void release() {
		menu.resetAssets();
		helpMenu = null;
		super.release();
		titleBackground = null;
		music.release();
		music = null;
		levelItem = null;
		pointer = null;
		pointerSwing = null;
		pointerArms = null;
	}

	public int update(int elapsedTime) {

		updateInput(elapsedTime);

		switch (state) {

		case STATE_MENU:

			int action = menu.handleKeys(input, elapsedTime);

			Menu active = menu.getActive();

			pointerSwing.advance(elapsedTime);

			ScrollMenu.setIcons(pointer, pointerArms[0],
					pointerSwing.getPosition(), 1);

			ScrollMenu.setIcons(pointer, pointerArms[1],
					pointerSwing.getPosition(), 4);

			// Scrolling stays on only while the main or help menu is showing; other submenus turn
			// it off.
			if (active == menu || active == helpMenu) {
				if (menu.isScrolling() == 0) {
					menu.enableScroll();
				}
			} else if (menu.isScrolling() != 0) {
				menu.disableScroll();
			}

			// Only the two MATCH codes fall through to the settings write-back below; every other
			// action returns first.
			switch (action) {

			case MenuItem.MATCH_INCREMENT:
				if (menu.getSelected().hasValue()) {
					menu.getSelected().increment(1);
				}
				break;

			case MenuItem.MATCH_DECREMENT:
				break;

			case ITEM_PLAY:
				return 2;

			case ITEM_EXIT:
				canvas.quit();
				return -1;

			case ITEM_CONTROLS:

				state = STATE_CONTROLS;

				// Wraps the help text to width 170; resetScroll then sizes the manual scroll range
				// from its height.
				textLayout
						.wrap(
								"Rotate Anticlockwise : key 1 slow, 4 and left arrow medium and 7 fast."
										+ "<br/>"
										+ "<br/>"
										+ "Rotate Clockwise : key 3 slow, 6 and right arrow medium and 9 fast."
										+ "<br/>"
										+ "<br/>"
										+ "Shoot : 5 and Fire keys."
										+ "<br/>"
										+ "<br/>"
										+ "Power Increase : 2 and up arrow keys."
										+ "<br/>"
										+ "<br/>"
										+ "Power Decrease : 8 and down arrow keys."
										+ "<br/>"
										+ "<br/>"
										+ "Cue Pointer : key # to increase and * to decrease the distance.",
								170);

				resetScroll();

				return -1;

			case ITEM_CREDITS:

				state = STATE_CREDITS;

				textLayout.wrap("Programmer<br/>Ravi Tandon<br/><br/>"
						+ "Graphics<br/>Mark Holloway<br/><br/>"
						+ "Music<br/>Tom Fenwick<br/><br/>"
						+ "Special Thanks To<br/><br/>Neil Carver<br/>"
						+ "Head Of the Dept.<br/><br/>Simon Ashby<br/>"
						+ "Sales Manager.<br/><br/>Laura Finch<br/>"
						+ "Jo Mercer<br/>Marketing Dept.<br/><br/>"
						+ "And to all at Bluefin Studio.", 176);

				// Credits start at 208, the screen height, so the text enters from below and
				// scrolls by itself; scrollLimit 0 turns off manual scrolling.
				scrollOffset = 208 << 16;
				scrollLimit = 0;

				return -1;

			case ITEM_HIGHSCORES:
				state = STATE_HIGHSCORES;
				return -1;

			default:
				return -1;
			}

			MenuItem choice = menu.getSelected();

			if (choice == modeItem) {

				// A new mode rebuilds the level list from that mode's unlocked count and clamps
				// its saved level to it.
				settings.mode = (byte) choice.getIndex();

				int numLevels = settings.unlockedLevels[settings.mode];

				String[] levelString = new String[numLevels];

				for (int i = 1; i <= numLevels; ++i) {

					levelString[i - 1] = "" + i;
				}

				levelItem.setValues(levelString);

				if (settings.selectedLevels[settings.mode] > numLevels) {

					settings.selectedLevels[settings.mode] = (byte) numLevels;
				}

				choice = null;

			} else if (choice == levelItem) {

				settings.selectedLevels[settings.mode] = (byte) (choice
						.getIndex() + 1);

			} else if (choice == volumeItem) {

				// prev shows whether music was silent, so play restarts only on the step up from
				// zero, and a step down to zero stops it.
				int prev = settings.volume;

				settings.volume = (byte) choice.getIndex();

				if (settings.volume > 0) {

					if (prev == 0) {
						music.play(-1);
					}

					music.setVolume(settings.volume
							* 0x10000 / (Tables.volumeLabels.length - 1));
				} else {
					music.stop();
				}
			}
			break;

		case STATE_CREDITS:

			// In 16.16 units, 15 per elapsed unit moves the text up.
			scrollOffset -= elapsedTime * 15;

			// restart the credits once they have scrolled off the top
			if ((scrollOffset >> 16) + textLayout.getHeight() < 45) {
				scrollOffset = 210 << 16;
			}

		// Credits fall through to share the scroll and back-key handling.
		case STATE_CONTROLS:
		case STATE_HIGHSCORES:
			if (scrollLimit > 0) {
				if (input.isHeld(4097)) {
					scrollOffset += elapsedTime * 40;

					if (scrollOffset > scrollLimit) {
						scrollOffset = scrollLimit;
					}
				} else if (input.isHeld(66)) {
					scrollOffset -= elapsedTime * 40;

					if (scrollOffset < 0) {
						scrollOffset = 0;
					}
				}
			}

			// The key mask tested here returns to the menu and resets scrollOffset.
			if (input.isPressed(262160)) {

				state = STATE_MENU;
				resetScroll();
			}
		}

		return -1;
	}

	private void resetScroll() {

		scrollOffset = 0;

		if (state != STATE_MENU) {

			// Shift binds looser than +, so this is (40 + text height) in 16.16.
			scrollLimit = 40 + textLayout.getHeight() << 16;
		}

		// Only text taller than the screen scrolls: a height of 300 gives 340-188 = 152 rows of
		// travel, and shorter text gets no scroll.
		if (scrollLimit > (208 << 16)) {
			scrollLimit -= 188 << 16;
		} else {
			scrollLimit = 0;
			scrollOffset = 0;
		}

	}

	public void paint(Graphics g) {

		g.setColor(0x7A1290);
		// Clears the full 176x208 screen before drawing the current state.
		g.setClip(0, 0, 176, 208);
		g.fillRect(0, 0, 176, 208);

		switch (state) {

		case STATE_MENU:

			// Deeper submenus draw centred on a plain fill with a SELECT label, while the main and
			// help menus draw over the title picture near the bottom.
			if (menu.getActive() != menu && menu.getActive() != helpMenu) {

				menu.paint(g, 88, 104, 34);

				font.drawString(g, "SELECT", 176, 208, 68);

			} else {

				g.drawImage(titleBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

				menu.paint(g, 88, 193, 18);
			}
			break;

		case STATE_CONTROLS: {

			font.drawString(g, "CONTROLS", 88, 10, 18);

			int clipY = 40;
			int clipHeight = 168;

			// Text shows only in rows 40..207 and is shifted up by the whole-pixel part of
			// scrollOffset.
			g.setClip(0, clipY, 176, clipHeight);

			textLayout.draw(g, 3, clipY - (scrollOffset >> 16), 17);

			font.drawString(g, "BACK", 176, 208, 68);
		}
			break;

		case STATE_CREDITS: {

			font.drawString(g, "CREDITS", 88, 10, 18);

			// Intersects with the existing clip so scrolling credits vanish under the title above
			// row 45.
			g.clipRect(0, 45, 176, 208);

			textLayout.draw(g, 88, scrollOffset >> 16, 18);

			font.drawString(g, "BACK", 176, 208, 68);
		}
			break;

		case STATE_HIGHSCORES:

			font.drawString(g, "HIGHSCORES", 88, 10, 18);

			Calendar c = Calendar.getInstance();

			Date dt = new Date();

			font.drawString(g, "Date", 20, 35, 17);
			font
					.drawString(g, "Score", 108, 35, 17);

			g.setColor(0xFFFFFF66);
			g.fillRect(5, 47, 165, 2);

			// Five rows 13 pixels apart start at y 55. Each stored time passes through Calendar to
			// give a day.month.year label, with month +1 since Calendar months start at 0.
			for (int i = 0, y = 55; i < 5; ++i, y += 13) {

				dt.setTime(settings.scoreDates[i]);

				c.setTime(dt);

				if (settings.scores[i] > 0) {
					font.drawString(g, "" + c.get(Calendar.DAY_OF_MONTH)
							+ "." + (c.get(Calendar.MONTH) + 1) + "."
							+ c.get(Calendar.YEAR), 10, y, 17);
					font.drawString(g, "" + settings.scores[i], 98, y, 17);
				} else {
					font.drawString(g, "" + 0, 10, y, 17);
					font.drawString(g, "" + 0, 98, y, 17);
				}

			}

			font.drawString(g, "BACK", 176, 208, 68);
			break;
		}
	}

	/**
	 * Music plays only when volume is above zero, so pause and resume touch it only then.
	 */
	public void pause() {
		if (settings.volume > 0) {
			music.stop();
		}
	}

	public void resume() {
		if (settings.volume > 0) {
			music.play(-1);
		}
	}

}
