package unnamed;

import org.junit.Test;

public class MidiPlayerTest {
    // as when the tune could not be read or no player could be made for it
    @Test
    public void aPlayerWithNoTuneLoadedCanBeReleased() {
        // Passes if release throws nothing with no tune ever loaded.
        new MidiPlayer().release();
    }
}
