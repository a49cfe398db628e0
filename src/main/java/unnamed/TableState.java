/*
 * Serves as the shared base for screens. init loads the font, a KeyState seeded from the canvas
 * key mask, the saved settings, the volume menu item and a text layout, raising loadProgress after
 * each step. paintOverlay draws the loading screen that GameCanvas shows during a screen switch,
 * and release saves the settings before dropping references.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TableState implements Screen {
    public GameCanvas canvas;
    public KeyState input;
    public BitmapFont font;
    public TextLayout textLayout;
    public ScrollMenu menu;
    public MenuItem volumeItem;
    public GameData settings;
    public int loadProgress;

    public TableState(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void init() {
        this.font = null;
        // loadProgress is a 16.16 fraction, and the bar is loadProgress * 94 >> 16 pixels wide;
        // for example, 28672 at the end of init gives 41 of 94.
        this.loadProgress = 4096;

        try {
            this.font = new BitmapFont(Image.createImage("/gamefont.png"), Tables.glyphWidths);
            this.font.setSpacing(-1);
            this.font.setSpaceWidth(3);
        } catch (Exception e) {
        }

        this.input = new KeyState(this.canvas.getKeyMask());
        this.settings = new GameData();
        this.settings.load();
        this.loadProgress = 12288;
        this.volumeItem = new MenuItem("VOLUME :", this.settings.volume, Tables.volumeLabels, MenuItem.FLAG_LOOP);
        ScrollMenu.setFonts(this.font, this.font, null, null);
        ScrollMenu.setSpacing(3);
        this.loadProgress = 20480;
        this.textLayout = new TextLayout(this.font, 2);
        this.loadProgress = 28672;
    }

    public void release() {
        this.settings.save();
        this.settings = null;
        this.font = null;
        this.volumeItem = null;
        this.textLayout = null;
        this.menu = null;
    }

    public void updateInput(int dt) {
        this.input.update(this.canvas.getKeyMask());
    }

    public void paintOverlay(Graphics g) {
        g.setColor(8000144);
        g.setClip(0, 0, 176, 208);
        g.fillRect(0, 0, 176, 208);
        // If the font image fails to load, font stays null, so the text is skipped and only the
        // bar is drawn.
        if (this.font != null) {
            this.font.drawString(g, "Loading..", 88, 175, 18);
        }

        g.setColor(-65536);
        g.drawRect(38, 190, 100, 12);
        if (this.loadProgress < 65536) {
            g.setColor(-256);
            g.fillRect(41, 193, this.loadProgress * 94 >> 16, 6);
        }

    }
}
