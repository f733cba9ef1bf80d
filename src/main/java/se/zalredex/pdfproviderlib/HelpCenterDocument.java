/*
 * Holds one help document's title, description, content URI, type code and version, and carries it
 * between Android processes as a Parcelable. writeToParcel writes the five fields in a fixed order
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * Android uses CREATOR to rebuild instances and arrays from a Parcel.
 */
package se.zalredex.pdfproviderlib;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpCenterDocument implements Parcelable {

    public String title;
    public String description;
    public String uri;
    /**
     * Starts as UNKNOWN when the no-argument constructor is used; version then stays 0.
     */
    public int type = Type.UNKNOWN;
    public int version;

    public HelpCenterDocument() {
    }

    public HelpCenterDocument(String title, String description, String uri, int type, int version) {
        this.title = title;
        this.description = description;
        this.uri = uri;
        this.type = type;
        this.version = version;
    }

    protected HelpCenterDocument(Parcel in) {
        title = in.readString();
        description = in.readString();
        uri = in.readString();
        type = in.readInt();
        version = in.readInt();
    }

    public static final Creator<HelpCenterDocument> CREATOR = new Creator<HelpCenterDocument>() {
        @Override
        public HelpCenterDocument createFromParcel(Parcel in) {
            return new HelpCenterDocument(in);
        }

        @Override
        public HelpCenterDocument[] newArray(int size) {
            return new HelpCenterDocument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(uri);
        dest.writeInt(type);
        dest.writeInt(version);
    }

    /**
     * The type field is meant to hold one of these codes, but nothing checks this, so any int
     * passes through.
     */
    public interface Type {
        int UNKNOWN = 0;
        int USER_MANUAL = 1;
        int NEW = 2;
    }
}
