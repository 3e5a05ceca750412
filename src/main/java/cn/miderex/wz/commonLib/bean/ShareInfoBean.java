/*
 * Holds the text, links, image, location and extra parameters for one share, and makes them
 * Parcelable so they can cross Android component boundaries. writeToParcel writes nine strings,
 * then an int, then the list. The Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. The order of those calls, not the order the fields are declared in, is what
 * must stay in step when a field is added or moved.
 */
package cn.miderex.wz.commonLib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoBean implements Parcelable {

    private String platformName;
    private String title;
    private String content;
    private String imageUrl;
    private String imagePath;
    private String contentUrl;
    private String siteUrl;
    private String latitude;
    private String longitude;
    /**
     * Defaults to 0 when the setter is never called, and is carried through the parcel as a plain
     * int.
     */
    private int entry = 0;
    /**
     * Starts as an empty list so the Parcel constructor has a list to read into, and a new bean
     * never returns null from the getter.
     */
    private List<String> additionalParams = new ArrayList<>();

    public ShareInfoBean() {

    }

    /**
     * Each read must match the write at the same position in writeToParcel. Swapping two
     * readString calls here would put, for example, the contentUrl value into imageUrl without any
     * error, since both are strings.
     */
    protected ShareInfoBean(Parcel in) {
        platformName = in.readString();
        title = in.readString();
        content = in.readString();
        contentUrl = in.readString();
        imageUrl = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        imagePath = in.readString();
        siteUrl = in.readString();
        entry = in.readInt();
        // Appends the parcelled entries to the list that the field initializer has already
        // created, which runs before this body.
        in.readList(additionalParams, String.class.getClassLoader());
    }

    /**
     * Android uses this factory to rebuild beans from a parcel and to size arrays of them.
     */
    public static final Creator<ShareInfoBean> CREATOR = new Creator<ShareInfoBean>() {
        @Override
        public ShareInfoBean createFromParcel(Parcel in) {
            return new ShareInfoBean(in);
        }

        @Override
        public ShareInfoBean[] newArray(int size) {
            return new ShareInfoBean[size];
        }
    };

    /**
     * Returns the bean's own list, so a caller that adds to it changes this bean.
     */
    public List<String> getAdditionalParams() {
        return additionalParams;
    }

    public String getContent() {
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getEntry() {
        return entry;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up here.
     */
    public void setAdditionalParams(List<String> additionalParams) {
        this.additionalParams = additionalParams;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platformName);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(contentUrl);
        dest.writeString(imageUrl);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(imagePath);
        dest.writeString(siteUrl);
        dest.writeInt(entry);
        dest.writeList(additionalParams);
    }

}
