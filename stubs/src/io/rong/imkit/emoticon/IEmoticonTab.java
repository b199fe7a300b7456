// Stands in for RongCloud IM (IMKit): one tab of the emoticon board (none exist here).
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
