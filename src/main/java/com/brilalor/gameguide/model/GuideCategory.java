/*
 * A guide category used both as a CATEGORY list row, with its description as subtitle, and as a
 * Parcelable that can travel in fragment arguments. The Parcel constructor reads id, type, title,
 * description and thumbUrl in exactly the order writeToParcel writes them, so the two must change
 * together.
 */
package com.brilalor.gameguide.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of guides as the server sends it; type is the server's number of its guide type.
 */
public class GuideCategory implements IGuide, Parcelable {

    public long id;
    /**
     * GuidesFragment treats 2, the video number from ServerConsts, as video and every other value
     * as text.
     */
    public int type;
    public String title;
    public String description;
    public String thumbUrl;

    protected GuideCategory(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        title = in.readString();
        description = in.readString();
        thumbUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuideCategory> CREATOR = new Creator<GuideCategory>() {
        @Override
        public GuideCategory createFromParcel(Parcel in) {
            return new GuideCategory(in);
        }

        @Override
        public GuideCategory[] newArray(int size) {
            return new GuideCategory[size];
        }
    };

    @Override
    public Type getObjectType() {
        return Type.CATEGORY;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return description;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }
}
