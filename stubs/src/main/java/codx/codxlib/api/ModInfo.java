package codx.codxlib.api;

/**
 * Stand-in for CodxLib's mod descriptor.
 */
public record ModInfo(String id, String slug, String version, String logPrefix) {
}
