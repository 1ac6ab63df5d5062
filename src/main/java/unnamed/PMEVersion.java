package unnamed;

/**
 * The output formats of the compiler: the PME binary versions and the ASCII
 * and XML dumps of the PME 1.x model (the values of -pme).
 */
public final class PMEVersion {
    public static final PMEVersion V0_2 = new PMEVersion("0.2", 0x00020000);
    public static final PMEVersion V1_0 = new PMEVersion("1.0", 0x01000000);
    public static final PMEVersion V1_1 = new PMEVersion("1.1", 0x01010000);
    public static final PMEVersion ASCII = new PMEVersion("ascii", 0);
    public static final PMEVersion XML = new PMEVersion("xml", 0);

    private static final PMEVersion[] VALUES = { V0_2, V1_0, V1_1, ASCII, XML };

    private final String name;
    private final int headerVersion;

    private PMEVersion(String name, int headerVersion) {
        this.name = name;
        this.headerVersion = headerVersion;
    }

    /**
     * @return the version named by text (case is ignored), V1_0 for null,
     *         or null for any other text
     */
    public static PMEVersion fromString(String text) {
        if (text == null) {
            return V1_0;
        }
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].name.equalsIgnoreCase(text)) {
                return VALUES[i];
            }
        }
        return null;
    }

    /** The version number in a PME file header (major << 24 | minor << 16); 0 for the dumps. */
    public int getHeaderVersion() {
        return headerVersion;
    }
}
