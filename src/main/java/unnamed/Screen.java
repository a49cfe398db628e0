/*
 * Lifecycle contract for a screen: init and release bracket its use, update advances by elapsed
 * time, paint and paintOverlay draw, and pause and resume suspend it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {

	public void init();

	public void release();

	public int update(int elapsedTime);

	public void paint(Graphics g);

	public void paintOverlay(Graphics g);

	public void pause();

	public void resume();
}
