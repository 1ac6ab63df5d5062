/*
 * Contract for a stage that receives objects and has lifecycle calls.
 */
package unnamed;

public interface Pipeline {
  void process( Object object );

  void open() throws Exception;

  void close() throws Exception;

  void flush() throws Exception;

  void reset() throws Exception;
}
