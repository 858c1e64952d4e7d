package unnamed;

/**
 * A collector (InternalCollector extends it).
 */
public interface BaseCollector {
}
