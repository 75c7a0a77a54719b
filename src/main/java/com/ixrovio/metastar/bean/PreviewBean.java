/*
 * Carries the data a preview needs: a type code, a document URL, a URL, an Android Uri and a list
 * of layer names. It is Parcelable, so it can pass through Android Parcels. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, because a Parcel stores no field
 * names. Android uses CREATOR to rebuild the object on the reading side.
 */
package com.ixrovio.metastar.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreviewBean implements Parcelable {
    private int type;
    private String doc_url;
    private String url;
    private Uri uri;
    private List<String> layers;

    public String getDoc_url() {
        return doc_url;
    }

    public List<String> getLayers() {
        return layers;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public void setLayers(List<String> layers) {
        this.layers = layers;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.doc_url);
        dest.writeString(this.url);
        // The Uri is written as a Parcelable together with its class name, which is why the reader
        // passes Uri's class loader. A null uri is written as null and read back as null.
        dest.writeParcelable(this.uri, flags);
        dest.writeStringList(this.layers);
    }

    public PreviewBean() {
    }

    public PreviewBean(Parcel in) {
        this.type = in.readInt();
        this.doc_url = in.readString();
        this.url = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        // createStringArrayList returns a new ArrayList, or null when a null list was written, so
        // a null layers value stays null after the round trip.
        this.layers = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PreviewBean> CREATOR = new Parcelable.Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel source) {
            return new PreviewBean(source);
        }

        @Override
        public PreviewBean[] newArray(int size) {
            return new PreviewBean[size];
        }
    };
}
