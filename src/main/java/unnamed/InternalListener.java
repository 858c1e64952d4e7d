package unnamed;

/**
 * What an InternalCollector collects into.
 */
public interface InternalListener {
}
