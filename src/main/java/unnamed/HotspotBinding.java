package unnamed;

public class HotspotBinding
{
    private HotspotManager engine;
    private Hotspot hotspot;

    /**
     * ctor caches engine and hotspot
     * @param engine
     * @param hotspot
     */
    public HotspotBinding( HotspotManager engine, Hotspot hotspot )
    {
        this.engine = engine;
        this.hotspot = hotspot;
    }

    /**
     * hands the hotspot to the engine
     *
     */
    public void attach()
    {
        engine.registerHotspot( hotspot );
    }
}
