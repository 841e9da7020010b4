// Stand-in for RongCloud IM's input-bar plugin (io.rong.imkit.plugin.IPluginModule), part of an IM
// service that no registry here serves.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
