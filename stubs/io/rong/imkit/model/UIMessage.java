// Stand-in for RongCloud IM's displayed message (io.rong.imkit.model.UIMessage), part of an IM
// service that no registry here serves.
package io.rong.imkit.model;

public class UIMessage {
}
