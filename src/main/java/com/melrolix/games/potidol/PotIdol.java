/*
 * Supplies a MainCanvas as the screen that the game midlet shows.
 */
package com.melrolix.games.potidol;

import unnamed.GameCanvas;
import unnamed.GameMidlet;
import unnamed.MainCanvas;

public class PotIdol extends GameMidlet
{
    @Override
    public GameCanvas createScreen()
    {
        return new MainCanvas();
    }
}
