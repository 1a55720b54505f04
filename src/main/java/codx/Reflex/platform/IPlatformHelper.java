/*
 * Abstracts platform-specific services: mod and game versions, config directory, and built-in
 * resource pack registration.
 */
package codx.Reflex.platform;

import java.nio.file.Path;

public interface IPlatformHelper {
	public String getModVersion();

	public String getMinecraftVersion();

	public Path getConfigDir();

	public void registerBuiltinResourcePacks();
}
