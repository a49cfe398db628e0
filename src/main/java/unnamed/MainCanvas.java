/*
 * Maps state ids to new screens: 1 gives the title screen, 2 the pot game, and any other id the
 * splash screen.
 */
package unnamed;

public class MainCanvas extends GameCanvas {
    public MainCanvas() {
    }

    public Screen createState(int newStateId) {
        switch (newStateId) {
            case 1:
                return new TitleScreen(this);
            case 2:
                return new PotGame(this);
            default:
                return new SplashScreen(this);
        }
    }
}
