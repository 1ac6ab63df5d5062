package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands each reported message on to the registered error listeners by its level.
 */
public class ErrorListenerSupport {
    private final List listeners = new ArrayList();

    public void addListener(ErrorListener listener) {
        listeners.add(listener);
    }

    /** The levels are ConverterEnvironment's: LEVEL_MESSAGE, LEVEL_WARNING, LEVEL_ERROR. */
    public void notifyListeners(byte level, ErrorEvent event) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ErrorListener listener = (ErrorListener) i.next();
            if (level == ConverterEnvironment.LEVEL_ERROR) {
                listener.error(event);
            } else if (level == ConverterEnvironment.LEVEL_WARNING) {
                listener.warning(event);
            } else {
                listener.fatalError(event);
            }
        }
    }
}
