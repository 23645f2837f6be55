/*
 * Carries one post between screens. The constructor sets the text and photos, and the setters fill
 * in the author and the date parts. writeToParcel and the Parcel constructor copy all seven fields
 * in one fixed order. content and photos are public fields, while the other five go through
 * getters and setters.
 */
package com.galtalin.renyi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One post in a moments list: its text and photos, plus the author's name and avatar and the date
 * split for display. Parcelable so it can be returned in a result Intent.
 */
public class Moment implements Parcelable {
    public String content;
    public ArrayList<String> photos;
    private String name;
    private String url;
    private String year;
    private String tday;
    private String week;

    public Moment(String content, ArrayList<String> photos) {
        this.content = content;
        this.photos = photos;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side, or
     * adding a field to only one of them, moves every later value into the wrong field.
     */
    protected Moment(Parcel in) {
        content = in.readString();
        // Pairs with writeStringList. A null list is written as null and read back as null, so a
        // post without photos returns with photos set to null.
        photos = in.createStringArrayList();
        name = in.readString();
        url = in.readString();
        year = in.readString();
        tday = in.readString();
        week = in.readString();
    }

    /**
     * The platform uses this to rebuild a Moment from a Parcel, so the field must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor one for one.
        dest.writeString(content);
        dest.writeStringList(photos);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(year);
        dest.writeString(tday);
        dest.writeString(week);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTday() {
        return tday;
    }

    public void setTday(String tday) {
        this.tday = tday;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
