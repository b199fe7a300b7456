// Stands in for RongCloud IM (push): which push channel brought a notification; here only Rong's own.
package io.rong.push;

public enum PushType {
    RONG
}
