/*
 * Builds a TransportBackend from a CreationContext; the registry instantiates implementations by
 * class name.
 */
package transport.backend;

public interface BackendFactory {
    TransportBackend create(CreationContext creationContext);
}
