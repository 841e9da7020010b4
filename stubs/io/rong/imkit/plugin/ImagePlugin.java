// Stand-in for RongCloud IM's image plugin (io.rong.imkit.plugin.ImagePlugin), part of an IM service
// that no registry here serves.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
