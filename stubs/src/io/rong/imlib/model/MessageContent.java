// Stands in for RongCloud IM (IMLib): base of every message content. encode() gives the bytes a
// content travels as; a subclass with a (byte[]) constructor is rebuilt from them for the receiver.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
