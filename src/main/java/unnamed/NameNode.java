/*
 * Model node that describes an audio clip by its url plus loop and notify flags. Both constructors
 * pass through the no-argument one, which applies the false defaults through the setters; the url
 * constructor then sets the url. setUrl never stores null. However, the no-argument constructor
 * leaves the url null until setUrl is called, so getUrl may return null.
 */
package unnamed;

/**
 * The <code>NameNode</code> object is used to trigger an audio event.
 */
public class NameNode extends AnimationNode {
    /**
     * String indicating the Perforce revision of this file.
     */
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/AudioClip.java#1 $";

    /**
     * The default value of whether or not the audio clip should loop.
     */
    public static final boolean DEFAULT_LOOP = false;

    /**
     * The default value of whether or not the audio clip should generate an
     * event when the clip has finished playing.
     */
    public static final boolean DEFAULT_NOTIFY = false;

    /**
     * The attribute name of the loop attribute.
     */
    public static final String LOOP_ATTRIBUTE = "loop";

    /**
     * The attribute name of the notify attribute.
     */
    public static final String NOTIFY_ATTRIBUTE = "notify";

    /**
     * The URL to the audio clip.
     */
    private String url;

    /**
     * Whether or not to loop the audio clip.
     */
    private boolean loop;

    /**
     * Whether or not the audio clip should generate an event when the clip has
     * finished playing.
     */
    private boolean notify;

    /**
     * Creates an audio clip object with some defaults.
     */
    public NameNode() {
        // Set default values.
        setLoop(DEFAULT_LOOP);
        // The defaults are applied through the public setters rather than field initializers, so
        // any override of those setters also runs during construction.
        setNotify(DEFAULT_NOTIFY);
    }

    /**
     * Creates an audio clip object from the given url.
     * 
     * @param url - the url of the audio clip
     */
    public NameNode(String url) {
        // Chaining to this() applies the loop and notify defaults before the url is set.
        this();

        // A null url throws NullPointerException here, so construction fails instead of producing
        // a clip without a url.
        setUrl(url);
    }

    /**
     * Returns the url to the audio clip file.
     * 
     * @return the url to the audio clip file
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the url to the audio clip file.
     * 
     * @param url - the url to the audio clip file
     */
    public void setUrl(String url) {
        // Null is rejected by throwing instead of being stored, and the previous url stays
        // unchanged when that happens.
        if (url != null) {
            this.url = url;
        } else {
            throw new NullPointerException("url may not be null. (1)");
        }
    }

    /**
     * Returns whether or not to loop the audio clip.
     * 
     * @return whether or not to loop the audio clip
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * Sets whether or not to loop the audio clip.
     * 
     * @param loop - whether or not to loop the audio clip
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Returns whether or not the audio clip should generate an event when the
     * clip has finished playing.
     * 
     * @return whether or not the audio clip should generate an event when the
     *         clip has finished playing
     */
    public boolean isNotify() {
        return notify;
    }

    /**
     * Sets whether or not the audio clip should generate an event when the clip
     * has finished playing.
     * 
     * @param notify - whether or not the audio clip should generate an event
     *            when the clip has finished playing
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }
}
