package app.bridge3;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface BridgeTag {
}
