/*
 * Holds one album entry (cover path, name, subtitle, photo count, modification time and source
 * type) so it can be passed between activities in a Parcel. writeToParcel and CREATOR must keep
 * the same field order: three strings, an int, a long, then the type's enum name as a string.
 * TimeLineComparator sorts entries newest first by lastModified.
 */
package com.raltanor.headportrait.createavatar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class AlbumBean implements Parcelable {
    /**
     * Defaults to PHONE. createFromParcel keeps this default when the parceled name matches no
     * constant.
     */
    public AlbumType type = AlbumType.PHONE;
    public String coverPath;
    public String name;
    public String subtitle;
    public int photoCount;
    public long lastModified;

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            AlbumBean albumBean = new AlbumBean();
            albumBean.coverPath = in.readString();
            albumBean.name = in.readString();
            albumBean.subtitle = in.readString();
            albumBean.photoCount = in.readInt();
            albumBean.lastModified = in.readLong();
            // The type is matched by its constant name. A name that is not in AlbumType leaves the
            // PHONE default in place.
            String type = in.readString();
            for (AlbumType albumType : AlbumType.values()) {
                if (albumType.name().equals(type)) {
                    albumBean.type = albumType;
                    break;
                }
            }
            return albumBean;
        }

        @Override
        public AlbumBean[] newArray(int size) {
            return new AlbumBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeInt(photoCount);
        dest.writeLong(lastModified);
        // type must be non-null here because name() is called on it.
        dest.writeString(type.name());
    }

    public enum AlbumType {
        PHONE, FACEBOOK, FACEBOOK_FRIENDS, FACEBOOK_ALBUMS, FACEBOOK_ALUBM_ITEMS, FACEBOOK_PHOTO_TAGGED,
        FACEBOOK_PROFILES, FACEBOOK_UPLOADS
    }

    public static class TimeLineComparator implements Comparator<AlbumBean> {

        @Override
        public int compare(AlbumBean lhs, AlbumBean rhs) {
            // The signs are reversed so that the larger timestamp sorts first. For example, 200
            // comes before 100, which gives newest-first order.
            if (lhs.lastModified < rhs.lastModified) {
                return 1;
            } else if (lhs.lastModified > rhs.lastModified) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
