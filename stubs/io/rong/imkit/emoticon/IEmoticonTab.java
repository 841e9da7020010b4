// Stand-in for RongCloud IM's emoticon tab (io.rong.imkit.emoticon.IEmoticonTab), part of an IM
// service that no registry here serves.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
