/*
 * The name PMEConverter uses for DomUtil's href reader.
 */
package unnamed;

public class HrefUtil extends DomUtil
{
}
