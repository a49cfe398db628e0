/*
 * Plays MIDI data through one MMAPI Player at a time. loadStream copies a stream into a byte array
 * for loadData, which closes any previous player and creates a new one. play restarts it with a
 * loop count and reapplies the stored volume. playState is -1 before any load, 0 when loaded or
 * stopped, and 1 while playing; media exceptions are dropped.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer
        implements PlayerListener {
    private int playState;
    
    // 16.16 fixed point, 0x10000 is full volume
    private int volume;
    private final int minVolume = 0;
    private final int maxVolume = 100;
    
    private Player player;
    private String status;
    
    public MidiPlayer() {
        playState = -1;
        
        volume = 0x10000;
        player = null;
        
        status = PlayerListener.DEVICE_UNAVAILABLE;
    }
    
    /**
     * If reading fails, loadData is not reached and the previous player stays loaded.
     */
    public void loadStream(InputStream is) {
        try {
            ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
            int nextByte;
            while ((nextByte = is.read()) != -1) {
                bufferStream.write(nextByte);
            }
            
            loadData(bufferStream.toByteArray());
        } catch (Exception e) {
        }
    }
    
    public void loadData(byte[] data) {
        try {
            if (player != null) {
                player.stop();
                player.close();
                player = null;
            }
            
            player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
        } catch (Exception e) {
        }
        playState = 0;
    }
    
    public void play(int loop) {
        if (playState == -1) {
            return;
        }
        
        stop();
        
        try {
            // Volume is applied after start because setVolume touches the control only while
            // playState is 1.
            player.setLoopCount(loop);
            player.start();
            playState = 1;
            setVolume(this.volume);
        } catch (Exception e) {
        }
    }
    
    public void stop() {
        if (playState == 1) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            playState = 0;
        }
    }
    
    public void setVolume(int percent) {
        volume = percent;
        
        // Maps 16.16 to the 0-100 control level: 0x8000 gives (0x8000*100)>>16 = 50. When not
        // playing, the value is only stored for the next play.
        if (playState == 1) {
            ((VolumeControl)player.getControl("VolumeControl")).setLevel(minVolume + ((percent*maxVolume) >> 16));
        }
    }
    
    public void playerUpdate(Player p, String event, Object eventData) {
        status = event;
    }
    
    public void release() {
        stop();
        if (player != null) {
            player.close();
        }
        player = null;
    }
}
