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

    /** The levels are ConverterEnvironment's: 1 message, 2 warning, 3 error. */
    public void notifyListeners(byte level, ErrorEvent event) {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ErrorListener listener = (ErrorListener) i.next();
            if (level == 3) {
                listener.error(event);
            } else if (level == 2) {
                listener.warning(event);
            } else {
                listener.fatalError(event);
            }
        }
    }
}
