/*
 * Holds one fixed child type value, which is added to a GroupParam's child list.
 */
package cn.pelderix.meetoftuhao.module.pay.params;

public class ChildParam {
    public final int childType;

    public ChildParam(int childType) {
        this.childType = childType;

    }
}
