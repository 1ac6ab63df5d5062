package unnamed;

/**
 * This behavior holds the audio clip identified by source and the volume
 * at which it is played.
 */
public class AudioBehavior extends EndTimed {
    
    
    // ----------    member data    ---------- //
    
    
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Audio.java#1 $";
    
    private String source;
    private float volume;
    
    
    // ----------    constructor    ---------- //
    
    
    public AudioBehavior(String id, String targetId, String source,
        Timing timing, float volume) {
        super(id, targetId, timing);
        setSource(source);
        setVolume(volume);
    }
    
    
    // ----------    get/set methods    ---------- //
    
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public void setVolume(float volume) {
        this.volume = volume;
    }
    
    public float getVolume() {
        return volume;
    }
}
