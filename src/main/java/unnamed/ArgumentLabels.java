package unnamed;

/**
 * Standard command line argument labels.
 */
public interface ArgumentLabels {
    /**
	 * SOURCE_ID
	 */
    public static final String SOURCE_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/StdArgumentLabels.java#2 $"; //$NON-NLS-1$

    /**
	 * help
	 */
    public static final String HELP = "help"; //$NON-NLS-1$

    /**
	 * version
	 */
    public static final String VERSION = "version"; //$NON-NLS-1$

    /**
	 * logfile
	 */
    public static final String LOG_FILE = "logfile"; //$NON-NLS-1$

    /**
	 * o
	 */
    public static final String OUTPUT_FLAG = "o"; //$NON-NLS-1$

    /**
	 * p
	 */
    public static final String PROFILE_FLAG = "p"; //$NON-NLS-1$

    /**
	 * errorlevel
	 */
    public static final String ERROR_LEVEL = "errorlevel"; //$NON-NLS-1$

    /**
	 * splitconcave
	 */
    public static final String SPLIT_CONCAVE = "splitconcave"; //$NON-NLS-1$

    /**
	 * nosplitconcave
	 */
    public static final String NO_SPLIT_CONCAVE = "nosplitconcave"; //$NON-NLS-1$

    /**
	 * splitcomplex
	 */
    public static final String SPLIT_COMPLEX = "splitcomplex"; //$NON-NLS-1$

    /**
	 * nosplitcomplex
	 */
    public static final String NO_SPLIT_COMPLEX = "nosplitcomplex"; //$NON-NLS-1$

    /**
	 * splitpolygons
	 */
    public static final String SPLIT_POLYGONS = "splitpolygons"; //$NON-NLS-1$

    /**
	 * nosplitpolygons
	 */
    public static final String NO_SPLIT_POLYGONS = "nosplitpolygons"; //$NON-NLS-1$

    /**
	 * pmb
	 */
    public static final String PMB_FLAG = "pmb"; //$NON-NLS-1$

    /**
	 * outputencoding
	 */
    public static final String OUTPUT_ENCODING = "outputencoding"; //$NON-NLS-1$

    /**
	 * bgcolor
	 */
    public static final String BG_COLOR = "bgcolor"; //$NON-NLS-1$

    /**
	 * errors
	 */
    public static final String ERRORS = "errors"; //$NON-NLS-1$

    /**
	 * warnings
	 */
    public static final String WARNINGS = "warnings"; //$NON-NLS-1$

    /**
	 * messages
	 */
    public static final String MESSAGES = "messages"; //$NON-NLS-1$

    /**
	 * PME
	 */
    public static final String PME_FLAG = "pme"; //$NON-NLS-1$

    /**
	 * noversion
	 */
    public static final String NO_VERSION = "noversion";
}
