/*
 * Describes one group: its type, name, resource id and tag are fixed at construction, while its
 * children and description can be added afterwards. addChild and setDescribe return this, so calls
 * chain, for example new GroupParam(...).addChild(c).setDescribe(d).
 */
package cn.pelderix.meetoftuhao.module.pay.params;

import java.util.ArrayList;
import java.util.List;

public class GroupParam {
    public final int groupType;
    public final String groupName;
    public final int groupResourceId;
    /**
     * The reference is final, but addChild still grows the list, and it starts empty.
     */
    public final List<ChildParam> childList;
    public String groupDescribe;
    public final String groupTag;

    public GroupParam(int groupType, String groupName, int groupResourceId, String groupTag) {
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupResourceId = groupResourceId;
        this.childList = new ArrayList<>();
        this.groupTag = groupTag;
    }

    public GroupParam addChild(ChildParam childParam) {
        this.childList.add(childParam);
        return this;
    }

    public GroupParam setDescribe(String groupDescribe) {
        this.groupDescribe = groupDescribe;
        return this;
    }
}
