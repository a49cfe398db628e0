// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that
// fills the whole screen, so the game draws all of its 176x208 pixels and reads the
// soft keys itself (-6 and -7 in keyPressed). Nothing more of the Nokia API is used.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
