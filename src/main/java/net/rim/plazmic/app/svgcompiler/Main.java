/*
 * Compiles SVG input files into PME output (or PMB output when -pmb is given) from the command
 * line. The static main creates a Main instance, which loads default properties and a message
 * bundle, then calls run(). run() parses options, layers property-file and command-line settings
 * over the defaults, and sets the report level. compileFiles() then expands wildcards, derives
 * output names and streams each file through compileStream(). Main also registers itself as the
 * converter's listener, so warning/error/fatalError keep per-file counts that compileFiles resets
 * after each file, while errorSeen persists to decide the exit code.
 */
package net.rim.plazmic.app.svgcompiler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import unnamed.ArgumentParser;
import unnamed.CommandHandler;
import unnamed.ErrorListener;
import unnamed.LocalizedString;
import unnamed.MessageException;
import unnamed.MissingRequiredResourceException;
import unnamed.MultiFlag;
import unnamed.NamedArgument;
import unnamed.ConversionMessage;
import unnamed.ErrorEvent;
import unnamed.PMEVersion;
import unnamed.GenericConverter;

/**
 * MAIN OVERVIEW OF OPERATIONS:
 * 
 * 1) Get user input
 * 2) If necessary, gather all files per each wildcard entry.
 * 3) Instantiate PMEConverterContext
 * 4) Get the converter for the context from SVGCompiler
 * 5) Call converter.convert(input, output, context)
 *
 */
public class Main implements CommandHandler, ErrorListener {

	public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/app/svgcompiler/Main.java#7 $";

	/**
	 * Process exit codes: run and compileFiles exit directly with the option, input, output and
	 * properties codes, and main picks EXIT_ERRORS or EXIT_SUCCESS only when run returns normally.
	 */
	private static final int EXIT_SUCCESS = 0;
	private static final int EXIT_INPUT_ERROR = 1;
	private static final int EXIT_OUTPUT_ERROR = 2;
	private static final int EXIT_BAD_OPTION = 3;
	private static final int EXIT_PROPERTIES_ERROR = 4;
	private static final int EXIT_ERRORS = 5;

	/**
	 * Bits combined into levelMask; each reporting method tests its own bit before printing.
	 */
	private static final byte ERROR_FLAG = 1 << 0; // 2**0
	private static final byte WARNING_FLAG = 1 << 1; // 2**1
	private static final byte MESSAGE_FLAG = 1 << 2; // 2**2

	private static final String VERSION_TAG_02 = "02";
	private static final String VERSION_TAG_03 = "03";
	private static final String VERSION_TAG_10 = "10";

	private static final String DEFAULT_ENCODING = "ASCII";
	private static final char WILDCARD_STAR = '*';
	private static final char WILDCARD_QUESTION = '?';
	private static final char WILDCARD_PLUS = '+';

	/**
	 * Built once in the constructor and wrapped unmodifiable; run copies it into a fresh
	 * Properties before applying any overrides.
	 */
	private final Map defaultProperties;

	/**
	 * Default reporting shows errors and warnings but not messages, so banner and progress lines
	 * stay hidden unless -errorlevel messages is chosen.
	 */
	private int levelMask = ERROR_FLAG | WARNING_FLAG;
	private int errorCount = 0;
	private int messageCount = 0;
	private int warningCount = 0;
	/**
	 * Unlike errorCount, this is never reset between files, so an error in any file makes main
	 * exit with EXIT_ERRORS.
	 */
	private boolean errorSeen = false;
	/**
	 * Field initializers run before the constructor body, so printLine can already use this stream
	 * in the constructor's fallback path.
	 */
	private final PrintStream console = System.out;

	private static final String PROPERTIES_FILE_NAME = "svgc.properties";
	private static final String MESSAGE_BUNDLE_NAME = "message";
	private final LocalizedString messages;

	public Main() {
		// Properties come from svgc.properties as located by findPropertyFile; a missing or
		// unreadable file yields an empty map rather than an exception.
		defaultProperties = Collections.unmodifiableMap(loadDefaultProperties());

		LocalizedString bundle;
		try {
			bundle = LocalizedString.load(MESSAGE_BUNDLE_NAME);
		}

		catch (MissingRequiredResourceException exception) {
			printLine("Warning: Could not load localized messages!");
			// A missing bundle is not fatal; a default LocalizedString is used so later format and
			// getString calls still have an object to work with.
			bundle = LocalizedString.createDefault();
		}
		messages = bundle;
	}

	public static void main(final String[] args) throws Exception {
		final Main main = new Main();
		main.run(args);

		// Only reached when run returns normally; every validation failure inside run has already
		// called System.exit with its own code.
		if (main.hasErrors())
			System.exit(EXIT_ERRORS);
		else
			System.exit(EXIT_SUCCESS);
	}

	private void run(final String[] args) throws ConversionException {
		// First parse the command line arguments
		final ArgumentParser parser = new ArgumentParser();

		// Create flag and value representation objects.
		final MultiFlag helpFlag = new MultiFlag("help");
		final MultiFlag versionFlag = new MultiFlag("version");
		final MultiFlag splitComplexFlag = new MultiFlag("splitcomplex");
		final MultiFlag noSplitComplexFlag = new MultiFlag("nosplitcomplex");
		final MultiFlag pmbFlag = new MultiFlag("pmb");
		final MultiFlag noVersionFlag = new MultiFlag("noversion");

		final NamedArgument pmeArgument = new NamedArgument("pme");

		final NamedArgument logFileArgument = new NamedArgument("logfile");
		final NamedArgument outputArgument = new NamedArgument("o");
		final NamedArgument propertyFileArgument = new NamedArgument("p");
		final NamedArgument errorLevelArgument = new NamedArgument("errorlevel");
		final NamedArgument outputEncodingArgument = new NamedArgument("outputencoding");
		final NamedArgument bgColorArgument = new NamedArgument("bgcolor");

		// Every option must be registered before parse, otherwise the parser reports it as
		// unrecognized and the catch below exits with EXIT_BAD_OPTION.
		parser.addOption(helpFlag);
		parser.addOption(versionFlag);
		parser.addOption(splitComplexFlag);
		parser.addOption(noSplitComplexFlag);
		parser.addOption(pmbFlag);
		parser.addOption(logFileArgument);
		parser.addOption(outputArgument);
		parser.addOption(propertyFileArgument);
		parser.addOption(errorLevelArgument);
		parser.addOption(outputEncodingArgument);
		parser.addOption(pmeArgument);
		parser.addOption(bgColorArgument);
		parser.addOption(noVersionFlag);

		int parsedCount = 0;

		try {
			parsedCount = parser.parse(args);
		}

		catch (final MessageException exception) {
			final String unrecognizedOptionMessage = messages.format("unrecognized_option",
			    new Object[] { "", exception.getDetail() });
			System.out.println(unrecognizedOptionMessage.trim());
			System.exit(EXIT_BAD_OPTION);
		}

		// Command line parsed without errors
		// Do all sanity checks here.
		final Enumeration inputFiles = parser.getArguments();

		final boolean versionRequested = versionFlag.isPresent();
		final boolean helpRequested = helpFlag.isPresent();
		// if parsedCount is 0 or help was requested (without -version)
		// then print usage and exit.
		if (parsedCount == 0 || helpRequested) {
			if (!versionRequested) {
				printUsage();
				System.exit(EXIT_SUCCESS);
			}
		}

		// If the version flag was set, print the version and exit
		// Additionally, if the help flag was also set, print usage too.
		if (versionRequested) {
			String versionMessage = messages.format("version", new Object[] { "" });
			versionMessage += "3.0.0";

			versionMessage += ".";
			versionMessage += "11";

			System.out.println(versionMessage.trim());

			final Object helpArgument = helpFlag.getValue();

			// Check for presence of help argument.
			if (helpArgument != null) {
				printUsage();
			}

			// System should exit with zero
			System.exit(EXIT_SUCCESS);
		}

		String logfileName = logFileArgument.getValue();
		if (logfileName != null) {
			// Log files are not supported; report an error.
			error(new ConversionMessage("logfile_error", "logfile_error", new Object[] { logfileName }));
			System.exit(EXIT_BAD_OPTION);
		}

		final Properties properties = new Properties();
		// Precedence is defaults, then the -p property file, then individual command-line options,
		// each putAll or setProperty overwriting earlier values.
		properties.putAll(defaultProperties);

		if (propertyFileArgument.getValue() != null) {

			final String propertyOverride = propertyFileArgument.getValue();
			try {
				/* Servicing a property file request */
				final Properties overrideProperties = new Properties();
				/* Open property file */
				InputStream overrideStream = new FileInputStream(propertyOverride);

				/* Load the properties from it */
				overrideProperties.load(overrideStream);
				overrideStream.close();
				/* Merge them with the defualt properties. */
				properties.putAll(overrideProperties);
			}

			catch (final IOException e) {
				error(new ConversionMessage("propfile_not_read", "propfile_not_read",
				    new Object[] { propertyOverride }));
				System.exit(EXIT_PROPERTIES_ERROR);
			}
		}

		if (splitComplexFlag.isPresent())
			properties.setProperty("svgc.splitcomplex", String.valueOf(true));

		// Checked after -splitcomplex, so if both flags are given the property ends up false.
		if (noSplitComplexFlag.isPresent())
			properties.setProperty("svgc.splitcomplex", String.valueOf(false));
		
		/* handle noversion tag */
		if (noVersionFlag.isPresent())
				properties.setProperty("svgc.includeVersion", String.valueOf(false));

		/* Check for output encoding override */
		final String outputEncodingOverride = outputEncodingArgument.getValue();
		if (outputEncodingOverride != null) {
			properties.setProperty("svgc.outputencoding", outputEncodingOverride);
		}

		/* Check for a background color argument override */
		final String bgColorOverride = bgColorArgument.getValue();
		if (bgColorOverride != null) {
			properties.setProperty("svgc.bgColor", bgColorOverride);
		}

		if (pmeArgument.isPresent()) {
			final String pmeVersion = pmeArgument.getValue();
			// An unparsable -pme value prints the unrecognized-option message plus usage and
			// exits; the return after exit is never reached at run time.
			if (PMEVersion.fromString(pmeVersion) == null) {
				final String commandUsed = "-pme " + pmeVersion;
				final String unrecognizedOptionMessage = messages.format("unrecognized_option", new Object[] { "",
				    commandUsed });
				System.out.println(unrecognizedOptionMessage.trim());
				printUsage();
				System.exit(EXIT_BAD_OPTION);
				return;
			}

			properties.setProperty("svgc.pmeVersion", pmeVersion);
		}

		if (pmbFlag.isPresent())
			properties.setProperty("svgc.pmbOutput", String.valueOf(true));

		// The command-line -errorlevel wins over svgc.errorLevel from properties; if neither is
		// set, levelMask keeps its errors-plus-warnings default.
		String errorLevelOverride = properties.getProperty("svgc.errorLevel");
		if (errorLevelArgument.getValue() != null)
			errorLevelOverride = errorLevelArgument.getValue();

		if (errorLevelOverride != null)
			setErrorLevel(errorLevelOverride);

		// Check for simple error
		if (parsedCount > 1) {
			if (outputArgument.isPresent()) {
				final String outputOptionInvalidMessage = messages.format("invalid_input_for_output_option", new Object[] {
				    "", "o" });
				System.out.println(outputOptionInvalidMessage.trim());
				System.exit(EXIT_BAD_OPTION);
			}
		}

		// Do compilation
		compileFiles(inputFiles, outputArgument.getValue(), Collections.unmodifiableMap(properties));
	}

	private void compileFiles(final Enumeration inputFiles, String outputfile, Map properties) {
		// A missing svgc.pmbOutput key gives Boolean.valueOf(null), which is false, so output
		// defaults to the .pme extension.
		final boolean pmbOutput = Boolean.valueOf((String)properties.get("svgc.pmbOutput")).booleanValue();

		for (; inputFiles.hasMoreElements();) { // Check for wildcards here.
			String filename = (String) inputFiles.nextElement();
			final List expandedInputFilenames = expandInputFiles(filename);
			// One explicit output file cannot hold several compilations, so a wildcard matching
			// two or more files together with -o exits with EXIT_BAD_OPTION.
			if (outputfile != null && expandedInputFilenames.size() > 1) {
				final String outputOptionInvalidMessage = messages.format("invalid_input_for_output_option", new Object[] {
				    "", "o" });
				System.out.println(outputOptionInvalidMessage.trim());
				System.exit(EXIT_BAD_OPTION);
			}

			for (int i = 0; i < expandedInputFilenames.size(); i++) {
				// Open File and output stream here
				filename = (String) expandedInputFilenames.get(i);
				final File inputFile = new File(filename);
				InputStream is = null;
				URL svgURL;
				try {
					is = new FileInputStream(inputFile);
					// The file URL is passed on as svgc.svgURL so the converter knows where the
					// source lives.
					svgURL = inputFile.toURI().toURL();
				}

				catch (IOException e) {
					// A file that cannot be opened is reported as a warning, not an error, but
					// still ends the whole run with EXIT_INPUT_ERROR, so any remaining inputs are
					// not compiled.
					warning(new ConversionMessage("inputfile_not_opened", "inputfile_not_opened", new Object[] { filename }));

					System.exit(EXIT_INPUT_ERROR);
					return;
				}

				String targetFile = outputfile;
				if (targetFile == null) {
					// None was previously set.
					String extension = pmbOutput ? ".pmb" : ".pme";
					// The suffix test is case-insensitive while substring keeps the original case:
					// "Logo.SVG" becomes "Logo.pme", "map.svgz" with -pmb becomes "map.pmb", and
					// "notes.txt" becomes "notes.txt.pme".
					if (filename.toLowerCase().endsWith(".svg") || filename.toLowerCase().endsWith(".mvg"))
						targetFile = filename.substring(0, filename.length() - 4) + extension;

					// if .svg and .mvg are not present try .svgz
					else if (filename.toLowerCase().endsWith(".svgz")) {
						targetFile = filename.substring(0, filename.length() - 5) + extension;
					}

					else {
						targetFile = filename + extension;
					}
				}

				OutputStream outStream = null;

				try {
					outStream = new FileOutputStream(targetFile);
				}

				catch (final IOException e) {
					// Like an input failure, an unwritable output file ends the run, here with
					// EXIT_OUTPUT_ERROR.
					warning(new ConversionMessage("outputfile_not_opened", "outputfile_not_opened", new Object[] { targetFile }));
					System.exit(EXIT_OUTPUT_ERROR);
				}

				// Banner and progress lines go through fatalError, so they print only at the
				// messages level and each one increments messageCount.
				printVersion();
				fatalError(new ConversionMessage("", "copyright_notice"));
				fatalError(new ConversionMessage("", "website"));
				fatalError(new ConversionMessage("Compiling file " + filename, "compiling_file", new Object[] { filename,
				    targetFile }));

				// Outfile is either specified, or generated by now. Ddo compilation!
				compileStream(is, outStream, Collections.unmodifiableMap(properties), svgURL);
				// Close bothe streams
				try {
					is.close();
					outStream.close();
				}

				catch (IOException e) {}

				// errorCount at this point covers only the current file, because the counts are
				// reset at the end of each iteration; a failed compile leaves no output file
				// behind.
				if (errorCount > 0) {
					// Delete output if an error happened
					new File(targetFile).delete();
				}

				else {
					// Compilation went alright
					fatalError(new ConversionMessage("Compilation Complete.", "compilation_complete"));
				}
				/* Reset warning, message and error counts */
				warningCount = 0;
				messageCount = 0;
				errorCount = 0;
			}
		}
	}

	private void compileStream(final InputStream is, final OutputStream os, Map properties, URL svgURL) {
		// Copied into a mutable Properties because the incoming map is unmodifiable and
		// svgc.svgURL must be added.
		final Properties overrideProperties = new Properties();

		// In case the map passed in is immutable
		overrideProperties.putAll(properties);

		/* The SVG being compiled is defined to be the URL of the input stream. */
		overrideProperties.setProperty("svgc.svgURL", svgURL.toString());

		final PMEConverterContext context = new PMEConverterContext(overrideProperties);

		// Get converter
		final GenericConverter converter = SVGCompiler.getConverter(context);
		// Registering this object routes the converter's warning, error and fatalError callbacks
		// into the counters that compileFiles checks after the call returns.
		converter.addListener(this);

		try {
			converter.convert(is, os, context);
		}

		catch (IOException e) {}

		catch (ConversionException e) {}

		// The counts are converted to strings before warning() runs, so the summary shows the
		// totals before its own warningCount increment; it prints at warnings level or above.
		warning(new ConversionMessage("num_warnings_and_messages", "num_warnings_and_messages", new Object[] {
		    "" + this.warningCount, "" + this.messageCount }));

		if (errorCount > 0)
			printLine(messages.format("error_encountered_exiting", new Object[] { "" + errorCount }));

	}

	/**
	 * Converts a shell-style file name pattern into a regex that Pattern.matches must match in
	 * full. Literal runs are wrapped in Pattern.quote, '?' becomes ".", and '*' or '+' becomes '.'
	 * followed by itself. For example, "img?.s*" becomes quote("img") + "." + quote(".s") + ".*".
	 */
	private String toRegex(String simpleWildCard) {
		String out = simpleWildCard;

		final StringBuffer buf = new StringBuffer();
		int start = 0;
		for (int i = 0; i < simpleWildCard.length(); i++) {
			final char c = simpleWildCard.charAt(i);
			if (c == Main.WILDCARD_STAR || c == Main.WILDCARD_PLUS || c == Main.WILDCARD_QUESTION) {
				if (i > start) {
					buf.append(Pattern.quote(simpleWildCard.substring(start, i)));
				}

				buf.append(c == Main.WILDCARD_QUESTION ? "." : "." + c);
				// The next literal run starts after the wildcard, so consecutive wildcards produce
				// no empty quoted sections.
				start = i + 1;
			}
		}

		// Appends the literal tail after the last wildcard; a pattern with no wildcards becomes
		// one quoted literal.
		if (start < simpleWildCard.length()) {
			buf.append(Pattern.quote(simpleWildCard.substring(start)));
		}

		out = buf.toString();
		return out;
	}

	/**
	 * Looks for '*', then '+', then '?', stopping at the first one found; any single occurrence is
	 * enough to trigger expansion.
	 */
	private boolean containsWildcard(String filename) {
		boolean found = false;
		int i = filename.indexOf(Main.WILDCARD_STAR);

		if (i == -1)
			i = filename.indexOf(Main.WILDCARD_PLUS);

		if (i == -1)
			i = filename.indexOf(Main.WILDCARD_QUESTION);

		if (i == -1) {
			found = false;
		}

		else {
			found = true;
		}

		return found;
	}

	/**
	 * Returns at least one name for every input. Only the last path component is matched as a
	 * pattern; the parent directory is used literally, with the working directory used when there
	 * is none.
	 */
	private List expandInputFiles(String filename) {
		final boolean containsWildcard = containsWildcard(filename);
		final List files = new Vector();

		if (containsWildcard) {
			final File testFile = new File(filename);
			/* Found a wildcard. */
			if (testFile != null) {
				File folder = null;
				if (testFile.getParent() == null) {
					folder = new File(System.getProperty("user.dir"));
				}

				else {
					folder = new File(testFile.getParent());
				}

				// listFiles returns null when the folder is not a readable directory, in which
				// case no matching is attempted.
				final File[] dirFiles = folder.listFiles();

				if (dirFiles != null) { // A directory was found
					final String regex = toRegex(testFile.getName());
					for (int i = 0; i < dirFiles.length; i++) {
						if (Pattern.matches(regex, dirFiles[i].getName())) {
							// Matches are stored as absolute paths, in whatever order listFiles
							// returned them.
							files.add(dirFiles[i].getAbsolutePath());
						}
					}
				}

				if (files.isEmpty()) {
					// With no match the raw pattern is kept, so compileFiles later fails to open
					// it and exits with EXIT_INPUT_ERROR instead of silently doing nothing.
					files.add(filename);
				}
			}

			else {
				files.add(filename);
			}
		}

		else {
			files.add(filename);
		}

		return files;
	}

	/**
	 * Assembles the option summary from bundle strings with fixed option names and indentation,
	 * and writes it to standard error while other output goes to standard output.
	 */
	public void printUsage() {
		StringBuffer buf = new StringBuffer();

		String commandName = getClass().getName();

		buf.append("\n"); // Extra new line for output.
		buf.append(messages.getString("usage_usage"));
		buf.append("\n");
		buf.append("    " + messages.getString("usage_command"));
		buf.append("\n");

		buf.append(messages.getString("usage_options")).append("\n");

		buf.append("    ");
		buf.append("-help").append("\n");
		buf.append("\t").append(messages.getString("usage_help_desc"));
		buf.append("\n");

		buf.append("    ");
		buf.append("-version").append("\n");
		buf.append("\t").append(messages.getString("usage_version_desc"));
		buf.append("\n");

		buf.append("    ").append("-errorlevel").append("\n");
		buf.append("\t").append("errors    ").append(messages.getString("usage_errorlevel_desc_1")).append("\n");
		buf.append("\t").append("warnings").append("  ").append(messages.getString("usage_errorlevel_desc_2")).append("\n");
		buf.append("\t").append("messages").append("  ").append(messages.getString("usage_errorlevel_desc_3")).append("\n");

		buf.append("    ").append("-splitcomplex").append("\n");
		buf.append("\t").append(messages.getString("usage_splitcomplex_desc")).append("\n");
		buf.append("    ").append("-nosplitcomplex").append("\n");
		buf.append("\t").append(messages.getString("usage_nosplitcomplex_desc")).append("\n");

		// PME Binary output
		buf.append("    ").append("-pmb").append("\n");
		buf.append("\t").append(messages.getString("usage_pmb_desc")).append("\n");

		buf.append("    ").append("-p").append(" ").append("<propertyfile>").append("\n");
		buf.append("\t").append(messages.getString("usage_propertyfile_desc")).append("\n");

		buf.append("    ").append("-outputencoding").append(" ").append("<encoding>").append("\n");
		buf.append("\t").append(messages.getString("usage_outputencoding_desc")).append("\n");

		buf.append("    ").append("-bgcolor").append(" ").append("<color>").append("\n");
		buf.append("\t").append(messages.getString("usage_bgcolor_desc")).append("\n");

		buf.append("    ").append("-o").append(" ").append("<outputfile>").append("\n");
		buf.append("\t").append(messages.getString("usage_outputfile_desc"));

		System.err.println(buf.toString());

	}

	/**
	 * Routed through fatalError, so the version line appears only when the messages bit is set,
	 * and it counts as one message.
	 */
	public void printVersion() {
		final String versionMessage = "11";
		ConversionMessage message = new ConversionMessage("", "version", new Object[] { versionMessage });
		fatalError(message);
	}	
	
	/**
	 * Starts from an empty Properties and replaces it only after load succeeds, so a read failure
	 * partway through never returns partial contents.
	 */
	public static Properties loadDefaultProperties() {
		String filename = Main.findPropertyFile(PROPERTIES_FILE_NAME);
		Properties p = new Properties();

		if (filename != null) {
			InputStream is = null;
			try {
				is = new FileInputStream(filename);
				Properties props = new Properties();
				props.load(is);

				p = props;
			}

			catch (final IOException ioe) {}
			finally {
				if (is != null) {
					try {
						is.close();
					}

					catch (final Exception e) {}
				}
			}
		}

		return p;
	}

	/**
	 * Searches the working directory, then the user's home directory, then the class loader. A
	 * class-loader hit counts only when url.getFile() names an existing file, so a resource packed
	 * inside an archive yields null. Returns a path string, or null when nothing is found.
	 */
	public static String findPropertyFile(String filename) {
		String userDirFile = System.getProperty("user.dir") + System.getProperty("file.separator") + filename;
		final File uDF = new File(userDirFile);
		if (!uDF.exists()) {
			userDirFile = System.getProperty("user.home") + System.getProperty("file.separator") + filename;
			final File hDF = new File(userDirFile);
			if (!hDF.exists()) {
				// Try finding it through the class loader
				final URL url = (mainClass == null ? (mainClass = Main.classForName("net.rim.plazmic.app.svgcompiler.Main"))
				    : mainClass).getClassLoader().getResource(filename);

				if (url != null) {
					userDirFile = url.getFile();
					final File f = new File(userDirFile);
					if (!f.exists()) {
						userDirFile = null;
					}
				}

				else {
					userDirFile = null;
				}
			}
		}

		return userDirFile;
	}
	
	/**
	 * Counts a warning and reports it if warnings are enabled.
	 */
	public void warning(ErrorEvent message) {
		// The count rises even when warnings are filtered out, so the per-file summary reports
		// every warning the converter raised.
		++warningCount;
		if ((levelMask & WARNING_FLAG) != 0) {
			report(messages.getStringOrDefault("warning", "Warning: "), message);
		}

	}

	/**
	 * Counts an error and reports it if errors are enabled.
	 */
	public void error(ErrorEvent message) {
		// Both the sticky flag and the per-file count are updated regardless of the level mask, so
		// a hidden error still deletes the output file and sets the exit code.
		errorSeen = true;
		++errorCount;

		if ((levelMask & ERROR_FLAG) != 0) {
			report(messages.getStringOrDefault("error", "Error: "), message);
		}
	}

	/**
	 * Counts a message and reports it if messages are enabled.
	 */
	public void fatalError(final ErrorEvent message) {
		// Counts informational messages such as banners and progress lines as well as converter
		// messages.
		++messageCount;

		if ((levelMask & MESSAGE_FLAG) != 0) {
			report(messages.getStringOrDefault("message", "Message: "), message);
		}
	}

	/**
	 * Messages with parameters are formatted from the bundle with the type prefix; if the bundle
	 * has no entry, the raw text is printed without a prefix. Parameterless messages print the
	 * prefix plus raw text.
	 */
	private void report(String type, final ErrorEvent message) {
		if (type == null) {
			throw new NullPointerException("type must not be null");
		}

		final String key = message.getKey();
		final Object[] parameters = message.getParams();
		if (parameters != null) {
			final String msg = messages.formatWithPrefix(key, type, parameters);
			if (msg != null) {
				printLine(msg);
			}

			else {
				printLine(message.getText());
			}
		}

		else {
			printLine(type + message.getText());
		}
	}

	private void printLine(final String line) {
		console.println(line);
	}

	public boolean hasErrors() {
		return errorSeen;
	}

	/**
	 * Maps the level name to a cumulative mask: "errors" gives 1, "warnings" gives 3, "messages"
	 * gives 7. Any other value, including a wrong case, prints the unrecognized-option message and
	 * exits with EXIT_BAD_OPTION.
	 */
	private void setErrorLevel(String level) {
		if (level.equals("errors"))
			levelMask = ERROR_FLAG;

		else if (level.equals("warnings"))
			levelMask = ERROR_FLAG | WARNING_FLAG;

		else if (level.equals("messages"))
			levelMask = ERROR_FLAG | WARNING_FLAG | MESSAGE_FLAG;

		else {
			final String commandUsed = "-errorlevel " + level;
			final String unrecognizedOptionMessage = messages.format("unrecognized_option", new Object[] { "",
			    commandUsed });
			System.out.println(unrecognizedOptionMessage.trim());
			System.exit(EXIT_BAD_OPTION);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so the lookup can be used inside the
	 * expression in findPropertyFile.
	 */
	public static Class classForName(final String forName) {
		try {
			return Class.forName(forName);
		}

		catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * Starts null and is assigned by findPropertyFile the first time it falls back to the class
	 * loader.
	 */
	public static Class mainClass;
}
